/*
 * Turns a list of chat messages into ListView rows for private and group chats, one row layout per
 * side (own messages, or another user's in private or group). Each message's content is a JSON
 * object whose integer field "t" picks how the row is filled: getView handles plain text, system
 * banners and unknown types itself and hands every other listed type to showMsgContentViewsByType.
 * The adapter keeps the caller's list and re-sorts it by date string after every insertion, so
 * rows are always in TimeComparator order. Voice playback is left to OnChatItemListener, while red
 * packet state changes are written back into the message JSON, persisted through MsgManager and
 * redrawn.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketDetailDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.renlevia.dubbingshow.view.ChatURLSpan;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.MutableImageView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {

    /**
     * Receives voice bubble clicks; may be null, and the click handler checks for that before
     * calling it.
     */
    private OnChatItemListener listener;
    /**
     * The caller's list itself is kept (the constructor does not copy it), so the sorting, adding
     * and clearing done here also change the caller's list.
     */
    private List<ChatMsg> list;
    private Context mContext;
    /**
     * Voice bubble base width, 12% of the screen width in pixels, set once in the constructor.
     */
    private int voiceItemMinWidth;
    /**
     * Voice bubble width for a 60-second clip on top of the base width; it is 45% of the screen
     * width.
     */
    private int voiceItemMaxWidth;
    /**
     * Flag string checked by updateData(ChatMsg) for the characters "1" and "2"; it must be set
     * through setType before that method runs because it is dereferenced without a null check.
     */
    private String type;
    private boolean isGroup = false;
    /**
     * Bound to the main looper, so the delayed voice animation start runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DubbingShowApplication mDubbingShowApplication;
    private boolean isChanged = true;
    private String myUserid;
    /**
     * System clipboard, fetched once and used by the long-press copy handler on text bubbles.
     */
    private ClipboardManager clipboard;
    private int relation;
    private boolean isPiaMsg;

    /**
     * Screen width is read through DisplayUtils.init before the voice widths are derived from it.
     * For example, on a 1080-pixel screen the min is 129 and the max 486. The incoming list is
     * sorted in place before it is stored, so later sorted inserts start from an ordered list.
     */
    public ChatAdapter(Context context, List<ChatMsg> list, DubbingShowApplication app, boolean group, String myUserid, int relation, boolean isPiaMsg, OnChatItemListener listener) {
        super();
        mContext = context;
        DisplayUtils.init(context);
        this.listener = listener;
        voiceItemMinWidth = (int) (DisplayUtils.SCREEN_WIDTH_PIXELS * 0.12f);
        voiceItemMaxWidth = (int) (DisplayUtils.SCREEN_WIDTH_PIXELS * 0.45f);
        Collections.sort(list, new TimeComparator());
        this.list = list;
        this.mDubbingShowApplication = app;
        this.isGroup = group;
        this.myUserid = myUserid;
        this.relation = relation;
        this.isPiaMsg = isPiaMsg;
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Sets the flag string read by updateData(ChatMsg); call this before the first single-message
     * update.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Adds a sent message and, in a private chat, may add a hint row after it. A "1" in type, with
     * the user config right equal to 1, adds a marker whose name and head are "-1". Otherwise a
     * "2" adds a "-2" marker that getView turns into the blacklist notice. Each marker copies the
     * message date, so after the stable sort it stays directly after the message it follows. The
     * marker's sender is the original recipient and its recipient is the current user.
     */
    public void updateData(ChatMsg msg) {
        list.add(msg);
        if (type.contains("1") && SettingUtil.getUserConfigRight(mContext) == 1 && !isGroup) {
            ChatMsg msg1 = new ChatMsg();
            msg1.setContent(msg.getContent());
            msg1.setDate(msg.getDate());
            msg1.setFrom(msg.getTo());
            msg1.setTo(myUserid);
            msg1.setUser_name("-1");
            msg1.setUser_head("-1");
            msg1.setUser_id(myUserid);
            list.add(msg1);
        }
        //如果之前把对方拉黑，发出已将对方拉黑，不能回复
        else if (!isGroup && type.contains("2")) {
            ChatMsg msg1 = new ChatMsg();
            msg1.setContent(msg.getContent());
            msg1.setDate(msg.getDate());
            msg1.setFrom(msg.getTo());
            msg1.setTo(myUserid);
            msg1.setUser_name("-2");
            msg1.setUser_head("-2");
            msg1.setUser_id(myUserid);
            list.add(msg1);
        }
        // Collections.sort is a stable merge sort, so messages with equal date strings keep their
        // insertion order, and each marker row stays behind its message.
        Collections.sort(list, new TimeComparator());
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, which the caller also sees, and redraws the now empty list.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a batch, for example loaded history, then re-sorts the whole list so the new rows
     * interleave by date instead of sitting at the end.
     */
    public void updateData(List<ChatMsg> list) {
        this.list.addAll(list);
        Collections.sort(this.list, new TimeComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChatMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids change whenever a sort moves rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsg chatMsg = getItem(position);
        // A fresh holder is filled by inflate, and the view's tag is read back as viewHolder; both
        // refer to the same object.
        Holder holder = new Holder();
        View view = inflate(holder, convertView, chatMsg);
        Holder viewHolder = (Holder) view.getTag();
        final String strTime = chatMsg.getDate();
        // Drops the last three characters of the stored date string before display and comparison.
        // The later split on a space expects this trimmed value to hold a date part and a time
        // part.
        final String strTimeSub = strTime.substring(0, strTime.length() - 3);
        // The first row always shows the full trimmed stamp, because there is no earlier message
        // to compare against.
        if (position == 0) {
            viewHolder.time.setText(strTimeSub);
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            // Minutes between this message and the previous row. Over 1440 minutes (one day), the
            // full stamp is shown. Between 61 and 1440 minutes the label is shown, full or
            // time-only. For 60 minutes or less the label is hidden.
            int interval = DateUtils.timeIntervalString2intMinite(strTimeSub, getItem(position - 1).getDate());
            if (interval > 1440) {
                viewHolder.time.setText(strTimeSub);
                viewHolder.time.setVisibility(View.VISIBLE);
            } else if (interval > 60) {
                // date[0] is the part before the space and date[1] the part after it. If the
                // previous row's date string sorts lower than this date part, the full stamp is
                // shown; otherwise only date[1]. For example, a 90-minute gap takes this branch.
                String[] date = strTimeSub.split(" ");
                if (date[0].compareTo(getItem(position - 1).getDate()) > 0) {
                    viewHolder.time.setText(strTimeSub);
                } else {
                    viewHolder.time.setText(date[1]);
                }
                viewHolder.time.setVisibility(View.VISIBLE);
            } else {
                // In groups the hidden label stays INVISIBLE and keeps its space. In private chat
                // a change of sender collapses it with GONE, while consecutive messages from one
                // sender keep the blank space.
                if (isGroup) {
                    viewHolder.time.setVisibility(View.INVISIBLE);
                } else {
                    if (!TextUtils.equals(chatMsg.getUser_id(), getItem(position - 1).getUser_id())) {
                        viewHolder.time.setVisibility(View.GONE);
                    } else {
                        viewHolder.time.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Clears any click handler on the text bubble before the type-specific code, which may
        // attach one (the exposure, forward and share rows do).
        viewHolder.content.setOnClickListener(null);
        // A null user name, or the "-1"/"-1" marker from updateData, shows only the hint view with
        // the text from its layout; all bubble parts and the avatar are hidden.
        if (chatMsg.getUser_name() == null
                || chatMsg.getUser_name().equals("-1") && chatMsg.getUser_head().equals("-1")) {
            viewHolder.tishi.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.GONE);
        } else if (chatMsg.getUser_name().equals("-2") && chatMsg.getUser_head().equals("-2")) {
            viewHolder.tishi.setVisibility(View.VISIBLE);
            viewHolder.tishi.setText("你已将对方拉黑，将无法收到对方回复，请前往设置-黑名单中解除拉黑");
            viewHolder.name.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.GONE);
        } else {
            viewHolder.tishi.setVisibility(View.GONE);
            // Both union panels start hidden, so only the type branch below can reveal one of
            // them.
            viewHolder.unionNoticeLayout.setVisibility(View.GONE);
            viewHolder.unionInviterLayout.setVisibility(View.GONE);
            if (!TextUtil.isEmpty(chatMsg.getContent())) {
                //content为JSON格式，按字段t区分消息类型
                try {
                    JSONObject jsonObject = new JSONObject(chatMsg.getContent());
                    // getInt throws if "t" is missing or not numeric; the catch below then leaves
                    // the bubble with empty text, and no background is chosen.
                    int msgType = jsonObject.getInt("t");
                    switch (msgType) {
                        case ChatMsgType.TEXT:
                            // Sender names are only shown for other people's messages in group
                            // chats; private rows never show a name.
                            if (isGroup && !myUserid.equals(chatMsg.getUser_id())) {
                                viewHolder.name.setVisibility(View.VISIBLE);
                                viewHolder.name.setText(chatMsg.getUser_name());
                            }
                            viewHolder.content.setVisibility(View.VISIBLE);
                            viewHolder.content.setText(jsonObject.optString("c"));
                            break;
                        // A group system line from another sender turns the name view into a
                        // centred 190x24 dp grey banner holding the "c" text. The bubble and
                        // avatar are hidden for this type whoever sent it.
                        case ChatMsgType.OTHER:
                            if (isGroup && !myUserid.equals(chatMsg.getUser_id())) {
                                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) viewHolder.name.getLayoutParams();
                                p.height = DensityUtils.dp2px(mContext, 24);
                                p.width = DensityUtils.dp2px(mContext, 190);
                                p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                p.leftMargin = 0;
                                p.topMargin = DensityUtils.dp2px(mContext, 5);
                                viewHolder.name.setLayoutParams(p);
                                viewHolder.name.setGravity(Gravity.CENTER);
                                viewHolder.name.setTextSize(14);
                                viewHolder.name.setVisibility(View.VISIBLE);
                                viewHolder.name.setTextColor(Color.parseColor("#ffffff"));
                                viewHolder.name.setBackgroundColor(Color.parseColor("#d8d8d8"));
                                viewHolder.name.setText(jsonObject.optString("c"));
                            }
                            viewHolder.contentLayout.setVisibility(View.GONE);
                            viewHolder.content.setVisibility(View.GONE);
                            viewHolder.head.setVisibility(View.GONE);
                            break;
                        case ChatMsgType.VOICE:
                        case ChatMsgType.IMAGE:
                        case ChatMsgType.VIDEO:
                        case ChatMsgType.SOURCE:
                        case ChatMsgType.ARTICLE:
                        case ChatMsgType.ONLINE_VIDEO:
                        case ChatMsgType.EXPOSURE:
                        case ChatMsgType.FOWARD:
                        case ChatMsgType.SHARE:
                        case ChatMsgType.RED_PACKET:
                        case ChatMsgType.UNION_NOTICE:
                        case ChatMsgType.UNION_INVITER:
                            showMsgContentViewsByType(msgType, viewHolder, chatMsg, jsonObject);
                            break;
                        // A "t" value not listed in ChatMsgType shows a fixed update-tip string in
                        // the text bubble, with the avatar and name hidden.
                        default:
                            viewHolder.head.setVisibility(View.GONE);
                            viewHolder.name.setVisibility(View.GONE);
                            viewHolder.content.setText(R.string.chat_other_update_tip_str);
                            viewHolder.content.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Runs after every parsed type, including the text and unknown ones, so the
                    // card background and width match the side of the row.
                    setBackgroundBitmap(viewHolder, msgType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewHolder.content.setText("");
                }
            } else {
                viewHolder.content.setText("");
            }
        }
        // Applied to every row, including hint rows whose text bubble is hidden; the toast names
        // the sender taken from the message's user name.
        setTextViewLongCopy(viewHolder.content, chatMsg.getUser_name());
        // Runs after the text has been set, because it rebuilds whatever text the bubble holds at
        // this point.
        setTextViewLinkify(viewHolder.content);
        // The head string is trimmed before loading. The white head drawable appears while
        // loading, on failure and for an empty URI, and resetViewBeforeLoading clears the previous
        // image first.
        ImageLoader.getInstance().displayImage(chatMsg.getUser_head().trim(), viewHolder.head,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .showStubImage(R.drawable.home_bg_head_white)
                        .showImageOnFail(R.drawable.home_bg_head_white)
                        .showImageForEmptyUri(R.drawable.home_bg_head_white)
                        .build());
        viewHolder.head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the profile is suppressed when the adapter serves a live-room message
                // list (isPiaMsg).
                if (!isPiaMsg) {
                    Intent i = new Intent(mContext, UserActivity.class);
                    i.putExtra("uid", chatMsg.getUser_id());
                    mContext.startActivity(i);
                }
            }
        });

        return view;
    }

    /**
     * Long-pressing the text bubble copies its current visible text as plain text and shows a
     * toast with the sender's name. It returns true only when the view is a TextView, which
     * consumes the long press.
     */
    private void setTextViewLongCopy(TextView tv, final String userName) {
        tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean canCopy = false;
                if (v instanceof TextView) {
                    canCopy = true;
                    TextView tv = (TextView) v;
                    String clipStr = tv.getText().toString();
                    ClipData clip = ClipData.newPlainText("simple text", clipStr);
                    clipboard.setPrimaryClip(clip);
                    String toastStr = String.format("已复制%s的消息", userName);
                    Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
                }
                return canCopy;
            }
        });
    }

    /**
     * Linkify marks web URLs with standard URLSpans, and each one is then swapped, at the same
     * start and end, for a ChatURLSpan that carries isPiaMsg. The text must first be set as
     * SPANNABLE so that the cast to Spannable and the span edits work. If no link was found, the
     * text is left as it was.
     */
    private void setTextViewLinkify(final TextView contentTextView) {
        contentTextView.setText(contentTextView.getText(), TextView.BufferType.SPANNABLE);
        boolean success = Linkify.addLinks(contentTextView, Linkify.WEB_URLS);
        if (success) {
            Spannable spannable = (Spannable) contentTextView.getText();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                span = new ChatURLSpan(span.getURL(), isPiaMsg);
                spannable.setSpan(span, start, end, 0);
            }
            contentTextView.setText(spannable);
        }
    }

    /**
     * The layout depends on side and chat kind: another user's message uses the private or group
     * "you" layout and holder.type 2, and the current user's message uses the "me" layout and
     * holder.type 1. The passed convertView is not consulted; each call inflates a new row, so
     * state set on one row never carries over to another. Views missing from a layout stay null in
     * the holder.
     */
    private View inflate(Holder holder, View convertView, ChatMsg chatMsg) {
        View view = null;
        if (!isGroup && !myUserid.equals(chatMsg.getUser_id())) {
            view = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_you, null);
            holder.type = 2;
        } else if (isGroup && !myUserid.equals(chatMsg.getUser_id())) {
            view = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_you_group, null);
            holder.type = 2;
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.private_message_dialog_me, null);
            holder.type = 1;
        }
        holder.contentLayout = (FrameLayout) view.findViewById(R.id.content_layout);
        holder.tishi = (TextView) view.findViewById(R.id.tishi);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.head = (ImageView) view.findViewById(R.id.head);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.btnPlaySoundLayout = (LinearLayout) view.findViewById(R.id.btn_play_sound_layout);
        holder.btnPlaySoundContentLayout = (RelativeLayout) view.findViewById(R.id.btn_play_sound_content_layout);
        holder.playSoundAnna = (ImageView) view.findViewById(R.id.btn_play_sound);
        holder.playSoundDuration = (TextView) view.findViewById(R.id.play_sound_duration);
        holder.isReadState = (ImageView) view.findViewById(R.id.iv_sound_read_state);
        holder.chatImage = (MutableImageView) view.findViewById(R.id.chat_image);
        holder.chatFilmLayout = (LinearLayout) view.findViewById(R.id.chat_film);
        holder.chatFilmTitle = (TextView) view.findViewById(R.id.chat_film_title);
        holder.chatFilmImage = (ImageView) view.findViewById(R.id.chat_film_image);
        holder.pc = (TextView) view.findViewById(R.id.pc);
        holder.gc = (TextView) view.findViewById(R.id.gc);
        holder.chatHead = (ImageView) view.findViewById(R.id.chat_head);
        holder.playBtn = (ImageView) view.findViewById(R.id.playbtn);
        holder.mengceng = (ImageView) view.findViewById(R.id.mengceng);

        holder.chatTiezi = (LinearLayout) view.findViewById(R.id.chat_tiezi);
        holder.chatArticleContent = (TextView) view.findViewById(R.id.chat_article_content);
        holder.chatTieziTitle = (TextView) view.findViewById(R.id.chat_tiezi_title);
        holder.chat_article_title = (TextView) view.findViewById(R.id.chat_article_title);
        holder.unionNoticeLayout = (LinearLayout) view.findViewById(R.id.union_notice_layout);
        holder.unionNotice = (TextView) view.findViewById(R.id.union_notice);
        holder.unionInviterLayout = (RelativeLayout) view.findViewById(R.id.union_inviter);
        holder.headimg = (UserHeadView) view.findViewById(R.id.headimg);
        holder.unionName = (TextView) view.findViewById(R.id.union_name);
        holder.tag1 = (TextView) view.findViewById(R.id.tag1);
        holder.tag2 = (TextView) view.findViewById(R.id.tag2);
        holder.unionUserCount = (TextView) view.findViewById(R.id.union_user_count);
        holder.unionFilmCount = (TextView) view.findViewById(R.id.union_film_count);
        holder.unionInviterContenet = (TextView) view.findViewById(R.id.union_inviter_contenet);
        holder.unionInviterApply = (TextView) view.findViewById(R.id.union_inviter_apply);
        holder.redPacket = (ImageView) view.findViewById(R.id.red_packet);
        // getView reads the holder back from this tag, so the tag must be set before returning.
        view.setTag(holder);
        return view;
    }

    /**
     * Fills the bubble for the rich message types, hiding the sibling views that each type does
     * not use. A JSONException in a type whose block has a try is printed and leaves that row
     * partly filled; cases without a try only use opt* reads, which return defaults instead of
     * throwing.
     */
    private void showMsgContentViewsByType(int chatMsgType, final Holder holder, final ChatMsg chatMsg, final JSONObject jsonContent) {
        if (isGroup && !myUserid.equals(chatMsg.getUser_id())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(chatMsg.getUser_name());
        }
        switch (chatMsgType) {
            case ChatMsgType.TEXT:
                holder.content.setVisibility(View.VISIBLE);
                holder.chatFilmLayout.setVisibility(View.GONE);
                holder.btnPlaySoundLayout.setVisibility(View.GONE);
                holder.chatImage.setVisibility(View.GONE);
                break;
            case ChatMsgType.VOICE:
                try {
                    holder.content.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.chatFilmLayout.setVisibility(View.GONE);
                    holder.btnPlaySoundLayout.setVisibility(View.VISIBLE);
                    // "time" is the clip length in seconds and "url" the audio location; both are
                    // required, so a missing key skips the rest of this block.
                    int duration = jsonContent.getInt("time");
                    final String voice_url = jsonContent.getString("url");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.btnPlaySoundContentLayout.getLayoutParams();
                    // Width grows linearly with duration. With the 1080-pixel figures, 30 s gives
                    // 129 + 486 / 60 × 30 = 372 pixels, and 60 s gives 615.
                    lp.width = (int) (voiceItemMinWidth + voiceItemMaxWidth / 60.0f * duration);
                    // A zero or negative duration is shown as 1".
                    holder.playSoundDuration.setText(GlobalUtils.getString(Math.max(duration, 1) + "\""));
                    holder.btnPlaySoundLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking another user's voice message hides its unread dot at once;
                            // the read flag on the message itself is not changed here.
                            if (holder.type != 1 && holder.isReadState.isShown()) {
                                holder.isReadState.setVisibility(View.INVISIBLE);
                            }
                            if (listener != null) {
                                listener.OnClickPlayVoice(v, voice_url, chatMsg);
                            }
                        }
                    });
                    // Playing state comes from the message object, so the listener must update
                    // isPlaying and refresh the list for the animation to change.
                    if (chatMsg.isPlaying()) {
                        playVoiceAnim(holder.playSoundAnna, holder.type == 1);
                    } else {
                        stopVoiceAnim(holder.playSoundAnna, holder.type == 1);
                    }
                    // The unread dot only ever appears on other people's messages, and only while
                    // isRead is false.
                    if (holder.type != 1) {
                        if (!chatMsg.isRead()) {
                            holder.isReadState.setVisibility(View.VISIBLE);
                        } else {
                            holder.isReadState.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.isReadState.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.IMAGE:
                holder.content.setVisibility(View.GONE);
                holder.chatFilmLayout.setVisibility(View.GONE);
                holder.btnPlaySoundLayout.setVisibility(View.GONE);
                holder.chatImage.setVisibility(View.VISIBLE);
                try {
                    String image_url = jsonContent.getString("url");
                    // A non-empty URL that is not a network address is turned into a local image
                    // path URI before loading; the click then previews that same converted path.
                    if (!TextUtil.isEmpty(image_url) && !GlobalUtils.isNetUrl(image_url)) {
                        image_url = GlobalUtils.getLocalImagePathUri(image_url);
                    }
                    final String lastImageUrl = image_url;
                    holder.chatImage.load(image_url);
                    holder.chatImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtil.jumpImagePreview(mContext, lastImageUrl, lastImageUrl);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.VIDEO:
                try {
                    holder.content.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.btnPlaySoundLayout.setVisibility(View.GONE);
                    holder.chatTieziTitle.setVisibility(View.GONE);
                    holder.chat_article_title.setVisibility(View.GONE);
                    holder.mengceng.setVisibility(View.VISIBLE);
                    holder.chatFilmLayout.setVisibility(View.VISIBLE);
                    // "id", "title" and "url" are required. "pc" and "gc", the play and like
                    // counts, default to 0 through optInt.
                    final String filmId = jsonContent.getString("id");
                    final String filmTitle = jsonContent.getString("title");
                    String fileImageUrl = jsonContent.getString("url");
                    holder.pc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bofangzongliang_83, 0, 0, 0);
                    holder.pc.setText(Util.getCountStr1(jsonContent.optInt("pc")));//播放次数
                    holder.gc.setText(Util.getCountStr1(jsonContent.optInt("gc")));//赞次数
                    holder.chatFilmTitle.setText("[作品]" + GlobalUtils.getString(filmTitle));
                    holder.chatFilmTitle.setVisibility(View.VISIBLE);
                    holder.chatHead.setVisibility(View.GONE);
                    holder.playBtn.setVisibility(View.VISIBLE); //显示播放按钮
                    holder.chatArticleContent.setVisibility(View.GONE);
                    holder.chatArticleContent.setText(" -- 作品");
                    ImageOpiton.loadRoundImageView(mContext, fileImageUrl, holder.chatFilmImage, true, 6);
                    holder.chatFilmLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Inside a live room the card only shows a toast asking to leave
                            // first; otherwise it opens the film detail by its id.
                            if (isPiaMsg) {
                                Toast.makeText(mContext, "请先退出当前直播房间再进行操作~", Toast.LENGTH_SHORT).show();
                            } else {
                                JumpUtil.jumpToSingleDetail(mContext, filmId);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.SOURCE:
                try {
                    holder.content.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.btnPlaySoundLayout.setVisibility(View.GONE);
                    holder.chatTieziTitle.setVisibility(View.GONE);
                    holder.chat_article_title.setVisibility(View.GONE);
                    holder.chatFilmLayout.setVisibility(View.VISIBLE);
                    holder.mengceng.setVisibility(View.GONE);
                    final String sourceId = jsonContent.getString("id");
                    final String filmTitle = jsonContent.getString("title");
                    String fileImageUrl = jsonContent.getString("url");
                    holder.chatFilmTitle.setText("[素材]" + GlobalUtils.getString(filmTitle));
                    holder.chatFilmTitle.setVisibility(View.VISIBLE);
                    holder.chatArticleContent.setVisibility(View.GONE);

                    holder.chatArticleContent.setText("-- 素材");
                    holder.chatFilmImage.setVisibility(View.VISIBLE);
                    holder.pc.setVisibility(View.GONE);
                    holder.gc.setVisibility(View.GONE);
                    ImageOpiton.loadRoundImageView(mContext, fileImageUrl, holder.chatFilmImage, true, 6);
                    holder.chatFilmLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPiaMsg) {
                                Toast.makeText(mContext, "请先退出当前直播房间再进行操作~", Toast.LENGTH_SHORT).show();
                            } else {
                                // Opens the source preview for the current SDK user id, not the
                                // message sender.
                                JumpUtil.jumpSourcePreview(mContext, sourceId, AppSdk.getInstance().getUserid());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.ARTICLE:
                try {
                    holder.chatTiezi.setVisibility(View.VISIBLE);
                    // "topicId" and "circleId" are required integers; a topicId of 0 turns the
                    // click into a no-op.
                    final int articleId = jsonContent.getInt("topicId");
                    final int circleId = jsonContent.getInt("circleId");
                    String articleContent = jsonContent.getString("c");
                    // With CRLF line breaks, the last segment becomes the title and the one before
                    // it the content. For example, "a\r\nb\r\nc" gives content "b" and title "c",
                    // and a single segment only sets the title.
                    if (articleContent.contains("\r\n")) {
                        String[] splitAddress = articleContent.split("\\r\\n");
                        if (splitAddress.length > 0) {
                            if (1 < splitAddress.length) {
                                holder.chatArticleContent.setText(splitAddress[splitAddress.length - 2]);
                            }
                            holder.chatTieziTitle.setText(splitAddress[splitAddress.length - 1]);
                        }
                    } else if (articleContent.contains("\n")) {
                        String[] splitAddress = articleContent.split("\\r\\n");
                        if (splitAddress.length > 0) {
                            holder.chatArticleContent.setText(splitAddress[splitAddress.length - 1]);
                        }
                    }
                    holder.chatArticleContent.setVisibility(View.VISIBLE);
                    holder.chatTieziTitle.setVisibility(View.VISIBLE);
                    holder.chat_article_title.setVisibility(View.VISIBLE);
                    holder.chatTiezi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (articleId == 0) {
                                return;
                            }
                            if (isPiaMsg) {
                                Toast.makeText(mContext, "请先退出当前直播房间再进行操作~", Toast.LENGTH_SHORT).show();
                            } else {
                                // The context is cast to Activity here, so the adapter must be
                                // built with an Activity for article clicks.
                                JumpUtil.jumpArticleDetailNew((Activity) mContext, circleId, articleId, true);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.ONLINE_VIDEO:
                try {
                    holder.chatFilmLayout.setVisibility(View.VISIBLE);
                    holder.mengceng.setVisibility(View.VISIBLE);
                    final String onlineId = jsonContent.getString("id");
                    final String filmTitle = jsonContent.getString("title");
                    // The cover image and the video URL default to null when absent; a null URL
                    // makes the card click do nothing outside a live room.
                    String fileImageUrl = jsonContent.optString("img", null);
                    final String videoUrl = jsonContent.optString("url", null);
                    // An empty host avatar hides the small head view; otherwise it is loaded as a
                    // round image with radius 15.
                    String headimg = jsonContent.optString("headimg");
                    if (TextUtil.isEmpty(headimg)) {
                        holder.chatHead.setVisibility(View.GONE);
                    } else {
                        ImageOpiton.loadRoundImageView(mContext, headimg, holder.chatHead, 15);
                        holder.chatHead.setVisibility(View.VISIBLE);
                    }

                    holder.playBtn.setVisibility(View.GONE); //不显示播放按钮
                    // For live cards "pc" is the viewer count, so the play-count icon is swapped
                    // for a viewer icon.
                    holder.pc.setText(Util.getCountStr1(jsonContent.optInt("pc"))); //在线人数
                    holder.pc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guankanrenshu_83, 0, 0, 0);
                    holder.gc.setText(Util.getCountStr1(jsonContent.optInt("gc"))); //赞次数
                    holder.chatFilmTitle.setText("[直播]" + GlobalUtils.getString(filmTitle));
                    holder.chatFilmTitle.setVisibility(View.VISIBLE);
                    holder.chatArticleContent.setVisibility(View.VISIBLE);
                    holder.chatArticleContent.setText("-- 直播");
                    holder.chatFilmImage.setVisibility(View.VISIBLE);
                    ImageOpiton.loadRoundImageView(mContext, fileImageUrl, holder.chatFilmImage, true, 6);
                    holder.chatFilmLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPiaMsg) {
                                Toast.makeText(mContext, "请先退出当前直播房间再进行操作~", Toast.LENGTH_SHORT).show();
                            } else {
                                if (null != videoUrl) {
                                    Intent i = new Intent(mContext, PiaHomeActivity.class);
                                    // onlineId is parsed to an Integer for the "liveId" extra;
                                    // this parse runs inside the click handler, outside the try
                                    // above.
                                    i.putExtra("liveId", Integer.valueOf(onlineId));
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ChatMsgType.EXPOSURE:
            case ChatMsgType.FOWARD:
            case ChatMsgType.SHARE:
                if (isGroup && !myUserid.equals(chatMsg.getUser_id())) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(chatMsg.getUser_name());
                }
                holder.content.setVisibility(View.VISIBLE);
                // Exposure, forward and share share one sentence pattern and differ only in the
                // verb: for example, SHARE with c = "X" gives "我分享你的作品 X", with "X" coloured
                // #1998cf.
                String action = "";
                if (chatMsgType == ChatMsgType.EXPOSURE) {
                    action = "曝光";
                } else if (chatMsgType == ChatMsgType.FOWARD) {
                    action = "转发";
                } else if (chatMsgType == ChatMsgType.SHARE) {
                    action = "分享";
                }
                String content = "我" + action + "你的作品 " + jsonContent.optString("c") + "";
                ViewUtil.setColorTextView(holder.content, content, jsonContent.optString("c"), "#1998cf");
                holder.content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The film id is read from the JSON at click time, and an absent "id"
                        // becomes an empty string.
                        JumpUtil.jumpToSingleDetail(mContext, jsonContent.optString("id"));
                    }
                });
                break;
            case ChatMsgType.RED_PACKET:
                holder.redPacket.setVisibility(View.VISIBLE);
                // A status of -1, written by setRedPacketOpened, dims the packet to half opacity;
                // any other value or a missing status shows it fully opaque.
                if (jsonContent.optInt("status", 0) == -1) {
                    holder.redPacket.setAlpha(0.5f);
                } else {
                    holder.redPacket.setAlpha(1.0f);
                }
                RedPacket redPacket = new RedPacket();
                redPacket.setRid(jsonContent.optString("rid"));
                redPacket.setObjectId(jsonContent.optString("objectId"));
                redPacket.setObjectType(jsonContent.optInt("objectType"));
                // The packet data travels on the view tag, and the click handler reads it back
                // from the clicked view.
                holder.redPacket.setTag(redPacket);
                holder.redPacket.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final RedPacket redPacket = (RedPacket) v.getTag();
                        RedPacketOpenDialog openDialog = RedPacketOpenDialog.newInstance(redPacket.getObjectId(), redPacket.getRid(), redPacket.getObjectType());
                        // The dialog needs the context to be a FragmentActivity for its fragment
                        // manager.
                        openDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "openDialog");

                        // Expiry and successful collection both mark the message opened, so the
                        // packet is dimmed on the next redraw. The detail callback only opens a
                        // second dialog.
                        openDialog.setmListener(new RedPacketOpenDialog.OnRedPacketStatueListener() {
                            @Override
                            public void onReadyExpire() {
                                DubbingToast.create().showMsg(mContext, "对不起，该红包已过期");
                                setRedPacketOpened(chatMsg);
                            }

                            @Override
                            public void onShowRedPacketDetail(OpenRedPacket openRedPacket) {
                                RedPacketDetailDialog redPacketDetailDialog = RedPacketDetailDialog.newInstance(openRedPacket);
                                redPacketDetailDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "redPacketDetailDialog");
                            }

                            @Override
                            public void onRedPacketGet() {
                                setRedPacketOpened(chatMsg);
                            }
                        });
                    }
                });
                break;
            case ChatMsgType.UNION_NOTICE:
                holder.head.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                holder.unionNoticeLayout.setVisibility(View.VISIBLE);
                holder.unionNotice.setText(jsonContent.optString("c"));
                break;
            case ChatMsgType.UNION_INVITER:
                holder.unionInviterLayout.setVisibility(View.VISIBLE);
                holder.headimg.setUserHead(jsonContent.optString("img"), 0, 0, 46);
                holder.unionName.setText(jsonContent.optString("name"));
                holder.unionName.setEllipsize(TextUtils.TruncateAt.END);
                holder.unionName.setSingleLine(true);
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag2.setVisibility(View.VISIBLE);
                // "ch" holds up to two tags separated by "|". For example, "a|b" fills both, "a|"
                // gives tag2 an empty string because the -1 limit keeps trailing empty parts, and
                // a value without "|" shows only tag1.
                if (TextUtil.isEmpty(jsonContent.optString("ch"))) {
                    holder.tag1.setVisibility(View.GONE);
                    holder.tag2.setVisibility(View.GONE);
                } else if (jsonContent.optString("ch").contains("|")) {
                    String ch = jsonContent.optString("ch");
                    String[] chTags = ch.split("\\|", -1);
                    holder.tag1.setText(chTags[0]);
                    holder.tag2.setText(chTags[1]);
                } else {
                    holder.tag1.setText(jsonContent.optString("ch"));
                    holder.tag2.setVisibility(View.GONE);
                }
                holder.unionInviterContenet.setMaxLines(2);
                holder.unionInviterContenet.setEllipsize(TextUtils.TruncateAt.END);
                holder.unionInviterContenet.setText(jsonContent.optString("c"));
                holder.unionUserCount.setText("成员:   " + jsonContent.optString("mc"));
                holder.unionFilmCount.setText("作品:   " + jsonContent.optString("fc"));
                holder.unionInviterApply.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SocietySpaceActivity.class);
                        Bundle bundle = new Bundle();
                        // The society id defaults to 0 when absent. The result comes back to the
                        // hosting Activity under request code 1024, so the context must be an
                        // Activity.
                        bundle.putInt("societyid", jsonContent.optInt("id"));
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, 1024);
                    }
                });
                break;
        }

    }

    /**
     * Rewrites the message JSON with status -1, stores it back on the message, persists it through
     * MsgManager and redraws, so the red packet case renders the packet dimmed from then on.
     * Content that is not valid JSON is left unchanged and only the stack trace is printed.
     */
    public void setRedPacketOpened(final ChatMsg msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.getContent());
            jsonObject.put("status", -1);
            msg.setContent(jsonObject.toString());
            //update data
            MsgManager.updateChatMsg(msg);
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Card types (article, source, video and live) get a fixed 220 dp card width, and only the
     * current user's side sets the "me" background; the other side keeps its layout background.
     * Every other type sets the background for its side.
     */
    private void setBackgroundBitmap(final Holder holder, final int type) {
        if (ChatMsgType.ARTICLE == type || ChatMsgType.SOURCE == type
                || ChatMsgType.VIDEO == type || ChatMsgType.ONLINE_VIDEO == type) {
            if (holder.type == 1) {
                holder.chatFilmLayout.setBackgroundResource(R.drawable.icon_privateletter_white_me);

            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.chatFilmLayout.getLayoutParams();
            layoutParams.width = DisplayUtils.dp2px(220);
            holder.chatFilmLayout.setLayoutParams(layoutParams);
        } else {
            if (holder.type == 1) {
                holder.chatFilmLayout.setBackgroundResource(R.drawable.icon_privateletter_white_me);
            } else {
                holder.chatFilmLayout.setBackgroundResource(R.drawable.icon_privateletter_white);
            }
        }
    }

    /**
     * The animation-list drawable for the row's side is set first and started 300 ms later on the
     * main looper.
     */
    private void playVoiceAnim(ImageView soundImageView, boolean isMe) {
        soundImageView.setImageResource(isMe ? R.drawable.chat_voice_me_anim_drawable : R.drawable.chat_voice_you_anim_drawable);
        final AnimationDrawable animationDrawable = (AnimationDrawable) soundImageView.getDrawable();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (animationDrawable != null)
                    animationDrawable.start();
            }
        }, 300);
    }

    /**
     * Replaces the animation with a static frame for the row's side, which also stops the visual
     * playback.
     */
    private void stopVoiceAnim(ImageView soundImageView, boolean isMe) {
        soundImageView.setImageResource(isMe ? R.drawable.icon_chat_voice3_white : R.drawable.icon_chat_voice3_gray);
    }

    /**
     * Records the flag and redraws all rows.
     */
    public void notifyDataSetChangedByTag(boolean isChanged) {
        this.isChanged = isChanged;
        this.notifyDataSetChanged();
    }

    /**
     * Per-row view references filled by inflate and reached again through the row's tag.
     */
    class Holder {
        TextView tishi;
        TextView name;
        TextView time;
        ImageView head;
        TextView content;
        ImageView playSoundAnna;
        TextView playSoundDuration;
        ImageView isReadState;
        FrameLayout contentLayout;
        LinearLayout btnPlaySoundLayout;
        RelativeLayout btnPlaySoundContentLayout;
        MutableImageView chatImage;
        LinearLayout chatFilmLayout;
        TextView chatFilmTitle;
        ImageView chatFilmImage;
        TextView pc;
        TextView gc;
        ImageView chatHead;
        ImageView playBtn;
        ImageView mengceng;
        LinearLayout chatTiezi;
        TextView chatArticleContent;
        TextView chatTieziTitle;
        TextView chat_article_title;
        LinearLayout unionNoticeLayout;
        TextView unionNotice;
        RelativeLayout unionInviterLayout;
        UserHeadView headimg;
        TextView unionName;
        TextView tag1;
        TextView tag2;
        TextView unionUserCount;
        TextView unionFilmCount;
        TextView unionInviterContenet;
        TextView unionInviterApply;
        ImageView redPacket;

        // 1表示自己发送的，2表示对方发送的
        int type;
    }


    /**
     * Values of the "t" field in message content JSON; values not listed here fall into getView's
     * update-tip branch.
     */
    public final class ChatMsgType {
        public static final int TEXT = 1;
        public static final int OTHER = 2;
        public static final int VOICE = 7;
        public static final int IMAGE = 8;
        public static final int VIDEO = 9;
        public static final int SOURCE = 10;
        public static final int ARTICLE = 11;
        public static final int ONLINE_VIDEO = 12;
        public static final int EXPOSURE = 13;
        public static final int FOWARD = 14;
        public static final int SHARE = 15;
        public static final int RED_PACKET = 16;
        public static final int UNION_NOTICE = 17;
        public static final int UNION_INVITER = 18;
    }


    /**
     * ListView时间排序比较器
     */
    public class TimeComparator implements Comparator<ChatMsg> {
        @Override
        public int compare(ChatMsg msg1, ChatMsg msg2) {
            // Dates are compared as plain strings, so the order is chronological only while every
            // date uses the same fixed-width, most-significant-first format.
            String time0 = msg1.getDate();
            String time1 = msg2.getDate();
            return time0.compareTo(time1);
        }
    }

    /**
     * Implemented by the host to play voice messages; it receives the clicked view, the audio URL
     * from the message JSON and the message itself.
     */
    public interface OnChatItemListener {
        public void OnClickPlayVoice(View v, String path, ChatMsg chatMsg);
    }

}
