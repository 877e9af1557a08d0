/*
 * Holds layout listeners in a copy-on-write list, so iteration sees a stable snapshot while
 * listeners are added or removed.
 */
package windowlayout;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LayoutCallbacks {
   public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
