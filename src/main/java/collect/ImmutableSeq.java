/*
 * Read-only list backed by an array. copyOf clones the array so later changes to the caller's
 * array do not show through, while the package constructor keeps the array as given.
 */
package collect;

import java.util.AbstractList;

public class ImmutableSeq extends AbstractList<Object> {
   private final Object[] items;

   ImmutableSeq(Object[] items) {
      this.items = items;
   }

   public static ImmutableSeq copyOf(Object[] items) {
      return new RegularSeq(items.clone());
   }

   @Override
   public Object get(int index) {
      return items[index];
   }

   @Override
   public int size() {
      return items.length;
   }
}
