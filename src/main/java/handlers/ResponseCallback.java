/*
 * One-shot answer for a pending key event: the first respond forwards to the PendingEvent in
 * target, and any later call throws.
 */
package handlers;

public final class ResponseCallback {
   public final int role;

   public Object target;

   public boolean done;

   public ResponseCallback(int role) {
      this.role = role;
   }

   public void respond(boolean handled) {
      if (done) {
         throw new IllegalStateException("A key event callback must be answered only once");
      }
      // done is set before forwarding, so the call counts as the one answer even if onResponse
      // throws.
      done = true;
      ((keys.PendingEvent) target).onResponse(handled);
   }
}
