/*
 * Fills the FlowLayout2 base from a TagAdapter. Each item's view is wrapped in a new TagView, and
 * the whole set is rebuilt when the adapter is set and whenever the adapter reports a change
 * through onChanged. A click on a wrapper goes to the optional tag listener with the wrapper and
 * the item's index.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.adapter.TagAdapter;

/**
 * 标签流式布局：每个标签放在一个 TagView 里，点击时回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout2 implements TagAdapter.OnDataChangedListener {

	private TagAdapter mTagAdapter;
	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setOnDataChangedListener(this);
		// Registers before building, so later data changes also rebuild the tags.
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		// Each rebuild throws away all previous wrappers along with any checked state they held.
		removeAllViews();
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			final TagView container = new TagView(getContext());
			// Lets the item view take the wrapper's pressed and checked states, so its selectors
			// react to the TagView.
			tagView.setDuplicateParentStateEnabled(true);
			// The wrapper takes the item's own layout params, converted for this layout, so
			// margins set on the item apply between tags.
			container.setLayoutParams(tagView.getLayoutParams() != null ? generateLayoutParams(tagView.getLayoutParams())
					: generateDefaultLayoutParams());
			container.addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(container);
			final int position = i;
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
					}
				}
			});
		}
	}

	@Override
	public void onChanged() {
		changeAdapter();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.mOnTagClickListener = listener;
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout2 parent);
	}
}
