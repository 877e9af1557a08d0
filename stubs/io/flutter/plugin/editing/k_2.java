// Stand-in for the Flutter engine's text input plugin: the focused field's input connection `j`,
// and `b`, which takes text while a connection is open.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class k_2 {
   public final Input b = new Input();

   public InputConnection j;

   public final class Input {
      public boolean isAcceptingText() {
         return j != null;
      }
   }
}
