/*
 * Pairs an AudioTrack with the frame count of its latest data request, which StreamCallback sets.
 */
package audio;

import android.media.AudioTrack;

public final class AudioTrackHolder {
   public final AudioTrack audioTrack;

   public int requestedBytes;

   public AudioTrackHolder(AudioTrack audioTrack) {
      this.audioTrack = audioTrack;
   }
}
