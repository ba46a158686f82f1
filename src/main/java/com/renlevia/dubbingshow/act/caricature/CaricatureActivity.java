/*
 * Hosts a two-page caricature screen: a ViewPager of a library fragment and a personal fragment,
 * linked to a sliding tab strip, with the start page taken from the launching intent. The add
 * dialog collects a title and a cover. A cover is picked, then cropped, and the cropped path
 * returns through onActivityResult into the shared upload and img fields. Confirming validates
 * both and posts them to the create endpoint. A successful create, or a preview that reports
 * changes, refreshes the personal fragment after a short delay.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.CourceCreateParam;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tech.telvelia.imagepicker.PhotoWallActivity;

public class CaricatureActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.btn_add)
    ImageView btnAdd;
    @Bind(R.id.container)
    ViewPager container;
    @Bind(R.id.btn_add_caricature)
    ImageView btnAddCaricature;
    private MyPagerAdapter adapter;
    /**
     * Pages in tab order: index 0 is the library fragment and index 1 the personal one, matching
     * the two adapter titles.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CaricatureHomeFragment caricatureHomeFragment;
    private CaricatureMineFragment caricatureMineFragment;
    private int currentShow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_caricature);
        ButterKnife.bind(this);
        setAdapter();
    }

    private void setAdapter() {
        // The isMine extra picks the start page. With no extra it stays at 0, the library page,
        // and a value of 1 opens the personal page.
        currentShow = getIntent().getIntExtra("isMine", 0);
        caricatureHomeFragment = new CaricatureHomeFragment();
        caricatureMineFragment = new CaricatureMineFragment();
        mFragmentList.add(caricatureHomeFragment);
        mFragmentList.add(caricatureMineFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // The adapter is attached before the tab strip is linked and before the current item is
        // selected, so both act on a populated pager.
        container.setAdapter(adapter);
        tabs.setViewPager(container);
        container.setCurrentItem(currentShow);

        btnAdd.setVisibility(View.VISIBLE);
        btnAddCaricature.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnBack, R.id.btn_add, R.id.btn_add_caricature})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_add:
                startActivity(SearchCaricatureActivity.class);
                break;
            case R.id.btn_add_caricature:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Kept as a field so the close button and the create callback can dismiss whichever dialog is
     * open.
     */
    private AlertDialog mAlertDialog;

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        mAlertDialog = builder.create();

        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_caricature, null);
        // The cover path is reset for each new dialog, so a cover chosen earlier cannot be
        // submitted with a new title.
        img = "";
        final EditText title = (EditText) layout.findViewById(R.id.title);
        // upload now points at this dialog's image view, which is where a cover returned later
        // through onActivityResult is drawn.
        upload = (ImageView) layout.findViewById(R.id.upload);
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard tied to the title field before dismissing, so it does not
                // stay on screen after the dialog goes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
                mAlertDialog.dismiss();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(CaricatureActivity.this, PhotoWallActivity.class);
                    // Request code 1000 marks the photo picker. onActivityResult handles its
                    // result and passes the chosen path on to the crop screen.
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: blank after trimming,
                // contains a reserved phrase, under two characters after trimming, fails
                // CommonUtils.isValidCaricature, no cover chosen. For example, " a " trims to "a"
                // and is rejected for length.
                String mTitle = title.getText().toString();
                if (TextUtil.isEmpty(mTitle.trim())) {
                    toast("漫画名不能为空");
                } else if (mTitle.contains("配音秀")) {
                    toast("漫画名不得包含\"配音秀\"");
                } else if (mTitle.trim().length() < 2) {
                    toast("漫画名不能少于两个字符");
                } else if (!CommonUtils.isValidCaricature(mTitle)) {
                    toast("漫画名不能包含特殊符号");
                } else if (TextUtil.isEmpty(img)) {
                    toast("漫画封面不能为空");
                } else {
                    createCaricature(mTitle, img);
                }
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(layout);
        mAlertDialog.show();
    }

    private ImageView upload;

    /**
     * Displays the cover through a file URI but stores the bare path in img, which is what
     * createCaricature uploads. A null path leaves both unchanged.
     */
    private void showCoverByResultPath(String path) {
        if (path != null) {
            String imgPath = getLocalImagePath(path);
            setVideoCover(imgPath);
            img = path;
        }
    }

    private void setVideoCover(String videoCoverPath) {
        if (!TextUtils.isEmpty(videoCoverPath)) {
            // The image is cached in memory and on disk, and drawn with corners rounded by 6 dp
            // converted to pixels for this screen's density.
            ImageLoader.getInstance().displayImage(videoCoverPath, upload, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(this, 6))).build());
        }
    }

    private String getLocalImagePath(String str) {
        return "file://" + str;
    }

    private String img;

    private void createCaricature(String title, String mImg) {
        // The title is URL-encoded before going into the request parameters; the one-argument
        // encode uses the platform default charset.
        CourceCreateParam courceCreateParam = new CourceCreateParam(URLEncoder.encode(title));
        HttpHelper.uploadImage1(this, HttpConfig.POST_COMIC_CREATE, courceCreateParam, mImg, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Success needs a response that parses to an ApiModel whose isSuccess is true.
                // Otherwise this code does nothing further and the dialog stays open.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("创建成功");
                    mAlertDialog.dismiss();
                    if (caricatureMineFragment != null) {
                        // The personal fragment's refresh runs 500 ms later on a handler for the
                        // current thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                caricatureMineFragment.toRefresh();
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        private final String[] TITLES = {"漫画库", "我的漫画"};

        @Override
        public CharSequence getPageTitle(int position) {
            // position comes from the pager, whose count is the fragment list size; the two titles
            // cover the two pages added in setAdapter.
            return TITLES == null ? "" : TITLES[position];
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Opens the preview screen under REQUEST_CARICATURE; onActivityResult refreshes the personal
     * page when it returns isChanged true.
     */
    public void toPreView(Bundle bundle) {
        startActivityForResult(CaricaturePreviewActivity.class, bundle, Config.REQUEST_CARICATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip all three branches but still reach the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.REQUEST_CARICATURE && data != null && data.getBooleanExtra("isChanged", false)) {
                if (caricatureMineFragment != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            caricatureMineFragment.toRefresh();
                        }
                    }, 500);
                }
            } else if (requestCode == 1000) {

                // The picked path goes to PhotoClipActivity with crop type 2, and the cropped
                // result comes back under Config.CLIPPHOTO.
                String imgPath = data.getStringExtra("path");
                Intent intent = new Intent(CaricatureActivity.this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtra("notChange", false);
                intent.putExtra("image_crop_type", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            } else if (requestCode == Config.CLIPPHOTO) {
                String path = data.getStringExtra("path");
                showCoverByResultPath(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
