/*
 * Two-tab screen that pages between a hot-list fragment and a second list fragment through a
 * ViewPager driven by a sliding tab strip. The intent's "isMine" extra picks which tab opens
 * first. Items chosen in the fragments come back through toStartActivity, which opens a detail
 * screen for a result. A RESULT_OK reply then makes the activity ask a fragment to refresh.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.util.ArrayList;
import java.util.List;

public class DiffuseSoundActivity extends BaseActivity {

    /**
     * These request codes tag the two kinds of detail launch so onActivityResult can tell which
     * screen returned.
     */
    public static int REQUEST_NEW_CHANGE_DETAIL = 289;
    public static int REQUEST_HOT_CHANGE_DETAIL = 309;

    private DiffuseSoundHotFragment mDiffuseSoundHotFragment;
    private DiffuseSoundNewFragment mDiffuseSoundNewFragment;
    private LoginPopWindow mLoginPopWindow;


    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.container)
    ViewPager container;
    @Bind(R.id.view)
    View view;
    private MyPagerAdapter adapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diffuse_sound);

        ButterKnife.bind(this);

        // This must run after ButterKnife.bind, because setAdapter and findPage read the bound
        // container and tabs.
        setAdapter();


    }

    private int currentShow = 0;


    private void setAdapter() {

        // The value is used as a page index: 0 opens the first tab and 1 opens the second. It
        // defaults to 0 when the extra is absent.
        currentShow = getIntent().getIntExtra("isMine", 0);

        // After the activity is recreated, the FragmentManager may already hold restored pages.
        // Reusing them stops a second, unattached copy being built and keeps
        // mDiffuseSound*Fragment pointing at the page on screen.
        Fragment hot = findPage(0);
        Fragment fresh = findPage(1);
        mDiffuseSoundHotFragment = hot instanceof DiffuseSoundHotFragment ? (DiffuseSoundHotFragment) hot : new DiffuseSoundHotFragment();
        mDiffuseSoundNewFragment = fresh instanceof DiffuseSoundNewFragment ? (DiffuseSoundNewFragment) fresh : new DiffuseSoundNewFragment();

        mFragmentList.add(mDiffuseSoundHotFragment);
        mFragmentList.add(mDiffuseSoundNewFragment);


        adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        container.setAdapter(adapter);

        // The strip takes its tab count and titles from the pager's adapter, so the adapter has to
        // be set first.
        tabs.setViewPager(container);

        container.setCurrentItem(currentShow);


    }

    private Fragment findPage(int position) {
        // The key matches the tag format FragmentPagerAdapter gives its pages,
        // "android:switcher:<pager id>:<position>".
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by page position and must stay in the same order as mFragmentList.
         */
        private final String[] TITLES = {"热门", "收藏"};

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }


        @Override
        public Fragment getItem(int position) {
            // The adapter holds the activity's own list, not a copy, so its page order follows the
            // order of the add calls in setAdapter.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES == null ? "" : TITLES[position];
        }
    }

    @OnClick(R.id.btnBack)
    void doClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    public void toLogin() {
        if (!isCheckLogin(view)) {

        }
    }

    public void dismiss() {
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Refresh happens only when the detail screen reports RESULT_OK. A cancelled or
        // back-pressed return leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NEW_CHANGE_DETAIL) {
                //刷新处理
                mDiffuseSoundNewFragment.startFresh();
            } else if (requestCode == REQUEST_HOT_CHANGE_DETAIL) {
                mDiffuseSoundNewFragment.startFresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void toStartActivity(int comicId, String title, int type, double time) {
        Bundle bundle = new Bundle();
        // Type 0 opens the comic detail screen with an int id and title. Any other type opens the
        // video screen, which takes the same id as a string plus a time value.
        if (type == 0) {
            bundle.putInt("comicId", comicId);
            bundle.putString("title", title);
            startActivityForResult(DiffuseSoundDetailActivity.class, bundle, REQUEST_HOT_CHANGE_DETAIL);
        } else {

            bundle.putString("filmid", String.valueOf(comicId));
            bundle.putDouble("time", time);
            startActivityForResult(VideoDetailActivity.class, bundle, REQUEST_NEW_CHANGE_DETAIL);
        }
    }


    @Override
    public void onBackPressed() {
        // While the login popup is showing, back only closes it. The next back press leaves the
        // activity.
        if (this.loginPopWindow != null && this.loginPopWindow.isShowing()) {
            this.loginPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
