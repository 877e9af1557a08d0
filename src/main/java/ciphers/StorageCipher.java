/*
 * Encrypts and decrypts byte arrays with AES-GCM under one key. Each ciphertext is laid out as a
 * 12-byte random IV followed by the cipher output, which ends with a 128-bit tag.
 */
package ciphers;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class StorageCipher {
   private final Key key;

   public StorageCipher(Key key) {
      this.key = key;
   }

   public byte[] encrypt(byte[] input) throws Exception {
      byte[] iv = new byte[12];
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
      // The IV copy is zero-extended to full length so doFinal writes right after it. For example,
      // a 5-byte input gives 12 + 5 + 16 = 33 bytes.
      byte[] output = Arrays.copyOf(iv, 12 + cipher.getOutputSize(input.length));
      cipher.doFinal(input, 0, input.length, output, 12);
      return output;
   }

   public byte[] decrypt(byte[] input) throws Exception {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // The first 12 bytes are read back as the IV and the rest is decrypted; a tag mismatch makes
      // doFinal throw.
      cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, input, 0, 12));
      return cipher.doFinal(input, 12, input.length - 12);
   }
}
