/*
 * Shows a two-tab pager for one society task, with a works page and a cooperation page, and starts
 * cooperation dubbing through a StartCooperaWindow. onCreate reads the title, taskId and unionId
 * extras before building views, and exposes the last two through public getters. startCoopera
 * turns a CooperateItem into the download call. onActivityResult re-enters startCoopera when a
 * preview returns with the cooperation code. onBackPressed closes an open download popup before
 * allowing the activity to finish.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.society.fragment.SocietyFilmFragment;
import com.renlevia.dubbingshow.act.society.fragment.SocietySquareFragment;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.util.List;

public class SocietyCoorFilmActivity extends BaseActivity {


    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.container)
    ViewPager container;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private String mTitle;
    private int taskListId;
    private String unionId;
    private MyPagerAdapter adapter;
    public int getTaskListId() {
        return taskListId;
    }

    public String getUnionId() {
        return unionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_coor_film);
        ButterKnife.bind(this);
        initData();
        initView();
        setAdapter();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is absent. The value is also passed to every
        // downloadCdAudio call.
        taskListId = getIntent().getIntExtra("taskId", 0);
        unionId = getIntent().getStringExtra("unionId");
    }

    private void initView() {
        // The screen title is the intent's title extra with a fixed suffix appended.
        title.setText(mTitle + "作品集");
        tabs.setTextColor(0xff656565);
        tabs.setTextSize(13);

        // Must be created here, before any startCoopera call or back press, because both read this
        // field.
        startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);
    }

    private void setAdapter() {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        container.setAdapter(adapter);
        tabs.setViewPager(container);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title array also fixes the page count at 2. Position 0 maps to SocietyFilmFragment
         * and position 1 to SocietySquareFragment.
         */
        private final String[] TITLES = {"作品", "求合作"};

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
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = SocietyFilmFragment.newInstance();
                    break;
                case 1:
                    fragment = SocietySquareFragment.newInstance();
                    break;
                // Any other position falls back to the works fragment. getCount never reports one.
                default:
                    fragment = SocietyFilmFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    @OnClick({R.id.btnBack, R.id.dialogBgView})
    void doClick(View view) {
        // Only btnBack has an action. dialogBgView clicks reach the default branch and are
        // consumed.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    private StartCooperaWindow startCooperaWindow;

    public void startCoopera(CooperateItem item, View view) {
        String roleName = "";
        List<CooperateItem.RolesEntity> rolesEntities = item.getRoles();
        // Leaves roleName as the last role with status 0, or empty when none matches.
        for (CooperateItem.RolesEntity rolesEntity : rolesEntities) {
            if (rolesEntity.getStatus() == 0) {
                roleName = rolesEntity.getName();
            }

        }
        mDubbingShowApplication.uploadShareImg = item.getImg_url();
        // The mode is 0 when audio_url is non-empty and does not end in mp4, and 1 otherwise. The
        // URL is audio_url when non-empty, else video_url. For example, "a.mp3" gives 0 with
        // a.mp3, "a.mp4" gives 1 with a.mp4, and an empty audio_url gives 1 with the video URL.
        startCooperaWindow.downloadCdAudio(item.getSource_id(), item.getSource_user_id(), !TextUtil.isEmpty(item.getAudio_url()) && !item.getAudio_url().endsWith("mp4") ? 0 : 1, !TextUtil.isEmpty(item.getAudio_url()) ? item.getAudio_url() : item.getVideo_url(), item.getUser_id(), item.getUser_name(), roleName, Long.valueOf(item.getCoopera_id()), view, item.getBgm_params(), item.getAudio_type(), 0, item.getUser_head(), taskListId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must equal Config.RESULT_COOPERA_IN_PREVIEW,
        // and the returned intent must carry the item under "item".
        if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
            CooperateItem cooperateItem = (CooperateItem) data.getSerializableExtra("item");
            startCoopera(cooperateItem, dialogBgView);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the download popup is showing, back cancels the dubbing download instead of
        // leaving the screen.
        if (startCooperaWindow != null && startCooperaWindow.download_cdaudio_popupWindow != null && startCooperaWindow.download_cdaudio_popupWindow.isShowing()) {
            startCooperaWindow.cancelDubbing();
        } else {
            super.onBackPressed();
        }
    }

}
