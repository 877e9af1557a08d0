/*
 * Looks up a preference key's value by name in a Map of preferences; absent names give null.
 */
package app.plugin;

import java.util.Map;

public final class ValueMapper {
   public Object map(Object preferences, prefs.PreferenceKey key) {
      return ((Map) preferences).get(key.name);
   }
}
