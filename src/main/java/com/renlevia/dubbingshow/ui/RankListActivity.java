/*
 * Builds the ranking screen: six fixed rank tiles plus rows of event cards, all filled from one
 * server response. onCreate binds the views, registers the pull-to-refresh listener, then sizes
 * the tiles and resolves the city code. Half a second later it triggers a refresh in code, so the
 * first load goes through the same listener as a manual pull. getData fetches the response,
 * setData maps each rank entry's type to a tile image and rebuilds the event list, and
 * initEventLayout replaces the event rows below the fixed part of the root layout. Tapping a tile
 * or an event card opens the matching detail screen.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.HistoryTheme;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新椎榜
 *
 */
public class RankListActivity extends BaseActivity {

	private TitleBar titleBar;
	private ImageView rankStarBg,rankStarHead,rankNewBg,rankNewHead,rankPraiseBg;
	private ImageView rankLocalBg,rankPlayBg,rankShareBg;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout rankListRoot;//新推榜 根布局
	/**
	 * City code sent with the rank request; 0 means none, and is then sent as an empty parameter
	 * value.
	 */
	private int ccode;
	/**
	 * Pixel width shared by the six fixed tiles and every event card, so both grids line up in two
	 * equal columns.
	 */
	private int itemWidth;
	/**
	 * Replaced with a fresh list on each parse; initEventLayout reads it to build two-column rows.
	 */
	private ArrayList<HistoryTheme> eventList;//活动列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_list);
		initView();
		setListener();
		initData();
	}

	/**
	 * Resolves ccode: the application-wide city code wins when non-zero, otherwise the saved rank
	 * location is used, with an empty string mapping to 0. A saved value that is not an integer
	 * makes parseInt throw.
	 */
	private void getLocalCode() {
		if(mDubbingShowApplication.cityCode!=0) {
			ccode = mDubbingShowApplication.cityCode;
		}
		else {
			String code = SettingUtil.getRankLocation(this);
			if(code.equals(""))
				ccode = 0;
			else
				ccode = Integer.parseInt(code);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		// Two columns share the screen after 17dp of spacing; e.g. a 1080px screen where 17dp is
		// 51px gives (1080 - 51) / 2 = 514px, integer division dropping the remainder.
		itemWidth = (Config.screen_width-DimenUtil.dip2px(this, 17))/2;
		findViewById(R.id.rank_list_1).getLayoutParams().width = itemWidth;
		findViewById(R.id.rank_list_2).getLayoutParams().width = itemWidth;
		findViewById(R.id.rank_list_3).getLayoutParams().width = itemWidth;
		findViewById(R.id.rank_list_4).getLayoutParams().width = itemWidth;
		findViewById(R.id.rank_list_5).getLayoutParams().width = itemWidth;
		findViewById(R.id.rank_list_6).getLayoutParams().width = itemWidth;
		// Must run before the refresh below, because getData reads ccode.
		getLocalCode();
		// setRefreshing fires the OnRefreshListener registered in setListener, which calls
		// getData, so setListener has to run before this posted call fires 500 ms later.
		pullToRefreshScrollView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pullToRefreshScrollView.setRefreshing();
			}
		}, 500);
	}
	
	/**
	 * 获取新推榜|活动列表
	 */
	private void getData() {
		// With ccode 0 the URL ends in "&ccode="; with 310 it ends in "&ccode=310". The same code
		// string, or an empty one, is passed as the second argument.
		String url = HttpConfig.GET_RANK_GROUPS+"&ccode="+(ccode==0?"":ccode);
		HttpClient.get(url, ccode==0?"":ccode+"", null, new HandleOldServerErrorHandler(getBaseContext()){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The refresh indicator is stopped in both callbacks so the list can be pulled
				// again.
				pullToRefreshScrollView.onRefreshComplete();
				setData(response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
				pullToRefreshScrollView.onRefreshComplete();
				Toast.makeText(RankListActivity.this, R.string.get_data_error, Toast.LENGTH_LONG).show();
			}
		});
	};
	

	/**
	 * 设置新推榜 |活动列表数据
	 */
	private void setData(JSONObject json) {
		try {
			// A missing data object or rank array throws and lands in the catch below, leaving the
			// tiles as they were.
			JSONArray rank = json.getJSONObject("data").getJSONArray("rank");
			for (int i = 0; i < rank.length(); i++) {
				JSONObject temp = rank.getJSONObject(i);
				//1赞 2播放 3分享 4本地 5明星 6新人
				int type = temp.optInt("type");
				// optString returns an empty string for a missing image, which the loader shows as
				// the placeholder; types outside 1 to 6 are ignored.
				if(type==1) setImageBg(rankPraiseBg, temp.optString("image"));
				else if(type==2) setImageBg(rankPlayBg, temp.optString("image"));
				else if(type==3) setImageBg(rankShareBg, temp.optString("image"));
				else if(type==4) setImageBg(rankLocalBg, temp.optString("image"));
				else if(type==5) setImageBg(rankStarHead, temp.optString("image"));
				else if(type==6) setImageBg(rankNewHead, temp.optString("image"));
				
				// The event list is re-parsed and the event rows rebuilt on each pass of the rank
				// loop; because initEventLayout first removes earlier rows, only the last build
				// stays on screen.
				JSONArray eventArray = json.getJSONObject("data").getJSONArray("event");
				eventList = new ArrayList<HistoryTheme>();
				for (int j = 0; j < eventArray.length(); j++) {
					HistoryTheme movie = new HistoryTheme();
					JSONObject json2 = eventArray.getJSONObject(j);
					movie.setEventid(json2.optInt("event_id"));
					movie.setImageurl(json2.optString("image"));
					movie.setTitle(json2.optString("title"));
					eventList.add(movie);
				}
				initEventLayout();
			}
		} catch (Exception e) {
			// Any parse error stops processing; tiles and rows already updated keep their new
			// content.
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载活动信息布局
	 */
	private void initEventLayout() {
		// An empty or missing list returns before clearing, so rows from an earlier load stay
		// visible.
		if(eventList==null||eventList.size()==0) return;
		// Children at index 3 and beyond are earlier event rows, while the first three children
		// are kept. Removing at index 3 repeatedly shifts the next row into that slot, so count -
		// 3 removals clear them all.
		int count = rankListRoot.getChildCount();
		for (int i = 3; i < count; i++) {
			rankListRoot.removeViewAt(3);
		}
		// Rows = ceil(size / 2): 5 events give 2 + 1 = 3 rows, the last holding one card.
		count = eventList.size()/2;
		if(eventList.size()%2==1) count++;
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.new_rank_list_item, null);
			View convert1 = view.findViewById(R.id.convert_1);
			convert1.getLayoutParams().width = itemWidth;
			// Row i shows event 2i on the left and event 2i+1 on the right.
			HistoryTheme historyTheme = eventList.get(i*2);
			setEventItem(historyTheme,convert1);
			
			View convert2 = view.findViewById(R.id.convert_2);
			if(eventList.size()>i*2+1) {
				convert2.getLayoutParams().width = itemWidth;
				historyTheme = eventList.get(i*2+1);
				setEventItem(historyTheme,convert2,2);
			}else {
				// An odd count leaves the last row's right cell hidden.
				convert2.setVisibility(View.GONE);
			}
			View activityPromptLl = view.findViewById(R.id.activity_prompt_ll);
			// The prompt header appears only on the first event row.
			if(i==0) {
				activityPromptLl.setVisibility(View.VISIBLE);
			}
			
			rankListRoot.addView(view);
		}
	}

	/**
	 * Binds a left-hand card; a tap opens ThemeActivity with the event id, the title and the
	 * event-history origin marker.
	 */
	private void setEventItem(final HistoryTheme historyTheme,View view) {
		ImageView iamge = (ImageView)view.findViewById(R.id.image);
		TextView name = (TextView) view.findViewById(R.id.title);
		setImageBg(iamge, historyTheme.getImageurl());
		name.setText(historyTheme.getTitle());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inet;
				inet = new Intent(RankListActivity.this, ThemeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("eventid", historyTheme.getEventid());
				bundle.putString("eventtitle", historyTheme.getTitle());
				bundle.putString("from", Config.FROM_EVENTHISTORY);
				inet.putExtras(bundle);
				startActivity(inet);
			}
		});
	}

	/**
	 * Same as the two-argument version, but binds the right-hand card's image2 and title2 views.
	 */
	private void setEventItem(final HistoryTheme historyTheme,View view,int column) {
		ImageView iamge = (ImageView)view.findViewById(R.id.image2);
		TextView name = (TextView) view.findViewById(R.id.title2);
		setImageBg(iamge, historyTheme.getImageurl());
		name.setText(historyTheme.getTitle());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inet;
				inet = new Intent(RankListActivity.this, ThemeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("eventid", historyTheme.getEventid());
				bundle.putString("eventtitle", historyTheme.getTitle());
				bundle.putString("from", Config.FROM_EVENTHISTORY);
				inet.putExtras(bundle);
				startActivity(inet);
			}
		});
	}

	
	/**
	 * 设置ImageView背景
	 */
	private void setImageBg(ImageView iv,String url) {
		// A null url or view is skipped silently; an empty url still goes to the loader, which
		// shows the placeholder.
		if(url==null||iv==null) return;
		// Images are cached in memory and on disk, and the view is reset before each load so it
		// does not keep showing its previous image while the new one loads.
		ImageLoader.getInstance().displayImage(url, iv, new DisplayImageOptions.Builder() 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.showStubImage(R.drawable.home_bg_loading_exposure)			
		.showImageOnFail(R.drawable.home_bg_loading_exposure)
		.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
		.build());
	}

	/**
	 * 子项点击事件
	 */
	public void onRankItemClick(View v) {
		// The tag is read through its string form, so any non-numeric tag throws
		// NumberFormatException.
		int tag = Integer.parseInt(v.getTag()+"");
		//1赞 2播放 3分享 4本地 5明星 6新人
		Intent intent  = new Intent(RankListActivity.this, RankCommonActivity.class);
		// Types 1, 2, 3 and 5 open RankCommonActivity with the tag as rank_type; a tag outside 1
		// to 6 opens it with no rank_type.
		if(tag==1) intent.putExtra("rank_type", 1);
		else if(tag==2) intent.putExtra("rank_type", 2);
		else if(tag==3) intent.putExtra("rank_type", 3);
		else if(tag==5) intent.putExtra("rank_type", 5);
		
		// Types 4 and 6 replace the intent with one for RankingActivity and also pass a title from
		// resources.
		if(tag==4) {
			intent  = new Intent(RankListActivity.this, RankingActivity.class);
			intent.putExtra("rank_type", 4);
			intent.putExtra("rank_title", getResources().getString(R.string.rank_local));
		}else if(tag==6) {
			intent  = new Intent(RankListActivity.this, RankingActivity.class);
			intent.putExtra("rank_type", 6);
			intent.putExtra("rank_title", getResources().getString(R.string.rank_new));
			
		}
		startActivity(intent);
	}
	
	/**
	 * 事件监听
	 */
	private void setListener() {
		// The only path to getData: both the delayed setRefreshing in initData and a manual pull
		// arrive here.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//刷新
				getData();
			}
		});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle(getResources().getString(R.string.rank));
		
		rankStarBg = (ImageView) findViewById(R.id.rank_star_bg);
		rankStarHead = (ImageView) findViewById(R.id.rank_star_head);
		rankNewBg = (ImageView) findViewById(R.id.rank_new_bg);
		rankNewHead = (ImageView) findViewById(R.id.rank_new_head);
		rankPraiseBg = (ImageView) findViewById(R.id.rank_praise_bg);
		rankLocalBg = (ImageView) findViewById(R.id.rank_local_bg);
		rankPlayBg = (ImageView) findViewById(R.id.rank_play_bg);
		rankShareBg = (ImageView) findViewById(R.id.rank_share_bg);
		
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		rankListRoot = (LinearLayout) findViewById(R.id.rank_list_root);
	}

}
