/*
 * JSON codec over UTF-8 bytes that serves both plain messages and method calls. Plain values go
 * through JSONObject.wrap and become JSON text, and decoding parses any single JSON value. Calls
 * are read as an object with method and args, and results go back as JSON arrays: one element for
 * success, three for errors.
 */
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DefaultCodec implements MessageCodec, CallCodec {
   public static final DefaultCodec INSTANCE = new DefaultCodec();

   @Override
   public ByteBuffer encode(Object message) {
      // Null maps to a null buffer and decode maps null back, so an absent message survives a
      // round trip.
      if (message == null) {
         return null;
      }
      Object json = JSONObject.wrap(message);
      // A wrapped String must be quoted, since String.valueOf would emit it as bare text; e.g. hi
      // becomes the four characters "hi".
      String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
      return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
   }

   @Override
   public Object decode(ByteBuffer message) {
      if (message == null) {
         return null;
      }
      // Reading from a duplicate leaves the caller's buffer position untouched, so the same buffer
      // can be decoded again.
      ByteBuffer view = message.duplicate();
      byte[] bytes = new byte[view.remaining()];
      view.get(bytes);
      try {
         Object value = new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
         // JSON null decodes to Java null; malformed text surfaces as IllegalArgumentException.
         return value == JSONObject.NULL ? null : value;
      } catch (JSONException e) {
         throw new IllegalArgumentException("Invalid JSON", e);
      }
   }

   @Override
   public extractor.Holder decodeCall(ByteBuffer call) {
      // The cast throws if the message is not a JSON object; a missing method gives an empty
      // string, and missing or null args both give null.
      JSONObject json = (JSONObject) decode(call);
      Object arguments = json.opt("args");
      return new extractor.Holder(json.optString("method"), arguments == JSONObject.NULL ? null : arguments, 0,
            false);
   }

   @Override
   public ByteBuffer encodeSuccess(Object result) {
      // Success is a one-element array; e.g. the string ready encodes as ["ready"].
      return encode(new JSONArray().put(JSONObject.wrap(result)));
   }

   @Override
   public ByteBuffer encodeError(String code, String message, Object details) {
      return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
   }
}
