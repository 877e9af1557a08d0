/*
 * Object whose behavior depends on its role and on the fields set on it. As a key responder it
 * forwards events to the key channel in primary. As a result callback it decrypts every stored
 * preference under the storage prefix and hands the map to the forwarder in secondary. tertiary
 * holds a status value that refresh pushes to the attached stream sink.
 */
package playback;

import android.content.Context;
import android.util.Base64;
import android.view.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public final class Combo implements keys.KeyResponder, securestorage.ResultCallback {
   public final int role;

   public Object primary;

   public Object secondary;

   public Object tertiary;

   public handlers.Wrapper sink;

   /**
    * Role 0 keeps a context and a preferences name.
    */
   public Combo(Context context, String preferencesName) {
      this(0, context, preferencesName);
   }

   /**
    * Role 1 wraps a key channel for key handling.
    */
   public Combo(keychannel.KeyChannel channel) {
      this(1, channel, null);
   }

   public Combo(int role, Object first, Object second) {
      this.role = role;
      primary = first;
      secondary = second;
   }

   public void refresh() {
      // Without a sink, status changes stay in tertiary and are not sent.
      if (sink != null) {
         ((messaging.StreamSink) sink.wrapped).success(tertiary);
      }
   }

   @Override
   public void handleEvent(KeyEvent event, handlers.ResponseCallback callback) {
      ((keychannel.KeyChannel) primary).send(event, callback);
   }

   @Override
   public void onSuccess(Object cipher) {
      securestorage.SecureStorage storage = (securestorage.SecureStorage) primary;
      // Only keys starting with the prefix plus an underscore are read; e.g. prefix app turns
      // app_token into the result key token.
      String prefix = storage.settings.keyPrefix + "_";
      HashMap<String, String> values = new HashMap<>();
      try {
         for (Map.Entry<String, ?> entry : storage.preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
               // Each value must be Base64 text of ciphertext; a non-String value, bad Base64 or a
               // decryption failure ends the whole read.
               byte[] bytes = ((ciphers.StorageCipher) cipher).decrypt(
                     Base64.decode((String) entry.getValue(), Base64.DEFAULT));
               values.put(entry.getKey().substring(prefix.length()), new String(bytes,
                     securestorage.SecureStorage.CHARSET));
            }
         }
      } catch (Exception e) {
         // One bad entry discards everything decrypted so far and reports the error instead of a
         // partial map.
         onError(e);
         return;
      }
      ((securestorage.ResultForwarder) secondary).onSuccess(values);
   }

   @Override
   public void onError(Exception error) {
      ((securestorage.ResultForwarder) secondary).onError(error);
   }
}
