/*
 * Collects a text description and an optional cover picture for a live-streaming application, then
 * posts both to the server. The submit button validates the text, throttles repeat taps to one per
 * second and then calls submitLiveInfo. The picture area opens a bottom dialog offering camera or
 * gallery. Either route returns through onActivityResult, goes to PhotoClipActivity for cropping,
 * and the cropped path is shown in img and kept in mImg. On a successful response the screen opens
 * FindingsOfAuditActivity with status 3 and the server's data string, then finishes.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.CLRoundRectImageView;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.SubmitLiveInfoParam;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

import tech.telvelia.imagepicker.PhotoWallActivity;

public class SubmitLiveInfoActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.pic)
    RelativeLayout pic;
    @Bind(R.id.img)
    CLRoundRectImageView img;
    @Bind(R.id.head_name)
    TextView headName;
    @Bind(R.id.checkPic)
    ImageView checkPic;
    @Bind(R.id.submitInfo)
    EditText submitInfo;

    /**
     * Time of the last accepted submit; starting at 0 lets the first tap always pass, since the
     * current time minus 0 is far above 1000.
     */
    private long mTime = 0l;
    /**
     * Filled by checkUrl and read by submitLiveInfo, so validation must run before each submit to
     * supply the current text.
     */
    private String content;
    private AlertDialog alertDialog;
    /**
     * Camera output target, shared between the camera click handler and onActivityResult.
     */
    private File photoFile;
    /**
     * Path of the cropped cover; empty means no cover, and the request then carries an empty image
     * string.
     */
    private String mImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submit_live_info);
        ButterKnife.bind(this);
        setListener();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitLiveInfoActivity.this.finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUrl runs before the time test, so validation toasts still show on rapid
                // taps; only accepted submits update mTime. Example: accepted at 5000 ms, tapped
                // again at 5600 ms, 600 is not above 1000, so the second tap is ignored.
                if (checkUrl() && 1000 < System.currentTimeMillis() - mTime) {
                    mTime = System.currentTimeMillis();
                    submitLiveInfo();
                }
            }
        });

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceVideoCoverOptionPopWidow(submitInfo);
            }
        });

    }

    /**
     * Returns true only when the trimmed text has at least 5 characters. Example: "  abc  " trims
     * to length 3 and gets the minimum-length toast. content keeps the untrimmed text, and that is
     * what gets sent.
     */
    private boolean checkUrl() {
        boolean isEnable = false;
        content = submitInfo.getText().toString();
        if (TextUtil.isEmpty(content.trim())) {
            toast("申请直播内容不能为空");
        } else if (content.trim().length() < 5) {
            toast("申请直播内容不得少于5个字符");
        } else {
            isEnable = true;
        }
        return isEnable;
    }

    private void hideSoftKeyBoard(EditText et) {
        /** 隐藏键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 弹出选择图片
     */
    private void showChoiceVideoCoverOptionPopWidow(EditText et) {
        // Hiding the keyboard is guarded so a failure there cannot stop the dialog from opening.
        try {
            hideSoftKeyBoard(et);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown before its window is styled; the custom layout only replaces the
        // window content later, after the listeners are attached.
        Builder builder = new Builder(this, R.style.Theme_Dialog);
        alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View layout = LayoutInflater.from(this).inflate(R.layout.cooper_bottom_photo_dialog, null);

        TextView tv_take_photo = (TextView) layout.findViewById(R.id.tv_take_photo);
        TextView tv_photo = (TextView) layout.findViewById(R.id.tv_photo);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        //拍照
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                try {
                    // 打开相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fixed temp.jpg path is reused: any old file is deleted and an empty one
                    // created for the camera to write into. onActivityResult can rebuild this same
                    // path if the field is lost.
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
                    startActivityForResult(intent, Config.CAREMA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //相册
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                try {
                    Intent intent = new Intent(SubmitLiveInfoActivity.this, PhotoWallActivity.class);
                    // Request code 1000 is matched by the gallery branch of onActivityResult; it
                    // is unrelated to the 1000 ms submit throttle.
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        window.setContentView(layout);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With setCancelable(false) the back key does not dismiss the dialog, and the key listener
        // also consumes KEYCODE_BACK. Only a touch outside the dialog or one of its three buttons
        // closes it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.setInverseBackgroundForced(false);
    }

    /**
     * The cover is read from the mImg file as Base64 and then URL-encoded; the description is
     * URL-encoded too. Both go to the PerfectLiveApply endpoint.
     */
    private void submitLiveInfo() {
        String img = "";
        if (!TextUtil.isEmpty(mImg)) {
            img = Uri.encode(Base64Util.getImageBase64Str(mImg));
        }
        SubmitLiveInfoParam submitLiveInfoParam = new SubmitLiveInfoParam(Uri.encode(content), img);
        HttpHelper.exePost(this, "Api/Live/PerfectLiveApply", submitLiveInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // If the response cannot be parsed or is not a success, this handler does nothing
                // more than ProgressHandler's own handling.
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    String reason = response.optString("data");
                    Intent intent = new Intent(SubmitLiveInfoActivity.this, FindingsOfAuditActivity.class);
                    // Status 3 and the response's "data" string are passed on. Finishing
                    // afterwards keeps this form off the back stack.
                    intent.putExtra("status", 3);
                    intent.putExtra("reason", reason);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, only reach the
        // superclass call.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.CAREMA) {
                // photoFile can be null if the activity was recreated while the camera was open,
                // so it is rebuilt from the same fixed temp path.
                if (photoFile == null)
                    photoFile = new File(Common.TEMP_DIR + "/temp.jpg");

                if (photoFile == null)
                    return;
                // Cropping starts only if the camera actually produced the file; otherwise the
                // result is dropped silently.
                if (photoFile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("path", photoFile.getPath());
                    intent.putExtra("image_crop_type", 1);
                    intent.putExtra("notChange",true);
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, Config.CLIPPHOTO);// 裁图处理
                }

            }  else if (requestCode == 1000) {
                // The picker returns the chosen file under the "path" extra; that path goes to the
                // cropper with the same crop type and notChange flag as the camera branch.
                String imgPath = data.getStringExtra("path");
                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtra("notChange",true);
                intent.putExtra("image_crop_type", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);// 裁图处理
            } else if (requestCode == Config.CLIPPHOTO) {
                // The cropper returns its output under "path"; a missing path is ignored in
                // showCoverByResultPath.
                String path = data.getStringExtra("path");
                showCoverByResultPath(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showCoverByResultPath(String path) {
        if (path != null) {
            setVideoCover(getLocalImagePath(path));
            mImg = path;
        }
    }

    private void setVideoCover(String videoCoverPath) {
        if (!TextUtils.isEmpty(videoCoverPath)) {
            ImageLoader.getInstance().displayImage(videoCoverPath, img,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true).resetViewBeforeLoading(true)
                            .build());
            // Once a cover is displayed, the placeholder label and icon are hidden. Nothing shows
            // them again on this screen.
            headName.setVisibility(View.GONE);
            checkPic.setVisibility(View.GONE);
        }
    }

    private String getLocalImagePath(String uri) {// String 路径
        String path = "file://" + uri;
        return path;
    }


}
