/*
 * Links an activity to a consumer of window layouts, with a mutable slot for the last layout that
 * stays null until set.
 */
package windowlayout;

import android.app.Activity;
import java.util.function.Consumer;

public final class LayoutListener {
   public final Activity activity;

   public final Consumer<layout.WindowLayout> consumer;

   public layout.WindowLayout lastLayout;

   public LayoutListener(Activity activity, Consumer<layout.WindowLayout> consumer) {
      this.activity = activity;
      this.consumer = consumer;
   }
}
