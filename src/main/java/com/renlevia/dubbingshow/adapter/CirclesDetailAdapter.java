/*
 * Supplies list rows for a set of circle topics, choosing one of two layouts per position. Pinned
 * topics get a compact title row; other topics get a full row with author, date, counts, title,
 * optional content and one media block. getItemViewType maps each item's is_top value to a row
 * type. getView then either reuses the holder kept in the row's tag or inflates the matching
 * layout with a new holder, and fills it from the TopicItem. The context must be an Activity,
 * because the constructor casts it and later code starts activities and checks which activity
 * hosts the list.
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
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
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

public class CirclesDetailAdapter  extends BaseAdapter {
    /**
     * Held as an Activity for startActivity and for instanceof checks that change click and
     * visibility behaviour on UserActivity and ScrollVideoDetailActivity.
     */
    private Activity mContext;
    private LayoutInflater mInflater;

    private List<TopicItem> topicItems;
    /**
     * These two values are what getItemViewType returns, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private final int hot_type=1;
    private final int normal_type=0;
    private final int Other=0;
    private final int BOY=1;
    private final int Girl=2;

    /**
     * Column count of the image grid. The constructor replaces this default once, so later width
     * changes are not picked up.
     */
    private int mNumColumns=3;
    private final int isEssence=1;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
     * PtrLocalDisplay is initialised here to read the screen width in dp. A 411 dp screen gives 4
     * grid columns, while exactly 360 dp gives 3 because the test is strictly greater.
     */
    public CirclesDetailAdapter(Context context, List<TopicItem> topicItems) {
        this.mContext = (Activity) context;
        if(topicItems!=null) {
            this.topicItems = topicItems;
        }else{
            this.topicItems=new ArrayList();
        }
        mInflater = LayoutInflater.from(mContext);
        PtrLocalDisplay.init(context);
        mNumColumns=PtrLocalDisplay.SCREEN_WIDTH_DP>360?4:3;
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
        // The position itself serves as the id, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicItem item = getItem(position);
        NormalViewHolder normalViewHolder = null;
        HotViewHolder hotViewHolder=null;

        int i = getItemViewType(position);

        // A recycled row is reused only when its tag holds one of the two holders. The cast then
        // follows this position's type, which relies on ListView handing back a row of the same
        // view type.
        if (convertView != null
                && (convertView.getTag() instanceof HotViewHolder||convertView.getTag() instanceof NormalViewHolder)) {
            switch (i){
                case normal_type:
                    normalViewHolder=(NormalViewHolder)convertView.getTag();
                    break;
                case hot_type:
                    hotViewHolder=(HotViewHolder)convertView.getTag();
                    break;
            }
        } else {
            switch (i){
                case normal_type:
                    // Inflated with a null parent, so the root's layout parameters are not
                    // resolved against the list.
                    convertView = mInflater.inflate(R.layout.view_item_circles_detail_normal_articles, null);
                    normalViewHolder = new NormalViewHolder(convertView);
                    convertView.setTag(normalViewHolder);
                    break;
                case hot_type:
                    convertView = mInflater.inflate(R.layout.view_item_circles_detail_hot_articles, null);
                    hotViewHolder = new HotViewHolder(convertView);
                    convertView.setTag(hotViewHolder);
                    break;
            }
        }


        // Only on UserActivity is the holder's view field toggled: hidden for the first row and
        // shown for the rest. Both branches set it, so a recycled row never keeps another
        // position's state.
        if(mContext instanceof UserActivity&&normalViewHolder!=null&&normalViewHolder.view!=null){
            if(position==0){
                normalViewHolder.view.setVisibility(View.GONE);
            }else{
                normalViewHolder.view.setVisibility(View.VISIBLE);
            }
        }

        switch (i){
            case normal_type:{
                normalViewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.bigSize);
                normalViewHolder.itemCirclesDate.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
                normalViewHolder.itemCirclesCommentCount.setText(GlobalUtils.getString(item.getComment_count() + item.getFollow_count()));
                normalViewHolder.itemArticleTitle.setText( GlobalUtils.getString(item.getTitle()));
                // Null or empty content hides the text view. Visibility is set in both branches so
                // a recycled row shows the right state.
                if (!TextUtils.isEmpty(item.getContent())) {
                    normalViewHolder.itemArticleContent.setText(GlobalUtils.getString(item.getContent()));
                    normalViewHolder.itemArticleContent.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.itemArticleContent.setVisibility(View.GONE);
                }
                // setCompoundDrawables draws using the drawable's bounds, so they are first set to
                // its minimum size. The else branch clears any icon a recycled row may still
                // carry.
                if(isEssence==item.getIs_essence()){
                    Drawable drawable=mContext.getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    normalViewHolder.itemArticleTitle.setCompoundDrawables(drawable, null, null, null);
                }else{
                    normalViewHolder.itemArticleTitle.setCompoundDrawables(null, null, null, null);
                }
                // The nickname is limited to Config.screen_width minus 140 dp in pixels. For
                // example, a screen_width of 1080 with dp2px giving 420 leaves 660.
                normalViewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#4A90E2", item.getBadge_url(),
                        item.getCp_value(), 0, Config.screen_width-DensityUtils.dp2px(mContext, 140), 0, "", 10,false);
                // Tapping the head opens UserActivity with the author's id passed as a string
                // under the key uid.
                normalViewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getUser_id() + "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                final GridView gridView = normalViewHolder.itemArticleImagesGv;
                final TextView voiceLayout = normalViewHolder.itemArticleLayoutSound;
                final FrameLayout videoLayout = normalViewHolder.itemArticlesVideo;
                final ImageView videoImg = normalViewHolder.itemVideoImg;
                final View clickView = normalViewHolder.clickView;

                // Only the first attachment's type decides the media block. 1 fills the grid with
                // every attachment's url, 2 loads the first url into the video image, and 3 shows
                // the first attachment's date. A null or empty list yields 0, which hides all of
                // them.
                List<FileListItem> fileListItems = item.getFile_list();
                int type =0;
                if(fileListItems!=null&&fileListItems.size()>0){
                    type= fileListItems.get(0).getType();
                }
                if (type == 1) {
                    // A new grid adapter is built on every bind. Inside convert, the parameter
                    // item shadows the outer topic and refers to one FileListItem.
                    gridView.setAdapter(new CommonBaseAdapter<FileListItem>(mContext, fileListItems, R.layout.view_article_images) {
                        @Override
                        public void convert(CommonBaseViewHolder helper, FileListItem item, int position) {
                            ImageOpiton.loadImageView(item.getUrl(), (ImageView) helper.getView(R.id.articleImage));
                        }
                    });
                    gridView.setNumColumns(mNumColumns);
                    clickView.setVisibility(View.VISIBLE);
                    // The overlay takes taps over the grid and opens the article detail. Its last
                    // argument tells whether the host is UserActivity.
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpArticleDetail(mContext,item.getCircle_id(), item.getTopic_id(), mContext instanceof UserActivity);
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                } else if (type == 2) {
                    ImageOpiton.loadImageView(fileListItems.get(0).getUrl(), videoImg);
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                } else if(type==3){
                    // The first attachment's date is followed by two apostrophes, so a value of 15
                    // shows as 15''.
                    voiceLayout.setText(fileListItems.get(0).getDate() + "''");
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                }else{
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                }


                // The whole row opens the article only on the user page and the video detail page
                if(mContext instanceof UserActivity||mContext instanceof ScrollVideoDetailActivity){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), true);
                        }
                    });
                }
                break;
            }
            case hot_type: {
                hotViewHolder.hotTopic.setText(item.getTitle());
                // is_new of 1 shows the new icon, and any other value shows the pinned icon. The
                // intrinsic-bounds setter needs no setBounds, and each branch replaces the icon
                // left by a recycled row.
                if (item.getIs_new()==1) {
                    hotViewHolder.hotTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.postings_icon_new, 0, 0, 0);
                } else {
                    hotViewHolder.hotTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_quanzi_icon_zhiding, 0, 0, 0);
                }
                break;
            }
        }

        return convertView;
    }

    /**
     * is_top of 0 gives the normal row. 1 and every other value, such as 2 or -1, give the hot
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        TopicItem t= topicItems.get(position);
        int  type=t.getIs_top();
        if(type==1){
            return hot_type;
        }else if(type==0){
            return normal_type;
        }else {
            return hot_type;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is two.
        return 2;
    }

    public List<TopicItem> getmList() {
        return topicItems;
    }

    /**
     * The list is stored as given, without the constructor's null substitution. Nothing here
     * notifies the list view of the change.
     */
    public void setmList(List<TopicItem> mList) {
        this.topicItems = mList;
    }


    static class HotViewHolder {
        @Bind(R.id.hotTopic)
        TextView hotTopic;

        HotViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fields are filled by CirclesDetailAdapter$NormalViewHolder$$ViewBinder and cleared by its
     * unbind. Each id must exist in the inflated normal-row layout, or binding fails.
     */
    static class NormalViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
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
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.view)
        View view;
        NormalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
