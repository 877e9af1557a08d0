/*
 * Exercises PluginDispatcher as a shared-preferences backend, calling each continuation-taking
 * method inside runBlocking. Values are written to the file named by the options and read back by
 * type, and key lists are read and cleared per file. Options with a null file name go to the app's
 * default preferences file. The last test collects a ValueFlow through a PluginDispatcher that
 * picks one key's value out of each emitted map.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
   private final Context context = RuntimeEnvironment.getApplication();
   private final PluginDispatcher prefs = new PluginDispatcher(context, new config.StringListEncoder());
   private final SharedPreferencesPigeonOptions file = new SharedPreferencesPigeonOptions("f");
   private final SharedPreferencesPigeonOptions byDefault = new SharedPreferencesPigeonOptions(null);

   /**
    * runBlocking supplies the continuation and blocks until the call's result is ready, so each
    * run returns the final value even when the call suspends.
    */
   private static Object run(Function<Continuation, Object> call) throws Exception {
      return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply(continuation));
   }

   @Test
   public void valuesReadBack() throws Exception {
      // Setters complete with Unit.INSTANCE.
      assertSame(Unit.INSTANCE, run(c -> prefs.setBool("b", true, file, c)));
      run(c -> prefs.setInt("i", 5, file, c));
      run(c -> prefs.setDouble("d", 1.5, file, c));
      run(c -> prefs.setString("s", "x", file, c));
      run(c -> prefs.setDeprecatedStringList("l", List.of("a", "b"), file, c));
      run(c -> prefs.setEncodedStringList("e", "encoded", file, c));
      assertEquals(true, run(c -> prefs.getBool("b", file, c)));
      // setInt takes a long, and getInt gives back a Long, so the expected value is 5L, not 5.
      assertEquals(5L, run(c -> prefs.getInt("i", file, c)));
      assertEquals(1.5, run(c -> prefs.getDouble("d", file, c)));
      assertEquals("x", run(c -> prefs.getString("s", file, c)));
      // A list written with setDeprecatedStringList is read back as a list through
      // getPlatformEncodedStringList.
      assertEquals(List.of("a", "b"), run(c -> prefs.getPlatformEncodedStringList("l", file, c)));
      // getStringList returns the string stored by setEncodedStringList unchanged.
      assertEquals("encoded", run(c -> prefs.getStringList("e", file, c)));
      // A key that was never written reads as null.
      assertNull(run(c -> prefs.getString("missing", file, c)));
   }

   @Test
   public void keyListsAndFiles() throws Exception {
      run(c -> prefs.setString("a", "1", file, c));
      run(c -> prefs.setString("b", "2", file, c));
      run(c -> prefs.setString("c", "3", byDefault, c));
      // A key list acts as a filter: "z" is absent and "b" is not asked for, so only "a" comes
      // back.
      assertEquals(Map.of("a", "1"), run(c -> prefs.getAll(List.of("a", "z"), file, c)));
      // A null key list means no filter, so every key in the file is returned.
      assertEquals(Set.of("a", "b"), new HashSet<>((List) run(c -> prefs.getKeys(null, file, c))));
      // Clearing with a list removes only the listed keys.
      run(c -> prefs.clear(List.of("a"), file, c));
      assertEquals(List.of("b"), run(c -> prefs.getKeys(null, file, c)));
      assertEquals(Map.of("c", "3"), run(c -> prefs.getAll(null, byDefault, c)));
      // Options with a null file name write to packageName + "_preferences", the file
      // PreferenceManager uses for default preferences.
      assertEquals("3", context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getString("c", null));
      // Clearing with null empties only this file; the default file keeps "c".
      run(c -> prefs.clear(null, file, c));
      assertEquals(List.of(), run(c -> prefs.getKeys(null, file, c)));
   }

   @Test
   public void valueFlow() {
      List<Object> seen = new ArrayList<>();
      prefs.PreferenceKey key = new prefs.PreferenceKey("k");
      // The flow emits two maps, and the key "k" picks 1 from the first and 2 from the second; "j"
      // is ignored.
      PluginDispatcher mapped = new PluginDispatcher((flow.ValueFlow) (collector, c) -> {
         collector.emit(Map.of("k", 1), c);
         collector.emit(Map.of("k", 2, "j", 3), c);
         return null;
      }, key, new ValueMapper(), 0);
      // Collecting a flow that completes returns Unit.INSTANCE.
      assertSame(Unit.INSTANCE, mapped.collect((value, c) -> seen.add(value), null));
      assertEquals(List.of(1, 2), seen);
      Object suspended = intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED();
      // When the upstream flow returns COROUTINE_SUSPENDED, collect passes that same marker back.
      assertSame(suspended, new PluginDispatcher((flow.ValueFlow) (collector, c) -> suspended, key, null, 0)
            .collect(null, null));
   }
}
