/*
 * Builds handlers bound to a given looper and wraps them for posting work.
 */
package mediautil;

import android.os.Handler;
import android.os.Looper;

public final class Clock {
   public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
      return new HandlerWrapper(new Handler(looper, callback));
   }
}
