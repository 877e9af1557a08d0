/*
 * Empty marker type; instances compare by identity, so each is a distinct map key.
 */
package media;

public final class PeriodId {
}
