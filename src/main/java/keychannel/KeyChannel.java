/*
 * Sends a key event as a map message on the flutter/keyevent channel and answers the callback with
 * whether the reply says handled.
 */
package keychannel;

import android.view.KeyEvent;
import java.util.HashMap;
import org.json.JSONObject;

public final class KeyChannel {
   private final messaging.ChannelMessenger messenger;

   public KeyChannel(messaging.ChannelMessenger messenger) {
      this.messenger = messenger;
   }

   public void send(KeyEvent event, handlers.ResponseCallback callback) {
      HashMap<String, Object> message = new HashMap<>();
      // Only ACTION_UP maps to keyup; every other action is sent as keydown.
      message.put("type", event.getAction() == KeyEvent.ACTION_UP ? "keyup" : "keydown");
      message.put("keymap", "android");
      message.put("keyCode", event.getKeyCode());
      message.put("codePoint", event.getUnicodeChar());
      message.put("metaState", event.getMetaState());
      messaging.DefaultCodec codec = messaging.DefaultCodec.INSTANCE;
      messenger.send("flutter/keyevent", codec.encode(message), reply -> {
         Object answer = codec.decode(reply);
         // A reply that is not a JSON object, or has no true handled field, counts as not handled.
         callback.respond(answer instanceof JSONObject && ((JSONObject) answer).optBoolean("handled"));
      });
   }
}
