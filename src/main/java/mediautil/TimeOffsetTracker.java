/*
 * Holds a fixed first-sample time plus two mutable timestamps that start at Long.MIN_VALUE + 1.
 */
package mediautil;

public final class TimeOffsetTracker {
   public long lastTimeUs = -9223372036854775807L;

   public long offsetUs = -9223372036854775807L;

   private final long firstSampleTimeUs;

   public TimeOffsetTracker(long firstSampleTimeUs) {
      this.firstSampleTimeUs = firstSampleTimeUs;
   }

   public synchronized long firstSampleTimeUs() {
      return firstSampleTimeUs;
   }
}
