/*
 * Loudness codec update listener that only carries the dispatcher it was created with and declares
 * no callbacks of its own.
 */
package playback;

import android.media.LoudnessCodecController;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
   public final app.plugin.PluginDispatcher dispatcher;

   public LoudnessListener(app.plugin.PluginDispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }
}
