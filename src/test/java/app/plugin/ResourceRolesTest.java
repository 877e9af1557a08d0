/*
 * Tests PluginDispatcher's resource roles. It reads drawables and fonts from a styled attribute
 * array, passes window layout changes to the listeners of the matching activity, and launches an
 * intent through an activity result registry. attrs() obtains R.style.Attributes in a fixed order,
 * so the index given to loadDrawable or loadFont picks one attribute. Font callbacks are posted to
 * the main looper and run only when idle() drains it.
 */
package app.plugin;

import static android.graphics.Typeface.NORMAL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import layout.WindowLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import windowlayout.LayoutCallbacks;
import windowlayout.LayoutListener;

@RunWith(RobolectricTestRunner.class)
public class ResourceRolesTest {
   private final List<Object> got = new ArrayList<>();
   private final widget.FontCallback cb = new widget.FontCallback() {
      public void onFontRetrieved(Typeface t) {
         got.add(t);
      }

      public void onFailed() {
         got.add("failed");
      }
   };

   private static PluginDispatcher attrs() {
      android.content.Context c = RuntimeEnvironment.getApplication();
      // The tests index this array as: 0 icon, 1 background, 2 foreground, 3 src, 4 fontFamily, 5
      // font.
      return new PluginDispatcher(c, c.obtainStyledAttributes(R.style.Attributes, new int[]{android.R.attr.icon,
            android.R.attr.background, android.R.attr.foreground, android.R.attr.src, android.R.attr.fontFamily,
            android.R.attr.font}));
   }

   private static void idle() {
      // Runs everything posted to the main looper, which is where the font callbacks arrive.
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void drawables() {
      PluginDispatcher d = attrs();
      // Background loads as a GradientDrawable, whose getColor gives a ColorStateList, hence
      // getDefaultColor; foreground loads as a ColorDrawable. src gives no drawable.
      assertEquals(0xFF3366CC, ((GradientDrawable) d.loadDrawable(1)).getColor().getDefaultColor());
      assertEquals(0xFFFF0000, ((ColorDrawable) d.loadDrawable(2)).getColor());
      assertNull(d.loadDrawable(3));
      // Returns the TypedArray once the drawables are read.
      d.recycle();
   }

   @Test
   public void fonts() {
      PluginDispatcher d = attrs();
      Typeface file = d.loadFont(4, NORMAL, cb);
      assertNotNull(file);
      // The Typeface is returned at once but the callback is only posted, so nothing is recorded
      // until the looper runs.
      assertTrue(got.isEmpty());
      idle();
      assertSame(file, got.get(0));
      // A repeat load returns the same Typeface and posts the callback again; after the next idle
      // that second post is got[1], before the font attribute's result in got[2].
      assertSame(file, d.loadFont(4, NORMAL, cb));
      Typeface family = d.loadFont(5, NORMAL, cb);
      idle();
      assertSame(file, got.get(1));
      assertSame(family, got.get(2));
      assertSame(family, d.loadFont(5, NORMAL, cb));
   }

   @Test
   public void fontFailures() {
      PluginDispatcher d = attrs();
      // Both src and icon give null, but between them only one onFailed is posted.
      assertNull(d.loadFont(3, NORMAL, cb));
      assertNull(d.loadFont(0, NORMAL, cb));
      idle();
      assertEquals(List.of("failed"), got);
   }

   @Test
   public void layouts() {
      Activity a = Robolectric.buildActivity(Activity.class).get();
      Activity b = Robolectric.buildActivity(Activity.class).get();
      List<String> calls = new ArrayList<>();
      LayoutCallbacks callbacks = new LayoutCallbacks();
      LayoutListener[] ls = new LayoutListener[3];
      for (int i = 0; i < 3; i++) {
         int n = i;
         // Listeners 0 and 1 watch activity a and listener 2 watches b, so a change for a must
         // reach only the first two.
         ls[i] = new LayoutListener(i < 2 ? a : b, l -> {
            // The listener's lastLayout is already set to the new layout when its callback runs.
            assertSame(l, ls[n].lastLayout);
            calls.add(n + "" + l.displayFeatures);
         });
         callbacks.listeners.add(ls[i]);
      }
      PluginDispatcher d = new PluginDispatcher(new bridge.Link(13, callbacks));
      WindowLayout one = new WindowLayout(List.of("x"));
      d.onLayoutChanged(a, one);
      // An equal layout for the same activity calls no listener: calls gains nothing between the
      // first and third change.
      d.onLayoutChanged(a, new WindowLayout(List.of("x")));
      assertNull(ls[2].lastLayout);
      d.onLayoutChanged(b, one);
      // A different, empty layout reaches a's listeners again, giving "0[]" and "1[]".
      d.onLayoutChanged(a, new WindowLayout(List.of()));
      assertEquals(List.of("0[x]", "1[x]", "2[x]", "0[]", "1[]"), calls);
   }

   @Test
   public void launch() {
      Activity a = Robolectric.buildActivity(Activity.class).get();
      activity.ResultRegistry r = new activity.ResultRegistry(a);
      // Only "k" is registered, with request code 7, which the started activity must carry.
      r.keyToRequestCode.put("k", 7);
      support.Operation op = new support.Operation(0);
      Intent i = new Intent("go");
      // A String instead of an Intent fails with ClassCastException before launchedKeys records
      // anything.
      assertThrows(ClassCastException.class, () -> new PluginDispatcher(r, "k", op, 0).launch2(""));
      assertTrue(r.launchedKeys.isEmpty());
      new PluginDispatcher(r, "k", op, 0).launch2(i);
      assertEquals(List.of("k"), r.launchedKeys);
      var started = shadowOf(a).getNextStartedActivityForResult();
      assertSame(i, started.intent);
      assertEquals(7, started.requestCode);
      // Launching under the unregistered key "j" throws IllegalStateException with "unregistered"
      // in its message.
      Exception e = assertThrows(IllegalStateException.class, () -> new PluginDispatcher(r, "j", op, 0).launch2(i));
      assertTrue(e.getMessage().contains("unregistered"));
   }
}
