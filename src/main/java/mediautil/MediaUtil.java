/*
 * Static helpers: a ceiling binary search over sorted longs and a handler factory that falls back
 * to the main looper.
 */
package mediautil;

import android.os.Handler;
import android.os.Looper;

public final class MediaUtil {
   private MediaUtil() {
   }

   /**
    * Returns the first index whose value is at least value, or greater than it when not inclusive;
    * e.g. [1,3,3,5] with 3 gives 1 inclusive and 3 exclusive, and array.length if none qualifies.
    */
   public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
      int low = 0;
      int high = array.length;
      while (low < high) {
         int mid = (low + high) >>> 1;
         if (array[mid] < value || (!inclusive && array[mid] == value)) {
            low = mid + 1;
         } else {
            high = mid;
         }
      }
      return low;
   }

   public static Handler createHandler(Handler.Callback callback) {
      // Threads without a looper get the main looper, so a handler can always be built.
      Looper looper = Looper.myLooper();
      return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
   }
}
