/*
 * Keeps string values encrypted in shared preferences under a key prefix. initialize must run
 * before reads and writes: it loads or creates an AES key, held wrapped by an RSA key cipher in a
 * separate preferences file, and builds the storage cipher that execute later hands to each task.
 * The outcome of that setup is written to an initializer's tertiary, and on failure it is pushed
 * through refresh. Method calls are routed through the dispatcher objects built in onMethodCall.
 */
package securestorage;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import javax.crypto.KeyGenerator;

public final class SecureStorage {
   public static final Charset CHARSET = StandardCharsets.UTF_8;

   /**
    * Preference entry name under which the wrapped AES key is kept in the key store file.
    */
   public static final String WRAPPED_KEY = "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";

   public final Context context;

   public final StorageOptions settings;

   /**
    * Not assigned in this class; deleteAll, recoverFrom and the tasks all use it, so it must be
    * set before they run.
    */
   public SharedPreferences preferences;

   public ciphers.StorageCipher storageCipher;

   public coroutines.KeyCipherFactory cipherFactory;

   public SecureStorage(Context context, StorageOptions settings) {
      this.context = context;
      this.settings = settings;
   }

   public void onMethodCall(extractor.Holder call, MethodResultSink result) {
      app.plugin.PluginDispatcher handler = new app.plugin.PluginDispatcher(this, settings,
            new PendingCall(call, result), 2);
      // The second dispatcher gets the first as its handler and is started at once with a null
      // value.
      new app.plugin.PluginDispatcher(settings, handler, this, 4).onSuccess(null);
   }

   public boolean isDeviceSecure() {
      KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
      // A missing keyguard service counts as not secure.
      return keyguard != null && keyguard.isDeviceSecure();
   }

   public void deleteAll() {
      // commit writes synchronously, so the clear is finished when this returns.
      preferences.edit().clear().commit();
   }

   /**
    * Runs the task at once on the calling thread with the current cipher; the boolean is ignored,
    * and the cipher is null if initialize has not succeeded.
    */
   public void execute(ResultCallback task, boolean unused) {
      task.onSuccess(storageCipher);
   }

   public void initialize(playback.Combo initializer, ResultCallback callback) {
      try {
         cipherFactory = ciphers.KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding.factory.create(context,
               settings);
         SharedPreferences keys = context.getSharedPreferences(cipherFactory.keyStoreName, Context.MODE_PRIVATE);
         String wrapped = keys.getString(WRAPPED_KEY, null);
         Key key;
         // On the first run a new 128-bit AES key is generated, wrapped and saved as Base64; later
         // runs unwrap the saved copy, so the same key reads earlier data.
         if (wrapped == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey();
            // The wrapped key is saved with a synchronous commit before it is used for any value.
            keys.edit().putString(WRAPPED_KEY, Base64.encodeToString(cipherFactory.wrap(key), Base64.DEFAULT)).commit();
         } else {
            key = cipherFactory.unwrap(Base64.decode(wrapped, Base64.DEFAULT));
         }
         storageCipher = new ciphers.StorageCipher(key);
      } catch (Exception e) {
         // A failure in loading, generating, wrapping or building the cipher leaves storageCipher
         // unchanged and is reported in place of the success callback.
         reportFailure(initializer, callback, e, "Failed to load the storage key");
         return;
      }
      // Status is set only once the cipher exists, and then success is signalled.
      initializer.tertiary = "initialized";
      callback.onSuccess(null);
   }

   public void reportFailure(playback.Combo initializer, ResultCallback callback, Exception error, String message) {
      Log.e("FlutterSecureStorage", message, error);
      // The message becomes the initializer's status and is pushed to any attached sink before the
      // callback sees the error.
      initializer.tertiary = message;
      initializer.refresh();
      callback.onError(error);
   }

   /**
    * Returns whether the caller may go on: with resetOnError off nothing is removed and false is
    * returned; otherwise the unreadable key is deleted and true is returned.
    */
   public static boolean recoverFrom(SecureStorage storage, String operation, String key, Exception error) {
      Log.w("FlutterSecureStorage", operation + " of " + key + " failed", error);
      if (!storage.settings.resetOnError) {
         return false;
      }
      storage.preferences.edit().remove(key).commit();
      return true;
   }
}
