/*
 * Message listener that answers only in role 17, replying null to every message. The messenger
 * constructor fixes role at 0, and target stays mutable for callers.
 */
package bridge;

public final class Link implements messaging.MessageListener {
   public final int role;

   public final messaging.ChannelMessenger messenger;

   public Object target;

   public Link(int role, Object target) {
      this.role = role;
      this.target = target;
      messenger = null;
   }

   public Link(messaging.ChannelMessenger messenger) {
      role = 0;
      this.messenger = messenger;
   }

   @Override
   public void onMessage(Object message, messaging.ReplyCallback reply) {
      // Every other role, including the messenger form's 0, throws instead of replying.
      if (role != 17) {
         throw new IllegalStateException("Role " + role + " takes no messages");
      }
      reply.reply(null);
   }
}
