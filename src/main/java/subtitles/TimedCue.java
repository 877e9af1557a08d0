/*
 * Immutable pairing of a subtitle cue with its start and end times.
 */
package subtitles;

public final class TimedCue {
   public final cues.SubtitleCue cue;

   public final long startTimeUs;

   public final long endTimeUs;

   public TimedCue(cues.SubtitleCue cue, long startTimeUs, long endTimeUs) {
      this.cue = cue;
      this.startTimeUs = startTimeUs;
      this.endTimeUs = endTimeUs;
   }
}
