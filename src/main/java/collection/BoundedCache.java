/*
 * Synchronized least-recently-used cache that holds at most maxSize entries.
 */
package collection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedCache {
   private final LinkedHashMap<Object, Object> map;

   public BoundedCache(int maxSize) {
      // Access order is on, so get moves an entry to the newest end, and each put drops the eldest
      // entry once size exceeds maxSize. With maxSize 2, putting a and b, reading a, then putting
      // c evicts b.
      map = new LinkedHashMap<Object, Object>(16, 0.75F, true) {
         @Override
         protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
            return size() > maxSize;
         }
      };
   }

   public synchronized Object get(Object key) {
      return map.get(key);
   }

   public synchronized Object put(Object key, Object value) {
      return map.put(key, value);
   }
}
