// Stand-in for the Flutter engine's JNI bridge: keeps the semantics actions sent to the engine.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;
import java.util.ArrayList;

public class FlutterJNI {
   public final ArrayList<Object[]> semanticsActions = new ArrayList<>();

   public void dispatchSemanticsAction(int virtualViewId, AccessibilityBridge.Action action) {
      dispatchSemanticsAction(virtualViewId, action, null);
   }

   public void dispatchSemanticsAction(int virtualViewId, AccessibilityBridge.Action action, Object args) {
      // Only recorded; FlutterJNI passes the action on to native code.
      semanticsActions.add(new Object[]{virtualViewId, action, args});
   }
}
