/*
 * A small comment composer for a live room. It fills an emoji-capable input from intent extras or
 * a saved draft, lets the user switch between the soft keyboard and a paged emoji grid, and posts
 * the text over HTTP. After a successful post it sends a custom group message to the room and
 * delivers the text locally before closing. The fields currentState and isEnableInput, together
 * with the visibility of pagerContainer, decide which input is showing, and the touch,
 * smile-button and page listeners each update them. Every exit passes through finish, which stores
 * the current text as the draft for the next open.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommentViewCompat.InputState;
import com.litesuits.common.utils.InputMethodUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveCommentPostParam;
import com.evsavio.appsdk.modle.piaxi.PiaApiModel;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaPostCommentActivity extends BaseActivity {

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
    @Bind(R.id.root_layout)
    FrameLayout rootLayout;

    /**
     * Comes from the "at_user_text" extra; when it is non-null it replaces the saved draft as the
     * starting text.
     */
    private String atUserText;//评论对象名字

    /**
     * Both default to 0 when the extras are missing; liveId goes into the post request and roomId
     * names the group that the follow-up message goes to.
     */
    private int liveId = 0;
    private long roomId = 0L;

    /**
     * While this is false and the panel is hidden, pressing the smile button does nothing.
     */
    private boolean isEnableInput = true;

    private View.OnClickListener onSendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The trimmed text decides whether to post, so whitespace-only input shows the hint
            // toast even though the send button is visible for any non-empty raw text.
            final String msg = editContent.getText().toString().trim();

            if (msg.length() > 0) {// 非空发布评论
                submitComment(msg);
            } else {
                toast("请输入点什么~");
            }
        }
    };

    private Emojicon[] mData = People.DATA;
    /**
     * Drives both getEmojis and the page count mData.length / 28 + 1 used in initEmojiViews and
     * setPointSelector.
     */
    private final int EMOJI_PERPAGE_COUNT = 28;//每页最多显示的表情数量
    /**
     * listViews holds one grid per page and becomes the pager adapter's page list; imageViews
     * holds the matching indicator dots at the same indexes.
     */
    private List<View> listViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private InputState currentState = InputState.KEYBORAD;//记录当前输入的模式,用于处理各种情况 text文字模式,emoji,表情模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pia_post_comment);
        // Binding has to come before the setup calls below, because all of them use the bound
        // views.
        ButterKnife.bind(this);
        setTranslucentStatus();
        getIntentData();
        setSmileAdapter();
        setListener();
        // Passing true resets the text from the at-user name or the saved draft; later calls pass
        // false and keep what was typed.
        showTextModeInput(true);
    }

    /**
     * 默认全透明状态栏
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and enabling drawn bar backgrounds lets
            // setStatusBarColor apply, here making the bar fully transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected boolean showAnimTransition() {
        return false;
    }

    private void getIntentData() {
        liveId = getIntent().getIntExtra("live_id", 0);
        roomId = getIntent().getLongExtra("im_room_id", 0L);
        atUserText = getIntent().getStringExtra("at_user_text");
    }

    private void setListener() {
        editContent.addTextChangedListener(new TextWatcher() {
            private boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                btnSend.setEnabled(charSequence.toString().length() > 0);
                // The tag records whether the text fits the 140-character limit.
                editContent.setTag(editContent.getText().toString().length() <= 140);
                if (editContent.getText().toString().length() > 0)
                    btnSend.setVisibility(View.VISIBLE);
                else
                    btnSend.setVisibility(View.GONE);
                // setText calls back into onTextChanged, and isChange skips truncation in that
                // nested call. For example, text pasted to 145 characters is cut to its first 140
                // and the caret moves to the end.
                if (isChange || editContent.getText().toString().length() <= 140)
                    return;
                isChange = true;
                editContent.setText(charSequence.toString().substring(0, 140));
                editContent.setSelection(editContent.getText().toString().length());
                isChange = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the input while the emoji panel shows switches back to keyboard mode
                // and reopens the keyboard without resetting the text.
                switch (currentState) {
                    case EMOJI:
                        currentState = InputState.KEYBORAD;
                        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                        showTextModeInput(false);
                        break;
                    default:
                        break;
                }
                // Every touch hides the panel after a 30 ms delay, in either state.
                pagerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerContainer.setVisibility(View.GONE);
                    }
                }, 30);
                // Returning false lets the EditText handle the touch itself, so focus and caret
                // placement still work.
                return false;
            }
        });
        btnSendSmile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pagerContainer.getVisibility() == View.VISIBLE) {
                    pagerContainer.setVisibility(View.GONE);
                    btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                    showTextModeInput(false);
                    currentState = InputState.KEYBORAD;
                    isEnableInput = true;
                } else {
                    if (isEnableInput) {
                        // The keyboard hides first, and 200 ms later the panel appears, the icon
                        // becomes the keyboard image and the state becomes EMOJI.
                        closeSoftKeyBoard();
                        runUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard);
                                pagerContainer.setVisibility(View.VISIBLE);
                                currentState = InputState.EMOJI;
                            }
                        }, 200);
                    }
                }
            }
        });
        btnSend.setOnClickListener(onSendListener);

        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                setPointSelector(i);
                // On page 0, input is disabled and isEnableInput is false until another page is
                // selected or the panel is closed with the smile button.
                if (i == 0) {
                    editContent.setEnabled(false);
                    isEnableInput = false;
                } else {
                    editContent.setEnabled(true);
                    editContent.setFocusable(true);
                    editContent.requestFocus();
                    isEnableInput = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A click on the root layout closes the screen, which also saves the draft through finish.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void closeSoftKeyBoard() {
        InputMethodUtils.hideSoftInput(activity);
    }

    private void showTextModeInput(boolean isRest) {
        //获取焦点,获取光标
        textContainerLayout.setVisibility(View.VISIBLE);
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();
        if (isRest)
            editContent.setText(atUserText != null ? " @" + atUserText + " " : "" + sdk.getDataKeeper().get("pia_post_cache_words", ""));
        editContent.setSelection(editContent.getText().length());
        // The keyboard opens 500 ms later; the focus request above runs first.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 500);
    }

    private void openSoftKeyBoard() {
        InputMethodUtils.showSoftInput(editContent);
    }

    private void hideSoftKeyBoard() {
        InputMethodUtils.hideSoftInput(editContent);
    }

    private void setSmileAdapter() {
        initEmojiViews();
        // initEmojiViews has to run first, because setPointSelector reads imageViews and the
        // adapter takes listViews.
        setPointSelector(0);
        emojiPager.setAdapter(new EmojiPagerAdapter(listViews));
        emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);// 把所有越界效果去掉
    }


    /**
     * 初始化表情页集合
     */
    private void initEmojiViews() {
        // With 60 emojis, 60 / 28 + 1 gives 3 pages holding 28, 28 and 4. With exactly 56 there
        // are still 3 pages, and the last one is empty.
        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            View rootView = getLayoutInflater().inflate(R.layout.emoji_gridview, null);
            GridView gridEmojiView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
            Emojicon[] emojis = getEmojis(i);
            EmojiAdapter emojiAdapter = new EmojiAdapter(this, emojis, false);
            gridEmojiView.setAdapter(emojiAdapter);

            gridEmojiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Here i is the clicked position inside this grid, not the loop counter, so
                    // the emoji comes from this page's own adapter.
                    EmojiconsFragment.input(editContent, (Emojicon) adapterView.getItemAtPosition(i));
                }
            });
            listViews.add(gridEmojiView);
            ImageView imageView = new ImageView(this);
            // Each dot is 10 by 10 pixels with a 20-pixel left margin and is added in page order,
            // so imageViews.get(i) is the dot just created.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 20;
            imageView.setLayoutParams(params);
            imageViews.add(imageView);
            pointContainer.addView(imageViews.get(i));
        }
    }

    private Emojicon[] getEmojis(int page) {
        Emojicon[] emojis;
        // The page at index mData.length / 28 takes the remainder from page * 28 to the end, while
        // each earlier page copies exactly 28 items; with 60 emojis, page 2 gets items 56 to 59.
        if (page == mData.length / EMOJI_PERPAGE_COUNT) {
            emojis = new Emojicon[mData.length - page * EMOJI_PERPAGE_COUNT];
            for (int i = page * EMOJI_PERPAGE_COUNT, j = 0; i < mData.length; i++, j++) {
                emojis[j] = mData[i];
            }
        } else {
            emojis = new Emojicon[EMOJI_PERPAGE_COUNT];
            for (int i = page * EMOJI_PERPAGE_COUNT, j = 0; i < EMOJI_PERPAGE_COUNT * (page + 1); i++, j++) {
                emojis[j] = mData[i];
            }
        }
        return emojis;
    }

    /**
     * 设置页面指示点的位置
     */
    private void setPointSelector(int position) {
        // Marks only the dot at position as chosen; a position outside the page range leaves every
        // dot normal.
        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            ImageView imageView = imageViews.get(i);
            if (position == i) {
                imageView.setImageResource(R.drawable.letter_point_gray_choice);
            } else {
                imageView.setImageResource(R.drawable.letter_point_gray_normal);
            }
        }
    }

    private final void submitComment(final String text) {
        LiveCommentPostParam postParam = new LiveCommentPostParam(liveId, URLEncoder.encode(text));
        HttpHelper.exePost(this, "Api/live/PostLiveComment", postParam, new ProgressHandler(PiaPostCommentActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PiaApiModel model = Json.get().toObject(response.toString(), PiaApiModel.class);
                // A failed result that carries a message shows it as a toast; a null model shows
                // nothing.
                if (model != null && !TextUtil.isEmpty(model.msg) && !model.isSuccess()) {
                    toast(GlobalUtils.getString(model.msg));
                }
                if (model != null && model.isSuccess()) {//如果成功,实时插入评论
                    try {
                        // model.data has to be JSON text; if it does not parse, the exception is
                        // only printed and the screen stays open.
                        NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject(model.data), new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // After 300 ms the text is delivered locally and then cleared, so
                                // finish stores an empty draft and the next open starts blank.
                                runUiThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalMessageUtil.deliveryCommentMessage(text);
                                        editContent.setText("");
                                        finish();//发布完评论自动关闭
                                    }
                                }, 300);
                            }

                            @Override
                            public void onFailed(int code) {
                                // A failed IM send shows a toast and keeps the text; an exception
                                // is only logged.
                                PiaPostCommentActivity.this.loge("code : " + code);
                                toast("发送失败～");
                            }

                            @Override
                            public void onException(Throwable exception) {
                                PiaPostCommentActivity.this.loge("Throwable : " + exception.getMessage());
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // An HTTP failure shows a network toast and leaves the text in place.
                toast(R.string.network_not_good);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each way of closing saves the draft here: non-empty text is stored under
     * "pia_post_cache_words", otherwise that key is reset to empty.
     */
    @Override
    public void finish() {
        closeSoftKeyBoard();
        String cacheWords = editContent.getText().toString();
        if (cacheWords.length() > 0) {
            //有编辑内容时,缓存起来
            sdk.getDataKeeper().put("pia_post_cache_words", cacheWords);
        } else
            sdk.getDataKeeper().put("pia_post_cache_words", "");
        super.finish();
    }

    /**
     * Serves the prebuilt grid pages, and each page view is its own key object, which is why
     * isViewFromObject compares identity.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        private List<View> views;

        public EmojiPagerAdapter(List<View> views) {
            this.views = views;
        }

        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object view) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

}
