/*
 * Edits one circle's settings: its summary text, avatar, private flag and a hand-off to the
 * assignment screen. The circle arrives as a serialized CirclesDetail extra, is drawn by
 * initViews, and is replaced by a fresh server copy in loadCirclesDetailData, which draws it
 * again. Summary edits are only compared and flagged while the user types; they are sent on save
 * or after the unsaved-changes dialog, both via handleFinish. The avatar goes through request
 * codes 12 (gallery) or 13 (camera), then 14 (crop), then upload. Any successful server change
 * sets isCanRefresh so that finish reports RESULT_OK to the caller.
 */
package com.renlevia.dubbingshow.act.circles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomPhotoDialogView;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.litesuits.common.utils.BitmapUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesAvatarModel;
import com.evsavio.appsdk.modle.cirlces.CirclesAvatarParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesPrivateParam;
import com.evsavio.appsdk.modle.cirlces.CirclesUpdateDetailParam;
import com.evsavio.appsdk.utils.BitmapUtils;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The bottom photo dialog calls back into setCancel, getPhotoPic and takePhoto through
 * OnDialogListener.
 */
public class CirclesSettingActivity extends BaseActivity implements BottomPhotoDialogView.OnDialogListener {

  @Bind(R.id.image_circles) ImageView imageCircles;// 头像
  @Bind(R.id.btn_edit_circles_tags) CustomEditText btnEditCirclesTags;// 编辑
  @Bind(R.id.isCanModifyDetail) TextView isCanModifyDetail;// 点击编辑
  @Bind(R.id.btn_private_cb) CheckBox btnPrivateCb;// 私密圈子
  @Bind(R.id.layout) FrameLayout layout;

  /**
   * Set by server responses and by a returning assignment screen; finish reads it to decide
   * whether to call setResult(RESULT_OK).
   */
  private boolean isCanRefresh = false;// 返回是否刷新我的圈子列表
  /**
   * Guards updateCirclesDetail against a second request while one is in flight, and also
   * suppresses the unsaved-changes dialog during that time.
   */
  private boolean isUpdating = false;// 是否正在更新圈子简介
  /**
   * Crop output written by the crop intent and uploaded when request 14 returns.
   */
  private File tempFile;// 头像裁剪后文件
  /**
   * Camera capture target; rotated in place before it is cropped into tempFile.
   */
  private File tempFile2;// 相机转向头像

  private BottomPhotoDialogView mPhotoPopup;
  /**
   * Set when checkTagHasChanged sees new text, and cleared only after a successful summary update.
   */
  private boolean isEdited;
  /**
   * Baseline summary for change detection; initViews resets it to the current circlesDetail
   * summary on every call.
   */
  private String tempCirclesDetail;
  private CirclesDetail circlesDetail;

  /**
   * Requests the opposite of the stored flag, not the checkbox's new state; the checkbox is
   * re-synced from circlesDetail when the response arrives.
   */
  private final View.OnClickListener CbClick = new View.OnClickListener() {
    @Override public void onClick(View v) {
      updateCirclesPrivateState(isPrivated() ? 0 : 1);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_circles_setting);
    ButterKnife.bind(this);

    // handleIntent must run before initViews; if the extra is missing, finish() is requested and
    // initViews skips its work because circlesDetail is null.
    handleIntent();
    initViews();
    initFilesPath();
  }

  @Override public void loadDataStart() {
    loadCirclesDetailData();
  }

  private void handleIntent() {
    // The same extra key is used to pass the circle on to CirclesAssignActivity.
    circlesDetail = (CirclesDetail) getIntent().getSerializableExtra("circles_detail_setting");
    if (circlesDetail == null) {
      finish();
    }
  }

  /**
   * Can run several times: after a summary change and after the detail loads. Each call redraws
   * the views, resets the baseline, returns to read-only mode and re-attaches the listeners.
   */
  private void initViews() {
    if (circlesDetail != null) {
      loadRounderImageView(circlesDetail.getImage(), imageCircles);
      // The hint is only applied when the summary is empty, so both views show the prompt text
      // instead of a blank.
      if (TextUtil.isEmpty(circlesDetail.getSummary())) {
        btnEditCirclesTags.setHint(R.string.et_circles_detail_tags);
        isCanModifyDetail.setHint(R.string.et_circles_detail_tags);
      }
      btnEditCirclesTags.setText(GlobalUtils.getString(circlesDetail.getSummary()));
      isCanModifyDetail.setText(GlobalUtils.getString(circlesDetail.getSummary()));
      tempCirclesDetail = circlesDetail.getSummary();
      setNormalDetail();

      btnEditCirclesTags.setOnEditorActionListener(new
          TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
              boolean handled = false;
              // Accepts either the IME Done action or a hardware Enter key; keyEvent is null for
              // plain IME actions, hence the null check.
              if (actionId == EditorInfo.IME_ACTION_DONE || ((keyEvent != null)
                  && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                checkTagHasChanged();
                handled = true;
              }
              return handled;
            }
          });

      btnPrivateCb.setChecked(isPrivated());
      btnPrivateCb.setOnClickListener(CbClick);
    }
  }

  /**
   * Compares the trimmed field text with the baseline, treating a null baseline as "". For
   * example, with a null baseline and the field holding "  hi ", "hi" differs from "", so the
   * summary becomes "hi" and isEdited is set. An empty field against a null baseline counts as no
   * change.
   */
  private void checkTagHasChanged() {
    String oldSummary = tempCirclesDetail == null ? "" : tempCirclesDetail;
    if (!oldSummary.equals(btnEditCirclesTags.getText().toString().trim())) {
      circlesDetail.setSummary(btnEditCirclesTags.getText().toString().trim());
      isEdited = true;
      // Redrawing moves the baseline to the new text, so later checks compare against the edit
      // while isEdited stays true.
      initViews();
    }
  }

  private void initFilesPath() {
    tempFile = new File(Common.TEMP_DIR + "/circles.png");
    tempFile2 = new File(Common.TEMP_DIR + "/circles_temp.png");
  }

  private boolean isPrivated() {
    // Only the value 1 counts as private; any other value reads as public.
    return circlesDetail.getIsPrivate() == 1;
  }

  /**
   * Read-only mode: the editable field is hidden and disabled, and the TextView shows the summary
   * in its place.
   */
  private void setNormalDetail() {
    btnEditCirclesTags.setEnabled(false);
    btnEditCirclesTags.setVisibility(View.INVISIBLE);
    isCanModifyDetail.setVisibility(View.VISIBLE);
  }

  /**
   * Switches to edit mode with the cursor at the end of the text. The keyboard is requested after
   * a 150 ms delay, once the field is visible and focusable.
   */
  private void setEditDetail() {
    btnEditCirclesTags.setEnabled(true);
    if (btnEditCirclesTags != null && btnEditCirclesTags.getText().length() > 0) {
      // 设置光标在文本结尾
      btnEditCirclesTags.setSelection(btnEditCirclesTags.getText().length());
    }
    btnEditCirclesTags.setVisibility(View.VISIBLE);
    isCanModifyDetail.setVisibility(View.INVISIBLE);
    btnEditCirclesTags.setFocusable(true);
    btnEditCirclesTags.setFocusableInTouchMode(true);
    runUiThreadDelay(new Runnable() {
      @Override
      public void run() {
        openSoftKeyBoard();
      }
    }, 150);

  }

  public void openSoftKeyBoard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.showSoftInput(btnEditCirclesTags, 0);
  }

  @OnClick({
      R.id.btnBack, R.id.image_circles, R.id.isCanModifyDetail,
      R.id.btn_circles_Assign, R.id.btn_circles_setting_save
  }) void doClick(View view) {
    // Back and save both go through handleFinish; only save sends an edited summary without
    // asking.
    switch (view.getId()) {
      case R.id.btnBack:
        handleFinish(false);
        break;
      case R.id.btn_circles_setting_save:
        handleFinish(true);
        break;
      case R.id.image_circles:
        MobclickAgent.onEvent(this, "circle", "头像切换");
        showPhotoPopup();
        break;
      case R.id.isCanModifyDetail:// 修改简介
        MobclickAgent.onEvent(this, "circle", "修改简介");
        setEditDetail();
        break;
      case R.id.btn_circles_Assign:// 圈子授权
        Bundle data = new Bundle();
        data.putSerializable("circles_detail_setting", circlesDetail);
        // The result comes back as request code 1019 in onActivityResult.
        startActivityForResult(CirclesAssignActivity.class, data, 1019);
        break;
      default:
        break;
    }
  }

  private void showCheckBoxPrivateState() {
    btnPrivateCb.setChecked(isPrivated());
  }

  private void updateCirclesPrivateState(final int isPrivate) {
    CirclesPrivateParam privateParam = new
        CirclesPrivateParam(circlesDetail.getUserId(), circlesDetail.getCircleId(), isPrivate);
    HttpHelper.exePostUrl(this, "Api/Circle/SetPrivate", privateParam, new
        ProgressHandler(this, true) {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Set for any successful HTTP response, even when the API reports failure, so the
            // caller still refreshes.
            isCanRefresh = true;
            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
            if (model.isSuccess()) {
              DubbingToast.create().show(CirclesSettingActivity.this.activity, GlobalUtils.getString(model.msg));
              // Flips the stored flag instead of using the isPrivate argument; the request asked
              // for that same flipped value.
              circlesDetail.setIsPrivate(isPrivated() ? 0 : 1);
            }
            showCheckBoxPrivateState();
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable
              throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // On failure, the checkbox is reset to the stored flag, undoing the toggle made by the
            // click.
            showCheckBoxPrivateState();
          }
        });
  }

  /**
   * The summary is passed through GlobalUtils.charFilter and then URI-encoded before it is sent. A
   * call made while isUpdating is true does nothing.
   */
  private void updateCirclesDetail(String summary) {
    if (!isUpdating) {
      isUpdating = true;
      CirclesUpdateDetailParam api = new
          CirclesUpdateDetailParam(circlesDetail.getCircleId(), circlesDetail.getUserId(), Uri.encode(GlobalUtils
              .charFilter
                  (summary)));

      HttpHelper.exePost(this, HttpConfig.CIRCLES_UPDATE, api, new ProgressHandler(this, true) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
          super.onSuccess(statusCode, headers, response);
          try {
            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
            if (model != null) {
              if (model.isSuccess()) {
                DubbingToast.create().showMsg(CirclesSettingActivity.this, getString(R.string.circles_detail_modify_success));
                isEdited = false;
                isCanRefresh = true;
                // Closes the screen one second after the toast. finish then returns RESULT_OK
                // because isCanRefresh was just set.
                runUiThreadDelay(new Runnable() {
                  @Override
                  public void run() {
                    finish();
                  }
                }, 1000);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
          super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override public void onFinish() {
          super.onFinish();
          // Clearing the guard here lets a later save or the exit dialog work again after this
          // request ends.
          isUpdating = false;
        }
      });
    }
  }

  /**
   * Uploads the cropped file. On a result, model.data is loaded into the avatar view as the new
   * image, and isCanRefresh is set.
   */
  private void uploadCirclesAvatar(String filePath) {
    CirclesAvatarParam avatarParam = new CirclesAvatarParam(circlesDetail.getCircleId(), circlesDetail.getUserId());
    HttpHelper.uploadImage(this, HttpConfig.CIRCLES_MODIFY_AVATAR, avatarParam, filePath, new ProgressHandler(this, true) {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          CirclesAvatarModel model = Json.get().toObject(response.toString(), CirclesAvatarModel.class);
          if (model != null) {
            if (model.hasResult()) {
              isCanRefresh = true;
              loadRounderImageView(model.data, imageCircles);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
      }
    });
  }

  /**
   * Replaces circlesDetail with the server copy and redraws, which also resets the summary
   * baseline to the server's text.
   */
  private void loadCirclesDetailData() {
    CirclesDetailParam detailParam = new CirclesDetailParam(circlesDetail.getCircleId(), circlesDetail.getUserId());
    HttpHelper.exeGet(this, HttpConfig.CIRCLES_DETAIL, detailParam, new TipsViewHandler(getBaseContext(), true) {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          CirclesDetailModel circlesDetailModel = Json.get().toObject(
              response.toString(), CirclesDetailModel.class);
          if (circlesDetailModel != null) {
            if (circlesDetailModel.hasResult()) {
              circlesDetail = circlesDetailModel.data;
              initViews();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
      }
    });
  }

  // 处理关闭SettingAct的数据提交；
  private void handleFinish(boolean isSaveBtnClick) {
    // Runs the change check first, so text typed without pressing Done still counts as an edit.
    // While the photo popup is open, back or save only closes the popup.
    checkTagHasChanged();
    if (isPopWindowShowing) {
      hiddenPhotoWindow();
    } else {
      if (isEdited) {
        if (isSaveBtnClick) {
          String circlesDetail = btnEditCirclesTags.getText().toString().trim();
          updateCirclesDetail(circlesDetail);
        } else {
          try {
            // The dialog is skipped while an update is in flight, so the press does nothing until
            // that request ends.
            if (!isUpdating) {
              // "不保存" discards the edit and finishes; "保存" sends the trimmed text, and
              // updateCirclesDetail finishes after it succeeds.
              DialogUtil.showMyDialog3(this, "提示", "设置有改动是否保存!", "不保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          DialogUtil.dismiss();
                          finish();
                        }
                      }, "保存",
                  new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                      DialogUtil.dismiss();
                      String circlesDetail = btnEditCirclesTags.getText().toString().trim();
                      updateCirclesDetail(circlesDetail);
                    }
                  }
              );
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        finish();
      }
    }
  }

  @Override
  public void finish() {
    // RESULT_OK is set only when something changed on the server; otherwise no result is set here.
    if (isCanRefresh) {
      setResult(RESULT_OK);
    }
    super.finish();
  }

  @Override
  public void onBackPressed() {
    handleFinish(false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks, captures and crops are ignored.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 12:// 选择相册头像
          // A gallery image is cropped to 600 by 600 into tempFile, and the crop result returns as
          // request 14.
          startActivityForResult(BitmapUtil.buildImageCropIntent(data.getData(),
              Uri.fromFile(tempFile), 600, 600, false),
              14);
          break;
        case 13:// 相机头像
          // The reported rotation is corrected; the rotated bitmap overwrites tempFile2 before
          // it is cropped.
          int degree = BitmapUtils.readPictureDegree(tempFile2.getAbsolutePath());
          // A degree of 0 skips decoding and leaves the captured file unchanged.
          if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(tempFile2.getAbsolutePath());
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            BitmapUtil.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true), tempFile2);
          }
          startActivityForResult(
              BitmapUtil.buildImageCropIntent(Uri.fromFile(tempFile2),
                  Uri.fromFile(tempFile), 600, 600, false),
              14);
          break;
        case 14:// 裁剪后上传头像
          uploadCirclesAvatar(tempFile.getAbsolutePath());
          break;
        case 1019:
          // Returning from the assignment screen counts as a change and leaves this screen, which
          // may still prompt about an unsaved summary.
          isCanRefresh = true;
          handleFinish(false);
          break;
        default:
          break;
      }
    }
  }

  @Override public void setCancel() {
    hiddenPhotoWindow();
  }

  @Override public void getPhotoPic() {
    hiddenPhotoWindow();
    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(picture, 12);
  }

  @Override public void takePhoto() {
    hiddenPhotoWindow();
    startActivityForResult(BitmapUtil.buildImageCaptureIntent(Uri.fromFile(tempFile2)),
        13);
  }

  /**
   * Read by handleFinish so that back or save first closes the photo popup.
   */
  boolean isPopWindowShowing = false;

  private void hiddenPhotoWindow() {
    isPopWindowShowing = false;
    if (mPhotoPopup != null && mPhotoPopup.isShowing()) {
      mPhotoPopup.dismiss();
    }
    // Restores full window opacity after showPhotoPopup dimmed it to 0.7.
    setBackgroundAlpha(1f);
  }

  private void showPhotoPopup() {
    isPopWindowShowing = true;
    setBackgroundAlpha(0.7f);
    // A new popup is built on each call, and the reference is kept so hiddenPhotoWindow can
    // dismiss it.
    mPhotoPopup = new BottomPhotoDialogView(CirclesSettingActivity.this, this);
    mPhotoPopup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
  }
}
