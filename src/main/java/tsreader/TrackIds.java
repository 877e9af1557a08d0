/*
 * Generates track ids: the first generate yields firstTrackId and each later call adds increment,
 * e.g. 5 and 2 give 5, 7, 9; verifyGenerated throws until generate has run once.
 */
package tsreader;

public final class TrackIds {
   private static final int UNSET = Integer.MIN_VALUE;

   private final int firstTrackId;

   private final int increment;

   public int trackId = UNSET;

   public TrackIds(int firstTrackId, int increment) {
      this.firstTrackId = firstTrackId;
      this.increment = increment;
   }

   public void generate() {
      trackId = trackId == UNSET ? firstTrackId : trackId + increment;
   }

   public void verifyGenerated() {
      if (trackId == UNSET) {
         throw new IllegalStateException("generate() must be called before the track id is used");
      }
   }
}
