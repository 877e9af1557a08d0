/*
 * Registers binary handlers per channel name and sends binary messages, with an optional reply, on
 * a named channel.
 */
package messaging;

import java.nio.ByteBuffer;

public interface ChannelMessenger {
   void setMessageHandler(String channel, BinaryHandler handler);

   void send(String channel, ByteBuffer message, engine.BinaryReply reply);
}
