/*
 * Shows a single video, looked up by the id passed under the "filmid" extra, in a reduced player
 * screen with the author's avatar, name, time, level, title and play count. onCreate binds the
 * views, reads and checks the id, then wires the player listeners. loadVideoDetail fetches the
 * detail and stores it in videoDetail, and showUserViews fills the views from it; on a first load
 * showUserViews also calls startVideo and loadSrtFile. The click handlers do nothing until
 * videoDetail is set. startVideo copies the fee info into feeBean, which isSetFeeBean reads.
 */
package com.renlevia.dubbingshow.act.global;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetailOLD;
import com.evsavio.appsdk.modle.global.VideoDetailOLDModel;
import com.evsavio.appsdk.modle.global.VideoDetailParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 精简的视频播放界面（无点赞评论各种）
 */
public class VideoSimpleActivity extends BaseActivity {
	@Bind(R.id.video_player)
	SubtitleMediaPlayerView videoPlayer;
	@Bind(R.id.play_count)
	TextView playCount;
	@Bind(R.id.userHeadView)
	UserHeadView userHeadView;
	@Bind(R.id.user_name)
	TextView userName;
	@Bind(R.id.time_tv)
	TextView timeTv;
	@Bind(R.id.performLevelSmallView)
	PerformLevelSmallView performLevelSmallView;

	@Bind(R.id.video_title)
	TextView video_title;
	@Bind(R.id.send_gift)
	ImageView send_gift;
	@Bind(R.id.bg_view)
	View bgView;

	/**
	 * Sent as the second detail request parameter; it holds 0 here, so the request carries "0".
	 */
	private long filmUserId = 0;
	private String filmId;
	/**
	 * Cleared on the first successful detail response.
	 */
	private boolean isFristLoad = true;
	/**
	 * Stays null until a response reports a result, so the click handlers check it before reading
	 * author or film data.
	 */
	private VideoDetailOLD videoDetail;
	private LoginPopWindow loginPopWindow;
	/**
	 * Copied from videoDetail in startVideo; an is_pay value of 0 selects the cover-only path
	 * there and in isSetFeeBean.
	 */
	private VideoDetailOLD.FeeBean feeBean;

	/**
	 * Stores the id under the same "filmid" key that handleIntent reads back.
	 */
	public static Intent createIntent(Context context, String filmid) {
		Intent intent = new Intent(context, VideoSimpleActivity.class);
		intent.putExtra("filmid", filmid);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_simple);
		ButterKnife.bind(this);
		handleIntent(getIntent());
		initView();
	}

	private void handleIntent(Intent intent) {
		filmId = intent.getStringExtra("filmid");
		// Trimming first makes a whitespace-only id count as empty, so "  " becomes "" and takes
		// the error branch.
		filmId = filmId != null ? filmId.trim() : filmId;
		if (TextUtils.isEmpty(filmId)) {
			toast("参数错误");
			finish();
		}
	}

	private void initView() {
		// Keeps the cover image in step with playback: it is shown on pause and on completion, and
		// hidden on the first frame and on resume.
		videoPlayer.setPlayerStateListener(new OnMediaPlayerStateListener() {
			@Override
			public void onPrepared() {
				super.onPrepared();
				loge("---- onPrepared -----");
			}

			@Override
			public void onError(IMediaPlayer mp, int what, int extra) {
			}

			@Override
			public void onCompleted(IMediaPlayer mp) {
				videoPlayer.showVideoImage();
			}

			@Override
			public void onFirstPlay() {
				super.onFirstPlay();
				loge("---- onFirstPlay -----");
				videoPlayer.hideVideoImage();
			}

			@Override
			public void onPause() {
				videoPlayer.showVideoImage();
			}

			@Override
			public void onResume() {
				videoPlayer.hideVideoImage();
			}
		});
		// The player asks the activity to load its cover image through loadImageView.
		videoPlayer.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
			@Override
			public void onLoadImage(ImageView imageView, String imagePath) {
				loadImageView(imagePath, imageView);
			}
		});
	}

	@OnClick(R.id.feed_title)
	public void gotoVideoDetail() {
		if (videoDetail != null) {
			JumpUtil.jumpToSingleDetail(this, filmId);
		}
	}

	/**
	 * The popup is built once and reused; the login listener is set again on each call, and the
	 * popup is anchored on bgView.
	 */
	private void login() {
		if (loginPopWindow == null) {
			loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
		}
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			@Override
			public void afterLogin(User user) {
			}
		});
		loginPopWindow.show(bgView);
	}

	@OnClick({R.id.performLevelSmallView, R.id.userHeadView})
	protected void toUserInfo() {
		if (videoDetail != null) {
			jumpToUserInfo(videoDetail.getUnion_type(), videoDetail.getUser_id(), videoDetail.getUser_name(), videoDetail.getUser_head(), videoDetail.getVerified());
		}
	}

	@OnClick(R.id.user_name)
	protected void toVideoDetail() {
		if (videoDetail != null) {
			MobclickAgent.onEvent(this, "circle", "帖子视频进入详情页");
			JumpUtil.jumpToSingleDetail(this, filmId);
			finish();
		}
	}

	@OnClick(R.id.close)
	protected void back() {
		finish();
	}

	/**
	 * 跳转到用户中心
	 *
	 * @param userType
	 * @param userId
	 */
	private void jumpToUserInfo(int userType, int userId, String username, String userhead, int verified) {
		MobclickAgent.onEvent(this, "circle", "帖子视频进入空间");
		if (userType != 1) {
			Intent intent = new Intent(VideoSimpleActivity.this, UserActivity.class);
			Bundle b = new Bundle();
			b.putString("uid", String.valueOf(userId));
			intent.putExtras(b);
			startActivityForResult(intent, Config.CHANGE_USER);
		} else {
			Intent intent = new Intent(VideoSimpleActivity.this, SocietySpaceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("societyid", userId);
			bundle.putInt("verified", verified);
			bundle.putString("username", username);
			bundle.putString("userhead", userhead);
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.CHANGE_USER);
		}
	}

	@Override
	public void loadDataStart() {
		super.loadDataStart();
		// Passing false makes showUserViews also set up the player and subtitles.
		loadVideoDetail(false);
	}

	/**
	 * 加载视频详情
	 */
	private void loadVideoDetail(final boolean isReload) {
		String filmID = filmId.trim();
		VideoDetailParam detailParam = new VideoDetailParam(filmID, String.valueOf(filmUserId));
		HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL, detailParam, new TipsViewHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				isFristLoad = false;
				loge(response.toString());
				try {
					VideoDetailOLDModel model = Json.get().toObject(response.toString(), VideoDetailOLDModel.class);
					if (model.hasResult()) {
						videoDetail = model.data;
						//设置数据
						showUserViews(videoDetail, isReload);
						loge(model.toString());
					} else {
						String content = GlobalUtils.getString(model.msg);
						// Fallback text when the server sends no message.
						if (TextUtil.isEmpty(content))
							content = "作品不存在~";
						DubbingToast.create().showMsg(VideoSimpleActivity.this, content);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast("加载失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * The text views are refreshed on every call. Player height, playback and subtitles are set up
	 * only when isReload is false, so a reload does not restart the video.
	 */
	private void showUserViews(VideoDetailOLD videoDetail, boolean isReload) {
		userHeadView.setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(), videoDetail.getVerified(), UserHeadSizeUtil.midSize);
		userName.setText(videoDetail.getUser_name());
		timeTv.setText(DateDistance.getSimpleDistanceTime(this, videoDetail.getTime()));
		performLevelSmallView.toSetText(this, videoDetail.getPerform_level(), 1);
		if (!isReload) {
			videoPlayer.getLayoutParams().height = Config.vedio_height;
			startVideo();
			// Subtitles are fetched only when the detail carries a subtitle URL.
			if (videoDetail.getSrt_url() != null) {
				loadSrtFile();
			}
		}
		video_title.setText(GlobalUtils.getString(videoDetail.getTitle()));
		playCount.setText(GlobalUtils.formatShowNumber(videoDetail.getPlay_count()));
	}

	/**
	 * When fee info exists and is_pay is 0, it opens the scrolling detail screen with a one-item
	 * id list, index 0 and type 0, and returns true. Otherwise it starts nothing and returns
	 * false. feeBean is only set from videoDetail, so videoDetail is non-null whenever this branch
	 * runs.
	 */
	public boolean isSetFeeBean() {
		boolean result = false;
		if (feeBean != null && feeBean.getIs_pay() == 0) {
			// 跳转到滑动页面
			Intent intent = new Intent(this, ScrollVideoDetailActivity.class);
			intent.putExtra("filmid", filmId);// 视频id
			intent.putExtra("userid", Long.valueOf(videoDetail.getUser_id()));
			Bundle bundle = new Bundle();
			ArrayList<String> filmIds = new ArrayList<String>();
			filmIds.add(filmId);
			bundle.putInt("index", 0);
			bundle.putInt("type", 0);
			bundle.putStringArrayList("filmidList", filmIds);
			intent.putExtras(bundle);
			startActivity(intent);
			result = true;
		}
		return result;
	}


	/**
	 * Three paths. Autoplay happens only when the play setting allows it and the video is not in
	 * the is_pay 0 state. Every other case sets the cover image and the saved video path without
	 * starting playback. In all paths the film URL goes through PcdnUtil.pcdnUrl first.
	 */
	private void startVideo() {
		feeBean = videoDetail.getFee();
		// 播放设置为 1025，或为 1024 且未连接移动网络时自动播放
		if (SettingUtil.getPlaySet(activity) == 1025 || (SettingUtil.getPlaySet(activity) == 1024 && !Network.isMobileConnected(activity))) {
			if (feeBean != null && feeBean.getIs_pay() == 0) {// 付费则显示封面
				videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
				String url = PcdnUtil.pcdnUrl(this, videoDetail.getFilm_url());
				videoPlayer.setSaveVideoPath(url);
			} else {
				String url = PcdnUtil.pcdnUrl(this, videoDetail.getFilm_url());
				videoPlayer.setVideoAndImagePath(url, videoDetail.getImg_url());
				videoPlayer.requestFocus();
				videoPlayer.autoStartPlay(true);
			}
		} else {
			videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
			String url = PcdnUtil.pcdnUrl(this, videoDetail.getFilm_url());
			videoPlayer.setSaveVideoPath(url);
		}
	}

	/**
	 * Subtitles are cached as <filmId>.srt in Common.TEMP_DIR. An existing file is parsed
	 * directly; otherwise the download is written to that file, so the next open of the same film
	 * reads the cache.
	 */
	private void loadSrtFile() {
		File downloadSubtitleFile = new File(Common.TEMP_DIR + "/" + filmId + ".srt");
		if (downloadSubtitleFile.exists()) {
			if (videoPlayer != null) {
				List<SRTEntity> cachedList = SRTUtil.processSrtFilemore(downloadSubtitleFile);
				// handleSRT builds a new list from each parsed entry; if parsing returns null, an
				// empty list is still passed to the player.
				List<SRTEntity> cachedTempLists = new ArrayList<SRTEntity>();
				if (cachedList != null) {
					for (int i = 0; i < cachedList.size(); i++) {
						SRTUtil.handleSRT(cachedTempLists, cachedList.get(i));
					}
				}
				videoPlayer.setVideoSubtitleData(cachedTempLists);
				videoPlayer.startShowSubtitle();
			}
			loge("----- 下载的字幕已经存在了 --------");
		} else {
			// This callback can arrive after onDestroy has cleared videoPlayer, which is why the
			// player is checked for null before the subtitles are applied.
			HttpClient.getVedioFile(videoDetail.getSrt_url(), new FileAsyncHttpResponseHandler(downloadSubtitleFile) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					// 解析字幕文件
					List<SRTEntity> list = SRTUtil.processSrtFilemore(file);
					List<SRTEntity> tempLists = new ArrayList<SRTEntity>();
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							SRTEntity srtEntity = list.get(i);
							// Downloaded subtitles pass through handleSRT into tempLists; a
							// cached file is processed the same way.
							SRTUtil.handleSRT(tempLists, srtEntity);
							Log.e(list.get(i).toString());
						}
						// 字符串处理之后
						if (tempLists.size() > 0) {
							for (int i = 0; i < tempLists.size(); i++) {
								Log.e(tempLists.get(i).toString());
							}
						}
					}
					loge("下载字幕文件成功~");
					if (videoPlayer != null) {
						videoPlayer.setVideoSubtitleData(tempLists);
						videoPlayer.startShowSubtitle();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check is needed because onDestroy clears the field.
		if (videoPlayer != null) {
			videoPlayer.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 延时再执行一次 onPause
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed runnable may run after onDestroy, so the player is checked for null
				// again here.
				if (videoPlayer != null) {
					videoPlayer.onPause();
				}
			}
		}, 100);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open login popup and only leaves the screen when none is showing.
		if (loginPopWindow != null && loginPopWindow.isShowing()) {
			loginPopWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoPlayer != null) {
			// Playback stops before the reference is dropped; later callbacks then see null and
			// skip the player.
			videoPlayer.stopPlayback();
			videoPlayer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从登录结果
		if (requestCode == 99) {
			// 用户登录失败，返回上一页
			if (DubbingShowApplication.mUser == null) {
				Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (requestCode == 32973) {
			// This request code goes to the popup whatever the result code; the mobile-login
			// branch below forwards only on RESULT_OK.
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		} else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Called after local handling, so the base activity also receives every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
