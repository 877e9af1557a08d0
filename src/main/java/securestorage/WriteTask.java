/*
 * Encrypts one string value with the cipher it receives, stores it as Base64 under a key, and then
 * reports to the forwarder with null as the value.
 */
package securestorage;

import android.util.Base64;

public final class WriteTask implements ResultCallback {
   private final SecureStorage storage;

   private final String key;

   private final String value;

   private final ResultForwarder forwarder;

   public WriteTask(SecureStorage storage, String key, String value, ResultForwarder forwarder) {
      this.storage = storage;
      this.key = key;
      this.value = value;
      this.forwarder = forwarder;
   }

   @Override
   public void onSuccess(Object cipher) {
      try {
         // The plain text is encoded as UTF-8 before encryption.
         byte[] encrypted = ((ciphers.StorageCipher) cipher).encrypt(value.getBytes(SecureStorage.CHARSET));
         storage.preferences.edit().putString(key, Base64.encodeToString(encrypted, Base64.DEFAULT)).commit();
      } catch (Exception e) {
         // A failure in encryption or storage reports the error and skips the success call, so the
         // forwarder hears exactly one outcome.
         forwarder.onError(e);
         return;
      }
      forwarder.onSuccess(null);
   }

   @Override
   public void onError(Exception error) {
      // A failure to obtain the cipher is passed straight on, and nothing is written.
      forwarder.onError(error);
   }
}
