/*
 * Receives a track's format, its sample bytes, and each sample's time, flags, size and offset.
 */
package extractor;

public interface SampleOutput {
   void format(format.TrackFormat format);

   void sampleData(int length, mediautil.ByteArrayBuffer data);

   void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
