// Stand-in for the Flutter view: a View with the engine's messenger and text input, whose key
// events go through the keyboard dispatcher it makes, as the engine's view does.
package keys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class HostView extends View implements KeyboardHost {
   public final io.flutter.plugin.editing.TextInputPlugin textInputPlugin = new io.flutter.plugin.editing.TextInputPlugin();

   public final app.plugin.PluginDispatcher keyboardManager;

   private final engine.EngineMessenger messenger;

   public HostView(Context context, engine.EngineMessenger messenger) {
      super(context);
      this.messenger = messenger;
      keyboardManager = new app.plugin.PluginDispatcher(this);
   }

   public engine.EngineMessenger getBinaryMessenger() {
      return messenger;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      return keyboardManager.handleKeyEvent(event) || super.dispatchKeyEvent(event);
   }
}
