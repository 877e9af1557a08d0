/*
 * Static helpers for font-family XML resources and for an older store of prefixed preferences.
 * parseFontFamily scans forward to the root element and collects the attributes of each font
 * element. readLegacyData gathers the prefixed string entries, and canDecrypt tries to decrypt all
 * of them with a given raw AES key to test whether that key matches.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.spec.SecretKeySpec;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Helpers {
   private static final String ANDROID = "http://schemas.android.com/apk/res/android";

   private Helpers() {
   }

   public static res.FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources)
         throws XmlPullParserException, IOException {
      int type;
      do {
         // Skips text, comments and other events until the first element or the end of input.
         type = parser.next();
      } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
      // Returns null if the document has no element or its root is not font-family.
      if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
         return null;
      }
      res.FontFamilyEntry family = new res.FontFamilyEntry();
      // Every font element below the root is taken, at any depth, until the end of the document.
      while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
         if (type == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
            // Missing attributes fall back to resource 0, weight 400 and style 0.
            family.fonts.add(new int[]{parser.getAttributeResourceValue(ANDROID, "font", 0),
                  parser.getAttributeIntValue(ANDROID, "fontWeight", 400),
                  parser.getAttributeIntValue(ANDROID, "fontStyle", 0)});
         }
      }
      return family;
   }

   public static Map<String, String> readLegacyData(Context context, String preferencesName, String keyPrefix) {
      HashMap<String, String> data = new HashMap<>();
      for (Map.Entry<String, ?> entry : context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            .getAll().entrySet()) {
         // Keys must start with the prefix plus an underscore, and values must be strings; the
         // full keys are kept, prefix included.
         if (entry.getKey().startsWith(keyPrefix + "_") && entry.getValue() instanceof String) {
            data.put(entry.getKey(), (String) entry.getValue());
         }
      }
      // An empty result is returned as null, not as an empty map.
      return data.isEmpty() ? null : data;
   }

   public static boolean canDecrypt(Context context, String preferencesName, String keyPrefix, byte[] key) {
      // When no legacy entries exist, data is null; the NullPointerException from iterating it is
      // caught below, so the result is then false.
      Map<String, String> data = readLegacyData(context, preferencesName, keyPrefix);
      ciphers.StorageCipher cipher = new ciphers.StorageCipher(new SecretKeySpec(key, "AES"));
      try {
         for (String value : data.values()) {
            cipher.decrypt(Base64.decode(value, Base64.DEFAULT));
         }
         // True only if every entry decrypts; the decrypted bytes are discarded.
         return true;
      } catch (Exception e) {
         // Any exception, including bad Base64 or a wrong key, yields false.
         return false;
      }
   }
}
