/*
 * Hosts a group chat screen with three tabs in a pager: chat, activities and ranking. It also has
 * buttons to open the space and, for admins only, the management screen. onCreate reads the union
 * id, title and admin flag from the launching intent before building views and the adapter, since
 * both use them. The chat tab gets those values and further intent extras as its arguments. Public
 * getters and onDisableMove expose the union id, title, backdrop view, report view and pager
 * swiping to other code.
 */
package com.renlevia.dubbingshow.act.society;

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
import com.renlevia.dubbingshow.act.society.fragment.SocietyActivityFragment;
import com.renlevia.dubbingshow.act.society.fragment.SocietyChatFragment;
import com.renlevia.dubbingshow.act.society.fragment.SocietyRankFragment;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.CustomViewPager;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class SocietyChatActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_space_jump)
    TextView btnSpaceJump;
    @Bind(R.id.btn_space_manager_jump)
    TextView btnSpaceManagerJump;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.container)
    CustomViewPager container;
    @Bind(R.id.dialog_vew)
    View dialogVew;

    public View getDialogVew() {
        return dialogVew;
    }

    private MyPagerAdapter adapter;
    private boolean isAdmin;
    private String unionId, mTitle;
    /**
     * Holds the last fragment built by getItem; each call overwrites it.
     */
    private Fragment fragment;
    private CustomReportView customReportView;

    public String getUnionId() {
        return unionId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public CustomReportView getCustomReportView() {
        return customReportView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_chat);
        ButterKnife.bind(this);
        initData();
        initView();
        setAdapter();
    }

    private void initData() {
        // Missing extras leave isAdmin false and unionId and mTitle null.
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        unionId = getIntent().getStringExtra("unionId");
        mTitle = getIntent().getStringExtra("userTitle");
    }

    private void initView() {
        customReportView=new CustomReportView(this);
        title.setText(mTitle);
        // Tab text is the opaque gray 0xff656565 (ARGB) at size 13.
        tabs.setTextColor(0xff656565);
        tabs.setTextSize(13);
        // Non-admins never see the management button.
        if (!isAdmin) {
            btnSpaceManagerJump.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        container.setAdapter(adapter);
        tabs.setViewPager(container);
        // With only three pages, a limit of 3 keeps every page alive once it has been created.
        container.setOffscreenPageLimit(3);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Leaving the chat tab (index 0) hides the soft keyboard so it doesn't stay open
                // over the other tabs.
                if (i != 0) {
                    hideInputKeyBroad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.btnBack, R.id.btn_space_jump, R.id.btn_space_manager_jump})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_space_jump:
                // unionId must parse as an int; a null or non-numeric id throws
                // NumberFormatException.
                JumpUtil.jumpSocietySpace(this, Integer.parseInt(unionId));
                break;
            case R.id.btn_space_manager_jump:
                Intent intent = new Intent(SocietyChatActivity.this, SocietyManageActivity.class);
                intent.putExtra("unionId", unionId);
                startActivity(intent);
                break;
        }
    }


    public void onDisableMove(boolean disable){
        container.setScanScroll(!disable);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order matches the positions in getItem (0 chat, 1 activities, 2 ranking), and the
         * array length sets the page count.
         */
        private final String[] TITLES = {"聊天", "活动", "榜单"};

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
            // The pager calls this only for a position that has no fragment yet; the default
            // branch is reached only if TITLES grows past three entries.
            fragment = null;
            switch (position) {
                case 1:
                    fragment = SocietyActivityFragment.newInstance();
                    break;
                case 2:
                    fragment = SocietyRankFragment.newInstance();
                    break;
                // Only the chat tab gets arguments: this activity's union id, title and admin
                // flag, other values copied straight from the intent, a fixed group chat type, and
                // the dialog backdrop view.
                case 0:
                    fragment = new ChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAdmin", isAdmin);
                    bundle.putString("unionId", unionId);
                    bundle.putString("userTitle", mTitle);
                    bundle.putString("youruserid", getIntent().getStringExtra("youruserid"));
                    bundle.putString("userhead", getIntent().getStringExtra("userhead"));
                    bundle.putString("nickname", getIntent().getStringExtra("nickname"));
                    bundle.putInt("relation", getIntent().getIntExtra("relation", 0));
                    bundle.putInt("darenunion", getIntent().getIntExtra("darenunion", 0));
                    bundle.putInt("chatType", ChatFragment.CHATTYPE_GROUP);
                    bundle.putString("grouptitle", getIntent().getStringExtra("grouptitle"));
                    ((ChatFragment)fragment).setBg(dialogVew);
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = SocietyChatFragment.newInstance();
            }
            return fragment;
        }
    }

    /**
     * Back first closes an open report view, and leaves the screen only when none is showing.
     */
    @Override
    public void onBackPressed() {
        if(customReportView!=null&&customReportView.isShowing()){
            customReportView.hide();
        }else {
            super.onBackPressed();
        }
    }
}
