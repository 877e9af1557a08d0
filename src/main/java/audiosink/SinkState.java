/*
 * Maps each track key to its own reference counter, relying on TrackKey equality for lookups.
 */
package audiosink;

import java.util.HashMap;

public final class SinkState {
   public final HashMap<tracks.TrackKey, RefCount> entries = new HashMap<>();
}
