/*
 * Screen for creating a live session: the user enters a title, picks a cover image and ticks the
 * agreement box. The server is then asked to create the live, and the app moves to PiaHomeActivity
 * with the returned id. On start it fetches the user's last live, keeps that cover URL in oldUrl,
 * and jumps straight into that live when its status is 0. A cover comes from GetImageDialog, or
 * from the camera or photo wall followed by PhotoClipActivity, and ends up as a local path in
 * mImg. On create, the form is posted without a file when mImg still equals oldUrl; otherwise the
 * local file is uploaded with it.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.CLRoundRectImageView;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.dialog.GetImageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveCreateParam;
import com.evsavio.appsdk.modle.piaxi.live.CreateLiveItem;
import com.evsavio.appsdk.modle.piaxi.live.CreateLiveModel;
import com.evsavio.appsdk.modle.piaxi.live.CreateLiveParam;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

import tech.telvelia.imagepicker.PhotoWallActivity;

/**********************************************************************************
 * Description: 创建直播
 **********************************************************************************/
public class CreateLiveActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.start_live)
    TextView startLive;
    @Bind(R.id.title)
    EditText title;
    @Bind(R.id.img)
    CLRoundRectImageView img;
    @Bind(R.id.pic)
    RelativeLayout pic;
    @Bind(R.id.right)
    TextView right;
    @Bind(R.id.checkPic)
    ImageView checkPic;
    @Bind(R.id.head_name)
    TextView headName;
    @Bind(R.id.live_title)
    TextView liveTitle;

    /**
     * Captured by checkTitlePic as typed; whitespace is trimmed only for the emptiness test, so
     * getLiveId sends the untrimmed text.
     */
    private String mTitle;
    private String mImg = "";
    /**
     * Fixed temp file that the camera is told to write into; onActivityResult reads it back and
     * rebuilds it if the field is null.
     */
    private File photoFile;
    private AlertDialog alertDialog;
    private LinearLayout.LayoutParams layoutParams;
    private int liveId = 0;
    /**
     * Time of the last accepted confirm tap. Because it starts at 0, the first tap always passes
     * the one-second check.
     */
    private long mExitTime = 0;

    @Bind(R.id.check_box)
    CheckBox checkBox;

    @Bind(R.id.check_box1)
    CheckBox checkBox1;

    @Bind(R.id.type)
    TextView type;

    @Bind(R.id.pull_down)
    RelativeLayout pullDown;

    @Bind(R.id.tongyi)
    CheckBox tongyi;//是否同意文明公约


    /**
     * Cover URL returned by MyLastLive. It stays empty when the server gave none, so an equality
     * test with mImg only passes for a reused server cover.
     */
    private String oldUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_live);
        // Binding must come before initViews, which changes the layout params of the bound pic
        // view.
        ButterKnife.bind(this);
        initViews();
        initData();
        getLastData();
        setListener();
    }

    private void initData() {
        // Writes the value 2 through SettingUtil.setPiaLiveStatu every time this screen is
        // created.
        SettingUtil.setPiaLiveStatu(this, 2);
    }

    /**
     * 获取上次直播信息
     */
    private void getLastData() {
        // The request is sent with a freshly built CreateLiveParam; no fields are set on it here.
        CreateLiveParam createLiveParam = new CreateLiveParam();
        HttpHelper.exeGet(this, "api/live/MyLastLive", createLiveParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Any exception in parsing or in updating the views is caught and printed, leaving
                // the form in its default state.
                try {
                    CreateLiveModel createLiveModel = Json.get().toObject(response.toString(), CreateLiveModel.class);
                    if (createLiveModel != null && createLiveModel.hasResult()) {
                        CreateLiveItem item = createLiveModel.data;
                        // An Open_activity of 1 shows the activity banner, which opens AdActivity
                        // with the item's activity URL; any other value hides the banner.
                        if (item.getOpen_activity() == 1) {
                            liveTitle.setVisibility(View.VISIBLE);
                            liveTitle.setText(item.getActivity_title());
                            liveTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CreateLiveActivity.this, AdActivity.class);
                                    intent.putExtra("url", item.getActivity_url());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            liveTitle.setVisibility(View.GONE);
                        }
                        // mImg takes the last image URL even when it is empty. Only a non-empty
                        // URL is kept in oldUrl and displayed, which also hides the placeholder
                        // label and icon.
                        mImg = item.getImg_url();
                        if (!TextUtil.isEmpty(mImg)) {
                            oldUrl = mImg;
                            ImageLoader.getInstance().displayImage(mImg,
                                img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                                    .resetViewBeforeLoading(true).build());
                            headName.setVisibility(View.GONE);
                            checkPic.setVisibility(View.GONE);
                        }
                        // A status of 0 skips the form: toPiaxiLive opens that live and finishes
                        // this screen.
                        if (item.getStatus() == 0) {
                            toPiaxiLive(item.getLive_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a failed request the banner stays hidden, and the cover and other fields keep
                // their defaults.
                liveTitle.setVisibility(View.GONE);
            }
        });
    }

    private void getLiveId() {

        Log.e("CreateLiveActivity","ClientID is"+ StaticObj.ClientID+"   checkBox ="+checkBox.isChecked());
        //获取直播id
        int jizhang = 0;

        int tuisong = 0;

        // A checked checkBox sends jizhang as 2 and a checked checkBox1 sends tuisong as 1; an
        // unchecked box sends 0.
        if (checkBox.isChecked()) {
            jizhang = 2;
        }
        if (checkBox1.isChecked()) {
            tuisong = 1;
        }

        // The single-argument URLEncoder.encode uses the platform default charset.
        LiveCreateParam liveCreateParam = new LiveCreateParam(URLEncoder.encode(
                mTitle), jizhang, tuisong, StaticObj.ClientID);

        String picUrl = mImg;
        // When the cover is still the last live's server URL, only the form is posted. Otherwise
        // picUrl is a local path, and uploadImage1 sends that file along with the same params.
        if (!TextUtil.isEmpty(oldUrl) && oldUrl.equals(mImg)) {
            HttpHelper.exePostUrl(CreateLiveActivity.this, "api/live/CreateLive", liveCreateParam, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                    super.onSuccess(i, headers, jsonObject);
                    ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        Log.e(TAG,"createLive success");
                        // The new id arrives in data as a Double and is truncated, so 1234.0
                        // becomes 1234. An id of 0 means nothing further happens.
                        double dd = (Double) apiModel.data;
                        liveId = (int) dd;
                        if (liveId != 0) {
                            toPiaxiLive(liveId);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        } else {
            HttpHelper.uploadImage1(CreateLiveActivity.this, "api/live/CreateLive", liveCreateParam, picUrl, new ProgressHandler(CreateLiveActivity.this, true) {
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                    super.onSuccess(i, headers, jsonObject);
                    ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // Same id handling as the plain post, applied after the cover upload.
                        double dd = (Double) apiModel.data;
                        liveId = (int) dd;
                        if (liveId != 0) {
                            toPiaxiLive(liveId);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }

    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens only once checkTitlePic has passed; that method shows
                // its own toast when a check fails.
                if (checkTitlePic()) {
                    DialogUtil.showMyDialog4(CreateLiveActivity.this, "", "确定创建该直播吗？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                            // Drops repeat confirms within one second. With the last accepted tap
                            // at 5000 ms, a tap at 5600 ms gives a gap of 600 and is ignored,
                            // while one at 6100 ms is accepted.
                            if (System.currentTimeMillis() - mExitTime > 1000) {
                                mExitTime = System.currentTimeMillis();
                                getLiveId();
                            }
                        }
                    }, "取消", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
                }
            }
        });
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker opens; a failure here is printed and
                // the picker still opens.
                try {
                    hideSoftKeyBoard(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetImageDialog.getInstance().create(CreateLiveActivity.this, null, false, new GetImageDialog.OnEventListener() {
                    @Override
                    public void onGetImg(String imgPath) {
                        // The dialog returns a local path, which is displayed and stored in mImg.
                        showCoverByResultPath(imgPath);
                    }
                });
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live rules page inside AdActivity.
                Intent intent = new Intent(CreateLiveActivity.this, AdActivity.class);
                intent.putExtra("url", "http://app-host.example/app/liverule");
                startActivity(intent);
            }
        });
    }

    /**
     * Only an existing local file passes. A null or empty path returns false without touching the
     * file system. A remote URL such as oldUrl never exists as a File, so checkTitlePic tests the
     * oldUrl match first.
     */
    private boolean isFileExsist(String uri) {
        if (!TextUtil.isEmpty(uri)) {
            File file = new File(uri);

            return file.exists();
        } else {
            return false;
        }
    }

    private boolean checkTitlePic() {
        // Checks run in order and only the first failure is toasted: title, cover present,
        // agreement ticked, then cover usable. The result is true only when the cover is the
        // reused server URL or an existing local file.
        mTitle = title.getText().toString();
        if (TextUtil.isEmpty(mTitle.trim())) {
            toast("请输入直播标题");
        } else if (TextUtil.isEmpty(mImg)) {
            toast("请设置封面");
        } else if (!tongyi.isChecked()) {
            toast("请先阅读并同意《秀秀文明公约》");
        } else if ((!TextUtil.isEmpty(oldUrl) && oldUrl.equals(mImg)) || isFileExsist(mImg)) {
            return true;
        } else {
            toast("请重新设置封面");
        }
        return false;
    }


    /**
     * 隐藏键盘
     *
     * @param et 编辑框
     */
    private void hideSoftKeyBoard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    private void showChoiceVideoCoverOptionPopWidow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);//新建Builder对象
        // show() runs before window.setContentView, so the custom layout replaces the content the
        // AlertDialog installs when it is shown.
        alertDialog = builder.create();//创建对话框
        alertDialog.show();//显示对话框
        Window window = alertDialog.getWindow();//获取和alertDialog相关联的窗口
        window.setGravity(Gravity.BOTTOM);
        //加载动画
        window.setWindowAnimations(R.style.popupAnimation);
        View layout = LayoutInflater.from(this).inflate(R.layout.cooper_bottom_photo_dialog, null);//加载自定义布局

        TextView tv_take_photo, tv_photo, btn_cancel;
        tv_take_photo = (TextView) layout.findViewById(R.id.tv_take_photo);
        tv_photo = (TextView) layout.findViewById(R.id.tv_photo);
        btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    //调起相机
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Any previous temp.jpg is deleted and an empty file is created in its place.
                    // If createNewFile fails, the error is printed and the camera is still
                    // launched with the same output URI.
                    photoFile = new File(Common.TEMP_DIR + "/temp.jpg");
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    try {
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    // The result comes back to onActivityResult under Config.CAREMA.
                    startActivityForResult(intent, Config.CAREMA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    //打开相册
                    Intent intent = new Intent(CreateLiveActivity.this, PhotoWallActivity.class);
                    // Request code 1000 is matched in onActivityResult, which reads the chosen
                    // image from the "path" extra.
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        window.setContentView(layout);//设置布局
        // 设置宽度和高度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alertDialog.setCancelable(false); // 按返回键不能关闭

        // Touching outside the dialog closes it.
        alertDialog.setCanceledOnTouchOutside(true); // 点击外面能关闭 true，否则false
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for BACK consumes the key in this listener before the dialog
                // handles it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        alertDialog.setInverseBackgroundForced(false);
    }

    private void initViews() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is the screen width minus the 30dp side margins set below, and the height
        // follows a 16:9 ratio. On a 1080px screen at 3x density, 1080 − 180 = 900, and 900 × 9 /
        // 16 = 506 after integer division.
        layoutParams.height = (Config.screen_width - DensityUtils.dp2px(this, 60)) * 9 / 16;//按16:9的宽高比进行拉伸
        layoutParams.setMargins(DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 30), 0);

        pic.setLayoutParams(layoutParams);
    }

    private void toPiaxiLive(int liveId) {
        // An id of 0 is ignored. Otherwise PiaHomeActivity receives the id in the "liveId" extra,
        // and this screen finishes so that Back does not return to the form.
        if (liveId != 0) {
            Intent intent = new Intent(CreateLiveActivity.this, PiaHomeActivity.class);
            intent.putExtra("liveId", liveId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showCoverByResultPath(String realPath) {
        if (realPath != null) {
            //设置封面
            setVideoCover(getLocalImagePath(realPath));
            mImg = realPath;
        }
    }

    private String getLocalImagePath(String uri) {

        return "file://" + uri;
    }

    private void setVideoCover(String videoCoverPath) {
        if (!TextUtils.isEmpty(videoCoverPath)) {
            ImageLoader.getInstance().displayImage(videoCoverPath,
                    img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                            .resetViewBeforeLoading(true).build());
            headName.setVisibility(View.GONE);
            checkPic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GetImageDialog gets the first chance at every result; the checks below run whatever it
        // returns.
        if (!GetImageDialog.getInstance().onActivityResult(requestCode, resultCode, data)) {
            System.out.println(123);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Config.CAREMA) {
                // photoFile is a plain field, so when it is null here it is rebuilt from the same
                // fixed path the camera was told to write to.
                if (photoFile == null) {
                    photoFile = new File(Common.TEMP_DIR + "/temp.jpg");
                }
                if (photoFile == null) {
                    return;
                }
                // A cropped copy is requested only when the camera actually produced the file;
                // PhotoClipActivity answers under Config.CLIPPHOTO.
                if (photoFile.exists()) {
                    Intent intent = new Intent(CreateLiveActivity.this, PhotoClipActivity.class);
                    Bundle photoBundle = new Bundle();
                    photoBundle.putString("path", photoFile.getPath());
                    intent.putExtra("image_crop_type", 1);
                    intent.putExtra("notChange", true);
                    intent.putExtras(photoBundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            } else if (requestCode == 1000) {
                // The photo wall returns the chosen path, and that image goes through the same
                // crop step as a camera photo.
                String imgPath = data.getStringExtra("path");
                Intent intent = new Intent(CreateLiveActivity.this, PhotoClipActivity.class);
                Bundle pathBundle = new Bundle();
                pathBundle.putString("path", imgPath);
                intent.putExtra("notChange", true);
                intent.putExtra("image_crop_type", 1);
                intent.putExtras(pathBundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            } else if (requestCode == Config.CLIPPHOTO) {
                // The cropped image's path becomes the cover through showCoverByResultPath.
                String path = data.getStringExtra("path");
                showCoverByResultPath(path);
            }
        }

        // The superclass sees every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
