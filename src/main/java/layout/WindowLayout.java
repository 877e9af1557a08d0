/*
 * Holds a list of display features, with equality and hash taken only from that list, so two
 * layouts with equal lists compare equal.
 */
package layout;

import java.util.List;

public final class WindowLayout {
   public final List<Object> displayFeatures;

   public WindowLayout(List<Object> displayFeatures) {
      this.displayFeatures = displayFeatures;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof WindowLayout && displayFeatures.equals(((WindowLayout) other).displayFeatures);
   }

   @Override
   public int hashCode() {
      return displayFeatures.hashCode();
   }
}
