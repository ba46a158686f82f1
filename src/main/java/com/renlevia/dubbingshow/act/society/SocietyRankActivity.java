/*
 * Shows a three-page ranking screen for one union. onCreate reads a union id and a start page
 * index from the launching intent, binds the views and styles the tab strip. It then attaches a
 * pager adapter whose pages are three ranking fragments and links the tab strip to the ViewPager.
 * The back button closes the screen, and btnGuize opens a SocietyRankDialog.
 */
package com.renlevia.dubbingshow.act.society;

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
import com.renlevia.dubbingshow.act.society.dialog.SocietyRankDialog;
import com.renlevia.dubbingshow.act.society.fragment.SocietyActivityRankFragment;
import com.renlevia.dubbingshow.act.society.fragment.SocietyContributeRankFragment;
import com.renlevia.dubbingshow.act.society.fragment.SocietyFilmRankFragment;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

/**
 * 公会排行榜
 */
public class SocietyRankActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.btn_guize)
    TextView btnGuize;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.container)
    ViewPager container;
    private MyPagerAdapter adapter;
    private String unionId;
    private int type;
    private SocietyRankDialog dialog;

    /**
     * These getters return the values that initData reads from the intent; they hold null and 0
     * until onCreate has run.
     */
    public String getUnionId() {
        return unionId;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_rank);
        ButterKnife.bind(this);
        // Order matters here. bind must come before initView, which styles the bound tab strip,
        // and initData must run before setAdapter, because setAdapter selects the page given by
        // type.
        initData();
        initView();
        setAdapter();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        tabs.setTextColor(0xff656565);
        tabs.setTextSize(13);
    }

    private void setAdapter() {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        container.setAdapter(adapter);
        tabs.setViewPager(container);
        // The limit is 3 and there are only three pages, so each page stays alive once it is
        // created and switching tabs does not rebuild its fragment.
        container.setOffscreenPageLimit(3);
        // type picks the first page shown. 0, the default when the intent has no extra, opens
        // SocietyContributeRankFragment, 1 opens SocietyActivityRankFragment, and 2 opens
        // SocietyFilmRankFragment.
        container.setCurrentItem(type);
    }

    @OnClick({R.id.btnBack,R.id.btn_guize})
    void doClick(View v) {
        // Both bound buttons share this handler; any other id falls to the default case and
        // nothing happens.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_guize:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        if(dialog != null){
            dialog = null;
        }
        // Each tap builds a new SocietyRankDialog tied to this activity and shows it.
        dialog = new SocietyRankDialog(this);
        dialog.show();
    }

    /**
     * ============ 标签显示内容 ===============
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles in page order. Their count sets getCount, and getPageTitle indexes them
         * directly, so any position outside 0 to 2 throws.
         */
        private final String[] TITLES = {"贡献榜", "活动榜", "作品榜"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, so each call creates a new fragment.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = SocietyContributeRankFragment.newInstance();
                    break;
                case 1:
                    fragment = SocietyActivityRankFragment.newInstance();
                    break;
                case 2:
                    fragment = SocietyFilmRankFragment.newInstance();
                    break;
                // Cannot be reached while getCount is 3; it falls back to the first page's
                // fragment.
                default:
                    fragment = SocietyContributeRankFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }
}
