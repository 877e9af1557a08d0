/*
 * Output sink state: its clock, the looper playback runs on, and the current device id, which
 * DeviceIdListener writes from other threads.
 */
package audiosink;

import android.os.Looper;

public final class OutputSink {
   public final mediautil.Clock clock;

   public final Looper playbackLooper;

   public volatile int deviceId;

   public OutputSink(mediautil.Clock clock, Looper playbackLooper) {
      this.clock = clock;
      this.playbackLooper = playbackLooper;
   }
}
