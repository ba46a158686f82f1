/*
 * Renders one comment as read-only rich text in an EditText-based view, with focus and cursor
 * turned off. setContent splits the comment into its own text and a quoted reply. A voice tag in
 * the comment's own text becomes a tappable RecorderImageSpan, the reply is drawn gray, and a
 * ClickableSpan over the whole text reports a reply action. Playback goes through
 * OnActionListener: the tapped span becomes mImageSpan. Between startVoiceAnim and stopVoiceAnim,
 * mHandler redraws that span every 300 ms. setContent must run before taps, since it installs the
 * listener and the spans.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renlevia.dubbingshow.entity.FloorCommentItem;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.inteface.IVoiceView;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.RecorderImageSpan;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;

public class ExtendCommentView extends EmojiconEditText implements IVoiceView {

    /**
     * Span that is currently playing, or null; tapping it again stops playback, and the handler
     * loop redraws only this span.
     */
    private RecorderImageSpan mImageSpan;

    /**
     * Message codes for mHandler: play keeps the redraw loop going, stop ends it, clear restarts
     * it.
     */
    private final int MSG_PLAY_RECORD = 0x0;
    private final int MSG_STOP_RECORD = -0x1;
    private final int MSG_CLEAR_RECORD = -0x2;

    private String lz_flag = "<lz/>";
    private String cp_flag = "<cp/>";

    /**
     * Id of the shown comment, returned by getObjId so a player can tell which view it is driving.
     */
    private String commentId;

    private Context mContext;

    public interface OnActionListener {
        void onReplyCommentAction(String circleId, String circleUserId, String replyUserId, int floor, Follow.CommentListBean item);

        void onDeleteCommentAction(CirclesDeleteComment commentId, int circlePosition);

        void onClickHead(String replyUserId, View clickView);

        void onPlay(String url, IVoiceView voiceView, RecorderImageSpan recorderImageSpan);

        void onStopPlay();

    }

    private OnActionListener mOnActionListener;

    public ExtendCommentView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ExtendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ExtendCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Turns off focus, touch focus and cursor so the editable base class acts as display-only
     * text, and removes the edit-box background.
     */
    private void initView() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        setSingleLine(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#646464"));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setContent(int width, final Follow.CommentListBean comment, final String followUserid, final String parentUserId,
                           final String circleUserId, final String topicId, final String circleId, final int floor,
                           OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
        String content = "";
        String replyContent = "";
        int maxWidth = width;
        commentId = comment.getComment_id();
        if (comment instanceof FloorCommentItem) {
            FloorCommentItem item = (FloorCommentItem) comment;
            // Floor replies are indented 47 dp on the left; both branches keep 12 dp on the right
            // and take 12 dp off the width given to the voice image.
            this.setPadding(DimenUtil.dip2px(mContext, 47), 0, DimenUtil.dip2px(mContext, 12), 0);
            if (TextUtil.isEmpty(item.getReply_user_name())) {
                replyContent = "";
            } else {
                // Builds the quoted reply from its parts, e.g. name u1 and content ok give
                // "//@u1:ok".
                replyContent = "//@" + item.getReply_user_name() + ":" + item.getReply_content();
            }
            content = item.getContent();

            //当回复中有语音时，将回复语音转换为[语音]
            if (replyContent.contains("[/audio:")) {
                // Everything from the first voice tag to the end is replaced, so
                // "//@u1:[/audio:x,time:5]" becomes "//@u1:[语音]" and any text after the tag is
                // dropped.
                String detailContent = replyContent.substring(replyContent.indexOf("[/audio:"), replyContent.length());
                replyContent = replyContent.replace(detailContent, "[语音]");
            }
            maxWidth -= DimenUtil.dip2px(mContext, 12);
        } else {
            this.setPadding(0, 0, DimenUtil.dip2px(mContext, 12), 0);
            content = comment.getContent();

            // A plain comment carries its quote inline after "//@": "nice//@u1:ok" splits into
            // content "nice" and reply "//@u1:ok".
            if (content.contains("//@")) {
                replyContent = content.substring(content.indexOf("//@"), content.length());

                //当回复中有语音时，将回复语音转换为[语音]
                if (replyContent.contains("[/audio:")) {
                    String detailContent = replyContent.substring(replyContent.indexOf("[/audio:"), replyContent.length());
                    replyContent = replyContent.replace(detailContent, "[语音]");
                }
                content = content.substring(0, content.indexOf("//@"));
            } else {
                replyContent = "";
            }

            maxWidth -= DimenUtil.dip2px(mContext, 12);
        }

        String prefix = "";
        String suffix = "";

        // A voice comment sits on its own line; the suffix newline also separates the content from
        // a following reply.
        if (content.contains("[/audio:")) {
            prefix = "\n";
        }

        if (!TextUtil.isEmpty(replyContent) || content.contains("[/audio:")) {
            suffix = "\n";
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix + content + suffix + replyContent);

        // Running offset into the builder, e.g. prefix "\n" and 20 content chars put the content
        // at 1 to 21, the suffix at 21 and the reply from 22.
        int temIndex = 0;

        temIndex += prefix.length();
        if (content.contains("[/audio:")) {
            // The image span covers the raw tag text, so the tag characters are drawn as the voice
            // image.
            RecorderImageSpan recorderImageSpan = replaceRecorderImage(content, maxWidth);
            spannableStringBuilder.setSpan(recorderImageSpan, temIndex, temIndex + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temIndex += content.length();
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), temIndex, temIndex + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temIndex += content.length();
        }

        temIndex += suffix.length();

        // Gray reply span; it has zero length when there is no reply.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), temIndex, temIndex + replyContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        temIndex += replyContent.length();

        // Covers the whole text, so a tap anywhere reports a reply to followUserid, or to
        // parentUserId when followUserid is empty; the empty updateDrawState keeps the paint
        // unchanged, so no link color or underline is added.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击回复
                if (mOnActionListener != null)
                    mOnActionListener.onReplyCommentAction(circleId, topicId, followUserid.equals("") ? parentUserId : followUserid, floor, comment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        this.setText(spannableStringBuilder);
        // The movement method lets taps reach the clickable and image spans.
        this.setMovementMethod(ClickableCommentMethod.getInstance());
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        Logger.d("mytest.invalid", "invalidateDrawable");
        if (mImageSpan != null) {
            CharSequence textLast = getText();
            if (!TextUtils.isEmpty(textLast)) {
                if (textLast instanceof Editable) {
                    Logger.d("mytest.invalid", "invalidateDrawable....");
                    Editable editable = (Editable) textLast;
                    int start = editable.getSpanStart(mImageSpan);
                    int end = editable.getSpanEnd(mImageSpan);
                    int flags = editable.getSpanFlags(mImageSpan);
                    if (start >= 0 && end >= 0) {
                        editable.setSpan(mImageSpan, start, end, flags);
                    }
                }
            }
        }
    }

    /**
     * 解析语音标签，生成可点击播放的语音图片
     */
    public RecorderImageSpan replaceRecorderImage(String content, int maxWidth) {
        // Reads a tag like "[/audio:A B,time:7]": the time is the text between the last ",time:"
        // and the last "]", here "7", shown as 7". Only the path step sits in the try.
        int timeStartIndex = content.lastIndexOf(",time:") + ",time:".length();
        int timeEndIndex = content.lastIndexOf("]");
        String time = content.substring(timeStartIndex, timeEndIndex);
        String filePath = "";
        try {
            int startIndex;
            int endIndex;
            startIndex = content.indexOf("[/audio:");
            endIndex = content.indexOf(",time");

            String detailContent = content.substring("[/audio:".length() + startIndex, endIndex);
            // Spaces in the path part become "+" before decryption; a failed decrypt leaves
            // filePath empty.
            detailContent = detailContent.replaceAll(" ", "+");
            filePath = DesUtil.Decrypt(detailContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalFilePath = filePath;
        RecorderImageSpan imgSpan = new RecorderImageSpan(mContext, time + "\"", maxWidth, filePath) {
            @Override
            public void onClick(ImageSpan imageSpan, String filePath) {
                if (mOnActionListener != null) {
                    if (mImageSpan == imageSpan) {
                        if (mOnActionListener != null)
                            mOnActionListener.onStopPlay();
                        mImageSpan = null;
                    } else {
                        if (mOnActionListener != null)
                            mOnActionListener.onPlay(finalFilePath, ExtendCommentView.this, (RecorderImageSpan) imageSpan);
                        mImageSpan = (RecorderImageSpan) imageSpan;
                        ((RecorderImageSpan) imageSpan).setIsPlaying(true);
                    }
                }

            }
        };
        return imgSpan;
    }

    @Override
    public void startVoiceAnim(RecorderImageSpan recorderImageSpan) {
        // Starts the redraw loop; each call adds another chain of play messages.
        mHandler.sendEmptyMessage(MSG_PLAY_RECORD);
    }

    @Override
    public void stopVoiceAnim() {
        // Ends the loop by clearing every pending play message and marking the span as not
        // playing.
        mHandler.sendEmptyMessage(MSG_STOP_RECORD);
    }

    @Override
    public String getObjId() {
        return commentId;
    }


    /**
     * Default Handler, so it runs on the looper of the thread that builds the view. Every message
     * ends with invalidateDrawable(null), so each tick, stop or clear redraws the playing span.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAY_RECORD) {
                // Each play message schedules the next one 300 ms later, so the loop runs until a
                // stop message removes it.
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            } else if (msg.what == MSG_STOP_RECORD) {
                mHandler.removeMessages(MSG_PLAY_RECORD);
                if (mImageSpan != null)
                    mImageSpan.setIsPlaying(false);
            } else if (msg.what == MSG_CLEAR_RECORD) {
                mHandler.removeMessages(MSG_PLAY_RECORD);
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            }
            invalidateDrawable(null);
            super.handleMessage(msg);
        }
    };
}
