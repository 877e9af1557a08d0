/*
 * Comparator chosen by role; role 14 orders timed cues by ascending start time, and any other role
 * throws IllegalStateException on the first comparison.
 */
package ordering;

import java.util.Comparator;

public final class Comparators implements Comparator<Object> {
   public final int role;

   public Comparators(int role) {
      this.role = role;
   }

   @Override
   public int compare(Object a, Object b) {
      switch (role) {
         case 14:
            return Long.compare(((subtitles.TimedCue) a).startTimeUs, ((subtitles.TimedCue) b).startTimeUs);
         default:
            throw new IllegalStateException("No ordering for role " + role);
      }
   }
}
