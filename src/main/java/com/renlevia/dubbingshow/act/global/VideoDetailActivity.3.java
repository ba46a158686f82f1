package com.renlevia.dubbingshow.act.global;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.adapter.SelectAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PlayTipDialog;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.VideoPayDialog;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.pay.VideoGoldParam;
import com.evsavio.appsdk.modle.user.UserWrapper;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import tv.danmaku.ijk.media.MediaVideoView;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener,
		VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener,
		VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {

	/** 详情 */
    @Bind(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.sticky_layout)
	RelativeLayout stickyLayout;
	private RelativeLayout videoParentLayout;

    /** 数据 */
	private VideoDetail videoDetail;
	private String filmId;
	private int currentPosition;


	/** 角色 */
	private List<VideoDetail.RolesEntity> roles;
	private GridView gridView;

	/** 评论 */
	private VideoDetailCommentAdapter detailCommentAdapter;

	/** 付费视频 */
	private VideoPayDialog videoPayDialog;
	private VideoDetail.FeeBean feeBean;

	/** 公共组件 */
    private View videoDetailHeader;
    private SubtitleMediaPlayerView videoPlayer;
    private View videoHeader;

	/** 全屏播放 */
	private DanmakuControl mDanmakuControl;
	/**
	 * Time in ms of the last accepted buy click.
	 */
	private long mExitTime=0;
	/** 多层连载 */
	private SelectAdapter selectAdapter;
	private VideoDetailUnionRolesAdapter unionRolesAdapter;

 	/**
     * 显示提示弹出框
     */
	private void showPlayTipDialog(){
		PlayTipDialog dialog = new PlayTipDialog(this);
	    dialog.show();
	}

 	/**
     * 设置有详介界面的Adapter
     */
	private void setUnionDetailRolesAdapter(){
		roles = videoDetail.getRoles();
		// The roles adapter is created once; later calls only replace its data.
		if(unionRolesAdapter==null){
			unionRolesAdapter = new VideoDetailUnionRolesAdapter(this);
			gridView.setAdapter(unionRolesAdapter);
		}
		unionRolesAdapter.setRolesEntities(roles);
		unionRolesAdapter.notifyDataSetChanged();
	}

	  /**
     * 用户选择了某个电影，进行视频播放。
     */
	private void onAdapterItemClick(int film_Id,boolean isEnd){
		MobclickAgent.onEvent(this, "detail","详情页连载点击");

		MobclickAgent.onEvent(this, "detail","观看连载");
		if(!CommonUtils.isNetworkAvailable(this)){
	    	toast(R.string.network_not_good);
	    }else {
	        String filmIDStr=String.valueOf(film_Id);
	    	// Picking the film already shown does nothing. A null filmId never matches, so the
	    	// first pick always loads.
	    	if(!filmIDStr.equalsIgnoreCase(filmId)){
	    		filmId=filmIDStr;
	    		selectAdapter.setCurrentFilmId(filmIDStr);
	    		selectAdapter.notifyDataSetChanged();
	    		// On a manual switch the player is suspended. After an episode ends, only the
	    		// panel resets and currentPosition moves on by one.
	    		if(!isEnd){
	    			if(videoPlayer!=null){
	    				videoPlayer.resetPlayControllerPanle();
	    				videoPlayer.onSuspend();
	    			}
	    		}else{
					currentPosition++;
	    			if(videoPlayer!=null){
	    				videoPlayer.resetPlayControllerPanle();
	    			}
	    		}
				if(mDanmakuControl!=null){
					mDanmakuControl.resetDanmakus();
				}
				// Danmaku, tail view and advert from the old film are cleared before the new
				// detail is loaded.
				hideTailViewAndAdvertView();
	    		loadVideoDetailData(false);
	    	}
	    }
	}

    /** 加入小窗 */
	private void addStickyView() {
        // A view can have only one parent, so the player must leave videoParentLayout before
        // stickyLayout.addView.
        videoParentLayout.removeAllViews();
		if (stickyLayout != null) {
			stickyLayout.removeAllViews();
			videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.SMALL);
			stickyLayout.addView(videoPlayer);
			stickyLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 移除小窗 */
	private void removeStickyView() {
        // Both containers are cleared before the player is re-added, so it never has two parents.
        videoParentLayout.removeAllViews();
		if (stickyLayout != null) {
			stickyLayout.removeAllViews();
			stickyLayout.setVisibility(View.GONE);
		}
		videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.NORMAL);
        videoParentLayout.addView(videoPlayer);
	}

	/** 完全全屏 */
	private void addFullScreenView() {
		listView.removeHeaderView(videoHeader);
		if (fullScreenLayout != null) {
			fullScreenLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(detailCommentAdapter);
			fullScreenLayout.removeAllViews();
			// videoHeader still carries the list's AbsListView params, so it needs FrameLayout
			// params before it goes into fullScreenLayout.
			FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			try {
				videoHeader.setLayoutParams(flp);
			} catch (Exception e) {
				Log.e("VideoDetailActivity","addFullScreenView: e"+e.getMessage());
				e.printStackTrace();
			}
			videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.FULL);
			if(mDanmakuControl!=null){
				mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.FULL);
			}
			fullScreenLayout.addView(videoHeader);
		}
		setFullScreen();
	}

	/** 移除全屏 */
	private void removeFullScreenView() {
		if (fullScreenLayout != null) {
			fullScreenLayout.removeAllViews();
			fullScreenLayout.setVisibility(View.GONE);
		}

		// Both headers come off and go back in order, so the player stays above the detail header.
		listView.removeHeaderView(videoDetailHeader);
		AbsListView.LayoutParams alp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.NORMAL);
		if(mDanmakuControl!=null){
			mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
		}

		// The header is given AbsListView params again before it returns to the list.
		videoHeader.setLayoutParams(alp);
		listView.addHeaderView(videoHeader);
		listView.addHeaderView(videoDetailHeader);
		quitFullScreen();
	}

    /** 设置全屏 */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 退出全屏 */
    private void quitFullScreen(){
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // FLAG_FULLSCREEN is cleared through the window attributes, undoing setFullScreen().
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        // FLAG_LAYOUT_NO_LIMITS is cleared as well, so the window returns to normal layout bounds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /** 显示小窗动画  */
    private Animation showStickyAnimation() {
		// Fade-in over 300 ms; the hide animation fades out in 100 ms.
		Animation mAlphaAction = new AlphaAnimation(0f, 1.0f);
		mAlphaAction.setDuration(300);
		return mAlphaAction;
	}

    /** 隐藏小窗动画  */
	private Animation hideStickyAnimation() {
		Animation mHideAlphaAction = new AlphaAnimation(1.0f, 0f);
		mHideAlphaAction.setDuration(100);
		return mHideAlphaAction;
	}

	/** 显示付费对话框 */
	private void showPayDialog(float f,int value){
		if(videoPayDialog!=null){
			videoPayDialog = null;
		}
		// A new dialog is built on every call so it shows the current gold values.
		videoPayDialog = new VideoPayDialog(this, videoDetail, f, value);
		videoPayDialog.setListener(new VideoPayDialog.VideoPayDialogListener() {

			@Override
			public void toBuy(final boolean isSingle, boolean isBuy) {

				// Clicks within 1000 ms of the last accepted one are ignored. mExitTime starts at
				// 0, so the first click always passes.
				if(System.currentTimeMillis()-mExitTime>1000) {
					mExitTime = System.currentTimeMillis();
					//1000为防重复点击的时间间隔
					if (isBuy) {
						startActivity(new Intent(VideoDetailActivity.this, PayListActivity.class));
						videoPayDialog.dismiss();
					} else {
						// isSingle maps to paytype 0 (single part); otherwise 1 (whole series).
						toPay(isSingle ? 0 : 1);
					}
				}
			}
		});
		videoPayDialog.setCanceledOnTouchOutside(true);
		videoPayDialog.setCancelable(true);
		videoPayDialog.show();
	}

	/** 购买视频 */
	private void toPay(int paytype){
		VideoGoldParam param = new VideoGoldParam(filmId,videoDetail.getUser_id(),paytype);//0:单层 1:全集
		HttpHelper.exePostUrl(this, HttpConfig.POST_PAY_FILM, param, new ProgressHandler(this,true){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
				VideoDetailActivity.this.logd(response.toString());
				if (apiModel != null && apiModel.isSuccess()) {
					VideoDetailActivity.this.toast("购买成功");
					videoPayDialog.dismiss();

					//更新用户积分以及购买地址信息。
					JSONObject dataObject = response.optJSONObject("data");
					int gold1 = dataObject.optInt("gold1");
					double gold2 = dataObject.optDouble("gold2");
					UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
					userWrapper.getUser().setGold(gold1);
					userWrapper.getUserExtra().setGold2((float) gold2);
					/******************将播放地址更新为真实地址*********************/
					String url = dataObject.optString("film_url");
					// The video is marked paid before the URL check. With no film_url in the
					// reply, the detail is reloaded instead of playing at once.
					videoDetail.getFee().setIs_pay(1);
					if(!TextUtil.isEmpty(url)){
						videoDetail.setFilm_url(url);
						startVideo();
					}else{
						loadVideoDetailData(false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

		});
	}

	/**
	 * Returns true whenever the fee is unpaid, even when checkLoginPay() fails and no dialog is
	 * shown. Returns false when feeBean is null or already paid.
	 */
	public boolean isSetFeeBean(){
		if(feeBean!=null&&feeBean.getIs_pay()==0){
			if(checkLoginPay()){
				UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
				showPayDialog(userWrapper.getUserExtra().getGold2(), userWrapper.getUser().getGold());
			}
			return true;
		}
		return false;
	}

}
