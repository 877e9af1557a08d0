/*
 * Manages an RSA key pair in the Android key store that wraps and unwraps AES keys with OAEP
 * padding. create(Context, StorageOptions) derives the alias and preferences name from the package
 * and options, and makes the pair on first use. wrap and unwrap then work through that alias.
 * create(Context, Cipher) reads a stored wrapped AES key and turns it into a StorageCipher.
 */
package coroutines;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import javax.crypto.Cipher;

public final class KeyCipherFactory {
   private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

   public final String alias;

   public final String keyStoreName;

   public KeyCipherFactory(String alias, String keyStoreName) {
      this.alias = alias;
      this.keyStoreName = keyStoreName;
   }

   public KeyCipherFactory create(Context context, securestorage.StorageOptions options) throws Exception {
      // With namespaced keys, both names gain a colon and the preferences name, so each namespace
      // has its own key pair and wrapped-key store; otherwise no suffix is added.
      String suffix = options.usesNamespacedKeys() ? ":" + options.getPreferencesName() : "";
      KeyCipherFactory keyCipher = new KeyCipherFactory(
            context.getPackageName() + ".storage-key" + suffix, "FlutterSecureKeyStorage" + suffix);
      // The pair is generated only when the alias is missing. Later calls reuse it rather than
      // replace it, which would strand keys wrapped under the old pair.
      if (!keyStore().containsAlias(keyCipher.alias)) {
         KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
         generator.initialize(new KeyGenParameterSpec.Builder(keyCipher.alias,
               KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setKeySize(2048)
               .setDigests(KeyProperties.DIGEST_SHA256)
               .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP).build());
         generator.generateKeyPair();
      }
      return keyCipher;
   }

   public byte[] wrap(Key key) throws Exception {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      // Wrapping needs only the public key from the alias's certificate; unwrap below needs the
      // private key.
      cipher.init(Cipher.WRAP_MODE, keyStore().getCertificate(alias).getPublicKey());
      return cipher.wrap(key);
   }

   public Key unwrap(byte[] wrapped) throws Exception {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.UNWRAP_MODE, keyStore().getKey(alias, null));
      return cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
   }

   public ciphers.StorageCipher create(Context context, Cipher unwrapper) throws Exception {
      // Reads the Base64 wrapped key from the preferences named keyStoreName. The passed cipher
      // must already be initialised for unwrap mode, because this method does not init it.
      String wrapped = context.getSharedPreferences(keyStoreName, Context.MODE_PRIVATE)
            .getString(securestorage.SecureStorage.WRAPPED_KEY, null);
      return new ciphers.StorageCipher(
            unwrapper.unwrap(Base64.decode(wrapped, Base64.DEFAULT), "AES", Cipher.SECRET_KEY));
   }

   private static KeyStore keyStore() throws Exception {
      KeyStore store = KeyStore.getInstance("AndroidKeyStore");
      // The Android key store must be loaded, here with null, before aliases, keys or certificates
      // can be read.
      store.load(null);
      return store;
   }
}
