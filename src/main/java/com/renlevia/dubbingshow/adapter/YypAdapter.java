/*
 * Shows items two to a row. Each adapter position is an inner list whose items at index 0 and 1
 * fill the left (rlOne) and right (rlTwo) halves of one product_item_grid row. getView reuses a
 * row through the ViewHolder kept in its tag. For each half it either hides it or sets the image,
 * title, progress and a status label and button text chosen by the item's status; status 2 also
 * gets a countdown clock. Tapping a half opens OneBuyActivity with that item's id. getCount,
 * getView and the click listeners all read mList, which setmList can replace.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.OneBuyActivity;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.dubbing.DubbingYypItem;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.anticlock.AnticlockwiseMin;

import java.util.List;

public class YypAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Outer list = rows, inner list = the items of one row. Only indexes 0 and 1 are displayed;
     * any further items in an inner list are not shown.
     */
    private List<List<DubbingYypItem>> mList;
    private LayoutInflater mInflater;
    private final DisplayImageOptions imageOptions_film;
    /**
     * Width in pixels, used to size each half and its image.
     */
    private int mScreenWidth;

    public YypAdapter(Context context, List<List<DubbingYypItem>> mSubList, int screenWidth) {
        this.mContext = context;
        this.mList = mSubList;
        this.mInflater = LayoutInflater.from(context);
        // Built once and reused for every image load in getView.
        this.imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
        this.mScreenWidth = screenWidth;
    }

    public List<List<DubbingYypItem>> getmList() {
        return mList;
    }

    /**
     * Swaps the reference only. getCount, and listeners already attached, read the new list from
     * then on.
     */
    public void setmList(List<List<DubbingYypItem>> mList) {
        this.mList = mList;
    }

    /**
     * Counts rows, not items: five items grouped as [2, 2, 1] give 3.
     */
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vhGrid;
        // A recycled view is reused only if it contains iv_pic, meaning it was inflated from
        // product_item_grid and carries a ViewHolder tag. Any other view is replaced by a newly
        // inflated row.
        if (convertView != null && convertView.findViewById(R.id.iv_pic) != null) {
            vhGrid = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.product_item_grid, null);
            vhGrid = new ViewHolder(convertView);
            convertView.setTag(vhGrid);
        }
        // The left half is shown only when the inner list is non-null and non-empty and its first
        // item has a non-empty image url; otherwise it is hidden at the else branch.
        if (mList.get(position) != null && mList.get(position).size() > 0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url())) {
            vhGrid.rlOne.setVisibility(View.VISIBLE);

            vhGrid.rlOne.getLayoutParams().width = mScreenWidth / 2;
            // Example: a screen of 1080 px where 36 dp is 108 px gives a half width of 540 and an
            // image height of (1080 - 108) / 2 = 486.
            vhGrid.ivPic.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(mContext, 36)) / 2;
            ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(), vhGrid.ivPic, imageOptions_film);
            vhGrid.content.setText(mList.get(position).get(0).getTitle());
            // The same string feeds the label and, through Integer.valueOf further down, the
            // progress bar, so a speed that is not an integer string throws NumberFormatException
            // there.
            String speed = mList.get(position).get(0).getSpeed();
            vhGrid.tvSpeed.setText("进度 " + speed + "%");

            // Hidden first so a recycled row never keeps a previous item's countdown; only status
            // 2 with time left turns it back on.
            vhGrid.clockTime.setVisibility(View.GONE);
            if (mList.get(position).get(0).getStatus() == 2) {
                vhGrid.tvKnow.setText("即将揭晓");
                vhGrid.tvKnow.setTextColor(Color.parseColor("#ee001d"));

                vhGrid.button.setText("");
                // wait_time is read as a millisecond timestamp. Example: wait_time 1000090500 and
                // now 1000000000 give 90500 ms, so the clock starts at 90 seconds, the remainder
                // being dropped. A non-numeric wait_time throws NumberFormatException.
                long waitTime = Long.parseLong(mList.get(position).get(0).getWait_time()) - GlobalUtils.getCurrentTimeMillis();
                if (waitTime > 0) {
                    vhGrid.clockTime.initTime(waitTime / 1000);
                    vhGrid.clockTime.setVisibility(View.VISIBLE);
                } else {
                    // A deadline already reached gives a zero, hidden clock; reStart still runs in
                    // both branches.
                    vhGrid.clockTime.initTime(0);
                    vhGrid.clockTime.setVisibility(View.GONE);
                }
                vhGrid.clockTime.reStart();

                final ViewHolder finalVhGrid = vhGrid;
                // Replaces any listener left from an earlier bind. It acts on the holder, not the
                // item, so when the countdown ends it switches whatever this row shows to the
                // revealed texts and color.
                vhGrid.clockTime.setOnTimeCompleteListener(new AnticlockwiseMin.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        finalVhGrid.clockTime.setVisibility(View.GONE);
                        finalVhGrid.tvKnow.setText("已揭晓");
                        finalVhGrid.tvKnow.setTextColor(Color.parseColor("#535353"));
                        finalVhGrid.button.setText("查看结果");
                    }
                });
            } else if (mList.get(position).get(0).getStatus() == 1) {
                vhGrid.tvKnow.setText("已揭晓");
                vhGrid.tvKnow.setTextColor(Color.parseColor("#535353"));
                vhGrid.button.setText("查看结果");
            } else {
                vhGrid.tvKnow.setText("");
                vhGrid.button.setText("立即参与");
            }
            vhGrid.progressbar.setProgress(Integer.valueOf(speed));

            // position is captured, but the item is read from mList at click time, so the id comes
            // from whatever list is current then.
            vhGrid.rlOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OneBuyActivity.class);
                    intent.putExtra("id", mList.get(position).get(0).getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            vhGrid.rlOne.setVisibility(View.GONE);
        }

        // The right half follows the same rules with the item at index 1, so it needs the inner
        // list to hold at least two items.
        if (mList.get(position) != null && mList.get(position).size() > 1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url())) {
            vhGrid.rlTwo.setVisibility(View.VISIBLE);

            vhGrid.rlTwo.getLayoutParams().width = mScreenWidth / 2;
            vhGrid.ivPic1.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(mContext, 36)) / 2;
            ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(), vhGrid.ivPic1, imageOptions_film);
            vhGrid.content1.setText(mList.get(position).get(1).getTitle());
            String speed = mList.get(position).get(1).getSpeed();
            vhGrid.tvSpeed1.setText("进度 " + speed + "%");

            vhGrid.clockTime1.setVisibility(View.GONE);
            if (mList.get(position).get(1).getStatus() == 2) {
                vhGrid.tvKnow1.setText("即将揭晓");
                vhGrid.tvKnow1.setTextColor(Color.parseColor("#ee001d"));

                vhGrid.button1.setText("");
                // Same timestamp arithmetic as the left half, driving clockTime1.
                long waitTime = Long.parseLong(mList.get(position).get(1).getWait_time()) - GlobalUtils.getCurrentTimeMillis();
                if (waitTime > 0) {
                    vhGrid.clockTime1.initTime(waitTime / 1000);
                    vhGrid.clockTime1.setVisibility(View.VISIBLE);
                } else {
                    vhGrid.clockTime1.initTime(0);
                    vhGrid.clockTime1.setVisibility(View.GONE);
                }
                vhGrid.clockTime1.reStart();

                final ViewHolder finalVhGrid = vhGrid;
                vhGrid.clockTime1.setOnTimeCompleteListener(new AnticlockwiseMin.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        finalVhGrid.clockTime1.setVisibility(View.GONE);
                        finalVhGrid.tvKnow1.setText("已揭晓");
                        finalVhGrid.tvKnow1.setTextColor(Color.parseColor("#535353"));
                        finalVhGrid.button1.setText("查看结果");
                    }
                });
            } else if (mList.get(position).get(1).getStatus() == 1) {
                vhGrid.tvKnow1.setText("已揭晓");
                vhGrid.tvKnow1.setTextColor(Color.parseColor("#535353"));
                vhGrid.button1.setText("查看结果");
            } else {
                vhGrid.tvKnow1.setText("");
                vhGrid.button1.setText("立即参与");
            }
            vhGrid.progressbar1.setProgress(Integer.valueOf(speed));
            // Reads index 1 of the current mList at click time, like the left half's listener.
            vhGrid.rlTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OneBuyActivity.class);
                    intent.putExtra("id", mList.get(position).get(1).getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            vhGrid.rlTwo.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Its fields are filled by YypAdapter$ViewHolder$$ViewBinder, which assigns them directly;
     * that is why they are package-private rather than private.
     */
    static class ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.tv_speed)
        TextView tvSpeed;
        @Bind(R.id.tv_know)
        TextView tvKnow;
        @Bind(R.id.progressbar)
        ProgressBar progressbar;
        @Bind(R.id.button)
        TextView button;
        @Bind(R.id.rl_one)
        LinearLayout rlOne;
        @Bind(R.id.iv_pic1)
        ImageView ivPic1;
        @Bind(R.id.content1)
        TextView content1;
        @Bind(R.id.tv_speed1)
        TextView tvSpeed1;
        @Bind(R.id.tv_know1)
        TextView tvKnow1;
        @Bind(R.id.progressbar1)
        ProgressBar progressbar1;
        @Bind(R.id.button1)
        TextView button1;
        @Bind(R.id.rl_two)
        LinearLayout rlTwo;
        @Bind(R.id.view)
        View view;
        @Bind(R.id.clock_time)
        AnticlockwiseMin clockTime;
        @Bind(R.id.clock_time1)
        AnticlockwiseMin clockTime1;

        /**
         * Binds every annotated field from the row; a row missing any of these ids fails here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
