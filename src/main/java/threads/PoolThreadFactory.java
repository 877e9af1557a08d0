/*
 * Creates threads numbered in creation order; the counter is read and incremented under the
 * factory's lock, so concurrent calls never share a name.
 */
package threads;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {
   public int count;

   @Override
   public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      synchronized (this) {
         thread.setName("flutter-worker-" + count++);
      }
      return thread;
   }
}
