/*
 * Shows a preview page for one dubbing source and lets the user favorite it, open the uploader's
 * profile, browse related works or start dubbing it. onCreate finds the views, attaches listeners,
 * then reads the intent extras and requests the source details keyed by sourceid and userid. The
 * success callback stores the parsed FilmUser, fills the counters, title, uploader and favorite
 * star, shows up to four related works and may auto-play the video. filmUser stays null until that
 * request succeeds, and most click handlers return early while it is null. Favoriting and dubbing
 * also read and write the shared application object (mUser, startfrom, currentSourceItem).
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.FilmItem1;
import com.renlevia.dubbingshow.entity.FilmUser;
import com.renlevia.dubbingshow.entity.ResponseData;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.ExpandCollapseAnimation;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SourcePreviewActivity extends BaseActivity {
	
	private static final String TAG=SourcePreviewActivity.class.getSimpleName();
	/**
	 * Related works from the last successful fetch. It is replaced wholesale on each fetch and
	 * only the first four are displayed.
	 */
	private List<FilmItem1> list=new ArrayList<FilmItem1>();
	/**
	 * Pixel height of tempTv, captured on the first pre-draw pass by the listener set up in
	 * setListener.
	 */
	protected int srtItemHeight;
	/**
	 * Guards the pre-draw listener so srtItemHeight is recorded once, even though that listener
	 * fires before every frame.
	 */
	protected boolean hasMesure=false;
	private boolean isDubbingTableOpen=false;//判断是否展开了配音表
	private SubtitleMediaPlayerView videoView;
	private ImageView btnDubbing;
	private String title,sourceid,sourceuser,sourcePicUrl;
	/**
	 * Time of the last accepted favorite tap, used for the 200 ms debounce. Ignored taps do not
	 * update it.
	 */
	private long lastClickTime;
	private TextView btnBack,tvNowDubbing,tvTempAccount,tvBgAccount;
	private ImageView imgUser;
	/**
	 * Starts as the "userid" extra (0 when absent), then is overwritten with the uploader id from
	 * the server response. jumpToUserInfo treats 0 as "no user" and does nothing.
	 */
	private int userid;
	private LinearLayout sourceVideoLl;
	private TextView tempTv,sourceTime,sourceUser,sourceCollect,arrowRight,fromTv,
	followhim;
	private TextView filmcount,switching;
	private String videoUrl;
	/**
	 * Null until the preview request succeeds. Handlers that need the title, favorite flag or
	 * uploader check this first.
	 */
	private FilmUser filmUser;
	/**
	 * Subtitle cache file, set by downloadSourceVideo to TEMP_DIR/<sourceid>.srt. downloadSrt
	 * reads it and needs it set first.
	 */
	private File srtFile;
	private String srtPath;
	private String vedioPath;
	private List<String> srtList;
	private ImageView imgProgressBar;
	private FrameLayout download_container;
	private ImageView playbtn;
	private String iqiyiPath;
	private View dialog_bg;
	private LoginPopWindow loginPopWindow;
	private String from;
	private File dir;
	private File vedioFile;
	/**
	 * Temporary video file; onDestroy deletes it if it exists.
	 */
	private File vedioFileTemp;
	private int topicid;
	private String topictitle;
	private String defaultVideoUrl;
	private String sourceFrom;
	private boolean hassource;
	private int dubbingtype;
	private String roles;
	private String sourcetitle;
	private String role;
	private String coo_uname;
	private int coo_uid;
	private long coo_id;
	private int ccode;
	private int eventid;
	private String eventtitle;
	private RelativeLayout rl_header;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Keeps the screen on for as long as this window is shown, so the display does not sleep
		// during playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_source_preview);
		// Order matters: views must be bound before setListener attaches to them and before
		// getData's callback writes into them.
		findViewById();
		setListener();
		getData();
		setHeight();
		createAnimation();
	}
	
	private ExpandCollapseAnimation animation;
    /**
     * Built by createAnimation. Their end callbacks are the only place that flips
     * isDubbingTableOpen from an animation.
     */
    private RotateAnimation more_rotate_top,more_rotate_bottom;

	
	//配置改变时调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Copies every launch extra into fields, then starts the fetch. Missing ints default to 0,
	 * except ccode and topicid, which default to -1. These values are forwarded unchanged by
	 * startDubbing.
	 */
	@SuppressLint("NewApi") private void getData(){
		Intent intent=getIntent();
		sourceFrom=intent.getStringExtra("source_from");
		title=intent.getStringExtra("title");
		from=intent.getStringExtra("from");
		sourceuser=intent.getStringExtra("sourceuser");
		srtPath=intent.getStringExtra("srtPath");
		vedioPath=intent.getStringExtra("vedioPath");
		iqiyiPath=intent.getStringExtra("iqiyiPath");
		userid=intent.getIntExtra("userid", 0);
		sourceid = intent.getStringExtra("sourceid");
		sourcePicUrl = intent.getStringExtra("sourcePicUrl");
		sourcetitle=intent.getStringExtra("sourcetitle");
		hassource=intent.getBooleanExtra("hassource", false);
		dubbingtype=intent.getIntExtra("dubbingtype", 0);
		roles=intent.getStringExtra("roles");
		role = intent.getStringExtra("role");
		coo_uname=intent.getStringExtra("coo_uname");
		coo_uid=intent.getIntExtra("coo_uid", 0);
		coo_id=intent.getLongExtra("coo_id", 0);
		ccode = intent.getIntExtra("ccode", -1);
		topicid = intent.getIntExtra("topicid", -1);
		topictitle=intent.getStringExtra("topictitle");
		eventid = intent.getIntExtra("eventid", 0);
		eventtitle = intent.getStringExtra("eventtitle");
		// Falls back to the "sourceimg" extra when "sourcePicUrl" is missing or empty. The server
		// response later replaces it anyway.
		if(TextUtils.isEmpty(sourcePicUrl)){
			sourcePicUrl = intent.getStringExtra("sourceimg");
		}
		initData();
	}
	/**
	 * Does nothing when sourceid is empty. Otherwise it GETs the preview URL with svid and svuid
	 * appended, plus the token when logged in. For example, sourceid "57" and userid 12 give
	 * "...&svid=57&svuid=12" and the key "57|12". It is re-run after a login, so the favorite
	 * state reflects the logged-in user.
	 */
	private void initData(){
		if(!TextUtil.isEmpty(sourceid)){
			String url = HttpConfig.GET_DUBBING_SOURCEPREVIEW + "&svid=" + sourceid + "&svuid=" + userid;
			if (mDubbingShowApplication.mUser != null) {
				url += "&token="+mDubbingShowApplication.mUser.getToken();
			}
			Log.i("response", "svid=" +  sourceid + "&svuid=" + userid);
			HttpClient.get(url, sourceid + "|" + userid,
			        null, new HandleOldServerErrorHandler(getBaseContext()) {
				        @SuppressLint("NewApi") @Override
				        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					        try {
						        // Any exception while parsing or filling views is only printed, so
						        // a bad response can leave the page half filled.
						        ResponseData<FilmUser> mResponseData = Util.praseFilmItemResultResponse(response);
						        filmUser = mResponseData.getData();
						        tvNowDubbing.setText(filmUser.getUsercount() + " 次配音");
						        tvTempAccount.setText("" + filmUser.getSrtcount());
						        tvBgAccount.setText("" + filmUser.getAudiocount());
						        Log.i("gettime", filmUser.getTime());
						        // Appends ":00" to the server's time string before DateDistance
						        // turns it into a relative time label.
						        sourceTime.setText(DateDistance.getSimpleDistanceTime(SourcePreviewActivity.this, filmUser.getTime() + ":00"));
						        ((TextView) findViewById(R.id.title)).setText(filmUser.getTitle());
						        fromTv.setText(getResources().getString(R.string.video_detail_2) + filmUser.getFrom() + getResources().getString(R.string.video_detail_3));
						        sourceUser.setText(filmUser.getUsername());
						        // The server's video URL replaces the intent's vedioPath. The
						        // player is configured, and possibly started, only when that URL
						        // is non-empty.
						        vedioPath = (filmUser.getVideourl());
						        sourcePicUrl = filmUser.getImgUrl();
						        if(!TextUtils.isEmpty(vedioPath)) {
							        videoView.setVideoAndImagePath(vedioPath, sourcePicUrl);
							        startVideo();
						        }
						        // From here on userid is the uploader from the response. Profile
						        // clicks and the CHANGE_USER check in onActivityResult rely on it.
						        userid = filmUser.getUserid();
						        setRelationAndFavorite();
						        ImageLoader.getInstance().displayImage("" + filmUser.getUserhead(), imgUser, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
						        list = filmUser.getFilmItems();
						        // initSourceVideo returns early on a null or empty list, leaving
						        // the related-works container in its layout state.
						        initSourceVideo(list);
					        } catch(Exception e) {
						        e.printStackTrace();
					        }
				        }

				        @Override
				        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					        Toast.makeText(SourcePreviewActivity.this, "获取素材信息失败", Toast.LENGTH_SHORT).show();
				        }
			        });
		}
	}
	/**
	 * Auto-plays only when the play setting is 1025, or when it is 1024 and mobile data is not
	 * connected. Any other setting leaves the video for the user to start.
	 */
	@SuppressLint("NewApi") private void startVideo(){
		if(SettingUtil.getPlaySet(mContext)==1025||
				(SettingUtil.getPlaySet(mContext)==1024&&!Network.isMobileConnected(mContext))){
			videoView.requestFocus();
			videoView.autoStartPlay(true);
		}
	}
	private void setListener() {
		// Opens the full list of works for this source, passing the fetched title and sourceid
		// with TYPE_SOURCE.
		arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SourcePreviewActivity.this, "material", "作品更多");
				Intent intent = new Intent(SourcePreviewActivity.this, FilmListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", FilmListActivity.TYPE_SOURCE);
				bundle.putString("title", filmUser.getTitle());
				bundle.putString("sourceid", sourceid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Ignores taps before data has loaded and taps within 200 ms of the last accepted one. For
		// example, taps at 1000 and 1150 ms: the second is dropped because 150 < 200. A logged-out
		// user gets the login popup, whose afterLogin re-fetches instead of toggling.
		sourceCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(filmUser == null) {
					return;
				}
				if (System.currentTimeMillis() - lastClickTime < 200) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				if (mDubbingShowApplication.mUser != null) {
					postFavoriteSource();
				}else{
					loginPopWindow = new LoginPopWindow(SourcePreviewActivity.this, mDubbingShowApplication);
					loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
						
						@Override
						public void afterLogin(User user) {
							initData();
						}
					});
					loginPopWindow.show(dialog_bg);
				}
			}
		});
		// The name and the avatar both open the uploader's profile; the two handlers are
		// identical.
		sourceUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(filmUser == null) {
                    return;
                } 
                jumpToUserInfo(userid);
            }
        });
		imgUser.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(filmUser == null) {
                    return;
                } 
                jumpToUserInfo(userid);
            }
        });
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnDubbing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(filmUser==null){
					return;
				}
				startDubbing();
			}
		});
		
		// Returns true so drawing proceeds. The listener stays registered, and hasMesure keeps the
		// height reading to the first pass.
		ViewTreeObserver vto = tempTv.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override 
            public boolean onPreDraw() {
            	if(!hasMesure){
            		hasMesure = true;
                    srtItemHeight=tempTv.getHeight();
            	}
                return true; 
            }
           });

		// The player delegates cover image loading to ImageOpiton instead of loading the image
		// itself.
		videoView.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
			@Override
			public void onLoadImage(ImageView imageView, String imagePath) {
				ImageOpiton.loadImageView(imagePath, imageView);
			}
		});
		// Only prepared and first-play are forwarded to the base listener. Errors, completion,
		// pause and resume are ignored here.
		videoView.setPlayerStateListener(new OnMediaPlayerStateListener() {
			@Override
			public void onPrepared() {
				super.onPrepared();
			}

			@Override
			public void onFirstPlay() {
				super.onFirstPlay();
			}

			@Override
			public void onError(IMediaPlayer mp, int what, int extra) {
			}

			@Override
			public void onCompleted(IMediaPlayer mp) {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onResume() {
			}
		});
	}
	/**
	 * After a login result it re-fetches. After a profile visit it refreshes the star only when
	 * the changed user is this uploader. Code 32973 is forwarded to the popup regardless of
	 * resultCode, while the mobile-login result is forwarded only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==Config.REQUEST_LOGIN){
			initData();
		}else if(requestCode==Config.CHANGE_USER){
			if(mDubbingShowApplication.changeuser != null && mDubbingShowApplication.changeuser.getUserid()==userid){//当前查看的作者的关系
				setRelationAndFavorite();
			}
		} else if (requestCode == 32973) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Both rotations run for 300 ms around the view's centre and keep their final angle. Top turns
	 * 180→0 and marks the table closed when it ends; bottom turns 0→-180 and marks it open.
	 */
	private void createAnimation() {
		more_rotate_top = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        more_rotate_top.setDuration(300);
        more_rotate_top.setFillAfter(true);
        more_rotate_top.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                isDubbingTableOpen=false;
            }
        });
        
        more_rotate_bottom = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        more_rotate_bottom.setDuration(300);
        more_rotate_bottom.setFillAfter(true);
        more_rotate_bottom.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                isDubbingTableOpen=true;
            }
        });
	}
	/**
	 * Besides binding views, it sends a "material" analytics event each time it runs. It also
	 * forces the player height to Config.vedio_height before layout.
	 */
	private void findViewById() {
		MobclickAgent.onEvent(this, "material", "素材封面预览");
		imgUser=(ImageView) findViewById(R.id.img_user);
		btnBack=(TextView) findViewById(R.id.btnBack);
		btnDubbing=(ImageView) findViewById(R.id.btnNowDubbing);
		videoView=(SubtitleMediaPlayerView) findViewById(R.id.privoTo1);
		videoView.getLayoutParams().height= Config.vedio_height;
		sourceVideoLl=(LinearLayout) findViewById(R.id.source_video_ll);
		tempTv=(TextView) findViewById(R.id.temp_tv);
		sourceTime=(TextView) findViewById(R.id.source_time);
		sourceUser=(TextView) findViewById(R.id.sourceuser);
		fromTv=(TextView) findViewById(R.id.from);
		imgProgressBar=(ImageView) findViewById(R.id.imgProcessBar);
		download_container=(FrameLayout) findViewById(R.id.download_container);
		switching=(TextView) findViewById(R.id.switching);
		sourceCollect=(TextView) findViewById(R.id.source_collect);
		arrowRight=(TextView) findViewById(R.id.arrow_right);
		playbtn=(ImageView) findViewById(R.id.playbtn);
		dialog_bg=findViewById(R.id.dialogBgView);
		tvNowDubbing=(TextView) findViewById(R.id.tvNowDubbing);
		tvTempAccount=(TextView) findViewById(R.id.tv_temp_account);
		tvBgAccount=(TextView) findViewById(R.id.tv_bg_account);
		rl_header=(RelativeLayout) findViewById(R.id.rl_header);
	}
	/**
	 * Sets the label and star icon from filmUser.isFavorite(), so filmUser must be non-null. It is
	 * called after each fetch and after each favorite toggle.
	 */
	private void setRelationAndFavorite(){
		if(filmUser.isFavorite()){
			sourceCollect.setText("已收藏");
			sourceCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.material_icon_star_choice),null,null,null);
		}else{
			sourceCollect.setText("收藏");
			sourceCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.material_icon_star_normal),null,null,null);
		}
	
	}
	/**
	 * Writes startfrom and a fresh SourceItem into the shared application object before launching
	 * CushionActivity, so the next screen can read them. Event extras are added only when
	 * eventtitle is non-null and eventid is non-zero. The other extras are always passed, even at
	 * their defaults.
	 */
	private void startDubbing() {
		mDubbingShowApplication.startfrom=Config.START_FROM_HOME;
		mDubbingShowApplication.currentSourceItem=new SourceItem(sourceid);
		Intent intent=new Intent(SourcePreviewActivity.this, CushionActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putString("source_from", sourceFrom);
		mBundle.putString("sourceid", sourceid);
		mBundle.putInt("userid", userid);
		mBundle.putString("sourcetitle", sourcetitle);
		if(eventtitle!=null&&eventid!=0){
			mBundle.putInt("eventid", eventid);
			mBundle.putString("eventtitle", eventtitle);
		}
		mBundle.putInt("ccode", ccode);
		mBundle.putInt("topicid", topicid);
		mBundle.putString("topictitle", topictitle);
		mBundle.putInt("dubbingtype", dubbingtype);
		mBundle.putString("roles", roles);
		mBundle.putInt("coo_uid", coo_uid);
		mBundle.putString("coo_uname", coo_uname);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
	
	/**
	 * Parses the subtitle file once and caches it in srtList. When expanding with more than two
	 * lines it marks the table open: 3 lines open it, 2 leave the flag unchanged.
	 */
	private void setSrt(boolean isExpand) {
		if (srtList == null) {
			srtList = SRTUtil.processSrtFile(srtFile);
		}
		if (isExpand && srtList.size() > 2) {
			isDubbingTableOpen = true;
		}
	}
	
	/**
	 * Builds a grey (#959595), 14sp TextView for plain text rows.
	 */
	private TextView getDefaultTv(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#959595"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tv;
	}

	/**
	 * Shows the container, clears old entries and adds at most four items (indices 0–3). Each item
	 * is screen_width/4.22 wide: 1080 px gives 255.92, rounded to 256, so four items take 1024 px.
	 */
	@SuppressLint("NewApi") private void initSourceVideo(List<FilmItem1> result){
		if(result==null||result.size()==0){
			return;
		}
		findViewById(R.id.source_video_contain).setVisibility(View.VISIBLE);
		sourceVideoLl.removeAllViews();
		double itemWidht=Config.screen_width/4.22;
		LinearLayout.LayoutParams lp=null;
		View view = null;
		for(int i=0, count = result.size(); i < count&&i<=3; i ++){
			final FilmItem1 item = result.get(i);
			view=LayoutInflater.from(SourcePreviewActivity.this).inflate(R.layout.source_preview_bottom_item, null);
			ImageLoader.getInstance().displayImage(item.getUserhead(), ((ImageView)view.findViewById(R.id.userhead)), new DisplayImageOptions.Builder().cacheInMemory(true).showStubImage(R.drawable.space_bg_head_mid).showImageOnFail(R.drawable.space_bg_head_mid).showImageForEmptyUri(R.drawable.space_bg_head_mid).cacheOnDisc(true).resetViewBeforeLoading(true).build());
			((TextView)view.findViewById(R.id.video_user)).setText(item.getUsername());
			((TextView)view.findViewById(R.id.praise)).setText(""+item.getFilmgood());
			// The item travels on the view's tag, so the click handler reads the tapped item back
			// from v.
			view.setTag(result.get(i));
			view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    FilmItem1 vo=(FilmItem1) v.getTag();
                    MobclickAgent.onEvent(SourcePreviewActivity.this, "play_video1", "素材预览");
                    Properties prop = new Properties();
                    prop.setProperty("name", "素材预览");
                    StatService.trackCustomKVEvent(SourcePreviewActivity.this, "video_material", prop);
                    // Besides the two analytics events, it opens the work's detail screen using
                    // the source title, the work's film id and its author's id.
                    Util.startDetailActivity(SourcePreviewActivity.this, filmUser.getTitle(), vo.getFilmid(),vo.getUserid(), true);
                }});
			lp=new LinearLayout.LayoutParams((int)Math.round(itemWidht), LinearLayout.LayoutParams.WRAP_CONTENT);
			sourceVideoLl.addView(view, lp);
		}
	}

	/**
	 * Toggles the favorite. It posts to the delete URL when filmUser is already a favorite and to
	 * the add URL otherwise, both with sid, uid and token. Only a response with success true flips
	 * the local flag and redraws the star. Failures and success false leave it unchanged. It needs
	 * a logged-in mUser, which the tap handler checks.
	 */
	private void postFavoriteSource() {
		if (filmUser == null) {
			return;
		}
		if(filmUser.isFavorite()){
			String url = HttpConfig.DETELE_FAVORITE_SOURCE + "&sid=" + sourceid
					+ "&uid=" + mDubbingShowApplication.mUser.getUserid()
					+ "&token=" + mDubbingShowApplication.mUser.getToken();
			HttpClient.post(url, sourceid + "|"
					+ mDubbingShowApplication.mUser.getUserid(),
					new HandleOldServerErrorHandler(getBaseContext()) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								// getBoolean throws when "success" is absent. That exception is
								// caught and printed, leaving the state unchanged.
								boolean success = response.getBoolean("success");
								if (success) {
									Toast.makeText(
											mDubbingShowApplication,
											"取消收藏", Toast.LENGTH_SHORT).show();
									filmUser.setFavorite(false);
									setRelationAndFavorite();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
						}
					});
		}else{
			String url = HttpConfig.POST_FAVORITE_SOURCE + "&sid=" + sourceid
			        + "&uid=" + mDubbingShowApplication.mUser.getUserid()
			        + "&token=" + mDubbingShowApplication.mUser.getToken();
			HttpClient.post(url, sourceid + "|"
			        + mDubbingShowApplication.mUser.getUserid(),
			        new HandleOldServerErrorHandler(getBaseContext()) {
			
				        @Override
				        public void onSuccess(int statusCode, Header[] headers,
				                JSONObject response) {
					        try {
						        boolean success = response.getBoolean("success");
						        if (success) {
							        Toast.makeText(mDubbingShowApplication, "收藏成功", Toast.LENGTH_SHORT).show();
							        filmUser.setFavorite(true);
							        setRelationAndFavorite();
						        }
					        } catch (JSONException e) {
						        e.printStackTrace();
					        }
				        }
			
				        @Override
				        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				        }
			        });
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			// Pauses playback whenever the activity leaves the foreground.
			videoView.onPause();
		}
	}

	@Override
	protected void onResume() {
		// Closes a still-open login popup on return unless its needReLogin flag is set. This runs
		// before super.onResume().
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
    	}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the player and hands this activity to HttpClient.cancel before super.onDestroy().
		// It then removes the temp video file if one was created.
		if (videoView != null) {
			videoView.stopPlayback();
		}
		
		HttpClient.cancel(this, true);
		if (vedioFileTemp != null && vedioFileTemp.exists()) {
			vedioFileTemp.delete();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Spins the progress image one full turn per 1000 ms at constant speed. The repeat count of
	 * 500 means 501 runs, about 501 seconds.
	 */
	private void startLoading() {
		RotateAnimation alphaAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置动画持续时间
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(500);
		alphaAnimation.setRepeatMode(Animation.INFINITE);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		imgProgressBar.startAnimation(alphaAnimation);
	}

	private Handler mHandler = new Handler();

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
		}
	};

	/**
	 * Builds the cached subtitle path TEMP_DIR/<sourceid>.srt and parses it into srtList only if
	 * the file exists with content. It performs no network request itself.
	 */
	private void downloadSourceVideo() {
		srtFile = new File(Common.TEMP_DIR + "/" + sourceid + ".srt");
		if (srtFile != null && srtFile.exists()
				&& srtFile.length() != 0) {
			srtList = SRTUtil.processSrtFile(srtFile);
		}
	}

	/**
	 * Uses a cached non-empty subtitle file directly. Otherwise it fetches srtPath into srtFile
	 * and calls setSrt with the same isExpand once the file arrives. A failed fetch only prints.
	 */
	private void downloadSrt(final boolean isExpand) {
		if (srtFile != null && srtFile.exists()
				&& srtFile.length() != 0) {
			setSrt(isExpand);
		} else {
			// Removes an empty leftover file so the download writes into a fresh one.
			if (srtFile.exists()) {
				Util.deleteFile(srtFile.getAbsolutePath());
			}
			HttpClient.getVedioFile(srtPath, new FileAsyncHttpResponseHandler(
					srtFile) {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, File response) {
					System.out.println(123);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						File response) {
					setSrt(isExpand);
				}
			});
		}
	}
	/**
	 * A userId of 0 means no uploader is known, so nothing opens. The profile opens for result
	 * with CHANGE_USER, so onActivityResult can refresh the star on return.
	 */
	private void jumpToUserInfo(int userId) {
	    if(userId == 0) {
	        return;
	    }
	    Intent intent = new Intent(this, UserActivity.class);
	    Bundle mBundle = new Bundle();
	    mBundle.putString("uid", String.valueOf(userId));
	    intent.putExtras(mBundle);
	    startActivityForResult(intent, Config.CHANGE_USER);
	}
	/**
	 * Starts the spinner only when Config.Mode is 2. It shows the manual play button when the play
	 * setting is 1026, or when it is 1024 and Wi‑Fi is not connected. This check uses Wi‑Fi, while
	 * startVideo checks mobile data.
	 */
	private void byHttpMode(){
		if (Config.Mode != 3 && Config.Mode == 2) {
			startLoading();
		}
		if (SettingUtil.getPlaySet(mDubbingShowApplication) == 1026 ||
				(SettingUtil.getPlaySet(mDubbingShowApplication) == 1024 && !CommonUtils.isWifiConnected(mDubbingShowApplication))) {
			playbtn.setVisibility(View.VISIBLE);
		}
	}

	private void setHeight() {
	}
}
