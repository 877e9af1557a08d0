/*
 * Executor that posts each command to a handler chosen by role. Role 0 uses a
 * mediautil.HandlerWrapper and any other role a plain Android Handler, so commands run on that
 * handler's thread.
 */
package audiosink;

import android.os.Handler;
import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
   public final int role;

   private final Object target;

   public HandlerExecutor(int role, Object target) {
      this.role = role;
      this.target = target;
   }

   @Override
   public void execute(Runnable command) {
      switch (role) {
         case 0:
            ((mediautil.HandlerWrapper) target).post(command);
            return;
         default:
            ((Handler) target).post(command);
      }
   }
}
