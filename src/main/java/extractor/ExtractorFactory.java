/*
 * Creates the candidate stream extractors for a URI and its request headers.
 */
package extractor;

import android.net.Uri;
import java.util.Map;

public interface ExtractorFactory {
   StreamExtractor[] createExtractors(Uri uri, Map headers);
}
