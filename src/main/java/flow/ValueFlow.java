/*
 * Source that pushes its values into a collector when collected, through a suspending call.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface ValueFlow {
   Object collect(ValueCollector collector, Continuation continuation);
}
