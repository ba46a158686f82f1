// Stands in for emojicon's EmojiconSpan (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/** Draws one emoji with the app's drawable at the given size. */
class EmojiconSpan extends DynamicDrawableSpan {
	private final Context context;
	private final int resourceId;
	private final int size;
	private Drawable drawable;

	EmojiconSpan(Context context, int resourceId, int size) {
		super(DynamicDrawableSpan.ALIGN_BASELINE);
		this.context = context;
		this.resourceId = resourceId;
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resourceId);
			drawable.setBounds(0, 0, size, size);
		}
		return drawable;
	}
}
