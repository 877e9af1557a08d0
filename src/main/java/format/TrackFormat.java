/*
 * Immutable track format copied from a builder. buildUpon returns a new builder with the same
 * three values, so a changed copy can be made without touching this one.
 */
package format;

public final class TrackFormat {
   public final String containerMimeType;

   public final String sampleMimeType;

   public final long subsampleOffsetUs;

   public TrackFormat(TrackFormatBuilder builder) {
      containerMimeType = builder.containerMimeType;
      sampleMimeType = builder.sampleMimeType;
      subsampleOffsetUs = builder.subsampleOffsetUs;
   }

   public TrackFormatBuilder buildUpon() {
      TrackFormatBuilder builder = new TrackFormatBuilder();
      builder.containerMimeType = containerMimeType;
      builder.sampleMimeType = sampleMimeType;
      builder.subsampleOffsetUs = subsampleOffsetUs;
      return builder;
   }
}
