package com.renlevia.dubbingshow.ui;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import com.evsavio.viewsdk.utils.DisplayUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity {

	private TextView uploadtext, rewardtext, cooname;
	private LinearLayout tag_linear;
	private TextView saveToDraft;
	private TextView btnBack;
	private View progressing, dialog_bg;
	private ImageView cancel, videoCover;
	private TextView eventtitle_tv, tv_event;
	private RelativeLayout coocontainer, event_rl;
	private ToggleButton pri_switch_tv;
	private RelativeLayout savebtn;
	private LinearLayout share_ll;
	private RelativeLayout uploadContainer;
	private TextView channelreward_text;
	private RelativeLayout rl_private;
	private CheckBox event_check;
	private String eventtitle;
	private RelativeLayout channel_share_container;
	private ScrollView icon_sv;
	private TextView cooperTv;
	private TextView tvSettingCoverTip;
	private LinearLayout bottom_container;
	private BottomCustomDialogView bottomCustomDialogView;
	private LinearLayout btnSettingCoverContainer;
	private DynamicTagFlowLayout dynamicTagHot;
	private ImageView addCooperPrompt;
	private HoloCircularProgressBar progressBar;
	private TextView processtext;
	private TextView reDubbing;
	private View btnCancelProgress;
	private TextView progressingStr;
	private TextView uploadText;
	CheckBox checkBoxAddSquare;
	RelativeLayout addSquareContainer;

	private RelativeLayout uploadbtn;
	private LinearLayout shareSina;
	private LinearLayout shareLl;
	
	private CheckBox shareSinaCb;
	private LinearLayout shareWechat;
	
	private TextView titleCount;
	private EditText title;
	
	private CheckBox shareWechatCb;

	long coo_id;
	int coo_uid;
	String coo_uname;

	private long allUploadFileSize;
	private int dubbingtype;
	private int is_pc;
	private File newBGMFile;
	private long newBGMFileLength;
	private SegmentFileInfo newBGMInfo;
	private String newBGMPath;
	private File newSrtFile;
	private long newSrtFileLength;
	private String newSrtPath;
	private int oldEventid;
	private String sourceFrom;
	String sourceid;
	String sourcetitle;
	private String token;
	private int topicid;
	private String topictitle;
	private int uid;
	private File uploadFile;
	private SegmentFileInfo uploadInfo;
	String uploadfilePath;

	private List<TagSearchItem> mList=new ArrayList<TagSearchItem>();
	private List<TagSearchItem> addList=new ArrayList<TagSearchItem>();
	
	private int isNewVersion=0;
	
	int privacytype=0;
	
	private Share mShare;
	private IWXAPI mIWXAPI;
	
	private void init() {
		File dirs = new File(Common.LOCAL_DIR);
		dirs.mkdirs();
		// 草稿箱进入
		if (getIntent().getLongExtra("timestamp", 0) != 0) {
			// 草稿箱进入，隐藏“保存草稿”按钮
			MobclickAgent.onEvent(this, "dubbing_progress1", "草稿箱进入上传界面完成");
			saveToDraft.setVisibility(View.GONE);
			if(dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
				reDubbing.setVisibility(View.VISIBLE);
			}
		}
		
		// Normalised so that null never reaches the hint or the bundle built in ReDubbing.
		if(TextUtils.isEmpty(sourcetitle)){
			sourcetitle = "";
		}
		title.setHint(sourcetitle);
		
		uid = AppSdk.getInstance().getUserid();
		token = AppSdk.getInstance().getToken();
		
		
		mShare =Share.getInstance(getApplicationContext(), mDubbingShowApplication);
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		
		// Uploads from the square hide the cooperation, privacy, channel-share and reward rows as
		// well as the save button.
		if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom))
		{
			coocontainer.setVisibility(View.GONE);
			pri_switch_tv.setVisibility(View.GONE);
			channel_share_container.setVisibility(View.GONE);
			rewardtext.setVisibility(View.GONE);
			setBottomContainer(false);
		}
		else
		{
			if (oldEventid != 0) {
				eventtitle_tv.setText(eventtitle);
				eventtitle_tv.setVisibility(View.GONE);
				event_rl.setVisibility(View.VISIBLE);
				tv_event.setText("#"+eventtitle+"#");
				setBottomContainer(true);
			}
			
			// Both -1 and 0 mean no topic.
			if(topicid != -1 && topicid != 0){
				eventtitle_tv.setText(topictitle);
				setBottomContainer(true);
			}
			
			if (coo_uid != 0) {
				cooname.setText(coo_uname);
				
				
				Log.e("draft_test", "coo_uid != 0: coo_uname"+coo_uname);
				cooperTv.setText("合作者");
				addCooperPrompt.setVisibility(View.GONE);
				// With a cooperator, sharing and saving are shown only when coo_id is non-zero.
				// The add-to-square row is always shown when coo_id is 0, but otherwise only when
				// isNewVersion is 1.
				if (coo_id != 0) {
					if(isNewVersion==1){
					addSquareContainer.setVisibility(View.VISIBLE);
					}
					setShare(true);
					setBottomContainer(true);
					
				} else {
					addSquareContainer.setVisibility(View.VISIBLE);
					setShare(false);
					setBottomContainer(false); 
				}
				
				checkBoxAddSquare.setChecked(is_pc != 0);
			} else {
				if (dubbingtype == Config.DUBBING_TYPE_NORMAL) {
					setShare(true);
					coocontainer.setVisibility(View.GONE);
					setBottomContainer(true);
				} else if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
					setShare(false);
					setBottomContainer(false);
				} else {
					setShare(true);
					coocontainer.setVisibility(View.GONE);
					setBottomContainer(true);
				}
			}
			
			if(privacytype==1){
				pri_switch_tv.setChecked(true);
			}
			
			checkBoxAddSquare.setChecked(is_pc != 0);
			shareWechatCb.setChecked(false);
			shareSinaCb.setChecked(false);
			if(mShare.isSnsBind("sina")){
				if (dubbingtype != Config.DUBBING_TYPE_CD_INVITER && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE) {
					// 默认不选中
					shareSinaCb.setChecked(false);
				}
			} 
		}
		
		
		
		if (!TextUtil.isEmpty(uploadfilePath)&&uploadfilePath.startsWith("http://")) {
			Log.e("SyncDraftService", "uploadActivity uploadfilePath failed is"+uploadfilePath);
			Uri uri = Uri.parse(uploadfilePath);
			String path = uri.getLastPathSegment();
			uploadfilePath = Common.DRAFT_DIR + "/" + path;
		}
		// uploadfilePath must be non-null here, because new File(null) throws
		// NullPointerException.
		uploadFile = new File(uploadfilePath);
		if(uploadFile.exists()) {
			uploadInfo = new SegmentFileInfo();
			// The total is added to with +=, so init must run once per instance or the sizes are
			// counted twice. It sums the video, BGM and subtitle lengths, and only counts files
			// that exist.
			allUploadFileSize += uploadFile.length();
			if(!TextUtil.isEmpty(newBGMPath)){
				newBGMFile = new File(newBGMPath);
				if(newBGMFile.exists()) {
					newBGMInfo = new SegmentFileInfo();
					newBGMFileLength = newBGMFile.length();
					allUploadFileSize += newBGMFileLength;
				}
			}
			if(!TextUtil.isEmpty(newSrtPath)){
				newSrtFile = new File(newSrtPath);
				if(newSrtFile.exists()){
					newSrtFileLength = newSrtFile.length();
					allUploadFileSize += newSrtFileLength;
				}
			}
			
			
			// 来自广场时隐藏选择封面按钮
			if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
				hideChoiceCoverBtn();
			}
			
		} else {
			// A missing video ends the screen. None of the size or segment fields are set on this
			// path.
			Log.e("UploadActivity", "init: 上传文件不存在 uploadfilePath:" + uploadfilePath);
			Toast.makeText(this, "上传文件不存在", Toast.LENGTH_LONG).show();
			// 上传文件不存在，直接finish掉
			handleFinish();
		}
	}
	
	/**
	 * Only savebtn changes here; bottom_container itself is untouched.
	 */
	private void setBottomContainer(boolean showBtn) {
		savebtn.setVisibility(showBtn?View.VISIBLE:View.GONE);
	}

	/**
	 * Both share containers and share_reward_text are shown or hidden together.
	 */
	private void setShare(boolean show) {
		shareLl.setVisibility(show?View.VISIBLE:View.GONE);
		share_ll.setVisibility(show?View.VISIBLE:View.GONE);
		findViewById(R.id.share_reward_text).setVisibility(show?View.VISIBLE:View.GONE);
	}

	private void loadFansData() {
		HttpHelper.exeGet(this,"Api/Film/GetHotChannels", new TagSearchParam(), new TipsViewHandler(getBaseContext(), true){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				TagSearchModel  myTagSearchModel= Json.get().toObject(response.toString(), TagSearchModel.class);
				// A null model or an empty result leaves the list and the visibility as they were.
				if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
					List<TagSearchItem> items = (List<TagSearchItem>) myTagSearchModel.data;
					mList.clear();
					if (items != null && items.size() > 0) {
						tag_linear.setVisibility(View.VISIBLE);
						mList.addAll(items);
						
						// An entry with code "-2" is always appended after the server tags.
						TagSearchItem item=new TagSearchItem();
						item.setName("自定义标签");
						item.setCode("-2");
						
						mList.add(item);
						
						// 已选标签移到最前面
						if(addList.size()>0){
							for(int i = 0; i < mList.size(); i++){
								mList.get(i).setImg_url("");
							}
							boolean isHas=false;
							for(int i = 0; i < mList.size(); i++){
								if(addList.get(0).getCode().equals(mList.get(i).getCode())){
									mList.remove(mList.get(i));
									mList.add(0,addList.get(0));
									isHas=true;
									break;
								}
							}
							if(!isHas) mList.add(0,addList.get(0));
							
							if(1<addList.size()){
								isHas=false;
								for(int i = 0; i < mList.size(); i++){
									if(addList.get(1).getCode().equals(mList.get(i).getCode())){
										mList.remove(mList.get(i));
										mList.add(0,addList.get(1));
										isHas=true;
										break;
									}
								}
								if(!isHas) mList.add(0,addList.get(1));
							}
						}
						
						
						dynamicTagHot.setTags(mList, 0);
					} else {
						tag_linear.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure the tag row is hidden and the progress overlay is dismissed.
				tag_linear.setVisibility(View.GONE);
				dismissProgressing();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void findViewById() {
		//相关标签
		tag_linear=(LinearLayout) findViewById(R.id.tag_linear);
		dynamicTagHot=(DynamicTagFlowLayout) findViewById(R.id.dynamic_tag_hot);
		btnBack = (TextView) findViewById(R.id.btnBack);
		saveToDraft = (TextView) findViewById(R.id.saveToDraft);
		reDubbing = (TextView) findViewById(R.id.reDubbing);
		title = (EditText) findViewById(R.id.title);
		eventtitle_tv = (TextView) findViewById(R.id.eventtitle_tv);
		event_rl=(RelativeLayout) findViewById(R.id.event_rl);
		tv_event=(TextView) findViewById(R.id.tv_event);
		event_check=(CheckBox) findViewById(R.id.event_check);
		coocontainer = (RelativeLayout) findViewById(R.id.coocontainer);
		cooname = (TextView) findViewById(R.id.add_or_name);
		dialog_bg=(View) findViewById(R.id.dialogBgView);
		channelreward_text=(TextView) findViewById(R.id.channelreward_text);
		pri_switch_tv=(ToggleButton)findViewById(R.id.pri_switch_tv);
		channel_share_container=(RelativeLayout)findViewById(R.id.channel_share_container);
		rl_private=(RelativeLayout)findViewById(R.id.rl_private); 
		icon_sv=(ScrollView)findViewById(R.id.icon_sv);
		bottom_container = (LinearLayout) findViewById(R.id.bottom_container);
		uploadbtn = (RelativeLayout)findViewById(R.id.uploadbtn);
		uploadtext=(TextView)findViewById(R.id.uploadtext);
		rewardtext=(TextView)findViewById(R.id.rewardtext);
		savebtn = (RelativeLayout) findViewById(R.id.savebtn);
		shareSina = (LinearLayout)findViewById(R.id.share_sina);
		shareWechat = (LinearLayout) findViewById(R.id.share_wechat);
	
		shareWechatCb = (CheckBox) findViewById(R.id.share_wechat_cb);
		shareSinaCb = (CheckBox) findViewById(R.id.share_sina_cb);
        
		titleCount = (TextView) findViewById(R.id.title_count);
		shareLl = (LinearLayout) findViewById(R.id.shareLl);
		share_ll = (LinearLayout)findViewById(R.id.share_ll);
		addCooperPrompt = (ImageView)findViewById(R.id.add_cooper_prompt);
		cooperTv = (TextView)findViewById(R.id.cooper_tv);
		progressing = findViewById(R.id.progressing);
		// Looked up inside progressing, so the id resolves within that subtree only.
		progressingStr = (TextView)progressing.findViewById(R.id.str);
		btnCancelProgress = progressing.findViewById(R.id.btnCancelProgress);
		
		uploadContainer = (RelativeLayout) findViewById(R.id.uploadContainer);
		cancel = (ImageView)findViewById(R.id.cancel);
		progressBar = (HoloCircularProgressBar) findViewById(R.id.progressBar);
		processtext = (TextView) findViewById(R.id.processtext);
		uploadText = (TextView) findViewById(R.id.uploadText);
		videoCover = (ImageView) findViewById(R.id.video_cover);

		tvSettingCoverTip = (TextView) findViewById(R.id.btn_setting_cover_tip);
		btnSettingCoverContainer = (LinearLayout) findViewById(R.id.title_and_image_container);
		checkBoxAddSquare=(CheckBox)findViewById(R.id.check_box_add_square);
		addSquareContainer=(RelativeLayout)findViewById(R.id.add_square_container);
		
		// This must come after videoCover is assigned.
		setVideoCoverLayoutParam();
		bottomCustomDialogView = new BottomCustomDialogView(this);
		// Hidden by default. init shows it again only when oldEventid is non-zero.
		event_rl.setVisibility(View.GONE);
	}
	
	
	/**
	 * 动态计算封面的Layout Params
	 */
	private void setVideoCoverLayoutParam() {

		// Available width is the screen minus 24dp, and the cover takes 4/9 of it at 16:9. On a
		// 1080 px screen at density 3, 1080 - 72 = 1008, so the width is 448 and the height is
		// 252. Multiplying before dividing keeps integer rounding small.
		int width = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(24.0F);
		int dynamicWidth = width * 4/9;
		videoCover.getLayoutParams().width = dynamicWidth;
		videoCover.getLayoutParams().height = dynamicWidth * 9/16;
	}

	private void showUploadProgress(String uploadtext) {
		uploadContainer.setVisibility(View.VISIBLE);
		uploadText.setText(uploadtext);
		cancel.setVisibility(View.VISIBLE);
	}

	private void setUploadProgress(long progress) {
		// progress is a percentage from 0 to 100, and the bar takes a fraction. The float cast
		// must come before the division, or 45/100 would give 0 instead of 0.45.
		progressBar.setProgress((float)progress/100);
		processtext.setText(String.valueOf(progress) + "%");
	}

	/**
	 * Reset to 0 so the next showUploadProgress does not start from a stale value.
	 */
	private void hideUploadProgress() {
		uploadContainer.setVisibility(View.GONE);
		progressBar.setProgress(0);
		processtext.setText("0%");
	}
	
	/**
	 * Tracks the state of a file that is uploaded in pieces. init only creates it for the video
	 * and the BGM, never for the subtitle file.
	 */
	class SegmentFileInfo {
		public String[] segFileNames;	// segFileNames[0] -> 前缀，segFileNames[1] ->扩展名
		public long wholeFileLength;
		public int segmentCount;		// 文件分拆的数目
		public boolean isFileSegmented;
		public int curFileIndex;
		public long lastFileLength;
		
		public boolean isEnd() {
			// True only at index segmentCount - 1. An unsplit file with segmentCount 1 is at its
			// end at index 0, while segmentCount 0 never reports an end for index 0.
			return curFileIndex == segmentCount - 1;
		}
		
		// 非最后一段时固定为 128KB
		public long getLastFileLength() {
			// Every segment before the last is fixed at 131072 bytes (128 KB), and only the final
			// one uses lastFileLength. For example, 300000 bytes in 3 segments gives 131072,
			// 131072 and then 37856.
			return isEnd() ? lastFileLength : 131072L;
		}
		
		public String getCurSegFilePath() {
			// Builds the name from prefix and extension, so segFileNames needs at least two
			// entries. For example, {"/d/v", "mp4"} at index 2 gives "/d/v_seg2.mp4".
			return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
		}
	}

	@SuppressWarnings("unused")
	private void ReDubbing() {
		Bundle bundle = new Bundle();
		bundle.putString("sourceid", sourceid);
		bundle.putString("sourcetitle", sourcetitle);
		bundle.putInt("eventid", oldEventid);
		bundle.putString("eventtitle", eventtitle);
		
		// Config.isOff is a global flag, set here from the current network state before returning.
		if (!CommonUtils.isNetworkAvailable(this)) {
			Config.isOff = true;
		} else {
			Config.isOff = false;
		}
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		// Returns the source and event extras to the caller under RESULT_UPLOAD_SUCCESS, then
		// finishes.
		setResult(Config.RESULT_UPLOAD_SUCCESS, intent);
		
		handleFinish();
	}
}
