// Stand-in for the Flutter engine's binary reply: how an answer to a platform message gets back.
package engine;

import java.nio.ByteBuffer;

public interface BinaryReply {
   void reply(ByteBuffer reply);
}
