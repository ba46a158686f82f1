/*
 * Collects a nickname, a gender and an optional avatar for a user passed in through the intent,
 * then submits them to complete the login. onCreate binds the views, reads the User and UserExtra
 * extras and sets up the avatar, the nickname filter and the gender boxes. The complete button
 * validates the nickname into tNickName before toGoLogin posts it. The head button opens a
 * gallery-or-camera chooser whose result passes through onActivityResult, then PhotoClipActivity,
 * then an avatar upload. When the profile post succeeds, the activity stores the user on the
 * application, posts an EventBus event and finishes.
 */
package com.renlevia.dubbingshow.act.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.ChangeUserInfo;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomLengthFilter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

    /**
     * These fields are filled by PersonalActivity$$ViewBinder when ButterKnife.bind runs, so each
     * id must exist in act_personal.
     */
    @Bind(R.id.complete)
    TextView complete;

    @Bind(R.id.userhead)
    RoundImageView userhead;
    @Bind(R.id.nickname)
    EditText nickname;

    @Bind(R.id.head)
    RelativeLayout head;
    @Bind(R.id.women)
    CheckBox women;

    @Bind(R.id.men)
    CheckBox men;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    /**
     * Bottom chooser for the avatar source; it is created in initView and shown over dialogBgView.
     */
    private CustomReportView customReportView;

    /**
     * Camera output file; it is set when the camera option is chosen and read again in
     * onActivityResult.
     */
    private  File photofile;

    /**
     * Written by checkUserInfo and read by toGoLogin, so validation has to run before the post.
     */
    private String   tNickName;
    /**
     * A value of 1 selects men and any other value selects women; the women click sets 2. The
     * value is sent unchanged in the profile request.
     */
    private int gender = 1;
    private User user;
    private UserExtra userExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_personal);
        // Binding must come before initView, which uses userhead, nickname and both check boxes.
        ButterKnife.bind(this);

        initData();
        initView();

    }

    /**
     * Either extra may be absent, which leaves its field null; initView, click and toGoLogin check
     * user before using it.
     */
    private void initData() {
        user = (User) getIntent().getSerializableExtra("user");
        userExtra = (UserExtra) getIntent().getSerializableExtra("userExtra");
    }

    private void initView() {
        customReportView = new CustomReportView(this);
        // The avatar is loaded only when a user with a non-empty big-head URL was passed in.
        if (user != null && !TextUtil.isEmpty(user.getHeadbig())) {
            ImageOpiton.loadImageView2(user.getHeadbig(), userhead);
        }
        // Installs a CustomLengthFilter with argument 22 on the nickname input.
        nickname.setFilters(new InputFilter[]{new CustomLengthFilter(22)});

        // Applies the default gender of 1, so men starts out selected.
        setGender(gender);
    }

    /**
     * Marks the choice through the selected state rather than the checked state; after each call
     * exactly one of the two boxes is selected.
     */
    private void setGender(int gender){
        if(gender == 1){
            women.setSelected(false);
            men.setSelected(true);
        }else{
            women.setSelected(true);
            men.setSelected(false);
        }
    }

    @OnClick({R.id.complete,R.id.head,R.id.women,R.id.men})
    void click(View view){
        switch (view.getId()){
            case R.id.complete:
                // checkUserInfo also stores the typed text in tNickName, and toGoLogin then sends
                // that text.
                if (checkUserInfo()) {
                    toGoLogin();
                }
                break;
            case R.id.head:
                // The chooser opens only for a user with a non-zero id, because the avatar upload
                // URL is built from that user's id and token.
                if(user != null && user.getUserid() != 0){
                    toShowCustom();
                }

                break;
            case R.id.women:
                gender = 2;
                setGender(gender);
                break;
            case R.id.men:
                gender = 1;
                setGender(gender);
                break;
        }
    }

    private void toShowCustom() {
        closeSoftKeyBoard();
        // The two labels match the two listeners by index: the first picks from the gallery and
        // the second captures with the camera.
        customReportView.show(dialogBgView, new String[]{"相册选图", "拍一张"}, new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The picked image comes back to onActivityResult under Config.GARELLY.
                startActivityForResult(i, Config.GARELLY);
                customReportView.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Any earlier temp.jpg is deleted and a new empty file is created for the camera
                // to write into; an IOException is only printed, and the intent is still sent.
                photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                if (photofile.exists()) {
                    photofile.delete();
                }
                try {
                    photofile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(photofile));
                startActivityForResult(intent, Config.CAREMA);
                customReportView.hide();
            }
        }});

    }

    private void toGoLogin() {
        if (user != null) {

            // The area code, summary and birthday are sent empty, and the union id is sent as 0.
            int tGender = gender;
            String tAcode = "";
            String url = HttpConfig.POST_USERINFO + "&token=" +  user.getToken();
            // Pipe-joined string passed to HttpClient.post as its second argument; for user id 42,
            // nickname abc and gender 2 it is 42|abc|2|||0|.
            String md5 = user.getUserid() + "|" + tNickName
                    + "|" + tGender + "|" + tAcode + "||0|";
            ChangeUserInfo temp = new ChangeUserInfo();
            temp.setUser_id(user.getUserid());
            // Text values are URL-encoded with the one-argument URLEncoder.encode before they go
            // into the JSON body.
            temp.setNick_name(URLEncoder.encode(tNickName));
            temp.setSummary(URLEncoder.encode(""));
            temp.setArea_code(tAcode);
            temp.setGender(tGender);
            temp.setUniono_uid(0);
            temp.setBirthday(URLEncoder.encode(""));

            // Only ChangeUserInfo fields marked with Gson's @Expose are written into the body.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(temp);


            try {
                HttpEntity entity = new StringEntity(json, "UTF-8");

                // Both callbacks run UI work on this activity; a failure only shows the network
                // toast and keeps the form open for a retry.
                HttpClient.post(url, md5, this, entity, new HandleOldServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        com.renlevia.dubbingshow.entity.Common result = new com.renlevia.dubbingshow.entity.Common(
                                response, false);
                        // entity.Common parses the response; if success is false, the user stays
                        // on this screen and sees a failure toast.
                        if (result.getSuccess()) {
                            PersonalActivity.this.toast("登录成功");
                            // The user from the intent becomes the application's current user; the
                            // SDK wrapper is set only when the id is positive.
                            mDubbingShowApplication.mUser = user;
                            if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getUserid() > 0) {
                                AppSdk.getInstance().setUserWrapper(mDubbingShowApplication.mUser, userExtra);
                            }
                            User user = AppSdk.getInstance().getUser();
                            System.out.println(user);
                            mDubbingShowApplication.loginstatusRefresh = true;
                            mDubbingShowApplication.loginstatusMainRefresh = true;
                            EventBus.getDefault().post(new SystemEvent(-2));
                            PersonalActivity.this.finish();
                        } else {
                            PersonalActivity.this.toast("登录失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        PersonalActivity.this.toast(R.string.network_not_good);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeSoftKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the nickname field's window token to hide the keyboard so it does not cover the
        // chooser.
        inputManager.hideSoftInputFromWindow(nickname.getWindowToken(), 0);
    }
    /**
     * Returns true only when the trimmed nickname is non-empty, does not contain the reserved word
     * checked below and passes CommonUtils.isValidNickname2. Each failure shows its own long
     * toast. The untrimmed text is what gets stored and sent.
     */
    private boolean checkUserInfo() {
        tNickName = nickname.getText().toString();
        boolean isValid = true;
        // The emptiness check uses the trimmed text, so input made only of spaces is rejected.
        if (TextUtil.isEmpty(tNickName.trim())) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_LONG).show();

            isValid = false;
        } else {
            if (tNickName.contains("配音秀")) {
                Toast.makeText(this, "用户昵称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
                isValid = false;
            } else if (!CommonUtils.isValidNickname2(tNickName)) {
                Toast.makeText(this, "昵称只支持中英文、数字、下划线或减号", Toast.LENGTH_LONG).show();
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.CAREMA) {
                // If the field is null at this point, falls back to the same temp.jpg path that
                // the camera launch used.
                if (photofile == null) {
                    photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                }
                // Clipping starts only when a file actually exists at that path.
                if (photofile != null && photofile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", photofile.getPath());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            } else if (requestCode == Config.GARELLY) {
                Uri imageFileUri = data.getData();
                // Queries the picked image's id, file path, display name and MIME type, of which
                // only the path is used afterwards.
                Cursor cursor = getContentResolver().query(imageFileUri, new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE},
                        null, null, null);
                cursor.moveToFirst();// 这个将游标移动到第一个位置上
                String[] result = new String[4];
                result[0] = cursor.getString(0);
                result[1] = cursor.getString(1);
                result[2] = cursor.getString(2);
                result[3] = cursor.getString(3);
                cursor.close();
                // the second column is taken as the image file path
                String imgPath = result[1];
                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            } else if (requestCode == Config.CLIPPHOTO) {
                // PhotoClipActivity returns the clipped image's location in the path extra; that
                // file is uploaded and later decoded for the preview.
                final String path = data.getStringExtra("path");
                final ProgressDialog m_pDialog = new ProgressDialog(this);
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_pDialog.setTitle(R.string.uploadphoto_title);
                m_pDialog.setMessage(getResources().getString(R.string.uploadphoto_msg));
                m_pDialog.setIndeterminate(false);
                m_pDialog.show();

                // The upload URL carries the user id and token, and the id as a string is the
                // second argument. This branch is reached only through the head click, whose guard
                // requires a non-null user.
                HttpClient.postPhotoFile(HttpConfig.POST_USERAVATAR + "&uid=" + user.getUserid() + "&token=" + user.getToken(), String.valueOf(user.getUserid()), this, new FileEntity(new File(path), "image/jpg"), new HandleOldServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                // On success, the local clipped file is decoded, rounded with
                                // Config.radius converted from dp to px, and shown as the avatar.
                                Bitmap roundHeadBig = BitmapUtil.toRoundCorner(BitmapFactory.decodeFile(path),
                                        DimenUtil.dip2px(getApplicationContext(), Config.radius));
                                userhead.setImageBitmap(roundHeadBig);
                                toast(R.string.changesuccess);
                            } else {
                                toast(R.string.changefail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the try/catch, so the dialog is dismissed even when the
                        // response has no readable success field.
                        m_pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        PersonalActivity.this.toast(R.string.network_not_good);
                        m_pDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Back hides the chooser if it is showing and returns false without calling super; all
        // other keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (customReportView != null && customReportView.isShowing()) {
                customReportView.hide();
            }
            res = false;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
