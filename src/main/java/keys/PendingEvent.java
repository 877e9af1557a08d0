/*
 * Collects answers from every key responder for one key event and, once all have answered and none
 * handled it, sends the event back through the dispatcher.
 */
package keys;

import android.view.KeyEvent;

public final class PendingEvent {
   private final app.plugin.PluginDispatcher keyboard;

   private final KeyEvent event;

   private int unanswered;

   private boolean handled;

   public PendingEvent(app.plugin.PluginDispatcher keyboard, KeyEvent event) {
      this.keyboard = keyboard;
      this.event = event;
      // One pending answer is counted per responder in the dispatcher's primary array; with an
      // empty array the count starts at zero and never returns to it.
      unanswered = ((KeyResponder[]) keyboard.primary).length;
   }

   public void onResponse(boolean handled) {
      this.handled |= handled;
      if (--unanswered == 0 && !this.handled) {
         keyboard.redispatchKey(event);
      }
   }
}
