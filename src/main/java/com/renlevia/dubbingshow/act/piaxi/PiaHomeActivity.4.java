package com.renlevia.dubbingshow.act.piaxi;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.InternetMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.LocalMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaPostCommentView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBigGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiCommentFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiGiftBankFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiShowGiftLayout;
import com.renlevia.dubbingshow.entity.Mp3Info;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.CountDownTimer;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.util.List;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener,
																	  PiaSharePopWindow.OnLoginClickListener,
																	  DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,
																	  RedPacketOpenDialog.OnRedPacketStatueListener,
                                                                      AVChatStateObserver {
	public static int piaLiveId;
	public static int piaIsMange = 0;
	private int gameId = 0;
	private int liveId;
	private int gameType = 0;
	private int isManage = 0;
	private boolean isPlayMusic = false;
	private boolean isShowGift = false;
	private GiftPopWindow giftPopWindow;
	RelativeLayout.LayoutParams tvGoalMatch, tvGoalWrap;
	@Bind(R.id.rl_top)
	RelativeLayout rlTop;
	@Bind(R.id.rl_bg)
	RelativeLayout rlBg;
	@Bind(R.id.live_str_view)
	LiveStrView liveStrView;
	@Bind(R.id.home_stage_image)
	ImageView homeStageImage;
	@Bind(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	@Bind(R.id.tv_punish)
	TextView tvPunish;
	@Bind(R.id.home_comment_layout)
	FrameLayout homeCommentLayout;
	@Bind(R.id.internet_music_view)
	InternetMusicView internetMusicView;
	@Bind(R.id.local_music_view)
	LocalMusicView localMusicView;
	@Bind(R.id.bg_audio_view)
	BackgroundAudioView bgAudioView;
	@Bind(R.id.bg_music_view)
	BackgroundMusicView bgMusicView;
	@Bind(R.id.post_comment_view)
	PiaPostCommentView postCommentView;
	@Bind(R.id.showgift_layout)
	PiaXiShowGiftLayout showgiftLayout;
	@Bind(R.id.biggift_layout)
	PiaXiBigGiftLayout bigGiftLayout;
	@Bind(R.id.post_Comment_View_bg)
	FrameLayout postCommentViewBg;
	@Bind(R.id.dialog_bg)
	LinearLayout dialogBg;
	@Bind(R.id.favor_view)
	FrameLayout favorView;
	@Bind(R.id.layout)
	FrameLayout layout;
	@Bind(R.id.periscope_bg)
	RelativeLayout periscopeBg;
    @Bind(R.id.ivGame)
    ImageView ivGame;
	private PiaSharePopWindow piaSharePopWindow;
	private WbShareHandler shareHandler;
	private CustomReportView customReportView;
	private PiaXiGiftBankFragment giftBankFragment;
	private int originalCommentLayoutHeight;
	private PiaXiCommentFragment homeCommentFragment;
	private CountDownTimer musicTimer;
	private long newDuration;
	private RelativeLayout.LayoutParams rl;
	private TelephonyManager telephonyManager;
	private PhoneListener phoneListener;
	private void initViews() {
		// The statics mirror liveId and the manage flag so they can be read without an instance.
		// Manage is reset to 0 on every init.
		piaLiveId = liveId;
		isManage = 0;
		piaIsMange = isManage;
		registerReceiver = null;
		phoneListener = null;
		telephonyManager = null;
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
		customReportView = new CustomReportView(PiaHomeActivity.this);
		// 适配头部大图view
		homeStageImage.getLayoutParams().height = Config.screen_width * 9 / 16;
		tvGoalMatch = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvGoalMatch.rightMargin = (int) DensityUtils.dp2px(this, 10f);
		tvGoalMatch.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvGoalWrap = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvGoalWrap.rightMargin = (int) DensityUtils.dp2px(this, 10f);
		tvGoalWrap.addRule(RelativeLayout.RIGHT_OF, R.id.ivGame);
		tvGoalWrap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The punish text sits 9/64 of the width from the left. Its top is 42% of the width on
		// screens wider than 480px, otherwise 45%. At 1080 this gives 151 left and 453 top.
		if (Config.screen_width > 480) {
			lp.setMargins(Config.screen_width * 9 / 64, Config.screen_width
					* 42 / 100, 0, 0);
		} else {
			lp.setMargins(Config.screen_width * 9 / 64, Config.screen_width
					* 45 / 100, 0, 0);
		}
		tvPunish.setLayoutParams(lp);
		rl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 40f));
		rl.setMargins(Config.screen_width * 3 / 16, Config.screen_width * 3
				/ 10, 0, 0);
		rlTop.setLayoutParams(rl);
		// This uses the same 16:9 height as the stage image. At a width of 1080 that is 607px.
		rlBg.getLayoutParams().height = Config.screen_width * 9 / 16;
		// A null listener still makes the view clickable, so touches on the stage background are
		// consumed instead of reaching views beneath.
		rlBg.setOnClickListener(null);
		// 适配礼物动画View
		((FrameLayout.LayoutParams) showgiftLayout.getLayoutParams()).topMargin = DimenUtil.dip2px(this, 86) + Config.screen_width * 9 / 16 -DimenUtil.dip2px(this, 60);
		// 适配大礼物动画View
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).topMargin = DimenUtil.dip2px(this, 65);
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).width = Config.screen_width * 2 / 5;
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).height = Config.screen_width * 2 / 5 + 20;
		giftPopWindow = new GiftPopWindow(this, null, false, false);
		// The gift bank fragment is declared in the layout, so it is found by id rather than
		// created.
		giftBankFragment = (PiaXiGiftBankFragment) getSupportFragmentManager().findFragmentById(R.id.home_gift_bank_fragment);
		// Sizing waits for layout, so it can be registered before the fragment is added. The
		// fragment then fills the resized container.
		measureCommentLayout();
		createCommentFragmentToLayout();
		if (drawerLayout != null) {
			// A transparent scrim keeps the content behind the drawer undimmed.
			drawerLayout.setScrimColor(Color.TRANSPARENT);
			drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					if (postCommentView != null && postCommentView.isShown()) {
						postCommentView.hide();
						postCommentViewBg.setVisibility(View.GONE);
					}
					if (piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
						piaSharePopWindow.dismiss();
						dialogBg.setVisibility(View.GONE);
					}
					liveStrView.toFresh(gameId, gameType);

				}

				@Override
				public void onDrawerClosed(View drawerView) {
					hideInputKeyBroad();
				}

				@Override
				public void onDrawerStateChanged(int newState) {

				}
			});

		}
		//背景音乐的方法
		//热歌
		internetMusicView.setLiveId(liveId);
		internetMusicView.setOnEventListener(new InternetMusicView.OnEventListener() {
			@Override
			public void onClickItem(int position) {
				//声音VIEW
				bgAudioView.setVisibility(View.VISIBLE);
				bgAudioView.toFresh(position);

			}
		});
		//声音
		bgAudioView.setLiveId(liveId);
		bgAudioView.setOnEventListener(new BackgroundAudioView.OnEventListener() {
			@Override
			public void back() {
				// The audio list is hidden only when the music panel is visible behind it.
				if (bgMusicView != null && bgMusicView.getVisibility() == View.VISIBLE) {
					bgAudioView.setVisibility(View.GONE);
				}
				if (localMusicView != null) {
					localMusicView.resetList();
				}
			}

			@Override
			public void stopMusic() {
				// Mixing and the countdown are stopped only if a track is playing.
				if(BackgroundMusicView.isPlay){
					AVChatManager.getInstance().stopAudioMixing();
					if(musicTimer != null) {
						musicTimer.cancel();
					}
					bgMusicView.setPic();
				}
			}
		});
		//添加音乐view
		localMusicView.setOnEventListener(new LocalMusicView.OnEventListener() {
			@Override
			public void back(List<Mp3Info> mp3Infos) {
				localMusicView.setVisibility(View.GONE);
				bgMusicView.setMusicList(mp3Infos);
			}

			@Override
			public void toAddMusic(boolean isMe) {
				// For the user's own list, the audio view opens at its first position. Otherwise
				// the online list is refreshed.
				if (isMe) {
					bgAudioView.setVisibility(View.VISIBLE);
					bgAudioView.toFresh(0);
				} else {
					internetMusicView.fresh();
				}
			}

			@Override
			public boolean canDelete(Mp3Info mp3Info) {
				// A list item counts as the current track only when url, title and artist all
				// match. A playing track cannot be removed. A stopped one resets the player before
				// removal is allowed.
				if (bgMusicView.item != null && mp3Info.getUrl().equals(bgMusicView.item.getUrl())
						&& mp3Info.getTitle().equals(bgMusicView.item.getTitle()) && mp3Info.getArtist().equals(bgMusicView.item.getArtist())) {
					if (BackgroundMusicView.isPlay) {
						toast("当前歌曲正在播放中， 不可移除");
					    return false;
                    }else{
                        bgMusicView.reset();
                        return true;
                    }
				}
				return true;
			}
		});
		bgMusicView.setOnEventListener(new BackgroundMusicView.OnEventListener() {
			@Override
			public void getMusicList(List<Mp3Info> mp3Infos) {
				localMusicView.setVisibility(View.VISIBLE);
				localMusicView.setList(mp3Infos);
			}

			@Override
			public void toSmile() {
				effect("hahaha.wav");
			}

			@Override
			public void toApplaud() {
				effect("guzhang.wav");
			}

			@Override
			public void toCheer() {
				effect("jianjiao.wav");
			}

			@Override
			public void toHiss() {
				effect("jianxiao.wav");
			}

			@Override
			public void toWuya() {
				effect("wuya.wav");
			}

			@Override
			public void toLanghao() {
				effect("langhao.wav");
			}

			@Override
			public void toStartPlayer(long duration, File musicPath, boolean isGoOn) {
				isPlayMusic = true;
				// The old countdown is cancelled and mixing stopped first, so only one track and
				// one timer run at a time.
				if(musicTimer != null){
					musicTimer.cancel();
				}
				AVChatManager.getInstance().stopAudioMixing();
				if(isShowGift){
					// While a gift is showing, the mixing volume expression evaluates to 0, so the
					// track keeps running but is silent. toControlVolume reports the same flag.
					AVChatManager.getInstance().startAudioMixing(musicPath.getAbsolutePath(),false,false,0,0 * 0.4f / 100);
				}else {
					// Volume is a 0.04 floor plus getVol() scaled by 0.4/100. A getVol() of 50
					// gives 0.04 + 0.2 = 0.24.
					AVChatManager.getInstance().startAudioMixing(musicPath.getAbsolutePath(), false, false, 0, 0.04f + bgMusicView.getVol() * 0.4f / 100);
				}
				newDuration = duration;
				// newDuration starts at the passed duration and drops by 1000 ms on each
				// one-second tick. It drives the remaining time shown in bgMusicView.
				musicTimer = new CountDownTimer(newDuration, 1000) {
					@Override
					public void onTick(long l) {
						newDuration = newDuration - 1000;
						bgMusicView.setTime(newDuration);
					}

					@Override
					public void onFinish() {

					}
				}.start();
			}

			@Override
			public void toPausePlayer() {
				AVChatManager.getInstance().stopAudioMixing();
				if(musicTimer != null){
					musicTimer.cancel();
				}
			}

			@Override
			public void toBack() {
				openLock();
			}

			@Override
			public boolean toCloseSongGame() {
				boolean isGame = false;
				if(liveStrView != null){
					isGame = liveStrView.isSong();
				}
				if (isGame) {
					DialogUtil.showMyDialog4(
							PiaHomeActivity.this,
							"",
							"猜歌名正在进行中，点击确定将关闭该游戏",
							"确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									liveStrView.closeLiveGame(true);
								}
							}, "取消", new DialogUtil.OnConfirmListener() {
								@Override
								public void onClick() {
									DialogUtil.dismiss();

								}
							});

				}
				return isGame;
			}

			@Override
			public boolean toControlVolume() {
				return isShowGift;
			}
		});
	}

	private void measureCommentLayout() {
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first callback, so the sizes are applied only
				// once. The removal method was renamed in API 16, hence the version check.
				if (Build.VERSION.SDK_INT >= 16) {
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Heights are read here, after layout, because views report 0 before it. The
				// comment area is the favor view height less 50dp, and the periscope background
				// takes the full height.
				originalCommentLayoutHeight = favorView.getHeight() - DisplayUtils.dp2px(50);
				homeCommentLayout.getLayoutParams().height = originalCommentLayoutHeight;
				periscopeBg.getLayoutParams().height = favorView.getHeight();
			}
		});
	}


	private void createCommentFragmentToLayout() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		homeCommentFragment = PiaXiCommentFragment.newInstance();
		// replace removes any fragment already in the container, so each call leaves a single new
		// comment fragment.
		transaction.replace(R.id.home_comment_layout, homeCommentFragment);
		transaction.commit();
	}

}
