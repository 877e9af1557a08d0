/*
 * Hands out a sample output for each track, by track id and type.
 */
package extractor;

public interface ExtractorSink {
   SampleOutput track(int id, int type);
}
