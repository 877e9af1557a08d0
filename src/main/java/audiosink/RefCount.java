/*
 * Mutable reference counter held per track key in SinkState.entries.
 */
package audiosink;

public final class RefCount {
   public int references;
}
