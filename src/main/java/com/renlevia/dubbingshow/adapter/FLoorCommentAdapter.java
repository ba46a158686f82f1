/*
 * Binds each reply in a floor's comment list to the new_reply_comment_item row. The Article given
 * at construction decides which replies get the author tag, and it supplies the circle, topic,
 * master and floor values for reply actions. convert looks for an audio marker in the content to
 * choose between a voice row and a text row, parses the marker when present, and greys out any
 * quoted reply suffix. Taps on the row and on the more icon go to the OnActionListener, which may
 * be null, and taps on the nickname open the author's user space.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.VoiceRecordView;
import com.evsavio.appsdk.modle.cirlces.CommentPostItem;

import java.util.List;

import org.json.JSONException;

public class FLoorCommentAdapter extends CommonBaseAdapter<CommentPostItem> {
    /**
     * Fixed for the adapter's lifetime: every row compares its author against the article's parent
     * user id, and every reply action reads its ids and floor from here.
     */
    private Article article;
    /**
     * May be null; both click handlers check it before calling.
     */
    private FLoorCommentAdapter.OnActionListener onActionListener;

    public FLoorCommentAdapter(Context mContext, List<CommentPostItem> mDatas, Article article,
                               FLoorCommentAdapter.OnActionListener onActionListener) {
        super(mContext, mDatas, R.layout.new_reply_comment_item);
        this.article = article;
        this.onActionListener = onActionListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final CommentPostItem item, final int position) {
        // The tag text and its visibility flag are set only when the reply's author id equals the
        // article's parent user id; otherwise an empty tag with isShow false goes to the nickname
        // view.
        String floorTag = "";
        boolean isShow = false;
        if (article.getParent_user_id() == item.getUser_id()) {
            floorTag = "楼主";
            isShow = true;
        }
        CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        TextView time = helper.getView(R.id.time);
        ImageView more = helper.getView(R.id.more);
        VoiceRecordView voiceRecordView = helper.getView(R.id.voice_record_view);
        TextView content = helper.getView(R.id.content);
        // The width passed is the screen width less 98dp, recomputed on each bind from
        // Config.screen_width.
        cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.topicSize, "#656565", "", item.getCp_value(), 0,
                Config.screen_width-DensityUtils.dp2px(mContext,98F), item.getUser_gender(),
                floorTag,9,isShow);
        cpNickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context.
                JumpUtil.jumpUserSpace((Activity) mContext, 0,
                        Integer.valueOf(item.getUser_id()));
            }
        });
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        voiceRecordView.setOnAudioListener(TopicManager.audioListener);
        // A voice reply hides the text view unless it quotes another reply. In that case the text
        // view shows only the grey quote, and a quoted voice reply is replaced by a fixed
        // placeholder.
        if(item.getContent().contains("[/audio:")){
            voiceRecordView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            if(!TextUtil.isEmpty(item.getReply_content())){
                content.setVisibility(View.VISIBLE);
                String replyContent = item.getReply_content();
                if(item.getReply_content().contains("[/audio:")){
                    replyContent = "[语音消息]";
                }
                ForegroundColorSpan reply = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                String con = "//@"+item.getReply_user_name() + ":" + replyContent;
                SpannableStringBuilder ssb = new SpannableStringBuilder(con);
                // The whole string is grey here because the reply has no text of its own before
                // the quote.
                ssb.setSpan(reply, 0, con.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(ssb);
            }
            try {
                // Content is read as [/audio:<path>,time:<duration>]. For example,
                // [/audio:abc,time:12] gives duration 12, taken between the last ,time: and the
                // last ], and path abc, taken between the first [/audio: and the first ,time.
                String duration = item.getContent().substring(item.getContent().lastIndexOf(",time:")+",time:".length(),
                        item.getContent().lastIndexOf("]"));
                // Every space in the path segment becomes '+' before the string goes to
                // DesUtil.Decrypt.
                String desPath = DesUtil.Decrypt(item.getContent().substring(item.getContent().indexOf("[/audio:")+"[/audio:".length(),
                        item.getContent().indexOf(",time")).replaceAll(" ", "+"));
                voiceRecordView.setPara(desPath,duration);
            } catch (JSONException e) {
                voiceRecordView.setVisibility(View.GONE);
                e.printStackTrace();
            } catch (Exception e){
                voiceRecordView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            voiceRecordView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            String replyContent = item.getReply_content();
            if(item.getReply_content().contains("[/audio:")){
                replyContent = "[语音消息]";
            }
            // The quoted suffix is appended only when a reply user name is present; otherwise the
            // plain content is shown.
            if(!TextUtil.isEmpty(item.getReply_user_name())){
                ForegroundColorSpan reply = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                String con = item.getContent()+"//@"+item.getReply_user_name() + ":" + replyContent;
                SpannableStringBuilder ssb = new SpannableStringBuilder(con);
                // Example: content hi, reply user bob and reply ok give hi//@bob:ok, greyed from
                // index 2 to 11, so the reply's own text keeps the default colour.
                ssb.setSpan(reply, item.getContent().length(), con.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(ssb);
            } else {
                content.setText(item.getContent());
            }
        }
        time.setText(DateDistance.getSimpleDistanceTime(mContext, item.getDate()));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListener != null){
                    onActionListener.onMoreAction(item,v);
                }
            }
        });
        // Tapping anywhere on the row asks the listener to reply, with the article's ids turned
        // into strings by concatenation and this item as the parent.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onReplyCommentAction(article.getCircle_id() + "", article.getTopic_id() + "", article.getParent_user_id() + "", article.getFloor(), item);
                }
            }
        });
    }

    /**
     * Callbacks for the two row actions, supplied by the host at construction.
     */
    public interface OnActionListener{
        void onMoreAction(CommentPostItem item, View view);
        void onReplyCommentAction(String circle_id,String topic_id,String master_id,int floor,CommentPostItem pItem);

    }

}
