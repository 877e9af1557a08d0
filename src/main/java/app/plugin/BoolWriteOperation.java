/*
 * Coroutine block that writes one boolean under a key into the shared preferences resolved for the
 * given options. Both invoke arguments are ignored, since all input comes from the constructor,
 * and it returns Unit.INSTANCE as the block's result.
 */
package app.plugin;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class BoolWriteOperation implements Function2<Object, Object, Object> {
   private final PluginDispatcher dispatcher;

   private final SharedPreferencesPigeonOptions options;

   private final String key;

   private final boolean value;

   public BoolWriteOperation(PluginDispatcher dispatcher, SharedPreferencesPigeonOptions options, String key,
         boolean value, Continuation continuation) {
      this.dispatcher = dispatcher;
      this.options = options;
      this.key = key;
      this.value = value;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // no write error surfaces here.
      PluginDispatcher.getSharedPreferences(dispatcher, options).edit().putBoolean(key, value).apply();
      return Unit.INSTANCE;
   }
}
