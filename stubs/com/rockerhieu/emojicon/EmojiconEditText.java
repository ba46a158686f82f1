// Stands in for emojicon's EmojiconEditText (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that shows typed or inserted emoji through EmojiconHandler. */
public class EmojiconEditText extends EditText {
	private int mEmojiconSize;
	private boolean mUseSystemDefault;

	public EmojiconEditText(Context context) {
		super(context);
		mEmojiconSize = (int) getTextSize();
	}

	/**
	 * Unlike the library, this stub reads no emoji size or system-default attributes from attrs.
	 */
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEmojiconSize = (int) getTextSize();
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mEmojiconSize = (int) getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (mEmojiconSize > 0 && getText() != null) {
			EmojiconHandler.addEmojis(getContext(), getText(), mEmojiconSize, mUseSystemDefault);
		}
	}

	public void setEmojiconSize(int pixels) {
		mEmojiconSize = pixels;
	}

	public void setUseSystemDefault(boolean useSystemDefault) {
		mUseSystemDefault = useSystemDefault;
	}
}
