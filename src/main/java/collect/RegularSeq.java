/*
 * Concrete ImmutableSeq returned by copyOf and SeqBuilder, adding nothing of its own.
 */
package collect;

public final class RegularSeq extends ImmutableSeq {
   RegularSeq(Object[] items) {
      super(items);
   }
}
