/*
 * Coroutine block that reads one key from the options' shared preferences and converts the stored
 * value according to mode.
 */
package app.plugin;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ReadOperation implements Function2<Object, Object, Object> {
   private final PluginDispatcher dispatcher;

   private final SharedPreferencesPigeonOptions options;

   private final String key;

   private final int mode;

   public ReadOperation(PluginDispatcher dispatcher, SharedPreferencesPigeonOptions options, String key,
         Continuation continuation, int mode) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.key = key;
      this.mode = mode;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      Object value = PluginDispatcher.getSharedPreferences(dispatcher, options).getAll().get(key);
      // A missing key yields null in every mode, before any cast can fail.
      if (value == null) {
         return null;
      }
      switch (mode) {
         // Mode 1 expects the text written by DoubleWriteOperation, so "1.5" becomes 1.5. Mode 3
         // decodes a JSON string list with the StringListEncoder in dispatcher.secondary. Other
         // modes return the value as stored.
         case 1:
            return Double.valueOf((String) value);
         case 3:
            return ((config.StringListEncoder) dispatcher.secondary).decode((String) value);
         default:
            return value;
      }
   }
}
