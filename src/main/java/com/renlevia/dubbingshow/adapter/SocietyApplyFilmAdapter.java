/*
 * Feeds a list of NewFilmItem into film_common_new cards that show the cover, play and like
 * counts, author name and head, and title. Tapping a card starts PostChoosePreviewActivity for a
 * result with the item under "newFilmItem" and request code 1037, so the hosting BaseActivity
 * receives the outcome. Card height comes from getImgHeight as 16:9 of half the given width less
 * 1dp. updateData swaps the list and the load-more flag, then redraws.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.NewFilmItem;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.PostChoosePreviewActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SocietyApplyFilmAdapter extends MyBaseAdapter<NewFilmItem> {
    private BaseActivity mContext;
    private final DisplayImageOptions imageOptions_head;
    private final DisplayImageOptions imageOptions_film;
    private boolean isSingleLine;
    private int imgWidth;
    private int imgHeight;
    private String userHeadUrl;
    private String userName;
    private String filmUserId;

    public SocietyApplyFilmAdapter(BaseActivity context, boolean isSingleLine, int imgWidth) {
        super(context);
        this.mContext = context;
        this.isSingleLine = isSingleLine;
        // Card width is half of the passed width after 1dp is removed, using integer division. For
        // example, 720px with 1dp as 2px gives (720 - 2) / 2 = 359px.
        this.imgWidth = (imgWidth - DimenUtil.dip2px(mContext, 1)) / 2;
        this.imageOptions_head = ImageOpiton.getFailLoadBG_Reset();
        this.imageOptions_film = imageOptions_head;
        canLoadMore = true;

    }

    public void setFilmUserId(String filmUserId) {
        this.filmUserId = filmUserId;
    }

    public void setParam(String headurl, String username) {
        this.userHeadUrl = headurl;
        this.userName = username;
    }

    /**
     * The passed list is stored by reference, not copied, and getCount and getItem read it
     * directly.
     */
    public void updateData(List<NewFilmItem> list, boolean canLoadMore) {
        this.mList = list;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewFilmItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewFilmItem item = getItem(position);

        DataViewHolder holder = null;
        // A recycled view is reused only if it contains film_common_container. Otherwise a new
        // layout is inflated and its DataViewHolder is stored as the tag, which the else branch
        // reads back.
        if (convertView == null || convertView.findViewById(R.id.film_common_container) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.film_common_new, null);
            holder = new DataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        RelativeLayout rl = holder.getView(RelativeLayout.class, R.id.rl);
        ImageView item_theme_bg = holder.getView(ImageView.class, R.id.item_theme_bg);
        ImageView filmBg = holder.getView(ImageView.class, R.id.filmBg);
        UserHeadView userHeadView = holder.getView(UserHeadView.class, R.id.userHead);
        View kongbai = holder.getView(View.class, R.id.kongbai);
        TextView title = holder.getView(TextView.class, R.id.title);

        // The frame and the theme background get the same height. With an empty scale this is
        // imgWidth * 9 / 16, so 359 gives 201.
        rl.getLayoutParams().height = getImgHeight("");
        item_theme_bg.getLayoutParams().height = getImgHeight("");

        // The kongbai spacer shows only when is_vip is 0 and is gone for any other value.
        if (item.getIs_vip() == 0) {
            kongbai.setVisibility(View.VISIBLE);
        } else {
            kongbai.setVisibility(View.GONE);
        }
        ImageOpiton.loadRoundImageView(mContext, item.getImg_url(), filmBg, false, 6);
        // Play and like counts are formatted through Util.setGoodCount before display.
        holder.getView(TextView.class, R.id.look).setText(Util.setGoodCount(item.getPlay_count()));
        holder.getView(TextView.class, R.id.like).setText(Util.setGoodCount(item.getGood_count()));
        holder.getView(TextView.class, R.id.userName).setText(item.getUser_name());
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        title.setText(item.getTitle());
        // The listener is set on every bind so the tap sends the item now shown in this recycled
        // view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PostChoosePreviewActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("newFilmItem", item);
                intent.putExtras(mBundle);
                // The host activity must match request code 1037 to pick up the preview result.
                mContext.startActivityForResult(intent, 1037);
            }
        });


        return convertView;
    }

    /**
     * A "w:h" scale gives imgWidth * h / w, so "4:3" with 359 gives 359 * 3 / 4 = 269. An empty
     * scale, or one with no ":", falls back to 16:9. Multiplying before dividing limits integer
     * rounding loss, and a non-numeric part makes parseInt throw NumberFormatException.
     */
    private int getImgHeight(String video_scale) {
        int imgHeight = 0;
        if (!TextUtil.isEmpty(video_scale)) {
            String[] s = video_scale.split(":");
            if (s.length > 1) {
                imgHeight = imgWidth * Integer.parseInt(s[1]) / Integer.parseInt(s[0]);
            } else {
                imgHeight = imgWidth * 9 / 16;
            }
        } else {
            imgHeight = imgWidth * 9 / 16;
        }

        return imgHeight;
    }
}
