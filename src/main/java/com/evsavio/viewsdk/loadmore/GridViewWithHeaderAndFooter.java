/*
 * Lets a GridView show full-width footer rows after its data by wrapping the caller's adapter.
 * When any footer exists, the wrapper pads the data to whole rows with invisible cells. Each
 * footer then gets one row: its first cell holds the footer inside a layout measured to the grid's
 * width, and its other cells are invisible placeholders. Adding or removing a footer, or a change
 * in the wrapped adapter, calls notifyDataSetChanged on the wrapper so the grid recounts.
 */
package com.evsavio.viewsdk.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以在底部加整行 footer 的 GridView：footer 放在新的一行的第一格，按整个 GridView 的宽度测量，
 * 这一行的其它格留空。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Each footer sits in its own wrapper, in the order added, and that order sets which footer
     * row it takes.
     */
    private ArrayList<FullWidthLayout> mFooters = new ArrayList<FullWidthLayout>();
    private FooterAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works before or after setAdapter, because the wrapper reads this list on every count.
     */
    public void addFooterView(View v) {
        FullWidthLayout layout = new FullWidthLayout(getContext());
        layout.addView(v);
        mFooters.add(layout);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < mFooters.size(); i++) {
            // Matches by identity against each wrapper's only child, so only the first matching
            // footer is removed.
            if (mFooters.get(i).getChildAt(0) == v) {
                // Detaches the view from its wrapper so it can be added elsewhere afterwards.
                mFooters.get(i).removeView(v);
                mFooters.remove(i);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its adapter so its change notifications stop reaching
        // the grid.
        if (mAdapter != null) {
            mAdapter.detach();
        }
        mAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    private int getColumns() {
        // Guards against getNumColumns returning zero or a negative value, which would break the
        // row arithmetic below.
        return Math.max(1, getNumColumns());
    }

    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width instead of the single column width the grid offers; e.g.
            // a 720-pixel grid with 16 pixels of padding on each side measures the footer at 688.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has been measured this width is 0 or less, so the offered spec is
            // kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter mWrapped;
        private final DataSetObserver mObserver;

        FooterAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            wrapped.registerDataSetObserver(mObserver);
        }

        void detach() {
            mWrapped.unregisterDataSetObserver(mObserver);
        }

        /** 数据加上补齐最后一行的空格 */
        private int getDataCellCount() {
            int count = mWrapped.getCount();
            // Rounds up to whole rows only when footers exist; e.g. 7 items in 3 columns gives (7
            // + 2) / 3 * 3 = 9 cells, so footers start on a fresh row.
            return mFooters.isEmpty() ? count : (count + getColumns() - 1) / getColumns() * getColumns();
        }

        @Override
        public int getCount() {
            // Each footer takes a full row; e.g. 9 data cells plus 2 footers in 3 columns gives
            // 15.
            return getDataCellCount() + mFooters.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have no item, so they report null here and -1 as their id.
            return position < mWrapped.getCount() ? mWrapped.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mWrapped.getCount() ? mWrapped.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Padding and footer cells use IGNORE_ITEM_VIEW_TYPE, so the grid never recycles them
            // into data cells.
            return position < mWrapped.getCount() ? mWrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because padding and footer cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mWrapped.getCount() && mWrapped.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mWrapped.getCount()) {
                return mWrapped.getView(position, convertView, parent);
            }
            // E.g. 7 items, 3 columns, 9 data cells: positions 7 and 8 give a negative offset and
            // become placeholders, position 9 gives offset 0 and shows footer 0, and positions 10
            // and 11 are placeholders.
            int footerCell = position - getDataCellCount();
            if (footerCell >= 0 && footerCell % getColumns() == 0) {
                return mFooters.get(footerCell / getColumns());
            }
            // An invisible placeholder keeps its cell in the row's layout but shows nothing.
            View empty = new View(parent.getContext());
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
