/*
 * Plays a preview of either a saved dubbing draft or a remote video, taking the video, voice and
 * cover sources from the launching Intent's extras. onCreate reads the extras and wires the views.
 * It then takes one of two branches: a draft branch, which may also load subtitles through
 * handleSrtFile and processSrtStart, or a non-draft branch, which plays a URL rewritten by
 * PcdnUtil and may reveal the cooperate button. startVideo runs last, after a source has been set.
 * The single player view is shared by the lifecycle methods: paused in onPause and stopped in
 * onDestroy.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class DraftPreviewActivity extends BaseActivity{
	/*
	 * 文件
	 */
	private String vedioFile;
	private String userFile;
	private String imgUrl;
	private String time;
	private String bgmFile;
	
	SubtitleMediaPlayerView mDubbingVedioView;
	
	private CooperateItem item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draft_preview);
		vedioFile=getIntent().getStringExtra("vedioFile");
		imgUrl=getIntent().getStringExtra("imgUrl");
		time=getIntent().getStringExtra("time");
		bgmFile = getIntent().getStringExtra("bgmFile");
		// item is only handed back to the caller when the cooperate button is pressed; whether
		// draft is null decides which of the two playback branches below runs.
		item = (CooperateItem) getIntent().getSerializableExtra("item");
		Draft draft=(Draft) getIntent().getSerializableExtra("draft");
		
		mDubbingVedioView=(SubtitleMediaPlayerView) findViewById(R.id.dubbingVedioView);
		mDubbingVedioView.getLayoutParams().height=Config.vedio_height;
		
		btnCooperate = (TextView) findViewById(R.id.btnCooperate);
		
		video_container=(RelativeLayout) findViewById(R.id.video_container);
		// Tapping anywhere on the video area closes the preview, the same as the back key.
		video_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		
		mDubbingVedioView.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
			
			@Override
			public void onLoadImage(ImageView iv, String url) {
				ImageOpiton.loadImageView(url, iv);
			}
		});
		
		// A draft whose upload path ends with "_merged.mp4" is played directly with its cover,
		// unless a bgmFile is given, in which case vedioFile is paired with bgmFile as the voice.
		// Any other draft plays vedioFile with a separate voice track. That track is bgmFile when
		// coo_id is 0, the role is non-empty and bgmFile is non-empty; otherwise it is the draft's
		// upload path.
		if(draft!=null){
			
			//用户的表现画面
			if(draft.getUploadfilePath().endsWith("_merged.mp4")){
				//另外的声音，则使用这个声音合成
				if(!TextUtil.isEmpty(bgmFile)){
					mDubbingVedioView.setVideoVoiceAndImagePath(vedioFile, bgmFile,draft.getImgurl());
				}else{
					mDubbingVedioView.setVideoAndImagePath(draft.getUploadfilePath(),draft.getImgurl());
				}
			}else{
				//是合作的配音,这个如果没有反推声音作为bgm的声音的话，直接使用reference声音就行了
				if(draft.getCoo_id() == 0 && !TextUtil.isEmpty(draft.getRole())){
					//另外的声音，则使用这个声音合成
					if(!TextUtil.isEmpty(bgmFile)){
						mDubbingVedioView.setVideoVoiceAndImagePath(vedioFile, bgmFile,draft.getImgurl());
					}else{
						mDubbingVedioView.setVideoVoiceAndImagePath(vedioFile,draft.getUploadfilePath(),draft.getImgurl());
					}
				}else{
					mDubbingVedioView.setVideoVoiceAndImagePath(vedioFile, draft.getUploadfilePath(),draft.getImgurl());
				}
			}
			//需要显示字幕
			if(draft.getShow_subtitle() == 1 && draft.getCoo_id() == 0){
				// Subtitles are loaded only when show_subtitle is 1 and coo_id is 0, so drafts
				// with a non-zero coo_id play without them.
				handleSrtFile(draft.getSourceId(), draft.getSrtId(), draft.getAddedSrtPath());
			}
		}else{
			// isSelf defaults to true when the extra is absent, so the cooperate button is made
			// visible only by an explicit false.
			isSelf=getIntent().getBooleanExtra("isSelf",true);
			if(!isSelf){
				btnCooperate.setVisibility(View.VISIBLE);
			}
			// Only this remote path goes through PcdnUtil.pcdnUrl; the draft branch passes its
			// paths unchanged.
			String url = PcdnUtil.pcdnUrl(this, vedioFile);
			mDubbingVedioView.setVideoAndImagePath(url,imgUrl);
		}
		btnCooperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("item", item);
				// Returns the received item to the calling activity under
				// RESULT_COOPERA_IN_PREVIEW, then closes the preview.
				DraftPreviewActivity.this.setResult(Config.RESULT_COOPERA_IN_PREVIEW, intent);
				finish();
			}
		});
		startVideo(draft != null);//草稿预览时不检测网络状态直接播放视频
	}
	/**
	 * With no newsrtpath it falls back to SOURCE_DIR/<sourceid>/<usedsrtid>.srt, e.g. sourceid
	 * "12" and usedsrtid "3" give SOURCE_DIR/12/3.srt; otherwise newsrtpath is used as is. A
	 * missing file leaves the video without subtitles.
	 */
	private void handleSrtFile(String sourceid,String usedsrtid,String newsrtpath){
		File srtFile = null;
		if(TextUtil.isEmpty(newsrtpath)){
			srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" +  usedsrtid + ".srt");//原来的srt文件
		}else{
			srtFile = new File(newsrtpath);
		}
		//字幕文件存在时才处理
		if(srtFile.exists()){
			processSrtStart(srtFile);
		}
	}
	private void processSrtStart(File file){
		// A null parse result still reaches the player as an empty list; each parsed entry is
		// passed to SRTUtil.handleSRT with tempLists as the collecting list.
		List<SRTEntity> list = SRTUtil.processSrtFilemore(file);
		List<SRTEntity> tempLists = new ArrayList<SRTEntity>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SRTEntity srtEntity = list.get(i);
				SRTUtil.handleSRT(tempLists, srtEntity);
			}
		}
		if(mDubbingVedioView != null){
			mDubbingVedioView.setVideoSubtitleData(tempLists);
			mDubbingVedioView.startShowSubtitle();
		}
	}
	private void startVideo(boolean isForcePlay) {
			// Playback starts when the play setting is 1025, when it is 1024 and
			// Network.isMobileConnected is false, or when forced; otherwise nothing is started
			// here.
			if (SettingUtil.getPlaySet(this) == 1025 || (SettingUtil.getPlaySet(this) == 1024 && !Network.isMobileConnected(this)) || isForcePlay) {
				mDubbingVedioView.requestFocus();
				mDubbingVedioView.autoStartPlay(true);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this); // 腾讯1页面统计
		// Playback is paused with the activity, and onResume does not restart it.
		mDubbingVedioView.onPause();
	}
	/**
	 * Both the back key and a tap on the video container end here.
	 */
	private void back(){
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); //腾讯1页面统计
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the player on teardown so playback does not outlive the activity.
		mDubbingVedioView.stopPlayback();
	}
	@Override
	public void onBackPressed() {
		back();
	}
	RelativeLayout video_container;
	TextView btnCooperate;
	private boolean isSelf;
}
