/*
 * A tab strip with up to three tabs, each with a title, a dot and a count badge, plus an indicator
 * line that slides under the selected tab. The constructors inflate the layout, bind the fields
 * via ButterKnife and wire each tab's click to click(n). setPoint sets the titles, badges and
 * indicator width, then selects a tab. click recolors the titles, moves the indicator and reports
 * the choice to the OnEventListener; when the view has no width yet, the move waits for the first
 * layout. titleSize and viewSize from setPoint feed the indicator position, so setPoint must run
 * before the indicator can be placed.
 */
package com.renlevia.dubbingshow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;

public class TopTagView extends RelativeLayout {
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab1_point)
    ImageView tab1Point;
    @Bind(R.id.tab1_count)
    TextView tab1Count;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.tab2_point)
    ImageView tab2Point;
    @Bind(R.id.tab2_count)
    TextView tab2Count;
    @Bind(R.id.tab3)
    TextView tab3;
    @Bind(R.id.tab3_point)
    ImageView tab3Point;
    @Bind(R.id.tab3_count)
    TextView tab3Count;
    @Bind(R.id.tabContainer)
    LinearLayout tabContainer;
    @Bind(R.id.indicator)
    View indicator;
    @Bind(R.id.rl_tag1)
    RelativeLayout rlTag1;
    @Bind(R.id.rl_tag2)
    RelativeLayout rlTag2;
    @Bind(R.id.rl_tag3)
    RelativeLayout rlTag3;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.view_bottom)
    View viewBottom;
    private Context mContext;

    /**
     * Receives the selected tab number from every click, including the one setPoint triggers.
     */
    private OnEventListener onEventListener;

    private int type = 1;//第几个标签
    private int mCount;//是否已处理过布局回调
    private int titleSize;//标题个数
    private int viewSize;//指示线宽度(px)
    /**
     * Colors for unselected and selected titles. The setters change only these fields, so new
     * colors appear at the next click.
     */
    private int defaultColor = Color.parseColor("#656565");
    private int checkColor = Color.parseColor("#ff6a52");


    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public TopTagView(Context context) {
        super(context);
        init(context);
    }

    public TopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors. Binding must happen before setListener, which uses the
     * bound tab containers, and only then is the inflated tree added to this layout.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_top_tag, null);
        ButterKnife.bind(this, view);
        setListener();
        addView(view);
    }

    private void setListener() {
        rlTag1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(1);
            }
        });
        rlTag2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(2);
            }
        });
        rlTag3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(3);
            }
        });
    }

    /**
     * titlesize divides the width when the indicator is placed, and indicatorSize is in dp,
     * converted to px for the indicator's width. Tabs with an empty title stay hidden. For each
     * tab, showing the dot leaves the count badge as it was; otherwise the badge appears only for
     * a positive count. pos is then selected through click, which also notifies the listener.
     */
    public void setPoint(int titlesize, String title1, String title2, String title3, boolean isShowTag1, boolean isShowTag2,
                         boolean isShowTag3, int tagCount1, int tagCount2, int tagCount3,
                         int indicatorSize, int pos) {
        titleSize = titlesize;
        viewSize = DensityUtils.dp2px(mContext, indicatorSize);
        indicator.getLayoutParams().width = viewSize;
        rlTag1.setVisibility(View.GONE);
        rlTag2.setVisibility(View.GONE);
        rlTag3.setVisibility(View.GONE);
        if (!TextUtil.isEmpty(title1)) {
            tab1.setText(title1);
            rlTag1.setVisibility(View.VISIBLE);
        }
        if (!TextUtil.isEmpty(title2)) {
            tab2.setText(title2);
            rlTag2.setVisibility(View.VISIBLE);
        }
        if (!TextUtil.isEmpty(title3)) {
            tab3.setText(title3);
            rlTag3.setVisibility(View.VISIBLE);
        }
        if (isShowTag1) {
            tab1Point.setVisibility(View.VISIBLE);
        } else {
            tab1Point.setVisibility(View.GONE);
            tab1Count.setVisibility(View.GONE);
            if (tagCount1 > 0) {
                tab1Count.setVisibility(View.VISIBLE);
                tab1Count.setText(String.valueOf(tagCount1));
            }
        }
        if (isShowTag2) {
            tab2Point.setVisibility(View.VISIBLE);
        } else {
            tab2Point.setVisibility(View.GONE);
            tab2Count.setVisibility(View.GONE);
            if (tagCount2 > 0) {
                tab2Count.setVisibility(View.VISIBLE);
                tab2Count.setText(String.valueOf(tagCount2));
            }
        }
        if (isShowTag3) {
            tab3Point.setVisibility(View.VISIBLE);
        } else {
            tab3Point.setVisibility(View.GONE);
            tab3Count.setVisibility(View.GONE);
            if (tagCount3 > 0) {
                tab3Count.setVisibility(View.VISIBLE);
                tab3Count.setText(String.valueOf(tagCount3));
            }
        }
        click(pos);
    }

    /**
     * Resets every title to defaultColor and highlights the chosen one. Any value other than 1 or
     * 2 highlights the third title, while the indicator position still uses the raw value.
     */
    public void click(int mType) {
        type = mType;
        tab1.setTextColor(defaultColor);
        tab2.setTextColor(defaultColor);
        tab3.setTextColor(defaultColor);
        if (type == 1) {
            tab1.setTextColor(checkColor);
            setIndicatorLocation();
        } else if (type == 2) {
            tab2.setTextColor(checkColor);
            setIndicatorLocation();
        } else {
            tab3.setTextColor(checkColor);
            setIndicatorLocation();
        }
        if (onEventListener != null) {
            onEventListener.choice(type);
        }
    }

    /**
     * Before the first measure getWidth() is 0 and the position cannot be computed, so setLeft
     * waits for a global layout callback; once the view is laid out, it runs at once.
     */
    public void setIndicatorLocation() {
        if (getWidth() == 0) {
            mCount = 0;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mCount == 0) {//宽度还未测量时，只在首次布局回调中定位指示线
                        setLeft();
                    }
                    // If several clicks queue listeners before layout, only the first callback to
                    // run sees mCount 0 and places the indicator, using the latest type; the
                    // others just remove themselves.
                    mCount = 1;
                    // Each listener removes itself after its first call, so later layouts do not
                    // move the indicator again.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            setLeft();
        }
    }

    private void setLeft() {
        // Centers the indicator within the selected tab's equal share of the width. For example,
        // width 900, titleSize 3, viewSize 60 and type 2 give (300 - 60) / 2 + 300 = 420 px.
        // Integer division drops remainders, and titleSize must be positive.
        int left = (getWidth() / titleSize - viewSize) / 2 + getWidth() / titleSize * (type - 1);
        // Animates the indicator's x property from its current value to left over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", new float[]{left});
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Updates one tab's badges after setup. Both badges are hidden first, then the dot and the
     * count are shown independently, so both can be visible at once; a pos outside 1 to 3 changes
     * nothing.
     */
    public void showPointOrCount(int pos, boolean isShowPoint, int count) {
        if (pos == 1) {
            tab1Point.setVisibility(View.GONE);
            tab1Count.setVisibility(View.GONE);
            if (isShowPoint) {
                tab1Point.setVisibility(View.VISIBLE);
            }
            if (count > 0) {
                tab1Count.setVisibility(View.VISIBLE);
                tab1Count.setText(String.valueOf(count));
            }
        } else if (pos == 2) {
            tab2Point.setVisibility(View.GONE);
            tab2Count.setVisibility(View.GONE);
            if (isShowPoint) {
                tab2Point.setVisibility(View.VISIBLE);
            }
            if (count > 0) {
                tab2Count.setVisibility(View.VISIBLE);
                tab2Count.setText(String.valueOf(count));
            }
        } else if (pos == 3) {
            tab3Point.setVisibility(View.GONE);
            tab3Count.setVisibility(View.GONE);
            if (isShowPoint) {
                tab3Point.setVisibility(View.VISIBLE);
            }
            if (count > 0) {
                tab3Count.setVisibility(View.VISIBLE);
                tab3Count.setText(String.valueOf(count));
            }
        }
    }

    /**
     * 设置标题字体大小、是否显示底部滚动条及底部滚动条背景颜色
     */
    public void setTextInfo(int textSize, boolean isShowBottomView, int indicatorColor) {
        // setTextSize with a plain number uses scaled sp units, and indicatorColor replaces the
        // indicator's background.
        tab1.setTextSize(textSize);
        tab2.setTextSize(textSize);
        tab3.setTextSize(textSize);
        if (isShowBottomView) {
            viewBottom.setVisibility(View.VISIBLE);
        } else {
            viewBottom.setVisibility(View.GONE);
        }
        indicator.setBackgroundColor(indicatorColor);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callback for tab selection; type is the 1-based value passed to click.
     */
    public interface OnEventListener {
        void choice(int type);
    }
}
