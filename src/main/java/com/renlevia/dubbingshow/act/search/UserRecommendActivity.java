/*
 * Shows a list of recommended people, passed in through the intent, across three tabs backed by a
 * ViewPager. Each page is a UserRecommendFragment built with a type code, and getRecommendList
 * filters the list by each person's getDarenunion value to match those codes. Tab clicks only move
 * the pager; the pager's onPageSelected then recolours the labels and slides a one-third-width
 * indicator, so taps and swipes share one path. A login popup opens when isLogin finds no user,
 * and back presses, onResume and forwarded activity results close it or pass results to it.
 */
package com.renlevia.dubbingshow.act.search;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.modle.search.PersonItem;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_talent)
    TextView tvTalent;
    @Bind(R.id.tv_yellow)
    TextView tvYellow;
    @Bind(R.id.tv_blue)
    TextView tvBlue;
    @Bind(R.id.ll_talent)
    LinearLayout llTalent;
    @Bind(R.id.ll_yellow)
    LinearLayout llYellow;
    @Bind(R.id.ll_blue)
    LinearLayout llBlue;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    View indicator;
    /**
     * Tab labels in page order; they must line up with the fragment types 1, 101 and 100 added in
     * initViewPager.
     */
    private final String[] TITLES = {"达人", "黄V", "蓝V"};
    private FrameLayout.LayoutParams lp;
    private int screenWidth;

    private SourceListTabAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    @Bind(R.id.dialogBgView)
    View dialogBgView;
    private LoginPopWindow loginPopWindow;
    private List<PersonItem> recommendList = new ArrayList<>();

    /**
     * Puts the list in as a parcelable ArrayList under "recommendList", the key handleIntent reads
     * back.
     */
    public static Intent createIntent(Context context, List<PersonItem> recommendList) {
        Intent intent = new Intent(context, UserRecommendActivity.class);
        intent.putParcelableArrayListExtra("recommendList", (ArrayList<? extends Parcelable>) recommendList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_recommend);
        ButterKnife.bind(this);
        handleIntent();
        initTitle();
        initTab();
        initViewPager();
    }

    /**
     * True only when a user object exists and its id is non-zero; otherwise it opens the login
     * popup and returns false.
     */
    public boolean isLogin() {
        boolean flag = false;
        if (null != sdk.getUser() && 0 != sdk.getUserid()) {
            flag = true;
        } else {
            toLogin();
        }
        return flag;
    }

    private void toLogin() {
        // The popup is created once and reused, and each call resets its listener, which does
        // nothing here.
        if (null == loginPopWindow) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {

            }
        });
        loginPopWindow.show(dialogBgView);
    }

    private void handleIntent() {
        // Expects the list that createIntent stores; the unchecked cast assumes every element is a
        // PersonItem.
        recommendList = (List<PersonItem>) getIntent().getSerializableExtra("recommendList");
    }

    private void initTitle() {
        titleBar.setTitle("用户推荐");
    }

    private void initTab() {
        screenWidth = DimenUtil.getScreenWidth(this);
        lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = 0;
        // The indicator spans one tab, so a 1080-pixel-wide screen gives round(360.0) = 360
        // pixels.
        lp.width = Math.round(screenWidth / 3f);
        indicator.setLayoutParams(lp);
        // Setting a click listener, even a null one, makes the dim background clickable, so it
        // absorbs taps while the popup is shown.
        dialogBgView.setOnClickListener(null);
    }

    @OnClick({R.id.ll_talent, R.id.ll_yellow, R.id.ll_blue})
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.ll_talent:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_yellow:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_blue:
                viewPager.setCurrentItem(2);
                break;
        }
    }


    @Override
    protected void onResume() {
        // Closes a login popup that is still open when the screen comes back to the foreground.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the popup is open, the first back press only closes it.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The selected label turns red and the others grey, and the indicator animates its x to the
     * position times its width over 300 ms: with a 360-pixel indicator, tab 2 moves to 720.
     */
    private void switchTab(int position) {
        switch (position) {
            case 0:
                tvTalent.setTextColor(getResources().getColor(R.color.colorRed1));
                tvYellow.setTextColor(getResources().getColor(R.color.join_circles_exit));
                tvBlue.setTextColor(getResources().getColor(R.color.join_circles_exit));
                ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", 0);
                animator.setDuration(300);
                animator.start();
                break;
            case 1:
                tvTalent.setTextColor(getResources().getColor(R.color.join_circles_exit));
                tvYellow.setTextColor(getResources().getColor(R.color.colorRed1));
                tvBlue.setTextColor(getResources().getColor(R.color.join_circles_exit));
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(indicator, "x", indicator.getWidth());
                animator2.setDuration(300);
                animator2.start();
                break;
            case 2:
                tvTalent.setTextColor(getResources().getColor(R.color.join_circles_exit));
                tvYellow.setTextColor(getResources().getColor(R.color.join_circles_exit));
                tvBlue.setTextColor(getResources().getColor(R.color.colorRed1));
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(indicator, "x", indicator.getWidth() * 2);
                animator3.setDuration(300);
                animator3.start();
                break;
        }
    }

    private void initViewPager() {
        // Page order 0, 1, 2 maps to types 1, 101 and 100, which is why the yellow tab shows type
        // 101.
        UserRecommendFragment fragment_1 = UserRecommendFragment.newInstance(1);
        UserRecommendFragment fragment_2 = UserRecommendFragment.newInstance(101);
        UserRecommendFragment fragment_3 = UserRecommendFragment.newInstance(100);

        fragmentList.add(fragment_1);
        fragmentList.add(fragment_2);
        fragmentList.add(fragment_3);
        adapter = new SourceListTabAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setTitles(TITLES);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only types 1, 100 and 101 are filtered; any other value gives an empty list.
     */
    public List<PersonItem> getRecommendList(int type) {
        List<PersonItem> list = new ArrayList<>();
        switch (type) {
            case 1:
                list = classifyList(1);
                break;
            case 100:
                list = classifyList(100);
                break;
            case 101:
                list = classifyList(101);
                break;
        }
        return list;
    }

    /**
     * Keeps the original order of the matching people and always returns a new list, even when
     * none match.
     */
    private List<PersonItem> classifyList(int type) {
        List<PersonItem> list = new ArrayList<>();
        for (PersonItem person:recommendList) {
            if (person.getDarenunion() == type) {
                list.add(person);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 99, the screen closes with a toast if the app-wide user is still null.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
