/*
 * Registers four ItemViewDelegates on a TopicListAdapter, one per TopicTypetItem type: search
 * hint, advert, official post and normal post. Each delegate claims items whose getType equals its
 * constant, supplies its own layout and fills it in convert. Official and normal posts share
 * setPostClick, where the tag opens the topic detail and the whole row opens the article detail.
 * Normal posts also show the author, an action button routed through OnEventListener, and at most
 * one media view chosen from the file list.
 */
package com.renlevia.dubbingshow.view.xrecycleview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.adapter.TopicListAdapter;
import com.renlevia.dubbingshow.entity.TopicTypetItem;
import com.renlevia.dubbingshow.fragment.topic.CommonVoiceView;
import com.renlevia.dubbingshow.fragment.topic.TopicFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicImageView;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 话题列表的行样式，首页话题和话题详情共用
 */
public class Utils {
    /**
     * Values of TopicTypetItem.getType. Each value is both the key a delegate is registered under
     * and the test in its isForViewType.
     */
    public static final int TYPE_POST = 1;//普通帖子
    public static final int TYPE_AD = 2; //广告贴
    public static final int TYPE_SEARCH = 3; //搜索贴
    public static final int TYPE_OFFICAL_POST = 4; //官方帖子

    public interface OnEventListener {
        /**
         * 点击帖子右上角的操作按钮
         */
        void showDialog(boolean isAdmin, boolean isMine, TopicTypetItem item);

        /**
         * 未登录时去登录
         */
        void toLogin();
    }

    /**
     * Each call adds all four delegates. context must be an Activity, because the row click casts
     * it. onEventListener must be non-null before a post's action button is tapped.
     */
    public static void setDeledate(TopicListAdapter adapter, final Context context, final OnAudioListener onAudioListener,
                                   final OnEventListener onEventListener) {
        adapter.addItemViewDelegate(TYPE_SEARCH, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_search_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_SEARCH;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem item, int position) {
                TextView tvKeyWordHelp = helper.getView(R.id.tv_key_word_help);
                // Shows the item's keywords as the search hint.
                tvKeyWordHelp.setText(item.getKeywords());
            }
        });

        adapter.addItemViewDelegate(TYPE_AD, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_ad_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_AD;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem item, final int position) {
                final TopicAdItem adItem = item.getTopicAdItem();
                helper.getView(R.id.film2_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty link makes the tap do nothing. Otherwise the link opens in
                        // whatever app handles ACTION_VIEW for that Uri.
                        if (!TextUtil.isEmpty(adItem.getLink_url())) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getLink_url())));
                        }
                    }
                });
            }
        });

        adapter.addItemViewDelegate(TYPE_OFFICAL_POST, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_offical_post_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_OFFICAL_POST;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem item, int position) {
                TextView content = helper.getView(R.id.content);
                TextView tag = helper.getView(R.id.tag);
                CommonTopicBottomView commonTopicBottomView = helper.getView(R.id.common_topic_bottom_view);
                content.setText(item.getTopicOfficalItem().getContent());
                // Both branches set visibility, so a recycled row never keeps a tag from an
                // earlier item. A title shows as # plus the title.
                if (!TextUtil.isEmpty(item.getTopicOfficalItem().getCircle_title())) {
                    tag.setText("#" + item.getTopicOfficalItem().getCircle_title());
                    tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }
                commonTopicBottomView.setPara(item.getTopicOfficalItem());
                setPostClick(context, helper, tag, item.getTopicOfficalItem());
            }
        });

        adapter.addItemViewDelegate(TYPE_POST, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_post_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_POST;
            }

            @Override
            public void convert(ViewHolder helper, final TopicTypetItem item, int position) {
                final TopicPostItem post = item.getTopicPostItem();
                UserHeadView userHeadView = helper.getView(R.id.userHeadView);
                userHeadView.setUserHead(post.getUser_head(), post.getIs_vip(), 0, 35);
                CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
                cpNickNameView.setNickName(post.getUser_name(), TextSizeUtil.topicSize, "#ff6a52", post.getBadge_url(), post.getCp_value(),
                        0, Config.screen_width - DensityUtils.dp2px(context, 140), 0, "", 10, false);
                TextView date = helper.getView(R.id.item_circles_date);
                date.setText(post.getDate());

                ImageView action = helper.getView(R.id.action);
                // A new listener is set on every bind, capturing this post and item, so a recycled
                // row acts on its current data.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int uid = AppSdk.getInstance().getUserid();
                        // A user id of 0 or less sends the user to login instead of opening the
                        // dialog.
                        if (uid <= 0) {
                            onEventListener.toLogin();
                            return;
                        }
                        // 圈主或管理员可以管理帖子
                        boolean isAdmin = ConfigValueUtil.isCircleAdmin || post.getCircle_user_id() == uid;
                        // The second flag is true when the post's author is the same user id. For
                        // example, a circle owner viewing their own post gets both flags true.
                        onEventListener.showDialog(isAdmin, post.getUser_id() == uid, item);
                    }
                });

                TextView content = helper.getView(R.id.content);
                TextView tag = helper.getView(R.id.tag);
                CommonTopicBottomView commonTopicBottomView = helper.getView(R.id.common_topic_bottom_view);
                content.setText(post.getContent());
                if (!TextUtil.isEmpty(post.getCircle_title())) {
                    tag.setText("#" + post.getCircle_title());
                    tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }
                commonTopicBottomView.setPara(post);
                // A TopicPostItem is passed where TopicOfficalItem is declared, so it is that type
                // or a subtype. Both row kinds therefore open the same detail screens.
                setPostClick(context, helper, tag, post);

                TopicFilmView topicFilm = helper.getView(R.id.topic_film);
                TopicImageView topicImg = helper.getView(R.id.topic_img);
                CommonVoiceView topicVoice = helper.getView(R.id.topic_voice);
                // All three media views are hidden first, so a recycled row shows no leftover
                // media.
                topicFilm.setVisibility(View.GONE);
                topicImg.setVisibility(View.GONE);
                topicVoice.setVisibility(View.GONE);
                List<TopicPostItemFile> files = post.getFile_list();
                if (files != null && files.size() > 0) {
                    // m is the topic id modulo 10, passed to the voice and film views.
                    int m = post.getTopic_id() % 10;
                    int type = files.get(0).getType();
                    // 图片加语音(两个文件)按语音显示
                    if (type == 3 || (type == 1 && files.size() == 2 && files.get(1).getType() == 3)) {
                        topicVoice.setPara(post.getTitle(), files, CommonVoiceView.TYPE_TOPIC_LIST, m);
                        // Set on each bind, because the view may be recycled from another row.
                        topicVoice.setOnAudioListener(onAudioListener);
                        topicVoice.setVisibility(View.VISIBLE);
                    } else if (type == 1) {
                        topicImg.setPara(files);
                        topicImg.setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        topicFilm.setPara(files, m);
                        topicFilm.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 点整行进帖子详情，点话题标签进话题详情（官方帖子和普通帖子共用）
     */
    private static void setPostClick(final Context context, ViewHolder helper, TextView tag, final TopicOfficalItem post) {
        // The tag opens TopicDetailActivity with a CirclesItem built from the post's circle id,
        // owner id and title, under the extra circles_detail.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("circles_detail", new CirclesItem(post.getCircle_id(), post.getCircle_user_id(), post.getCircle_title()));
                context.startActivity(intent);
            }
        });
        // A tap elsewhere on the row opens the article detail for the post's circle and topic ids.
        // The cast requires context to be an Activity.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpArticleDetailNew((Activity) context, post.getCircle_id(), post.getTopic_id(), false);
            }
        });
    }
}
