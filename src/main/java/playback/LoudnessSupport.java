/*
 * Creates a loudness controller for an audio session whose listener callbacks run inline, through
 * Runnable::run, on whichever thread delivers them.
 */
package playback;

import android.media.LoudnessCodecController;

public final class LoudnessSupport {
   private LoudnessSupport() {
   }

   public static LoudnessCodecController createController(int sessionId, LoudnessListener listener) {
      return LoudnessCodecController.create(sessionId, Runnable::run, listener);
   }
}
