/*
 * Packs a key event into a 32-byte buffer and sends it on flutter/keydata, then reports handled
 * when the reply's first byte is non-zero.
 */
package keys;

import android.view.KeyEvent;
import java.nio.ByteBuffer;

public final class ChannelResponder implements KeyResponder {
   private final messaging.ChannelMessenger messenger;

   public ChannelResponder(messaging.ChannelMessenger messenger) {
      this.messenger = messenger;
   }

   @Override
   public void handleEvent(KeyEvent event, handlers.ResponseCallback callback) {
      ByteBuffer packet = ByteBuffer.allocate(32);
      // Four big-endian longs in order: event time, action, key code, Unicode char. flip sets the
      // limit to 32 and the position to 0 so the whole packet is sent.
      packet.putLong(event.getEventTime()).putLong(event.getAction()).putLong(event.getKeyCode())
            .putLong(event.getUnicodeChar()).flip();
      // A null or empty reply counts as not handled; get(0) reads index 0 regardless of the
      // reply's position.
      messenger.send("flutter/keydata", packet,
            reply -> callback.respond(reply != null && reply.remaining() > 0 && reply.get(0) != 0));
   }
}
