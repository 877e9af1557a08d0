/*
 * Role-tagged operation whose createIntent returns the input cast to Intent; neither the context
 * nor the role is used.
 */
package support;

import android.content.Context;
import android.content.Intent;

public final class Operation {
   public final int role;

   public Operation(int role) {
      this.role = role;
   }

   public Intent createIntent(Context context, Object input) {
      return (Intent) input;
   }
}
