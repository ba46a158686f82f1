/*
 * Drives the flow for accepting a cooperation. When there is no partner recording, downloadCdAudio
 * opens the dubbing screen at once. Otherwise it shows a full-screen progress popup, downloads the
 * partner's mp3 or mp4 into the temp directory and opens CushionActivity once the file arrives.
 * The popup and its progress label are built once and reused; tapping the popup calls
 * cancelDubbing, which cancels the HTTP work and closes it. Both startDubbingActivity overloads
 * set application state and pack the cooperation details into Intent extras. The SourceItem
 * overload also maps the role to its short name through getSimpleRole and accepts only sources
 * with exactly two roles.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartCooperaWindow {
	/**
	 * Root view of the progress popup, inflated on first use in showDownloadDialogWindow; tapping
	 * it cancels the download through cancelDubbing.
	 */
	View download_cdaudio;
	/**
	 * Created once and then reused; it stays null until the first download with a non-empty URL,
	 * which is why cancelDubbing and the download callbacks check it for null.
	 */
	public PopupWindow download_cdaudio_popupWindow;
	/**
	 * Percentage label inside the popup, reset to 0% on each show and updated from onProgress.
	 */
	private TextView download_process;
	private DubbingShowApplication mDubbingShowApplication;
	private Context mContext;
	/**
	 * When true, the first startDubbingActivity overload adds the square source_from extra; no
	 * other code here reads it.
	 */
	private boolean from_square = false;
	
	public StartCooperaWindow(Context mContext,
			DubbingShowApplication mDubbingShowApplication,boolean from_square) {
		super();
		this.mContext = mContext;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.from_square = from_square;
	}

	/**
	 * Returns true only when the popup was showing. In that case it asks HttpClient to cancel
	 * requests for mContext and dismisses the popup; otherwise it does nothing and returns false.
	 */
	public boolean cancelDubbing(){
		boolean cancel_complete = false;
		if(download_cdaudio_popupWindow!=null&&download_cdaudio_popupWindow.isShowing()){
			HttpClient.cancel(mContext, true);
			download_cdaudio_popupWindow.dismiss();
			cancel_complete = true;
		}
		return cancel_complete;
	}
	
	/**
	 * @param sourceid 视频id
	 * @param sourceuserid  作者
	 * @param coo_type 合作声音类型（0为音频配音，1为视频配音）         
	 * @param audio_url 对方录制的mp4/mp3链接
	 * @param lauuserid 发起合作人uid
	 * @param coo_id 合作声音id
	 * @param rec_role 发起合作人的角色
	 * @param lauusername  发起合作人的昵称
	 * @param view 基于界面
	 */
	public void downloadCdAudio(final String sourceid,final int sourceuserid,final int coo_type,
			String audio_url,final int lauuserid,final String lauusername,final String rec_role,
			final long coo_id,final View view,final String bgm_para,final int audio_type,final int fid,
			final String lauUserHead,final int taskId){
		// Without a partner recording there is nothing to download, so the dubbing screen opens at
		// once with hasbg false and an empty cooperaPath.
		if(TextUtil.isEmpty(audio_url)){
			startDubbingActivity(sourceid, sourceuserid, lauuserid, lauusername, rec_role, coo_id,
					false, bgm_para, audio_type, "", fid,coo_type,lauUserHead,taskId);
		}else{
			showDownloadDialogWindow(view, new OnClickListener() {
				@Override
				public synchronized void onClick(View v) {
					HttpClient.cancel(mContext, true);
					download_cdaudio_popupWindow.dismiss();
				}
			});
			// Type 0 is saved as mp3 and any other type as mp4; for example, coo_id 42 with
			// coo_type 0 gives 42.mp3 under Common.TEMP_DIR.
			String fileName = coo_id+ ((coo_type==0)?".mp3":".mp4");
			File newFile = new File(Common.TEMP_DIR + "/" + fileName);
			// A file left from an earlier download of the same cooperation is removed first, so
			// the handler writes a fresh copy.
			if(newFile.exists()){
				newFile.delete();
			}
			HttpClient.getFile(mContext, audio_url, "",null, new FileAsyncHttpResponseHandler(newFile) {
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, File file) {
					// A 404 gets its own long toast and every other failure shows the generic
					// network message; both cases then record the same analytics event and close
					// the popup.
					if(statusCode == 404){
						Toast.makeText(mContext, "\u5bf9\u65b9\u5df2\u5220\u9664\u5408\u4f5c", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext,R.string.network_not_good, Toast.LENGTH_SHORT).show();
					}
					MobclickAgent.onEvent(mContext, "Square_download_failure", "\u5408\u4f5c\u5e7f\u573a\u4e0b\u8f7d\u89c6\u9891\u5931\u8d25");
					if(download_cdaudio_popupWindow!=null){
						download_cdaudio_popupWindow.dismiss();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,File file) {
					try {
						// Opens the dubbing screen only while the popup exists, passing hasbg true
						// and the downloaded file's absolute path.
						if(download_cdaudio_popupWindow!=null){
							download_cdaudio_popupWindow.dismiss();
							startDubbingActivity(sourceid, sourceuserid, lauuserid, lauusername, rec_role, coo_id, 
									true, bgm_para, audio_type, file.getAbsolutePath(), fid,coo_type,lauUserHead,taskId);
						}
					} catch (Exception e) {
						// If dismissing or launching throws, the event is recorded and the screen
						// is opened again without the downloaded audio.
						MobclickAgent.onEvent(mContext, "Square_download_failure", "\u5408\u4f5c\u5e7f\u573a\u4e0b\u8f7d\u89c6\u9891\u5931\u8d25");
						startDubbingActivity(sourceid, sourceuserid, lauuserid, lauusername, rec_role, coo_id, 
								false, bgm_para, audio_type, "", fid,coo_type,lauUserHead,taskId);
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// An unknown or empty length would make the percentage meaningless or divide
					// by zero, so progress is shown only when totalSize is positive.
					if (totalSize <= 0) {
						return;
					}
					// The whole percent is computed in long arithmetic before conversion; for
					// example, 512 of 2048 bytes gives 25.
					int process = new Float(bytesWritten * 100 / totalSize).intValue();
					download_process.setText(process + "%");
				}
				
			});
		}
	}
	
	private void showDownloadDialogWindow(View view,OnClickListener cancel_click) {
		// Builds the popup and its views only on the first call; later calls reuse them.
		if(download_cdaudio_popupWindow == null){
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			download_cdaudio = inflater.inflate(R.layout.download_cdaudio, null);
			download_cdaudio.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelDubbing();
				}
			});
			download_process = (TextView)download_cdaudio.findViewById(R.id.download_process);	//下载进度
			download_cdaudio_popupWindow = new PopupWindow(download_cdaudio, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
		// Each show starts from 0% because the label keeps the last value from the previous
		// download.
		download_process.setText("0%");
		// The popup is not focusable and ignores outside touches, so it reacts only to taps on its
		// own content, and those cancel the download.
		download_cdaudio_popupWindow.setFocusable(false);
		download_cdaudio_popupWindow.setOutsideTouchable(false);
		// The popup is centered on the window that holds view, and its MATCH_PARENT size makes it
		// fill that window.
		download_cdaudio_popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 跳转到配音界面
	 * bgm_para:背景音音铃声连接
	 * audio_type:0：对口型  1：对声音
	 * cooperaPath:对声音合作时，对方的视频地址
	 * fid 对声音合作时，对方的视频录制id
	 */
	public void startDubbingActivity(String serid,int sourceuserid,int lauuserid,String lauusername,
			String rec_role,long coo_id, boolean hasbg,String bgm_para,int audio_type,String cooperaPath,int fid,
			int coo_type,String lauUserHead,int taskId){
		// Marks the launch origin on the application object before CushionActivity starts.
		mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
		Intent intent = new Intent(mContext, CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceid",serid);
		bundle.putInt("sourceuserid", sourceuserid);
		// This overload always launches the accepting side of a cooperation, with rolesid fixed at
		// 2.
		bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
		bundle.putInt("coo_uid", lauuserid);
		bundle.putInt("taskId", taskId);
		bundle.putLong("coo_id", coo_id);
		bundle.putString("role", rec_role);
		bundle.putString("coo_uname", lauusername);
		bundle.putBoolean("hasbg", hasbg);	
		bundle.putInt("rolesid", 2);
		bundle.putString("bgmPara", bgm_para);
		bundle.putInt("fid", fid);
		// The partner's recording path is passed only for audio_type 1; for other types
		// cooperaPath is dropped.
		if(audio_type==1){
			bundle.putString("cooperaPath", cooperaPath);
		}
		if(from_square){
			bundle.putString("source_from", Config.COOPERA_FROM_SQUARE);
		}
		bundle.putInt("cooType", coo_type);	
		bundle.putString("lauUserHead", lauUserHead);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	public void startDubbingActivity(final SourceItem sourceItem,
			int lauuserid,String lauusername,String rec_role,long coo_id,boolean hasbg,boolean isShake){
		// Runs before isHasDownload is read for the hassource extra below.
		Util.checkSourceDownload(mDubbingShowApplication.savedsourceItems, sourceItem);
		mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
		// The application keeps the chosen source and its image URL, and this happens even when
		// the role check below rejects the source.
		mDubbingShowApplication.currentSourceItem = sourceItem;
		mDubbingShowApplication.uploadShareImg = sourceItem.getImageUrl();
		// rec_role is replaced by its short name when the roles JSON has one; see getSimpleRole.
		String rec_name_role = getSimpleRole(sourceItem.getRoles(), rec_role);
		Intent intent = new Intent(mContext, CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sourceInfo", sourceItem);
		bundle.putString("sourceid",sourceItem.getSourceId());
		bundle.putString("sourcetitle",sourceItem.getTitle());
		bundle.putBoolean("hassource",sourceItem.isHasDownload());
		bundle.putString("cooper", "cooper");
		bundle.putInt("rolesid", Util.getRolesCount(sourceItem.getRoles()));
		bundle.putBoolean("isshake", isShake);
		// Only two-role sources start a cooperation; any other count shows a toast and launches
		// nothing.
		if(Util.getRolesCount(sourceItem.getRoles())==2){
			bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
			bundle.putInt("coo_uid", lauuserid);
			bundle.putLong("coo_id", coo_id);
			bundle.putString("role", rec_name_role);
			bundle.putString("coo_uname", lauusername);
			bundle.putString("roles", sourceItem.getRoles());
			bundle.putBoolean("hasbg", hasbg);	
			// A shake launch overrides the accepter type put just above.
			if(isShake){
				bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_SHAKE);
			}
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}else{
			Toast.makeText(mContext, R.string.need_mulroles_source,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Walks the roles JSON array and returns the simaple_name of the first entry whose name equals
	 * role and whose short name is non-empty. For example, [{"name":"A","simaple_name":"a"}] with
	 * role A gives a. With no match, malformed JSON, or an earlier entry missing either key, role
	 * comes back unchanged.
	 */
	private String getSimpleRole(String roles,String role){
		try {
			JSONArray jsonArray = new JSONArray(roles);
			for(int i= 0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject)jsonArray.get(i);
				String simaple_name = jsonObject.getString("simaple_name");
				String role_name = jsonObject.getString("name");
				if(role_name.equals(role)&&!TextUtil.isEmpty(simaple_name)){
					role = simaple_name;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return role;
	}
	
}
