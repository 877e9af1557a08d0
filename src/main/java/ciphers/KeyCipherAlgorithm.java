/*
 * Single-constant enum whose value carries a KeyCipherFactory built with null alias and null key
 * store name.
 */
package ciphers;

public enum KeyCipherAlgorithm {
   RSA_ECB_OAEPwithSHA_256andMGF1Padding;

   public final coroutines.KeyCipherFactory factory = new coroutines.KeyCipherFactory(null, null);
}
