// Stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: RSA key pairs made
// by its KeyPairGenerator are kept in memory under their KeyGenParameterSpec alias.
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
   /**
    * Keys live in this static map, which every Store shares and which is lost with the process,
    * unlike the device store, which keeps them across runs.
    */
   static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

   public AndroidKeyStoreProvider() {
      super("AndroidKeyStore", "1.0", "In-memory stand-in for the device key store");
      put("KeyStore.AndroidKeyStore", Store.class.getName());
      put("KeyPairGenerator.RSA", Generator.class.getName());
   }

   public static final class Generator extends KeyPairGeneratorSpi {
      private KeyGenParameterSpec spec;

      @Override
      public void initialize(int keySize, SecureRandom random) {
         throw new UnsupportedOperationException("A KeyGenParameterSpec names the key");
      }

      @Override
      public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
         spec = (KeyGenParameterSpec) params;
      }

      @Override
      public KeyPair generateKeyPair() {
         try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            // The key size is read from the spec as it stands, with no default when it is unset,
            // unlike the device provider.
            generator.initialize(spec.getKeySize());
            KeyPair pair = generator.generateKeyPair();
            KEYS.put(spec.getKeystoreAlias(), pair);
            return pair;
         } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
         }
      }
   }

   public static final class Store extends KeyStoreSpi {
      @Override
      public Key engineGetKey(String alias, char[] password) {
         KeyPair pair = KEYS.get(alias);
         return pair == null ? null : pair.getPrivate();
      }

      @Override
      public Certificate engineGetCertificate(String alias) {
         KeyPair pair = KEYS.get(alias);
         return pair == null ? null : new Certificate("X.509") {
            @Override
            public PublicKey getPublicKey() {
               return pair.getPublic();
            }

            @Override
            public byte[] getEncoded() {
               // Unlike a device key store certificate, this one gives no encoded bytes and cannot
               // be verified.
               throw new UnsupportedOperationException();
            }

            @Override
            public void verify(PublicKey key) {
               throw new UnsupportedOperationException();
            }

            @Override
            public void verify(PublicKey key, String sigProvider) {
               throw new UnsupportedOperationException();
            }

            @Override
            public String toString() {
               return "Certificate of " + alias;
            }
         };
      }

      @Override
      public boolean engineContainsAlias(String alias) {
         return KEYS.containsKey(alias);
      }

      @Override
      public void engineDeleteEntry(String alias) {
         KEYS.remove(alias);
      }

      @Override
      public Enumeration<String> engineAliases() {
         return Collections.enumeration(KEYS.keySet());
      }

      @Override
      public int engineSize() {
         return KEYS.size();
      }

      @Override
      public boolean engineIsKeyEntry(String alias) {
         return KEYS.containsKey(alias);
      }

      @Override
      public void engineLoad(InputStream stream, char[] password) {
      }

      @Override
      public Certificate[] engineGetCertificateChain(String alias) {
         // The device store returns a certificate chain for a generated key pair; this stub throws
         // instead.
         throw new UnsupportedOperationException();
      }

      @Override
      public Date engineGetCreationDate(String alias) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineSetCertificateEntry(String alias, Certificate cert) {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean engineIsCertificateEntry(String alias) {
         throw new UnsupportedOperationException();
      }

      @Override
      public String engineGetCertificateAlias(Certificate cert) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void engineStore(OutputStream stream, char[] password) {
         throw new UnsupportedOperationException();
      }
   }
}
