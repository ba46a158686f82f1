// Stands in for emojicon's EmojiAdapter (com.rockerhieu.emojicon), which no registry serves.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.Arrays;
import java.util.List;

/** Cells of a grid of emoji, each an EmojiconTextView. */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {
	private final boolean mUseSystemDefault;

	public EmojiAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
		super(context, 0, data);
		mUseSystemDefault = useSystemDefault;
	}

	public EmojiAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
		this(context, Arrays.asList(data), useSystemDefault);
	}

	public EmojiAdapter(Context context, List<Emojicon> data) {
		this(context, data, false);
	}

	public EmojiAdapter(Context context, Emojicon[] data) {
		this(context, data, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiconTextView view;
		if (convertView instanceof EmojiconTextView) {
			view = (EmojiconTextView) convertView;
		} else {
			// Unlike emojicon, which inflates its item layout, this stub builds cells in code:
			// text size 24, height 40 dp, so 80 px at density 2.0.
			view = new EmojiconTextView(getContext());
			view.setUseSystemDefault(mUseSystemDefault);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(24);
			int h = (int) (40 * getContext().getResources().getDisplayMetrics().density);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		}
		Emojicon emoji = getItem(position);
		view.setText(emoji == null ? null : emoji.getEmoji());
		return view;
	}
}
