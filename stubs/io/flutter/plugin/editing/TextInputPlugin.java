// Stand-in for the Flutter engine's text input plugin: the focused field's input connection, and
// the input method manager, which takes text while a connection is open.
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public class TextInputPlugin {
   public final Input inputMethodManager = new Input();

   public InputConnection inputConnection;

   public final class Input {
      public boolean isAcceptingText() {
         return inputConnection != null;
      }
   }
}
