/*
 * Converts a list of strings to JSON array text and back.
 */
package config;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class StringListEncoder {
   public String encode(List<String> list) {
      return new JSONArray(list).toString();
   }

   public List<String> decode(String encoded) {
      try {
         // An empty array gives an empty list. Any JSON error is rethrown as
         // IllegalArgumentException carrying the offending text.
         JSONArray array = new JSONArray(encoded);
         ArrayList<String> list = new ArrayList<>();
         for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
         }
         return list;
      } catch (JSONException e) {
         throw new IllegalArgumentException("Not an encoded string list: " + encoded, e);
      }
   }
}
