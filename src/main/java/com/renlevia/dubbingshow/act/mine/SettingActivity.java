/*
 * Shows the app's settings screen and acts on its rows: binding or unbinding two social accounts
 * through the shared Share object, opening feedback, message, video, FAQ, agreement and about
 * screens, logging out, and clearing cached files. onCreate binds the views, wires the listeners
 * and then calls init(), which fills the labels from the logged-in user, the Share binding state
 * and the sizes of three cache folders. Binding results come back through OAuth listeners and the
 * mUpdateHandle handler, and unbinding results come back through onActivityResult. The clear-cache
 * popup is built on first use and kept in a field; its buttons delete folders and database rows
 * and then rewrite the cache-size label.
 */
package com.renlevia.dubbingshow.act.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.AboutActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.AgreementActivity;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.FeedbackActivity;
import com.renlevia.dubbingshow.ui.MsgSettingActivity;
import com.renlevia.dubbingshow.ui.SettingVideoActivity;
import com.renlevia.dubbingshow.ui.UnBindingActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.exception.DbException;

public class SettingActivity extends BaseActivity {

	private TextView btnBack;
	private LinearLayout playSetting;
	private TextView txtQQName, txtSinaName, txtCacheSize;
	private TextView survey;
	private ImageView imgQQLogo, imgSinaLogo;
	/**
	 * showAlertDialogWindow builds this on its first call and keeps it for later calls; the cancel
	 * and submit handlers dismiss the popup through this field.
	 */
	private android.widget.PopupWindow alertdialog_popupWindow;
	/**
	 * Holds nothing but the SourceItem rows read back while the source cache is cleared.
	 */
	private List<SourceItem> savedsourceItems;
	private TextView quitLogin;
	private View viewSina, viewQQ, viewReport,viewMsgSetting, viewCache, viewAgree, viewAbout,
			dialog_bg, alertdialog_view, noneView,viewProblem;
	/**
	 * Set in init() and again in showAlertDialogWindow; the popup's submit handler measures
	 * folderSource and folderMusic through these fields to rebuild the cache-size label.
	 */
	private File folderTemp, folderSource, folderMusic;
	private String folderSourceStr, folderMusicStr;
	private Share mShare;
	private ImageView img_news;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Must run before init(), which asks mShare for the current binding of both accounts.
		mShare = Share.getInstance(this, mDubbingShowApplication);
		// The views are looked up first because setListener() and init() dereference these fields.
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		playSetting=(LinearLayout) findViewById(R.id.play_setting);
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);

		survey = (TextView) findViewById(R.id.survey);
		viewSina = findViewById(R.id.viewSina);
		viewQQ = findViewById(R.id.viewQQ);
		viewReport = findViewById(R.id.viewReport);
		viewCache = findViewById(R.id.viewCache);
		viewAgree = findViewById(R.id.viewAgree);
		viewAbout = findViewById(R.id.viewAbout);
		viewMsgSetting = findViewById(R.id.viewMsgSetting);
		viewProblem = findViewById(R.id.problem);
		
		quitLogin = (TextView) findViewById(R.id.quitlogin);
		noneView = findViewById(R.id.noneview);

		imgSinaLogo = (ImageView) findViewById(R.id.imgSinaLogo);
		imgQQLogo = (ImageView) findViewById(R.id.imgQQLogo);

		txtCacheSize = (TextView) findViewById(R.id.txtCacheSize);
		txtSinaName = (TextView) findViewById(R.id.txtSinaName);
		txtQQName = (TextView) findViewById(R.id.txtQQName);
		img_news = (ImageView) findViewById(R.id.img_news_setting);

	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so this handler's
	 * looper is the UI thread and label changes posted from the OAuth callbacks run there. A what
	 * of 1 updates the Sina row and 2 updates the QQ row; obj carries the user name to show.
	 */
	private final Handler mUpdateHandle = new Handler(){
		public void handleMessage(Message msg) {
			
			if(msg.what==1){
				txtSinaName.setText((String) msg.obj);
				txtSinaName.setTextColor(getResources().getColor(R.color.setting_text_color));
				imgSinaLogo.setImageResource(R.drawable.setting_icon_sina_binding);
			}else if (msg.what==2) {
				txtQQName.setText((String) msg.obj);
				txtQQName.setTextColor(getResources().getColor(R.color.setting_text_color));
				imgQQLogo.setImageResource(R.drawable.setting_icon_qq_binding);
			}
		};
	};

	private void setListener() {

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txtSinaName.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A tap starts a bind when none exists; when the account is already bound, it
				// opens UnBindingActivity, whose OK result is handled in onActivityResult.
				if(!mShare.isSnsBind("sina")){
					// The network check comes before snsBind, so an offline tap ends with a toast
					// and no auth flow starts.
					if(!CommonUtils.isNetworkConnect(SettingActivity.this)){
						Toast.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						return;
					}
					mShare.snsBind(SettingActivity.this, "sina", new ShareOauthListener(){

						@Override
						public void onOauthComplete(String mTag, Bundle mValues) {
							Log.d("dubbingshow.share", "sina share success");
							// A completed auth without a "user" value leaves the row unchanged and
							// shows no success toast.
							if(mValues.getString("user")!=null){
			    				Message msg = new Message();
			    				msg.obj = mValues.getString("user");
			    				msg.what = 1;
			    				mUpdateHandle.sendMessage(msg);
		    				    Toast.makeText(SettingActivity.this, R.string.auth_success, Toast.LENGTH_LONG).show();
			    			}					
						}

						@Override
						public void onOauthError(String mTag, String mError) {
				    		Toast.makeText(SettingActivity.this, R.string.auth_error, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onOauthCancel(String mTag, Bundle mValues) {
							Toast.makeText(SettingActivity.this, R.string.auth_cancel, Toast.LENGTH_LONG).show();
						}
						
					});
				}else{
					Intent intent = new Intent(SettingActivity.this,
							UnBindingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "sina");
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.SETTING_UNBDING);
				}
			}
			
		});
		
		txtQQName.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same flow as the Sina row but under the "qzone" key and handler code 2; a
				// completed auth here updates the row without a toast.
				if(!mShare.isSnsBind("qzone")){
					if(!CommonUtils.isNetworkConnect(SettingActivity.this)){
						Toast.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						return;
					}
					mShare.snsBind(SettingActivity.this, "qzone", new ShareOauthListener(){

						@Override
						public void onOauthComplete(String mTag, Bundle mValues) {
							if(mValues.getString("user")!=null){
			    				Message msg = new Message();
			    				msg.obj = mValues.getString("user");
			    				msg.what = 2;
			    				mUpdateHandle.sendMessage(msg);
			    			}		
						}

						@Override
						public void onOauthError(String mTag, String mError) {
							Toast.makeText(SettingActivity.this, R.string.auth_error, Toast.LENGTH_LONG).show();		
						}

						@Override
						public void onOauthCancel(String mTag, Bundle mValues) {		
							Toast.makeText(SettingActivity.this, R.string.auth_cancel, Toast.LENGTH_LONG).show();
						}
						
					});
				}else{
					Intent intent = new Intent(SettingActivity.this,
							UnBindingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "qzone");
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.SETTING_UNBDING);
				}
			}
			
		});
		
		// Empty listener: the bind action for this row lives on txtSinaName.
		viewSina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		viewReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(SettingActivity.this,
							FeedbackActivity.class);
					startActivity(intent);
			}
		});

		viewCache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftKeyBoard();
				// showAlertDialogWindow also sets this; the popup's cancel and submit buttons set
				// it back to GONE.
				dialog_bg.setVisibility(View.VISIBLE);
				showAlertDialogWindow(v);
			}
		});
		viewMsgSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, MsgSettingActivity.class);
				startActivityForResult(intent, Config.SETTING_MSG);
			}
		});
		viewProblem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingActivity.this,AdActivity.class);
				intent.putExtra("eventtitle", "常见问题");
				intent.putExtra("url", Config.problemUrl);
				startActivity(intent);
			}
		});
		viewAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						AgreementActivity.class);
				startActivity(intent);
			}
		});

		viewAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

		quitLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder build = new AlertDialog.Builder(SettingActivity.this);
				build.setMessage(R.string.comfirmquit);
				build.setTitle(R.string.tips);
				build.setPositiveButton(R.string.comfirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The URL and the signature string are both read from mUser before
								// mUser is set to null a few lines later; reversing that order
								// would throw a NullPointerException. Example: uid 42 and token
								// abc give the signature "42|abc".
								String logoutUrl = HttpConfig.LOGOUT + "&uid="
										+ mDubbingShowApplication.mUser.getUserid()
										+ "&token="
										+ mDubbingShowApplication.mUser.getToken();
								final String signparams = mDubbingShowApplication.mUser
										.getUserid()
										+ "|"
										+ mDubbingShowApplication.mUser.getToken();
								// The success toast and the local logout do not wait for the
								// server's reply to the logout post.
								Toast.makeText(SettingActivity.this,
										R.string.logoutsuccess, Toast.LENGTH_LONG).show();
								mDubbingShowApplication.mUser = null;
								// Replaces the AppSdk user with a freshly constructed User as
								// well, so the SDK no longer holds the old account.
								AppSdk.getInstance().setUser(new User());
								HttpClient.post(logoutUrl, signparams, null,
										new JsonHttpResponseHandler());
								// Other screens subscribed on EventBus learn of the logout through
								// this TYPE_QUIT event.
								EventBus.getDefault().post(new SystemEvent(SystemEvent.TYPE_QUIT));
								quitLogin.setVisibility(View.GONE);
								mDubbingShowApplication.mDynamicCount=0;
							}
						});
				build.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				build.show();
			}
		});
		
		// An empty listener still makes the view clickable, so it consumes taps instead of letting
		// them reach the views beneath it.
		noneView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		playSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingActivity.this, SettingVideoActivity.class);
				startActivity(intent);
			}
		});
	}

	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Any view's window token works for hiding the keyboard; dialog_bg serves because it
		// belongs to this window.
		imm.hideSoftInputFromWindow(dialog_bg.getWindowToken(), 0);
	}

	private void showAlertDialogWindow(View v) {
		dialog_bg.setVisibility(View.VISIBLE);
		folderSource = new File(Common.SOURCE_DIR);
		folderMusic = new File(Common.MUSIC_DIR);

		// The folders are measured on every call, so the popup labels show their current sizes,
		// not the sizes from when the popup was first built.
		folderSourceStr = setFileSize(getFolderSize(folderSource));
		folderMusicStr = setFileSize(getFolderSize(folderMusic));

		// The popup is built once and then reused. The source and music size labels inside it are
		// refreshed from folderSourceStr and folderMusicStr on every call.
		if (alertdialog_popupWindow == null) {
			alertdialog_view = LayoutInflater
					.from(SettingActivity.this)
					.inflate(R.layout.alertdialog_clear_cache_view, null);
			final CheckBox checkBox = (CheckBox) alertdialog_view
					.findViewById(R.id.check);
			final CheckBox checkMusic = (CheckBox) alertdialog_view
					.findViewById(R.id.check_music);
			Button btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			Button btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);

			final TextView source = (TextView) alertdialog_view
					.findViewById(R.id.source);
			final TextView music = (TextView) alertdialog_view
					.findViewById(R.id.music);

			source.setText("(" + folderSourceStr + ")");
			music.setText("(" + folderMusicStr + ")");

			btnCancel_alertdialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			btnSubmit_alertdialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is deleted when the main label is empty or already shows the
					// no-cache string; the popup is still dismissed below.
					if (txtCacheSize.getText().length() > 0
							&& !txtCacheSize.getText().equals(
									getString(R.string.no_cache))) {
						// With both boxes checked, the temp, source and music folders are emptied
						// and the SourceItem table is cleared, so the label becomes the no-cache
						// string. With only the source box checked, the label then shows just the
						// music folder size, because temp is emptied too.
						if (checkBox.isChecked() && checkMusic.isChecked()) {
							// Runs before deleteFolderFile on the same folder; it moves each file
							// inside a subdirectory of SOURCE_DIR into that folder's parent and
							// deletes it there.
							deleteSouceTempFileBySuffix(Common.SOURCE_DIR);
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.SOURCE_DIR, false);
							Util.deleteFolderFile(Common.MUSIC_DIR, false);
							try {
								// Rows are deleted only when findAll returns at least one; a
								// DbException is printed and leaves the source label as it was.
								savedsourceItems = mDubbingShowApplication.finalDb
										.findAll(SourceItem.class);
								if (savedsourceItems.size() > 0) {
									mDubbingShowApplication.finalDb
											.deleteByWhere(SourceItem.class, "");
								}
								source.setText("(无缓存)");
							} catch (DbException e) {
								e.printStackTrace();
							}

							music.setText("(无缓存)");
							txtCacheSize.setText(getString(R.string.no_cache));
						} else if (checkBox.isChecked()) {
							deleteSouceTempFileBySuffix(Common.SOURCE_DIR);
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.SOURCE_DIR, false);

							try {
								savedsourceItems = mDubbingShowApplication.finalDb
										.findAll(SourceItem.class);
								if (savedsourceItems.size() > 0) {
									mDubbingShowApplication.finalDb
											.deleteByWhere(SourceItem.class, "");
								}
								source.setText("(无缓存)");
							} catch (DbException e) {
								e.printStackTrace();
							}

							txtCacheSize.setText(setFileSize(getFolderSize(folderMusic)));
						} else if (checkMusic.isChecked()) {
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.MUSIC_DIR, false);
							music.setText("(无缓存)");
							txtCacheSize.setText(setFileSize(getFolderSize(folderSource)));
						} else {
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							txtCacheSize.setText(setFileSize(getFolderSize(folderSource)
									+ getFolderSize(folderMusic)));
						}
					}
					alertdialog_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);

				}
			});

			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		((TextView) alertdialog_view.findViewById(R.id.source)).setText("(" + folderSourceStr + ")");
		((TextView) alertdialog_view.findViewById(R.id.music)).setText("(" + folderMusicStr + ")");

		// The popup fills the window and is shown at the bottom of the clicked view's window.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Type codes for refreshBinding; only UNBINDING changes anything there.
	 */
	private int UNBINDING = 1;
	private int BINDING = 2;
	/**
	 * Resets one row to its unbound text, color and icon; snstype values other than "sina" or
	 * "qzone" are ignored.
	 */
	public void refreshBinding(int type,String snstype) {
		if (type == UNBINDING) {
			if (snstype.equals("sina")) {
				txtSinaName.setText(R.string.unbinding);
				txtSinaName.setTextColor(getResources().getColor(
								R.color.setting_unbding));
				imgSinaLogo.setImageResource(R.drawable.setting_icon_sina_normal);
			}else if(snstype.equals("qzone")){
				txtQQName.setText(R.string.unbinding);
				txtQQName.setTextColor(getResources().getColor(
						R.color.setting_unbding));
				imgQQLogo.setImageResource(R.drawable.setting_icon_qq_normal);
			}
		}

	}

	/**
	 * onActivityResult also runs this again when the message settings screen returns OK while a
	 * user is logged in, so it must be safe to repeat.
	 */
	public void init() {
		if(mDubbingShowApplication.mUser == null){
			quitLogin.setVisibility(View.GONE);
		}
		folderTemp = new File(Common.TEMP_DIR);
		folderSource = new File(Common.SOURCE_DIR);
		folderMusic = new File(Common.MUSIC_DIR);
		// The total counts the temp, source and music folders; a missing folder counts as 0, and a
		// total of 0 prints the no-cache string. For example, 1 MB of temp plus 0.5 MB of source
		// gives 1572864 bytes, shown as "1.5M".
		txtCacheSize.setText(setFileSize(getFolderSize(folderTemp)
				+ getFolderSize(folderSource) + getFolderSize(folderMusic)));

		if(mDubbingShowApplication.mUser == null){
			quitLogin.setVisibility(View.GONE);
		}else{
			quitLogin.setVisibility(View.VISIBLE);
		}
		
		// A bound row shows the stored user name; an unbound row keeps whatever text the layout
		// gives it.
		if(mShare.isSnsBind("sina")){
			txtSinaName.setText(mShare.getSnsUser("sina"));
			txtSinaName.setTextColor(getResources().getColor(R.color.setting_text_color));
			imgSinaLogo.setImageResource(R.drawable.setting_icon_sina_binding);
		}
		if(mShare.isSnsBind("qzone")){
			String username = mShare.getSnsUser("qzone");
			txtQQName.setText(username);
			txtQQName.setTextColor(getResources()
					.getColor(R.color.setting_text_color));
			imgQQLogo.setImageResource(R.drawable.setting_icon_qq_binding);
		}
		// The small badge on this screen follows the app's mCanUpgrade flag.
		if(mDubbingShowApplication.mCanUpgrade) {
			img_news.setVisibility(View.VISIBLE);
		} else {
			img_news.setVisibility(View.GONE);
		}
	}

	/**
	 * Sums file lengths recursively. If listFiles returns null (missing path or not a directory),
	 * the loop throws and the catch returns 0 for that call only; a failure in a nested call
	 * zeroes just that subtree.
	 */
	private long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size += getFolderSize(fileList[i]);
				} else {
					size += fileList[i].length();
				}
			}
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}

	/**
	 * Sizes under 1 MB print in KB and larger ones in M, with at most two decimals and no trailing
	 * zeros from the "###.##" pattern. For example, 524288 bytes is 0.5 MB, so it takes the KB
	 * path and prints "512KB"; 3145728 prints "3M"; 0 or less prints the no-cache string.
	 */
	private String setFileSize(long filesize) {
		String result;
		if (filesize <= 0) {
			result = this.getResources().getString(R.string.no_cache);
		} else {
			DecimalFormat df = new DecimalFormat("###.##");
			float temp = (float) filesize / (1024 * 1024);
			if (temp < 1) {
				float tempkb = (float) filesize / 1024;
				result = df.format((new Float(tempkb)).doubleValue()) + "KB";
			} else {
				result = df.format((new Float(temp)).doubleValue()) + "M";

			}

		}
		return result;
	}

	/**
	 * Handles only entries one level down, inside subdirectories of the given folder; files
	 * directly in it are left to the folder deletion that follows. The rename target sits in the
	 * folder's parent and is named by the current time in milliseconds.
	 */
	private void deleteSouceTempFileBySuffix(String string) {
		File file = new File(string);
		if (file.exists()) {
			File[] dirs = file.listFiles();
			if (dirs.length > 0) {
				for (File f : dirs) {
					if (f.isDirectory()) {
						File[] tempfiles = f.listFiles();
						for (File tmp_file : tempfiles) {
							String tmpPath = file.getParent() + File.separator
									+ System.currentTimeMillis();
							File tmp = new File(tmpPath);
							// rename before deleting so the old path is released at once
							if (tmp_file.renameTo(tmp)) {
								tmp.delete();
							} else {
								tmp_file.delete();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Any result other than RESULT_OK, including a cancelled unbind, goes to super without
		// changing this screen.
		if (resultCode == RESULT_OK) {
			if(requestCode==Config.SETTING_UNBDING){
				// UnBindingActivity returns the account key in "type", which picks the row to
				// reset.
				String type = data.getStringExtra("type");
				refreshBinding(UNBINDING, type);
			}else if(requestCode == Config.SETTING_MSG){
				if(mDubbingShowApplication.mUser != null){
					init();
				}
			}else if(requestCode == 32973){
				// result of the SNS authorization screen
				mShare.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Runs on every call, whatever the request code or result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
