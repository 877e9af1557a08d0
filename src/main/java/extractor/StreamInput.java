/*
 * Lets callers peek ahead in a DataReader without consuming data, keeping peeked bytes in a
 * growing buffer so earlier bytes are served from memory.
 */
package extractor;

import java.io.EOFException;
import java.util.Arrays;

public final class StreamInput {
   public final datasource.DataReader reader;

   public final long length;

   public long position;

   public int peekPosition;

   private byte[] peekBuffer = new byte[0];

   private int peekLength;

   public StreamInput(datasource.DataReader reader, long position, long length) {
      this.reader = reader;
      this.position = position;
      this.length = length;
   }

   /**
    * Reads until the buffer holds end bytes. Starting empty, peeking 4 grows the buffer to 4;
    * peeking 2 more then needs 6 and grows it to max(6, 8) = 8.
    */
   public void peekFully(byte[] target, int offset, int length) throws EOFException {
      int end = peekPosition + length;
      if (end > peekBuffer.length) {
         peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
      }
      while (peekLength < end) {
         int read = reader.read(peekBuffer, peekLength, end - peekLength);
         // On early end, bytes already read stay buffered while peekPosition is left unchanged.
         if (read == -1) {
            throw new EOFException();
         }
         peekLength += read;
      }
      System.arraycopy(peekBuffer, peekPosition, target, offset, length);
      peekPosition = end;
   }
}
