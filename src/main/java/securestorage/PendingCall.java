/*
 * Pairs a method call with its result sink; fail reports any error with code failed, the method
 * name and the error text.
 */
package securestorage;

public final class PendingCall {
   public final extractor.Holder call;

   public final MethodResultSink result;

   public PendingCall(extractor.Holder call, MethodResultSink result) {
      this.call = call;
      this.result = result;
   }

   public void fail(Throwable error) {
      result.error("failed", call.first + ": " + error, null);
   }
}
