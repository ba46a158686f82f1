// Stands in for emojicon's EmojiconTextView (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that shows emoji through EmojiconHandler. */
public class EmojiconTextView extends TextView {
	private int mEmojiconSize;
	private boolean mUseSystemDefault;

	public EmojiconTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Unlike the library, this stub reads no emoji size or system-default attributes from attrs.
	 */
	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mEmojiconSize = (int) getTextSize();
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null && mEmojiconSize > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiconHandler.addEmojis(getContext(), builder, mEmojiconSize, mUseSystemDefault);
			text = builder;
		}
		super.setText(text, type);
	}

	public void setEmojiconSize(int pixels) {
		mEmojiconSize = pixels;
		setText(getText());
	}

	public void setUseSystemDefault(boolean useSystemDefault) {
		mUseSystemDefault = useSystemDefault;
	}
}
