/*
 * Empty interface with no methods.
 */
package keys;

public interface KeyboardHost {
}
