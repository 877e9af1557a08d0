/*
 * Marker sink type that adds nothing to the extractor sink it extends.
 */
package source;

public interface ProgressiveOutput extends extractor.ExtractorSink {
}
