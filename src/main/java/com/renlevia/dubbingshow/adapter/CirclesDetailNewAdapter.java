/*
 * Renders topic posts as rows of an adapter-backed list. Each getView call reuses or inflates a
 * row and fills in the header (avatar, nickname, relative date), the optional text, the circle tag
 * and the bottom bar. It also fills at most one media view, chosen from the type of the first
 * attached file. Clicks are sent to the caller's OnEventListener (a login prompt or an action
 * dialog), to TopicDetailActivity for the tag, or through JumpUtil for the whole row. The list is
 * held by reference and exposed through getmList and setmList, so callers change it in place.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.fragment.topic.CommonVoiceView;
import com.renlevia.dubbingshow.fragment.topic.TopicFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicImageView;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.TopicCotnentTextView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.ArrayList;
import java.util.List;

public class CirclesDetailNewAdapter extends BaseAdapter {
    /**
     * Set from the constructor's context. It is used for dp conversion, date formatting and
     * starting activities from clicks.
     */
    private Activity mContext;
    private List<TopicPostItem> topicItems;
    private LayoutInflater mInflater;
    private OnEventListener onEventListener;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. A null list becomes
     * an empty one, so getCount returns 0 instead of failing. Either listener may be null, because
     * every use checks it first.
     */
    public CirclesDetailNewAdapter(Context context, List<TopicPostItem> mList,
                                   OnEventListener onEventListener, OnAudioListener onAudioListener) {
        mContext = (Activity) context;
        if (mList != null) {
            this.topicItems = mList;
        } else {
            this.topicItems = new ArrayList<TopicPostItem>();
        }
        mInflater = LayoutInflater.from(context);

        this.onEventListener = onEventListener;
        this.onAudioListener = onAudioListener;
    }

    @Override
    public int getCount() {
        return topicItems.size();
    }

    @Override
    public TopicPostItem getItem(int position) {
        return topicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list is
        // reordered or changed.
        return position;
    }

    /**
     * Optional listener handed to the voice view. It stays null when the caller passes none, and
     * then no audio listener is attached.
     */
    private OnAudioListener onAudioListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicPostItem item = getItem(position);
        ViewHolder holder = null;

        // A recycled row is reused only if its tag is this adapter's ViewHolder. Any other tag,
        // such as a row inflated from a different layout, forces a fresh inflate.
        if (convertView == null
                || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = mInflater.inflate(R.layout.view_topic_list_post_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every view whose visibility depends on the item is set explicitly
        // below. This keeps a reused row from showing what the previous item left behind.
        holder.bgVew.setVisibility(View.VISIBLE);
        holder.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), 0, 35);

        // The nickname width is the screen width minus 140dp in pixels. For example, a 1080px
        // screen at density 3 gives 1080 − 420 = 660px.
        holder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.topicSize,
                "#ff6a52", item.getBadge_url(), item.getCp_value(), 0, Config.screen_width - DensityUtils.
                        dp2px(mContext, 140), 0, "", 10, false);

        holder.itemCirclesDate.setText(DateDistance.getSimpleDistanceTime2(mContext, item.getDate()));


        // A new listener is attached on every bind and captures this call's item. A recycled row
        // therefore acts on the post it currently shows.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {

                    // A user counts as logged in when a user object exists and the id is positive.
                    // isMy is true only when that id equals the post author's id. Otherwise the
                    // listener is asked to start a login.
                    if (null != AppSdk.getInstance().getUser() && AppSdk.getInstance().getUserid() > 0) {
                        onEventListener.showDialog(
                                ConfigValueUtil.isCircleAdmin, AppSdk.getInstance()
                                        .getUserid() > 0 && AppSdk.getInstance().getUserid() == item.getUser_id(),
                                item);

                    } else {
                        onEventListener.toLogin();
                    }
                }

            }
        });

        if (!TextUtil.isEmpty(item.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            // Posts of type 3 pass 2 as the second setText argument, and all other types pass 0.
            if (item.getType() == 3) {
                holder.content.setText(item.getContent(), 2, false, null, false);
            } else {
                holder.content.setText(item.getContent(), 0, false, null, false);
            }

        } else {
            holder.content.setVisibility(View.GONE);
        }

        // The tag appears only when the post has a circle title. Its click rebuilds a CirclesItem
        // from the circle id, owner id and title.
        if (!TextUtil.isEmpty(item.getCircle_title())) {
            holder.tag.setText(item.getCircle_title());
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CirclesItem circlesItem = new CirclesItem(item.getCircle_id(), item.getCircle_user_id(), item.getCircle_title());
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    Bundle data = new Bundle();
                    // TopicDetailActivity receives the circle under the key "circles_detail", so
                    // both sides must use the same key.
                    data.putSerializable("circles_detail", circlesItem);
                    intent.putExtras(data);
                    mContext.startActivity(intent);

                }
            });
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        // The bottom bar is filled from the whole item. Only login requests come back out of it,
        // through the listener below.
        holder.commonTopicBottomView.setPara(item);

        holder.commonTopicBottomView.setOnEventListener(new CommonTopicBottomView.OnEventListener() {
            @Override
            public void toLogin() {
                if (onEventListener != null) {
                    onEventListener.toLogin();
                }

            }
        });


        // The first file's type picks which one of the three media views is shown, and the other
        // two are hidden.
        if (item.getFile_list().size() > 0) {
            // last digit of the topic id
            String circleIndex = "0";
            if (item.getTopic_id() > 0) {
                String circle_text = String.valueOf(item.getTopic_id());
                circleIndex = circle_text.substring(circle_text.length() - 1, circle_text.length());
            }

            // An image as the first file shows the voice view only when there are exactly two
            // files and the second is audio (type 3). Any other image set goes to the image view.
            if (item.getFile_list().get(0).getType() == 1) {
                if (item.getFile_list().size() == 2 && item.getFile_list().get(1).getType() == 3) {
                    holder.topicVoice.setPara(item.getTitle(), item.getFile_list(), 1, Integer.valueOf(circleIndex).intValue());
                    holder.topicVoice.setVisibility(View.VISIBLE);
                    // The audio listener is attached only when one was supplied.
                    if (null != onAudioListener) {
                        holder.topicVoice.setOnAudioListener(onAudioListener);
                    }
                    holder.topicImg.setVisibility(View.GONE);
                    holder.topicFilm.setVisibility(View.GONE);
                } else {
                    holder.topicImg.setPara(item.getFile_list());
                    holder.topicImg.setVisibility(View.VISIBLE);
                    holder.topicVoice.setVisibility(View.GONE);
                    holder.topicFilm.setVisibility(View.GONE);
                }

            } else if (item.getFile_list().get(0).getType() == 3) {
                holder.topicVoice.setPara(item.getTitle(), item.getFile_list(), 1, Integer.valueOf(circleIndex).intValue());
                holder.topicVoice.setVisibility(View.VISIBLE);
                if (null != onAudioListener) {
                    holder.topicVoice.setOnAudioListener(onAudioListener);
                }
                holder.topicImg.setVisibility(View.GONE);
                holder.topicFilm.setVisibility(View.GONE);
            } else if (item.getFile_list().get(0).getType() == 2) {

                holder.topicFilm.setPara(item.getFile_list(), Integer.valueOf(circleIndex).intValue());
                holder.topicFilm.setVisibility(View.VISIBLE);
                holder.topicVoice.setVisibility(View.GONE);
                holder.topicImg.setVisibility(View.GONE);

            }
        } else {
            holder.topicFilm.setVisibility(View.GONE);
            holder.topicVoice.setVisibility(View.GONE);
            holder.topicImg.setVisibility(View.GONE);

        }

        // Clicking anywhere else on the row opens the article detail for this post's circle id and
        // topic id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpArticleDetailNew(mContext, item.getCircle_id(), item.getTopic_id(), false);
            }
        });

        return convertView;
    }

    /**
     * Returns the list the adapter draws from, not a copy, so edits made through it change what
     * the next getView shows.
     */
    public List<TopicPostItem> getmList() {
        return topicItems;
    }

    /**
     * Only replaces the reference. The list is not redrawn until the caller notifies the adapter.
     */
    public void setmList(List<TopicPostItem> list) {
        this.topicItems = list;
    }

    /**
     * The generated ViewBinder fills these package-visible fields when the constructor calls
     * ButterKnife.bind. Each id must exist in view_topic_list_post_item.
     */
    static class ViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.item_circles_article_user_name_layout)
        LinearLayout itemCirclesArticleUserNameLayout;
        @Bind(R.id.action)
        ImageView action;
        @Bind(R.id.item_circles_date)
        TextView itemCirclesDate;
        @Bind(R.id.top_container)
        LinearLayout topContainer;
        @Bind(R.id.content)
        TopicCotnentTextView content;
        @Bind(R.id.topic_film)
        TopicFilmView topicFilm;
        @Bind(R.id.topic_img)
        TopicImageView topicImg;
        @Bind(R.id.topic_voice)
        CommonVoiceView topicVoice;
        @Bind(R.id.tag)
        TextView tag;
        @Bind(R.id.common_topic_bottom_view)
        CommonTopicBottomView commonTopicBottomView;
        @Bind(R.id.bg_view)
        View bgVew;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }


    /**
     * toLogin is called from the action icon when no user is logged in, and from the bottom bar.
     * showDialog receives the admin flag from ConfigValueUtil.isCircleAdmin, whether the current
     * user wrote the post, and the post itself.
     */
    public interface OnEventListener {
        void toLogin();

        void showDialog(boolean isAdmin, boolean isMy, TopicPostItem item);
    }

}
