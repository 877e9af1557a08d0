/*
 * Reader that is first bound to a time tracker, a sink and track ids, then fed sample bytes.
 */
package tsreader;

public interface SampleReader {
   void prepareOutput(mediautil.TimeOffsetTracker tracker, extractor.ExtractorSink sink, TrackIds trackIds);

   void feedSample(mediautil.ByteArrayBuffer data);
}
