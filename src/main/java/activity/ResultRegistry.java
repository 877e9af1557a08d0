/*
 * Starts activities for a result through the held Activity. It also carries an insertion-ordered
 * map from key to request code and a list of launched keys for callers to fill.
 */
package activity;

import android.app.Activity;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ResultRegistry {
   public final LinkedHashMap<String, Integer> keyToRequestCode = new LinkedHashMap<>();

   public final ArrayList<String> launchedKeys = new ArrayList<>();

   private final Activity activity;

   public ResultRegistry(Activity activity) {
      this.activity = activity;
   }

   /**
    * The intent comes from the contract and the input, and the same requestCode is reported back
    * to the activity's result callback.
    */
   public void onLaunch(int requestCode, support.Operation contract, Object input) {
      activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
   }
}
