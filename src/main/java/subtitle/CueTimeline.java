/*
 * Timeline of cue times offering index lookup by time, timestamp by index, a count, and the cues
 * for a time.
 */
package subtitle;

import java.util.List;

public interface CueTimeline {
   int findIndex(long timeUs);

   long getTimestamp(int index);

   int size();

   List getCues(long timeUs);
}
