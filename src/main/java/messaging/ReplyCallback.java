/*
 * Receives the decoded answer to a message, which may be null.
 */
package messaging;

public interface ReplyCallback {
   void reply(Object reply);
}
