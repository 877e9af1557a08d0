/*
 * Empty identity key; distinct instances are distinct map keys.
 */
package tracks;

public final class TrackKey {
}
