/*
 * Collects the fonts of a family, each stored as resource id, weight and style.
 */
package res;

import java.util.ArrayList;

public final class FontFamilyEntry {
   public final ArrayList<int[]> fonts = new ArrayList<>();
}
