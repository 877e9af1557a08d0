/*
 * Storage settings with a fixed key prefix and copy-on-change namespace handling: withNamespace
 * and withoutNamespace return shallow clones and leave this object unchanged, while resetOnError
 * and biometricOnly stay mutable on each instance.
 */
package securestorage;

public final class StorageOptions implements Cloneable {
   private String preferencesName;

   private boolean namespaced;

   public final String keyPrefix;

   public boolean resetOnError;

   public boolean biometricOnly;

   public StorageOptions(String preferencesName, String keyPrefix) {
      this.preferencesName = preferencesName;
      this.keyPrefix = keyPrefix;
   }

   public String getPreferencesName() {
      return preferencesName;
   }

   public boolean usesNamespacedKeys() {
      return namespaced;
   }

   /**
    * Keeps the current preferences name and only clears the namespace flag.
    */
   public StorageOptions withoutNamespace() {
      return copy(false, preferencesName);
   }

   public StorageOptions withNamespace(String namespace) {
      return copy(true, namespace);
   }

   private StorageOptions copy(boolean namespaced, String preferencesName) {
      try {
         StorageOptions copy = (StorageOptions) clone();
         copy.namespaced = namespaced;
         copy.preferencesName = preferencesName;
         return copy;
      } catch (CloneNotSupportedException e) {
         // Cannot happen, because the class implements Cloneable.
         throw new AssertionError(e);
      }
   }
}
