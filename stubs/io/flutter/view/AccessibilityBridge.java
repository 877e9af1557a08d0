// Stand-in for the Flutter engine's accessibility bridge: its semantics actions.
package io.flutter.view;

public class AccessibilityBridge {
   /**
    * There are only three constants and no flag values, while the engine's Action lists every
    * action, each with a bit value.
    */
   public enum Action {
      TAP,
      LONG_PRESS,
      SET_TEXT
   }
}
