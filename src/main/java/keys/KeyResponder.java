/*
 * Handles one key event and reports the outcome through its callback.
 */
package keys;

import android.view.KeyEvent;

public interface KeyResponder {
   void handleEvent(KeyEvent event, handlers.ResponseCallback callback);
}
