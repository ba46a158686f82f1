/*
 * Feeds a ListView of followed-activity entries, choosing one of three row layouts per entry from
 * the entry's object type and filling it from an Attention. getView inflates a row and creates its
 * holder on first use, filled by ButterKnife. After that it reuses the holder kept in the row's
 * tag and rebinds text, images, visibility and click listeners for the current item each time.
 * Taps go to private helpers that check the network, write shared fields on the application object
 * and start other activities, or go to the OnEventListener for a card's menu icon. The context
 * must be a HomeActivity, because the constructor and the card row click both cast it to that
 * type.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.fragment.topic.CommonVoiceView;
import com.renlevia.dubbingshow.fragment.topic.TopicFilmView;
import com.renlevia.dubbingshow.fragment.topic.TopicImageView;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.TopicCotnentTextView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class DubbingAttentionAdapter extends BaseAdapter {


    /**
     * Row type values that getView switches on. getItemViewType passes an entry's object type
     * through unchanged, so these must equal the object types that entries carry.
     */
    private final int VIDEO_TYPE = 0;
    private final int SOURCE_TYPE = 1;
    private final int CARD_TYPE = 3;
    /**
     * Pixel width read once in the constructor. Video and source rows subtract a dp margin from it
     * to get the last argument for setNickName.
     */
    private int mScreenWidth;
    private Context mContext;
    /**
     * Never null after construction. getmList hands out this same list object, so changes made
     * through it show after notifyDataSetChanged.
     */
    private List<Attention> attentions;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * May be null; it is attached to a card's voice view only when set.
     */
    private OnAudioListener onAudioListener;
    /**
     * May be null, in which case tapping a card's action icon does nothing.
     */
    private OnEventListener onEventListener;


    /**
     * isCircleAdmin comes from ConfigValueUtil.isCircleAdmin. isSelf is true only when a logged-in
     * user id above 0 equals the entry's user id. For example, user id 0 always gives false, even
     * for an entry with user id 0.
     */
    public interface OnEventListener {
        void showDialog(boolean isCircleAdmin, boolean isSelf, Attention item);
    }

    public DubbingAttentionAdapter(Context context,
        List<Attention> attentions,
        OnEventListener onEventListener,
        OnAudioListener onAudioListener) {
        // Both casts to HomeActivity throw ClassCastException for any other context, so the
        // adapter can only be built inside that activity.
        mContext = context;
        DisplayMetrics metric = new DisplayMetrics();
        ((HomeActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        // A null list is replaced by an empty one, so getCount and getItem need no null checks.
        if (attentions == null) {
            this.attentions = new ArrayList<>();
        } else {
            this.attentions = attentions;
        }
        mInflater = LayoutInflater.from(mContext);
        mDubbingShowApplication = (DubbingShowApplication) ((HomeActivity) context).getApplication();
        this.onEventListener = onEventListener;
        this.onAudioListener = onAudioListener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Attention> getmList() {
        return attentions;
    }

    @Override
    public int getCount() {
        return attentions.size();
    }

    @Override
    public Attention getItem(int position) {
        return attentions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Attention item = getItem(position);
        VideoViewHolder videoViewHolder = null;
        SourceViewHolder sourceViewHolder = null;
        CardViewHolder cardViewHolder = null;
        // The type decides both which layout is inflated and which holder is read back from the
        // tag.
        int itemType = getItemViewType(position);
        if (null == convertView) {
            switch (itemType) {
                case VIDEO_TYPE:
                    // Passing null as the parent inflates the row without attaching it; the holder
                    // is stored in the tag so later calls skip the view lookups.
                    convertView = mInflater.inflate(R.layout.view_item_dubbing_attention_0, null);
                    videoViewHolder = new VideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                    break;
                case SOURCE_TYPE:
                    convertView = mInflater.inflate(R.layout.view_item_dubbing_attention_1, null);
                    sourceViewHolder = new SourceViewHolder(convertView);
                    convertView.setTag(sourceViewHolder);
                    break;
                case CARD_TYPE:
                    convertView = mInflater.inflate(R.layout.view_topic_list_post_item, null);
                    cardViewHolder = new CardViewHolder(convertView);
                    convertView.setTag(cardViewHolder);
                    break;
            }

        } else {
            // ListView only passes back a convertView it created for the same view type, so each
            // cast matches the holder made for that type.
            switch (itemType) {
                case VIDEO_TYPE:
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                    break;
                case SOURCE_TYPE:
                    sourceViewHolder = (SourceViewHolder) convertView.getTag();
                    break;
                case CARD_TYPE:
                    cardViewHolder = (CardViewHolder) convertView.getTag();
                    break;
            }

        }
        // Each branch sets both the shown and the hidden state of optional views, because a
        // recycled row still shows whatever the previous item left in it.
        switch (itemType) {
            case VIDEO_TYPE:
                // The repost line and its divider are hidden when the reposter name is the literal
                // text "null" or the reposter id is 0. For example, name "abc" with id 7 shows "由
                // abc 转发".
                if (item.getReUsername().equals("null") || item.getReUserid() == 0) {
                    videoViewHolder.itemAttentionShareForm.setVisibility(View.GONE);
                    videoViewHolder.itemDriverLine.setVisibility(View.GONE);
                } else {
                    videoViewHolder.itemAttentionShareForm.setText("由 " + item.getReUsername() + " 转发");
                    videoViewHolder.itemAttentionShareForm.setVisibility(View.VISIBLE);
                    videoViewHolder.itemDriverLine.setVisibility(View.VISIBLE);
                }
                videoViewHolder.userHeadView.setUserHead(item.getUserhead(), item.getIs_vip(), item.getDarenunion(), UserHeadSizeUtil.midSize);
                videoViewHolder.itemAttentionTime.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
                // Video rows pass the perform level and 1. The width argument is mScreenWidth less
                // DensityUtils.dp2px of 128.
                videoViewHolder.cpNickNameView.setNickName(item.getUsername(), TextSizeUtil.midSize, "#4A90E2", item.getBadge_url(), item.getCp_value(), item.getUser_gender(), item.getPerform_level(), 1, (mScreenWidth - DensityUtils.dp2px(mContext, 128)));
                videoViewHolder.itemPlayNumLayout.setVisibility(View.VISIBLE);
                videoViewHolder.itemPlayNum.setText(GlobalUtils.formatShowNumber(item.getPlay_count()));
                ImageOpiton.loadImageView(item.getImageurl(), videoViewHolder.itemAttentionVideoImage);

                // TextUtils.isEmpty is true for both null and "", so either one hides the duration
                // label.
                if (!TextUtils.isEmpty(item.getVideoTime())) {
                    videoViewHolder.itemAttentionVideoTime.setText(item.getVideoTime());
                    videoViewHolder.itemAttentionVideoTime.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.itemAttentionVideoTime.setVisibility(View.GONE);
                }

                videoViewHolder.itemAttentionVideoTitle.setText(item.getTitle());

                videoViewHolder.itemAttentionPraise.setText(GlobalUtils.getString(item.getCount()));
                videoViewHolder.itemAttentionCommentCount.setText(GlobalUtils.getString(item.getComment_count()));
                videoViewHolder.itemAttentionShareNum.setText(GlobalUtils.getString(item.getForwardCount()));

                // Listeners are replaced on every bind so that a reused row's taps use the item it
                // shows now, not the one it showed before.
                videoViewHolder.itemUserContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToUserSpace(item);
                    }
                });
                videoViewHolder.itemVideoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToDetailWithType(item);
                    }
                });
                break;

            case SOURCE_TYPE:
                // Unlike video rows, source rows pass the scriptwriter level and 0, and subtract
                // 113 dp instead of 128.
                sourceViewHolder.userHeadView.setUserHead(item.getUserhead(), item.getIs_vip(), item.getDarenunion(), UserHeadSizeUtil.midSize);
                sourceViewHolder.itemAttentionTime.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
                sourceViewHolder.cpNickNameView.setNickName(item.getUsername(), TextSizeUtil.midSize, "#4A90E2",
                        item.getBadge_url(),
                        item.getCp_value(),
                        item.getUser_gender(),
                        item.getScriptwriter_level(),
                        0,
                        mScreenWidth - DensityUtils.dp2px(mContext, 113));
                ImageOpiton.loadImageView(item.getImageurl(), sourceViewHolder.itemAttentionVideoImage);

                if (!TextUtils.isEmpty(item.getVideoTime())) {
                    sourceViewHolder.itemAttentionVideoTime.setText(item.getVideoTime());
                    sourceViewHolder.itemAttentionVideoTime.setVisibility(View.VISIBLE);
                } else {
                    sourceViewHolder.itemAttentionVideoTime.setVisibility(View.GONE);
                }

                sourceViewHolder.itemAttentionVideoTitle.setText(GlobalUtils.getString(item.getTitle()));
                // GlobalUtils.getString wraps both title and origin; the origin is shown inside 《》
                // after the "来源：" label.
                sourceViewHolder.itemAttentionSourceFrom.setText("来源：《" + GlobalUtils.getString(item.getFrom()) + "》");
                // Type 0 shows the space_button_dub image on the cooperate button; any other type
                // shows space_icon_heyan.
                if (item.getType() == 0) {
                    sourceViewHolder.btnCooperate.setImageResource(R.drawable.space_button_dub);
                } else {
                    sourceViewHolder.btnCooperate.setImageResource(R.drawable.space_icon_heyan);
                }
                // Catalog 0 hides the whole juese group. A nonzero catalog keeps it visible,
                // including values above 5, where the default case below hides both icons.
                int nType = item.getCatalog();
                if (nType == 0) {
                    sourceViewHolder.juese.setVisibility(View.GONE);
                } else {
                    sourceViewHolder.juese.setVisibility(View.VISIBLE);
                }
                // 1 and 2 show a single icon (sucaiku_icon_man, sucaiku_icon_woman). 3 and 4 show
                // two of the same icon, and 5 shows man then woman.
                switch (nType) {
                    case 1:
                        sourceViewHolder.itemRole1.setImageResource(R.drawable.sucaiku_icon_man);
                        sourceViewHolder.itemRole1.setVisibility(View.VISIBLE);
                        sourceViewHolder.itemRole2.setVisibility(View.GONE);
                        break;
                    case 2:
                        sourceViewHolder.itemRole1.setImageResource(R.drawable.sucaiku_icon_woman);
                        sourceViewHolder.itemRole1.setVisibility(View.VISIBLE);
                        sourceViewHolder.itemRole2.setVisibility(View.GONE);
                        break;
                    case 3:
                        sourceViewHolder.itemRole1.setImageResource(R.drawable.sucaiku_icon_man);
                        sourceViewHolder.itemRole1.setVisibility(View.VISIBLE);
                        sourceViewHolder.itemRole2.setImageResource(R.drawable.sucaiku_icon_man);
                        sourceViewHolder.itemRole2.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        sourceViewHolder.itemRole1.setImageResource(R.drawable.sucaiku_icon_woman);
                        sourceViewHolder.itemRole1.setVisibility(View.VISIBLE);
                        sourceViewHolder.itemRole2.setImageResource(R.drawable.sucaiku_icon_woman);
                        sourceViewHolder.itemRole2.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        sourceViewHolder.itemRole1.setImageResource(R.drawable.sucaiku_icon_man);
                        sourceViewHolder.itemRole1.setVisibility(View.VISIBLE);
                        sourceViewHolder.itemRole2.setImageResource(R.drawable.sucaiku_icon_woman);
                        sourceViewHolder.itemRole2.setVisibility(View.VISIBLE);
                        break;
                    default:
                        sourceViewHolder.itemRole1.setVisibility(View.GONE);
                        sourceViewHolder.itemRole2.setVisibility(View.GONE);
                        break;
                }
                sourceViewHolder.itemUserContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToUserSpace(item);
                    }
                });
                sourceViewHolder.itemSourceDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewSource(item);
                    }
                });
                // This is the only caller of jumpToCooperate, so that helper receives entries
                // whose object type is 1 from this path.
                sourceViewHolder.btnCooperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToCooperate(item);
                    }
                });
                break;
            case CARD_TYPE:
                cardViewHolder.bgVew.setVisibility(View.VISIBLE);
                // Card heads use fixed arguments 0 and 35 where the other rows pass the darenunion
                // value and UserHeadSizeUtil.midSize.
                cardViewHolder.userHeadView.setUserHead(item.getUserhead(), item.getIs_vip(), 0, 35);
                // Card nicknames take their width from Config.screen_width less 140 dp, not from
                // the width measured in the constructor.
                cardViewHolder.cpNickNameView.setNickName(item.getUsername(), TextSizeUtil.topicSize, "#ff6a52",
                        item.getBadge_url(),
                        item.getCp_value(),
                        0,
                        Config.screen_width - DensityUtils.dp2px(mContext, 140),
                        item.getUser_gender(), "", 10, false);
                cardViewHolder.itemCirclesDate.setText(DateDistance.getSimpleDistanceTime2(mContext, item.getDate()));
                // onEventListener is read when the tap happens, so a null listener makes the tap
                // do nothing.
                cardViewHolder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEventListener != null) {
                            onEventListener.showDialog(
                                    ConfigValueUtil.isCircleAdmin,
                                    (AppSdk.getInstance().getUserid() > 0) &&
                                            (AppSdk.getInstance().getUserid() == item.getUserid()),
                                    item);
                        }
                    }
                });

                // Entry type 3 passes 2 as the second argument of setText; every other type passes
                // 0.
                if (!TextUtil.isEmpty(item.getContent())) {
                    cardViewHolder.content.setVisibility(View.VISIBLE);
                    if (item.getType() == 3) {
                        cardViewHolder.content.setText(item.getContent(), 2, false, null, false);
                    } else {
                        cardViewHolder.content.setText(item.getContent(), 0, false, null, false);
                    }

                } else {
                    cardViewHolder.content.setVisibility(View.GONE);
                }
                // The circle tag is shown only for a non-empty circle title. Its tap wraps circle
                // id, circle user id and title in a CirclesItem and passes it to
                // TopicDetailActivity under "circles_detail".
                if (!TextUtil.isEmpty(item.getCircle_title())) {
                    cardViewHolder.tag.setText(item.getCircle_title());
                    cardViewHolder.tag.setVisibility(View.VISIBLE);


                    cardViewHolder.tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CirclesItem circlesItem = new CirclesItem(item.getCircle_id(),
                                    item.getCircle_user_id(), item.getCircle_title());
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            Bundle data = new Bundle();
                            data.putSerializable("circles_detail", circlesItem);
                            intent.putExtras(data);
                            mContext.startActivity(intent);
                        }
                    });


                } else {
                    cardViewHolder.tag.setVisibility(View.GONE);
                }


                cardViewHolder.commonTopicBottomView.setPara(item);
                // getFile_list must not be null here, since size() is called on it; an empty list
                // falls to the else branch that hides all three media views.
                if (item.getFile_list().size() > 0) {
                    // m is the last character of the object id, or "0" when the id is empty. For
                    // example, id "10482" gives "2", which Integer.valueOf turns into 2 for the
                    // voice or film view. A last character that is not a digit makes
                    // Integer.valueOf throw NumberFormatException.
                    String m = "0";
                    if (!TextUtil.isEmpty(item.getObject_id())) {
                        String t = item.getObject_id();
                        m = t.substring(t.length()-1,t.length());
                    }
                    // A first file of type 1 shows topicImg, unless the list holds exactly two
                    // files and the second is type 3. In that case topicVoice is shown instead,
                    // with the whole list.
                    if (item.getFile_list().get(0).getType() == 1) {

                        if (item.getFile_list().size() == 2 && item.getFile_list().get(1).getType() == 3) {
                            cardViewHolder.topicVoice.setPara(item.getTitle(), item.getFile_list(), 1, Integer.valueOf(m));
                            cardViewHolder.topicVoice.setVisibility(View.VISIBLE);
                            if (onAudioListener!=null){
                                cardViewHolder.topicVoice.setOnAudioListener(onAudioListener);
                            }

                            cardViewHolder.topicImg.setVisibility(View.GONE);

                            cardViewHolder.topicFilm.setVisibility(View.GONE);
                        } else {
                            cardViewHolder.topicImg.setPara(item.getFile_list());
                            cardViewHolder.topicImg.setVisibility(View.VISIBLE);
                            cardViewHolder.topicVoice.setVisibility(View.GONE);
                            cardViewHolder.topicFilm.setVisibility(View.GONE);
                        }

                    }else if (item.getFile_list().get(0).getType() == 3){
                        cardViewHolder.topicVoice.setPara(item.getTitle(), item.getFile_list(), 1,Integer.valueOf(m));
                        cardViewHolder.topicVoice.setVisibility(View.VISIBLE);
                        if (onAudioListener!=null){
                            cardViewHolder.topicVoice.setOnAudioListener(onAudioListener);
                        }
                        cardViewHolder.topicImg.setVisibility(View.GONE);

                        cardViewHolder.topicFilm.setVisibility(View.GONE);
                    } else if (item.getFile_list().get(0).getType() == 2) {
                        cardViewHolder.topicFilm.setPara(item.getFile_list(), Integer.valueOf(m));
                        cardViewHolder.topicFilm.setVisibility(View.VISIBLE);
                        cardViewHolder.topicVoice.setVisibility(View.GONE);
                        cardViewHolder.topicImg.setVisibility(View.GONE);
                    }
                } else {
                    cardViewHolder.topicFilm.setVisibility(View.GONE);
                    cardViewHolder.topicVoice.setVisibility(View.GONE);
                    cardViewHolder.topicImg.setVisibility(View.GONE);

                }
                // Head and nickname both open the author's space, using the same user_type routing
                // as the other rows.
                cardViewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToUserSpace(item);
                    }
                });
                cardViewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToUserSpace(item);
                    }
                });

                // The whole card opens the article detail. Integer.parseInt needs an all-digit
                // object id, otherwise the tap throws NumberFormatException.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpArticleDetailNew((HomeActivity) mContext,
                                item.getCircle_id(),
                                Integer.parseInt(item.getObject_id()),
                                false);

                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs this value to lie between 0 and getViewTypeCount() - 1. Of those values,
        // getView has layouts for 0, 1 and 3.
        int itemViewType = attentions.get(position).getObject_type();
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Four makes the range 0 to 3, which contains CARD_TYPE 3.
        return 4;
    }


    static class VideoViewHolder {
        @Bind(R.id.item_attention_share_form)
        TextView itemAttentionShareForm;
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.item_attention_time)
        TextView itemAttentionTime;
        @Bind(R.id.item_play_num)
        TextView itemPlayNum;
        @Bind(R.id.item_play_num_layout)
        LinearLayout itemPlayNumLayout;
        @Bind(R.id.item_attention_video_image)
        ImageView itemAttentionVideoImage;
        @Bind(R.id.item_attention_video_time)
        TextView itemAttentionVideoTime;
        @Bind(R.id.frame)
        FrameLayout frame;
        @Bind(R.id.item_attention_video_title)
        TextView itemAttentionVideoTitle;
        @Bind(R.id.item_attention_praise  )
        TextView itemAttentionPraise;
        @Bind(R.id.item_attention_comment_count)
        TextView itemAttentionCommentCount;
        @Bind(R.id.item_attention_share_num)
        TextView itemAttentionShareNum;
        @Bind(R.id.item_driver_line)
        View itemDriverLine;
        @Bind(R.id.item_user_container)
        LinearLayout itemUserContainer;
        @Bind(R.id.item_video_detail)
        LinearLayout itemVideoDetail;

        VideoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SourceViewHolder {
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.item_attention_time)
        TextView itemAttentionTime;
        @Bind(R.id.item_play_num)
        TextView itemPlayNum;
        @Bind(R.id.item_play_num_layout)
        LinearLayout itemPlayNumLayout;
        @Bind(R.id.item_attention_video_image)
        ImageView itemAttentionVideoImage;
        @Bind(R.id.item_attention_video_time)
        TextView itemAttentionVideoTime;
        @Bind(R.id.frame)
        FrameLayout frame;
        @Bind(R.id.item_attention_video_title)
        TextView itemAttentionVideoTitle;
        @Bind(R.id.item_attention_source_from)
        TextView itemAttentionSourceFrom;
        @Bind(R.id.juese)
        LinearLayout juese;
        @Bind(R.id.btnCooperate)
        ImageView btnCooperate;
        @Bind(R.id.item_role_1)
        ImageView itemRole1;
        @Bind(R.id.item_role_2)
        ImageView itemRole2;
        @Bind(R.id.item_user_container)
        LinearLayout itemUserContainer;
        @Bind(R.id.item_source_detail)
        RelativeLayout itemSourceDetail;

        SourceViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built on a view_topic_list_post_item row. bgVew stays a plain View because getView only
     * changes its visibility.
     */
    static class CardViewHolder {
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
        @Bind(R.id.bg_view1)
        View bgVew;


        CardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }

    /**
     * User type 0 opens UserActivity with the id as a string under "uid". Type 1 opens
     * SocietySpaceActivity with the int id, name, head and darenunion value. Any other type does
     * nothing. Both use startActivityForResult, so results come back to the hosting activity under
     * the Config request codes.
     */
    private void jumpToUserSpace(Attention item) {
        switch (item.getUser_type()) {
            case 0:
                Intent user = new Intent(mContext, UserActivity.class);
                user.putExtra("uid", String.valueOf(item.getUserid()));
                ((Activity) mContext).startActivityForResult(user, Config.REQUEST_USERSPACE_FOLLOW);
                break;
            case 1:
                Intent society = new Intent(mContext, SocietySpaceActivity.class);
                society.putExtra("societyid", item.getUserid());
                society.putExtra("username", item.getUsername());
                society.putExtra("userhead", item.getUserhead());
                society.putExtra("verified", item.getDarenunion());
                ((Activity) mContext).startActivityForResult(society, Config.REQUEST_SOCIETY_SPACE_FOLLOW);
                break;
        }
    }

    /**
     * 跳转到素材预览
     */
    private void previewSource(Attention item) {
        // Without a network connection it only shows the get_data_error toast. Otherwise it sets
        // startfrom and uploadShareImg on the application object, creates currentSourceItem if it
        // is null, and overwrites only its image url before starting the preview.
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION; // 点击入口
            mDubbingShowApplication.uploadShareImg = item.getImageurl();

            if (mDubbingShowApplication.currentSourceItem == null) {
                mDubbingShowApplication.currentSourceItem = new SourceItem();
            }
            mDubbingShowApplication.currentSourceItem.setImageUrl(item.getImageurl());

            Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
            intent.putExtra("sourceid", item.getObject_id());
            intent.putExtra("sourcetitle", item.getTitle());
            intent.putExtra("userid", item.getUserid());
            intent.putExtra("sourcePicUrl", item.getImageurl());
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到合演
     */
    private void jumpToCooperate(Attention item) {
        // With no network it shows the toast and stops. Otherwise it logs the "dubbing1" analytics
        // event and replaces currentSourceItem with a new SourceItem built from this entry, then
        // opens CushionActivity.
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(mContext, "dubbing1", "关注页配音按钮");
            mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION; // 点击入口
            mDubbingShowApplication.uploadShareImg = item.getImageurl();
            SourceItem sourceItem = new SourceItem(item.getObject_id(),
                    item.getTitle(),
                    item.getImageurl(),
                    item.getFrom(),
                    item.getUserid());
            mDubbingShowApplication.currentSourceItem = sourceItem;

            Bundle bundle = new Bundle();
            // Object type 1 sends the entry's own object id and user id. Type 0 sends getReady1
            // and getReady2, where getReady2 must be all digits for parseInt. Any other type sends
            // neither key.
            if (item.getObject_type() == 1) {
                bundle.putString("sourceid", item.getObject_id());
                bundle.putInt("userid", item.getUserid());
            } else if (item.getObject_type() == 0) {
                bundle.putString("sourceid", item.getReady1());
                bundle.putInt("userid", Integer.parseInt(item.getReady2()));
            }

            bundle.putString("sourcetitle", item.getTitle());
            bundle.putString("from", item.getFrom());
            bundle.putString("sourceImgUrl", item.getImageurl());

            Intent intent = new Intent(mContext, CushionActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    private void goToDetailWithType(Attention item) {
        // Opens the single detail screen for the entry's object id only when the network is
        // connected; otherwise it shows the get_data_error toast.
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            JumpUtil.jumpToSingleDetail(mContext, item.getObject_id());
        }
    }


}
