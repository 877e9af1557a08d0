// Stand-in for the Flutter engine's binary messenger: keeps each channel's handler and what is sent
// toward the engine, answers every message with `answer`, and delivers a message from the engine.
package engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class EngineMessenger implements messaging.ChannelMessenger {
   public final HashMap<String, messaging.BinaryHandler> handlers = new HashMap<>();

   public final ArrayList<Object[]> sent = new ArrayList<>();

   public ByteBuffer answer;

   @Override
   public void setMessageHandler(String channel, messaging.BinaryHandler handler) {
      if (handler == null) {
         handlers.remove(channel);
      } else {
         handlers.put(channel, handler);
      }
   }

   @Override
   public void send(String channel, ByteBuffer message, BinaryReply reply) {
      sent.add(new Object[]{channel, message});
      // The reply is given synchronously inside send, unlike the engine's messenger, which answers
      // later once Dart responds.
      if (reply != null) {
         reply.reply(answer);
      }
   }

   public void deliver(String channel, ByteBuffer message, BinaryReply reply) {
      handlers.get(channel).handleStreamRequest(message, reply);
   }
}
