/*
 * Empty settings type with one shared default instance.
 */
package playback;

public final class CodecSettings {
   public static final CodecSettings DEFAULT = new CodecSettings();
}
