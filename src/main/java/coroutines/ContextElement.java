/*
 * Wraps a coroutine context so it can be handed to ContextRunner.runIn.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class ContextElement {
   public final CoroutineContext context;

   public ContextElement(CoroutineContext context) {
      this.context = context;
   }
}
