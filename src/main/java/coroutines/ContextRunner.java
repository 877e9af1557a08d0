/*
 * Runs a suspending block in the wrapped context via withContext. It returns the block's result,
 * or the suspension marker when the block suspends.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

public final class ContextRunner {
   private ContextRunner() {
   }

   public static Object runIn(ContextElement element, Function2 block, Continuation continuation) {
      return BuildersKt.withContext(element.context, block, continuation);
   }
}
