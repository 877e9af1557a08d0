// Stand-in for the Flutter engine's input connection: the field's text `d` and EditorInfo `e`;
// d(...) moves the selection sideways, e(...) to the start or end of this one-line text, and the
// last editor action is kept.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class c_2 extends BaseInputConnection {
   public final SpannableStringBuilder d = new SpannableStringBuilder();

   public final EditorInfo e;

   public int editorAction = -1;

   public c_2(View view, EditorInfo editorInfo) {
      super(view, true);
      e = editorInfo;
   }

   @Override
   public Editable getEditable() {
      return d;
   }

   public boolean d(boolean left, boolean extend) {
      int end = Selection.getSelectionEnd(d);
      return end >= 0 && move(Math.max(0, Math.min(d.length(), end + (left ? -1 : 1))), extend);
   }

   public boolean e(boolean up, boolean extend) {
      return Selection.getSelectionEnd(d) >= 0 && move(up ? 0 : d.length(), extend);
   }

   private boolean move(int end, boolean extend) {
      int start = Selection.getSelectionStart(d);
      return setSelection(extend ? start : end, end);
   }

   @Override
   public boolean performEditorAction(int editorAction) {
      this.editorAction = editorAction;
      return true;
   }
}
