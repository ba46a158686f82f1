/*
 * Shows a two-column product grid in a ListView, where each list row is an inner list whose first
 * and second items fill the left and right cells. getView inflates or reuses a row, reads its
 * holder from the view tag, and then fills each cell independently: image, title, progress text
 * and bar, a status label, and a click that opens OneBuyActivity with that item's id. When an
 * item's status is 2 the cell also starts a countdown that switches the cell to its finished look
 * when it ends. Cells whose item is missing or has an empty image URL are hidden.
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
import com.evsavio.appsdk.modle.dubbing.TrainHomeItem;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.anticlock.AnticlockwiseMin;

import java.util.List;

/**
 * Each adapter position is one grid row, not one product, so getCount counts pairs of items.
 */
public class TrainProductAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Outer list holds rows; each inner list holds up to two products, index 0 for the left cell
     * and 1 for the right.
     */
    private List<List<TrainHomeItem.YygBean>> mList;
    private LayoutInflater mInflater;
    /**
     * Display options shared by every image load in both cells, fetched once in the constructor.
     */
    private final DisplayImageOptions imageOptions_film;
    /**
     * Width in pixels used to size each cell to half the screen and each picture to a square-ish
     * height.
     */
    private int mScreenWidth;
    public TrainProductAdapter(Context context,List<List<TrainHomeItem.YygBean>> subList,int screenWidth)
    {
        this.mContext=context;
        this.mList=subList;
        this.mInflater= LayoutInflater.from(context);
        imageOptions_film = ImageOpiton.getFailLoadBG_Reset();
        this.mScreenWidth = screenWidth;
    }

    public List<List<TrainHomeItem.YygBean>> getmList() {
        return mList;
    }

    /**
     * Replaces the row list without calling notifyDataSetChanged, so the caller must refresh the
     * list after setting it.
     */
    public void setmList(List<List<TrainHomeItem.YygBean>> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Counts rows of the outer list; a null list throws here, so the constructor must receive
        // a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single product.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vhGrid;

        // A recycled view without the iv_pic child is treated as foreign to this layout and
        // replaced by a fresh inflation, so the tag cast below only runs on views this adapter
        // built.
        if(convertView==null||convertView.findViewById(R.id.iv_pic)==null)
        {
            convertView = mInflater.inflate(R.layout.product_item_grid, null);
            vhGrid = new ViewHolder(convertView);
            convertView.setTag(vhGrid);
        }
        else {
            vhGrid = (ViewHolder) convertView.getTag();
        }
        // The extra top view shows only above the first row and is hidden on every reused row,
        // because recycled views may carry the earlier state.
        if(position==0)
        {
            vhGrid.view.setVisibility(View.VISIBLE);
        }
        else
        {
            vhGrid.view.setVisibility(View.GONE);
        }

         // The left cell is shown only when the row exists, has at least one item, and that item
         // has an image URL; otherwise the whole left cell is hidden.
         if(mList.get(position)!=null&&mList.get(position).size()>0&&!TextUtil.isEmpty(mList.get(position).get(0).getImg_url()))
         {
             vhGrid.rlOne.setVisibility(View.VISIBLE);
             // Example with a 1080 px screen: the cell becomes 540 px wide, and if 36 dp maps to
             // 108 px the picture height is (1080 - 108) / 2 = 486 px.
             vhGrid.rlOne.getLayoutParams().width = mScreenWidth / 2;
             vhGrid.ivPic.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(mContext,36)) / 2;
             ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg_url(),vhGrid.ivPic,imageOptions_film);
             vhGrid.content.setText(mList.get(position).get(0).getTitle());
             // speed is a string; it is shown as-is in the label and later parsed as an int for
             // the progress bar, so it must hold a plain integer.
             String speed=mList.get(position).get(0).getSpeed();
             vhGrid.tvSpeed.setText("进度 " + speed + "%");
             // The countdown is hidden first so a reused cell does not keep a clock from an
             // earlier item; only the status-2 branch can show it again.
             vhGrid.clockTime.setVisibility(View.GONE);
             // Status 2 shows the pending label in red with a blank button and a countdown; status
             // 1 shows the finished label and result button; any other status shows the join
             // button with no label.
             if(mList.get(position).get(0).getStatus()==2)
             {
                 vhGrid.tvKnow.setText("即将揭晓");
                 vhGrid.tvKnow.setTextColor(Color.parseColor("#ee001d"));
                 vhGrid.button.setText("");
                 //实现倒计时
                 long totalMillis= Long.parseLong( mList.get(position).get(0).getWait_time())- GlobalUtils.getCurrentTimeMillis();
                 // Only a positive remaining time shows the clock; for example 90,500 ms left
                 // gives initTime(90), because the integer division drops the partial second.
                 if(totalMillis>0) {
                     vhGrid.clockTime.initTime(totalMillis/1000);
                     vhGrid.clockTime.setVisibility(View.VISIBLE);
                 }
                 else
                 {
                     vhGrid.clockTime.initTime(0);
                     vhGrid.clockTime.setVisibility(View.GONE);
                 }
                 // The clock is restarted on every bind, including when it was set to zero and
                 // hidden.
                 vhGrid.clockTime.reStart();
                 // When the countdown finishes, the cell switches to the same finished state as
                 // status 1 by hiding the clock and changing the label and button.
                 vhGrid.clockTime.setOnTimeCompleteListener(new AnticlockwiseMin.OnTimeCompleteListener() {
                     @Override
                     public void onTimeComplete() {
                         vhGrid.clockTime.setVisibility(View.GONE);
                         vhGrid.tvKnow.setText("已揭晓");
                         vhGrid.tvKnow.setTextColor(Color.parseColor("#535353"));
                         vhGrid.button.setText("查看结果");
                     }
                 });
             }
             else if(mList.get(position).get(0).getStatus()==1)
             {
                 vhGrid.tvKnow.setText("已揭晓");
                 vhGrid.tvKnow.setTextColor(Color.parseColor("#535353"));
                 vhGrid.button.setText("查看结果");
             }
             else
             {
                 vhGrid.tvKnow.setText("");
                 vhGrid.button.setText("立即参与");
             }
             // Integer.valueOf throws NumberFormatException if speed is null, empty or not an
             // integer, which would fail the whole getView call.
             vhGrid.progressbar.setProgress(Integer.valueOf(speed));
             // The listener reads the item through the current list at click time, so it uses
             // whatever item is at this row's index 0 when the user taps.
             vhGrid.rlOne.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Intent intent= new Intent(mContext,OneBuyActivity.class);
                     // The product id is passed under the key "id" for OneBuyActivity to read.
                     intent.putExtra("id", mList.get(position).get(0).getId());
                     mContext.startActivity(intent);
                 }
             });
         }
        else
         {
             vhGrid.rlOne.setVisibility(View.GONE);
         }
        // The right cell uses the same rules as the left cell but needs at least two items and
        // reads index 1.
        if(mList.get(position)!=null&&mList.get(position).size()>1&&!TextUtil.isEmpty(mList.get(position).get(1).getImg_url()))
        {
            vhGrid.rlTwo.setVisibility(View.VISIBLE);
            vhGrid.rlTwo.getLayoutParams().width = mScreenWidth / 2;
            vhGrid.ivPic1.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(mContext,36)) / 2;
            ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg_url(),vhGrid.ivPic1, imageOptions_film);
            vhGrid.content1.setText(mList.get(position).get(1).getTitle());
            String speed1=mList.get(position).get(1).getSpeed();
            vhGrid.tvSpeed1.setText("进度 " + speed1 + "%");
            vhGrid.clockTime1.setVisibility(View.GONE);
            // The status branches match the left cell, but they drive the second clock and the
            // second label and button.
            if(mList.get(position).get(1).getStatus()==2)
            {
                vhGrid.tvKnow1.setText("即将揭晓");
                vhGrid.tvKnow1.setTextColor(Color.parseColor("#ee001d"));
                vhGrid.button1.setText("");
                //实现倒计时
                long totalMillis= Long.parseLong( mList.get(position).get(1).getWait_time())- GlobalUtils.getCurrentTimeMillis();
                if(totalMillis>0) {
                    vhGrid.clockTime1.initTime(totalMillis/1000);
                    vhGrid.clockTime1.setVisibility(View.VISIBLE);
                }
                else
                {
                    vhGrid.clockTime1.initTime(0);
                    vhGrid.clockTime1.setVisibility(View.GONE);
                }
                vhGrid.clockTime1.reStart();
                // On completion the right cell switches to its finished label and result button.
                vhGrid.clockTime1.setOnTimeCompleteListener(new AnticlockwiseMin.OnTimeCompleteListener() {
                    @Override
                    public void onTimeComplete() {
                        vhGrid.clockTime1.setVisibility(View.GONE);
                        vhGrid.tvKnow1.setText("已揭晓");
                        vhGrid.tvKnow1.setTextColor(Color.parseColor("#535353"));
                        vhGrid.button1.setText("查看结果");
                    }
                });
            }
            else if(mList.get(position).get(1).getStatus()==1)
            {
                vhGrid.tvKnow1.setText("已揭晓");
                vhGrid.tvKnow1.setTextColor(Color.parseColor("#535353"));
                vhGrid.button1.setText("查看结果");
            }
            else
            {
                vhGrid.tvKnow1.setText("");
                vhGrid.button1.setText("立即参与");
            }
            // Same parsing rule as the left cell; the right cell's speed must also be an integer
            // string.
            vhGrid.progressbar1.setProgress(Integer.valueOf(speed1));
            vhGrid.rlTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(mContext,OneBuyActivity.class);
                    intent.putExtra("id",mList.get(position).get(1).getId());
                    mContext.startActivity(intent);
                }
            });
        }
        else
        {
            vhGrid.rlTwo.setVisibility(View.GONE);
        }
        // The same view is returned with both cells updated or hidden, so every visibility flag is
        // reset on each bind.
        return convertView;
    }

    /**
     * Holds the two cells' views so reused rows skip lookups; ButterKnife fills the fields in the
     * constructor through the generated binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_pic) ImageView ivPic;
        @Bind(R.id.content) TextView content;
        @Bind(R.id.tv_speed) TextView tvSpeed;
        @Bind(R.id.tv_know) TextView tvKnow;
        @Bind(R.id.progressbar) ProgressBar progressbar;
        @Bind(R.id.button) TextView button;
        @Bind(R.id.rl_one) LinearLayout rlOne;
        @Bind(R.id.iv_pic1) ImageView ivPic1;
        @Bind(R.id.content1) TextView content1;
        @Bind(R.id.tv_speed1) TextView tvSpeed1;
        @Bind(R.id.tv_know1) TextView tvKnow1;
        @Bind(R.id.progressbar1) ProgressBar progressbar1;
        @Bind(R.id.button1) TextView button1;
        @Bind(R.id.rl_two) LinearLayout rlTwo;
        @Bind(R.id.view)  View view;
        @Bind(R.id.clock_time)
        AnticlockwiseMin clockTime;
        @Bind(R.id.clock_time1)
        AnticlockwiseMin clockTime1;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
