/*
 * Supplies list rows for a video's comments by drawing each CommentItem into a recycled row. Each
 * row shows the user head, nickname, a role tag, a relative time, a level label, and one of three
 * content forms (expression image, voice button or plain text), plus an optional gray quoted
 * reply. The hosting Context must implement OnCommentClickListener, because the constructor casts
 * it; clicks on the head, nickname, more button, voice button and row are forwarded to it with the
 * item. setVideoDetail supplies the user ids used for the author and CP tags. Voice animation
 * follows item.isPlaying(), which the caller sets before the list redraws.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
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
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.ExpressionUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailCommentAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Holds the caller's own list when one is given, so the caller's later changes to it are seen
     * by getCount and getView.
     */
    private List<CommentItem> commentItems;

    private OnCommentClickListener listener;

    /**
     * May stay null; it is read only for the author and CP tags, and those are skipped while it is
     * null.
     */
    private VideoDetail videoDetail;

    public VideoDetailCommentAdapter(Context context, List<CommentItem> commentItems){
        this.mContext = context;
        // Throws ClassCastException when the context does not implement OnCommentClickListener.
        listener = (OnCommentClickListener) context;
        inflater = LayoutInflater.from(this.mContext);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(commentItems == null){
            this.commentItems = new ArrayList<>();
        }else {
            this.commentItems = commentItems;
        }
    }

    public void setVideoDetail(VideoDetail videoDetail) {
        this.videoDetail = videoDetail;
    }

    @Override
    public int getCount() {
        return commentItems.size();
    }

    @Override
    public CommentItem getItem(int position) {
        return commentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CommentItem item = getItem(position);
        final ViewHolder viewHolder;
        // A recycled row keeps whatever the previous item set, so each view that a branch below
        // may change is reset or set again on every bind.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_video_detail_common_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.userHeadView.setUserHead(item.getUser_head(),
                item.getIs_vip(),
                item.getVerified(),
                UserHeadSizeUtil.smallSize);

        // Hidden first so that a recycled row cannot keep the previous item's tag when no branch
        // below matches.
        viewHolder.zuozhe.setVisibility(View.GONE);
        // Union role wins over the author and CP checks: role 1 shows 社长 and any other positive
        // role, such as 2, shows 社员. Author and CP are checked only when the role is 0 or less and
        // videoDetail is set. If a user matches both ids, the author check comes first and wins.
        if (item.getUnion_role() > 0){
            viewHolder.zuozhe.setVisibility(View.VISIBLE);
            viewHolder.zuozhe.setText(item.getUnion_role() == 1 ? "社长" : "社员");
        }else if (videoDetail != null){
            if (videoDetail.getUser_id() == item.getUser_id()){
                viewHolder.zuozhe.setVisibility(View.VISIBLE);
                viewHolder.zuozhe.setText("作者");
            } else if (videoDetail.getCp_user_id() == item.getUser_id()){
                viewHolder.zuozhe.setVisibility(View.VISIBLE);
                viewHolder.zuozhe.setText("CP");
            }
        }

        // With the tag shown, the nickname gets 202 dp less than the screen width instead of 175
        // dp, leaving 27 dp more for the tag. At 3 px per dp on a 1080 px screen, that is 474 px
        // against 555 px.
        if (viewHolder.zuozhe.getVisibility() == View.VISIBLE){
            viewHolder.cpNickNameView.setNickName(item.getUser_name(),
                    TextSizeUtil.midSize, "#4A90E2",
                    item.getBadge_url(),item.getCp_value(), 0,
                    Config.screen_width - DensityUtils.dp2px(mContext,202));
        }else {
            viewHolder.cpNickNameView.setNickName(item.getUser_name(),
                    TextSizeUtil.midSize,
                    "#4A90E2",
                    item.getBadge_url(),
                    item.getCp_value(),
                    0,
                    Config.screen_width - DensityUtils.dp2px(mContext,175));
        }

        viewHolder.itemVideoCommonTime.setText(DateDistance.getSimpleDistanceTime(mContext,item.getTime()));

        // Cleared because the reply suffix below is appended; without this a recycled row would
        // keep the old text. The expression and voice branches leave the text empty.
        viewHolder.itemVideoCommonText.setText("");
        viewHolder.dengji.setText("LV" + item.getPerform_level());

        // An index of -1 means the content is not an expression. The image comes from
        // expressionImgs at that same index, and the text and voice views are hidden.
        if(ExpressionUtil.getTextIndexFromList(item.getContent()) != -1){
            viewHolder.commentContentTag.setImageResource(ExpressionUtil
                    .expressionImgs[ExpressionUtil.getTextIndexFromList(item.getContent())]);
            viewHolder.commentContentTag.setVisibility(View.VISIBLE);
            viewHolder.itemVideoCommonText.setVisibility(View.GONE);
            viewHolder.btnPlaySoundLayout.setVisibility(View.GONE);
        }else {
            if(GlobalUtils.hasVoiceUrl(item.getContent())){
                try {
                    // If parsing or decryption throws, the exception is printed and the voice
                    // button is hidden, with its click listener cleared.
                    final String audioUrl = DesUtil.Decrypt(GlobalUtils.getAudioUrlForStr(item.getContent()));
                    viewHolder.btnPlaySoundLayout.setVisibility(View.VISIBLE);
                    viewHolder.itemVideoCommonText.setVisibility(View.GONE);
                    // Shows the duration read from the content, followed by two apostrophes.
                    viewHolder.tvPlaySoundDuration.setText(GlobalUtils.getAudioDurationForStr(item.getContent()) + "''");

                    // The decrypted URL is captured here, so the click handler does not parse or
                    // decrypt again.
                    viewHolder.btnPlaySound.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.OnClickPlayVoice(v, audioUrl, item);
                        }
                    });
                    // The static image must be set explicitly when not playing; otherwise a
                    // recycled row could keep animating for the wrong item.
                    if (item.isPlaying()){
                        playVoiceAnim(viewHolder.btnPlaySound);
                    }else {
                        stopVoiceAnim(viewHolder.btnPlaySound);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.btnPlaySoundLayout.setVisibility(View.GONE);
                    // Without this, a recycled row would keep the previous item's click handler
                    // and play that item's audio.
                    viewHolder.btnPlaySound.setOnClickListener(null);
                }
            }else {
                viewHolder.btnPlaySoundLayout.setVisibility(View.GONE);
                viewHolder.itemVideoCommonText.setText(item.getContent());
                viewHolder.itemVideoCommonText.setVisibility(View.VISIBLE);
            }
            // Runs for both voice and plain text, so the expression image from a recycled row
            // never stays.
            viewHolder.commentContentTag.setVisibility(View.GONE);
        }

        // Only an exactly empty reply user name skips the suffix. The suffix is "//@name:" plus
        // the reply as summarized by handleReplyContent; for user u1 replying "hi" it reads
        // "//@u1:hi". It also forces the text view visible in expression and voice rows.
        if(!"".equals(item.getReply_user_name())){
            viewHolder.itemVideoCommonText.append(Html.fromHtml("<font color='#727272'>//@"
                    + item.getReply_user_name() + ":" + handleReplyContent(item.getReply_content()) + "</font>"));
            viewHolder.itemVideoCommonText.setVisibility(View.VISIBLE);
        }
        // Handlers are created on each bind so they capture this position's item rather than the
        // one a recycled row last showed.
        viewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnJumpUserInfo(item);
            }
        });

        viewHolder.cpNickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnJumpUserInfo(item);
            }
        });

        viewHolder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnCommentClick(item);
            }
        });

        // A tap anywhere else on the row is reported as a reply to this comment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnReplyCommentClick(item);
            }
        });
        return convertView;
    }

    /**
     * Its fields are filled by VideoDetailCommentAdapter$ViewHolder$$ViewBinder when the
     * constructor binds it to the row view.
     */
    static class ViewHolder{
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.item_video_common_time)
        TextView itemVideoCommonTime;
        @Bind(R.id.item_video_common_text)
        EmojiconTextView itemVideoCommonText;
        @Bind(R.id.comment_content_tag)
        ImageView commentContentTag;
        @Bind(R.id.btn_play_sound)
        ImageView btnPlaySound;
        @Bind(R.id.play_sound_duration)
        TextView tvPlaySoundDuration;
        @Bind(R.id.btn_play_sound_layout)
        LinearLayout btnPlaySoundLayout;
        @Bind(R.id.dengji)
        TextView dengji;
        @Bind(R.id.zuozhe)
        TextView zuozhe;
        @Bind(R.id.item_comment_video_more)
        ImageView commentMore;

        ViewHolder(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * 处理回复内容
     */
    private String handleReplyContent(String reply_content) {

        // The voice check comes first, so content that holds a voice URL reads as voice even if it
        // would also match an expression. An expression shows its name from expressionNames at the
        // matched index, and anything else is returned unchanged.
        if (GlobalUtils.hasVoiceUrl(reply_content)) {
            return "[语音]";
        } else if (ExpressionUtil.getTextIndexFromList(reply_content) != -1) {
            return "[秀宝表情] 【"
                    + ExpressionUtil.expressionNames.get(ExpressionUtil
                    .getTextIndexFromList(reply_content)) + "】";
        }

        return reply_content;
    }

    /**
     * The drawable must be set before getDrawable, and the cast holds only while that resource is
     * an AnimationDrawable; start then runs it on the button image.
     */
    private void playVoiceAnim(ImageView target){
        target.setImageResource(R.drawable.voice_anim_drawable);
        AnimationDrawable animationDrawable = (AnimationDrawable) target.getDrawable();
        animationDrawable.start();
    }

    private void stopVoiceAnim(ImageView target){
        // Replacing the image drops the running animation drawable, which is how playback
        // animation stops here.
        target.setImageResource(R.drawable.ds_quanzi_voice_three);
    }

    /**
     * Implemented by the hosting Context, which receives every click from the rows.
     */
    public interface  OnCommentClickListener{
        void OnReplyCommentClick(CommentItem item);
        void OnCommentClick(CommentItem item);
        void OnClickPlayVoice(View v, String url, CommentItem item);
        void OnJumpUserInfo(CommentItem item);
    }

}
