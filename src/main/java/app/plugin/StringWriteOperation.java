/*
 * Coroutine block that writes one string into the options' shared preferences: either a given
 * string, or a string list encoded as JSON text. The constructor used decides which of list and
 * value is set.
 */
package app.plugin;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class StringWriteOperation implements Function2<Object, Object, Object> {
   private final PluginDispatcher dispatcher;

   private final SharedPreferencesPigeonOptions options;

   private final String key;

   private final List list;

   private final String value;

   /**
    * In this list form, the list is encoded when invoke runs, not here.
    */
   public StringWriteOperation(PluginDispatcher dispatcher, List list, SharedPreferencesPigeonOptions options,
         String key, Continuation continuation) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.key = key;
      this.list = list;
      value = null;
   }

   /**
    * In this plain-string form, list stays null, and that null is what makes invoke store value.
    */
   public StringWriteOperation(PluginDispatcher dispatcher, SharedPreferencesPigeonOptions options, String key,
         String value, Continuation continuation, int mode) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.key = key;
      this.value = value;
      list = null;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      // For example, the list [a, b] is stored as ["a","b"], which ReadOperation mode 3 decodes
      // back.
      String kept = list == null ? value : ((config.StringListEncoder) dispatcher.secondary).encode(list);
      PluginDispatcher.getSharedPreferences(dispatcher, options).edit().putString(key, kept).apply();
      return Unit.INSTANCE;
   }
}
