/*
 * Prepares the files for one dubbing source before the dubbing screen opens: a video, a subtitle
 * file and a background audio track kept under the source's folder in Common.SOURCE_DIR. onCreate
 * reads the launch bundle and checks what is already on disk and whether the network is up. From
 * that it either asks the server for the source details or goes straight to a short countdown.
 * Downloads run as a chain of video, then subtitle, then audio. Each is written to a ".temp" file
 * and renamed on success, and the on-screen percentage is split across the stages. The successful
 * paths end in goToDubbingNewActivity, which packs file paths, counts and cooperation data for the
 * activity chosen by returnSuitIntent, while a broadcast receiver keeps the headset flag current
 * and mDubbingShowApplication.currentSourceItem carries the source record between steps.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.ui.DubbingActivity;
import com.renlevia.dubbingshow.ui.DubbingNewActivity;
import com.renlevia.dubbingshow.ui.SourceBaseActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CostarCushionActivity extends SourceBaseActivity {

	/**
	 * Zip archive at Common.ZIP_DIR/<sourceid>.zip; processSourceFile unpacks it into the source
	 * folder and deletes it once the video exists.
	 */
	private File downloadSourceFile = null;
	private String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
	private int headsetState = 0;
	private ImageView back;
	/**
	 * Cleared by the back arrow and onBackPressed so that a countdown still running from
	 * isTimerDesc does not open the dubbing screen after the user has left.
	 */
	private boolean isClose = true;
	private RelativeLayout rlDownload;
	private ImageView img;
	private TextView txtContent;
	private TextView tvSeekbar;
	private Typeface typeFace;
	private String uploadVideoUrl;
	private DisplayMetrics metric;
	private int userid;
	private String sourceid;
	private String sourcetitle;
	private boolean hassource;
	private String update;
	private int dubbingtype;
	private int eventid;
	private int topicid;// 话题的id
	private String eventtitle;
	private String topictitle;// 话题题目
	private int ccode;
	private int coo_uid;// 这两个参数跟合作相关。关联邀请id和合作邀请的间接id。
	private long coo_id;// 这两个参数跟合作相关。关联邀请id和合作邀请的间接id。
	private int fid;// 素材从好友那里来
	private String cooid;// coo_id 的字符串形式，为 0 时为空
	private String from;// 来源。
	private int rolesid;
	private String roles;
	private String role;
	private String coo_uname;
	private String cooper;
	private boolean hasBg;
	private boolean isShake;
	/**
	 * Seeded by isBluetoothConnected, then updated by HeadSetPlugListenner; passed on to the
	 * dubbing screen as "isHeadsetOn".
	 */
	private boolean isHeadsetOn;// 是否连接耳机
	private SourceItem sourceInfo;
	private String sourceFrom;
	
    private String imgUrl ;
    private String videoTime ;
	
	/**
	 * Track counts come from the server or the database. In the local branches of onCreate and
	 * listLtem they are set to negative markers (-1, -2 or -3) instead, and are passed unchanged
	 * to the dubbing screen as "audiocount" and "srtcount".
	 */
	private int audioCount ;
	private int srtCount ;
	/**
	 * Expected local paths, rebuilt by initFile, listLtem and processSourceFile whenever srtId or
	 * audioId changes; the download callbacks test these fields to decide which file to fetch
	 * next.
	 */
	File vedioFile;
	File srtFile;
	File bgFile;

	private SourceDetailInfo sourceDetailInfo;

	private String videoUrl;
	private String audioUrl;
	private int type;
	private String timeUrl;
	private String title;
	private int gender;
	private String thumbImageurl;

	private int load = 0;// 0:素材全部下载完成。1:素材音配部分存在，没有下载完成。2：因为存储空间不够。素材只解压了video必须去下载srt，bg。3:
							// 以上全不存在。
	private boolean isFirstSrt= true ;
	private boolean isFirstBg= true ;

	private boolean isDelete = false ;
	
	
	private int len = 0;

	/**
	 * Order matters here: initData must read the bundle before the source folder and file paths
	 * are built, since both use sourceid; the receiver is registered last and unregistered in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys adjust the media stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		setContentView(R.layout.activity_cushion);
		// 检测耳机是否连接
		isBluetoothConnected() ;
		typeFace = Typeface.createFromAsset(getBaseContext().getAssets(),
				"newFont-Regular.ttf");
		initView();
		initData(savedInstanceState);
		
		// Creates the per-source folder so later downloads and renames have a target directory.
		File sourceSuit = new File(Common.SOURCE_DIR+"/"+ sourceid) ;
	    if(!sourceSuit.exists()){
	    	sourceSuit.mkdirs() ;
	    }
	    initFile();

		downloadSourceFile = new File(Common.ZIP_DIR + "/" + sourceid + ".zip");
		
		// Branches are tested top to bottom and the first match wins. A source shared by a friend
		// (fid != 0) asks the server whenever online, even with a cached video; offline it can
		// only continue if the video is cached.
		if (fid != 0) {
			// 从好友获取素材号
			load = 3;
			audioCount = -2;
			srtCount = -2;
			if (CommonUtils.isNetworkConnect(this)) {
				getSourceDetail();
			}else{
				if(vedioFile.exists() ){
					isTimerDesc() ;
				}else{
					Toast.makeText(this, "网络连接出错，请检查网络设置", Toast.LENGTH_SHORT).show();
					finish() ;
				}
			}
		} else if (vedioFile.exists() && "cooper".equals(cooper)) {// 合作已经有视频
			load = 3;
			srtCount = -2;
			audioCount = -2;
			if (CommonUtils.isNetworkConnect(this)) {
				getSourceDetail() ;
			}else{
				isTimerDesc() ;
			}
		} else if (!TextUtil.isEmpty(uploadVideoUrl)) {
		    isTimerDesc() ;
		} else if (Config.isOff && vedioFile.exists()) {// 已经有缓存的素材
			load = 0;
			Config.isOff = false ;
			if (CommonUtils.isNetworkConnect(this)) {
				getSourceDetail() ;
			}else{
				listLtem();
				isTimerDesc() ;
			}
		} else if (vedioFile.exists() && srtFile.exists() && bgFile.exists()) {
			isSelfbgfile();
			load = 1;
			srtCount = -1;
			audioCount = -1;
			if (CommonUtils.isNetworkConnect(this)) {
				// 防止合作者的素材是删除或重新的。
				getSourceDetail();
			}else{
				isTimerDesc() ;
			}
		} else if (vedioFile.exists()){
			load = 1;
			srtCount = -3;
			audioCount = -3;
			if (CommonUtils.isNetworkConnect(this)) {
				// 防止合作者的素材是删除或重新的。
				getSourceDetail();
			}else{
				isTimerDesc() ;
			}
		
		}else {
			load = 3;
			getSourceDetail();// 可以API获取video url ，和 srt url 地址，audio 的地址和包名。
		}
		// One filter covers wired plug, becoming-noisy and Bluetooth link events, all handled by
		// HeadSetPlugListenner.
		headSetPlugReceiver = new HeadSetPlugListenner();
		IntentFilter intentFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		//监听蓝牙耳机连接状态
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);  
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);  
		registerReceiver(headSetPlugReceiver, intentFilter);

	}

	/**
	 * Compares the headset profile state with 2, Android's connected state, and also requires the
	 * adapter to be on; a disconnected profile clears the flag. Connecting or disconnecting states
	 * leave isHeadsetOn unchanged, and a device without an adapter skips the check.
	 */
	private void isBluetoothConnected() {
			BluetoothAdapter mBluetoothAdapter2 = BluetoothAdapter.getDefaultAdapter();  
		    if (mBluetoothAdapter2 != null) {  
		        if ((2 == mBluetoothAdapter2.getProfileConnectionState(  
		                BluetoothHeadset.HEADSET)) && mBluetoothAdapter2.isEnabled()) {  
		        	isHeadsetOn = true;
		        } else if (mBluetoothAdapter2  
		                .getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED ) {  
		        	isHeadsetOn = false;
		        }  
		    }  
	}

	/**
	 * Reads the cached database row for this source, sets srtId, audioId and both counts, then
	 * rebuilds the three file paths from those ids. With no row it changes nothing.
	 */
	private void listLtem() {
		List<SourceItem> sourcelist = mDubbingShowApplication.finalDb
				.findAllByWhere(SourceItem.class, sourceIdWhere(sourceid));
		if (sourcelist.size() > 0) {
			SourceItem item = sourcelist.get(0);
			audioId = item.getBgmId();
			srtId = item.getSrtId();
			
			// Online the stored counts are used; offline a present id counts as 1. Either way a
			// missing subtitle id gives srtCount -2 and a missing audio id gives audioCount -1, so
			// an offline row with a subtitle id but no bgmId yields audioCount -1 and srtCount 1.
			if (CommonUtils.isNetworkConnect(CostarCushionActivity.this)) {
				if (TextUtil.isEmpty(srtId) || TextUtil.isEmpty(audioId)) {
					if (TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
						srtCount = -2;
						audioCount = item.getAudioCount();
					} else if (TextUtil.isEmpty(audioId) && !TextUtil.isEmpty(srtId)) {
						audioCount = -1;
						srtCount = item.getSrtCount();
					} else {
						audioCount = -1;
						srtCount = -2;
					}
				} else {
					audioCount = item.getAudioCount();
					srtCount = item.getSrtCount();
				}
			} else {
				if (TextUtil.isEmpty(srtId) || TextUtil.isEmpty(audioId)) {
					if (TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
						srtCount = -2;
						audioCount = 1;
					} else if (TextUtil.isEmpty(audioId)
							&& !TextUtil.isEmpty(srtId)) {
						audioCount = -1;
						srtCount = 1;
					} else {
						audioCount = -1;
						srtCount = -2;
					}
				} else {
					audioCount = 1;
					srtCount = 1;
				}
			}
			vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ sourceid + ".mp4");
			srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId
						+ ".srt");
			bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ audioId + ".mp3");
		}
	}

	/**
	 * Deletes leftover ".temp" files under Common.SOURCE_DIR from interrupted downloads, then
	 * builds <id>/<id>.mp4, <id>/<srtId>.srt and <id>/<audioId>.mp3. Before the server reply the
	 * ids are still null, so the names read "null.srt" and "null.mp3" until getSourceDetail sets
	 * them and calls this again.
	 */
	private void initFile() {
		FileUtil.deleteSouceTempFileBySuffix(".temp",Common.SOURCE_DIR) ;
		vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
				+ sourceid + ".mp4");
		srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId
				+ ".srt");
		bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId
				+ ".mp3");
		
		// Offline and opened from the detail screen: the ids are replaced by whole file names
		// found in the folder, so the paths below add no extension. "First" means first in the
		// order listFiles returns, which the file system decides.
		if (!CommonUtils.isNetworkAvailable(this)) {
			if (mDubbingShowApplication.startfrom == Config.START_FROM_DETAIL) {
				// 离线时取素材目录中找到的第一个字幕和背景音文件
				File file = new File(Common.SOURCE_DIR + "/" + sourceid);
				if (file.exists()) {
					File[] fileList = file.listFiles();
					if (fileList.length > 0) {
						for (int i = 0; i < fileList.length; i++) {
							
							if(fileList[i].getName().contains(".srt")&&isFirstSrt){
								srtId = fileList[i].getName();
								isFirstSrt = false ;
							}
							
							if(fileList[i].getName().contains(".mp3")&&isFirstBg){
								audioId = fileList[i].getName();
								isFirstBg =false ;
							}
						
						}
					}
				}
				srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ srtId);
				bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ audioId);
			}
		}

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		// Cancels this activity's pending requests, deletes partial ".temp" files and clears
		// isClose so a running countdown does not navigate on.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpClient.cancel(CostarCushionActivity.this,true) ;
				//删除temp文件
				FileUtil.deleteSouceTempFileBySuffix(".temp",Common.SOURCE_DIR) ;
				isClose = false;
				finish();
			}
		});

		rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
		img = (ImageView) findViewById(R.id.img);
		txtContent = (TextView) findViewById(R.id.text_content);

		tvSeekbar = (TextView) findViewById(R.id.tv_seekbar);

		// Each load starts the bar at 1% rather than 0.
		tvSeekbar.setText("1%");
		tvSeekbar.setTypeface(typeFace);

	}

		private String srtUrl;

		private String audioId;
		private String srtId;

     
	private void initData(Bundle b) {
		// A saved instance state takes priority over the launch intent's extras, so a recreated
		// activity keeps the same parameters.
		Bundle bundle = b == null ? getIntent().getExtras() : b;
		getPara(bundle);
	}

	private void getPara(Bundle bundle) {
		// Missing ints default to 0, except ccode, which defaults to -1.
		uploadVideoUrl = bundle.getString("uploadVideoUrl");
		sourceid = bundle.getString("sourceid");
		userid = bundle.getInt("userid", 0);
		sourcetitle = bundle.getString("sourcetitle");
		hassource = bundle.getBoolean("hassource", false);
		dubbingtype = bundle.getInt("dubbingtype", 0);
		sourceFrom = bundle.getString("source_from");

		roles = bundle.getString("roles");
		role = bundle.getString("role");
		coo_uname = bundle.getString("coo_uname");
		update = bundle.getString("update");
		eventid = bundle.getInt("eventid", 0);
		topicid = bundle.getInt("topicid", 0);
		ccode = bundle.getInt("ccode", -1);
		eventtitle = bundle.getString("eventtitle");
		topictitle = bundle.getString("topictitle");
		// 关联用户ID
		coo_uid = bundle.getInt("coo_uid");
		coo_id = bundle.getLong("coo_id", 0);
		// A zero coo_id becomes an empty string, so the request URL carries "coo_id=" with no
		// value.
		if (coo_id == 0) {
			cooid = "";
		} else {
			cooid = coo_id + "";
		}

		fid = bundle.getInt("fid", 0);// 朋友发布的素材
		from = bundle.getString("from");
		sourceInfo = (SourceItem) bundle.getSerializable("sourceInfo");

		cooper = bundle.getString("cooper");
		// For cooperation with rolesid 2 the role fields are read again without defaults; isShake
		// also re-reads dubbingtype.
		if ("cooper".equals(cooper)) {

			rolesid = bundle.getInt("rolesid");
			if (rolesid == 2) {
				dubbingtype = bundle.getInt("dubbingtype");
				roles = bundle.getString("roles");
				role = bundle.getString("role");
				coo_id = bundle.getLong("coo_id");
				coo_uname = bundle.getString("coo_uname");
				coo_uid = bundle.getInt("coo_uid");
				hasBg = bundle.getBoolean("hasbg");
			}

			isShake = bundle.getBoolean("isshake");
			if (isShake) {
				dubbingtype = bundle.getInt("dubbingtype");
			}
		}
		// The application's current source item supplies the thumbnail when it has a non-empty
		// url; otherwise the bundle's "thumbImageurl" is used.
		thumbImageurl = ((DubbingShowApplication) getApplication()).currentSourceItem == null ? null
				: ((DubbingShowApplication) getApplication()).currentSourceItem
						.getImageUrl();
		if (TextUtil.isEmpty(thumbImageurl)) {
			thumbImageurl = bundle.getString("thumbImageurl");
		}

	}

	/**
	 * Asks the server for the source details, copies urls and ids into fields, refreshes or
	 * prepares currentSourceItem, then continues according to load. Logged-in users send their
	 * token and uid; guests send an empty token and uid 0.
	 */
	private void getSourceDetail() {
		String url = HttpConfig.GET_SOURCEDETAIL + "&svid=" + sourceid;
		if (mDubbingShowApplication.mUser != null) {
			url = url
					+ "&svuid="
					+ userid
					+ "&fid="
					+ fid
					+ "&coo_id="
					+ cooid
					+ "&token="
					+ mDubbingShowApplication.mUser.getToken()
					+ "&uid="
					+ mDubbingShowApplication.mUser.getUserid();
		} else {
			url = url + "&svuid=" + userid + "&fid=" + fid + "&coo_id="
					+ cooid + "&token=" + "&uid=0";
		}
		// Key string passed to HttpClient.get beside the url: for sourceid "123", userid 5, fid 0
		// and no coo_id it is "123|5|0|".
		String md5str = sourceid + "|" + userid + "|" + fid + "|" + cooid;

		HttpClient.get(url, md5str, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// A reply with success false ends the activity after a toast, as does a
					// JSONException while reading it.
					if (response.getBoolean("success") == true) {
						sourceDetailInfo = Util
								.praseSourceDetailInfoResponse(response);
						audioCount = sourceDetailInfo.getAudio_count();
						srtCount = sourceDetailInfo.getSrt_count();
						srtId = sourceDetailInfo.getSrtid();
						audioId = sourceDetailInfo.getAudio_id();
						videoUrl = sourceDetailInfo.getVideo_url();
						srtUrl = sourceDetailInfo.getSrt_url();
						audioUrl = sourceDetailInfo.getAudio_url();
						type = sourceDetailInfo.getType();// 视屏截取类型
						timeUrl = sourceDetailInfo.getTime_url();// 截取视频的连接
						title = sourceDetailInfo.getTitle();
						gender = sourceDetailInfo.getGender();
						from = sourceDetailInfo.getFrom();	
						
						imgUrl = sourceDetailInfo.getImg_url();
						videoTime = sourceDetailInfo.getVideoTime() ;
						
						mDubbingShowApplication.uploadShareImg = sourceDetailInfo.getImg_url();
						
                        // Uses the stored row as the current item when one exists; otherwise keeps
                        // any item set by an earlier screen and only creates a new one if none is
                        // present.
                        List<SourceItem> sourcelist = mDubbingShowApplication.finalDb.findAllByWhere(SourceItem.class, sourceIdWhere(sourceid));
						
						if(sourcelist.size() > 0){
							SourceItem item = sourcelist.get(0) ;
							mDubbingShowApplication.currentSourceItem = item;
						}else{
							if (mDubbingShowApplication.currentSourceItem == null) {
								mDubbingShowApplication.currentSourceItem = new SourceItem();
							}
						}
						// Only the offline-cache path (load 0 with a stored row) writes to the
						// database here, and only counts, duration and type. Other cases fill the
						// in-memory item, which downViedeoUrl saves later if no row exists.
						if (sourcelist.size() > 0 && load == 0) {
							mDubbingShowApplication.currentSourceItem
									.setSrtCount(srtCount);
							
							mDubbingShowApplication.currentSourceItem.setVideoTime(videoTime);
							mDubbingShowApplication.currentSourceItem
									.setAudioCount(audioCount);
							mDubbingShowApplication.currentSourceItem
									.setSourcetype(0);
							mDubbingShowApplication.finalDb
									.update(mDubbingShowApplication.currentSourceItem);
						} else {
							mDubbingShowApplication.currentSourceItem
									.setSourceId(sourceid);
							mDubbingShowApplication.currentSourceItem
									.setVideoTime(videoTime);
							mDubbingShowApplication.currentSourceItem
							        .setImageUrl(imgUrl);
							mDubbingShowApplication.currentSourceItem
									.setSrtId(srtId);
							mDubbingShowApplication.currentSourceItem
									.setBgmId(audioId);
							mDubbingShowApplication.currentSourceItem
									.setSrtCount(srtCount);
							mDubbingShowApplication.currentSourceItem
									.setAudioCount(audioCount);
							mDubbingShowApplication.currentSourceItem.set_from(from);
							mDubbingShowApplication.currentSourceItem.setCatalog(gender);
							mDubbingShowApplication.currentSourceItem.setTitle(title);
							mDubbingShowApplication.currentSourceItem
									.setSourcetype(0);
						}
						// Rebuilds the file paths now that srtId and audioId hold the server's
						// values.
						initFile();
						// load 0: listLtem swaps in the stored ids; if the cached video is gone
						// but the server has a url, only a toast is shown and the screen stays.
						if(load == 0){
							listLtem() ;
							if(!vedioFile.exists()&&!TextUtil.isEmpty(videoUrl)){
								Toast.makeText(CostarCushionActivity.this,"该视频已不在离线。。。",Toast.LENGTH_LONG).show() ;
							}else{
								isTimerDesc() ;
							}
						}else if (load == 1){
							if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
								// 下载字幕被删除的
								downSrtUrl(srtUrl, srtFile);
							} else if (!TextUtil.isEmpty(audioUrl)&& !bgFile.exists()) {
								// 下载音频
								downAudioUrl(audioUrl, bgFile);
							} else {
								isSelfbgfile();
								isTimerDesc() ;
							}
							
						}else if(load == 2){
							processSourceFile();
						}else if(load == 3){
							if ("cooper".equals(cooper)) {
								if (vedioFile.exists()) {
									if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
										// 下载字幕
										downSrtUrl(srtUrl, srtFile);
									} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
										// 下载音频
										downAudioUrl(audioUrl, bgFile);
									} else {
										isTimerDesc() ;
									}
								} else {
									downViedeoUrl(videoUrl, vedioFile);
								}

							} else {
								if (vedioFile.exists()) {
									if (TextUtil.isEmpty(srtUrl) || srtFile.exists()) {
										if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
											// 下载音频
											downAudioUrl(audioUrl, bgFile);
										} else {
											isTimerDesc() ;
										}

									} else {
										// 下载字幕
										downSrtUrl(srtUrl, srtFile);
									}
								} else {
									downViedeoUrl(videoUrl, vedioFile);
								}
							}
							
						}
					} else {
						Toast.makeText(CostarCushionActivity.this,
								R.string.network_error, Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(CostarCushionActivity.this,
						R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Only for the cooperation accepter type: moves the partner's background track into
	 * Common.TEMP_DIR as <audioId>.mp3 and points bgFile at it. The source is the "selfbgfile"
	 * extra when given, else TEMP_DIR/<coo_uid>.mp3 when "hasbg" is set. A missing result or one
	 * under 10000 bytes falls back to TEMP_DIR/<sourceid>/1x.mp3.
	 */
	private void isSelfbgfile() {
		String selfbgfile = getIntent().getStringExtra("selfbgfile");
		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
			if (!TextUtil.isEmpty(selfbgfile)) {
				bgFile = new File(selfbgfile);
				File rename = new File(Common.TEMP_DIR + "/" + audioId + ".mp3");
				bgFile.renameTo(rename) ;
				bgFile = rename ;
			} else {
				if (getIntent().getBooleanExtra("hasbg", false)) {
					bgFile = new File(Common.TEMP_DIR + "/"
							+ getIntent().getIntExtra("coo_uid", 0) + ".mp3");
					File rename = new File(Common.TEMP_DIR + "/" + audioId
							+ ".mp3");
					bgFile.renameTo(rename) ;
					bgFile = rename ;
				}
			}
			if(!bgFile.exists()||bgFile.length()<10000){
				bgFile = new File(Common.TEMP_DIR+"/"+sourceid+"/1x.mp3");
			}
		}
	}

	/**
	 * Downloads into "<path>.temp" and renames to vedioFile on success, so a partial file never
	 * takes the final name; success chains to the subtitle or audio download, or straight to the
	 * dubbing screen.
	 */
	private void downViedeoUrl(final String videoUrl, final File vedioFile) {
		final String tempPath = vedioFile.getAbsolutePath()+".temp" ;
		final File tempFile = new File(tempPath) ;
		
		HttpClient.getVedioFile(CostarCushionActivity.this, videoUrl,
				new FileAsyncHttpResponseHandler(tempFile) {

					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, File file) {
						// Each failure drops the current item and ends the activity; an
						// IOException reporting a full device also shows a dialog whose button
						// calls finish.
						mDubbingShowApplication.currentSourceItem = null;
						if (throwable instanceof IOException
								&& throwable.getCause() != null) {
							if (throwable.getMessage().contains(
									"No space left on device")) {
								DialogUtil
										.showMyDialog2(
												CostarCushionActivity.this,
												"",
												"您的存储空间已满，无法下载素材，请先清理出空间再重试",
												"确定",
												new OnConfirmListener() {
													@Override
													public void onClick() {
														DialogUtil.dismiss();
														finish();
													}

												});
								
							}
						}
						MobclickAgent.onEvent(CostarCushionActivity.this,"uploadfail_msg", "downViedeoUrl msg:"+throwable.getMessage());
						if(!isDelete){
							Toast.makeText(CostarCushionActivity.this, "素材下载失败，请确认有足够的存储空间和打开网络",
							        Toast.LENGTH_LONG).show();
						}
						finish();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File file) {
						// Skips the work if the activity is already closing, e.g. after back was
						// pressed during the download.
						if (!isFinishing()) {
							file.renameTo(vedioFile) ;
							if (mDubbingShowApplication.currentSourceItem == null) {
								mDubbingShowApplication.currentSourceItem = new SourceItem();
							}
							if (vedioFile != null && vedioFile.exists()
									&& vedioFile.length() != 0) {
								// The item is saved only when no row with its source id exists; a
								// SQLiteException during the lookup leaves the count at 0, so the
								// save is still attempted. The save runs right after the next
								// download is queued, not after it completes.
								int sourceisDbexist = 0;
								try {
									sourceisDbexist = mDubbingShowApplication.finalDb
											.findAllByWhere(
													SourceItem.class,
													sourceIdWhere(mDubbingShowApplication.currentSourceItem
																	.getSourceId())).size();
									if (!TextUtil.isEmpty(srtUrl)
											&& !srtFile.exists()) {
										downSrtUrl(srtUrl, srtFile);
									} else if (!TextUtil.isEmpty(audioUrl)
											&& !bgFile.exists()) {
										// This branch only runs when the subtitle exists or has no
										// url. The audio goes through a temp file and is renamed
										// to bgFile on success.
										downAudioUrl(audioUrl, bgFile);
									} else {
										isSelfbgfile();
										goToDubbingNewActivity();
									}

								} catch (SQLiteException e) {
									e.printStackTrace();
								}
								if (sourceisDbexist == 0) {
									mDubbingShowApplication.finalDb
											.save(mDubbingShowApplication.currentSourceItem);
									mDubbingShowApplication.refreshSourceItemList();
								}
							} else {
								// An empty or missing file after the rename counts as failure and
								// returns RESULT_CANCELED.
								Toast.makeText(CostarCushionActivity.this,
										R.string.network_error,
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
								finish();
							}
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						if (totalSize <= 0) {
							return;
						}
						// The video stage fills 0–80% of the bar: all bytes gives 100 / 1.25 = 80,
						// half gives 40. A value of 0 is not shown, so the bar keeps its previous
						// text.
						int count = (int) (bytesWritten * 100 / totalSize / 1.25);
						if(count!=0){
							tvSeekbar.setText(count + "%");
							tvSeekbar.setTypeface(typeFace);
						}
					}
				});

	}

	/**
	 * Same temp-file pattern as the video; on success the audio download or the countdown follows.
	 */
	private void downSrtUrl(String srtUrl, final File srtFile) {
		// 下载字幕文稿，先写入".temp"文件，成功后改名
		HttpClient.getVedioFile(CostarCushionActivity.this, srtUrl,
				new FileAsyncHttpResponseHandler(new File(srtFile.getAbsolutePath() + ".temp")) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, File file) {
						// Failure mirrors the video download: drop the current item, dialog on a
						// full device, toast, finish.
						mDubbingShowApplication.currentSourceItem = null;
						if (throwable instanceof IOException
								&& throwable.getCause() != null) {
							if (throwable.getMessage().contains(
									"No space left on device")) {
								DialogUtil
										.showMyDialog2(
												CostarCushionActivity.this,
												"",
												"您的存储空间已满，无法下载素材，请先清理出空间再重试",
												"确定",
												new OnConfirmListener() {
													@Override
													public void onClick() {
														DialogUtil.dismiss();
														finish();
													}

												});
							}
						}
						if(!isDelete){
							Toast.makeText(CostarCushionActivity.this, "素材下载失败，请确认有足够的存储空间和打开网络",
						        Toast.LENGTH_LONG).show();
						}
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File file) {
						// After the rename the local variable points at srtFile, so the checks
						// below look at the final path.
						file.renameTo(srtFile);
						file = srtFile;
						if (mDubbingShowApplication.currentSourceItem == null) {
							mDubbingShowApplication.currentSourceItem = new SourceItem();
						}
						if (file != null && file.exists()
								&& file.length() != 0) {
							// With an audio url, a missing track is fetched next and an existing
							// one leads to the countdown. With no audio url the dubbing screen
							// opens at once, without the countdown.
							if (!TextUtil.isEmpty(audioUrl)) {
								if (!bgFile.exists()) {
									downAudioUrl(audioUrl, bgFile);
								} else {
									isSelfbgfile();
									isTimerDesc();
								}

							} else {
								isSelfbgfile();
								goToDubbingNewActivity();
							}
						} else {
							Toast.makeText(CostarCushionActivity.this,
									R.string.network_error, Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent();
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						if (totalSize <= 0) {
							return;
						}
						// The subtitle stage maps onto 80–85%: all bytes gives 100 / 20 + 80 = 85,
						// half gives 82.
						int count = (int) ((bytesWritten * 100 / totalSize / 20) + 80);
						tvSeekbar.setText(count + "%");
						tvSeekbar.setTypeface(typeFace);
					}
				});
	}
	
	/**
	 * Downloads the background audio through "<path>.temp"; it is the last download in the chain,
	 * so success opens the dubbing screen.
	 */
	private void downAudioUrl(String downUrl,final File bgFile) {
		final String tempPath = bgFile.getAbsolutePath()+".temp" ;
		final File tempFile = new File(tempPath) ;
		
		HttpClient.getVedioFile(CostarCushionActivity.this, downUrl,
				new FileAsyncHttpResponseHandler(tempFile) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, File file) {
						// Unlike the other downloads, a failure here keeps currentSourceItem,
						// creating one if null, before finishing.
						if (mDubbingShowApplication.currentSourceItem == null) {
							mDubbingShowApplication.currentSourceItem = new SourceItem();
						}
						if (throwable instanceof IOException
								&& throwable.getCause() != null) {
							if (throwable.getMessage().contains(
									"No space left on device")) {
								DialogUtil
										.showMyDialog2(
												CostarCushionActivity.this,
												"",
												"您的存储空间已满，无法下载素材，请先清理出空间再重试",
												"确定",
												new OnConfirmListener() {
													@Override
													public void onClick() {
														DialogUtil.dismiss();
														finish();
													}

												});
							}

						}
						
						if(!isDelete){
							Toast.makeText(CostarCushionActivity.this, "素材下载失败，请确认有足够的存储空间和打开网络",
					        Toast.LENGTH_LONG).show();
						}
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File file) {
						if (!isFinishing()) {
							// Renames into the activity's bgFile field rather than the parameter;
							// every caller passes that field, so both name the same path.
							file.renameTo(CostarCushionActivity.this.bgFile) ;
							if (mDubbingShowApplication.currentSourceItem == null) {
								mDubbingShowApplication.currentSourceItem = new SourceItem();
							}
							if (CostarCushionActivity.this.bgFile != null && CostarCushionActivity.this.bgFile.exists()
									&& CostarCushionActivity.this.bgFile.length() != 0) {
								// isSelfbgfile may swap bgFile for the partner's track before the
								// screen opens.
								isSelfbgfile() ;
								goToDubbingNewActivity();
							} else {
								Toast.makeText(CostarCushionActivity.this,
										R.string.download_source_fail,
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
								finish();
							}
						}
					}

					
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						if (totalSize <= 0) {
							return;
						}
						int progress;
						// With load 2 the audio stage spans 5–98%: 99 / 1.06 + 5 ≈ 98.4, cut to
						// 98. Otherwise it spans 85–99%: 99 / 6.7 + 85 ≈ 99.8, cut to 99. The last
						// value is also kept in the progress field.
						if (load == 2) {
							progress = (int) ((bytesWritten * 99 / totalSize / 1.06 +5));
						}else{
							progress = (int) ((bytesWritten * 99 / totalSize / 6.7 +85));
						}
						tvSeekbar.setText(progress + "%");
						tvSeekbar.setTypeface(typeFace);
						CostarCushionActivity.this.progress = progress;
					}
				});
	}
	
	private int progress ;
	
	
    /**
     * Runs a 2-second countdown that moves the bar from 0 toward 100, then opens the dubbing
     * screen unless isClose was cleared by leaving.
     */
    public void isTimerDesc() {
	     
	    CountDownTimer timer = new CountDownTimer(2000, 80) {

			@Override
			public void onTick(long millisUntilFinished) {
			    // Each 80 ms tick adds 4%: with 2000 ms left, 2000 / 80 = 25 gives 0%; with 1000
			    // ms left, 12 gives 52%; the last tick near 80 ms shows 96%.
			    long progress = 100 - (millisUntilFinished / 80)*4;
				tvSeekbar.setText(progress + "%");
			}

			@Override
			public void onFinish() {
				if (isClose) {
					// Clears the offline flag again so it does not carry into the next launch.
					Config.isOff = false ;
					goToDubbingNewActivity();
				}
			}

		};
		timer.start();
	}
	
	/**
	 * Builds the bundle for the dubbing screen and starts it. The cooperation branch and the plain
	 * branch send different key sets, and finish1 runs at the end unless a check returned early.
	 */
	private void goToDubbingNewActivity() {
		tvSeekbar.setText("100%");
		// Cooperation with a source item: only rolesid 2 continues; otherwise a toast asks for a
		// multi-role source and the activity stays open.
		if (sourceInfo != null && "cooper".equals(cooper)) {
			if ("cooper".equals(cooper)) {
				Intent intent = returnSuitIntent();
				Bundle bundle = new Bundle();
				bundle.putString("sourceid", sourceid);
				bundle.putString("usedsrtid", srtId);
				bundle.putString("sourcetitle", sourcetitle);
				bundle.putBoolean("hassource", hassource);
				bundle.putString("source_from", sourceFrom);
				bundle.putInt("audiocount", audioCount);
				bundle.putString("usedaudioId", audioId);
				bundle.putInt("srtcount", srtCount);
				bundle.putString("vedioFile", vedioFile.getAbsolutePath());
				bundle.putString("srtFile", srtFile.getAbsolutePath());
				bundle.putString("bgFile", bgFile.getAbsolutePath());
				bundle.putBoolean("isHeadsetOn", isHeadsetOn);

				if (rolesid != 2) {
					Toast.makeText(this, R.string.need_mulroles_source,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
					bundle.putInt("coo_uid", coo_uid);
					bundle.putLong("coo_id", coo_id);
					bundle.putString("role", role);
					bundle.putString("coo_uname", coo_uname);
					bundle.putString("roles", roles);
					bundle.putBoolean("hasbg", hasBg);
					// An accepter without a local TEMP_DIR/<coo_id>.mp3 needs camera permission;
					// without it a dialog lets the user leave, and the dubbing screen is not
					// opened.
					if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
						File filemp3 = new File(Common.TEMP_DIR + "/" + coo_id
								+ ".mp3");
						if (!filemp3.exists()
								&& !CameraContainer.HasCameraPermission()) {
							DialogUtil.showMyDialog2(this, "提醒",
									getString(R.string.open_camera_permission),
									"知道了", new OnConfirmListener() {
										@Override
										public void onClick() {
											DialogUtil.dismiss();
											HttpClient.cancel(
													CostarCushionActivity.this,true);
											// 删除temp文件
											FileUtil.deleteSouceTempFileBySuffix(
													".temp",
													Common.SOURCE_DIR);
											isClose = false;
											finish();
										}
									});
							return;
						}

					}

					// A shake cooperation overrides the accepter type just put in the bundle.
					if (isShake) {
						bundle.putInt("dubbingtype",
								Config.DUBBING_TYPE_CD_SHAKE);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}

			} else {
				returnSuitIntent();
			}
		} else {
			// Plain path: an uploaded video is first copied into vedioFile; a failed copy deletes
			// the partial file and ends with RESULT_CANCELED.
			Intent intent = returnSuitIntent();
			Bundle bundle = new Bundle();
			if (!TextUtil.isEmpty(uploadVideoUrl)) {
				// Reports the after-upload event to both analytics services.
				MobclickAgent.onEvent(this, "dubbing1", "素材上传后");
				Properties prop = new Properties();
				prop.setProperty("name", "素材上传后");
				StatService.trackCustomKVEvent(this, "dubbing1", prop);
				
				if (copyFile(uploadVideoUrl,vedioFile.getAbsolutePath()) != 0) {
					vedioFile.delete();
					Toast.makeText(this, R.string.download_source_fail,
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED, new Intent());
					finish();
					return;
				}
				bundle.putString("vedioFile", vedioFile.getAbsolutePath());
				
				bundle.putString("uploadtodubbing", "uploadtodubbing");
				bundle.putString("sourcetitle",
						getIntent().getStringExtra("sourcetitle"));

				// Uploaded videos have no subtitle or audio, so the item is saved with empty ids
				// and zero counts.
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				mDubbingShowApplication.currentSourceItem.set_from(getIntent()
						.getStringExtra("from"));
				mDubbingShowApplication.currentSourceItem.setImageUrl("");
				mDubbingShowApplication.currentSourceItem.setVideoTime("");
				mDubbingShowApplication.currentSourceItem
						.setSourceId(getIntent().getStringExtra("sourceid"));

				mDubbingShowApplication.currentSourceItem
						.setTitle(getIntent().getStringExtra("sourcetitle"));

				mDubbingShowApplication.currentSourceItem.setSrtId("");

				mDubbingShowApplication.currentSourceItem.setBgmId("");
				mDubbingShowApplication.currentSourceItem.setSrtCount(0);
				mDubbingShowApplication.currentSourceItem.setAudioCount(0);
				mDubbingShowApplication.finalDb
						.save(mDubbingShowApplication.currentSourceItem);
				mDubbingShowApplication.refreshSourceItemList();
			} else {
				bundle.putString("vedioFile", vedioFile.getAbsolutePath());
				if(sourceDetailInfo != null){
					bundle.putString("sourcetitle", sourceDetailInfo.getTitle());
				}
			}

			bundle.putString("source_from", sourceFrom);
			bundle.putString("srtFile", srtFile.getAbsolutePath());
			bundle.putString("bgFile", bgFile.getAbsolutePath());

			bundle.putInt("audiocount", audioCount);
			bundle.putInt("srtcount", srtCount);

			bundle.putString("sourceid", sourceid);
			bundle.putString("usedsrtid", srtId);
			bundle.putString("usedaudioId", audioId);
			bundle.putBoolean("isHeadsetOn", isHeadsetOn);
			// hassource is always true on this path, whatever the launch bundle said.
			bundle.putBoolean("hassource", true);
			bundle.putInt("dubbingtype", dubbingtype);
			// Event data is sent only when both a title and a non-zero id are present.
			if (eventtitle != null && eventid != 0) {
				bundle.putInt("eventid", eventid);
				bundle.putString("eventtitle", eventtitle);
			}
			bundle.putInt("ccode", ccode);
			bundle.putInt("topicid", topicid);
			bundle.putString("topictitle", topictitle);
			// Cooperation fields are added only for a non-zero coo_id.
			if (coo_id != 0) {
				bundle.putInt("coo_uid", coo_uid);
				bundle.putLong("coo_id", coo_id);
				bundle.putString("role", role);
				bundle.putString("coo_uname", coo_uname);
				bundle.putString("roles", roles);
				bundle.putBoolean("hasbg", hasBg);
			}
			
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		finish1();
	}

	/**
	 * An accepter whose partner video TEMP_DIR/<coo_id>.mp4 exists gets DubbingActivity. Otherwise
	 * a stored "DubbingMode" of 2 selects DubbingNewActivity, and any other value, including the
	 * default 1, selects DubbingActivity.
	 */
	private Intent returnSuitIntent() {
		Intent intent;
		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER
				&& checkIsLivingCoopera()) {
			intent = new Intent(this, DubbingActivity.class);
		} else {
			if(AppSdk.getInstance().getDataKeeper().getInt("DubbingMode", 1) == 2){
				intent = new Intent(this, DubbingNewActivity.class);
			}else{
				intent = new Intent(this,DubbingActivity.class);
			}
		}
		return intent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver is only created at the end of onCreate.
		if (headSetPlugReceiver != null) {
			unregisterReceiver(headSetPlugReceiver);
		}
	}

	/**
	 * Unpacks the cached zip into the source folder and removes the archive once the video exists.
	 * Online, the subtitle is downloaded whenever it has a url, even if present, then the audio if
	 * missing. Offline, the unpacked video alone is enough to start the countdown. An IOException
	 * ends with RESULT_CANCELED.
	 */
	private void processSourceFile() {
		if (CommonUtils.isNetworkConnect(this)) {
			try {
				ZipUtil.upOldZipFile(downloadSourceFile, Common.SOURCE_DIR,
						String.valueOf(sourceid));
				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ sourceid + ".mp4");
				
				if (vedioFile.exists() && downloadSourceFile.exists()) {
					downloadSourceFile.delete();
				}
				if (!TextUtil.isEmpty(srtUrl)) {
					downSrtUrl(srtUrl, srtFile);
				} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
					downAudioUrl(audioUrl, bgFile);
				} else {
					isTimerDesc();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "您的存储空间已满，素材解压失败，请先清理出空间再重试", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent() ;
				setResult(RESULT_CANCELED, intent) ;
				finish();
			}
		} else {
			try {
				ZipUtil.upOldZipFile(downloadSourceFile, Common.SOURCE_DIR,
						String.valueOf(sourceid));
				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/"
						+ sourceid + ".mp4");
				if (vedioFile.exists()) {
					if (downloadSourceFile.exists()) {
						downloadSourceFile.delete();
					}
					isTimerDesc();
				}else{
					Toast.makeText(this, "您的存储空间已满，素材解压失败，请先清理出空间再重试", Toast.LENGTH_SHORT).show();
					Log.d("dubbingshow.unzip","no file") ;
					Intent intent = new Intent() ;
					setResult(RESULT_CANCELED, intent) ;
					finish();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "您的存储空间已满，素材解压失败，请先清理出空间再重试", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent() ;
				setResult(RESULT_CANCELED, intent) ;
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels this activity's pending requests and clears isClose so the countdown does not
		// open the next screen; download callbacks check isFinishing instead.
		HttpClient.cancel(this,true);
		isClose = false;
		finish();
	}

	/**
	 * Keeps isHeadsetOn in step with headset events. Any Bluetooth device link counts. A wired
	 * plug event changes the flag only for a state extra of 0 or 1, and becoming-noisy changes
	 * nothing.
	 */
	class HeadSetPlugListenner extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			BluetoothDevice extra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			
			if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){ 
				isHeadsetOn = true;
				return;
		    }	
		    else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
		    	isHeadsetOn = false;
		    	return;
		    }
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {

				if (intent.hasExtra("state")) {
					// 2 is only the fallback when reading the extra; it matches neither branch, so
					// the flag stays as it was.
					if (intent.getIntExtra("state", 2) == 0) {
						isHeadsetOn = false;
						return;
					} else if (intent.getIntExtra("state", 2) == 1) {
						isHeadsetOn = true;
						return;
					}
				}

			} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {

			
			}
		}

	}

	private BroadcastReceiver headSetPlugReceiver;

	/**
	 * Copies oldPath to newPath in 1 KB chunks and returns 0 on success or -1 on any exception.
	 * The finally block closes whichever streams were opened, so a failure part way does not leave
	 * them open.
	 */
	public int copyFile(String oldPath,String newPath) {
		InputStream inputStream = null;
		OutputStream fileOutputStream = null;
		try { 
		int i = 0;
			inputStream = new FileInputStream(oldPath); 
			fileOutputStream = new FileOutputStream(newPath); 
			byte[] buffer = new byte[1024]; 
			while ((i = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, i); 
			}
			inputStream.close(); 
			fileOutputStream.close(); 
			return 0; 
		} catch (Exception e) {
			e.printStackTrace();
			return -1; 
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Quotes and escapes the id with DatabaseUtils.sqlEscapeString, so id 12'3 becomes
	 * sourceId='12''3'; a null id becomes the literal 'null'.
	 */
	private static String sourceIdWhere(String id) {
		return "sourceId=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
	}

	/**
	 * True when the partner's video TEMP_DIR/<coo_id>.mp4 is on disk; returnSuitIntent uses it to
	 * pick the screen.
	 */
	private boolean checkIsLivingCoopera() {
		File filemp4 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp4");
		return filemp4.exists();
	}
	
}
