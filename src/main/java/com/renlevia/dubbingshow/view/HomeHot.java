/*
 * Manages the home recommendation list: it inflates a pull-to-refresh list, fetches module data
 * for an area code and fills an inner adapter with it. Data comes either from a cached JSON string
 * through getCache or from the server through getHomeHot. Both paths end in initAll, which stores
 * non-empty responses as the new cache and creates the adapter on first use or updates it later.
 * areaCode and cityName are shared state: refresh and setOnrefreshing set them, getHomeHot fills
 * missing values from the saved location, and the adapter and getCitycodeAndName read them.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.HomeHotAdapter;
import com.renlevia.dubbingshow.entity.ModuleItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：推荐模块
 */
public class HomeHot {

	private Activity mContext;
	private DubbingShowApplication mDubbingShowApplication;
	private LayoutInflater mInflater;

	private View inflate;
	
	/**
	 * -1 means no area chosen yet; getHomeHot treats any negative code as a request to use the
	 * saved location.
	 */
	private int areaCode=-1;
	private String cityName;
	/**
	 * 判断是否正在下拉刷新
	 */
	private boolean isOnRefreshing = false;

	private PullToRefreshListView mPullToRefreshListView;
	private HomeHotAdapter homeHotAdapter;
	public interface OnHomeHotRefresh {
		public void onRefresh();
	}

	private OnHomeHotRefresh onHomeHotRefresh;
	public interface OnGetHomeSuccess {
		public void onSuccess();
	}

	private OnGetHomeSuccess onGetHomeSuccess;

	public HomeHot(Activity context, DubbingShowApplication dubbingShowApplication) {
		mContext = context;
		mDubbingShowApplication = dubbingShowApplication;

		findViewById();
	}

	private void findViewById() {
		mInflater = LayoutInflater.from(mContext);
		inflate = mInflater.inflate(R.layout.home_hot, null);
		mPullToRefreshListView = (PullToRefreshListView) inflate
				.findViewById(R.id.pullList);
		int dis = DimenUtil.dip2px(mContext, 7);
		mPullToRefreshListView.setPadding(dis, dis, dis, dis);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(dis);
		// The host must be a MainActivity, because this handler casts mContext to it. The
		// refreshing flag is set before the request so the response handler knows to end the pull
		// animation.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				((MainActivity)mContext).getNewDynamic();// 通知主页刷新动态
				isOnRefreshing = true;
				getHomeHot(areaCode, cityName);

				if (onHomeHotRefresh != null) {
					onHomeHotRefresh.onRefresh();// 正在下拉更新，此时需要更新主界面的值
				}
			}

		});

	}
	/**
	 * 读取本地缓存，有缓存则用其填充列表
	 * @return 是否有缓存
	 */
	public boolean getCache(){
		boolean hascache=false;
		String homehotstr = (String) SettingUtil.getParam(mContext,"homehot", "");
		if(!TextUtil.isEmpty(homehotstr)){
			try {
				JSONObject response = new JSONObject(homehotstr);
				initAll(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Becomes true for any non-empty stored string, even if parsing failed and the list
			// was not filled.
			hascache=true;
		}
		return hascache;
	}
	/**
	 * 获取推荐数据，未指定地区时使用本地保存的位置
	 */
	private void getHomeHot(int acode, String cityname) {
		String codeandname = SettingUtil.getLocation(mContext);
		// Fallback pair used when there is no saved location or it has no space. A saved value is
		// read as code and name separated by a space, the format getCitycodeAndName produces.
		String[] codeandnames = {"110100","北京"};
		if(!TextUtil.isEmpty(codeandname)&&codeandname.contains(" ")){
			codeandnames = codeandname.split(" ");
		}
		// A negative code, such as the initial -1, is replaced by the saved or default code; e.g.
		// refresh(-1, null) takes both code and city from the saved location.
		if(acode<0)
			areaCode = Integer.parseInt(codeandnames[0]);
		else
			areaCode = acode;
		if (TextUtil.isEmpty(cityname)) {
			cityName = codeandnames[1];
		}else{
			cityName = cityname;
		}
		Log.d("mytest","home areaCode,cityName="+areaCode+","+cityName);
	
		String url = HttpConfig.GET_HOME +"&acode="+areaCode;
		
		String md5 = ""+areaCode;
		
		HttpClient.get(url, md5, null,new HandleOldServerErrorHandler(mContext){
			
			@Override
			public void onFailure(int arg0, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Only requests started by a pull clear the flag and stop the refresh animation;
				// requests from refresh() leave the list state alone.
				if(isOnRefreshing){
					isOnRefreshing = false;
					mPullToRefreshListView.onRefreshComplete();
				}
				Toast.makeText(mContext,mContext.getString(R.string.get_data_error), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(isOnRefreshing){
					isOnRefreshing = false;
					mPullToRefreshListView.onRefreshComplete();
				}
				if (onGetHomeSuccess != null) {
					onGetHomeSuccess.onSuccess();// 获取首页内容成功，通知
				}
				initAll(response);
			}
		});
		
		
	}
	
	private void initAll(JSONObject response) {
		try {
			List<ModuleItem> homelist = Util.parseModuleItem(response.getJSONArray("data"));
			// Empty results are shown but not cached, so an earlier non-empty cache survives an
			// empty reply.
			if (homelist.size() > 0) {
				SettingUtil.setParam(mContext, "homehot", response.toString());
			}
			if (homeHotAdapter == null) {
				homeHotAdapter = new HomeHotAdapter(mContext, homelist, cityName,areaCode);
				mPullToRefreshListView.setAdapter(homeHotAdapter);
			} else {
				homeHotAdapter.update(homelist, cityName,areaCode);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public View getView() {
		return inflate;
	}

	/**
	 * 刷新
	 * @param acode
	 * @param cityName
	 */
	public void refresh(int acode, String cityName) {
		areaCode = acode;
		this.cityName = cityName;
		getHomeHot(acode, cityName);

	}
	/**
	 * 设置地区并触发下拉刷新
	 * @param acode
	 * @param cityName
	 */
	public void setOnrefreshing(int acode, String cityName) {
		this.areaCode = acode;
		this.cityName = cityName;
		// Starts the pull-to-refresh state; the pull listener then refetches with the area and
		// city set just above.
		mPullToRefreshListView.setRefreshing();
	}

	public String getCitycodeAndName() {
		return areaCode + " " + cityName;
	}

	public void setOnHomeHotRefresh(OnHomeHotRefresh onHomeHotRefresh) {
		this.onHomeHotRefresh = onHomeHotRefresh;
	}

	public void setOnGetHomeSuccess(OnGetHomeSuccess onGetHomeSuccess) {
		this.onGetHomeSuccess = onGetHomeSuccess;
	}


	/**
	 * 旧版首页热门的列表形式：每个模块一行，显示模块标题
	 */
	static class HomeHotAdapter extends android.widget.BaseAdapter {
		private final android.content.Context context;
		private List<ModuleItem> list;
		private String cityName;
		private int areaCode;

		HomeHotAdapter(android.content.Context context, List<ModuleItem> list, String cityName, int areaCode) {
			this.context = context;
			this.list = list;
			this.cityName = cityName;
			this.areaCode = areaCode;
		}

		void update(List<ModuleItem> list, String cityName, int areaCode) {
			this.list = list;
			this.cityName = cityName;
			this.areaCode = areaCode;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// Reuses a recycled TextView when one is passed in and otherwise creates one; each row
			// shows only the module's head title.
			android.widget.TextView title = convertView instanceof android.widget.TextView
					? (android.widget.TextView) convertView : new android.widget.TextView(context);
			title.setText(list.get(position).getHeadTitle());
			return title;
		}
	}
}
