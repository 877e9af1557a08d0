/*
 * Trims and lower-cases MIME types with the root locale, so the result does not depend on the
 * device language; null passes through.
 */
package format;

import java.util.Locale;

public final class MimeTypeUtil {
   private MimeTypeUtil() {
   }

   public static String normalize(String mimeType) {
      return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.ROOT);
   }
}
