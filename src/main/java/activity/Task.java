/*
 * Runnable that performs one fixed action chosen by role. Role 29 hands the Typeface in second to
 * the FontCallback in first, so posting it to a Handler delivers the font on that Handler's
 * thread.
 */
package activity;

import android.graphics.Typeface;

public final class Task implements Runnable {
   public final int role;

   private final Object first;

   private final Object second;

   public Task(int role, Object first, Object second) {
      this.role = role;
      this.first = first;
      this.second = second;
   }

   @Override
   public void run() {
      switch (role) {
         case 29:
            ((widget.FontCallback) first).onFontRetrieved((Typeface) second);
            return;
         default:
            // Any other role has no action and fails at once.
            throw new IllegalStateException("No task for role " + role);
      }
   }
}
