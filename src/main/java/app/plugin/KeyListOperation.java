/*
 * Coroutine block that gathers entries from the options' shared preferences, filtered by an allow
 * list. Depending on mode it then removes those entries, returns them as a map, or returns only
 * their keys.
 */
package app.plugin;

import android.content.SharedPreferences;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class KeyListOperation implements Function2<Object, Object, Object> {
   private final PluginDispatcher dispatcher;

   private final SharedPreferencesPigeonOptions options;

   private final List allowList;

   private final int mode;

   public KeyListOperation(PluginDispatcher dispatcher, SharedPreferencesPigeonOptions options, List allowList,
         Continuation continuation, int mode) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.allowList = allowList;
      this.mode = mode;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      SharedPreferences preferences = PluginDispatcher.getSharedPreferences(dispatcher, options);
      // A null allowList lets every stored entry through. An empty list matches none, so mode 0
      // then removes nothing and the other modes return empty results.
      HashMap<String, Object> values = new HashMap<>();
      for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
         if (allowList == null || allowList.contains(entry.getKey())) {
            values.put(entry.getKey(), entry.getValue());
         }
      }
      switch (mode) {
         // Mode 0 removes only the gathered keys, using one editor and one apply, so entries
         // outside the allow list survive.
         case 0: {
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : values.keySet()) {
               editor.remove(key);
            }
            editor.apply();
            return Unit.INSTANCE;
         }
         // Mode 1 returns a fresh map of key to stored value. Any other mode returns the keys as a
         // new list in HashMap iteration order.
         case 1:
            return values;
         default:
            return new ArrayList<>(values.keySet());
      }
   }
}
