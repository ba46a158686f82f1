/*
 * Fills rows of uploaded source videos: a cover image, title with an optional included badge,
 * source line, gender icons and a status area that depends on the transcoding state. convert
 * resets the tip text, play icon and time label on each bind so reused rows do not keep earlier
 * state, and then applies the item's gender and status. A tap on the dubbing area reaches the
 * registered listener only when the item's status is 0.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadSourceAdapter extends CommonBaseAdapter<UpdateSourceItem> {

    /**
     * May be null; clicks are then ignored.
     */
    private IUploadSourceListener listener;

    public void setListener(IUploadSourceListener listener) {
        this.listener = listener;
    }

    public UploadSourceAdapter(Context context, List<UpdateSourceItem> mDatas) {
        super(context, mDatas, R.layout.adapter_upload_source_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final UpdateSourceItem item, int position) {
        ImageView ivSource = (ImageView) helper.getView(R.id.iv_source);
        ImageView ivGirl = (ImageView) helper.getView(R.id.iv_girl);
        ImageView ivBy = (ImageView) helper.getView(R.id.iv_boy);
        ImageView play_icon = (ImageView) helper.getView(R.id.play_icon);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvSourceTitle = (TextView) helper.getView(R.id.tv_source_title);
        TextView tvSourceFrom = (TextView) helper.getView(R.id.tv_source_from);
        LinearLayout source_film_container = (LinearLayout) helper.getView(R.id.source_film_container);
        RelativeLayout dubbingRl = (RelativeLayout) helper.getView(R.id.dubbing);
        TextView textTip = (TextView) helper.getView(R.id.textTip);
        ImageView iv_dub = (ImageView) helper.getView(R.id.iv_dub);

        // Cleared first because only statuses 1 and 2 set a tip, so a reused row would otherwise
        // keep the earlier text.
        textTip.setText("");
        // Gender 0 hides the whole icon container. For any other value both icons are reset to
        // their default images, which undoes the swaps made by cases 3 and 4 on a reused row.
        if (item.getGender() == 0) {
            source_film_container.setVisibility(View.GONE);
        } else {
            source_film_container.setVisibility(View.VISIBLE);
            ivGirl.setImageResource(R.drawable.sucaiku_icon_woman);
            ivBy.setImageResource(R.drawable.sucaiku_icon_man);
        }
        // Hidden by default; only status 0 shows the play icon again, and the time label is never
        // shown here.
        play_icon.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(item.getImgurl(), ivSource, ImageOpiton.getFailLoadBG_Reset());

        tvSourceTitle.setText(item.getTitle());
        // An is_check value of 1 puts the included badge to the left of the title; any other value
        // removes the badge.
        if (item.getIs_check() == 1) {
            tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_included_title,0,0,0);
        } else {
            tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // The source line puts the item's from value between a fixed prefix and a string resource.
        tvSourceFrom.setText("来源：《" + item.get_from() + mContext.getResources().getText(R.string.from2));

        // 1 shows only the right icon, 2 only the left icon, 5 both with default images; 3 and 4
        // show two of the same icon by swapping one image; other values hide both.
        switch (item.getGender()) {
            case 1:
                ivBy.setVisibility(View.VISIBLE);
                ivGirl.setVisibility(View.GONE);
                break;
            case 2:
                ivGirl.setVisibility(View.VISIBLE);
                ivBy.setVisibility(View.GONE);
                break;
            // Both icons show, with the left one switched to the man image.
            case 3:
                ivGirl.setVisibility(View.VISIBLE);
                ivBy.setVisibility(View.VISIBLE);
                ivGirl.setImageResource(R.drawable.sucaiku_icon_man);
                break;
            // Both icons show, with the right one switched to the woman image.
            case 4:
                ivGirl.setVisibility(View.VISIBLE);
                ivBy.setVisibility(View.VISIBLE);
                ivBy.setImageResource(R.drawable.sucaiku_icon_woman);
                break;
            case 5:
                ivGirl.setVisibility(View.VISIBLE);
                ivBy.setVisibility(View.VISIBLE);
                break;
            default:
                ivGirl.setVisibility(View.GONE);
                ivBy.setVisibility(View.GONE);
                break;
        }
        // Captured as final so the click listener below compares the status as it was at bind
        // time.
        final int status = item.getStatus();
        switch (status) {
            // Status 0 shows the play icon and picks the dub button for type 0 or the other icon
            // for any other type; statuses 1 and 2 set a tip and a matching icon; other values
            // leave the dub icon as it was.
            case 0:
                play_icon.setVisibility(View.VISIBLE);
                if (item.getType() == 0) {
                    iv_dub.setImageResource(R.drawable.space_button_dub);
                } else {
                    iv_dub.setImageResource(R.drawable.space_icon_heyan);
                }
                break;
            case 1:
                textTip.setText("转码中");
                iv_dub.setImageResource(R.drawable.space_icon_compounding);
                break;
            case 2:
                textTip.setText("转码失败");
                iv_dub.setImageResource(R.drawable.space_icon_sad);
                break;
            default:
                break;
        }
        // The listener is replaced on every bind, so a reused row always acts on its current item.
        dubbingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 forwards the click, and only when a listener has been set.
                if (status == 0 && listener != null) {
                    listener.onDubbingClick(item);
                }
            }
        });
    }

    /**
     * Callback for a tap on the dubbing area of a ready item.
     */
    public interface IUploadSourceListener {
        void onDubbingClick(UpdateSourceItem item);
    }
}
