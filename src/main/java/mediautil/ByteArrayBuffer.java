/*
 * Wraps a byte array with a read position and a limit, initially the whole array.
 */
package mediautil;

public final class ByteArrayBuffer {
   public final byte[] data;

   public int position;

   public int limit;

   public ByteArrayBuffer(byte[] data) {
      this.data = data;
      limit = data.length;
   }

   public int bytesLeft() {
      return limit - position;
   }
}
