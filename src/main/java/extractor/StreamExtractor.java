/*
 * Extractor contract: sniff the input format, report why sniffing failed, and start writing
 * output.
 */
package extractor;

import java.io.EOFException;
import java.util.List;

public interface StreamExtractor {
   boolean sniff(StreamInput input) throws EOFException;

   List sniffFailureDetails();

   void init(source.ProgressiveOutput output);
}
