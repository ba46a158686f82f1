/*
 * Lets the signed-in user edit nickname, gender and birthday and change the avatar. initView fills
 * the form from mDubbingShowApplication.mUser; a tap on save validates the nickname and posts
 * URL-encoded values to api/user/UpdateUser. After a successful save it sets isGo and opens
 * RecommendPersonActivity, and onResume closes this screen on return. The avatar path runs through
 * onActivityResult: a camera capture or gallery pick opens PhotoClipActivity, and the clipped file
 * it returns is uploaded, then shown rounded and stored on the application object. The chooser for
 * camera or gallery is a CustomReportView shown over dialogBgView.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.View.NewPersonalFootView;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.ui.RecommendPersonActivity;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomLengthFilter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.litesuits.common.utils.InputMethodUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.UserUpdateHeadParam;
import com.evsavio.appsdk.modle.user.UserUpdateParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人资料修改和填写
 */

public class NewPersonalActivity extends BaseActivity {
    @Bind(R.id.newPersonalFootView)
    NewPersonalFootView newPersonalFootView;
    @Bind(R.id.userhead)
    ImageView userhead;
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.man)
    ImageView man;
    @Bind(R.id.women)
    ImageView women;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.save)
    TextView save;
    private CustomReportView customReportView;
    /**
     * 0 until a gender icon is tapped, then 1 for man and 2 for woman; the value is sent
     * unchanged.
     */
    private int gender = 0;
    /**
     * Set from the foot view on each save, or emptied when it equals oldBirthday.
     */
    private String birthday = "";
    /**
     * Target file for the camera capture; it can be null when onActivityResult runs, which that
     * method handles.
     */
    private File photofile;
    /**
     * Set after a successful save so that onResume closes this screen when the user comes back
     * from the next one.
     */
    private boolean isGo = false;
    /**
     * The foot view's birthday at start-up; save compares against it to detect a change.
     */
    private String oldBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_new);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        customReportView = new CustomReportView(this);
        if (mDubbingShowApplication.mUser != null) {
            username.setFilters(new InputFilter[]{new CustomLengthFilter(22)});
            if (!TextUtil.isEmpty(mDubbingShowApplication.mUser.getNickname())) {
                username.setText(mDubbingShowApplication.mUser.getNickname());
            } else {
                // With no nickname, the numeric user id is shown, so the field never starts blank
                // for a signed-in user.
                username.setText("" + mDubbingShowApplication.mUser.getUserid());
            }
            // Puts the cursor after the prefilled text.
            username.setSelection(username.getText().length());
            // Loads the large avatar with rounded corners of 70 dp, using the default head icon
            // while loading, on failure and for an empty URI.
            ImageLoader.getInstance().displayImage(mDubbingShowApplication.mUser.getHeadbig(), userhead, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(this, 70.0F)))
                    .showStubImage(R.drawable.set_icon_head_80)
                    .showImageOnFail(R.drawable.set_icon_head_80)
                    .showImageForEmptyUri(R.drawable.set_icon_head_80).build());
        }
        // Read even when no user is signed in, so save always has a value to compare against.
        oldBirthday = newPersonalFootView.toGetBirthday();
    }

    @OnClick({R.id.userhead, R.id.women, R.id.save, R.id.man})
    void click(View view) {
        switch (view.getId()) {
            case R.id.userhead:
                // Each action closes the keyboard first so it does not cover the chooser or the
                // toasts.
                closeSoftKeyBoard();
                showHeadWindow();
                break;
            case R.id.women:
                closeSoftKeyBoard();
                gender = 2;
                man.setImageResource(R.drawable.data_icon_man_gray);
                women.setImageResource(R.drawable.data_icon_woman);
                break;
            case R.id.save:
                closeSoftKeyBoard();
                birthday = newPersonalFootView.toGetBirthday();
                // an unchanged birthday is sent as empty
                if (oldBirthday.equals(birthday)) {
                    birthday = "";
                }
                postUserInfo();
                break;
            case R.id.man:
                closeSoftKeyBoard();
                gender = 1;
                man.setImageResource(R.drawable.data_icon_man);
                women.setImageResource(R.drawable.data_icon_woman_gray);
                break;
        }
    }

    private void postUserInfo() {
        String tNickName = username.getText().toString();
        // Only the emptiness check uses the trimmed text; the value sent keeps any surrounding
        // spaces.
        if (TextUtil.isEmpty(tNickName.trim())) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_LONG).show();
            return;
        }
        // The nickname must not contain a reserved word and must pass isValidNickname2; the first
        // failing rule shows a toast and stops the save.
        if (tNickName.contains("配音秀")) {
            Toast.makeText(this, "用户昵称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
            return;
        } else if (!CommonUtils.isValidNickname2(tNickName)) {
            Toast.makeText(this, "昵称只支持中英文、数字、下划线或减号", Toast.LENGTH_LONG).show();
            return;
        }

        // Summary and area code are sent empty on every save from this screen.
        String tSummary = "";
        String tAcode = String.valueOf("");
        // The single-argument URLEncoder.encode uses the platform's default charset.
        UserUpdateParam mUserUpdateParam = new UserUpdateParam(URLEncoder.encode(tNickName), URLEncoder.encode(tSummary),
                gender, tAcode, 0, URLEncoder.encode(birthday));
        HttpHelper.exePost(this, "api/user/UpdateUser", mUserUpdateParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // The server's message is preferred for the toast, with a fixed default when
                    // it is empty.
                    if (model != null && model.isSuccess()) {
                        String content = "保存成功";
                        // Set before the next screen starts, so onResume on return finishes this
                        // one.
                        isGo = true;
                        if (!TextUtil.isEmpty(GlobalUtils.getString(model.msg))) {
                            content = GlobalUtils.getString(model.msg);
                        }
                        Toast.makeText(NewPersonalActivity.this, content, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(NewPersonalActivity.this, RecommendPersonActivity.class));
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

    /**
     * 拍照或相册设置头像
     */
    private void showHeadWindow() {
        customReportView.show(dialogBgView, new String[]{"拍一张", "相册选图"},
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chooser is hidden before the camera starts.
                                customReportView.hide();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                                // Any earlier capture is deleted and an empty file created, and
                                // its Uri is passed as EXTRA_OUTPUT so the camera writes the photo
                                // to this path.
                                if (photofile.exists()) photofile.delete();
                                try {
                                    photofile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
                                startActivityForResult(intent, Config.CAREMA);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customReportView.hide();
                                // Picks an image from external storage; the result arrives under
                                // Config.GARELLY.
                                Intent i = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(i, Config.GARELLY);
                            }
                        }
                });
    }

    /**
     * 隐藏键盘
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the nickname field's window token, the only text input on this screen.
        imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key skips the default back-key
        // handling in super.onKeyDown.
        return KeyEvent.KEYCODE_BACK == keyCode ? false : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isGo is true only after a successful save, so returning from the recommendation screen
        // closes this one.
        if (isGo) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and clips are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.CAREMA) {
                // When photofile is null, it is rebuilt from the same fixed temp path, so the
                // captured file can still be found.
                if (photofile == null)
                    photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                if (photofile != null && photofile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", photofile.getPath());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            } else if (requestCode == Config.GARELLY) {
                // The picked content Uri is queried for its file path.
                Uri uri = data.getData();
                Cursor cursor = this.getContentResolver().query(uri, null, null, null,
                        null);
                // No cursor means no path, so the clip screen is not opened.
                if (cursor == null) return;
                String imgPath;
                try {
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (dataIndex < 0 || !cursor.moveToFirst()) return;
                    // The DATA column of the first row is taken as the image path for the clip screen.
                    imgPath = cursor.getString(dataIndex); // 图片文件路径
                } finally {
                    cursor.close();
                }

                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            } else if (requestCode == Config.CLIPPHOTO) {
                // The clip screen returns the path of the cropped image in the "path" extra, and
                // that file is uploaded.
                final String path = data.getStringExtra("path");
                UserUpdateHeadParam mUserUpdateHeadParam = new UserUpdateHeadParam();
                HttpHelper.uploadImage(this, "api/user/UpdateUserAvatar", mUserUpdateHeadParam, path, new ProgressHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                // On success the clipped file is decoded and rounded with
                                // Config.radius dp, then kept on the application object and shown
                                // here.
                                mDubbingShowApplication.roundHeadBig = BitmapUtil.toRoundCorner(BitmapFactory.decodeFile(path), DimenUtil.dip2px(getApplicationContext(), Config.radius));
                                userhead.setImageBitmap(mDubbingShowApplication.roundHeadBig);
                                String content = "修改成功";
                                if (!TextUtil.isEmpty(GlobalUtils.getString(apiModel.msg))) {
                                    content = GlobalUtils.getString(apiModel.msg);
                                }
                                Toast.makeText(NewPersonalActivity.this, content, Toast.LENGTH_LONG).show();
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

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when the camera,
        // gallery or clip screen opens.
        InputMethodUtils.hideSoftInput(this);  //隐藏键盘
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chooser; only otherwise does the activity handle back
        // normally.
        if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
