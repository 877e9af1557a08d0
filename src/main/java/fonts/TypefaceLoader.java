/*
 * Loads a typeface from a font family resource. It picks the font closest to the requested style,
 * creates it from a temporary file copy, caches it under a resource-and-style key, and posts it to
 * the callback on the main thread. Failures go straight to the callback's onFailed.
 */
package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class TypefaceLoader {
   /**
    * Shared LRU cache of up to 16 typefaces, keyed by cacheKey.
    */
   public static final collection.BoundedCache cache = new collection.BoundedCache(16);

   public static final TypefaceLoader impl = new TypefaceLoader();

   /**
    * Joins package name, file, asset cookie, resource id and style with dashes, so one resource in
    * two styles gets two entries.
    */
   public static String cacheKey(Resources resources, int resourceId, String file, int assetCookie, int style) {
      return resources.getResourcePackageName(resourceId) + '-' + file + '-' + assetCookie + '-' + resourceId + '-'
            + style;
   }

   public static Typeface createFromFamily(Context context, res.FontFamilyEntry family, Resources resources,
         int resourceId, String file, int assetCookie, int style, widget.FontCallback callback) {
      // Each family entry is read as resource id, weight and italic flag. The score adds the
      // weight distance to 1000 per italic mismatch. For bold non-italic (700, 0), an entry with
      // 400 and 0 scores 300, while one with 700 and 1 scores 1000, so the first wins.
      int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
      int italic = (style & Typeface.ITALIC) != 0 ? 1 : 0;
      int[] best = null;
      for (int[] font : family.fonts) {
         // The strict comparison keeps the earlier font on ties.
         if (best == null || Math.abs(font[1] - weight) + 1000 * Math.abs(font[2] - italic)
               < Math.abs(best[1] - weight) + 1000 * Math.abs(best[2] - italic)) {
            best = font;
         }
      }
      // An empty family leaves best null and counts as a failure.
      Typeface typeface = best == null ? null
            : impl.createFromResourcesFontFile(context, resources, best[0], file, style);
      if (typeface == null) {
         callback.onFailed();
         return null;
      }
      cache.put(cacheKey(resources, resourceId, file, assetCookie, style), typeface);
      // The callback always runs later on the main thread, after the typeface has been cached and
      // returned, even for callers already on that thread.
      new Handler(Looper.getMainLooper()).post(new activity.Task(29, callback, typeface));
      return typeface;
   }

   public Typeface createFromResourcesFontFile(Context context, Resources resources, int resourceId, String file,
         int style) {
      // The thread id in the name keeps concurrent loads of one resource from sharing a file;
      // finally deletes the copy whether creation succeeds or not.
      File copy = new File(context.getCacheDir(), "font-" + resourceId + "-" + Thread.currentThread().getId());
      try (InputStream in = resources.openRawResource(resourceId)) {
         Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return Typeface.createFromFile(copy);
      } catch (Exception e) {
         // Any read or create error becomes null, which createFromFamily reports through onFailed.
         return null;
      } finally {
         copy.delete();
      }
   }
}
