/*
 * Coroutine block that writes one long into the options' shared preferences. It ignores its invoke
 * arguments and returns Unit.INSTANCE.
 */
package app.plugin;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LongWriteOperation implements Function2<Object, Object, Object> {
   private final PluginDispatcher dispatcher;

   private final SharedPreferencesPigeonOptions options;

   private final String key;

   private final long value;

   public LongWriteOperation(PluginDispatcher dispatcher, SharedPreferencesPigeonOptions options, String key,
         long value, Continuation continuation) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.key = key;
      this.value = value;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      // The value is stored as a real long with putLong, unlike DoubleWriteOperation, so
      // ReadOperation's default mode returns it without conversion.
      PluginDispatcher.getSharedPreferences(dispatcher, options).edit().putLong(key, value).apply();
      return Unit.INSTANCE;
   }
}
