/*
 * Builds the stored key as prefix, underscore, then the call's key argument; e.g. prefix p and key
 * a give p_a.
 */
package securestorage;

import java.util.Map;

public final class KeyResolver {
   private KeyResolver() {
   }

   public static String keyFor(SecureStorage storage, extractor.Holder call) {
      return storage.settings.keyPrefix + "_" + ((Map) call.second).get("key");
   }
}
