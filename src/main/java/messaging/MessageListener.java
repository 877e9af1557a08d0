/*
 * Handles one decoded message and may answer it through the supplied reply callback.
 */
package messaging;

public interface MessageListener {
   void onMessage(Object message, ReplyCallback reply);
}
