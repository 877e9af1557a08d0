/*
 * Exercises SecureStorage through onMethodCall, keeping values in the "prefs" preferences file
 * under keys prefixed "p_". Each call gets a fresh Sink, which records success values, error codes
 * and messages, and also serves as the callback for biometric results. The tests cover the basic
 * operations, device security and biometric checks, and error codes with the reset-on-error path.
 * They also cover moving the wrapped key into a namespaced file and finishing setup after a
 * biometric prompt.
 */
package app.plugin;

import static org.junit.Assert.*;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt.*;
import android.util.Base64;
import java.security.*;
import java.util.*;
import javax.crypto.Cipher;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import playback.Combo;
import securestorage.*;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
   /**
    * Keeps only the last result. error stores its message in v, so tests read both code and v;
    * onSuccess ignores its argument and stores "ok".
    */
   static class Sink implements MethodResultSink, ResultCallback {
      Object v;
      String code;

      public void success(Object r) { v = r; }
      public void error(String c, String m, Object d) { code = c; v = m; }
      public void notImplemented() { code = "ni"; }
      public void onSuccess(Object r) { v = "ok"; }
      public void onError(Exception e) { v = e; }
   }

   /**
    * K is the preference key holding the Base64 of the wrapped key, NS the namespaced file checked
    * for it, and EX the error code of failed calls.
    */
   static final String K = SecureStorage.WRAPPED_KEY;
   static final String NS = "FlutterSecureKeyStorage:prefs";
   static final String EX = "failed";
   android.content.Context ctx = RuntimeEnvironment.getApplication();
   SharedPreferences d = sp("prefs");

   @Before
   public void install() {
      // Security.addProvider does nothing when a provider with that name is already installed, so
      // running this before every test adds it once.
      Security.addProvider(new keystore.AndroidKeyStoreProvider());
   }

   SharedPreferences sp(String name) {
      return ctx.getSharedPreferences(name, 0);
   }

   SecureStorage st(boolean reset) {
      StorageOptions o = new StorageOptions("prefs", "p");
      o.resetOnError = reset;
      return new SecureStorage(ctx, o);
   }

   Sink call(SecureStorage s, String method, String key, Object value) {
      // A null value is left out of the map rather than stored as null, so a write without a value
      // sees no "value" entry.
      Map<String, Object> args = new HashMap<>(Map.of("key", key));
      if (value != null) args.put("value", value);
      Sink r = new Sink();
      s.onMethodCall(new extractor.Holder(method, args, 0, false), r);
      return r;
   }

   Object get(SecureStorage s, String method, String key) {
      return call(s, method, key, null).v;
   }

   @Test
   public void writeReadContainsDelete() {
      SecureStorage s = st(false);
      // A successful write answers with null.
      assertNull(call(s, "write", "a", "1").v);
      call(s, "write", "b", "2");
      assertEquals("1", get(s, "read", "a"));
      // The default "1" makes this fail both when p_a is missing and when it holds the plain text,
      // so an encrypted value must be stored.
      assertNotEquals("1", d.getString("p_a", "1"));
      assertEquals(true, get(s, "containsKey", "a"));
      assertEquals(false, get(s, "containsKey", "z"));
      // readAll returns decrypted values under the unprefixed keys.
      assertEquals(Map.of("a", "1", "b", "2"), get(s, "readAll", ""));
      get(s, "delete", "a");
      assertNull(get(s, "read", "a"));
      get(s, "deleteAll", "");
      assertEquals(Map.of(), get(s, "readAll", ""));
   }

   List<Object> sec(SecureStorage s) {
      return List.of(get(s, "isDeviceSecure", ""), get(s, "isBiometricAvailable", ""));
   }

   @Test
   public void deviceSecureAndBiometrics() {
      SecureStorage s = st(false);
      assertEquals(List.of(false, false), sec(s));
      Shadows.shadowOf(ctx.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
      // With a secure keyguard both results turn true; afterwards the biometric flag follows what
      // the shadow BiometricManager reports.
      assertEquals(List.of(true, true), sec(s));
      ShadowBiometricManager bm = Shadow.extract(ctx.getSystemService(BiometricManager.class));
      bm.setCanAuthenticate(false);
      assertEquals(List.of(true, false), sec(s));
      bm.setAuthenticatorType(BiometricManager.Authenticators.DEVICE_CREDENTIAL);
      assertEquals(List.of(true, true), sec(s));
   }

   @Test
   public void badCallsAndErrors() {
      SecureStorage s = st(false);
      // A write without a value fails with code "null" and stores nothing.
      assertEquals("null", call(s, "write", "a", null).code);
      assertFalse(d.contains("p_a"));
      // An unknown method is answered with notImplemented.
      assertEquals("ni", call(s, "frob", "a", null).code);
      call(s, "write", "a", "1");
      Sink r = call(s, "write", "b", 5);
      assertEquals(EX, r.code);
      // An Integer value fails with EX, and the message starts with the method name and the
      // exception class.
      assertTrue(((String) r.v).startsWith("write: java.lang.ClassCast"));
      d.edit().putString("p_x", "AAAA").commit();
      // One entry that can't be decrypted makes readAll fail with a message starting "readAll: ".
      // A single read of another key still succeeds.
      assertTrue(((String) get(s, "readAll", "")).startsWith("readAll: "));
      assertEquals("1", get(s, "read", "a"));
      // With resetOnError, the same failing write answers "Data has been reset" and leaves the
      // preferences file empty.
      assertEquals("Data has been reset", call(st(true), "write", "b", 5).v);
      assertTrue(d.getAll().isEmpty());
   }

   @Test
   public void readRetriedOnceOnReset() {
      d.edit().putString("p_a", "AAAA").commit();
      // Without reset, a read of an undecryptable entry fails with EX and leaves the entry stored.
      assertEquals(EX, call(st(false), "read", "a", null).code);
      assertTrue(d.contains("p_a"));
      // With reset, the same read answers null and removes the entry.
      assertNull(get(st(true), "read", "a"));
      assertFalse(d.contains("p_a"));
   }

   SecureStorage namespaced() {
      return new SecureStorage(ctx, new StorageOptions("prefs", "p").withNamespace("prefs"));
   }

   @Test
   public void movesOwnKeyToNamespace() {
      call(st(false), "write", "a", "1");
      // The namespaced storage still decrypts "a", and the wrapped key now sits in the NS file.
      assertEquals("1", get(namespaced(), "read", "a"));
      assertNotNull(sp(NS).getString(K, null));
   }

   @Test
   public void leavesForeignKey() throws Exception {
      SecureStorage old = st(false);
      call(old, "write", "a", "1");
      Key foreign = new javax.crypto.spec.SecretKeySpec(new byte[16], "AES");
      // Puts a different AES key, wrapped by the old storage, into the unnamespaced file.
      sp("FlutterSecureKeyStorage").edit().putString(K, Base64.encodeToString(old.cipherFactory.wrap(foreign), 0))
            .commit();
      SecureStorage ns = namespaced();
      assertEquals(true, get(ns, "containsKey", "a"));
      byte[] nw = Base64.decode(sp(NS).getString(K, null), 0);
      // The existing entry is still found, but the key in the NS file is not the one placed in the
      // unnamespaced file.
      assertFalse(Arrays.equals(foreign.getEncoded(), ns.cipherFactory.unwrap(nw).getEncoded()));
   }

   @Test
   public void biometricResult() throws Exception {
      SecureStorage s = st(false);
      call(s, "write", "a", "1");
      KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
      ks.load(null);
      Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
      // The unwrap cipher uses the private key under the storage's alias, as a biometric prompt
      // would hand it back.
      c.init(Cipher.UNWRAP_MODE, ks.getKey(s.cipherFactory.alias, null));
      // Clearing storageCipher means the decrypt below works only if onSuccess builds a new cipher
      // from the prompt's result.
      s.storageCipher = null;
      Sink cb = new Sink();
      Combo init = new Combo(ctx, "prefs");
      PluginDispatcher p = new PluginDispatcher(cb, init, s, 6);
      AuthenticationResult a = new AuthenticationResult(new CryptoObject(c), 2);
      p.onSuccess(a);
      assertEquals("ok", cb.v);
      assertEquals("1", new String(s.storageCipher.decrypt(Base64.decode(d.getString("p_a", ""), 0))));
      // With an unrelated RSA private key the cipher can't unwrap the stored key. The same result
      // now fails, and the error goes to the callback and into init.tertiary.
      c.init(Cipher.UNWRAP_MODE, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
      p.onSuccess(a);
      assertTrue(cb.v instanceof Exception);
      assertTrue(((String) init.tertiary).startsWith("Biometric key decrypt failed"));
   }
}
