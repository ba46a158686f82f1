/*
 * Second step of the live-stream application: the user supplies two ID card photos and uploads
 * them with the name and number passed in from ApplyLiveActivity. Tapping a slot records which one
 * was picked in isFirst and opens a chooser for the gallery or the camera. Either result goes
 * through PhotoClipActivity, and the cropped path comes back to fill the recorded slot. Confirm
 * stays disabled until both slots hold a path. It then posts both images Base64-encoded and, on
 * success, opens FindingsOfAuditActivity with status 3 and the server's data text.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.CLRoundRectImageView;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.ApplySecondParam;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApplySecondActivity extends BaseActivity {
	@Bind(R.id.btn_back)
	TextView btnBack;
	@Bind(R.id.head_name)
	TextView headName;
	@Bind(R.id.facade_ID_card)
	CLRoundRectImageView facadeIDCard;
	@Bind(R.id.middle)
	RelativeLayout middle;
	@Bind(R.id.comfirm)
	TextView comfirm;
	@Bind(R.id.head_name1)
	TextView headName1;
	@Bind(R.id.identity_card)
	CLRoundRectImageView identityCard;
	@Bind(R.id.up)
	RelativeLayout up;
	@Bind(R.id.watermark)
	ImageView watermark;
	@Bind(R.id.watermark1)
	ImageView watermark1;
	@Bind(R.id.checkPic)
	ImageView checkPic;
	@Bind(R.id.checkPic1)
	ImageView checkPic1;
	@Bind(R.id.dialogBgView)
	LinearLayout dialogBgView;

	/**
	 * Both come from the launching intent's "name" and "card" extras and are sent URI-encoded.
	 */
	private String name;
	private String cardId;
	/**
	 * True while the up slot is being filled, false for middle. It is read when the cropped path
	 * returns, so it must be set before the chooser opens.
	 */
	private boolean isFirst;
	private CustomReportView customReportView;
	/**
	 * The camera output file, kept so onActivityResult can find the shot.
	 */
	private File photofile;
	/**
	 * Local cropped paths for the two slots. An empty string means no image yet and keeps confirm
	 * disabled.
	 */
	private String facadeIDCardString = "";
	private String identityCardString = "";
	/**
	 * Time of the last accepted confirm; taps within 1000 ms of it are ignored.
	 */
	private long mTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_second);
		ButterKnife.bind(this);
		initData();
		initView();
	}

	private void initData() {
		name = getIntent().getStringExtra("name");
		cardId = getIntent().getStringExtra("card");
	}

	private void initView() {
		// Gives both slots a 16:9 height from the screen width minus 60 dp. Example: 1080 px at
		// density 3 gives (1080 - 180) * 9 / 16 = 506 px after integer division.
		up.getLayoutParams().height =
							 (mScreenWidth - DensityUtils.dp2px(this, 60)) * 9
							 / 16;
		middle.getLayoutParams().height =
							   (mScreenWidth - DensityUtils.dp2px(this, 60)) * 9
							   / 16;
		customReportView = new CustomReportView(this);
		// Stays disabled until showCoverByResultPath has seen both paths.
		comfirm.setEnabled(false);
	}

	@OnClick({
			R.id.up, R.id.middle, R.id.btn_back, R.id.comfirm
	})
	void click(View view) {
		switch (view.getId()) {
			case R.id.up:
				isFirst = true;
				toShowCustom();
				break;
			case R.id.middle:
				isFirst = false;
				toShowCustom();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.comfirm:
				// Example: a second tap 300 ms after the first fails the check, so only one upload
				// starts.
				if (1000 < (System.currentTimeMillis() - mTime)) {
					mTime = System.currentTimeMillis();
					postCard();
				}
				break;
		}
	}

	private void postCard() {

		// Each image is read from its local path into Base64, then URI-encoded along with the name
		// and card.
		ApplySecondParam mApplySecondParam = new ApplySecondParam(
				Uri.encode(name), Uri.encode(cardId), Uri.encode(Base64Util
										  .getImageBase64Str(facadeIDCardString)),
				Uri.encode(Base64Util.getImageBase64Str(identityCardString)));

		HttpHelper.exePost(this, "Api/Live/UploadIdCardAuth", mApplySecondParam,
				new ProgressHandler(this, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel data = Json.get().toObject(
								response.toString(), ApiModel.class);
						if (data != null && data.isSuccess()) {
							//拿出对象
							String reason = response.optString("data");

							Intent inten = new Intent(ApplySecondActivity.this,
									       FindingsOfAuditActivity.class);
							inten.putExtra("status", 3);
							inten.putExtra("reason", reason);
							startActivity(inten);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					// Closes this screen once the request finishes, whether or not the success
					// branch opened the result screen.
					@Override
					public void onFinish() {
						super.onFinish();
						ApplySecondActivity.this.finish();
					}
				});
	}

	/**
	 * Offers two options in order: gallery pick and camera capture. Each starts an activity for
	 * result and hides the chooser.
	 */
	private void toShowCustom() {
		customReportView.show(dialogBgView, new String[]{
								  "相册选图", "拍一张"
							  }, new View.OnClickListener[]{
								  new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  Intent intent =
												 new Intent(
												 Intent.ACTION_PICK,
												 MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										  startActivityForResult(intent,
												Config.GARELLY);
										  customReportView.hide();
									  }
								  }, new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  Intent intent =
												 new Intent(
												 MediaStore.ACTION_IMAGE_CAPTURE);
										  // The fixed temp file is deleted and recreated so the
										  // camera writes into a fresh file. onActivityResult can
										  // rebuild the same path if the field is lost.
										  photofile =
												  new File(
												  Common.TEMP_DIR
												  + "/temp.jpg");
										  if (photofile
												  .exists()) {
											  photofile
													  .delete();
										  }
										  try {
											  photofile
											  .createNewFile();
										  } catch (IOException e1) {
											  e1.printStackTrace();
										  }

										  // With EXTRA_OUTPUT the camera writes the full image to
										  // this file rather than returning it in the result
										  // intent.
										  intent.putExtra(
												 MediaStore.EXTRA_OUTPUT,
												 Uri.fromFile(
												 photofile));
										  startActivityForResult(intent,
												Config.CAREMA);
										  customReportView.hide();
									  }
								  }
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, captures and crops are ignored, leaving the slot as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Config.CAREMA) {
				// If photofile is null, as after the activity is recreated, the same fixed temp
				// path is used.
				if (photofile == null) {
					photofile = new File(Common.TEMP_DIR + "/temp.jpg");
				}
				if (photofile != null && photofile.exists()) {
					Intent intent = new Intent(ApplySecondActivity.this,
									PhotoClipActivity.class);
					Bundle b = new Bundle();
					b.putString("path", photofile.getPath());
					// Crop type 1 and isCardId are passed to PhotoClipActivity; the gallery branch
					// sends the same values.
					b.putInt("image_crop_type", 1); // 拍照本地剪切
					b.putBoolean("isCardId", true);
					intent.putExtras(b);
					startActivityForResult(intent, Config.CLIPPHOTO);
				}
			} else if (requestCode == Config.GARELLY) {
				Uri uri = data.getData();
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column, since PhotoClipActivity is given a path rather than a Uri.
				Cursor cursor = getContentResolver().query(uri, null, null,
										null, null);
				cursor.moveToFirst();
				cursor.getString(0);
				String img_path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				cursor.getString(2);
				cursor.getString(3);
				cursor.close();

				Intent intent = new Intent(ApplySecondActivity.this,
								PhotoClipActivity.class);
				Bundle b = new Bundle();
				b.putString("path", img_path);
				b.putBoolean("isCardId", true);
				b.putInt("image_crop_type", 1);
				intent.putExtras(b);
				startActivityForResult(intent, Config.CLIPPHOTO);
			} else if (requestCode == Config.CLIPPHOTO) {

				// The crop result's "path" extra names the cropped file. A null path leaves both
				// slots unchanged.
				String resultPath = data.getStringExtra("path");
				showCoverByResultPath(resultPath);
			}
		}
	}

	private String getLocalImagePath(String filePath) {
		String newPath = "";
		newPath = "file://" + filePath;
		return newPath;
	}

	/**
	 * 根据文件路径显示相关封面图片
	 *
	 * @param resultPath
	 */
	private void showCoverByResultPath(String resultPath) {
		// isFirst picks the slot: the up choice shows in facadeIDCard, the middle choice in
		// identityCard.
		if (resultPath != null) {
			if (isFirst) {
				setVideoCover(facadeIDCard,
						getLocalImagePath(resultPath));
				facadeIDCardString = resultPath;
				checkPic.setVisibility(View.GONE);
				headName.setVisibility(View.GONE);
				watermark.setVisibility(View.VISIBLE);

				// Confirm is enabled only when the other slot already has a path. Filling up first
				// leaves it disabled; filling middle afterwards enables it.
				if (!TextUtil.isEmpty(identityCardString)) {
					comfirm.setEnabled(true);
					comfirm.setBackgroundResource(R.drawable.shape_live_code);
				}
			} else {
				setVideoCover(identityCard,
						getLocalImagePath(resultPath));
				identityCardString = resultPath;
				checkPic1.setVisibility(View.GONE);
				headName1.setVisibility(View.GONE);
				watermark1.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(facadeIDCardString)) {
					comfirm.setEnabled(true);
					comfirm.setBackgroundResource(R.drawable.shape_live_code);
				}
			}
		}
	}

	// 设置视频封面
	private void setVideoCover(ImageView videoCoverImageView, String imagePath) {
		// Empty paths are skipped. resetViewBeforeLoading clears the old picture while the new one
		// loads, and images are cached in memory and on disc.
		if (!TextUtils.isEmpty(imagePath))
			ImageLoader.getInstance().displayImage(imagePath,
					videoCoverImageView,
					new DisplayImageOptions.Builder()
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.resetViewBeforeLoading(true)
									.build());
	}
}
