/*
 * Provides a panel for writing comments and replies: a text box held to 140 characters, a send
 * button, and a toggle between the soft keyboard and a grid of expressions. The host must first
 * call initView with a mask view, which hides the panel, builds the fade animations and attaches
 * the listeners. show fades in the mask, prepares the box for a new comment or a reply, and opens
 * the keyboard. The panel closes through hide, a tap on the mask, a send, or an expression tap.
 * Both send paths pass the text and the item from show to the listener set with setPostListener.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.GridViewTagAdapter;
import com.renlevia.dubbingshow.util.ExpressionUtil;
import com.evsavio.appsdk.modle.CommentItem;

public class CommentView extends LinearLayout {
    private View rootView;
    private TextView btnSend;
    private EditText editContent_writecomment;
    /**
     * Mask over the rest of the screen. show, hide and the send button all use it, so initView
     * must run before any of them.
     */
    private View backgroudView;
    private GridView commentGv;
    private ImageView commentTag;
    private Context context;
    private DubbingShowApplication mDubbingShowApplication;
    private Animation bg_show, bg_hide;
    /**
     * The item last passed to show, which may be null; it goes back unchanged with every post.
     */
    private CommentItem commentItem;

    private OnClickSubmitLisener l;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CommentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The application context is cast, so it must be a DubbingShowApplication.
        mDubbingShowApplication = (DubbingShowApplication) context.getApplicationContext();
        // Inflated without a parent, then added with MATCH_PARENT params, so those params decide
        // how it fills this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.write_comment_view, null);
        editContent_writecomment = (EditText) rootView.findViewById(R.id.editContent);
        btnSend = (TextView) rootView.findViewById(R.id.btnSend);
        commentTag = (ImageView) rootView.findViewById(R.id.comment_tag);
        commentGv = (GridView) rootView.findViewById(R.id.comment_gv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    /**
     * 初始化
     *
     * @param backgroudView 界面布局中需要遮罩的underView
     */
    public void initView(View backgroudView) {
        this.backgroudView = backgroudView;
        GridViewTagAdapter tagAdapter = new GridViewTagAdapter(context);
        commentGv.setAdapter(tagAdapter);
        // Each setup starts with the expression grid closed.
        if (commentGv.getVisibility() == View.VISIBLE) {
            commentGv.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);//评论框先隐藏起来
        createAnimation();//添加动画
        setListener();
    }

    /**
     * 显现评论View, 评论，回复
     *
     * @param item 评论，回复
     */
    public void show(CommentItem item) {
        this.commentItem = item;
        backgroudView.setVisibility(View.VISIBLE);
        // The mask is made visible before its fade-in starts, so the animation is shown.
        backgroudView.startAnimation(bg_show);
        commentTag.setImageResource(R.drawable.detail_icon_smile);
        if (commentGv.getVisibility() == View.VISIBLE) {
            commentGv.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        //评论框获取焦点，并显示键盘
        editContent_writecomment.requestFocus();
        // A reply needs an item with a non-empty user name. In that case the expression toggle is
        // hidden, old text is cleared and the hint becomes the reply prefix plus the name.
        // Otherwise the text is kept, the hint is emptied and the toggle is shown.
        if (item != null && !item.getUser_name().isEmpty()) {
            commentTag.setVisibility(View.GONE);
            editContent_writecomment.setText("");
            editContent_writecomment.setHint(getResources().getString(R.string.reply) + item.getUser_name());
        } else {
            editContent_writecomment.setHint("");
            commentTag.setVisibility(View.VISIBLE);
        }
        if (backgroudView != null) {
            // Replaced on every show; a tap on the mask closes the panel only while it is visible.
            backgroudView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isShow()) {
                        hide();
                    }
                }
            });
        }
        // Posted 100 ms later, so the keyboard request runs after the visibility change and focus
        // request above.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 100);
    }

    /**
     * 隐藏评论View
     */
    public void hide() {
        backgroudView.setVisibility(View.GONE);
        // The mask is set to GONE first, and then its 300 ms fade-out is started.
        backgroudView.startAnimation(bg_hide);
        setVisibility(View.GONE);
        closeSoftKeyBoard();
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void setText(String text) {
        editContent_writecomment.setText(text);
    }

    private void setListener() {
        editContent_writecomment.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. The setText below fires this watcher again, and while the
            // flag is set the nested call skips the truncation.
            private boolean isChange = false;

            public void afterTextChanged(Editable editable) {

            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Send is enabled for any non-empty text, and its background image follows that
                // state.
                btnSend.setEnabled(charSequence.toString().length() > 0);
                btnSend.setBackgroundResource(btnSend.isEnabled() ? R.drawable.detail_review_send : R.drawable.detail_review_send_forbid);
                // The tag records whether the text fits in 140 characters, and the send handler
                // reads it. Example: pasting 150 characters stores false. The truncation to 140
                // then re-enters this method, which stores true, and the cursor is moved to the
                // end.
                editContent_writecomment.setTag(editContent_writecomment.getText().toString().length() <= 140);
                if (!isChange) {
                    if (editContent_writecomment.getText().toString().length() > 140) {
                        isChange = !isChange;
                        editContent_writecomment.setText(charSequence.toString().substring(0, 140));
                        editContent_writecomment.setSelection(editContent_writecomment.getText().toString().length());
                        isChange = !isChange;
                    }
                }

            }
        });
        //点击表情直接发送
        commentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an expression sends it at once. The panel closes, and the code at the
                // tapped position in ExpressionUtil.expressionCodes is posted with the current
                // item.
                hide();
                if (l != null) {
                    l.post(ExpressionUtil.expressionCodes.get(position), commentItem);
                }
            }
        });
        //评论框获取焦点设置
        editContent_writecomment.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box switches back to keyboard mode. The toggle shows the smile
                // icon again, and the grid is hidden 30 ms later.
                commentTag.setImageResource(R.drawable.detail_icon_smile);
                commentGv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentGv.setVisibility(View.GONE);
                    }
                }, 30);
                // Returning false lets the EditText still handle the touch, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
        //切换表情栏和键盘
        commentTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the grid is hidden, this switches to expression mode: the keyboard closes now
                // and the grid appears 100 ms later. Otherwise the grid is hidden after 30 ms and
                // the keyboard reopens.
                if (commentGv.getVisibility() == View.INVISIBLE || commentGv.getVisibility() == View.GONE) {
                    commentTag.setImageResource(R.drawable.detail_icon_keyboard);
                    commentGv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commentGv.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    closeSoftKeyBoard();
                } else {
                    commentTag.setImageResource(R.drawable.detail_icon_smile);
                    commentGv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commentGv.setVisibility(View.GONE);
                        }
                    }, 30);
                    openSoftKeyBoard();
                }
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = editContent_writecomment.getText().toString();
                // The tag is null until the text has changed at least once, and false while the
                // text is over 140 characters; in both cases the tap does nothing.
                if (null != editContent_writecomment.getTag()) {
                    if ((boolean) editContent_writecomment.getTag() && content.length() > 0) {
                        // Runs the same steps as hide, written out here. The typed text stays in
                        // the box after posting.
                        closeSoftKeyBoard();
                        setVisibility(View.GONE);
                        backgroudView.setVisibility(View.GONE);
                        backgroudView.startAnimation(bg_hide);
                        if (l != null) l.post(content, commentItem);
                    }
                }
            }
        });
    }

    public void setPostListener(OnClickSubmitLisener l) {
        this.l = l;
    }

    /**
     * 调整表情栏高度
     */
    public void setTagHeight(int mHeight) {
        // Changes only when the height differs. The cast requires the grid's parent to be a
        // LinearLayout, and the params are edited in place, so the change shows on the next layout
        // pass.
        if (commentGv != null && commentGv.getHeight() != mHeight) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) commentGv.getLayoutParams();
            p.height = mHeight;
        }
    }

    /**
     * Receives both typed text and expression codes. item is whatever show last received.
     */
    public interface OnClickSubmitLisener {
        void post(String text, CommentItem item);
    }

    /**
     * 创建动画
     */
    private void createAnimation() {
        // Both fades last 300 ms: bg_hide goes from opaque to clear and bg_show does the reverse,
        // and both are applied only to the mask.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);//渐隐
        alphaAnimation.setDuration(300);
        bg_hide = alphaAnimation;

        alphaAnimation = new AlphaAnimation(0, 1);//渐现
        alphaAnimation.setDuration(300);
        bg_show = alphaAnimation;
    }

    /**
     * 打开软键盘
     */
    public void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it. The edit box must have focus, which
        // show requests before posting this call.
        imm.showSoftInput(editContent_writecomment, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so it takes effect only while the view is attached to
        // a window.
        imm.hideSoftInputFromWindow(editContent_writecomment.getWindowToken(), 0);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The context is cast to Activity, so this view must be created with an Activity context.
        Activity activity = (Activity) context;
        if (activity != null) {
            // Handles Back before the input method sees it, so one Back press reaches the activity
            // even while the keyboard is open. A first, non-repeating key down is tracked and
            // consumed. The matching key up, if tracked and not cancelled, calls onBackPressed.
            // All other keys take the normal path.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled() && state.isTracking(event)) {
                        activity.onBackPressed();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
