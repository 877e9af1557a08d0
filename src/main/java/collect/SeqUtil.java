/*
 * List helpers: a non-negative check that returns its value for inline use, and a transform that
 * maps every element into a new list.
 */
package collect;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class SeqUtil {
   private SeqUtil() {
   }

   public static int checkNonnegative(String name, int value) {
      if (value < 0) {
         // The message names the argument, for example "size cannot be negative but was: -1".
         throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
      }
      return value;
   }

   public static List<Object> transform(List<Object> list, Function<Object, Object> function) {
      return list.stream().map(function).collect(Collectors.toList());
   }
}
