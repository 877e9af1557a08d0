/*
 * Reads up to length bytes into target at offset and returns the count read; StreamInput treats -1
 * as the end of input.
 */
package datasource;

public interface DataReader {
   int read(byte[] target, int offset, int length);
}
