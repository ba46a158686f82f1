/*
 * Binds rows of up to three CaricatureSearchItem entries to a three-column grid row, and can add
 * one more row at the end that shows a FooterView. Each outer list entry is one row, and each
 * inner list index 0, 1 and 2 fills the left, middle and right cell. getCount and getView both
 * read mList and canLoadMore, so a change made through the setters shows only when the list view
 * rebinds. getView reuses inflated rows through a ViewHolderGrid tag, then fills or hides each
 * cell on its own. A tap on a cell's picture hands that item to OnEventListener.toPreView.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.caricature.CaricatureSearchItem;

import java.util.List;

public class DiffuseSoundSearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater; // 动态布局映射
    /**
     * Outer index is the display row; inner entries beyond index 2 are never shown. A null inner
     * list gives a row with all three cells hidden.
     */
    private List<List<CaricatureSearchItem>> mList;

    private Context mContext;
    /**
     * When true, getCount adds one trailing footer row. It starts false, so only real rows are
     * counted until a caller turns it on.
     */
    private boolean canLoadMore = false;
    /**
     * Image options built once in the constructor and used for every cover picture in every row.
     */
    private final DisplayImageOptions imageOptions_film;

    // 用来响应事件
    private OnEventListener mListener;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<List<CaricatureSearchItem>> getmList() {
        return mList;
    }

    public void setmList(List<List<CaricatureSearchItem>> mList) {
        // Only the reference is stored; getCount and getView read whatever list this points to at
        // their next call.
        this.mList = mList;
    }

    /**
     * Receives the item whose picture was tapped; onClick calls it with no null check, so the
     * listener passed in must be non-null.
     */
    public interface OnEventListener {
        public void toPreView(CaricatureSearchItem caricatureSearchItem);
    }

    public DiffuseSoundSearchAdapter(Context mContext,
                                     List<List<CaricatureSearchItem>> mSubList, OnEventListener listener) {
        this.mContext = mContext;
        // Stored as given, and it must be non-null because getCount calls size() on it.
        this.mList = mSubList;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(mContext);
    }

    @Override
    public int getCount() {
        // Example: 5 rows with canLoadMore true gives 6, and position 5 becomes the footer.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below mList.size() have a backing entry; the footer position has none.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderGrid vhGrid = null;
        // The last position is the footer only while canLoadMore is true. A new FooterView is
        // built on each call and gets no holder tag.
        if (canLoadMore && (position + 1 == getCount())) {
            convertView = new FooterView(mContext);
            return convertView;
        }
        // A recycled view may be a FooterView, which has no iv_pic1, so this lookup decides
        // whether convertView can be reused as a grid row or a new one must be inflated.
        if (convertView == null
                || convertView.findViewById(R.id.iv_pic1) == null) {// 注意！！R.id.iv_pic1这个易划分模糊
            vhGrid = new ViewHolderGrid();
            convertView = mInflater
                    .inflate(R.layout.cource_item_grid, null);
            vhGrid.iv_pic1 = (ImageView) convertView
                    .findViewById(R.id.iv_pic1);
            vhGrid.iv_pic2 = (ImageView) convertView
                    .findViewById(R.id.iv_pic2);
            vhGrid.iv_pic3 = (ImageView) convertView
                    .findViewById(R.id.iv_pic3);
            vhGrid.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            vhGrid.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            vhGrid.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
            vhGrid.tv_content1 = (TextView) convertView
                    .findViewById(R.id.content1);
            vhGrid.tv_content2 = (TextView) convertView
                    .findViewById(R.id.content2);
            vhGrid.tv_content3 = (TextView) convertView
                    .findViewById(R.id.content3);
            vhGrid.rl1 = (RelativeLayout) convertView
                    .findViewById(R.id.rl1);
            vhGrid.rl2 = (RelativeLayout) convertView
                    .findViewById(R.id.rl2);
            vhGrid.rl3 = (RelativeLayout) convertView
                    .findViewById(R.id.rl3);
            vhGrid.vip1 = (TextView) convertView
                    .findViewById(R.id.vip1);
            vhGrid.vip2 = (TextView) convertView
                    .findViewById(R.id.vip2);
            vhGrid.vip3 = (TextView) convertView
                    .findViewById(R.id.vip3);
            vhGrid.count1 = (TextView) convertView
                    .findViewById(R.id.count1);
            vhGrid.count2 = (TextView) convertView
                    .findViewById(R.id.count2);
            vhGrid.count3 = (TextView) convertView
                    .findViewById(R.id.count3);
            vhGrid.society1 = (TextView) convertView
                    .findViewById(R.id.society1);
            vhGrid.society2 = (TextView) convertView
                    .findViewById(R.id.society2);
            vhGrid.society3 = (TextView) convertView
                    .findViewById(R.id.society3);
            vhGrid.view1 = convertView.findViewById(R.id.view1);
            vhGrid.view2 = convertView.findViewById(R.id.view2);
            vhGrid.view3 = convertView.findViewById(R.id.view3);
            // Storing the holder as the tag lets the else branch skip every findViewById when a
            // grid row is reused.
            convertView.setTag(vhGrid);
        } else {
            vhGrid = (ViewHolderGrid) convertView.getTag();
        }

        // The left cell shows only if the row exists, has an item at index 0, and that item has
        // both an image URL and a title. Both branches set every visibility, since a recycled row
        // still carries the previous row's state.
        if (mList.get(position) != null && mList.get(position).size()>0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(0).getTitle())){
            vhGrid.rl1.setVisibility(View.VISIBLE);
            vhGrid.tv_name1.setVisibility(View.VISIBLE);
            vhGrid.tv_content1.setVisibility(View.VISIBLE);
            vhGrid.view1.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(mList.get(position).get(0).getUnion_name())){
                vhGrid.society1.setText(mList.get(position).get(0).getUnion_name());
                vhGrid.society1.setVisibility(View.VISIBLE);
            }else {
                vhGrid.society1.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.iv_pic1, imageOptions_film);
            vhGrid.tv_name1.setText(mList.get(position).get(0).getTitle());
            vhGrid.tv_content1.setText("更新至" + mList.get(position).get(0).getUpdate_num() + "话");
            // is_new wins over is_end when both are 1. The last branch clears the drawable so a
            // reused view does not keep the old icon.
            if (mList.get(position).get(0).getIs_new() == 1) {//最新
                vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img,0,0,0);
            } else if (mList.get(position).get(0).getIs_end() == 1) {//完结
                vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end,0,0,0);
            }else{
                vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            vhGrid.count1.setVisibility(View.VISIBLE);
            // Below 10000 the count is printed as is. Below 100000000 it is cut to one decimal in
            // units of 万 (10^4), and above that in units of 亿 (10^8). Example: 123456 / 1000 =
            // 123, and 123 / 10f = 12.3, giving "12.3万次播放". It truncates rather than rounds, so
            // 19999 shows as 1.9万.
            String strGoodCount = "";
            if (mList.get(position).get(0).getPlay_count() < 10000) {
                strGoodCount += mList.get(position).get(0).getPlay_count();
            } else if (mList.get(position).get(0).getPlay_count() < 100000000) {
                int temp = mList.get(position).get(0).getPlay_count() / 1000;
                strGoodCount += ((float) temp / 10) + "万";
            } else {
                int temp = mList.get(position).get(0).getPlay_count() / 10000000;
                strGoodCount += ((float) temp / 10) + "亿";
            }
            vhGrid.count1.setText(strGoodCount + "次播放");
            // Set again on every bind so the click uses this row's position. The item is read from
            // mList at tap time, so a list swapped in after binding decides what is passed.
            vhGrid.iv_pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.toPreView(mList.get(position).get(0));
                }
            });
        }else {
            // Hides every view of the cell so a reused row shows nothing left over from an earlier
            // bind.
            vhGrid.view1.setVisibility(View.GONE);
            vhGrid.count1.setVisibility(View.GONE);
            vhGrid.rl1.setVisibility(View.GONE);
            vhGrid.tv_name1.setVisibility(View.GONE);
            vhGrid.tv_content1.setVisibility(View.GONE);
            vhGrid.society1.setVisibility(View.GONE);
        }

        // Same rules and count formatting as the left cell, applied to inner index 1 for the
        // middle cell.
        if (mList.get(position) != null && mList.get(position).size()>1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(1).getTitle())){
            vhGrid.view2.setVisibility(View.VISIBLE);
            vhGrid.rl2.setVisibility(View.VISIBLE);
            vhGrid.tv_name2.setVisibility(View.VISIBLE);
            vhGrid.tv_content2.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(mList.get(position).get(1).getUnion_name())){
                vhGrid.society2.setText(mList.get(position).get(1).getUnion_name());
                vhGrid.society2.setVisibility(View.VISIBLE);
            }else {
                vhGrid.society2.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.iv_pic2, imageOptions_film);
            vhGrid.tv_name2.setText(mList.get(position).get(1).getTitle());
            vhGrid.tv_content2.setText("更新至" + mList.get(position).get(1).getUpdate_num() + "话");
            if (mList.get(position).get(1).getIs_new() == 1) {
                vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img,0,0,0);
            } else if (mList.get(position).get(1).getIs_end() == 1) {
                vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end,0,0,0);
            }else{
                vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            vhGrid.count2.setVisibility(View.VISIBLE);
            String strGoodCount = "";
            if (mList.get(position).get(1).getPlay_count() < 10000) {
                strGoodCount += mList.get(position).get(1).getPlay_count();
            } else if (mList.get(position).get(1).getPlay_count() < 100000000) {
                int temp = mList.get(position).get(1).getPlay_count() / 1000;
                strGoodCount += ((float) temp / 10) + "万";
            } else {
                int temp = mList.get(position).get(1).getPlay_count() / 10000000;
                strGoodCount += ((float) temp / 10) + "亿";
            }
            vhGrid.count2.setText(strGoodCount + "次播放");
            vhGrid.iv_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.toPreView(mList.get(position).get(1));
                }
            });
        }else {
            vhGrid.view2.setVisibility(View.GONE);
            vhGrid.count2.setVisibility(View.GONE);
            vhGrid.rl2.setVisibility(View.GONE);
            vhGrid.tv_name2.setVisibility(View.GONE);
            vhGrid.tv_content2.setVisibility(View.GONE);
            vhGrid.society2.setVisibility(View.GONE);
        }

        // Same rules again for inner index 2, the right cell; a row with fewer than three items
        // leaves this cell hidden.
        if (mList.get(position) != null && mList.get(position).size()>2 && !TextUtil.isEmpty(mList.get(position).get(2).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(2).getTitle())){
            vhGrid.view3.setVisibility(View.VISIBLE);
            vhGrid.rl3.setVisibility(View.VISIBLE);
            vhGrid.tv_name3.setVisibility(View.VISIBLE);
            vhGrid.tv_content3.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(mList.get(position).get(2).getUnion_name())){
                vhGrid.society3.setText(mList.get(position).get(2).getUnion_name());
                vhGrid.society3.setVisibility(View.VISIBLE);
            }else {
                vhGrid.society3.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), vhGrid.iv_pic3, imageOptions_film);
            vhGrid.tv_name3.setText(mList.get(position).get(2).getTitle());
            vhGrid.tv_content3.setText("更新至" + mList.get(position).get(2).getUpdate_num() + "话");
            if (mList.get(position).get(2).getIs_new() == 1) {
                vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img,0,0,0);
            } else if (mList.get(position).get(2).getIs_end() == 1) {
                vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end,0,0,0);
            }else{
                vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            vhGrid.count3.setVisibility(View.VISIBLE);
            String strGoodCount = "";
            if (mList.get(position).get(2).getPlay_count() < 10000) {
                strGoodCount += mList.get(position).get(2).getPlay_count();
            } else if (mList.get(position).get(2).getPlay_count() < 100000000) {
                int temp = mList.get(position).get(2).getPlay_count() / 1000;
                strGoodCount += ((float) temp / 10) + "万";
            } else {
                int temp = mList.get(position).get(2).getPlay_count() / 10000000;
                strGoodCount += ((float) temp / 10) + "亿";
            }
            vhGrid.count3.setText(strGoodCount + "次播放");
            vhGrid.iv_pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.toPreView(mList.get(position).get(2));
                }
            });
        }else {
            vhGrid.view3.setVisibility(View.GONE);
            vhGrid.count3.setVisibility(View.GONE);
            vhGrid.rl3.setVisibility(View.GONE);
            vhGrid.tv_name3.setVisibility(View.GONE);
            vhGrid.tv_content3.setVisibility(View.GONE);
            vhGrid.society3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated grid row. Suffixes 1, 2 and 3 match inner list
     * indexes 0, 1 and 2.
     */
    private static class ViewHolderGrid {
        private ImageView iv_pic1, iv_pic2, iv_pic3;
        private TextView tv_name1, tv_name2, tv_name3, tv_content1, tv_content2,
                tv_content3, vip1, vip2, vip3, count1, count2, count3, society1, society2, society3;
        private RelativeLayout rl1, rl2, rl3;
        private View view1, view2, view3;
    }
}
