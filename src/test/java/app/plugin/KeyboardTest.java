/*
 * Sends key events to the view's keyboard manager while a one-line field holding "hello" is the
 * text input plugin's connection. It then checks the text and selection, what EngineMessenger
 * recorded as sent, and which events reached the view's own key listener. The constructor wires
 * the field, its selection and the listener, so every test starts from the same state. A test that
 * wants no focused field clears the plugin's connection first.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import engine.EngineMessenger;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import keys.HostView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
   private final EngineMessenger messenger = new EngineMessenger();
   private final HostView view = new HostView(RuntimeEnvironment.getApplication(), messenger);
   private final List<KeyEvent> atRoot = new ArrayList<>();
   private final InputConnectionAdaptor field;

   public KeyboardTest() {
      EditorInfo info = new EditorInfo();
      info.inputType = InputType.TYPE_CLASS_TEXT;
      info.imeOptions = EditorInfo.IME_ACTION_DONE;
      field = new InputConnectionAdaptor(view, info);
      field.editable.append("hello");
      // Anchor 5 and end 2 make a backward selection over "llo". Selection.getSelectionStart
      // reports the anchor, so state() prints 5..2, and tests that expect no edit check for
      // exactly that.
      Selection.setSelection(field.editable, 5, 2);
      view.textInputPlugin.inputConnection = field;
      // atRoot records every event the view's listener receives; the tests expect it to grow only
      // for events that neither the field nor the framework's answer kept.
      view.setOnKeyListener((v, code, event) -> atRoot.add(event));
   }

   private void press(int action, int code, int meta) {
      // Every press must report true from handleKeyEvent, whichever of the field, the framework or
      // the root listener ends up with the event.
      assertTrue(view.keyboardManager.handleKeyEvent(new KeyEvent(0, 0, action, code, 0, meta)));
   }

   private String state() {
      return field.editable + " " + Selection.getSelectionStart(field.editable) + ".." + Selection.getSelectionEnd(field.editable);
   }

   @Test
   public void typingReplacesTheSelection() {
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X, 0);
      // Typing x replaces the selected "llo", leaving "he" plus "x" with the cursor after it at 3;
      // this one press also leaves two entries in EngineMessenger.sent.
      assertEquals("hex 3..3", state());
      assertEquals(2, messenger.sent.size());
   }

   @Test
   public void editingKeys() {
      Selection.setSelection(field.editable, 3);
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0);
      assertEquals("hello 2..2", state());
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
      assertEquals("hello 4..4", state());
      // Shift keeps the start at 4 and moves only the end left, so InputConnectionAdaptor's move
      // gives 4..3 rather than 3..3.
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON);
      assertEquals("hello 4..3", state());
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0);
      // A key-up with no matching key-down leaves the text and selection as they were.
      press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X, 0);
      assertEquals("hello 4..3", state());
      // Enter performs the field's IME_ACTION_DONE, which the adaptor keeps in editorAction; of
      // all six presses only one reaches atRoot.
      assertEquals(EditorInfo.IME_ACTION_DONE, field.editorAction);
      assertEquals(1, atRoot.size());
   }

   @Test
   public void unhandledEventsGoToTheRootViewOnce() {
      // With no input connection the field takes nothing, so x must pass to the root listener
      // exactly once and the text keeps its 5..2 selection.
      view.textInputPlugin.inputConnection = null;
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X, 0);
      assertEquals(KeyEvent.KEYCODE_X, atRoot.get(0).getKeyCode());
      assertEquals(1, atRoot.size());
      assertEquals("hello 5..2", state());
   }

   @Test
   public void handledEventsStay() {
      // Each message now gets a reply encoding handled=true, so the key counts as consumed and
      // reaches neither the field nor the root listener.
      messenger.answer = messaging.DefaultCodec.INSTANCE.encode(Map.of("handled", true));
      press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X, 0);
      assertEquals("hello 5..2", state());
      assertEquals(0, atRoot.size());

      handlers.ResponseCallback callback = new handlers.ResponseCallback(0);
      callback.target = new keys.PendingEvent(view.keyboardManager, null);
      // A ResponseCallback takes one answer; a second respond must throw IllegalStateException.
      callback.respond(true);
      assertThrows(IllegalStateException.class, () -> callback.respond(true));
   }
}
