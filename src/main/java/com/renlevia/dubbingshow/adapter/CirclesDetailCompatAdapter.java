/*
 * Supplies the rows of a topic list for a circle detail page, choosing between two row layouts
 * from each topic's is_top value. getItemViewType maps is_top to a row type, and getView inflates
 * or reuses a layout, caches its views in a holder stored as the view tag, then fills it from the
 * TopicItem at that position. Rows show title, author, date, counts, and one media block picked
 * from the first attached file's type. Click handlers are attached on every bind and route by host
 * activity and by whether the topic is an ad (is_top 2).
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.renlevia.dubbingshow.act.circles.CirclesDetailActivity;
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
import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.FileListItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：「圈子详情」页的内容Adapter
 */

public class CirclesDetailCompatAdapter extends BaseAdapter {

    /**
     * Host screen, used for resources, inflation and starting activities; the host class also
     * decides how row clicks are routed.
     */
    private Activity mContext;

    private LayoutInflater mInflater;

    /**
     * Backing list, kept by reference rather than copied, so later changes to the caller's list
     * show up here.
     */
    private List<TopicItem> topicItems;

    private final int hot_type = 1;

    private final int normal_type = 0;

    private final int ad_type = 2;

    private final int Other = 0, BOY = 1, Girl = 2;

    private int mNumColumns = 3;

    /**
     * Compared with getIs_essence(); a match puts the essence icon before the title.
     */
    private final int isEssence = 1;

    /**
     * The context must be an Activity, because it is cast without a check; any other Context fails
     * with ClassCastException.
     */
    public CirclesDetailCompatAdapter(Context context, List<TopicItem> mList) {
        mContext = (Activity) context;
        if (mList != null) {
            this.topicItems = mList;
        } else {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.topicItems = new ArrayList<TopicItem>();
        }
        mInflater = LayoutInflater.from(mContext);
        PtrLocalDisplay.init(context);
        // Image grid column count comes from screen width in dp: a 411dp screen gives 4 columns, a
        // 360dp screen gives 3, since the test is strictly greater than 360.
        mNumColumns = PtrLocalDisplay.SCREEN_WIDTH_DP > 360 ? 4 : 3;
    }

    @Override
    public int getCount() {
        return topicItems.size();
    }

    @Override
    public DataModel getItem(int position) {
        return topicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DataModel dataModel = getItem(position);
        // The cast always holds, because getItem returns elements of the TopicItem list.
        final TopicItem item = (TopicItem) dataModel;

        HotViewHolder hotViewHolder = null;
        NormalViewHolder normalViewHolder = null;
        int itemType = getItemViewType(position);
        // The framework reuses a view per row type, so a reused view carries the holder matching
        // itemType; a view without either holder is inflated fresh.
        if (convertView == null || !(convertView.getTag() instanceof HotViewHolder || convertView.getTag() instanceof NormalViewHolder)) {
            switch (itemType) {
                case hot_type:
                    // Inflating with a null parent drops the layout root's own layout params; the
                    // list supplies defaults.
                    convertView = mInflater.inflate(R.layout.view_item_circles_detail_hot_articles, null);
                    hotViewHolder = new HotViewHolder(convertView);
                    convertView.setTag(hotViewHolder);
                    break;
                case normal_type:
                    convertView = mInflater.inflate(R.layout.view_item_circles_detail_normal_articles_guanggao, null);
                    normalViewHolder = new NormalViewHolder(convertView);
                    convertView.setTag(normalViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (itemType) {
                case hot_type:
                    hotViewHolder = (HotViewHolder) convertView.getTag();
                    break;
                case normal_type:
                    normalViewHolder = (NormalViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (itemType) {
            case hot_type:
                hotViewHolder.hotTopic.setText(item.getTitle());
                // is_new 1 shows the new icon; every other value shows the pinned icon.
                if (item.getIs_new() == 1) {
                    hotViewHolder.hotTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.postings_icon_new, 0, 0, 0);

                } else {
                    hotViewHolder.hotTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_quanzi_icon_zhiding, 0, 0, 0);
                }
                // Listeners are set on every bind because rows are recycled and each closure must
                // capture the current item.
                if (mContext instanceof UserActivity) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), true);
                        }
                    });
                } else if (mContext instanceof CirclesDetailActivity) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getIs_top() != 2) {
                                ((CirclesDetailActivity) mContext).startArticleDetail(item);
                            } else {
                                JumpUtil.jumpAdActivity(mContext, item.getDate(), "");
                            }
                        }
                    });
                }
                break;
            case normal_type:
                normalViewHolder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.bigSize);
                // Shows the sum of two counts, e.g. 3 comments and 2 follows display as 5.
                normalViewHolder.itemCirclesCommentCount.setText(GlobalUtils.getString(item.getComment_count() + item.getFollow_count()));
                normalViewHolder.itemArticleTitle.setText(GlobalUtils.getString(item.getTitle()));
                // Empty or null content hides the body line entirely rather than leaving a blank
                // gap.
                if (!TextUtils.isEmpty(item.getContent())) {
                    normalViewHolder.itemArticleContent.setText(GlobalUtils.getString(item.getContent()));
                    normalViewHolder.itemArticleContent.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.itemArticleContent.setVisibility(View.GONE);
                }

                if (isEssence == item.getIs_essence()) {
                    Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                    // setCompoundDrawables draws nothing without bounds, so bounds are set from
                    // the drawable's minimum size first.
                    mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                    normalViewHolder.itemArticleTitle.setCompoundDrawables(mDrawable, null, null, null);
                } else {
                    // Clearing is needed because a recycled row may still show the essence icon
                    // from an earlier item.
                    normalViewHolder.itemArticleTitle.setCompoundDrawables(null, null, null, null);
                }

                // Ads replace the relative date with a fixed label, hide the count, and pass 0
                // instead of the user's gender to the nickname view; both branches cap the name
                // width at screen width minus 140dp.
                if (item.getIs_top() == 2) {
                    normalViewHolder.itemCirclesDate.setText("广告");
                    normalViewHolder.itemCirclesCommentCount.setVisibility(View.GONE);
                    normalViewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#4A90E2", item.getBadge_url(), item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 140), 0, "", 10, false);
                } else {
                    normalViewHolder.itemCirclesCommentCount.setVisibility(View.VISIBLE);
                    normalViewHolder.itemCirclesDate.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
                    normalViewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.biggerSize, "#4A90E2", item.getBadge_url(), item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 140), item.getUser_gender(), "", 10, false);
                }

                final GridView gridView = normalViewHolder.itemArticleImagesGv;
                final TextView mTextView = normalViewHolder.itemArticleLayoutSound;
                final FrameLayout mFramLayout = normalViewHolder.itemArticlesVideo;
                final ImageView mVideo = normalViewHolder.itemVideoImg;
                final View clickView = normalViewHolder.clickView;
                final List<FileListItem> fileList = item.getFile_list();
                // Media type is read only from the first file; no files leave type 0, which hides
                // every media block.
                int type = 0;
                if (fileList != null && fileList.size() > 0) {
                    FileListItem file = fileList.get(0);
                    type = file.getType();
                }
                // Type 1 fills the grid with one image per file, loaded into the articleImage view
                // of each cell.
                if (type == 1) {
                    gridView.setAdapter(new CommonBaseAdapter<FileListItem>(mContext, fileList, R.layout.view_article_images) {
                        @Override
                        public void convert(CommonBaseViewHolder helper, FileListItem item, int pos) {
                            ImageOpiton.loadImageView(item.getUrl(), (ImageView) helper.getView(R.id.articleImage));

                        }
                    });
                    gridView.setNumColumns(mNumColumns);
                    // The click overlay is shown only alongside the image grid; ads go to the ad
                    // page, other topics to article detail, with the last flag true only when
                    // hosted by UserActivity.
                    clickView.setVisibility(View.VISIBLE);
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getIs_top() == 2) {
                                JumpUtil.jumpAdActivity(mContext,item.getDate(),"");
                            } else {
                                JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), mContext instanceof UserActivity);
                            }
                        }
                    });
                    gridView.setVisibility(View.VISIBLE);
                    mTextView.setVisibility(View.GONE);
                    mFramLayout.setVisibility(View.GONE);
                } else if (type == 2) {
                    // Type 2 loads the first file's URL into the video thumbnail and shows only
                    // the video frame.
                    ImageOpiton.loadImageView(fileList.get(0).getUrl(), mVideo);
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    mFramLayout.setVisibility(View.VISIBLE);
                    mTextView.setVisibility(View.GONE);
                } else if (type == 3) {
                    // Type 3 shows the first file's getDate value followed by two apostrophes in
                    // the sound label, e.g. 15 becomes 15''.
                    mTextView.setText(fileList.get(0).getDate() + "''");
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    mFramLayout.setVisibility(View.GONE);
                    mTextView.setVisibility(View.VISIBLE);

                } else {
                    gridView.setVisibility(View.GONE);
                    clickView.setVisibility(View.GONE);
                    mFramLayout.setVisibility(View.GONE);
                    mTextView.setVisibility(View.GONE);
                }
                // Tapping the avatar opens the ad page for ads; otherwise it opens UserActivity
                // with the user id passed as a string extra under "uid".
                normalViewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIs_top() == 2) {
                            JumpUtil.jumpAdActivity(mContext,item.getDate(),"");
                        } else {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", "" + item.getUser_id());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Row clicks in UserActivity always open article detail with the flag true; in
                // CirclesDetailActivity non-ads go through startArticleDetail and ads open the ad
                // page.
                if (mContext instanceof UserActivity) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpArticleDetail(mContext, item.getCircle_id(), item.getTopic_id(), true);
                        }
                    });
                } else if (mContext instanceof CirclesDetailActivity) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getIs_top() != 2) {
                                ((CirclesDetailActivity) mContext).startArticleDetail(item);
                            } else {
                                Log.e("banner click", "Click");
                                JumpUtil.jumpAdActivity(mContext,item.getDate(),"");
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Normal (0) and ad (2) posts share the normal layout; every other value uses the hot layout.
     */
    @Override
    public int getItemViewType(int position) {
        // The result is always 0 or 1, e.g. is_top 2 maps to 0 and is_top 5 maps to 1.
        int type = topicItems.get(position).getIs_top();
        switch (type) {
            case 0:
                return normal_type;
            case 1:
                return hot_type;
            case 2:
                return normal_type;
            default:
                return hot_type;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Five type slots are declared; the values from getItemViewType, 0 and 1, both fall inside
        // that range, as the framework requires.
        return 5;
    }

    /**
     * Holds the title view of a hot row, bound once per inflated view so that reuse skips the view
     * lookups.
     */
    static class HotViewHolder {

        @Bind(R.id.hotTopic)
        TextView hotTopic;

        HotViewHolder(View v) {
            // ButterKnife fills the annotated fields from the given view by id; an id missing from
            // the layout fails at bind time.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Caches every view of a normal or ad row, including the media blocks that getView toggles per
     * item.
     */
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
        @Bind(R.id.item_article_layout_sound)
        TextView itemArticleLayoutSound;
        @Bind(R.id.item_articles_video)
        FrameLayout itemArticlesVideo;
        @Bind(R.id.clickView)
        View clickView;
        @Bind(R.id.item_video_img)
        ImageView itemVideoImg;

        NormalViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<TopicItem> getmList() {
        return topicItems;
    }

    /**
     * Swaps the backing list without a null check; shown rows change only once the adapter is
     * notified of the change.
     */
    public void setmList(List<TopicItem> mList) {
        this.topicItems = mList;
    }

}
