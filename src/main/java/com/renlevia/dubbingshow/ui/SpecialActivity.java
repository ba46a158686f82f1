/*
 * Shows the source items of one topic, picked by the movieId intent extra, in a paged
 * pull-to-refresh list below a header image loaded from the imgurl extra. Each HttpClient.get
 * request sets STATE first. Header and initial loads replace the adapter, while footer loads
 * triggered by scrolling to the end append a page. A page of 12 or more items enables further
 * loading through canLoadMore. The locally saved SourceItem table is read into savedsourceItems on
 * create and on each resume, and Util.checkSourceDownload marks which online items are already
 * downloaded. Config.isChecked tells onResume to redo that marking.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 此类用于专题
 */
public class SpecialActivity extends SourceBaseActivity implements SourceAdapter.OnEventListener
{
	private TextView btnBack;
	private PullToRefreshListView pullToRefreshListView;
	private SourceAdapter adapter;
	private List<SourceItem> list;
	private int movieId;
	private String imgurl;
	private ImageView img;
	int page = 1;
	/**
	 * Set before each request to pick the replace or append branch in the response, and reset to
	 * normal in both callbacks.
	 */
	private int STATE = Config.STATE_NORMAL;
	private List<SourceItem> savedsourceItems;
	/**
	 * Cleared as soon as a footer load starts, so idle scroll events at the list end do not send
	 * the same page again before the answer arrives.
	 */
	private boolean canLoadMore = true;


	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialsourcelist);
		// The saved items must be read before any response comes in, because the success callback
		// compares the fetched list against them.
		initOfflineSource();
		findViewById();
		setListener();
		movieId = getIntent().getIntExtra("movieId", 0);
		imgurl = getIntent().getStringExtra("imgurl");
		ImageLoader.getInstance().displayImage(imgurl, img, new DisplayImageOptions.Builder()
		        .cacheInMemory(true)
		        .cacheOnDisc(true)
		        .showStubImage(R.drawable.home_theme_bg_loading)
				.showImageOnFail(R.drawable.home_theme_bg_loading)
				.showImageForEmptyUri(R.drawable.home_theme_bg_loading)
		        .build());
		// With no movieId no request is made and the list stays empty.
		if (movieId != 0)
		{
			// The 300 ms delay lets the list finish laying out first; setRefreshing then starts a
			// refresh, which runs the onRefresh listener below and loads page 1.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					pullToRefreshListView.setRefreshing();
				}
			}, 300);
		}

	}

	/**
	 * 初始化离线表
	 */
	private void initOfflineSource()
	{
		try
		{
			savedsourceItems = mDubbingShowApplication.finalDb.findAll(SourceItem.class);
		} catch (DbException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 获取专题数据
	 */
	private void getSpecialSource()
	{
		String URL = HttpConfig.GET_SOURCE + "&pg=" + page + "&movieId=" + movieId;
		// The md5 argument joins page, two zeros and movieId with "|", so page 2 of topic 35 gives
		// "2|0|0|35".
		String md5 = page + "|0|0|" + movieId;
		 HttpClient.get(URL, md5, null,
		        new JsonHttpResponseHandler()
					{
				        @Override
				        public void onSuccess(int statusCode,
				                Header[] headers, JSONArray response)
				        {

					        pullToRefreshListView.onRefreshComplete();
					        list = Util.praseSourceResponse(response);
					        Util.checkSourceDownload(savedsourceItems, list);// 检测本地是否下载，在下载的在线表标记

					        // Twelve items are taken as a full page: 12 or more keep loading
					        // enabled, fewer mean the last page has been reached.
					        if (STATE == Config.STATE_NORMAL || STATE == Config.STATE_REFRESH_HEADER)
					        {
						        adapter = new SourceAdapter(SpecialActivity.this,
						                list, mDubbingShowApplication, SpecialActivity.this, true);
						        if (list.size() >= 12)
						        {
							        canLoadMore = true;
						        } else
						        {
							        canLoadMore = false;
						        }
						        adapter.setCanLoadMore(canLoadMore);
						        pullToRefreshListView.setAdapter(adapter);
					        }
					        if (STATE == Config.STATE_REFRESH_FOOTER)
					        {
						        if (list == null || list.size() == 0)
						        {
							        canLoadMore = false;
							        // An empty footer page rolls page back, for example from 3 to
							        // 2, so page again names the last page that actually held
							        // data.
							        page = page - 1;
							        adapter.setCanLoadMore(canLoadMore);
							        adapter.notifyDataSetChanged();
						        } else
						        {
							        if (list.size() >= 12)
							        {
								        canLoadMore = true;
							        } else
							        {
								        canLoadMore = false;
							        }
							        adapter.setCanLoadMore(canLoadMore);
							        // Appends to the adapter's own list so the rows already shown
							        // keep their place.
							        adapter.getmList().addAll(list);
							        adapter.notifyDataSetChanged();
						        }
					        }

					        STATE = Config.STATE_NORMAL;
				        }

				        @Override
				        public void onFailure(int statusCode,
				                Header[] headers, String responseString,
				                Throwable throwable)
				        {
					        pullToRefreshListView.onRefreshComplete();
					        // After a failed footer load, page is not rolled back and canLoadMore
					        // stays false from when the load started; further scroll loads stay
					        // off until a header refresh.
					        if (STATE == Config.STATE_REFRESH_FOOTER)
					        {
						        Toast.makeText(SpecialActivity.this,
						                R.string.network_not_good,
						                Toast.LENGTH_LONG).show();
					        } else if (STATE == Config.STATE_REFRESH_HEADER)
					        {
						        // A failed header refresh turns scroll loading back on, so the
						        // user can retry from the list end.
						        canLoadMore = true;
						        Toast.makeText(SpecialActivity.this,
						                R.string.network_not_good,
						                Toast.LENGTH_LONG).show();
					        }
					        STATE = Config.STATE_NORMAL;
				        }
			        });
	}

	@Override
	protected void onResume()
	{
		// The saved table is read again on every resume, since downloads may have changed while
		// another screen was open.
		initOfflineSource();
		// 本地下载有变动时，需要更新对应的数据
		if (adapter != null && Config.isChecked)
		{
			Util.checkSourceDownload(savedsourceItems, adapter.getmList());
			adapter.notifyDataSetChanged();
			// The flag is cleared once the items have been marked again, so the next resume skips
			// the work unless someone sets it again.
			Config.isChecked = false;
		}
		super.onResume();
	}

	/**
	 * 查找控件
	 */
	private void findViewById()
	{
		btnBack = (TextView) findViewById(R.id.btnBack);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.sourceList);
		pullToRefreshListView.getRefreshableView().addHeaderView(
		        getLayoutInflater().inflate(R.layout.special_head, null));
		img = (ImageView) findViewById(R.id.img);

	}

	/**
	 * 按钮监听
	 */
	private void setListener()
	{
		//返回键
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Setting the flag before leaving makes the previous screen's onResume mark its
				// downloads again.
				Config.isChecked = true;
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		//下拉刷新
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// STATE is set to header here, so a pull-down goes through the replace branch
				// like a normal load.
				STATE = Config.STATE_REFRESH_HEADER;
				// A refresh always starts again from the first page.
				page = 1;
				getSpecialSource();
			}
		});
		//加载更多
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The item count includes the added header view, so this test holds only when
					// the last real row is visible.
					if (adapter != null
							&& view.getLastVisiblePosition() == view
							.getCount() - 1)
					{
						if (canLoadMore)
						{
							page++;
							STATE = Config.STATE_REFRESH_FOOTER;
							getSpecialSource();
							// Cleared after the call is sent, which is enough because the response
							// arrives later on the main thread and then sets the flag again.
							canLoadMore = false;
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{}
		});
	}

	@Override
	public void startActivityForResult(SourceItem sourceInfo)
	{
		// Passes the item to the base class with true and null, the same pattern as the preview
		// handler below.
		setBundlePara1(sourceInfo, true, null);
	}

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem)
	{
		setBundlePara3(sourceItem, true, null);
	}

}
