/*
 * A bottom input bar for posting live-room comments: a text box capped at 140 characters, a toggle
 * between the soft keyboard and a paged emoji grid with dot indicators, and a send button.
 * Construction inflates and binds the layout, builds the emoji pages and attaches listeners. show
 * stores the live and room ids, fills the box with an @-mention or a saved draft, and opens the
 * keyboard. Sending requires a bound phone number and posts the comment over HTTP with the live
 * id. The returned data is then forwarded as a custom IM group message to the room id. hide saves
 * the text as the draft and notifies the dismiss listener.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.litesuits.common.utils.InputMethodUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveCommentPostParam;
import com.evsavio.appsdk.modle.piaxi.PiaApiModel;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 评论发送View
 */
public class PiaPostCommentView extends LinearLayout{

    @Bind(R.id.btn_send_smile)
    ImageView btnSendSmile;
    @Bind(R.id.editContent)
    EmojiconEditText editContent;
    @Bind(R.id.text_container_layout)
    LinearLayout textContainerLayout;
    @Bind(R.id.btn_send)
    TextView btnSend;

    @Bind(R.id.emojiViewPager)
    ViewPager emojiPager;
    @Bind(R.id.point_container)
    LinearLayout pointContainer;
    @Bind(R.id.pager_container)
    FrameLayout pagerContainer;

    /**
     * Set only by show. liveId goes into the HTTP post, and roomId picks the IM group that an
     * accepted comment is forwarded to.
     */
    private int liveId = 0;
    private long roomId= 0;
    private String atUserText;

    private PhoneBindDialog phoneBindDialog;

    /**
     * Gates opening the emoji panel from the smile button. The page listener sets it to true on
     * every page change.
     */
    private boolean isEnableInput = true;

    private OnDismissListener listener;

    /**
     * A user with no phone number gets the bind-phone dialog instead of a post. Otherwise the
     * trimmed text is sent; text made only of spaces counts as empty and shows a hint toast.
     */
    private View.OnClickListener onSendListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if(TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())){
                showDialog();
            } else {
                String content = editContent.getText().toString().trim();
                if(content.length() > 0){
                    submitComment(content);
                } else {
                    Toast.makeText(getContext(), "请输入点什么~", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Emoji source, split by initEmojiViews and getEmojis into pages of EMOJI_PERPAGE_COUNT.
     */
    private Emojicon[] mData = People.DATA;

    private final int EMOJI_PERPAGE_COUNT = 28;

    /**
     * One grid per page, in page order, served by the pager adapter. imageViews holds the matching
     * dot for each page at the same index.
     */
    private List<View> listViews = new ArrayList<>();

    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Tracks whether the emoji panel (EMOJI) or the keyboard (KEYBORAD) is active. The smile
     * button's icon is switched along with it.
     */
    private CommentViewCompat.InputState currentState = CommentViewCompat.InputState.KEYBORAD;

    public PiaPostCommentView(Context context) {
        super(context);
        initViews(context);
    }

    public PiaPostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaPostCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PiaPostCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Binding must run before setSmileAdapter and setListener, because both use the bound fields.
     * During construction getParent() is still null, so inflate returns the layout root
     * unattached, and addView attaches it here.
     */
    private void initViews(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.pia_post_comment_view,(ViewGroup)getParent());
        ButterKnife.bind(this,view);
        this.addView(view);

        setSmileAdapter();

        setListener();
    }

    /**
     * 显示输入View
     */
    public void show(int liveId,long roomId){
        // showTextModeInput(true) replaces the box text and opens the keyboard after a short
        // delay.
        this.setVisibility(View.VISIBLE);
        setData(liveId,roomId);
        showTextModeInput(true);
    }

    /**
     * 显示输入View
     * @param liveId 直播间id
     * @param roomId 房间id
     * @param atUserText @用户昵称
     */
    public void show(int liveId,long roomId,String atUserText){
        this.setVisibility(View.VISIBLE);
        setData(liveId,roomId);
        this.atUserText = atUserText;
        showTextModeInput(true);
    }

    /**
     * 设置直播间id和房间id
     */
    private void setData(int liveId,long roomId){
        this.liveId = liveId;
        this.roomId = roomId;
    }

    private void setListener(){

        editContent.addTextChangedListener(new TextWatcher() {
            // Re-entry guard: the truncating setText below fires onTextChanged again, and this
            // flag makes that nested call return early.
            private boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled and visible only while the box holds any text. The
                // tag records, as a Boolean, whether the text is within 140 characters.
                btnSend.setEnabled(s.toString().length() > 0);
                editContent.setTag(editContent.getText().toString().length() <= 140);
                if (editContent.getText().toString().length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
                // Caps the text at 140 characters. For example, pasting up to a length of 150
                // keeps characters 0 to 139 and puts the cursor at the end, position 140.
                if (isChange || editContent.getText().toString().length() <= 140) return;
                isChange = true;
                editContent.setText(s.toString().substring(0, 140));
                editContent.setSelection(editContent.getText().toString().length());
                isChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Touching the box in emoji mode switches back to the keyboard without replacing the text.
        // Returning false lets the edit text still handle the touch itself.
        editContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (currentState) {
                    case EMOJI:
                        currentState = CommentViewCompat.InputState.KEYBORAD;
                        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                        showTextModeInput(false);
                        break;
                    default:
                        break;
                }
                // The panel is hidden 30 ms later on every touch, whatever the state was.
                pagerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerContainer.setVisibility(GONE);
                    }
                }, 30);
                return false;
            }
        });

        btnSendSmile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the panel open, a click closes it and returns to keyboard mode. Otherwise
                // the click hides the keyboard first; 200 ms later it shows the panel and swaps
                // the icon to a keyboard, so the hide request is issued before the panel appears.
                if (pagerContainer.getVisibility() == View.VISIBLE) {
                    pagerContainer.setVisibility(View.GONE);
                    btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                    showTextModeInput(false);
                    currentState = CommentViewCompat.InputState.KEYBORAD;
                } else if (isEnableInput) {
                    closeSoftKeyBoard();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard);
                            pagerContainer.setVisibility(View.VISIBLE);
                            currentState = CommentViewCompat.InputState.EMOJI;
                        }
                    }, 200);
                }
            }
        });

        btnSend.setOnClickListener(onSendListener);

        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Moves the dot highlight to the new page and keeps the text box enabled. Pages other
            // than the first also request focus for it.
            @Override
            public void onPageSelected(int position) {
                setPointSelector(position);
                if (position == 0) {
                    editContent.setEnabled(true);
                    isEnableInput = true;
                } else {
                    editContent.setEnabled(true);
                    editContent.setFocusable(true);
                    editContent.requestFocus();
                    isEnableInput = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 关闭软键盘
     */
    private void closeSoftKeyBoard() {
        InputMethodUtils.hideSoftInput(PiaPostCommentView.this);
    }



    /**
     * 强制切换到键盘模式
     * @param isRest 是否需要重设输入内容
     */
    private void showTextModeInput(boolean isRest) {
        // Closes the emoji panel if it is open. With isRest true the text is replaced by " @name "
        // when atUserText is set, or else by the draft that hide stored under
        // "pia_post_cache_words". The cursor goes to the end, and the keyboard opens 50 ms later
        // through the view's handler, which needs the view to be attached.
        resetInputView();
        textContainerLayout.setVisibility(View.VISIBLE);
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();
        if (isRest) {
            editContent.setText(atUserText!=null ? " @" + atUserText + " " : "" + AppSdk.getInstance().getDataKeeper().get("pia_post_cache_words", ""));
        }
        editContent.setSelection(editContent.getText().length());
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 50);

    }

    private void resetInputView() {
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            pagerContainer.setVisibility(View.GONE);
            btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
            currentState = CommentViewCompat.InputState.KEYBORAD;
        }
    }

    private void openSoftKeyBoard() {
        InputMethodUtils.showSoftInput(editContent);
    }

    private void hideSoftKeyBoard() {
        InputMethodUtils.hideSoftInput(editContent);
    }


    /**
     * 显示绑定手机弹出框
     */
    private void showDialog(){
        // Each call builds a new dialog that cannot be cancelled and ignores outside touches, so
        // the user must act on it to leave.
        if(phoneBindDialog != null){
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(getContext());
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * initEmojiViews must run first, because setPointSelector reads the dot views it creates.
     */
    private void setSmileAdapter() {
        initEmojiViews();

        setPointSelector(0);

        emojiPager.setAdapter(new EmojiPagerAdapter(listViews));
        emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The page count is mData.length / 28 + 1 with integer division. For 60 emojis that gives 3
     * pages holding 28, 28 and 4. For an exact multiple such as 56, the count is still 3 and the
     * last page holds no emojis.
     */
    private void initEmojiViews() {

        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            View gridView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_gridview, (ViewGroup) getParent());
            GridView girdview_emoji = (GridView) gridView.findViewById(R.id.Emoji_GridView);
            Emojicon[] emojis = getEmojis(i);
            EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), emojis, false);
            girdview_emoji.setAdapter(emojiAdapter);
            girdview_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Inserts the tapped emoji into the text box through the emoji library helper.
                    EmojiconsFragment.input(editContent, (Emojicon) parent.getItemAtPosition(position));
                }
            });
            listViews.add(girdview_emoji);

            // Each page gets a 10 by 10 dot with a 20-pixel left margin, added to the dot row in
            // page order.
            ImageView pointImage = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 20;
            pointImage.setLayoutParams(params);
            imageViews.add(pointImage);
            pointContainer.addView(imageViews.get(i));
        }
    }

    /**
     * Returns the slice for page i. The last page, where i equals length / 28, gets the remainder
     * from mData[i*28] to the end. Any other page gets exactly 28 entries, so page 1 covers
     * indices 28 to 55.
     */
    private Emojicon[] getEmojis(int i) {
        Emojicon[] emojis;
        if (i == mData.length / EMOJI_PERPAGE_COUNT) {
            emojis = new Emojicon[mData.length - i * EMOJI_PERPAGE_COUNT];

            int k = 0;

            for (int j = i * EMOJI_PERPAGE_COUNT; j < mData.length; j++) {
                emojis[k] = mData[j];
                k = k + 1;
            }

        } else {
            emojis = new Emojicon[EMOJI_PERPAGE_COUNT];

            int k = 0;

            for (int j = i * EMOJI_PERPAGE_COUNT; j < (i + 1) * EMOJI_PERPAGE_COUNT; j++) {
                emojis[k] = mData[j];
                k = k + 1;
            }
        }
        return emojis;
    }




    /**
     * Serves the prebuilt page views. Each page view doubles as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        // 界面列表
        private List<View> views;

        public EmojiPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the stored view for the position to the pager and returns it as the key that
         * destroyItem later removes.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setDismissListener(OnDismissListener listener){
        if(listener!= null){
            this.listener = listener;
        }
    }

    public static interface OnDismissListener{
        void onDismissWindow();
    }

    /**
     * Highlights the dot at index and resets the rest. It loops over the same page count as
     * initEmojiViews, so imageViews must already be filled.
     */
    private void setPointSelector(int index) {
        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            ImageView imageView = imageViews.get(i);
            if (index == i) {
                imageView.setImageResource(R.drawable.letter_point_gray_choice);
            } else {
                imageView.setImageResource(R.drawable.letter_point_gray_normal);
            }
        }
    }

    /**********************发送评论指令相关*************************/
    /**
     * 提交评论
     */
    private void submitComment(String content){
        // The content is URL-encoded before it is posted with the live id. A non-success reply
        // with a message shows that message. A success reply has its data field parsed as JSON and
        // sent to the IM group for roomId.
        LiveCommentPostParam postParam = new LiveCommentPostParam(liveId, URLEncoder.encode(content));
        HttpHelper.exePost(getContext(), "Api/live/PostLiveComment", postParam, new ProgressHandler(getContext()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                final PiaApiModel model = Json.get().toObject(response.toString(), PiaApiModel.class);
                // A toast for a rejected post appears only when the server sent a non-empty
                // message.
                if(model != null && !TextUtil.isEmpty(model.msg)){
                    if(model.isSuccess()){

                    } else {
                        Toast.makeText(getContext(), GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
                    }
                }

                if(model != null){
                    if(model.isSuccess()){
                        try {
                            // 通过IM群消息转发评论
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject(model.data), new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    try {
                                        // The message is shown locally and the box cleared only
                                        // after the IM send succeeds. An IM failure shows a toast
                                        // and keeps the text so the user can try again.
                                        LocalMessageUtil.deliveryMessage(new JSONObject(model.data));
                                        editContent.setText("");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int i) {
                                    Toast.makeText(getContext(), "发送失败～", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onException(Throwable throwable) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Chooses between a no-connection toast and a server-error toast.
                if(!Network.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "服务器偷偷溜去配音了，请稍等~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 隐藏本View
     */
    public void hide(){
        // Hides the keyboard and the bar. It then stores the current text, or an empty string, as
        // the draft the next show restores, before notifying the dismiss listener.
        closeSoftKeyBoard();

        setVisibility(GONE);

        String cacheWords = editContent.getText().toString();
        if(cacheWords.length() > 0){
            AppSdk.getInstance().getDataKeeper().put("pia_post_cache_words",cacheWords);
        } else {
            AppSdk.getInstance().getDataKeeper().put("pia_post_cache_words","");
        }
        if(listener != null){
            listener.onDismissWindow();
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Handles Back before the input method does, so a Back press reaches the activity's
        // onBackPressed directly instead of only hiding the keyboard. The down press is tracked
        // and consumed, and the matching uncancelled up press triggers the call. The context must
        // be an Activity.
        Activity act = (Activity) getContext();
        if (act != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    act.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
