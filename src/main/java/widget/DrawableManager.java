/*
 * Process-wide singleton that loads drawables straight from the given context by resource id.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
   private static final DrawableManager INSTANCE = new DrawableManager();

   public static DrawableManager get() {
      return INSTANCE;
   }

   public Drawable getDrawable(Context context, int resourceId) {
      return context.getDrawable(resourceId);
   }
}
