// Stands in for the StaggeredGridView widget (com.android.grid), which no registry serves.
package com.android.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A grid of columnCount columns with header and footer views. It is a ListView whose rows each hold
 * columnCount cells made by the adapter that the caller sets, so scroll listeners, headers, footers and
 * positions behave as in a list (positions count rows). Cell clicks reach the item click listener with the
 * item's position.
 */
public class StaggeredGridView extends ListView {

	private int mColumnCount = 2;
	private int mItemMargin;
	private ListAdapter mUserAdapter;
	private final RowAdapter mRowAdapter = new RowAdapter();
	private final List<View> mFooters = new ArrayList<View>();
	/** True while ListView itself is at work, which must see the row adapter. */
	private boolean mInternal;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rowsChanged();
		}

		@Override
		public void onInvalidated() {
			mInternal = true;
			try {
				mRowAdapter.notifyDataSetInvalidated();
			} finally {
				mInternal = false;
			}
		}
	};

	/** Per cell: the item view type it was made for, its item position, whether the click listener is ours. */
	private final Map<View, Integer> mCellType = new WeakHashMap<View, Integer>();
	private final Map<View, Integer> mCellPosition = new WeakHashMap<View, Integer>();
	private final Map<View, Boolean> mOwnClick = new WeakHashMap<View, Boolean>();

	private final OnClickListener mCellClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			OnItemClickListener l = getOnItemClickListener();
			Object position = mCellPosition.get(v);
			if (l != null && position instanceof Integer && mUserAdapter != null) {
				int p = (Integer) position;
				l.onItemClick(StaggeredGridView.this, v, p, mUserAdapter.getItemId(p));
			}
		}
	};

	public StaggeredGridView(Context context) {
		super(context);
		init();
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void rowsChanged() {
		mInternal = true;
		try {
			mRowAdapter.notifyDataSetChanged();
		} finally {
			mInternal = false;
		}
	}

	private void init() {
		setDivider(null);
		setDividerHeight(0);
		setSelector(android.R.color.transparent);
	}

	@Override
	protected void layoutChildren() {
		boolean was = mInternal;
		mInternal = true;
		try {
			super.layoutChildren();
		} finally {
			mInternal = was;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean was = mInternal;
		mInternal = true;
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} finally {
			mInternal = was;
		}
	}

	public void setColumnCount(int count) {
		if (count < 1) {
			count = 1;
		}
		if (count != mColumnCount) {
			mColumnCount = count;
			rowsChanged();
		}
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	public void setChildItemMargin(int margin) {
		mItemMargin = margin;
		rowsChanged();
	}

	public int getChildItemMargin() {
		return mItemMargin;
	}

	public void setGridPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	public void resetToTop() {
		setSelection(0);
	}

	public void setFirstVisiblePosition(int position) {
		setSelection(position);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		mInternal = true;
		try {
			super.addHeaderView(v, data, isSelectable);
		} finally {
			mInternal = false;
		}
	}

	@Override
	public boolean removeHeaderView(View v) {
		mInternal = true;
		try {
			return super.removeHeaderView(v);
		} finally {
			mInternal = false;
		}
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		mFooters.add(v);
		mInternal = true;
		try {
			super.addFooterView(v, data, isSelectable);
		} finally {
			mInternal = false;
		}
	}

	@Override
	public boolean removeFooterView(View v) {
		mFooters.remove(v);
		mInternal = true;
		try {
			return super.removeFooterView(v);
		} finally {
			mInternal = false;
		}
	}

	/** Removes every footer view that was added. */
	public void removeFooterView() {
		for (View v : new ArrayList<View>(mFooters)) {
			removeFooterView(v);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mUserAdapter != null) {
			mUserAdapter.unregisterDataSetObserver(mObserver);
		}
		mUserAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mInternal = true;
		try {
			super.setAdapter(adapter == null ? null : mRowAdapter);
		} finally {
			mInternal = false;
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		rowsChanged();
	}

	/** The adapter that the caller set, not the rows made of it (ListView's own work sees the rows). */
	@Override
	public ListAdapter getAdapter() {
		return mInternal ? super.getAdapter() : mUserAdapter;
	}

	private final class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mUserAdapter == null) {
				return 0;
			}
			return (mUserAdapter.getCount() + mColumnCount - 1) / mColumnCount;
		}

		@Override
		public Object getItem(int row) {
			return mUserAdapter.getItem(row * mColumnCount);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mColumnCount) {
				rowView = (LinearLayout) convertView;
			} else {
				rowView = new LinearLayout(parent.getContext());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < mColumnCount; i++) {
					rowView.addView(new View(parent.getContext()), cellParams());
				}
			}
			int count = mUserAdapter.getCount();
			// Every cell in a row shares the row's height in this stub, unlike a staggered grid,
			// which places each item under the column that ends highest, so its columns differ in
			// length.
			for (int col = 0; col < mColumnCount; col++) {
				int position = row * mColumnCount + col;
				View old = rowView.getChildAt(col);
				View cell;
				if (position < count) {
					int type = mUserAdapter.getItemViewType(position);
					Object oldType = mCellType.get(old);
					View convert = oldType instanceof Integer && (Integer) oldType == type ? old : null;
					cell = mUserAdapter.getView(position, convert, rowView);
					mCellType.put(cell, type);
					cell.setVisibility(View.VISIBLE);
					mCellPosition.put(cell, position);
					if (getOnItemClickListener() != null && (mOwnClick.containsKey(cell) || !cell.hasOnClickListeners())) {
						mOwnClick.put(cell, Boolean.TRUE);
						cell.setOnClickListener(mCellClick);
					}
				} else {
					cell = mCellType.containsKey(old) ? new View(parent.getContext()) : old;
					cell.setVisibility(View.INVISIBLE);
				}
				if (cell != old) {
					if (cell.getParent() instanceof ViewGroup) {
						((ViewGroup) cell.getParent()).removeView(cell);
					}
					rowView.removeViewAt(col);
					rowView.addView(cell, col, cellParams());
				} else {
					cell.setLayoutParams(cellParams());
				}
			}
			return rowView;
		}

		private LinearLayout.LayoutParams cellParams() {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			lp.setMargins(mItemMargin / 2, mItemMargin / 2, mItemMargin / 2, mItemMargin / 2);
			return lp;
		}
	}
}
