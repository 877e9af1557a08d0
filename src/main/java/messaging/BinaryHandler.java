/*
 * Receives a raw binary message together with the reply object for answering it.
 */
package messaging;

import java.nio.ByteBuffer;

public interface BinaryHandler {
   void handleStreamRequest(ByteBuffer message, engine.BinaryReply reply);
}
