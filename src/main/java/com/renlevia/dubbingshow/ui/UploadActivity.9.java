package com.renlevia.dubbingshow.ui;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.eventbus.ShowNoviceTask;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.WeiboUtil;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.litesuits.common.data.DataKeeper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadActivity extends com.renlevia.dubbingshow.act.BaseActivity{
	private static int REQUEST_MANAGE = 0x1031;
	private CheckBox shareSinaCb;//分享微博
	private TextView cooname;
	private File photoFile;
    private File file;
    private LoginPopWindow loginPopWindow;
    private LinearLayout shareSina;
    private LinearLayout shareWechat;
    private IWXAPI mIWXAPI;
	private WbShareHandler shareHandler;
	private Share mShare;
	private ImageView cancel;
	private View btnCancelProgress;
	private View progressing;
	private TextView progressingStr;
	private RelativeLayout uploadContainer;
	private EditText title;
	private String shareVideoUrl = "";
	private boolean isToShareWechat = false;
	private ShareWechatReceiver mReceiver;
	private int shareFilmId;
	private List<TagSearchItem> mList = new ArrayList<TagSearchItem>();
	private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();
	private DynamicTagFlowLayout dynamicTagHot;
	boolean isEnd = false;
	private String weibo = "", wx = "";
	private SocialItem cooperSocial;
	int coo_uid;
	String coo_uname;
	private File tempDir;
	private String videoCoverUploadPath;

	/**
	 * 分割文件片段信息Model
	 */
	class SegmentFileInfo {
		public boolean isFileSegmented;	//是否切割
		public String[] segFileNames;	//文件名
		public long wholeFileLength;	//文件总大小
		public int segmentCount;		//文件片段数
		public long lastFileLength;		//最后一个文件片段大小
		public int curFileIndex;		//当前文件索引
		public boolean isEnd() {
			return curFileIndex == segmentCount - 1;
		}
		public long getLastFileLength() {
			// This is the byte length of the current segment: 131072 for every segment except the
			// final one, which gets the remainder computed in segmentFile.
			return isEnd()? lastFileLength : 131072L;
		}
		/**
		 * This path is complete only after segmentFile has prefixed segFileNames[0] with the temp
		 * directory. It rebuilds the same name pattern that segmentFile wrote.
		 */
		public String getCurSegFilePath() {
			return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
		}
	}
	/**
	 * 分享到微博
	 */
	private void shareSina(){
		Log.d("dubbingshow.share", "sina share imgurl:" + mDubbingShowApplication.uploadShareImg);
		ImageLoader.getInstance().loadImage(mDubbingShowApplication.uploadShareImg, new ImageSize(60, 60), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger.d("dubbingshow.share", "onLoadingStarted");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Logger.d("dubbingshow.share", "onLoadingFailed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Logger.d("dubbingshow.share", "onLoadingComplete");
			    String temp=title.getText().toString();
				// An empty title falls back to the hint text.
				if(TextUtils.isEmpty(temp)){
					temp=title.getHint().toString();
				}
				String sharecontent;
				// A non-empty Weibo text replaces the default share text built from string
				// resources.
				if(!TextUtil.isEmpty(weibo)){
					sharecontent = "#配音秀#" + weibo;
				}else{
					sharecontent = getResources().getString(R.string.share_content1) + temp + getResources().getString(R.string.share_content2);
				}
				// The same temp.png is deleted and rewritten on every Weibo share.
				String mFilePath = Common.TEMP_DIR+"/temp.png"; 
				File file = new File(mFilePath);
				if(file.exists())
					file.delete();
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(mFilePath);
					loadedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
				weiboMessage.imageObject = WeiboUtil.getImageObj(loadedImage);
				weiboMessage.mediaObject = WeiboUtil.getWebpageObj(UploadActivity.this, sharecontent, shareVideoUrl);
				shareHandler.shareMessage(weiboMessage, false); 
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.d("dubbingshow.share", "onLoadingCancelled");
			}
		});
	}


	/**
	 * 分享到微信
	 */
	private void shareWechat(){
		// When this flag is set, onResume finishes with an upload result once isEnd is also true.
		isToShareWechat = true;
		mDubbingShowApplication.shareType = 1;
		final WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl =shareVideoUrl;
		final WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		String temp=title.getText().toString();
		if(TextUtils.isEmpty(temp)){
			temp=title.getHint().toString();
		}
		if(!TextUtil.isEmpty(wx)){
			temp+="\n"+wx;
			// The title plus the WeChat text is capped at 75 characters: 72 characters followed by
			// "...". For example, an 80-character text becomes 72 + 3 = 75.
			if(75 < temp.length()){
				temp = temp.substring(0, 72) + "...";
			}
		}
		localWXMediaMessage.title = temp;
		localWXMediaMessage.description = getResources().getString(R.string.fromdubbingshow);
		ImageLoader.getInstance().loadImage(mDubbingShowApplication.uploadShareImg, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					localWXMediaMessage.thumbData = getBitmapBytes(loadedImage, false);
				}
				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				localReq.transaction = buildTransaction("webpage");
				localReq.message = localWXMediaMessage;
				// Scene 1 is the WeChat timeline.
				localReq.scene = 1;
				mIWXAPI.sendReq(localReq);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			
			}
		});
	}
	/**
	 * 微信构造事务
	 * @param paramString 事务类型前缀
	 */
	private String buildTransaction(String  paramString) {
	    // The current time is appended so that each WeChat request carries a distinct transaction
	    // id.
	    return paramString == null ? String.valueOf(System.currentTimeMillis()) : paramString + System.currentTimeMillis();
	} 
	 /**   
     * 方法描述：位图转byte数组 
     */   
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean paramBoolean){
        // The thumbnail is the top-left square of the source, with side min(width, height), scaled
        // to 80x80. For example, a 200x120 image is cropped to 120x120 before scaling.
        Bitmap localBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);   
        Canvas localCanvas = new Canvas(localBitmap);   
        int i;   
        int j;   
        if (bitmap.getHeight() > bitmap.getWidth()){   
              i = bitmap.getWidth();   
              j = bitmap.getWidth();   
        }else{   
              i = bitmap.getHeight();   
              j = bitmap.getHeight();   
        }   
   
        while (true){   
              localCanvas.drawBitmap(   
                          bitmap,   
                          new Rect(0, 0, i, j),   
                          new Rect(0, 0, 80, 80),   
                          null);   
              // The source bitmap is recycled only when the caller asks for it.
              if (paramBoolean) {
                   Log.d("Dubbingshow","DetailActivity.getBitmapBytes.bitmap");
                   bitmap.recycle();   
              }
              ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();   
              localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);   
              Log.d("Dubbingshow","DetailActivity.getBitmapBytes.localBitmap");
              // The 80x80 work bitmap is always recycled once it has been compressed.
              localBitmap.recycle();   
              byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();   
              try   
              {   
                    localByteArrayOutputStream.close();   
                    return arrayOfByte;   
              }   
              catch (Exception e)   
              {   
            	 e.printStackTrace();
                 i = bitmap.getHeight();   
                 j = bitmap.getHeight();   
              }   
        }   
    }   
	    
	/**
	 * 分享统计接口
	 */
	private void postShare(int type){
		// Nothing is sent when no user is logged in or no film id has been set; 0 means no film.
		if(mDubbingShowApplication.mUser == null || shareFilmId == 0){
			return;
		}
		String url = com.renlevia.dubbingshow.util.HttpConfig.POST_SHARE + "&fid=" + shareFilmId + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&type=" + type + "&token=" + mDubbingShowApplication.mUser.getToken();
		// The signature joins film id, user id and share type with "|".
		String sign = shareFilmId + "|" + mDubbingShowApplication.mUser.getUserid() + "|" + type;
		com.renlevia.dubbingshow.util.HttpClient.post(url, sign, null, new HandleOldServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});

	}

	/**
	 * 对大文件进行分段
	 */
	private void segmentFile(File uploadfile, SegmentFileInfo segFileInfo) {
		try {
			Log.d("mytest.updatetime", "文件大小为" + uploadfile.length());
			long segTimeStart = System.currentTimeMillis();
	        FileInputStream inputStream = new FileInputStream(uploadfile);
	        // The directory is kept in a field so that onDestroy can delete the segments when the
	        // activity goes away.
	        tempDir = new File(Common.TEMP_DIR, "seg");
			if(!tempDir.exists()){
				tempDir.mkdirs();
			}
	        long segFileBegin = 0;
	        long segFileEnd = 0; 
	        int readBytes = 0;
	        segFileInfo.wholeFileLength = uploadfile.length();
	        // Segments are 131072 bytes (128 KiB) each. For example, a 300000-byte file gives
	        // 300000 / 131072 = 2 full segments and a remainder of 37856, so segmentCount becomes
	        // 3 and lastFileLength is 37856.
	        segFileInfo.segmentCount = (int) (segFileInfo.wholeFileLength / 131072L);
	        segFileInfo.lastFileLength = segFileInfo.wholeFileLength % 131072L;
			// An exact multiple of 131072 has no short tail, so lastFileLength stays 0 and no
			// extra segment is counted.
			if(segFileInfo.lastFileLength != 0) {
				segFileInfo.segmentCount += 1;
			}
			byte[] buffer = new byte[1024];
	        // Only the first two dot-separated parts of the file name are used to build segment
	        // names.
	        segFileInfo.segFileNames = uploadfile.getName().split("\\.");
	        for (int segFileIndex = 0; segFileIndex < segFileInfo.segmentCount; segFileIndex++) {
		        FileOutputStream outputStream;
		        outputStream = new FileOutputStream(tempDir.getAbsolutePath() +
		        		"/" + segFileInfo.segFileNames[0] + "_seg" + segFileIndex + "." + segFileInfo.segFileNames[1]);
				if(segFileIndex != segFileInfo.segmentCount - 1) {
		        	segFileEnd = segFileBegin + 131072L;
				}
				else {
		        	segFileEnd = segFileBegin + segFileInfo.lastFileLength;
				}
		        while (segFileBegin < segFileEnd) {
		            readBytes = inputStream.read(buffer);
		            // If the stream ends early, the current segment is shorter than planned and
		            // the loop moves on to the next one.
		            if (readBytes == -1) {
		                break;
		            }
		            segFileBegin += readBytes;
		            outputStream.write(buffer, 0, readBytes);
		        }
		        outputStream.flush();
	        	outputStream.close();
	        }
	        inputStream.close();

	        // The temp directory is prefixed here so that getCurSegFilePath returns absolute paths
	        // to the written segments.
	        segFileInfo.segFileNames[0] = tempDir.getAbsolutePath() + "/" + segFileInfo.segFileNames[0];
	        // This flag is set only after every segment has been written. On an IOException it
	        // keeps its previous value.
	        segFileInfo.isFileSegmented = true;
			long segTimeEnd = System.currentTimeMillis() - segTimeStart;
			Log.d("mytest.updatetime", "文件分段时间=" + segTimeEnd);
	    } catch (FileNotFoundException fileNotFoundException) {
	       	fileNotFoundException.printStackTrace();
	    } catch (IOException ioException){
			ioException.printStackTrace();
	    }
	}
	@Override
	protected void onResume() {
		// The login popup is closed on resume unless it still needs a re-login.
		if(loginPopWindow!=null && !loginPopWindow.needReLogin){
		loginPopWindow.dismiss();
		}
		super.onResume();
		if(isToShareWechat && isEnd){
			Logger.d("dubbingshow.share", "clearActivtyByStart");
			clearActivtyByStart(true);
		}
		// The Weibo checkbox is unchecked when Weibo is no longer bound.
		if(null!=mShare&&!mShare.isSnsBind("sina")&& null!=shareSinaCb){
			if(shareSinaCb.isChecked()){
				shareSinaCb.setChecked(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		if(tempDir != null && tempDir.exists()){
			Util.deleteFolderFile(tempDir.getAbsolutePath(), true);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == -1 && requestCode == 0xBA){
				if(data == null){
					return;
				}
				if(data.getBooleanExtra("isChanged", false)){
				}
			}
			if(resultCode == -1 && requestCode == REQUEST_MANAGE){

				if(data == null){
					return;
				}
				addList.clear();
				if(data.getSerializableExtra("tag") != null){
					addList.add((TagSearchItem)data.getSerializableExtra("tag"));
				}
				if(data.getSerializableExtra("tag1") != null){
					addList.add((TagSearchItem)data.getSerializableExtra("tag1"));
				}
				if(addList.size() > 0){
					// Every existing tag loses its image URL before the returned tags are moved to
					// the front.
					for(int i = 0; i < mList.size(); i++){
						mList.get(i).setImg_url("");
					}
					boolean isHas = false;
					for(int i = 0; i< mList.size(); i++){
						if(addList.get(0).getCode().equals(mList.get(i).getCode())){
							mList.remove(mList.get(i));
							mList.add(0, addList.get(0));
							isHas = true;
							break;
						}
					}

					if(!isHas){
						mList.add(0, addList.get(0));
					}
					// The second tag is inserted after the first, so it ends up at the head. For
					// example, with [A,B,C], tag=C and tag1=A, the list becomes [C,A,B] and then
					// [A,C,B].
					if(1 < addList.size()){
						boolean isHas1 = false;
						for(int i = 0; i< mList.size(); i++){
							if(addList.get(1).getCode().equals(mList.get(i).getCode())){
								mList.remove(mList.get(i));
								mList.add(0, addList.get(1));
								isHas1 = true;
								break;
							}
						}
						if(!isHas1){
							mList.add(0, addList.get(1));
						}
					}
					dynamicTagHot.setTags(mList, 0);
				}
			}
			// Results with no component, or from a component whose class name contains "SSO", are
			// forwarded to the share helper.
			if(data!=null){
				if(data.getComponent()==null){
					mShare.onActivityResult(requestCode, resultCode, data);
					Logger.d("dubbingshow.share", "mShare.onActivityResult");
				}else if(data.getComponent().getClassName().contains("SSO")){
					Log.d("dubbingshow.share", "data.getAction().contains(SSOActivity)");
					mShare.onActivityResult(requestCode, resultCode, data);
				}
			}
			if(data != null && requestCode == Config.REQUEST_ADD_COOPER && resultCode == Config.RESPONSE_ADD_COOPER){//添加合作者
				cooperSocial = (SocialItem) data.getSerializableExtra("socialItem");
				cooname.setText(cooperSocial.getNickname());
				coo_uid = cooperSocial.getUserid();
				coo_uname = cooperSocial.getNickname();
				// Picking a cooperator resets the share switches.
				setShare(false);//添加合作者时，重置分享开关
			}
			// This code goes to the login popup when one exists, otherwise to the share helper.
			if(requestCode == 0x80CD){
				if(loginPopWindow!= null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}else{
					mShare.onActivityResult(requestCode, resultCode, data);
				}
			}else if(resultCode == -1 && requestCode == Config.REQUEST_LOGIN_MOBILE){
				if(loginPopWindow!= null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}
			}
			// -1 is RESULT_OK. Picked, captured and cropped images are all routed through
			// PhotoClipActivity with crop type 1.
			if(resultCode== -1){
				if(requestCode==Config.CAREMA){
					// When the camera path was never set, the default temp.jpg is used.
					if(photoFile==null) {
						photoFile = new File(Common.TEMP_DIR+"/temp.jpg");
					}
					if(photoFile!=null && photoFile.exists()){
						Intent intent = new Intent(this, PhotoClipActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", photoFile.getPath());
						intent.putExtra("image_crop_type", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent, Config.CLIPPHOTO);
					}
				} else if (requestCode == 1000) {
					String imgPath = data.getStringExtra("path");
					Intent intent = new Intent(this, PhotoClipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", imgPath);
					intent.putExtra("image_crop_type", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.CLIPPHOTO);
				} else if(requestCode == Config.CLIPPHOTO){
                    String path=data.getStringExtra("path");
					showCoverByResultPath(path);
				}else if(requestCode==Config.VIDEO){
					String path = data.getStringExtra("path");
					showCoverByResultPath(path);
				}
			}

	}

	/**
	 * A null path is ignored. The preview uses the local image path, while the raw path is kept
	 * for the cover upload.
	 */
	private void showCoverByResultPath(String path) {
		if(path!=null) {
            setVideoCover(getLocalImagePath(path));
            videoCoverUploadPath = path;
			Log.e("UploadActivity","showCoverByResultPath: videoCoverUploadPath:"+path);
        }
	}

	/**
	 * 设置结果并关闭页面
	 * @param isUpload 为true是上传成功   为false是保存
	 */
	private void clearActivtyByStart(boolean isUpload){
		// The result code tells the caller whether the work was uploaded or only saved.
		if(isUpload){
			this.setResult(Config.RESULT_UPLOAD_SUCCESS);
		}else{
			this.setResult(Config.RESULT_SAVE_SUCCESS);			
		}
		handleFinish();
	}

    // 隐藏软键盘
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}

	/**
	 * 显示进度条
	 * @param strid 显示String
	 */
	private void showProgressing(int strid){
		// Only background-music loading offers a cancel button. dismissProgressing always hides it
		// again.
		if(strid == R.string.bgm_loading){
			btnCancelProgress.setVisibility(View.VISIBLE);
		}
		progressingStr.setText(strid);
		progressing.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏进度条
	 */
	private void dismissProgressing(){
		btnCancelProgress.setVisibility(View.GONE);
		progressing.setVisibility(View.GONE);
	}
	/**
	 * 返回键关闭逻辑
	 */
	@Override
	public void onBackPressed() {
		// While the upload container is showing and its cancel button is hidden, back does
		// nothing.
		if((uploadContainer.getVisibility() == View.VISIBLE) && (cancel.getVisibility() == View.GONE)) {
		}else{
			if(uploadContainer.getVisibility() == View.VISIBLE) {
				cancel.performClick();
			} else {
				// The screen closes with RESULT_CANCELED only when no progress view is visible.
				if(progressing.getVisibility() == View.GONE){
					hideSoftKeyBoard();
					this.setResult(RESULT_CANCELED);
					handleFinish();
				}
			}
		}
	}

	/**
	 * 判断是否是新用户，并弹出新用户任务提示界面
	 */
	private void checkNoviceUser(){
		DataKeeper dataKeeper = AppSdk.getInstance().getDataKeeper();
		// The novice task event is posted only for a novice user for whom neither stored flag has
		// been set.
		if(AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_novice() == 1
				&& !dataKeeper.get("come_novice", false)
				&& !dataKeeper.get("first_come_novice",false)){//如果是新用户且未抽取
			//发送任务列表弹出事件
			EventBus.getDefault().post(new ShowNoviceTask());
		}
	}
}
