/*
 * Collects elements into a growable list and builds a RegularSeq from a fresh array, so later
 * additions leave earlier seqs unchanged.
 */
package collect;

import java.util.ArrayList;
import java.util.Collection;

public final class SeqBuilder {
   private final ArrayList<Object> items;

   public SeqBuilder(int expectedSize) {
      items = new ArrayList<>(expectedSize);
   }

   public SeqBuilder addAll(Collection elements) {
      items.addAll(elements);
      return this;
   }

   public RegularSeq build() {
      return new RegularSeq(items.toArray());
   }
}
