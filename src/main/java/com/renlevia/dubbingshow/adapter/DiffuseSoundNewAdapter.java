/*
 * Lays out comics in rows of three: each element of the outer list is one row, and its inner list
 * fills three slots from indexes 0, 1 and 2. When canLoadMore is set, getCount adds one extra
 * position and getView returns a FooterView for it. Otherwise getView reuses or inflates a grid
 * row and fills each slot on its own, showing it only when that comic has an image url and a
 * title. Neither setter notifies the list, so a change takes effect at the next getCount/getView
 * pass. Taps on a cover report that comic through OnEventListener.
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
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem;

import java.util.List;

/**
 * 漫剧 首页新增
 */
public class DiffuseSoundNewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Outer index is the row position. Inner items beyond index 2 are never displayed.
     */
    private List<List<CourceHomeListItem.ComicListBean>> mList;
    private LayoutInflater mInflater;
    /**
     * Receives the comic whose cover image was tapped.
     */
    private OnEventListener mListener;
    /**
     * Built once from ImageOpiton and used for all three cover images in every row.
     */
    private final DisplayImageOptions imageOptions_film;
    /**
     * When true, one footer position follows the data rows; false until setCanLoadMore is called.
     */
    private boolean canLoadMore = false;

    public DiffuseSoundNewAdapter(Context mContext, List<List<CourceHomeListItem.ComicListBean>> mSubList, OnEventListener mListener) {
        this.mContext = mContext;
        this.mList = mSubList;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = mListener;
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(mContext);

    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Only stores the flag; the list sees the change when it next queries getCount and getView,
     * for example after notifyDataSetChanged.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public List<List<CourceHomeListItem.ComicListBean>> getmList() {
        return mList;
    }

    /**
     * Swaps the reference without notifying. Cover click handlers read mList when tapped, so they
     * use whichever list is current at that moment.
     */
    public void setmList(List<List<CourceHomeListItem.ComicListBean>> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Example: 5 rows with canLoadMore gives 6 positions, and position 5 is the footer.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the inner list for a row; the footer position counted in getCount has no entry
        // in mList.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The footer is the last position and exists only when canLoadMore is true. A new
        // FooterView is built on every call and is never recycled.
        if (canLoadMore && position + 1 == getCount()) {
            return new FooterView(mContext);
        } else {
            ViewHolderGrid vhGrid;

            // A recycled view is reused only if it contains iv_pic1, meaning it was inflated from
            // the grid layout. Any other view, such as a previous footer, fails this test, and a
            // fresh grid row is inflated in its place.
            if (view != null && view.findViewById(R.id.iv_pic1) != null) {
                vhGrid = (ViewHolderGrid) view.getTag();
            } else {
                vhGrid = new ViewHolderGrid();
                view = mInflater.inflate(R.layout.cource_item_grid, null);
                vhGrid.iv_pic1 = (ImageView) view.findViewById(R.id.iv_pic1);
                vhGrid.iv_pic2 = (ImageView) view.findViewById(R.id.iv_pic2);
                vhGrid.iv_pic3 = (ImageView) view.findViewById(R.id.iv_pic3);
                vhGrid.tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
                vhGrid.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
                vhGrid.tv_name3 = (TextView) view.findViewById(R.id.tv_name3);
                vhGrid.tv_content1 = (TextView) view.findViewById(R.id.content1);
                vhGrid.tv_content2 = (TextView) view.findViewById(R.id.content2);
                vhGrid.tv_content3 = (TextView) view.findViewById(R.id.content3);
                vhGrid.rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
                vhGrid.rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
                vhGrid.rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
                vhGrid.vip1 = (TextView) view.findViewById(R.id.vip1);
                vhGrid.vip2 = (TextView) view.findViewById(R.id.vip2);
                vhGrid.vip3 = (TextView) view.findViewById(R.id.vip3);
                vhGrid.count1 = (TextView) view.findViewById(R.id.count1);
                vhGrid.count2 = (TextView) view.findViewById(R.id.count2);
                vhGrid.count3 = (TextView) view.findViewById(R.id.count3);
                vhGrid.society1 = (TextView) view.findViewById(R.id.society1);
                vhGrid.society2 = (TextView) view.findViewById(R.id.society2);
                vhGrid.society3 = (TextView) view.findViewById(R.id.society3);

                vhGrid.view1 = view.findViewById(R.id.view1);
                vhGrid.view2 = view.findViewById(R.id.view2);
                vhGrid.view3 = view.findViewById(R.id.view3);

                // Storing the holder in the tag lets the next reuse skip every findViewById
                // lookup.
                view.setTag(vhGrid);
            }
            /****************************第一个*************************************************/

            if (mList.get(position) != null && mList.get(position).size() > 0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(0).getTitle())) {
                // Slot 1 needs a non-null row list with at least one item whose image url and
                // title are both non-empty. Otherwise the else branch hides every slot 1 view, so
                // a recycled row never shows stale data.
                vhGrid.rl1.setVisibility(View.VISIBLE);
                vhGrid.tv_name1.setVisibility(View.VISIBLE);
                vhGrid.tv_content1.setVisibility(View.VISIBLE);
                vhGrid.view1.setVisibility(View.VISIBLE);
                // The union name is shown only when it is non-empty; hiding it otherwise keeps an
                // earlier comic's text from showing.
                if (!TextUtil.isEmpty(mList.get(position).get(0).getUnion_name())) {
                    vhGrid.society1.setText(mList.get(position).get(0).getUnion_name());
                    vhGrid.society1.setVisibility(View.VISIBLE);
                } else {
                    vhGrid.society1.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.iv_pic1,
                        imageOptions_film);
                vhGrid.tv_name1.setText(mList.get(position).get(0).getTitle());
                vhGrid.tv_content1.setText("更新至" + mList.get(position).get(0).getUpdate_num() + "话");
                // is_new takes priority over is_end. When neither equals 1, the icon is cleared.
                if (mList.get(position).get(0).getIs_new() == 1) {
                    vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
                } else if (mList.get(position).get(0).getIs_end() == 1) {
                    vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end, 0, 0, 0);
                } else {
                    vhGrid.tv_content1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                vhGrid.count1.setVisibility(View.VISIBLE);
                String strGoodCount;
                // Integer division truncates before the float conversion. 9999 gives "9999".
                // 123456 gives 123 and then "12.3万". 129999 gives "12.9万", not 13.0. 10000 gives
                // "1.0万". 250000000 divided by 10000000 gives 25 and then "2.5亿".
                if (mList.get(position).get(0).getPlay_count() < 10000) {
                    strGoodCount = mList.get(position).get(0).getPlay_count() + "";
                } else if (mList.get(position).get(0).getPlay_count() < 100000000) {
                    int temp = mList.get(position).get(0).getPlay_count() / 1000;
                    strGoodCount = (float) temp / 10 + "万";
                } else {
                    int temp = mList.get(position).get(0).getPlay_count() / 10000000;
                    strGoodCount = (float) temp / 10 + "亿";
                }
                vhGrid.count1.setText(strGoodCount + "次播放");
                // Only the cover image is clickable. The captured position is looked up in mList
                // again at tap time.
                vhGrid.iv_pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.toPreView(mList.get(position).get(0));
                    }
                });
            } else {
                // Clears the whole slot, including count and divider, when the first comic is
                // missing or lacks an image url or title.
                vhGrid.view1.setVisibility(View.GONE);
                vhGrid.count1.setVisibility(View.GONE);
                vhGrid.rl1.setVisibility(View.GONE);
                vhGrid.tv_name1.setVisibility(View.GONE);
                vhGrid.tv_content1.setVisibility(View.GONE);
                vhGrid.society1.setVisibility(View.GONE);
            }
            /****************************第二个*************************************************/
            if (mList.get(position) != null && mList.get(position).size() > 1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(1).getTitle())) {
                // Slot 2 follows the same rules using index 1, which needs at least two items.
                // Slots are checked independently, so a present slot 2 is shown even when slot 1
                // is hidden.
                vhGrid.view2.setVisibility(View.VISIBLE);
                vhGrid.rl2.setVisibility(View.VISIBLE);
                vhGrid.tv_name2.setVisibility(View.VISIBLE);
                vhGrid.tv_content2.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(mList.get(position).get(1).getUnion_name())) {
                    vhGrid.society2.setText(mList.get(position).get(1).getUnion_name());
                    vhGrid.society2.setVisibility(View.VISIBLE);
                } else {
                    vhGrid.society2.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.iv_pic2,
                        imageOptions_film);
                vhGrid.tv_name2.setText(mList.get(position).get(1).getTitle());
                vhGrid.tv_content2.setText("更新至" + mList.get(position).get(1).getUpdate_num() + "话");
                // Same badge priority as slot 1: new before end, otherwise none.
                if (mList.get(position).get(1).getIs_new() == 1) {
                    vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
                } else if (mList.get(position).get(1).getIs_end() == 1) {
                    vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end, 0, 0, 0);
                } else {
                    vhGrid.tv_content2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                vhGrid.count2.setVisibility(View.VISIBLE);
                String strGoodCount;
                // Same truncating format as slot 1; for example, 54321 becomes "5.4万".
                if (mList.get(position).get(1).getPlay_count() < 10000) {
                    strGoodCount = mList.get(position).get(1).getPlay_count() + "";
                } else if (mList.get(position).get(1).getPlay_count() < 100000000) {
                    int temp = mList.get(position).get(1).getPlay_count() / 1000;
                    strGoodCount = (float) temp / 10 + "万";
                } else {
                    int temp = mList.get(position).get(1).getPlay_count() / 10000000;
                    strGoodCount = (float) temp / 10 + "亿";
                }
                vhGrid.count2.setText(strGoodCount + "次播放");
                // Reports the second comic of this row, read from mList at tap time.
                vhGrid.iv_pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.toPreView(mList.get(position).get(1));
                    }
                });
            } else {
                // Hides every slot 2 view so a recycled row never shows a previous comic here.
                vhGrid.view2.setVisibility(View.GONE);
                vhGrid.count2.setVisibility(View.GONE);
                vhGrid.rl2.setVisibility(View.GONE);
                vhGrid.tv_name2.setVisibility(View.GONE);
                vhGrid.tv_content2.setVisibility(View.GONE);
                vhGrid.society2.setVisibility(View.GONE);
            }
            /****************************第三个*************************************************/
            if (mList.get(position) != null && mList.get(position).size() > 2 &&
                    !TextUtil.isEmpty(mList.get(position).get(2).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(2).getTitle())) {
                // Slot 3 uses index 2 and needs at least three items. A row holding two comics
                // therefore shows slots 1 and 2 with slot 3 hidden.
                vhGrid.view3.setVisibility(View.VISIBLE);
                vhGrid.rl3.setVisibility(View.VISIBLE);
                vhGrid.tv_name3.setVisibility(View.VISIBLE);
                vhGrid.tv_content3.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(mList.get(position).get(2).getUnion_name())) {
                    vhGrid.society3.setText(mList.get(position).get(2).getUnion_name());
                    vhGrid.society3.setVisibility(View.VISIBLE);
                } else {
                    vhGrid.society3.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg_url(), vhGrid.iv_pic3,
                        imageOptions_film);
                vhGrid.tv_name3.setText(mList.get(position).get(2).getTitle());
                vhGrid.tv_content3.setText("更新至" + mList.get(position).get(2).getUpdate_num() + "话");
                // Same badge priority as the other slots.
                if (mList.get(position).get(2).getIs_new() == 1) {
                    vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_img, 0, 0, 0);
                } else if (mList.get(position).get(2).getIs_end() == 1) {
                    vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comic_icon_end, 0, 0, 0);
                } else {
                    vhGrid.tv_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                vhGrid.count3.setVisibility(View.VISIBLE);
                String strGoodCount;
                // Same truncating format; for example, 100000000 reaches the 亿 branch, giving 10
                // and then "1.0亿".
                if (mList.get(position).get(2).getPlay_count() < 10000) {
                    strGoodCount = mList.get(position).get(2).getPlay_count() + "";
                } else if (mList.get(position).get(2).getPlay_count() < 100000000) {
                    int temp = mList.get(position).get(2).getPlay_count() / 1000;
                    strGoodCount = (float) temp / 10 + "万";
                } else {
                    int temp = mList.get(position).get(2).getPlay_count() / 10000000;
                    strGoodCount = (float) temp / 10 + "亿";
                }
                vhGrid.count3.setText(strGoodCount + "次播放");
                // Reports the third comic of this row, read from mList at tap time.
                vhGrid.iv_pic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.toPreView(mList.get(position).get(2));
                    }
                });
            } else {
                // Hides every slot 3 view whenever the third comic is absent or incomplete.
                vhGrid.view3.setVisibility(View.GONE);
                vhGrid.count3.setVisibility(View.GONE);
                vhGrid.rl3.setVisibility(View.GONE);
                vhGrid.tv_name3.setVisibility(View.GONE);
                vhGrid.tv_content3.setVisibility(View.GONE);
                vhGrid.society3.setVisibility(View.GONE);
            }
        }
        // Returns the grid row, either recycled or newly inflated, after all three slots are
        // filled.
        return view;
    }

    /**
     * Holds the looked-up views for one grid row. The suffixes 1, 2 and 3 match inner list indexes
     * 0, 1 and 2.
     */
    private static class ViewHolderGrid {
        private ImageView iv_pic1;
        private ImageView iv_pic2;
        private ImageView iv_pic3;
        private TextView tv_name1;
        private TextView tv_name2;
        private TextView tv_name3;
        private TextView tv_content1;
        private TextView tv_content2;
        private TextView tv_content3;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
        private RelativeLayout rl3;
        private TextView vip1;
        private TextView vip2;
        private TextView vip3;
        private TextView count1;
        private TextView count2;
        private TextView count3;
        private TextView society1;
        private TextView society2;
        private TextView society3;
        private View view1;
        private View view2;
        private View view3;
    }

    /**
     * Implemented by the owner to open the comic whose cover was tapped.
     */
    public interface OnEventListener {
        void toPreView(CourceHomeListItem.ComicListBean item);
    }
}
