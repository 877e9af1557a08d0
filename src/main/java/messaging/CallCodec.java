/*
 * Turns a binary method call into a holder and encodes success or error envelopes back to bytes.
 */
package messaging;

import java.nio.ByteBuffer;

public interface CallCodec {
   extractor.Holder decodeCall(ByteBuffer call);

   ByteBuffer encodeSuccess(Object result);

   ByteBuffer encodeError(String code, String message, Object details);
}
