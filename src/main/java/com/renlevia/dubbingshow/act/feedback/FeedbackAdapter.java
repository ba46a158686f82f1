/*
 * Feeds a chat-style list of feedback messages and draws each one as either a service row or the
 * current user's row, depending on whether its user id matches the signed-in user's id. getView
 * picks the row layout and holder type, then fills the time, the avatar, and either an image or
 * text. Service text rows also get quick-reply options or an action button through showFunction.
 * Choosing a quick reply appends a locally built message to the shared list and posts it through
 * the hosting FeedbackActivity. That message carries the adapter's current-user fields, which is
 * what makes it render on the user side.
 */
package com.renlevia.dubbingshow.act.feedback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.ChatURLSpan;
import com.renlevia.dubbingshow.view.ListViewCompat;
import com.renlevia.dubbingshow.view.MutableImageView;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.feedback.FeedbackMsg;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    /**
     * When a list is given, the adapter holds the caller's list itself rather than a copy, so
     * appends made here are visible to the caller and vice versa.
     */
    private List<FeedbackMsg> list;
    private ClipboardManager clipboard;
    /**
     * After construction userName holds the current user's id, and isDubbingMsg compares against
     * it. userHead is the avatar given to locally created messages.
     */
    String userHead, userName = "xiubao";

    public FeedbackAdapter(Context activity, List<FeedbackMsg> data) {
        this.context = activity;
        // A null list becomes an empty one, so getCount and addCustomFeedbackMessageToList work
        // without null checks.
        if (data == null) {
            list = new ArrayList<>();
        } else {
            list = data;
        }
        // Overwrites the field's initial value with the SDK user id, passed through
        // GlobalUtils.getString.
        userName = GlobalUtils.getString(AppSdk.getInstance()
                .getUserid());
        // userHead is assigned only when a user is present; otherwise it stays null.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (AppSdk.getInstance().getUser() != null) {
            userHead = AppSdk.getInstance().getUser().getHeadbig();
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FeedbackMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts are used, and this count must match the values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for service rows and 1 for user rows. ListView reuses a convertView only
        // within the same type, which is what lets getView cast a recycled tag to the matching
        // holder class.
        return isDubbingMsg(getItem(position)) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedbackMsg item = getItem(position);
        DubbingViewHolder dubbingViewHolder = null;
        ViewHolder viewHolder = null;
        // A fresh row inflates the layout for its side and stores its holder as the tag, so later
        // reuse skips the lookups.
        if (convertView == null) {
            if (isDubbingMsg(item)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_feedback_item_1, null);
                dubbingViewHolder = new DubbingViewHolder(convertView);
                convertView.setTag(dubbingViewHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_feedback_item_2, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            if (isDubbingMsg(item)) {
                dubbingViewHolder = (DubbingViewHolder) convertView.getTag();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        if (isDubbingMsg(item)) {// 客服信息
            showTime(position, item, dubbingViewHolder.time);
            showHead(item, dubbingViewHolder.head);
            // Type -2 marks an image message whose content field is the image URL. The text block
            // is hidden, and a tap opens the preview with that URL.
            if (item.getType() == -2) {
                // 图片
                dubbingViewHolder.textContentLayout.setVisibility(View.GONE);
                final String imageUrl = item.getContent();
                dubbingViewHolder.imageView.load(imageUrl);
                dubbingViewHolder.imageView.setVisibility(View.VISIBLE);
                dubbingViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtil.jumpImagePreview(context, imageUrl, imageUrl);
                    }
                });
            } else {
                // Text rows re-show the text block and hide the image, because a recycled row may
                // last have shown an image.
                showContentText(item, dubbingViewHolder.content);
                // 功能按钮
                showFunction(item, dubbingViewHolder.btnFunction, dubbingViewHolder.listView, dubbingViewHolder.tip);
                dubbingViewHolder.textContentLayout.setVisibility(View.VISIBLE);
                dubbingViewHolder.imageView.setVisibility(View.GONE);
                setTextViewLongCopy(dubbingViewHolder.content, item.getContent());
            }
        } else {// 用户信息
            showTime(position, item, viewHolder.time);
            showHead(item, viewHolder.head);
            // Same image handling on the user side. That layout has no separate text block, so the
            // content view itself is hidden and later re-shown.
            if (item.getType() == -2) {
                viewHolder.content.setVisibility(View.GONE);
                final String imageUrl = item.getContent();
                viewHolder.imageView.load(item.getContent());
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpImagePreview(context, imageUrl, imageUrl);
                    }
                });
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.VISIBLE);
                showContentText(item, viewHolder.content);
                setTextViewLongCopy(viewHolder.content, item.getContent());
            }
        }
        return convertView;
    }

    /**
     * Puts a service row's extras into one of three states: a list of quick-reply options when
     * external entries exist, a single action button when btn_text is set and the type is positive
     * or -1, or nothing. Each branch sets the visibility of all three views, so a recycled row
     * keeps none of its previous state.
     */
    private void showFunction(final FeedbackMsg item, TextView btnFunction, ListView listView, TextView tip) {
        if (item.getExternal() != null && item.getExternal().size() > 0) {
            listView.setAdapter(new CommonBaseAdapter<String>(context, item.getExternal(), R.layout.view_feedback_function_item) {
                @Override
                public void convert(CommonBaseViewHolder helper, final String item, int position) {
                    helper.setText(R.id.text, item);
                    // Tapping an option first adds its text as a user message at the end of this
                    // list, then posts the same text to the activity. The listener is built with
                    // 1000L.
                    helper.getConvertView().setOnClickListener(new OnClickWrapperListener(1000L) {
                        @Override
                        public void onWrapperClick(View v) {
                            addCustomFeedbackMessageToList(item);
                            sendFeedback(item);
                        }
                    });
                }
            });
            btnFunction.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.getBtn_text()) && (item.getType() > 0 || item.getType() == -1)) {
            listView.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            btnFunction.setVisibility(View.VISIBLE);
            btnFunction.setTag(item);
            // A -1 item already marked as fed back shows a fixed gray label instead of its own
            // button text.
            if (item.isFeedback() && item.getType() == -1) {
                btnFunction.setText("已提交反馈");
                btnFunction.setTextColor(context.getResources().getColor(R.color.mid_gray));
            } else {
                btnFunction.setText(item.getBtn_text());
                btnFunction.setTextColor(context.getResources().getColor(R.color.feed_back_red));
            }
        } else {
            btnFunction.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            // Clearing the tag makes the click handler below return early for rows that show no
            // button.
            btnFunction.setTag(null);
        }
        // The listener is set in every case. When the button branch ran, the tag and the captured
        // item are the same object.
        btnFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("FeedbackAdapter", " btnFunction Click");
                if ((v.getTag() == null) || item.isFeedback())
                    return;
                // For type -1 the network is checked first. Without a network a toast is shown and
                // the item stays unmarked, so it can be tapped again. Marking it and refreshing
                // turns the button gray before the action is posted with type 1.
                if (item.getType() == -1) {
                    if (!CommonUtils.isNetworkAvailable(context)) {
                        ((BaseActivity) context).toast(R.string.network_not_good);
                        return;
                    }
                    item.setFeedback(true);
                    notifyDataSetChanged();
                }
                final FeedbackMsg fMsg = (FeedbackMsg) v.getTag();
                // Type 0 does nothing. Any other type reaching here is positive, since the tag is
                // only set for positive or -1 types, and it opens the feedback screen with that
                // type and action.
                switch (fMsg.getType()) {
                    case -1:
                        sendFeedback(fMsg.getAction(), 1);
                        break;
                    case 0:
                        break;
                    default:
                        JumpUtil.jumpFeedback(context, fMsg.getType(), fMsg.getAction());
                }
            }
        });

    }

    /**
     * Appends a message built as if sent by the current user and refreshes, so it renders as a
     * user row at the end of the list.
     */
    public void addCustomFeedbackMessageToList(String item) {
        FeedbackMsg feedbackMsg = createCustomFeedbackMsg(item);
        list.add(feedbackMsg);

        notifyDataSetChanged();
    }

    /**
     * Posts only when the adapter was created with a FeedbackActivity as its context; otherwise
     * the call does nothing.
     */
    private void sendFeedback(String item) {
        if (context instanceof FeedbackActivity) {
            ((FeedbackActivity) context).postFeedbackMessage(item);
        }
    }

    private void sendFeedback(String action, int type) {
        if (context instanceof FeedbackActivity) {
            ((FeedbackActivity) context).postFeedbackMessage(action, type);
        }
    }

    private void showContentText(FeedbackMsg item, TextView content) {
        content.setText(GlobalUtils.getString(item.getContent()));
    }

    /**
     * Loads the author's avatar with memory and disc caching. Resetting before load keeps a
     * recycled row from showing the previous avatar. The same drawable covers loading, failure and
     * an empty URL.
     */
    private void showHead(FeedbackMsg item, ImageView head) {
        ImageLoader.getInstance().displayImage(item.getUser_head(), head,
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true)
                        .showStubImage(R.drawable.home_bg_head_white)
                        .showImageOnFail(R.drawable.home_bg_head_white)
                        .showImageForEmptyUri(R.drawable.home_bg_head_white)
                        .build());
    }

    /**
     * Shows a timestamp only when enough time has passed since the previous message, after
     * dropping the last three characters of the date string. Row 0 shows it unconditionally. A gap
     * over 1440 minutes shows the full trimmed text. A gap over 60 minutes, say 90, shows either
     * the full text or only the part after the first space, depending on a string comparison with
     * the previous item's date. A gap of 60 or less hides the label but keeps its space.
     */
    private void showTime(int position, FeedbackMsg item, TextView timeTextView) {
        String strTime = item.getDate();
        String strTimeSub = strTime.substring(0, strTime.length() - 3);
        if (position == 0) {
            timeTextView.setText(strTimeSub);
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            int interval = DateUtils.timeIntervalString2intMinite(strTimeSub, getItem(position - 1).getDate());
            if (interval > 1 * 24 * 60) {
                timeTextView.setText(strTimeSub);
                timeTextView.setVisibility(View.VISIBLE);
            } else if (interval > 60) {
                String[] date = strTimeSub.split(" ");
                if (date[0].compareTo(getItem(position - 1).getDate()) > 0) {
                    timeTextView.setText(strTimeSub);
                } else {
                    timeTextView.setText(date[1]);
                }
                timeTextView.setVisibility(View.VISIBLE);
            } else {
                timeTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Messages built by createCustomFeedbackMsg carry userName as their user id, so they count as
     * the user's own and get view type 1.
     */
    private boolean isDubbingMsg(FeedbackMsg item) {
        return !item.getUser_id().equals(userName);
    }

    /**
     * Builds a message stamped with the current time and the current user's id, name and avatar.
     * The content doubles as the action, and external is null, so showFunction would show no
     * options for it.
     */
    public FeedbackMsg createCustomFeedbackMsg(String content) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_head(userHead);
        feedbackMsg.setUser_name(userName);
        feedbackMsg.setUser_id(userName);
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setContent(content);
        feedbackMsg.setAction(content);
        feedbackMsg.setExternal(null);

        return feedbackMsg;
    }

    /**
     * Holds the views of a service row. The ButterKnife binder fills its fields when the holder is
     * constructed.
     */
    static class DubbingViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.head)
        RoundImageView head;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.btn_function)
        TextView btnFunction;
        @Bind(R.id.list_view)
        ListViewCompat listView;
        @Bind(R.id.list_tip)
        TextView tip;
        @Bind(R.id.chat_image)
        MutableImageView imageView;
        @Bind(R.id.text_content_layout)
        LinearLayout textContentLayout;

        DubbingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a user row. It has no button, option list, tip or text layout.
     */
    static class ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.head)
        RoundImageView head;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.chat_image)
        MutableImageView imageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A long press copies the view's current text to the clipboard and shows a toast built from
     * the content string. Returning true consumes the long press, so no click follows it.
     */
    private void setTextViewLongCopy(TextView view, final String content) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean handle = true;
                if (view instanceof TextView) {
                    TextView v = (TextView) view;
                    String clipStr = v.getText().toString();
                    ClipData clip = ClipData.newPlainText("simple text", clipStr);
                    clipboard.setPrimaryClip(clip);
                    String toastStr = String.format("已复制%s的消息", content);
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                } else {
                    handle = false;
                }
                return handle;
            }
        });
    }

    /**
     * Turns web URLs in the view's text into ChatURLSpan links built with false, each over its
     * original range. The text is first reset as SPANNABLE so that getText can be cast to
     * Spannable after Linkify adds spans. It is set again at the end so the replaced spans take
     * effect.
     */
    private void setTextViewLinkify(TextView textView) {
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);// must
        if (Linkify.addLinks(textView, Linkify.WEB_URLS)) {
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
            // Each original URLSpan is removed before its replacement is set over the same start
            // and end.
            for (URLSpan span : urls) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                span = new ChatURLSpan(span.getURL(), false);
                spannable.setSpan(span, start, end, 0);
            }
            textView.setText(spannable);// must
        }

    }
}
