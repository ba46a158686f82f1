/*
 * Binds cooperation entries to rows through CommonBaseAdapter's convert callback. Each row shows
 * the uploader's head, name with a gender icon, use count, cover, duration, title, open role and
 * performance level. The head and name open the user's page, and the frame and content areas open
 * a preview screen for a result. The cooperate button hands the item to the host, so mContext must
 * be a SocietyCoorFilmActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.DraftPreviewActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietyCoorFilmActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

public class SocietySquareAdapter extends CommonBaseAdapter<CooperateItem> {


    /**
     * These are gender codes for the switches: 0 clears the icon, 1 shows the male icon and 2
     * shows the female icon. They are final with literal values, which makes them constants that
     * case labels can use. Any other value hits default and leaves the drawables as they were.
     */
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl = 2;

    public SocietySquareAdapter(Context context, List<CooperateItem> mDatas) {
        super(context, mDatas, R.layout.view_item_square_society);
    }

    @Override
    public void convert(final CommonBaseViewHolder helper, final CooperateItem item, int position){

        FrameLayout frame = helper.getView(R.id.frame);
        LinearLayout content = helper.getView(R.id.content);
        PerformLevelSmallView performLevelSmallView = helper.getView(R.id.performLevelSmallView);
        final UserHeadView imgHead = helper.getView(R.id.userHeadView);
        TextView userName = helper.getView(R.id.item_sh_user_name);
        ImageView btnCooperate = helper.getView(R.id.btnCooperate);
        TextView count = helper.getView(R.id.count);

        userName.setText(GlobalUtils.getString(item.getUser_name()));
        // The use count is joined to a fixed suffix, so 12 becomes "12" followed by that suffix.
        count.setText(item.getUse_count()+"次合作");
        imgHead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        switch (item.getUser_gender()) {
            case Other:
                userName.setCompoundDrawables(null, null, null, null);
                break;
            case BOY: {
                Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);
                // setCompoundDrawables draws a drawable within its own bounds, so without
                // setBounds the icon would have zero size and not show.
                nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                userName.setCompoundDrawables(null, null, nav_male, null);//绘制在右边
            }
            break;
            case Girl: {
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                userName.setCompoundDrawables(null, null, nav_up, null);//绘制在右边
            }
            break;
            default:
                break;
        }
        ImageOpiton.loadImageView(item.getImg_url(), (ImageView) helper.getView(R.id.item_sh_cooperate_article_image));
        TextView videoTime = helper.getView(R.id.item_sh_cooperate_article_time);
        if(!TextUtils.isEmpty(item.getVideo_time())){
            videoTime.setVisibility(View.VISIBLE);
            videoTime.setText(GlobalUtils.getString(item.getVideo_time()));
        }else {
            // INVISIBLE keeps the duration's space in the layout, so the row does not shift when
            // there is no duration.
            videoTime.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.item_sh_cooperate_article_title, GlobalUtils.getString(item.getTitle()));

        TextView roleName = helper.getView(R.id.item_sh_cooperate_article_cooperate_gender);
        List<CooperateItem.RolesEntity> roles = item.getRoles();
        // Each role with status 0 overwrites the label, so the last open role in the list is the
        // one shown. If no role is open, the label is left empty.
        roleName.setText("");
        // The icon is cleared as well, so a recycled row shows no icon when no role is open.
        roleName.setCompoundDrawables(null, null, null, null);
        if(roles!=null && roles.size()>0)
        for (CooperateItem.RolesEntity entity:roles) {
            if(entity.getStatus()==0){//空缺角色 需要显示
                roleName.setText("待配："+ GlobalUtils.getString(entity.getName()));
                // An open role whose gender is not 0, 1 or 2 leaves the icon untouched. For
                // example, with open roles of gender 1 and then gender 5, the label names the
                // second role but keeps the male icon from the first.
                switch (entity.getGender()) {
                    case Other:
                        roleName.setCompoundDrawables(null, null, null, null);
                        break;
                    case BOY: {
                        Drawable nav_male = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_men);
                        nav_male.setBounds(0, 0, nav_male.getMinimumWidth(), nav_male.getMinimumHeight());
                        roleName.setCompoundDrawables(null, null, nav_male, null);//绘制在右边
                    }
                    break;
                    case Girl: {
                        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ds_cooperation_icon_wait_women);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        roleName.setCompoundDrawables(null, null, nav_up, null);//绘制在右边
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSpace(item.getUser_id()+"");
            }
        });
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSpace(item.getUser_id() + "");
            }
        });

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPopupVideo(item);
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPopupVideo(item);
            }
        });
        // The context is cast to Activity for the level view.
        performLevelSmallView.toSetText((Activity) mContext, item.getPerform_level(), 1);
        // The click casts mContext to SocietyCoorFilmActivity, so any other host would throw
        // ClassCastException on a tap.
        btnCooperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SocietyCoorFilmActivity)mContext).startCoopera(item,v);
            }
        });
    }

    private void jumpToSpace(String userid) {
        Intent intent = new Intent(mContext, UserActivity.class);
        // The id is put straight on the intent as a string under "uid".
        intent.putExtra("uid", userid);
        mContext.startActivity(intent);

    }

    private void toPopupVideo(CooperateItem item) {
        Intent intent = new Intent(mContext, DraftPreviewActivity.class);
        intent.putExtra("vedioFile", item.getPre_video_url());
        // isSelf is true when the current user id is 0 or matches the uploader's id.
        intent.putExtra("isSelf", AppSdk.getInstance().getUserid() == 0 || AppSdk.getInstance().getUserid() == item.getUser_id());
        intent.putExtra("imgUrl", item.getImg_url());
        intent.putExtra("time", item.getVideo_time());
        // The whole item is passed as an extra, so CooperateItem must be a type that Intent can
        // carry.
        intent.putExtra("item", item);
        ((Activity) mContext).startActivityForResult(intent, Config.REQUEST_COOPERA_IN_PREVIEW);
    }
}
