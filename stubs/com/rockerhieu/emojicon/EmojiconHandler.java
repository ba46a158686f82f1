// Stands in for emojicon's EmojiconHandler (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;

/**
 * Puts an EmojiconSpan over each emoji of a text when the app has a drawable for it, named
 * emoji_&lt;code point in hex&gt; (for example emoji_1f604). Emoji without a drawable stay text and are drawn
 * by the system font.
 */
public final class EmojiconHandler {
	private EmojiconHandler() {
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		addEmojis(context, text, emojiSize, 0, -1, false);
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault) {
		addEmojis(context, text, emojiSize, 0, -1, useSystemDefault);
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize, int index, int length, boolean useSystemDefault) {
		if (useSystemDefault || text == null || context == null) {
			return;
		}
		int textLength = text.length();
		int end = length < 0 || index + length > textLength ? textLength : index + length;
		EmojiconSpan[] old = text.getSpans(index, end, EmojiconSpan.class);
		for (EmojiconSpan span : old) {
			text.removeSpan(span);
		}
		int i = index;
		while (i < end) {
			int cp = Character.codePointAt(text, i);
			int skip = Character.charCount(cp);
			if (cp > 0xff) {
				int icon = context.getResources().getIdentifier("emoji_" + Integer.toHexString(cp), "drawable", context.getPackageName());
				if (icon != 0) {
					text.setSpan(new EmojiconSpan(context, icon, emojiSize), i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += skip;
		}
	}
}
