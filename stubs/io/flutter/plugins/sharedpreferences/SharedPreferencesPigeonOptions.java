// Stand-in for the shared-preferences plugin's generated options: the preferences file to use.
package io.flutter.plugins.sharedpreferences;

public class SharedPreferencesPigeonOptions {
   private final String fileName;

   public SharedPreferencesPigeonOptions(String fileName) {
      this.fileName = fileName;
   }

   public String getFileName() {
      return fileName;
   }
}
