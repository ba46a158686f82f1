// Stands in for emojicon's EmojiconsFragment (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;

/** The emoji picker's fragment; the app uses its helpers that type into an EditText. */
public class EmojiconsFragment extends Fragment {

	/** Replaces the selection of the EditText with the emoji (or inserts it at the cursor). */
	public static void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null || emojicon.getEmoji() == null) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
		}
	}

	/** Deletes one character (a whole emoji) before the cursor, as the delete key does. */
	public static void backspace(EditText editText) {
		KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}
}
