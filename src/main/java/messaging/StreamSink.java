/*
 * Sends stream events: the wrapped dispatcher's tertiary is a channel whose primary is the
 * messenger, secondary the channel name and tertiary the call codec, and each event goes out as a
 * success envelope without a reply.
 */
package messaging;

import app.plugin.PluginDispatcher;

public final class StreamSink {
   private final PluginDispatcher stream;

   public StreamSink(PluginDispatcher stream) {
      this.stream = stream;
   }

   public void success(Object event) {
      PluginDispatcher channel = (PluginDispatcher) stream.tertiary;
      ((ChannelMessenger) channel.primary).send((String) channel.secondary,
            ((CallCodec) channel.tertiary).encodeSuccess(event), null);
   }
}
