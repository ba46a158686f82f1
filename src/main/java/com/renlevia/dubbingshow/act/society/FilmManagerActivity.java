/*
 * Hosts two tabs, a films page and a collections page, for the union whose id arrives in the
 * launch intent, and drives the add flows started from the add button. One choice picks a video
 * from the device. onActivityResult checks its duration, extension, existence and size, then hands
 * the path to SocietyUploadActivity. The other choice asks for a collection name in a popup and
 * sends the user to FilmListAddActivity to choose films. When that screen returns a title and film
 * ids, the new collection is posted and the collections tab is refreshed.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.litesuits.common.utils.InputMethodUtils;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 作品管理+作品合辑
 */
public class FilmManagerActivity extends BaseActivity {

    /**
     * The three bound views are set by ButterKnife.bind in onCreate and stay null until that call.
     */
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.container)
    ViewPager container;
    @Bind(R.id.bgview)
    LinearLayout bgview;
    private MyPagerAdapter adapter;
    /**
     * Page order here is the tab order: index 0 is the films fragment and index 1 the collections
     * fragment, matching the adapter titles.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String unionId;
    /**
     * Built on the first showAddPop call and reused afterwards, together with layout, popDelete,
     * ok and content.
     */
    public PopupWindow popupWindow;
    private View layout;
    private ImageView popDelete;
    private TextView ok;
    private EditText content;
    private String userhead;
    private String username;
    /**
     * Defaults to 0 when the intent carries no verified extra, and is passed on to the upload
     * screen.
     */
    private int verified;
    private FilmCollectionFragment filmCollectionFragment;
    private FilmManagerFragment filmManagerFragment;

    /**
     * Public accessors for the bound background view and the values read from the launch intent.
     */
    public LinearLayout getBgview() {
        return bgview;
    }

    public String getUserhead() {
        return userhead;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUsername() {
        return username;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * Created in initView and used as the option sheet for the add button; onBackPressed closes it
     * first when it is showing.
     */
    private CustomReportView customReportView;

    public CustomReportView getCustomReportView() {
        return customReportView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_film_manager);
        // Binding must come before setAdapter, which uses container and tabs.
        ButterKnife.bind(this);
        initData();
        initView();
        setAdapter();
    }

    private void initData() {
        // Each string extra is null when absent; the nickname extra is stored as username.
        unionId = getIntent().getStringExtra("unionId");
        userhead = getIntent().getStringExtra("userhead");
        username = getIntent().getStringExtra("nickname");
        verified = getIntent().getIntExtra("verified", 0);
    }

    private void initView() {
        customReportView = new CustomReportView(this);
    }

    private void setAdapter() {
        filmManagerFragment = new FilmManagerFragment();
        filmCollectionFragment = new FilmCollectionFragment();
        mFragmentList.add(filmManagerFragment);
        mFragmentList.add(filmCollectionFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        container.setAdapter(adapter);
        // The tab strip reads its pages and titles from the pager, so the adapter is set on the
        // pager first.
        tabs.setViewPager(container);
        container.setCurrentItem(0);
    }


    /**
     * Serves the prebuilt fragments from the shared list by position instead of creating new ones
     * in getItem.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * Titles are indexed by page position, so they must stay in the same order as the fragment
         * list.
         */
        private final String[] TITLES = {"作品", "合辑"};

        @Override
        public Fragment getItem(int position) {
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

    @OnClick({R.id.btnBack, R.id.addfilm})
    void doClick(View view) {
        // Dispatches by view id. The back button closes the screen, and the add button opens a
        // two-choice sheet whose labels and listeners are given in the same order.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.addfilm: //添加按钮
                customReportView.show(bgview, new String[]{"上传作品", "创建合辑"}, new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
                        toast(R.string.choice_file_prompt);
                        customReportView.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //创建合辑
                        MobclickAgent.onEvent(FilmManagerActivity.this, "club", "创建合辑");
                        showAddPop();
                        // The sheet is hidden after either choice, so it does not stay under the
                        // picker or the popup.
                        customReportView.hide();
                    }
                }});

                break;
        }
    }

    private void showAddPop() {
        // The popup and its child views are inflated once; later calls reuse them.
        if (popupWindow == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.film_collection_pop, null);
            popDelete = (ImageView) layout.findViewById(R.id.pop_delete);
            ok = (TextView) layout.findViewById(R.id.ok);
            content = (EditText) layout.findViewById(R.id.content);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Clears the name typed on a previous showing.
        content.setText("");
        // Listeners are set again on every call, each call replacing the previous ones.
        popDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                closeSoftKeyBoard();
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = content.getText().toString();
                // Checks run in order and stop at the first failure: a blank or whitespace-only
                // name, then a trimmed length under two, then the character rule. For example, " a
                // " trims to one character and is rejected, while " ab " passes the length check.
                if (TextUtil.isEmpty(title.trim())) {
                    toast("合辑名称不能为空");
                } else {
                    if (title.trim().length() < 2) {
                        toast("合辑名称不能少于两个字符");
                        return;
                    }
                    //检测合辑名称
                    if (!CommonUtils.isValidNickname3(title)) {
                        toast("合辑名称只支持中英文、数字、下划线、空格或减号");
                        return;
                    }
                    InputMethodUtils.hideSoftInput(FilmManagerActivity.this);
                    popupWindow.dismiss();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isUnion", true);
                    bundle.putString("spaceUserId", unionId);
                    // The untrimmed text is passed on, so surrounding spaces stay in the title.
                    // The result read under REQUEST_FILM_MANAGER must carry title and filmIds for
                    // the collection to be created.
                    bundle.putString("title", title);
                    startActivityForResult(FilmListAddActivity.class, bundle, REQUEST_FILM_MANAGER);
                }
            }
        });

        // ADJUST_NOTHING keeps the full-screen popup from being resized when the keyboard opens,
        // and focusable lets the name field receive typing.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Centered over bgview with no offset.
        popupWindow.showAtLocation(bgview, Gravity.CENTER, 0, 0);
    }

    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the name field's window token, so it relies on showAddPop having created content.
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0); //隐藏键盘
    }


    /**
     * Distinct request codes route each result to its own branch in onActivityResult.
     */
    private static int REQUEST_CHOOSE_VIDEO = 0x1024;
    private static int REQUEST_FILM_MANAGER = 0x1050;

    private static int REQUEST_FILM_LIST = 0x1051;

    private void toRefreshCollect() {
        // Does nothing before setAdapter has created the fragment.
        if (filmCollectionFragment != null) {
            filmCollectionFragment.toRefresh();
        }
    }

    private void toAddFilmCollection(String title, String filmIds) {
        // Uri.encode percent-encodes the title, so a space becomes %20 and non-ASCII characters
        // become UTF-8 escapes.
        FilmCollectionAddParam filmCollectionAddParam = new FilmCollectionAddParam(Uri.encode(title), unionId, filmIds);
        HttpHelper.exePost(this, HttpConfig.POST_FILM_ALBUM, filmCollectionAddParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // The tab refreshes only when the body parses into an ApiModel that reports
                    // success. Parse errors are printed and otherwise ignored, and failed requests
                    // are left to ProgressHandler.
                    if (apiModel != null && apiModel.isSuccess()) {
                        FilmManagerActivity.this.toast("创建成功");
                        toRefreshCollect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Only successful results that carry data are handled; a cancelled picker or screen does
        // nothing here.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHOOSE_VIDEO) {
                try {
                    Uri uri = data.getData();
                    String fPath = Util.getPath(this, uri);

                    try {
                        // The duration is compared in milliseconds against 8000, so a 7.5 s clip
                        // (7500) is rejected and an 8 s clip passes. A failure to read the
                        // duration gets its own message.
                        if (MediaUtil.getFileDuration(fPath)
                                < 8000L) {
                            Toast.makeText(FilmManagerActivity.this, "视频长度不得低于8s", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FilmManagerActivity.this,
                                "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The match ignores case, so a path ending in "MP4" is accepted here.
                    String lowerPath = fPath.toLowerCase(Locale.US);
                    if (!lowerPath.endsWith("mp4") && !lowerPath.endsWith("mov")) {
                        Toast.makeText(FilmManagerActivity.this,
                                getString(R.string.choice_mp4_file),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    File f = new File(fPath);
                    if (!f.exists()) {
                        Toast.makeText(FilmManagerActivity.this,
                                getString(R.string.cannot_find_file),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 150 MiB is 157,286,400 bytes, which fits in an int. A file of exactly that
                    // size passes; one byte more is rejected.
                    if (f.length() > 1024 * 1024 * 150) {
                        Toast.makeText(FilmManagerActivity.this,
                                getString(R.string.choice_smaller_file),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only a video passing every check reaches the upload screen, which gets the
                    // union id, the verification state and the path.
                    Intent intent = new Intent(FilmManagerActivity.this, SocietyUploadActivity.class);
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("verified", verified);
                    intent.putExtra(
                            "video_path_key", fPath);
                    startActivityForResult(intent, 4133);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FilmManagerActivity.this,
                            getString(R.string.cannot_find_file2),
                            Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == REQUEST_FILM_MANAGER) {
                if (data == null) return;
                // Both extras must be non-empty; otherwise no collection is created.
                if (!TextUtil.isEmpty(data.getStringExtra("filmIds"))
                        && !TextUtil.isEmpty(data.getStringExtra("title"))) {
                    toAddFilmCollection(data.getStringExtra("title"), data.getStringExtra("filmIds"));
                }

            } else if (requestCode == REQUEST_FILM_LIST) {
                if (data == null) return;
                // An absent itemSize counts as 0, so the collections list is refreshed both when
                // the screen reports zero items and when it sends no count.
                if (data.getIntExtra("itemSize", 0) == 0) {
                    toRefreshCollect();
                }
            }
        }

        // Reached for every result except those ending in an early return in the video branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open option sheet is closed first, so one back press dismisses it and the next one
        // leaves the screen.
        if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            finish();
            super.onBackPressed();
        }

    }


    /**
     * Opens a collection's film list using the unionId argument rather than the field; its result
     * returns under REQUEST_FILM_LIST.
     */
    public void toGoFilmList(FilmCollectionItem item, String unionId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        bundle.putString("albumId", item.getAlbum_id());
        bundle.putString("spaceUserId", unionId);
        bundle.putBoolean("isUnion", true);
        startActivityForResult(FilmCollectionListActivity.class, bundle, REQUEST_FILM_LIST);
    }


}
