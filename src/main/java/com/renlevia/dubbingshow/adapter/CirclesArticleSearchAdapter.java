/*
 * Supplies the rows of a list of TopicItem posts, each built from one shared row layout. The
 * constructor keeps the caller's list, or an empty one for null, and picks 3 or 4 image columns
 * from the screen width. getView reuses the row's NormalViewHolder through the view tag. It fills
 * the header, title and content, chooses a media area from the first file's type, and wires click
 * listeners. check splits regular posts from items whose is_top is 2; those show a fixed label
 * instead of a date and route clicks to jumpAdActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.CirclesArticleSearchActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.FileListItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CirclesArticleSearchAdapter extends BaseAdapter {
    /**
     * Cast from the constructor's Context, so it serves both as the target for startActivity and
     * as the subject of the instanceof checks in getView.
     */
    private Activity mContext;
    /**
     * Stored by reference, so getCount and getItem read the caller's list as it is now.
     */
    private List<TopicItem> topicItems;
    private LayoutInflater mInflater;
    private final int Other = 0;
    private final int BOY = 1;
    private final int Girl =  2;

    private int mNumColumns = 3;

    private final int isEssence = 1;

    /**
     * Requires context to be an Activity, otherwise the cast below throws ClassCastException.
     */
    public CirclesArticleSearchAdapter(Context context, List<TopicItem> itemList) {
        this.mContext = (Activity) context;
        if (itemList != null) {
            this.topicItems = itemList;
        } else {
            this.topicItems = new ArrayList<>();
        }
        mInflater = LayoutInflater.from(mContext);
        // init must run before SCREEN_WIDTH_DP is read on the next line.
        PtrLocalDisplay.init(context);
        // Only screens wider than 360 dp get 4 columns: 411 dp gives 4, while exactly 360 dp keeps
        // 3.
        mNumColumns = (PtrLocalDisplay.SCREEN_WIDTH_DP > 360)?4:3;
    }

    @Override
    public int getCount() {
        return topicItems.size();
    }

    @Override
    public TopicItem getItem(int position) {
        return topicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicItem item = getItem(position);

        NormalViewHolder normalViewHolder;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row gets its
        // holder back from the tag. Every view set below must therefore be set on all paths, or
        // the row keeps the previous item's value.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.view_item_circles_detail_normal_articles, null);
            normalViewHolder = new NormalViewHolder(convertView);
            convertView.setTag(normalViewHolder);
        }else{
            normalViewHolder = (NormalViewHolder) convertView.getTag();
        }
        normalViewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.bigSize);
        normalViewHolder.itemArticleTitle.setText(GlobalUtils.getString(item.getTitle()));
        // TextUtils.isEmpty treats both null and "" as empty, so such items hide the content view.
        if (!TextUtils.isEmpty(item.getContent())){
            normalViewHolder.itemArticleContent.setText(GlobalUtils.getString(item.getContent()));
            normalViewHolder.itemArticleContent.setVisibility(View.VISIBLE);
        }else{
            normalViewHolder.itemArticleContent.setVisibility(View.GONE);
        }

        if (isEssence == item.getIs_essence()){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first or nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            normalViewHolder.itemArticleTitle.setCompoundDrawables(drawable, null, null, null);
        }else {
            // Clearing matters for recycled rows that last showed an essence post.
            normalViewHolder.itemArticleTitle.setCompoundDrawables(null, null, null, null);
        }

        // Regular posts get the real gender, a relative date and a visible count. Other items pass
        // gender 0, get a fixed label in place of the date, and hide the count.
        if (check(item)) {
            normalViewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#4A90E2", item.getBadge_url(), item.getCp_value(), 0,
                    Config.screen_width- DensityUtils.dp2px(mContext, 140), item.getUser_gender(), "", 10, false);
            normalViewHolder.itemCirclesDate.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
            normalViewHolder.itemCirclesCommentCount.setText(GlobalUtils.getString(item.getComment_count() + item.getFollow_count()));
            normalViewHolder.itemCirclesCommentCount.setVisibility(View.VISIBLE);
        }else {
            normalViewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#4A90E2", item.getBadge_url(), item.getCp_value(), 0,
                    Config.screen_width- DensityUtils.dp2px(mContext, 140), 0, "", 10, false);
            normalViewHolder.itemCirclesDate.setText("广告");
            normalViewHolder.itemCirclesCommentCount.setVisibility(View.GONE);
        }


        // Replaces any listener left from a recycled row; taps on avatars of items that fail check
        // do nothing.
        normalViewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check(item)) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUser_id() + "");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        final GridView gridView = normalViewHolder.itemArticleImagesGv;
        final TextView voiceLayout = normalViewHolder.itemArticleLayoutSound;
        final FrameLayout videoLayout = normalViewHolder.itemArticlesVideo;
        final ImageView videoImg = normalViewHolder.itemVideoImg;
        final View clickView = normalViewHolder.clickView;
        final List<FileListItem> fileListItems = item.getFile_list();
        // Only the first file decides the media kind. A null or empty list gives 0, otherwise its
        // getType(); a list whose first entry has type 2 shows the video thumbnail even if later
        // entries are images.
        final int fileType = (null == fileListItems || fileListItems.size() <= 0 ? 0 : fileListItems.get(0).getType());
        // Each branch sets all four media views so a recycled row never keeps old media; type 1
        // puts every file of the list into the grid.
        if (1 == fileType) {
            gridView.setAdapter(new CommonBaseAdapter<FileListItem>(mContext, fileListItems, R.layout.view_article_images) {
                @Override
                public void convert(CommonBaseViewHolder helper, FileListItem fileItem, int position) {
                    ImageOpiton.loadImageView(fileItem.getUrl(), (ImageView) helper.getView(R.id.articleImage));
                }
            });
            gridView.setNumColumns(mNumColumns);
            clickView.setVisibility(View.VISIBLE);
            // The click overlay is shown only for image posts; the detail flag is true only when
            // the host is UserActivity.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check(item)) {
                        JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), mContext instanceof UserActivity);
                    } else {
                        JumpUtil.jumpAdActivity(mContext, item.getDate(), null);
                    }
                }
            });
            gridView.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        } else if (2 == fileType) {
            ImageOpiton.loadImageView(fileListItems.get(0).getUrl(), videoImg);
            gridView.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
        } else if (3 == fileType) {
            // Voice rows show the first file's getDate() followed by two apostrophes, so 15
            // becomes 15''.
            voiceLayout.setText(fileListItems.get(0).getDate() + "\'\'");
            gridView.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        // Row clicks are wired only inside CirclesArticleSearchActivity, and they open the detail
        // with the flag false.
        if (mContext instanceof CirclesArticleSearchActivity) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check(item)) {
                        JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), false);
                    } else {
                        JumpUtil.jumpAdActivity(mContext, item.getDate(), null);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * True for any non-null item whose getIs_top() is not 2; a null item returns false.
     */
    private boolean check(TopicItem item) {
        return null != item && 2 != item.getIs_top();
    }

    static class NormalViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.item_circles_date)
        TextView itemCirclesDate;
        @Bind(R.id.item_circles_comment_count)
        TextView itemCirclesCommentCount;
        @Bind(R.id.item_article_title)
        TextView itemArticleTitle;
        @Bind(R.id.item_article_content)
        TextView itemArticleContent;
        @Bind(R.id.item_article_images_gv)
        GridView itemArticleImagesGv;
        @Bind(R.id.clickView)
        View clickView;
        @Bind(R.id.item_article_layout_sound)
        TextView itemArticleLayoutSound;
        @Bind(R.id.item_articles_video)
        FrameLayout itemArticlesVideo;
        @Bind(R.id.item_video_img)
        ImageView itemVideoImg;

        NormalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
