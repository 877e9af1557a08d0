/*
 * Converts between objects and binary messages in both directions.
 */
package messaging;

import java.nio.ByteBuffer;

public interface MessageCodec {
   ByteBuffer encode(Object message);

   Object decode(ByteBuffer message);
}
