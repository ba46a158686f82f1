/*
 * Edits a society's name, introduction and avatar, starting from values passed in Intent extras.
 * The two text fields start locked; tapping one unlocks it and opens the keyboard. Text watchers
 * compare each field with its original value and set isChangeName and isChangeSummary, which
 * decide whether leaving asks to save. A new avatar comes from the camera or the gallery, passes
 * through PhotoClipActivity, and is uploaded in onActivityResult. Each path that finishes the
 * activity returns RESULT_OK with "isChanged" true when an avatar upload or a text save has
 * succeeded.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyAvatarModel;
import com.evsavio.appsdk.modle.society.SocietyEditParam;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

public class EditDataActivity extends BaseActivity {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.complete)
    TextView complete;
    /**
     * This is the camera output file, created by the take-photo action and read in
     * onActivityResult, which rebuilds it from the same fixed path if the reference is null.
     */
    private File photofile;
    private CustomReportView customReportView;
    /**
     * unionId identifies the society in both the text and avatar requests. userhead, nickname and
     * summary are the originals from the Intent, and the watchers compare against nickname and
     * summary. nickName and cSummary hold the values checkSava last read.
     */
    private String unionId, userhead, nickname, summary, nickName, cSummary;
    private int verified;

    /**
     * isChangeHead turns true after a successful avatar upload and isChange after a successful
     * text save; either one makes the exit paths report "isChanged". isChangeName and
     * isChangeSummary track whether each field differs from its original.
     */
    private boolean isChange = false, isChangeHead = false, isChangeName = false, isChangeSummary = false;

    @Bind(R.id.user_image)
    ImageView userImage;
    @Bind(R.id.darenunion)
    ImageView darenunion;
    @Bind(R.id.edit_userhead)
    RelativeLayout editUserhead;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.introduction)
    EditText introduction;

    /**
     * These flags record which field already has the keyboard open, so a second tap on the same
     * field neither reopens it nor moves the cursor.
     */
    private boolean isName = false, isIntroduction = false;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_edit);

        // initData only reads the Intent, so it can run before binding; initView and setListener
        // use the bound views, so they must run after ButterKnife.bind.
        initData();

        ButterKnife.bind(this);

        initView();

        setListener();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        userhead = getIntent().getStringExtra("userhead");
        summary = getIntent().getStringExtra("summary");
        nickname = getIntent().getStringExtra("nickname");
        // A missing string extra reads as null; verified defaults to 0.
        verified = getIntent().getIntExtra("verified", 0);
    }

    private void initView() {
        // Records an edit-profile analytics event with both analytics libraries.
        MobclickAgent.onEvent(this, "corporation", "编辑资料");
        Properties prop = new Properties();
        prop.setProperty("name", "编辑资料");
        StatService.trackCustomKVEvent(this, "corporation_edit", prop);

        customReportView = new CustomReportView(this);

        ImageOpiton.loadRoundImageView(userhead, userImage);
        Util.setDarenunionMid48(darenunion, verified);


        // The fields are filled before setListener adds the watchers, so this initial text does
        // not mark them as changed.
        name.setText(nickname);
        introduction.setText(summary);

        // The fields start non-focusable so they show text without taking focus or opening the
        // keyboard; click makes them focusable on demand.
        name.setFocusable(false);
        introduction.setFocusable(false);
    }

    private void setListener() {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is compared with the original, so restoring it clears the flag.
                // For example, with nickname "Club", typing "Club1" sets the flag true and
                // deleting back to "Club" sets it false. If the nickname extra was null, every
                // text, even an empty one, counts as a change.
                if (s.toString().equals(nickname)) {
                    isChangeName = false;
                } else {
                    isChangeName = true;
                    isChange = false;
                }
            }
        });
        introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the introduction against summary: any text that differs from the
                // original marks it changed.
                if (s.toString().equals(summary)) {
                    isChangeSummary = false;
                } else {
                    isChangeSummary = true;
                    isChange = false;
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.complete, R.id.edit_userhead, R.id.name, R.id.introduction})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                toCancle();
                break;
            case R.id.complete:
                toComplete();
                break;
            case R.id.edit_userhead:
                MobclickAgent.onEvent(EditDataActivity.this, "club", "换头像");
                toShowCustom();
                break;
            case R.id.name:
                MobclickAgent.onEvent(EditDataActivity.this, "club", "写昵称");
                isIntroduction = false;
                // The field must be focusable and hold focus before showSoftInput, because the
                // keyboard attaches to the focused view.
                name.setFocusable(true);
                name.setFocusableInTouchMode(true);
                name.requestFocus();
                name.findFocus();

                if (!isName) {
                    inputManager = (InputMethodManager)name.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(name, 0);
                    // Moves the cursor to the end of the existing text so typing appends to it.
                    name.setSelection(name.getText().length());
                    isName = true;
                }

                break;
            case R.id.introduction:
                MobclickAgent.onEvent(EditDataActivity.this, "club", "写简介");
                isName = false;
                introduction.setFocusable(true);
                introduction.setFocusableInTouchMode(true);
                introduction.requestFocus();
                introduction.findFocus();

                if (!isIntroduction) {
                    inputManager = (InputMethodManager)introduction.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(introduction, 0);
                    introduction.setSelection(introduction.getText().length());
                    isIntroduction = true;
                }

                break;
        }
    }

    /**
     * Handles the back button in the title bar. It first hides the keyboard and resets both focus
     * flags. Unsaved text edits trigger the save prompt; otherwise it reports any saved change and
     * closes.
     */
    private void toCancle() {
        closeSoftKeyBoard();//收起键盘
        isName = false;
        isIntroduction = false;
        if (isChangeName || isChangeSummary) {
            showFinishAlert();
        } else {
            if (isChangeHead || isChange) {
                Intent data = new Intent();
                data.putExtra("isChanged", true);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * Asks whether to save unsaved text. The positive button is labelled discard and closes the
     * screen, still reporting an avatar or text change already saved. The negative button is
     * labelled save; it validates and posts, and if validation fails the screen stays open with
     * the toast shown.
     */
    private void showFinishAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditDataActivity.this);
        builder.setMessage("您有内容未保存， 是否保存");
        builder.setTitle(R.string.tips);
        builder.setPositiveButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isChangeHead || isChange) {
                    Intent data = new Intent();
                    data.putExtra("isChanged", true);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                //保存社团信息
                if (checkSava()) {
                    changeSocietyInfo();
                }
            }
        });
        builder.show();
    }

    /**
     * This has the same branching as toCancle, except that unsaved text is validated and saved
     * directly instead of prompting.
     */
    private void toComplete() {
        closeSoftKeyBoard();
        isName = false;
        isIntroduction = false;
        if (isChangeName || isChangeSummary) {
            if (checkSava()) {
                changeSocietyInfo();
            }
        } else {
            if (isChangeHead || isChange) {
                Intent data = new Intent();
                data.putExtra("isChanged", true);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    private void changeSocietyInfo() {
        // Both texts are percent-encoded with Uri.encode before sending, so "a b" goes out as
        // "a%20b". The last two constructor arguments are passed as null.
        SocietyEditParam societyEditParam = new SocietyEditParam(unionId, Uri.encode(name.getText().toString()), Uri.encode(introduction.getText().toString()), null, null);
        HttpHelper.exePost(EditDataActivity.this, HttpConfig.POST_MODIFYUNIONINFO, societyEditParam, new ProgressHandler(EditDataActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    logd(apiModel.toString());
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("修改成功");
                        // Setting isChange makes the following check pass, so a successful save
                        // always returns RESULT_OK with "isChanged" before finishing.
                        isChange = true;
                        if (isChangeHead || isChange) {
                            Intent data = new Intent();
                            data.putExtra("isChanged", true);
                            setResult(RESULT_OK, data);
                        }
                        finish();
                    } else {
                        // A rejected save shows the server's message and leaves the screen open
                        // with the edits intact.
                        toast(GlobalUtils.getString(apiModel.msg));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On network failure only a toast is shown; the edits stay so the user can retry.
                toast(R.string.network_not_good);
            }
        });
    }

    private void toShowCustom() {
        // Before the picker menu opens, both fields are locked and the keyboard is closed, so no
        // field keeps focus behind the menu.
        isName = false;
        isIntroduction = false;
        name.setFocusable(false);
        introduction.setFocusable(false);
        closeSoftKeyBoard();
        // The labels and listeners are matched by position: the first (gallery) entry uses the
        // first listener and the second (camera) entry uses the second.
        customReportView.show(dialogBgView, new String[] { "相册选图", "拍一张" },
                new View.OnClickListener[] {
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The gallery result comes back to onActivityResult under
                                // Config.GARELLY.
                                startActivityForResult(i, Config.GARELLY);
                                customReportView.hide();
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fixed temp path is reused. Any old file is deleted and an empty one is
                        // created for the camera to write into; a creation failure is only logged
                        // and the camera still starts.
                        photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                        if (photofile.exists()) {
                            photofile.delete();
                        }
                        try {
                            photofile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
                        startActivityForResult(intent, Config.CAREMA);
                        customReportView.hide();
                    }
                }
                });
    }

    private boolean checkSava() {
        // Stores the current texts, then checks only the name and only when it changed. The rules,
        // in order: reject a name that is blank after trimming (so "  " fails), reject one
        // containing "配音秀", and reject one that fails CommonUtils.isValidNickname5. The
        // introduction is never validated here.
        nickName = name.getText().toString();
        cSummary = introduction.getText().toString();
        if (isChangeName && TextUtil.isEmpty(nickName.trim())) {
            Toast.makeText(this, "请填写社团名称", Toast.LENGTH_LONG).show();
            return false;
        } else if (isChangeName && nickName.contains("配音秀")) {
            Toast.makeText(this, "社团名称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
            return false;
        } else if (isChangeName && !CommonUtils.isValidNickname5(nickName)) {
            Toast.makeText(this, "社团名称只支持空格、中英文、数字", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 收起键盘 
     */
    private void closeSoftKeyBoard() {
        // Hides the keyboard for both fields' window tokens, so it closes whichever field had it
        // open.
        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(introduction.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.CAREMA) {
                // photofile is null if the activity was recreated while the camera was open; the
                // file is rebuilt from the same fixed path the camera wrote to.
                if (photofile == null) {
                    photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                }
                if (photofile != null && photofile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("path", photofile.getPath());
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            } else {

                if (requestCode == Config.GARELLY) {

                    Uri uri = data.getData();
                    // Queries the picked image's row; column 1 is MediaStore's DATA, the file path
                    // that is handed to the clip screen.
                    Cursor cursor = getContentResolver().query(uri, new String[]{
                            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE},
                            null, null, null);
                    cursor.moveToFirst();
                    cursor.getString(0);
                    String imgPath = cursor.getString(1);
                    cursor.getString(2);
                    cursor.getString(3);
                    cursor.close();

                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", imgPath);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                } else {
                    if (requestCode == Config.CLIPPHOTO) {

                        // The clip screen returns the cropped file path under "path", and it is
                        // uploaded together with the society id.
                        String path = data.getStringExtra("path");
                        SocietyInfoParam societyInfoParam = new SocietyInfoParam(unionId);
                        HttpHelper.uploadImage(EditDataActivity.this, HttpConfig.POST_MODIFYAVATAR, societyInfoParam, path, new ProgressHandler(EditDataActivity.this) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    SocietyAvatarModel apiModel = Json.get().toObject(response.toString(), SocietyAvatarModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        // On success the returned avatar URL is shown in userImage
                                        // and isChangeHead is set, so any later exit reports
                                        // "isChanged". userhead keeps its original value.
                                        loadRounderImageView(apiModel.data, userImage);
                                        isChangeHead = true;
                                        toast("修改成功");
                                    } else {
                                        toast(GlobalUtils.getString(apiModel.msg));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                toast(R.string.network_not_good);
                            }
                        });


                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        isName = false;
        isIntroduction = false;
        if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            if (isChangeName || isChangeSummary) {
                showFinishAlert();
            } else {
                if (isChangeHead || isChange) {
                    Intent data = new Intent();
                    data.putExtra("isChanged", true);
                    setResult(RESULT_OK, data);
                }
                finish();
                super.onBackPressed();
            }
        }
    }

}
