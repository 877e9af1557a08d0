/*
 * Receives AudioTrack data requests and records the requested frame count on the AudioTrackHolder
 * kept in dispatcher.tertiary.
 */
package audio;

import android.media.AudioTrack;

public final class StreamCallback extends AudioTrack.StreamEventCallback {
   private final app.plugin.PluginDispatcher dispatcher;

   public StreamCallback(app.plugin.PluginDispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public void onDataRequest(AudioTrack track, int sizeInFrames) {
      AudioTrackHolder holder = (AudioTrackHolder) dispatcher.tertiary;
      // Requests from any other track are ignored, so they never overwrite the held track's count.
      if (track == holder.audioTrack) {
         holder.requestedBytes = sizeInFrames;
      }
   }
}
