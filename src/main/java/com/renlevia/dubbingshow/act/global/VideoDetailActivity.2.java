package com.renlevia.dubbingshow.act.global;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.adapter.SelectAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.ComicsMoreView;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DoubleWaveView;
import com.renlevia.dubbingshow.view.GiftContributeLayout;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.RewardView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;
import java.util.Properties;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.apache.http.Header;
import org.json.JSONObject;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

/**
 * Shows one video inside a ListView whose header views hold the user info, the player and the
 * detail block. It also handles the follow, collect, gift and danmaku actions.
 */
public class VideoDetailActivity extends BaseActivity
		implements
			VideoDetailCommentAdapter.OnCommentClickListener,
			VideoDetailUnionRolesAdapter.OnUnionRolesClickListener,
			AdvertView.OnEventListener,
			VideoDetailTailView.OnEventListener,
			SharePopWindow.OnLoginClickListener,
			GiftPopWindow.OnEventListener {
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.dialogBgView)
	LinearLayout dialogBgView;
	@Bind(R.id.btn_dubbing)
	ImageView btnDubbing;
	@Bind(R.id.video_detail_send_gift)
	TextView videoDetailSendGift;

	private AdvertView advertView;
	private View videoDetailHeader;
	private View videoHeader;
	private View emptyDataView;
	private RelativeLayout videoParentLayout;
	private SubtitleMediaPlayerView videoPlayer;
	private LinearLayout videoPersonRolesLayout;
	private GridView gridView;
	private TextView tvVideoPlayNum;
	private TextView tvPlayNumOut;//站外播放量
	private TextView tvPlayOutTip;//站外数据提示
	private TextView tvPlayInTip;//站内数据提示
	private LinearLayout videoUnionRolesLayout;//联动赛赛道
	private TextView tvVideoDetailTime;
	private TextView tvVideoDetailTitle;
	private ImageView ivPlayToast;
	private TextView toSource;
	private TextView satisfied_tv;//收藏
	private ImageView satisfied_img;//收藏
	private LinearLayout videoDanmuLayout;
	private RadioButton btnCloseDanma;
	private TextView etDanmuContent, sendGift;
	private TextView btnSendDanmu;
	private RecyclerView recyclerViewSelect;
	private SelectAdapter selectAdapter;
	private View viewSelect;

	private VideoDetail videoDetail;//视频的详细信息；
	private ComicsMoreView comicsMoreView;
	private String filmId;

	private UserHeadView userHeadView;
	private CpNickNameView cpNickNameView;
	private PerformLevelSmallView performLevelView;
	private ImageView btnVideoDetailFollow;//关注按钮
	boolean isFollowed = false;

	private VideoDetailTailView videoDetailTailView;//视频片尾

	private GiftPopWindow giftPopWindow;
	
	private ImageView cp_top, cp_bottom;
	private RelativeLayout cp_rl;
	DoubleWaveView doubleWaveView;

	private DanmakuControl mDanmakuControl;
	private DanmakuView mDanmakuView;
	private ListView lv;
	private GiftContributeLayout giftContributeLayout;
	private RewardView rewardView;

	// time of the last collect/uncollect click, used to ignore repeated clicks
	private long mTime1;

	/**
	 * 初始化EmptyFootView
	 */
	private void initEmptyFootView() {
		emptyDataView = View.inflate(this, R.layout.view_video_comment_list_empty, null);
	}

	private void initUserInfoViews() {
		View userHeader = View.inflate(this, R.layout.view_video_detail_user_header, null);
		userHeadView = (UserHeadView) ButterKnife.findById(userHeader, R.id.userHeadView);
		cpNickNameView = (CpNickNameView) ButterKnife.findById(userHeader, R.id.cpNickNameView);
		tvVideoDetailTime = (TextView) ButterKnife.findById(userHeader, R.id.tv_video_detail_time);
		btnVideoDetailFollow = (ImageView) ButterKnife.findById(userHeader, R.id.btn_video_detail_follow);
		performLevelView = (PerformLevelSmallView) ButterKnife.findById(userHeader, R.id.performLevelView);
		// Hidden until data decides whether it should show.
		performLevelView.setVisibility(View.GONE);
		doubleWaveView = (DoubleWaveView) ButterKnife.findById(userHeader, R.id.doubleWaveView);
		btnVideoDetailFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is only sent to login. A logged-in user is handled by
				// union_type and user_relation below.
				if (mDubbingShowApplication.mUser != null) {
					// union_type 0: relation 0 or 1 opens a private chat with the video's author,
					// and 2 or 3 sends a follow request. Any other relation value does nothing.
					if (videoDetail.getUnion_type() == 0) {
						if (videoDetail.getUser_relation() == 0 || videoDetail.getUser_relation() == 1) {
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u79c1\u4fe1");
							Properties prop = new Properties();
							prop.setProperty("name", "\u79c1\u4fe1");
							StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_mail", prop);

							Intent intent = new Intent(VideoDetailActivity.this,ChatNewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userhead",videoDetail.getUser_head());
							bundle.putString("youruserid",String.valueOf(videoDetail.getUser_id()));
							bundle.putString("nickname",videoDetail.getUser_name());
							bundle.putInt("darenunion", videoDetail.getVerified());
							bundle.putInt("relation", videoDetail.getUser_relation());
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (videoDetail.getUser_relation() == 3 || videoDetail.getUser_relation() == 2) {
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u5173\u6ce8");
							Properties prop = new Properties();
							prop.setProperty("name", "\u5173\u6ce8");
							StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_follow", prop);
							follow();
						}
					} else {
						// For other union types, union admins (is_union_admin == 1) get no action.
						// Everyone else toggles follow based on isFollowed.
						if (videoDetail.getIs_union_admin() != 1) {
							if (isFollowed) {
								cancelFollow();
							} else {
								follow();
							}
						}
					}
				} else {
					login();
				}
			}
		});

		// ListView shows headers in the order they are added, so the order in which the init
		// methods run sets their order on screen.
		listView.addHeaderView(userHeader);
	}

	private void initVideoViews() {
		videoHeader = View.inflate(this, R.layout.view_video_detail_video_header, null);
		videoParentLayout = (RelativeLayout) videoHeader.findViewById(R.id.video_parent_layout);
		videoPlayer = (SubtitleMediaPlayerView) videoHeader.findViewById(R.id.video_player);
		// The player height is fixed to Config.vedio_height before the header is laid out.
		videoPlayer.getLayoutParams().height = Config.vedio_height;
		advertView = (AdvertView) videoHeader.findViewById(R.id.advertView);
		videoDetailTailView = (VideoDetailTailView) videoHeader.findViewById(R.id.videoDetailTailView);
		comicsMoreView = (ComicsMoreView) videoHeader.findViewById(R.id.comicsMoreView);
		toSource = (TextView) videoHeader.findViewById(R.id.to_source);
		cp_rl = (RelativeLayout) videoHeader.findViewById(R.id.cp_rl);
		cp_bottom = (ImageView) videoHeader.findViewById(R.id.cp_bottom);
		cp_top = (ImageView) videoHeader.findViewById(R.id.cp_top);
		mDanmakuView = (DanmakuView) videoHeader.findViewById(R.id.danmaku);
		// Must run before the ListView gets its adapter if addHeaderView is to be safe on older
		// platform versions.
		listView.addHeaderView(videoHeader);
	}

	private void initVideoDetailViews() {
		videoDetailHeader = View.inflate(this, R.layout.view_video_detail_user, null);
		// The danmaku views live in the same header and are bound before the rest of it.
		initVideoDanmuViews(videoDetailHeader);
		tvVideoDetailTitle = (TextView) ButterKnife.findById(videoDetailHeader, R.id.tv_video_detail_title);
		tvVideoPlayNum = (TextView) ButterKnife.findById(videoDetailHeader, R.id.tv_video_play_num);
		tvPlayNumOut = (TextView) ButterKnife.findById(videoDetailHeader, R.id.out_station_play_num);
		tvPlayOutTip = (TextView) ButterKnife.findById(videoDetailHeader, R.id.out_station_tip);
		tvPlayInTip = (TextView) ButterKnife.findById(videoDetailHeader, R.id.in_station_tip);
		lv = (ListView) ButterKnife.findById(videoDetailHeader, R.id.lv);
		sendGift = (TextView) ButterKnife.findById(videoDetailHeader, R.id.send_gift);
		ivPlayToast = (ImageView) ButterKnife.findById(videoDetailHeader, R.id.play_toast_iv);
		// Hidden by default and shown only when the play-count hint applies.
		ivPlayToast.setVisibility(View.GONE);
		satisfied_tv = (TextView) ButterKnife.findById(videoDetailHeader, R.id.satisfied_tv);
		satisfied_img = (ImageView) ButterKnife.findById(videoDetailHeader, R.id.satisfied_img);
		viewSelect = (View) ButterKnife.findById(videoDetailHeader, R.id.view_select);
		recyclerViewSelect = (RecyclerView) ButterKnife.findById(videoDetailHeader, R.id.recycler_view_select);
		initRecyclerView();
		giftContributeLayout = (GiftContributeLayout) ButterKnife.findById(videoDetailHeader, R.id.giftContributeLayout);
		rewardView = (RewardView)ButterKnife.findById(videoDetailHeader, R.id.reward_view);

		rewardView.setListener(new RewardView.IRewardViewListener() {
			@Override
			public boolean isLogin() {
				// The reward view asks the activity whether the user is logged in before it pays.
				return checkLogin();
			}

			@Override
			public void paySuccess() {

			}
		});

		ivPlayToast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u64ad\u653e\u91cf\u95ee\u53f7");
				showPlayTipDialog();
			}
		});

		videoDetailSendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			int curUserId = SupportInterface.sdk.getUserid();
			// A user id of 0 or less counts as not logged in.
			if (curUserId <= 0) {
				login();
			} else {
				if (videoDetail != null) {
					// filmId must hold a decimal number, because Long.valueOf throws
					// NumberFormatException otherwise. Nothing happens until videoDetail has been
					// loaded.
					giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
				}
			}
			}
		});

		sendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int curUserId = SupportInterface.sdk.getUserid();
				if (curUserId <= 0) {
					login();
				} else {
					if (videoDetail != null) {
						// Same behaviour as the bottom gift button: login first, then the gift
						// popup once videoDetail is loaded.
						giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
					}
				}
			}
		});

		btnDubbing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDubbingCorp();
			}
		});

		videoPersonRolesLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_person_layout);
		videoUnionRolesLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_union_layout);
		gridView = (GridView) ButterKnife.findById(videoDetailHeader, R.id.dubbing_roles_grid_view);
		listView.addHeaderView(videoDetailHeader);
	}

	private void initRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewSelect.setLayoutManager(layoutManager);
		// The adapter is created once and reused if the RecyclerView is set up again.
		if (selectAdapter == null) {
			selectAdapter = new SelectAdapter(this);
		}
		recyclerViewSelect.setAdapter(selectAdapter);
	}

	private void initVideoDanmuViews(View videoDetailHeader) {
		videoDanmuLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_danmu_layout);
		btnCloseDanma = (RadioButton) ButterKnife.findById(videoDetailHeader, R.id.rb_close_danmu);
		etDanmuContent = (TextView) ButterKnife.findById(videoDetailHeader, R.id.et_dan_mu_content);
		btnSendDanmu = (TextView) ButterKnife.findById(videoDetailHeader, R.id.btn_send_dan_mu);
	}

	private boolean isDanmuClose = false, isChange = false, isClose = false;

	private void setDanmu() {
		// getDanmaku() == 1 disables danmaku for this video. Both click listeners are removed, so
		// the input and the toggle do nothing.
		if (videoDetail.getDanmaku() == 1) {
			btnCloseDanma.setSelected(true);
			etDanmuContent.setHint("弹幕功能已被禁止");
			mDanmakuControl.hide();
			mDanmakuView.setVisibility(View.GONE);
			etDanmuContent.setOnClickListener(null);
			btnCloseDanma.setOnClickListener(null);
		} else {
			btnCloseDanma.setSelected(isClose);
			// Danmaku are shown here only for union_type 1, and only if the user has not closed
			// them. isClose survives repeated setDanmu() calls.
			if (!isClose && videoDetail.getUnion_type() == 1 && mDanmakuControl != null) {
				mDanmakuControl.show();
				mDanmakuView.setVisibility(View.VISIBLE);
			}
			etDanmuContent.setHint("发个弹幕玩玩~");
			etDanmuContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (checkLogin()) {
						Bundle b = new Bundle();
						// The current play state is passed on so the danmaku input screen receives
						// whether the video was playing.
						b.putBoolean("playState", videoPlayer.getPlayState());
						startActivity(DanmakuContentActivity.class, b);
					}
				}
			});

			btnCloseDanma.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDanmakuControl != null) {
						// The selected state means danmaku are currently closed. A click reopens
						// or closes them, records the choice in isClose and flips the selection.
						isDanmuClose = btnCloseDanma.isSelected();
						if (isDanmuClose) {
							isClose = false;
							mDanmakuControl.show();
							mDanmakuView.setVisibility(View.VISIBLE);
						} else {
							isClose = true;
							mDanmakuControl.hide();
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u5173\u95ed\u5f39\u5e55");
						}
						btnCloseDanma.setSelected(!isDanmuClose);
					}
				}
			});
		}
	}

	/**
	 * 显示联动赛赛道
	 */
	private void showUnionRolesLayout() {
		// The union track layout replaces the personal roles layout. Only one of the two is
		// visible.
		videoPersonRolesLayout.setVisibility(View.GONE);
		videoUnionRolesLayout.setVisibility(View.VISIBLE);

		setUnionDetailRolesAdapter();
	}

	private boolean isCollection = false;

	/**
	 * 设置收藏
	 */
	private void setCollection() {
		if (videoDetail != null) {
			satisfied_tv.setVisibility(View.VISIBLE);
			satisfied_img.setVisibility(View.VISIBLE);
			// is_favorite == 1 means collected. The label text is the same either way, and only
			// the colour and icon differ. isCollection mirrors this value and decides whether a
			// click deletes or collects.
			if (videoDetail.getIs_favorite() == 1) {
				satisfied_tv.setText("收藏");
				satisfied_tv.setTextColor(Color.parseColor("#FF7E61"));
				satisfied_img.setImageResource(R.drawable.video_icon_shoucang_red);
				isCollection = true;
			} else {
				satisfied_tv.setText("收藏");
				satisfied_tv.setTextColor(Color.parseColor("#59595E"));
				satisfied_img.setImageResource(R.drawable.video_icon_shoucang_gray);
				isCollection = false;
			}
			// Listeners are replaced on every setCollection() call, so each click reads the
			// current isCollection.
			satisfied_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks within 1000 ms of the last accepted one are ignored, and the text and
					// the icon share mTime1. Example: a click at 5000 ms is accepted, one at 5600
					// ms is dropped, one at 6100 ms is accepted. The first click always passes
					// because mTime1 starts at 0.
					if (1000 < (System.currentTimeMillis() - mTime1)) {
						mTime1 = System.currentTimeMillis();
						if (isCollection) {
							delete(videoDetail.getComic_id());
						} else {
							collect(videoDetail.getComic_id());
						}
					}
				}
			});
			satisfied_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1000 < (System.currentTimeMillis() - mTime1)) {
						mTime1 = System.currentTimeMillis();
						if (isCollection) {
							delete(videoDetail.getComic_id());
						} else {
							collect(videoDetail.getComic_id());
						}
					}
				}
			});
		}
	}

	/**
	 * 取消收藏
	 */
	private void delete(int id) {
		// An id of 0 sends no request, so the favorite state and the UI stay as they are.
		if (id != 0) {
			DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(id);
			HttpHelper.exePostUrl(this, HttpConfig.POST_DELETE_COMIC_FAVORITE, courceDeleteAndApplyParam,
					new ProgressHandler(this, true) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
							// The UI changes only when the parsed reply is non-null and reports
							// success. A failed or unparsable reply keeps the old state.
							if (model != null && model.isSuccess()) {
								//请求成功
								VideoDetailActivity.this.toast("取消收藏成功");
								// Marks that the favorite state changed during this visit.
								isChange = true;
								// Update the model before setCollection(), because setCollection()
								// reads is_favorite to choose colour, icon and isCollection.
								videoDetail.setIs_favorite(0);
								setCollection();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
		}
	}

	/**
	 * 添加收藏
	 */
	private void collect(int comic_id) {
		// A comic_id of 0 sends no request and leaves the state unchanged.
		if (comic_id != 0) {
			DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comic_id);
			HttpHelper.exePostUrl(this, HttpConfig.POST_COMIC_FAVORITE, courceDeleteAndApplyParam,
					new ProgressHandler(this, true) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
							if (model != null && model.isSuccess()) {
								//请求成功
								VideoDetailActivity.this.toast("收藏成功");
								isChange = true;
								// The model is set first so that setCollection() renders the
								// collected state and flips the click action to delete.
								videoDetail.setIs_favorite(1);
								setCollection();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
		}
	}
}
