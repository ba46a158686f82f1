package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelView;
import com.renlevia.dubbingshow.view.UserHeadView;

/**
 * Profile page that shows a user's header above a staggered grid. It is the event listener for the
 * film, source, square, collection and live list adapters, and for film deletion.
 */
public class UserFragment extends BaseFragment implements NewUserSpaceFilmAdapter.OnEventListener ,OnDeleteFilmListener,NewUpSourceAdapter.OnEventListener,NewSpaceSquareAdapter.OnEventListener,FilmCollectionAdapter.OnEventListener,SpacePiaLiveListAdapter.OnEventListener{
    private static Context mContext = null;
    private ImageView imgCp;
    private ImageView gender;
    private ImageView applyImg;
    private ImageView darenunion_img;//达人联盟的图标
    private TextView vipDescription;//达人联盟的简介
    private UserHeadView userHeadView;//圆角头像
    private UserHeadView userHeadView1;//圆角头像
    private PerformLevelView performLevelView;//表演等级显示
    private PerformLevelView performLevelView1;//群星等级显示
    private TextView username,levelCount,societyCount;
    private TextView head_all_film ,head_riginal_film,
            head_single_film ,head_cooper_film,head_reprint_film,head_coor_film;
    private TextView head_post_more,head_live_more,head_reprint_more;
    private TextView sixin;
    private RelativeLayout level;
    private RelativeLayout textHeight;
    private RelativeLayout other;
    private TextView follow_status,followcount,fanscount;
    @Bind(R.id.mTitle)
    TextView mTopTitle;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;
    @Bind(R.id.titleBar)
    RelativeLayout titleBar;

    private RelativeLayout rl;//显示该用户更多的头部作品区域
    private LinearLayout head_view_tab;
    private LinearLayout head_view_film;
    private LinearLayout head_view_more;
    private View imgEdit;
    private View cp_big_view,cp_small_view;
    private EditText content;
    private ImageView img_view;
    private View userinfo_container;//放公用的HeadView
    private View layout;
    private LinearLayout noworks;
    private TextView noworksPrompt;
    private Button noworksSubmit;
    private RelativeLayout userinfo_cover;
    private TextView mContent;
    /**
     * Stays "0" until toGetUserInfo(String) stores a real id.
     */
    private String uid = "0";//設置的默認值
    private int blurHeight;
    private boolean canScroll;
    private RelativeLayout single_tab,coor_tab,more_tab,source_tab;
    private TextView single_text,coor_text,more_text,source_text;

    //加载用户信息的headview
    private void initHeadView() {
        // One header view holds every profile widget, and all the lookups below search inside it,
        // not the fragment's root.
        userinfo_container = View.inflate(mContext, R.layout.new_user_head_view, null);
        staggeredGridView.addHeaderView(userinfo_container);
        // The loading footer is added only if a network is connected when the header is built. It
        // is not added later if the connection returns.
        if(CommonUtils.isNetworkConnect(mContext))
            staggeredGridView.addFooterView(new FooterView(mContext,2));
        img_view = (ImageView) userinfo_container.findViewById(R.id.img_view);
        societyCount = (TextView) userinfo_container.findViewById(R.id.societyCount);
        sixin = (TextView) userinfo_container.findViewById(R.id.sixin);
        other = (RelativeLayout) userinfo_container.findViewById(R.id.other);
        follow_status = (TextView)userinfo_container.findViewById(R.id.follow_status);
        userHeadView = (UserHeadView) userinfo_container
                .findViewById(R.id.userHeadView);
        cp_big_view = userinfo_container.findViewById(R.id.cp_big_view);
        cp_small_view = userinfo_container.findViewById(R.id.cp_small_view);
        imgCp = (ImageView) userinfo_container.findViewById(R.id.img_cp);
        levelCount = (TextView) userinfo_container.findViewById(R.id.count);
        mContent = (TextView) userinfo_container.findViewById(R.id.content);
        textHeight = (RelativeLayout) userinfo_container.findViewById(R.id.textHeight);
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        darenunion_img = (ImageView)userinfo_container.findViewById(R.id.darenunion_img);
        vipDescription = (TextView) userinfo_container.findViewById(R.id.vip_description);
        applyImg = (ImageView)userinfo_container.findViewById(R.id.apply_img);
        userHeadView1 = (UserHeadView) userinfo_container
                .findViewById(R.id.userHeadView1);
        performLevelView = (PerformLevelView)userinfo_container.findViewById(R.id.performLevelView);
        performLevelView1 = (PerformLevelView) userinfo_container.findViewById(R.id.swLevelView);
        level = (RelativeLayout) userinfo_container.findViewById(R.id.level);

        userinfo_cover = (RelativeLayout) userinfo_container
                .findViewById(R.id.userinfo_cover);
        username = (TextView) userinfo_container.findViewById(R.id.username);
        gender = (ImageView) userinfo_container.findViewById(R.id.gender);
        imgEdit = userinfo_container.findViewById(R.id.imgEdit);
        rl = (RelativeLayout) userinfo_container.findViewById(R.id.rl);
        single_tab = (RelativeLayout) userinfo_container.findViewById(R.id.single_tab);
        single_text = (TextView) userinfo_container.findViewById(R.id.single_text);
        coor_tab = (RelativeLayout) userinfo_container.findViewById(R.id.coor_tab);
        coor_text = (TextView) userinfo_container.findViewById(R.id.coor_text);
        more_tab = (RelativeLayout) userinfo_container.findViewById(R.id.more_tab);
        more_text = (TextView) userinfo_container.findViewById(R.id.more_text);
        source_tab = (RelativeLayout) userinfo_container.findViewById(R.id.source_tab);
        source_text = (TextView) userinfo_container.findViewById(R.id.source_text);
        followcount = (TextView) userinfo_container.findViewById(R.id.followcount);
        fanscount = (TextView) userinfo_container.findViewById(R.id.fanscount);
        noworks = (LinearLayout) userinfo_container
                .findViewById(R.id.noworks);

            head_view_tab = (LinearLayout) userinfo_container.findViewById(R.id.head_view_tab);

            head_view_film = (LinearLayout) userinfo_container.findViewById(R.id.head_view_film);
            head_all_film = (TextView) userinfo_container.findViewById(R.id.head_all_film);
            head_riginal_film = (TextView) userinfo_container.findViewById(R.id.head_riginal_film);
            head_single_film = (TextView) userinfo_container.findViewById(R.id.head_single_film);
            head_cooper_film = (TextView) userinfo_container.findViewById(R.id.head_cooper_film);
            head_reprint_film = (TextView) userinfo_container.findViewById(R.id.head_reprint_film);
            head_coor_film = (TextView) userinfo_container.findViewById(R.id.head_coor_film);
        head_view_more = (LinearLayout) userinfo_container.findViewById(R.id.head_view_more);
        head_post_more = (TextView) userinfo_container.findViewById(R.id.head_post_more);
        head_live_more = (TextView) userinfo_container.findViewById(R.id.head_live_more);
        head_reprint_more = (TextView) userinfo_container.findViewById(R.id.head_reprint_more);
        noworksPrompt = (TextView) userinfo_container
                .findViewById(R.id.noworks_prompt);
        noworksSubmit = (Button) userinfo_container
                .findViewById(R.id.noworks_submit);
        // Returning true consumes the long press, so the text's own long-click handling never
        // runs.
        mContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // While the profile text can scroll, keep the touch for it instead of the swipe refresh
        mContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((canVerticalScroll(mContent) && canScroll)) {
                    // Down and move turn off the pull-to-refresh and stop the parent list from
                    // taking the gesture. The up branch below hands both back.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        swipeLayout.setEnabled(false);
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        swipeLayout.setEnabled(true);
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true while the text overflows its box by at least two pixels, or is already
     * scrolled. With 300 px of laid-out text in a 200 px box (difference 100), scrollY 0 gives 0 <
     * 99, so true, and scrollY 99 gives 99 > 0, so also true. Text shorter than the box gives a
     * negative difference, so at scrollY 0 this is false.
     */
    protected boolean canVerticalScroll(TextView editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //计算控件
        int scrollRange = editText.getLayout().getHeight();
        //除去padding的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //容器可滚动的距离
        int scrollDifference = scrollRange - scrollExtent;
        // Text that exactly fills the box has nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Maps how far the header has scrolled up onto the title bar's opacity. With blurHeight 400
     * and a header top of -200, alpha is 200 * 255 / 400 = 127. That is above 100, so the title
     * text shows.
     */
    private void doTitleAlpha(int firstVisibleItem) {
        // The header is measured only while it is the first or second visible item. Further down,
        // the bar keeps the last alpha it was given.
        if (firstVisibleItem <= 1) {
            // A header that has not been laid out yet has no usable top.
            if (userinfo_container.getHeight() == 0)
                return;
            int scrolly = userinfo_container.getTop();
            // A header pulled below the top counts as not scrolled, so the alpha starts at zero.
            scrolly = scrolly > 0 ? 0 : scrolly;
            int all = blurHeight;
            int alhpa = -scrolly * 255 / all;
            // Clamps into the 0 to 255 range that Drawable.setAlpha takes, so scrolling past
            // blurHeight keeps the bar fully opaque.
            alhpa = alhpa > 255 ? 255 : alhpa;
            alhpa = alhpa < 0 ? 0 : alhpa;
            if (100 < alhpa) {
                mTopTitle.setVisibility(View.VISIBLE);
            } else {
                mTopTitle.setVisibility(View.GONE);
            }
            // The colour is set before the alpha on every call, so the alpha applies to the title
            // bar's current background drawable.
            titleBar.setBackgroundColor(getResources().getColor(
                    R.color.titlebar_bg));
            titleBar.getBackground().setAlpha(alhpa);
        }
    }


    /**
     * The id is stored before initViewLast and the fetch run, so both see the new value.
     */
    public void toGetUserInfo(String uid) {
        this.uid = uid;
        initViewLast();
        Log.e("UserFragment", "testerror toGetUserInfo: uid:" + uid);
        toGetUserInfo();
    }


    public void toGetUserInfo() {
        getUserInfo(false, true, true);
        setColor();
    }

    public void toTestButterKnife(){
        mTopTitle.setText("吃的撒发达");
    }
}
