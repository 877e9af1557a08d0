/*
 * Forwards storage outcomes: successes go to the pending call's result sink in the handler's
 * tertiary, with mode 0 dropping the value and sending null, and errors go to the handler's
 * onError.
 */
package securestorage;

public final class ResultForwarder implements ResultCallback {
   private final app.plugin.PluginDispatcher handler;

   private final int mode;

   public ResultForwarder(app.plugin.PluginDispatcher handler, int mode) {
      this.handler = handler;
      this.mode = mode;
   }

   @Override
   public void onSuccess(Object value) {
      ((PendingCall) handler.tertiary).result.success(mode == 0 ? null : value);
   }

   @Override
   public void onError(Exception error) {
      handler.onError(error);
   }
}
