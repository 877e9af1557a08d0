// Stand-in for the Flutter engine's input connection: the field's text and EditorInfo; a horizontal
// movement moves the selection sideways, a vertical one to the start or end of this one-line text,
// and the last editor action is kept.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class InputConnectionAdaptor extends BaseInputConnection {
   public final SpannableStringBuilder editable = new SpannableStringBuilder();

   public final EditorInfo editorInfo;

   public int editorAction = -1;

   public InputConnectionAdaptor(View view, EditorInfo editorInfo) {
      super(view, true);
      this.editorInfo = editorInfo;
   }

   @Override
   public Editable getEditable() {
      return editable;
   }

   public boolean handleHorizontalMovement(boolean left, boolean extend) {
      int end = Selection.getSelectionEnd(editable);
      // This steps one char, whereas Flutter's adaptor steps over whole emoji and other multi-char
      // clusters.
      return end >= 0 && move(Math.max(0, Math.min(editable.length(), end + (left ? -1 : 1))), extend);
   }

   public boolean handleVerticalMovement(boolean up, boolean extend) {
      return Selection.getSelectionEnd(editable) >= 0 && move(up ? 0 : editable.length(), extend);
   }

   private boolean move(int end, boolean extend) {
      int start = Selection.getSelectionStart(editable);
      return setSelection(extend ? start : end, end);
   }

   @Override
   public boolean performEditorAction(int editorAction) {
      // This only stores the action; Flutter's adaptor sends it to the framework.
      this.editorAction = editorAction;
      return true;
   }
}
