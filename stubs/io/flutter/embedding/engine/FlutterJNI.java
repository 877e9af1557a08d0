// Stand-in for the Flutter engine's JNI bridge: keeps the semantics actions sent to the engine.
package io.flutter.embedding.engine;

import io.flutter.view.f_2;
import java.util.ArrayList;

public class FlutterJNI {
   public final ArrayList<Object[]> semanticsActions = new ArrayList<>();

   public void dispatchSemanticsAction(int virtualViewId, f_2 action) {
      dispatchSemanticsAction(virtualViewId, action, null);
   }

   public void dispatchSemanticsAction(int virtualViewId, f_2 action, Object args) {
      semanticsActions.add(new Object[]{virtualViewId, action, args});
   }
}
