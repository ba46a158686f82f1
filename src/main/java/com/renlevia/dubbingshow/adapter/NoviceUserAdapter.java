/*
 * Shows recommended users in a list. Each row has an avatar, a name with a gender icon, the
 * last-active time, today's follow and gift counts, and a follow button. Rows reuse a ViewHolder
 * stored as the view's tag, whose fields ButterKnife fills through the generated binder. Follow
 * taps are not handled here: they go to the OnClickFollowListener along with the item and the
 * button, so the caller performs the request and updates the icon. Tapping elsewhere on the row
 * opens that user's profile.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.novice.NoviceUserItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

public class NoviceUserAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoviceUserItem> itemList;
    private OnClickFollowListener listener;
    /**
     * Read once in the constructor, so rows compare against the user id that was signed in when
     * the adapter was built.
     */
    private int localUserid;

    /**
     * Gender codes matched against getGender in getView.
     */
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl = 2;


    public NoviceUserAdapter(Context context,List<NoviceUserItem> items,OnClickFollowListener listener) {
        this.mContext=context;
        this.itemList=items;
        this.listener=listener;
        localUserid = AppSdk.getInstance().getUserid();

    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public NoviceUserItem getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getItem indexes the list directly, so a position outside its size throws.
        final NoviceUserItem item = getItem(i);

        final ViewHolder holder;
        // Only a fresh inflate creates a holder; recycled rows carry theirs in the tag set here.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_novice_user_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.smallSize);
        holder.userName.setText(GlobalUtils.getString(item.getUser_name()));
        String userActiveTimeStr ="活跃："+DateDistance.getSimpleDistanceTime(mContext, item.getDate());
        holder.userActiveTime.setText(userActiveTimeStr);
        holder.userAgreeFollow.setText("");
        setUserAgreeAndFollowText(holder.userAgreeFollow,item.getFollow_count(),item.getGood_count());


        // The signed-in user sees no follow button on their own entry.
        if (item.getUser_id()!=localUserid){
            setUserRelation(holder.btnUserFollowed, item.getRelation());
            holder.btnUserFollowed.setVisibility(View.VISIBLE);
        }else{
            holder.btnUserFollowed.setVisibility(View.GONE);
        }

        // Gender codes outside 0 to 2 match no case and leave the name's drawables as the recycled
        // row had them.
        switch (item.getGender()){
            case Other:
                holder.userName.setCompoundDrawables(null, null, null, null);
                break;
            case BOY:
                Drawable nav_male = mContext.getResources().getDrawable(R.drawable.novice_icon_man);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size first.
                nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                holder.userName.setCompoundDrawables(null,null,nav_male, null);
                break;
            case Girl:
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.novice_icon_woman);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.userName.setCompoundDrawables(null,null,nav_up, null);
                break;
        }



        final ViewHolder finalViewHolder = holder;
        holder.btnUserFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The relation is read at tap time, not bind time, so a listener that updates the
                // item changes what the next tap does. A value of 3 routes to OnFollowed and any
                // other value to onCancled.
                if (item.getRelation() != 3) {
                    listener.onCancled(item, finalViewHolder.btnUserFollowed);
                }else{
                    listener.OnFollowed(item, finalViewHolder.btnUserFollowed);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,UserActivity.class);
                Bundle bundle = new Bundle();
                // The profile screen receives the user id as a string under the key "uid".
                bundle.putString("uid",""+item.getUser_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    static class  ViewHolder{
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.user_active_time)
        TextView userActiveTime;
        @Bind(R.id.user_agree_follow)
        TextView userAgreeFollow;
        @Bind(R.id.btn_user_followed)
        ImageView btnUserFollowed;


        /**
         * ButterKnife.bind assigns all five views here, so it must run before any field is read.
         */
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }


    }


    // Highlights the follow count and the gift count
    private void setUserAgreeAndFollowText(TextView innerTv,int follow_count,int good_count){
        // For follow_count 5 and good_count 12 this builds 今日已关注5人，已赠送礼物12个. The 5 covers offsets
        // 5 to 6 and the 12 covers offsets 13 to 15.
        SpannableStringBuilder mySpannableStringBuilder = new SpannableStringBuilder();
        String noteatentionStr = "今日已关注";
        mySpannableStringBuilder.append(noteatentionStr);
        int start2 = mySpannableStringBuilder.length();
        String attentionStr = "" + follow_count;
        mySpannableStringBuilder.append(attentionStr);
        int end2 = mySpannableStringBuilder.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text appended right after
        // the number.
        mySpannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorOrange1)),
                start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String userInfoSeverSaidStr = "人，已赠送礼物";
        mySpannableStringBuilder.append(userInfoSeverSaidStr);

        int start3 = mySpannableStringBuilder.length();
        String giftCount = "" + good_count;
        mySpannableStringBuilder.append(giftCount);
        int end3 = mySpannableStringBuilder.length();
        mySpannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorOrange1)),
                start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String giftsNumberStr = "个";
        mySpannableStringBuilder.append(giftsNumberStr);


        innerTv.setText(mySpannableStringBuilder);


    }

    /**
     * Relations 0 and 1 show the following image enabled, 2 shows it disabled so taps are ignored,
     * and 3 shows the followed image. Any other value leaves the image and the enabled state
     * untouched.
     */
    private void setUserRelation(ImageView imageView, int relation) {
        switch (relation) {
            case 0:
            case 1:
                imageView.setImageResource(R.drawable.ds_all_button_following);
                imageView.setEnabled(true);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ds_all_button_following);
                imageView.setEnabled(false);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ds_all_button_followed);
                imageView.setEnabled(true);
                break;
        }
    }


    /**
     * Callbacks receive the row's item and its button view so the caller can change the icon after
     * its request.
     */
    public interface OnClickFollowListener {
        void onCancled(NoviceUserItem item,ImageView imageView);

        void OnFollowed(NoviceUserItem item,ImageView imageView);
    }

}
