/*
 * Robolectric tests for channel-style dispatchers built on an in-memory engine messenger with the
 * JSON codec. deliver and call push encoded messages into the messenger and record the decoded
 * replies in order, while sent reads back what a dispatcher sent out. The tests cover the
 * accessibility channel, a plain message channel, and the listen and cancel protocol of an event
 * channel.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.EngineMessenger;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import messaging.DefaultCodec;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
   private final EngineMessenger messenger = new EngineMessenger();
   private final DefaultCodec codec = DefaultCodec.INSTANCE;
   private final List<Object> replies = new ArrayList<>();

   private void deliver(String channel, Object message) {
      // Each reply is decoded and appended, so replies are indexed by delivery order across a
      // whole test.
      messenger.deliver(channel, codec.encode(message), reply -> replies.add(codec.decode(reply)));
   }

   private Object sent(int index) {
      // Each sent entry is an array whose index 1 holds the message buffer.
      return codec.decode((ByteBuffer) messenger.sent.get(index)[1]);
   }

   @Test
   public void accessibilityChannel() {
      FlutterJNI jni = new FlutterJNI();
      PluginDispatcher accessibility = new PluginDispatcher(messenger, jni);
      // The message is a JSON string, not an object, and still gets exactly one reply.
      deliver("flutter/accessibility", "{\"type\":\"announce\"}");
      assertEquals(1, replies.size());
      accessibility.dispatchSemanticsAction2(3, Action.TAP);
      accessibility.dispatchSemanticsActionWithArgs(4, Action.SET_TEXT, "x");
      // Semantic actions are recorded as id, action and argument, with null when no argument is
      // passed.
      assertEquals("[3, TAP, null, 4, SET_TEXT, x]", jni.semanticsActions.stream()
            .flatMap(java.util.Arrays::stream).collect(java.util.stream.Collectors.toList()).toString());
   }

   @Test
   public void messageChannel() {
      PluginDispatcher channel = new PluginDispatcher(messenger, "c", codec, 20);
      // Every send is answered with pong; the send without a reply callback still goes out but
      // records nothing.
      messenger.answer = codec.encode("pong");
      channel.sendMessage("ping", replies::add);
      channel.sendMessage("quiet", null);
      assertEquals("ping", sent(0));
      assertEquals("quiet", sent(1));
      assertEquals(List.of("pong"), replies);
      // The handler's reply is encoded and comes back through deliver as the second recorded
      // reply.
      channel.setMessageHandler((message, reply) -> reply.reply(message + "!"));
      deliver("c", "hi");
      assertEquals("hi!", replies.get(1));
      channel.setMessageHandler(null);
      // Passing null unregisters the channel's handler.
      assertFalse(messenger.handlers.containsKey("c"));
   }

   private void call(String channel, String method) {
      messenger.deliver(channel, codec.encode(new JSONObject(Map.of("method", method))),
            reply -> replies.add(String.valueOf(codec.decode(reply))));
   }

   private void eventChannel(String name, Object target) {
      // Builds an event channel on a method channel with the given name, with the target wrapped
      // twice.
      new PluginDispatcher(new PluginDispatcher(messenger, name, codec, 20),
            new handlers.Wrapper(new handlers.Wrapper(target)));
   }

   @Test
   public void eventChannel() {
      playback.Combo target = new playback.Combo(null, "state");
      target.tertiary = "ready";
      eventChannel("e", target);
      call("e", "listen");
      // The first listen attaches a sink and immediately sends the target's current status, ready,
      // as a success envelope.
      assertEquals("[\"ready\"]", sent(0).toString());
      call("e", "listen");
      call("e", "cancel");
      call("e", "cancel");
      call("e", "other");
      // The final cancel calls have cleared the sink.
      assertNull(target.sink);
      // Repeated listen and the first cancel succeed with [null], a second cancel gets an error
      // envelope, and an unknown method gets a null reply.
      assertEquals(List.of("[null]", "[null]", "[null]", "[\"error\",\"No active stream to cancel\",null]", "null"),
            replies);

      eventChannel("broken", null);
      call("broken", "listen");
      call("broken", "cancel");
      // With no target, listen replies with an error envelope, and cancel then finds no stream to
      // cancel.
      assertTrue(((String) replies.get(5)).startsWith("[\"error\""));
      assertEquals("[\"error\",\"No active stream to cancel\",null]", replies.get(6));
   }
}
