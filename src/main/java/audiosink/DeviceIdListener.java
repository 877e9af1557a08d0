/*
 * Int consumer that records each reported device id on the OutputSink held in dispatcher.tertiary.
 * The target field is volatile, so readers on other threads see the latest id.
 */
package audiosink;

import java.util.function.IntConsumer;

public final class DeviceIdListener implements IntConsumer {
   private final app.plugin.PluginDispatcher dispatcher;

   public DeviceIdListener(app.plugin.PluginDispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public void accept(int deviceId) {
      ((OutputSink) dispatcher.tertiary).deviceId = deviceId;
   }
}
