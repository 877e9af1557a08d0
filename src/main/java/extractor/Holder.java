/*
 * Binary handler that decodes each message with the codec in the dispatcher's tertiary field. It
 * passes the decoded message to the listener in second, together with a reply adapter bound to the
 * same dispatcher and the raw reply.
 */
package extractor;

import java.nio.ByteBuffer;

public final class Holder implements messaging.BinaryHandler {
   public final Object first;

   public final Object second;

   public final int role;

   public Holder(Object first, Object second, int role, boolean unused) {
      this.first = first;
      this.second = second;
      this.role = role;
   }

   @Override
   public void handleStreamRequest(ByteBuffer message, engine.BinaryReply reply) {
      app.plugin.PluginDispatcher channel = (app.plugin.PluginDispatcher) first;
      ((messaging.MessageListener) second).onMessage(((messaging.MessageCodec) channel.tertiary).decode(message),
            new messaging.ReplyAdapter(1, channel, reply));
   }
}
