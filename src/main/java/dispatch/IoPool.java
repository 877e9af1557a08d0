/*
 * Produces coroutine contexts on the IO dispatcher, capped at a given parallelism and wrapped as
 * ContextElement.
 */
package dispatch;

import kotlinx.coroutines.Dispatchers;

public final class IoPool {
   public static final IoPool INSTANCE = new IoPool();

   public coroutines.ContextElement limited(int parallelism) {
      return new coroutines.ContextElement(Dispatchers.getIO().limitedParallelism(parallelism));
   }
}
