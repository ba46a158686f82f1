/*
 * Shows the photos of a user or a group, fetched from the server, and lets the owner add one by
 * camera or gallery. onCreate reads the intent extras, binds views and picks the title and
 * add-button visibility, then init downloads the list and builds the adapter. An added photo goes
 * to PhotoClipActivity; the clipped result is shrunk to 800 px wide if wider, put at the top of
 * the list as a placeholder, uploaded, and the list is reloaded through init. Leaving by the back
 * key or the back button broadcasts the coverimg value. saveBitmap reports success to its caller
 * through the shared isSave field rather than its return value.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.UserPhotoAdapter;
import com.renlevia.dubbingshow.entity.UserPhoto;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserPhotoListActivity extends BaseActivity {

	private TextView txtContent_alertdialog, txtTitle_alertdialog;
	private Button btnCancel_alertdialog, btnSubmit_alertdialog;
	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;

	private int uuid;
	/**
	 * Starts as NOT_SET and is sent in the SETCOVER_SUCCESS broadcast when the screen is left; it
	 * is public so other code can replace it. NOT_SET is static, so it is set at class load and
	 * this instance initializer sees it even though it is declared below.
	 */
	public  String coverimg=NOT_SET;//标识userphoto转cover的值
	public static String NOT_SET="not_set";
	private TextView btnBack,titlebar,garelly,carema;
	private ListView userphotoList;
	private ImageView addphoto;
	/**
	 * Set only when from is -1, to 1 or 2 depending on uuid; otherwise it stays -1. Only type 1
	 * logs the analytics event when adding a photo.
	 */
	private int type=-1;//type=1 我的相册 =2 社团相册
	public TextView no_data_msg;
	private ProgressDialog m_pDialog;
	private UserPhotoAdapter userPhotoAdapter;
	private String SETCOVER_SUCCESS="com.renlevia.dubbingshow.SETCOVER_SUCCESS";
	private int userid=0;
	private LinearLayout addphotos;
	private View dialog_bg;
	/**
	 * A value of -1 selects owner mode, where the add-photo button is shown; other values hide it.
	 */
	private int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_photo_list);
		// Missing extras default to 0, which findViewById treats as "not a group" for uuid.
		uuid = getIntent().getIntExtra("uuid", 0);
		userid=getIntent().getIntExtra("userid", 0);
		from=getIntent().getIntExtra("from",0);
		findViewById();
		setListener();
		init();
	}
	private void init(){
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.loading_msg));
		m_pDialog.setIndeterminate(false);
		m_pDialog.show();
		// A non-zero userid wins over uuid. For example, userid 0 and uuid 42 request uid=42, and
		// the request tag is "42".
		int id=userid!=0?userid:uuid;
		String url=HttpConfig.GET_PHOTOS+"&uid="+id;
		String reqTag=String.valueOf(id);
		HttpClient.get(url,reqTag, null, new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				Log.d("dubbingshow.http", response.toString());				
				List<UserPhoto> mList = Util.praseUserPhotoResponse(response);
				// An empty result hides the list and shows the no-data text, but an adapter over
				// the empty list is still set so later additions have somewhere to go.
				if(mList.size()==0){
					showNoPhotoText();
				}else{
					no_data_msg.setVisibility(View.GONE);
					userphotoList.setVisibility(View.VISIBLE);
				}
				// The adapter is built after a successful load, or by the upload step if none has
				// succeeded. The photo-count limit and the upload step both read its list.
				userPhotoAdapter=new UserPhotoAdapter(UserPhotoListActivity.this, mList,mDubbingShowApplication,from,uuid);
				userphotoList.setAdapter(userPhotoAdapter);
				m_pDialog.dismiss();
			}
			
			// On failure only a toast is shown and the spinner is closed; any existing adapter and
			// its list stay as they were.
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(UserPhotoListActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
			}
		});
	}
	private void findViewById(){
		btnBack=(TextView)findViewById(R.id.btnBack);
		userphotoList=(ListView)findViewById(R.id.userphoto_list);
		addphoto=(ImageView)findViewById(R.id.addphoto);
		no_data_msg=(TextView)findViewById(R.id.no_data_msg);
		titlebar=(TextView)findViewById(R.id.titlebar);
		dialog_bg=findViewById(R.id.dialogBgView);
		carema=(TextView)findViewById(R.id.carema);
		garelly=(TextView)findViewById(R.id.garelly);
		addphotos=(LinearLayout)findViewById(R.id.add_photos);
		// Owner mode: with no uuid the screen is the user's own album (type 1), with a uuid it is
		// a group album (type 2).
		if(from==-1){
			if(uuid==0){
				titlebar.setText(R.string.myphotos);
				type=1;
			}else{
				type=2;
				titlebar.setText("社团相册");
			}
			addphoto.setVisibility(View.VISIBLE);
		}else{
			if(uuid==0){
				titlebar.setText(R.string.otherphotos);
			}else{
				titlebar.setText("社团相册");
			}
			addphoto.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed() {
		// A first back press only closes the add-photo panel; a second one broadcasts coverimg and
		// leaves.
		if(addphotos.getVisibility()==View.VISIBLE){
			addphotos.setVisibility(View.GONE);
		}else{
			Intent it=new Intent(SETCOVER_SUCCESS);
			Bundle bundle = new Bundle();
			bundle.putString("coverimg", coverimg);
			it.putExtras(bundle);
			sendBroadcast(it);
			super.onBackPressed();
		}
		
	}
	private void setListener(){
		// Tapping the dimmed background closes both the add-photo panel and the alert popup, if
		// one was built.
		dialog_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_bg.setVisibility(View.GONE);
				addphotos.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});
		// Sends the same broadcast as onBackPressed, but closes the screen even when the add-photo
		// panel is open.
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(SETCOVER_SUCCESS);
				Bundle bundle = new Bundle();
				bundle.putString("coverimg", coverimg);
				it.putExtras(bundle);
				sendBroadcast(it);
				finish();
			}
		});
		addphoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==1){
					MobclickAgent.onEvent(UserPhotoListActivity.this, "space", "添加照片");
				}
				// With 10 or more photos in the adapter, a one-button notice is shown instead of
				// the panel. With no adapter yet, because no load has succeeded, the panel always
				// opens.
				if (userPhotoAdapter!=null&&userPhotoAdapter.mList!=null&&userPhotoAdapter.mList.size() >=10) {
					showAlertDialogWindow(v,
							getResources().getString(
									R.string.outofnumbertips),
							getResources().getString(
									R.string.outofnumbermsg),
							getResources().getString(R.string.ikonw), "",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog_bg.setVisibility(View.GONE);
									if (alertdialog_popupWindow != null) {
										alertdialog_popupWindow
												.dismiss();
									}
								}
							});
				}else{
					dialog_bg.setVisibility(View.VISIBLE);
					addphotos.setVisibility(View.VISIBLE);
				}
			}
		});
		// The camera is told to write into a fixed temp.jpg under Common.TEMP_DIR, which is
		// deleted and recreated empty first. A createNewFile failure is only printed and the
		// camera is still started.
		carema.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				photofile = new File(
						Common.TEMP_DIR + "/temp.jpg");
				if (photofile.exists()) {
					photofile.delete();
				}
				try {
					photofile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photofile));
				startActivityForResult(intent, CAREMA);
				addphotos.setVisibility(View.GONE);
				dialog_bg.setVisibility(View.GONE);
			}
		});
		garelly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no gallery app can handle ACTION_PICK, startActivityForResult throws and the
				// user is told there is no album.
				try {
					Intent pickIntent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickIntent, GARELLY);
					addphotos.setVisibility(View.GONE);
					dialog_bg.setVisibility(View.GONE);
				} catch (Exception e) {
					Toast.makeText(UserPhotoListActivity.this,
							"您没有相册", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
	}
	/**
	 * These request codes match the literals 1, 2 and 3 used in the switch in onActivityResult.
	 */
	private static int CAREMA = 1;
	private static int GARELLY = 2;
	private static int CLIPPHOTO = 3;
	/**
	 * Kept in a field so the camera result can find the file. If it is null when the result
	 * arrives, it is rebuilt from the same temp path.
	 */
	private File photofile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// CAREMA
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (photofile == null) {
					photofile = new File(
							Common.TEMP_DIR + "/temp.jpg");
				}
				// The clip screen is opened only if the temp file exists.
				if (photofile != null && photofile.exists()) {
					Intent intent = new Intent(this,
							PhotoClipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", photofile.getPath());
					intent.putExtras(bundle);
					startActivityForResult(intent, CLIPPHOTO);
				}
				break;
			default:
				break;
			}
			break;
		case 2:// GARELLY
			switch (resultCode) {
			case Activity.RESULT_OK:
				// All columns of the picked image are queried. The values read by position 0, 2
				// and 3 are not used further.
				Uri uri = data.getData();
				Cursor cursor = this.getContentResolver().query(
						uri,
						null,
						null,
						null,
						null);
				cursor.moveToFirst();
				@SuppressWarnings("unused")
				String image_id = cursor
						.getString(0);
				// The DATA column of the query result is taken as the image path handed to the clip
				// screen.
				final String imgPath = cursor
						.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				@SuppressWarnings("unused")
				String image_name = cursor
						.getString(2);
				@SuppressWarnings("unused")
				String image_tag = cursor
						.getString(3);
				cursor.close();
				Intent intent = new Intent(this,
						PhotoClipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", imgPath);
				intent.putExtras(bundle);
				startActivityForResult(intent, CLIPPHOTO);
				break;
			default:
				break;
			}
			break;
		case 3:// CLIPPHOTO
			switch (resultCode) {
			case Activity.RESULT_OK:
				String path = data.getStringExtra("path");
				Bitmap bitmap=BitmapFactory.decodeFile(path);
				Bitmap mbitmap=null;
				// Only images wider than 800 px are shrunk. For example, 1600x1200 is scaled by
				// 0.5 to 800x600, and the file at the clip path is replaced by the smaller JPEG.
				// Narrower images are uploaded unchanged.
				if(800<bitmap.getWidth()){
                  mbitmap=scaleImage(bitmap, 800);
                  File file=new File(path);
                  if(file.exists()){
                	  file.delete();
                  }
                  path=saveBitmap(mbitmap, path);
					// A failed save stops here, so nothing is added to the list and nothing is
					// uploaded.
					if(!isSave){
						Toast.makeText(this, "图片裁剪失败请重新上传", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// Placeholder entry with photo id 0 that points at the local file. It is inserted
				// at index 0 so it shows at the top until the reload after upload replaces the
				// list.
				UserPhoto userPhoto=new UserPhoto();
				userPhoto.setPhotoid(0);
				userPhoto.setIscover(false);
				userPhoto.setImageurl(path);
				// The adapter can still be null if the first load failed, so an empty one is built
				// here.
				if(userPhotoAdapter==null){
					userPhotoAdapter=new UserPhotoAdapter(this, new ArrayList<UserPhoto>(),mDubbingShowApplication,from,uuid);
					userphotoList.setAdapter(userPhotoAdapter);
				}
				userPhotoAdapter.mList.add(0, userPhoto);
				userPhotoAdapter.notifyDataSetChanged();
				m_pDialog = new ProgressDialog(this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle(R.string.uploadphoto_title);
				m_pDialog.setMessage(this.getResources().getString(R.string.uploadphoto_msg));
				m_pDialog.setIndeterminate(false);
				m_pDialog.show();
				// The upload is tied to the logged-in user's id and token plus the group uuid. The
				// body is the raw file, sent as image/jpg.
				String url=HttpConfig.UPLOAD_PHOTOS+"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken()+"&uuid="+uuid;
				String reqTag=String.valueOf(mDubbingShowApplication.mUser.getUserid()+"|"+uuid);
				HttpClient.postPhotoFile(url, reqTag, this, new FileEntity(new File(path), "image/jpg"), new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {						
						Log.d("dubbingshow.http", response.toString());
						m_pDialog.dismiss();
						// Reloading through init shows the loading spinner again and replaces the
						// adapter with the server's list, which drops the local placeholder.
						init();
					}
					
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.d("dubbingshow.http", String.valueOf(errorResponse));
						// On failure the placeholder stays in the list and no reload happens.
						m_pDialog.dismiss();
					}
				});
				break;
			default:
				break;
			}
			break;
		}
	}
	/**
	 * Written by saveBitmap and read right after it returns in onActivityResult.
	 */
	private boolean isSave;
	/**
	 * 保存到本地
	 * @param bitmap
	 */
	private String saveBitmap(Bitmap bitmap,String imagePath){
		isSave=true;
		File mFile=new File(imagePath);
		if(mFile.exists()){
			mFile.delete();
		}
		 FileOutputStream fileOutputStream = null;
		try {
		        fileOutputStream =new FileOutputStream(mFile);
		 
		        if(fileOutputStream != null){
		            if(bitmap.compress(
		                    Bitmap.CompressFormat. JPEG, 100, fileOutputStream)){
		            	fileOutputStream.flush();
		            	fileOutputStream.close();
		            	bitmap.recycle();
		            }
		      }
		} catch (Exception e) {
			isSave=false;
			if (bitmap != null) {
				bitmap.recycle();
			}
		}       
		return imagePath;
	}
    /**
     * Both axes use the same factor, so the aspect ratio is kept. For example, 1000x750 with
     * newWidth 800 gives a factor of 0.8 and an 800x600 result. A null bitmap returns null.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();      // create a matrix object
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap mbitmap=Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return mbitmap;
    }

	/**
	 * 隐藏dialog
	 */
	public void hideAlertDialogWindow() {
		// Expects the popup to have been built by showAlertDialogWindow, and dismisses it only
		// while it is showing.
		if (alertdialog_popupWindow.isShowing()) {
			alertdialog_popupWindow.dismiss();
		}
	}
	public void showNoPhotoText(){
		no_data_msg.setVisibility(View.VISIBLE);
		userphotoList.setVisibility(View.GONE);
	}
	/**
	 * The popup and its views are inflated once and then reused. The submit listener is attached
	 * only on that first build, so later calls keep the first listener, while the cancel listener,
	 * texts and visibility are set again on each call.
	 */
	public void showAlertDialogWindow(View view, String title, String msg, String submittv, String canceltv, View.OnClickListener submit_click) {
		if (alertdialog_popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			
			btnSubmit_alertdialog.setOnClickListener(submit_click);
			
			
			alertdialog_popupWindow = new PopupWindow(alertdialog_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});

		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(msg);	
		// Empty submit text hides the submit button and widens cancel to 424 px; with
		// COMPLEX_UNIT_PX the value passes through unchanged.
		if (submittv.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
			int left = Math.round(width);
			btnCancel_alertdialog.setWidth(left);
		} else {
			btnSubmit_alertdialog.setText(submittv);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}

		// Empty cancel text also hides the divider. The photo-limit notice passes empty cancel
		// text, so only its submit button shows.
		if (canceltv.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(canceltv);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}

		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// The popup does not take focus, and touching outside it closes it.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
