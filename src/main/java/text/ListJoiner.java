/*
 * Joins any iterable into one string with a fixed separator, converting each element with
 * String.valueOf; e.g. [1, null] with a comma gives 1,null.
 */
package text;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class ListJoiner {
   private final String separator;

   public ListJoiner(String separator) {
      this.separator = separator;
   }

   public String join(Iterable<?> parts) {
      return StreamSupport.stream(parts.spliterator(), false).map(String::valueOf)
            .collect(Collectors.joining(separator));
   }
}
