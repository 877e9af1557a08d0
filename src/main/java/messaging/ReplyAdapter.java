/*
 * Bridges two reply styles through the channel's tertiary codec: a binary reply is decoded and
 * passed to an object callback, and an object reply is encoded and passed to a binary reply. Only
 * the direction matching the target's actual type works; the other cast throws ClassCastException.
 */
package messaging;

import java.nio.ByteBuffer;

public final class ReplyAdapter implements engine.BinaryReply, ReplyCallback {
   public final int role;

   private final app.plugin.PluginDispatcher channel;

   private final Object target;

   public ReplyAdapter(int role, app.plugin.PluginDispatcher channel, Object target) {
      this.role = role;
      this.channel = channel;
      this.target = target;
   }

   @Override
   public void reply(ByteBuffer reply) {
      ((ReplyCallback) target).reply(((MessageCodec) channel.tertiary).decode(reply));
   }

   @Override
   public void reply(Object reply) {
      ((engine.BinaryReply) target).reply(((MessageCodec) channel.tertiary).encode(reply));
   }
}
