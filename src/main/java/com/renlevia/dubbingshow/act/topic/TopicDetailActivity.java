/*
 * Shows one topic circle, passed in as a CirclesItem extra: a header with follow state and counts,
 * and a two-page pager of newest and hottest posts. onCreate binds views, builds the pages, then
 * fetches the circle detail, whose result drives the subscribe icon and counts. Following or
 * unfollowing posts to the server and then updates that cached detail locally. The send button
 * opens a popup that launches a posting screen, and that screen's result triggers a delayed
 * refresh of the newest page or opens another circle. The isShowDetail flag stops the detail from
 * being fetched again until a login clears it.
 */
package com.renlevia.dubbingshow.act.topic;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.CirclesSearchNewActivity;
import com.renlevia.dubbingshow.act.home.TopicDetailFragment;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesFollowParam;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity {

	/**
	 * Request code for both posting screens; onActivityResult acts only on results carrying this
	 * code.
	 */
	public static final int REQUEST_REFRESH = 0x1045;
	/**
	 * Tab titles by page index; their order must match mFragmentList, where index 0 is the
	 * newest-posts fragment.
	 */
	private final String[] TITLES = {"最新", "热门"};
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.topic_name)
	TextView topicName;
	@Bind(R.id.send)
	ImageView send;

	@Bind(R.id.search)
	ImageView search;
	@Bind(R.id.tabs)
	DubbingSlidingTab tabs;
	@Bind(R.id.viewPager)
	ViewPager viewPager;
    @Bind(R.id.layout)
    FrameLayout layout;
    @Bind(R.id.subscribe_count)
    TextView subscribeCount;
    @Bind(R.id.people_num)
    TextView peopleNum;
    @Bind(R.id.img_subscribe)
    ImageView imgSubscribe;
    private List<Fragment> mFragmentList = new ArrayList<>();
	private TopicDetailFragment mNewTopicFragment;
	private TopicDetailFragment mHotTopicFragment;
	private SourceListTabAdapter mFragmentAdapter;
	/**
	 * Read from the intent in onCreate and dereferenced by initView and by every request, so the
	 * activity needs a non-null circles_detail extra.
	 */
	CirclesItem circlesItem;
	/**
	 * Built on the first send and reused afterwards.
	 */
	private PopupWindow mPopupWindow;
    private CustomReportView customReportView;
    @Bind(R.id.view)
    View view;

    public View getView(){
        return view;
    }

    public CustomReportView getCustomReportView(){
        return customReportView;
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topic_detail);
		// Views must be bound before initView and setListener touch them, and circlesItem must be
		// read before initView and the detail request use it.
		ButterKnife.bind(this);
		MobclickAgent.onEvent(this,"Topic_details","用户进入话题详情的次数");
		circlesItem = (CirclesItem) getIntent().getSerializableExtra("circles_detail");
		initView();
        setListener();

        loadCirclesDetailData();
	}

    private void setListener(){
        // Passing null still marks this view clickable, so it swallows taps without acting on
        // them.
        view.setOnClickListener(null);
        setOnEventListener(new OnEventListener() {
            @Override
            public void afterLogin() {
                // Clearing the flag lets the guarded load run again after a login.
                isShowDetail = false;
                loadCirclesDetailData();
            }
        });

        imgSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until login passes and the first detail load has filled
                // circlesDetail; an isFollow value of 1 picks unfollow, and any other value picks
                // follow.
                if(isCheckLogin(TopicDetailActivity.this.view)){
                    if(circlesDetail!=null){
                        if(circlesDetail.getIsFollow()==1){
                            cancelFollowCircles();
                        }else{
                            followCircles();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the circle and user ids from circlesItem. On a Normal response code it sets isFollow
     * to 0 on the cached detail and re-renders it instead of fetching again, so the counts keep
     * their last loaded values. Parse errors are only printed, and failures go to the progress
     * handler.
     */
    private void cancelFollowCircles(){
        CirclesFollowParam param = new CirclesFollowParam(circlesItem.getCircleId(),circlesItem.getUserId());
        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_CANCAL_FOLLOW,param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel result = Json.get().toObject(response.toString(),ApiModel.class);
                    if(result!=null&&result.code==ErrorCode.Normal.getCode()){
                        circlesDetail.setIsFollow(0);
                        showCirclesDetail(circlesDetail);
                        DubbingToast.create().showMsg(TopicDetailActivity.this,"已取消订阅话题");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same flow as cancelFollowCircles, but against the follow endpoint, setting isFollow to 1 on
     * success.
     */
    private void followCircles(){
        CirclesFollowParam param = new CirclesFollowParam(circlesItem.getCircleId(),circlesItem.getUserId());
        HttpHelper.exePostUrl(this,HttpConfig.CIRCLES_FOLLOW,param,new ProgressHandler(this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel result = Json.get().toObject(response.toString(),ApiModel.class);
                    if(result!=null&&result.code==ErrorCode.Normal.getCode()){
                        circlesDetail.setIsFollow(1);
                        showCirclesDetail(circlesDetail);
                        DubbingToast.create().showMsg(TopicDetailActivity.this,"已订阅话题");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Set after a successful detail load; loadCirclesDetailData does nothing while it is true.
     */
    private boolean isShowDetail = false;

    /**
     * Null until the first successful load; the subscribe click and the follow callbacks read it.
     */
    private CirclesDetail circlesDetail;

    /**
     * Skips the request once a detail has loaded. A result with data sets the flag, caches the
     * detail and renders it; a result with code 21880 shows the server message and closes the
     * screen; any other result, including a parse error, leaves the screen as it is. The flag is
     * set only on success, so two calls made before the first response both send a request.
     */
    public void loadCirclesDetailData(){
        if(!isShowDetail){
            CirclesDetailParam param = new CirclesDetailParam(circlesItem.getCircleId(),circlesItem.getUserId());
            HttpHelper.exeGet(this,HttpConfig.CIRCLES_DETAIL,param,new HandleServerErrorHandler(getBaseContext()){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        CirclesDetailModel result = Json.get().toObject(response.toString(),CirclesDetailModel.class);
                        if(result!=null&&result.hasResult()){
                            isShowDetail = true;
                            circlesDetail = result.data;
                            showCirclesDetail(circlesDetail);
                        }else if(result!=null&&result.code==21880){
                            DubbingToast.create().showMsg(TopicDetailActivity.this, GlobalUtils.getString(result.msg));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The failure toast depends on connectivity: with no network it shows the
                    // string resource, otherwise a fixed server message.
                    if (!Network.isNetworkAvailable(TopicDetailActivity.this))
                        TopicDetailActivity.this.toast(R.string.network_not_good);
                    else
                        TopicDetailActivity.this.toast("服务器偷偷溜去配音了~");
                }
            });
        }
    }

    public boolean isLogin(){
        return isCheckLogin(view);
    }

    /**
     * Only an isFollow value of 1 selects the subscribed icon. Each count goes through
     * Util.getCountStr before its label text is appended.
     */
    private void showCirclesDetail(CirclesDetail detail){
        if(detail.getIsFollow()==1){
            imgSubscribe.setImageResource(R.drawable.icon_yidingyue);
        }else {
            imgSubscribe.setImageResource(R.drawable.icon_dingyue);
        }
        subscribeCount.setText(com.renlevia.dubbingshow.util.Util.getCountStr(Integer.valueOf(detail.getTopicCount()))
                +"条内容");
        peopleNum.setText(com.renlevia.dubbingshow.util.Util.getCountStr(Integer.valueOf(detail.getFollowCount()))
                +"人订阅");

    }

	private void initView() {
        // Returned by getCustomReportView; onBackPressed hides it while it is showing.
        customReportView = new CustomReportView(this);
		topicName.setText(circlesItem.getTitle());

		tabs.setTextColor(0xff656565);
        // The underline padding is a quarter of the screen width minus 18 dp. For a 1080-pixel
        // screen where dp2px(18) gives 54, that is 270 - 54 = 216.
        tabs.setmMyUnderlinePadding(Config.screen_width / 4 - DensityUtils.dp2px(this, 18f));
		// Both pages use TopicDetailFragment and differ only in the number passed to setPara, 3
		// for the first page and 4 for the second. The add order below makes mNewTopicFragment
		// page 0.
		mNewTopicFragment = new TopicDetailFragment();
		mNewTopicFragment.setPara(this, circlesItem, 3);
		mHotTopicFragment = new TopicDetailFragment();
		mHotTopicFragment.setPara(this, circlesItem, 4);
		mFragmentList.add(mNewTopicFragment);
		mFragmentList.add(mHotTopicFragment);
		mFragmentAdapter = new SourceListTabAdapter(getSupportFragmentManager(), mFragmentList);
		mFragmentAdapter.setTitles(TITLES);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from intercepting the gesture, so horizontal swipes reach the
				// pager; returning false still lets the pager handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		tabs.setViewPager(viewPager);
		// The page listener is set on the tab strip after setViewPager. Each page change stops any
		// topic audio through TopicManager.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				TopicManager.stopTopicVoice();
				switch (position) {
					case 0:

						break;
					case 1:
						break;

				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Shared by the three post-type buttons in the popup. Each must carry a numeric string tag, or
	 * Integer.valueOf throws. Tag 2 opens RecordVoiceActivity; any other value opens
	 * PostingActivity with that value as type. Both forward this screen's circles_detail extra and
	 * use REQUEST_REFRESH.
	 */
	private View.OnClickListener tieClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
			if (Integer.valueOf((String) v.getTag()) == 2) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("circles_detail", getIntent().getSerializableExtra("circles_detail"));
				startActivityForResult(RecordVoiceActivity.class, bundle, REQUEST_REFRESH);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", Integer.valueOf((String) v.getTag()));
				bundle.putSerializable("circles_detail", getIntent().getSerializableExtra("circles_detail"));
				startActivityForResult(PostingActivity.class, bundle, REQUEST_REFRESH);
			}
		}
	};

	//show send select PopUpWindow
	public void showSendSelectPopupWindow() {
		// Built once: full width, 208 dp tall, and focusable so it takes key input.
		if (mPopupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.popup_send_select, null);
			mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 208));
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setAnimationStyle(R.style.shake_window_animation);
			contentView.findViewById(R.id.image_tie).setOnClickListener(tieClickListener);
			contentView.findViewById(R.id.voice_tie).setOnClickListener(tieClickListener);
			contentView.findViewById(R.id.film_tie).setOnClickListener(tieClickListener);
			contentView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			// Sending every dismissal, such as a back press, through dismiss() restores the window
			// alpha; closing the PopupWindow by itself would leave the window at 0.5.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					dismiss();
				}
			});

		}
		// Dims the activity behind the popup; dismiss sets the alpha back to 1.0.
		setWindowAlpha(0.5f);
		mPopupWindow.update();
		// Shows the popup at the top of the decor view; if showing fails, the exception is caught
		// and printed instead of crashing the activity.
		try {
			mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops topic audio so playback does not go on after the screen leaves the foreground.
		TopicManager.stopTopicVoice();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from a posting screen counts; the follow-up work runs 2000 ms
		// later on the base activity's handler.
		if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DubbingToast.create().showMsg(TopicDetailActivity.this, "发帖成功");
					// When the result names a circle with the same id, the pager switches to page
					// 0 and refreshes the newest posts; a different id opens a new
					// TopicDetailActivity for that circle on top of this one. Without the extra,
					// the newest page is refreshed.
					if (data.hasExtra("circles_detail")) {
						CirclesItem item = ((CirclesItem) data.getSerializableExtra("circles_detail"));
						if (item.getCircleId() == circlesItem.getCircleId()) {
							viewPager.setCurrentItem(0);
							mNewTopicFragment.refresh();
						} else {
							Intent intent = new Intent(TopicDetailActivity.this, TopicDetailActivity.class);
							Bundle data1 = new Bundle();
							data1.putSerializable("circles_detail", data.getSerializableExtra("circles_detail"));
							intent.putExtras(data1);
							startActivity(intent);
						}
					} else {
						viewPager.setCurrentItem(0);
						mNewTopicFragment.refresh();
					}
				}
			}, 2000);
		}
	}

	private void setWindowAlpha(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = alpha;
		window.setAttributes(wl);
	}

	/**
	 * Does nothing if the popup was never built; otherwise it closes the popup and resets the
	 * window alpha to 1.0.
	 */
	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			setWindowAlpha(1.0f);
		}
	}

	@OnClick({R.id.back, R.id.send, R.id.search})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.send:

				// Posting needs a login and a perform level above 5: level 5 shows the refusal
				// toast, and level 6 opens the popup.
				if (isCheckLogin()) {
					if (sdk.getUserWrapper().getUserExtra().getPerform_level() > 5) {
						showSendSelectPopupWindow();
					} else {
						DubbingToast.create().showMsg(this, "需要用户五级以上才能发帖");
					}
				}
				break;
			case R.id.search:
				Intent it = new Intent(this, CirclesSearchNewActivity.class);
				it.putExtra("isCircle", true);
				startActivity(it);
			 break;
		}
	}

    @Override
    public void onBackPressed() {
        // A showing report view takes the back press and hides; otherwise normal back handling
        // runs.
        if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
