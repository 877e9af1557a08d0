// Stand-in for the shared-preferences plugin's generated async API: the methods its backend implements.
package io.flutter.plugins.sharedpreferences;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface SharedPreferencesAsyncApi {
   Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object setString(String key, String value, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object setInt(String key, long value, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object setDouble(String key, double value, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object setEncodedStringList(String key, String value, SharedPreferencesPigeonOptions options,
         Continuation continuation);

   Object setDeprecatedStringList(String key, List list, SharedPreferencesPigeonOptions options,
         Continuation continuation);

   Object getString(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getBool(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getDouble(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getInt(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getPlatformEncodedStringList(String key, SharedPreferencesPigeonOptions options,
         Continuation continuation);

   Object getStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object clear(List list, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getAll(List list, SharedPreferencesPigeonOptions options, Continuation continuation);

   Object getKeys(List list, SharedPreferencesPigeonOptions options, Continuation continuation);
}
