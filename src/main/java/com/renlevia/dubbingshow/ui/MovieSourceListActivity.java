/*
 * Loads one movie's details and its dubbing sources from the server, page by page, into a
 * pull-to-refresh list with the movie's info as a list header. onCreate reads the intent extras,
 * wires the views and calls bindSourceList. Every reload path (role filter, pull-down, scroll to
 * end, retry) also ends in bindSourceList after setting page, STATE and canLoadMore. The response
 * callback uses STATE to decide whether the parsed page replaces the adapter's list or is
 * appended, and sets canLoadMore from the page size. Tapping a source either returns it to the
 * caller as a result or opens the preview screen with the launch extras passed on.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.adapter.SourceListAdapter;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.evsavio.appsdk.modle.source.SourceListBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.LoadingView;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSourceListActivity extends SourceBaseActivity implements
		LoadingView.onRefreshListener, SourceAdapter.OnEventListener,
		SourceListAdapter.OnEventListener {
	private LayoutInflater mInflater;
	private TabLoadingView loadingView;
	private TextView txtTitle, blankspace;
	private Context mContext;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * True when no scroll-triggered load is pending. The scroll listener clears it before asking
	 * for the next page and both callbacks set it back, so one idle scroll cannot fire two page
	 * requests.
	 */
	private boolean getDataHasDone = true;
	/**
	 * 1-based page sent as pg. The filter and pull-down reset it to 1, scrolling raises it, and a
	 * failed footer load lowers it again.
	 */
	private int page = 1;
	private FinalBitmap sourceBitmap = null;
	private List<SourceListBean> sourceList;
	private int uid;
	private String token;
	private int gender;
	private TextView btnBack;
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Static, so every instance of this screen shares it. It tells the response handler whether
	 * the page replaces the list (normal, header) or is appended (footer), and onDestroy puts it
	 * back to normal.
	 */
	private static int STATE = STATE_NORMAL;
	private SourceListAdapter mSourceListAdapter;
	private List<SourceItem> savedsourceItems;
	private TextView actors, movieBrief, movieCategory, allMovieIntro;
	private ImageView btnCatalog;
	/**
	 * Whether the brief is expanded; the full/collapse link toggles it.
	 */
	private boolean flag;
	private CheckBox[] emotion_pops;
	private TableLayout emotion_catalog;
	private CheckBox emotion_all, emotion_mf, emotion_male, emotion_female, emotion_2male, emotion_2female;
	/**
	 * Role filter chosen in the catalog menu: 0 for all, and 1 to 5 for the emotion_male,
	 * emotion_female, emotion_2male, emotion_2female and emotion_mf boxes.
	 */
	private int catalog = 0;
	private View dialog_bg;
	/**
	 * Cleared once a page comes back short or empty; while false, scrolling to the end requests
	 * nothing.
	 */
	private boolean canLoadMore = true;
	private int movieId;
	private String movieName;
	/**
	 * Random whole number from 0 to 999, chosen once per instance: the product lies in [0, 1000)
	 * and intValue truncates it.
	 */
	int t = new Double(1000 * Math.random()).intValue();
	private int ccode;
	private int topicid;
	private String topictitle;
	private View headerView;
	private ImageView moviePic;
	private PopupWindow popupWindow;
	private View view;
	private boolean isFromCompaign = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras fall back to defaults: movieId 0, ccode and topicid -1, eventid 0,
		// isFromCompaign false, and null for the strings.
		movieId=getIntent().getIntExtra("movieId", 0);
		movieName=getIntent().getStringExtra("movieName");
		ccode = getIntent().getIntExtra("ccode",-1);
		topicid = getIntent().getIntExtra("topicid", -1);
		topictitle = getIntent().getStringExtra("topictitle");
		// eventid and eventtitle are not declared in this class, so they are inherited from the
		// base activity; goPreviewMaterial forwards them.
		eventid = getIntent().getIntExtra("eventid", 0);
		eventtitle = getIntent().getStringExtra("eventtitle");
		isFromCompaign = getIntent().getBooleanExtra("isFromCompaign", false);
		mContext = this;
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.moviesourcelist);

		findViewById();
		txtTitle.setText(movieName);
		setListener();
		// The loading view stays up until either callback of the first request hides it.
		loadingView.startLoading();
		bindSourceList();
	}

	private void findViewById() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.lvSourceList);
		btnBack=(TextView) findViewById(R.id.btnBack);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		
		// Header holding the movie's picture, category, actors and brief. It scrolls with the list
		// and is filled from the first page's "movie" object.
		headerView=mInflater.inflate(R.layout.source_movie_detail_header,null);
		allMovieIntro=(TextView) headerView.findViewById(R.id.tv_all);
		moviePic=(ImageView) headerView.findViewById(R.id.iv_movie);
		movieCategory=(TextView) headerView.findViewById(R.id.tv_category);
		actors=(TextView) headerView.findViewById(R.id.tv_actor);
		movieBrief=(TextView) headerView.findViewById(R.id.tv_brief);
		
		// The scroll listener compares the last visible position with the list's total count, and
		// that count includes this header.
		pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		
		allMovieIntro = (TextView) findViewById(R.id.tv_all);
		moviePic=(ImageView)findViewById(R.id.iv_movie);
		movieCategory=(TextView) findViewById(R.id.tv_category);
		actors=(TextView) findViewById(R.id.tv_actor);
		movieBrief=(TextView) findViewById(R.id.tv_brief);
		btnCatalog = (ImageView) findViewById(R.id.btnCatalog);
		emotion_catalog = (TableLayout) findViewById(R.id.emotion_catalog);

		emotion_male = (CheckBox) findViewById(R.id.emotion_male);
		emotion_female = (CheckBox) findViewById(R.id.emotion_female);
		emotion_2male = (CheckBox) findViewById(R.id.emotion_2male);
		emotion_2female = (CheckBox) findViewById(R.id.emotion_2female);
		emotion_all = (CheckBox) findViewById(R.id.emotion_all);
		emotion_mf = (CheckBox) findViewById(R.id.emotion_mf);
		// Kept as an array so the listener loop and refreshCheckStatus treat the six role boxes
		// alike.
		emotion_pops = new CheckBox[] { emotion_male, emotion_female,
				emotion_2male, emotion_2female, emotion_all, emotion_mf };
		dialog_bg = findViewById(R.id.dialogBgView);
	}

	private void refreshCheckStatus() {
		// Unchecks every role box so the click handler can then check only the tapped one, which
		// keeps the menu single-choice.
		for (CheckBox checkBox : emotion_pops) {
			checkBox.setChecked(false);
		}
	}

	private void setListener() {
		allMovieIntro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding removes the ellipsis and turns off single-line mode so the whole brief
				// shows; collapsing limits it to three lines ending in an ellipsis.
				if (!flag) {
					flag = true;
					allMovieIntro.setText("[收起]");
					movieBrief.setEllipsize(null);
					movieBrief.setSingleLine(flag ? false : true);
				} else {
					flag = false;
					allMovieIntro.setText("[全部]");
					movieBrief.setLines(3);
					movieBrief.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		});
		// Tapping the dimmed background closes the role menu and hides the background itself.
		dialog_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emotion_catalog.getVisibility() == View.VISIBLE)
					emotion_catalog.setVisibility(View.GONE);
				dialog_bg.setVisibility(View.GONE);
			}
		});
		btnCatalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emotion_catalog.setVisibility(View.VISIBLE);
				dialog_bg.setVisibility(View.VISIBLE);
			}
		});

		((CheckBox) findViewById(R.id.emotion_all)).setChecked(true);
		// The "all" box is pre-checked above to match catalog 0. Clicking a box dismisses the
		// menu, applies its filter and reloads from the first page.
		for (CheckBox checkBox : emotion_pops) {
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_bg.setVisibility(View.GONE);
					int btnImageId = 0;
					refreshCheckStatus();

					((CheckBox) v).setChecked(true);
					// Maps the tapped box to a filter value and a top-button icon. For example,
					// tapping emotion_2female gives catalog 4, so the reload asks for gender=4
					// unless the screen came from the square.
					switch (v.getId()) {
					case R.id.emotion_male:
						catalog = 1;
						btnImageId = R.drawable.material_emotion_topbtn_male;
						break;
					case R.id.emotion_female:
						catalog = 2;
						btnImageId = R.drawable.material_emotion_topbtn_female;
						break;
					case R.id.emotion_2male:
						catalog = 3;
						btnImageId = R.drawable.material_emotion_topbtn_2male;
						break;
					case R.id.emotion_2female:
						catalog = 4;
						btnImageId = R.drawable.material_emotion_topbtn_2female;
						break;
					case R.id.emotion_mf:
						catalog = 5;
						btnImageId = R.drawable.material_emotion_topbtn_mf;
						break;
					case R.id.emotion_all:
						catalog = 0;
						btnImageId = R.drawable.material_emotion_topbtn_all;
						break;
					default:
						break;
					}
					// Reset before reloading: a new filter may have more pages than the last one,
					// and page 1 in normal state makes the response replace the list instead of
					// appending to it.
					canLoadMore = true;
					emotion_catalog.setVisibility(View.GONE);
					btnCatalog.setImageResource(btnImageId);
					page = 1;
					STATE = Config.STATE_NORMAL;
					bindSourceList();
				}
			});
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1 in header state, so the result replaces the
						// list and the callback closes the pull indicator.
						canLoadMore = true;
						page = 1;
						STATE = STATE_REFRESH_HEADER;
						bindSourceList();
					}
				});
		pullToRefreshListView
				.getRefreshableView()
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Loads the next page only after scrolling stops with one of the last
							// two rows visible. For example, with getCount 22, a last visible
							// position of 20 or 21 triggers page++.
							if (canLoadMore
									&& (view.getLastVisiblePosition() == view
											.getCount() - 2
									|| view.getLastVisiblePosition() == view
											.getCount() - 1)) {
								if (getDataHasDone) {
									getDataHasDone = false;
									page++;
									STATE = Config.STATE_REFRESH_FOOTER;
									bindSourceList();
								}
							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

	}
	/**
	 * Requests one page for the current movie, filter and page, and applies it according to STATE;
	 * page 1 also fills the header.
	 */
	private void bindSourceList() {
		int gender = catalog;
		if (page <= 1) {
			sourceList = new ArrayList<SourceListBean>();
		}
		// This local gender, not the field, is sent. It is 3 when the screen was opened from the
		// square, otherwise the role filter picked from the catalog menu (0 for all).
		if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
			gender=3;

		}

		String strUrl = HttpConfig.GET_MOVIE_DETAIL + "&gender=" + gender
				+ "&uid=" + uid + "&mid=" + movieId + "&pg=" + page
				+ "&token=" + token;
		// Key string built from movie, page and gender and passed along with the URL; for example,
		// movieId 12, page 2 and gender 0 give "12|2|0".
		String strMd5 = movieId + "|" + page + "|"
				+ gender;
		HttpClient.get(strUrl, strMd5,
				null, new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Set first, so a further page can be requested even when the server code
						// is not 0.
						getDataHasDone = true;
						Common2 result = new Common2(response, true);
						if (result.getCode() == 0) {
							loadingView.LoadingComplete();
							loadingView.setVisibility(View.GONE);
							List<SourceListBean> list = new LinkedList<SourceListBean>();
							try {
								JSONObject responseObject=response.getJSONObject("data");
								// The header is filled only from the first page. Commas in type
								// and role become slashes, so "a,b" shows as "a/b".
								if(page==1){
									if(responseObject.has("movie")){
										JSONObject movieObject=responseObject.getJSONObject("movie");
										String mCategory=(String) movieObject.get("type");
										String mActors=(String) movieObject.get("role");
										String imgUrl=(String) movieObject.get("img_url");
										movieCategory.setText("类型："+mCategory.replace(",", "/"));
										actors.setText("主演："+mActors.replace(",", "/"));
										movieBrief.setText("简介："+(String) movieObject.get("summary"));
										ImageLoader.getInstance().displayImage(imgUrl, moviePic);
									}
								}
								// A missing "data" or "source" leaves the list empty. getString
								// and getInt throw when an item lacks a key, and the catch below
								// ends parsing there, so beans parsed before the bad item are
								// still shown. optInt and optString fill in 0 or "" instead of
								// throwing.
								JSONArray sourceArray= responseObject.getJSONArray("source");
								for (int i = 0; i < sourceArray.length(); i++) {
									JSONObject listObject=sourceArray.getJSONObject(i);
									SourceListBean mBean=new SourceListBean();
									mBean.setId(listObject.getString("id"));
									mBean.setTitle(listObject.getString("title"));
									mBean.setDefinition(listObject.optInt("definition"));
									mBean.setFrom(listObject.getString("from"));
									mBean.setGender(listObject.getInt("gender"));
									mBean.setImg_url(listObject.getString("img_url"));
									mBean.setUser_id(listObject.getInt("user_id"));
									mBean.setVideo_time(listObject.getString("video_time"));
									mBean.setPerform_level(listObject.optInt("perform_level"));
									mBean.setUser_name(listObject.optString("user_name"));
									mBean.setScriptwriter_level(listObject.optInt("scriptwriter_level"));
									list.add(mBean);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A first-page result replaces the list, and ten items or fewer counts
							// as the last page. With 8 items further loading stops; with 0 items
							// pulling is also disabled and a notice shows. With more than 10,
							// loading more stays on.
							if (STATE == STATE_REFRESH_HEADER
									|| STATE == STATE_NORMAL) {
								pullToRefreshListView.onRefreshComplete();
								canLoadMore = true;
								if (mSourceListAdapter == null) {
									mSourceListAdapter = new SourceListAdapter(
											mContext, list,
											MovieSourceListActivity.this);
									if (list.size() <= 10) {
										if (list.size() == 0) {
											pullToRefreshListView
													.setMode(PullToRefreshBase.Mode.DISABLED);
											Toast.makeText(mContext, "暂无可以合作的素材哦！", Toast.LENGTH_SHORT).show();
										}
										canLoadMore = false;
										mSourceListAdapter
												.setCanLoadMore(false);
									}
									pullToRefreshListView
											.setAdapter(mSourceListAdapter);
								} else {
									mSourceListAdapter.getmList().clear();
									mSourceListAdapter.getmList().addAll(list);
									if (list.size() <= 10) {// last page
										if (list.size() == 0) {
											pullToRefreshListView
													.setMode(PullToRefreshBase.Mode.DISABLED);
											Toast.makeText(mContext, "暂无可以合作的素材哦！", Toast.LENGTH_SHORT).show();
										}
										canLoadMore = false;
										mSourceListAdapter
												.setCanLoadMore(false);
									} else {
										mSourceListAdapter.setCanLoadMore(true);
									}
									mSourceListAdapter.notifyDataSetChanged();
								}
							} else if (STATE == STATE_REFRESH_FOOTER) {
								if (list.size() == 0) {
									canLoadMore = false;
									mSourceListAdapter.setCanLoadMore(false);
								} else {
									canLoadMore = true;
									mSourceListAdapter.setCanLoadMore(true);
									mSourceListAdapter.getmList().addAll(list);
								}
								mSourceListAdapter.notifyDataSetChanged();
							}
							STATE = STATE_NORMAL;
						} else {
							// A non-zero server code only shows the server's message; the list and
							// STATE stay as they were.
							Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						loadingView.LoadingComplete();
						loadingView.setVisibility(View.GONE);
						Toast.makeText(MovieSourceListActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
						if (STATE == STATE_REFRESH_FOOTER) {
							// A failed next-page load steps page back, so the next scroll asks for
							// the same page again. A failed pull-down closes the pull indicator.
							page--;
						} else if (STATE == STATE_REFRESH_HEADER) {
							pullToRefreshListView.onRefreshComplete();
							canLoadMore = true;
						}
						STATE = STATE_NORMAL;
						getDataHasDone = true;
						loadingView.LoadingComplete();
					}
				});
	}

	private void initOfflineSource() {
	}

	@Override
	public void startActivityForResult(SourceItem sourceInfo) {
		setBundlePara1(sourceInfo, true, null);
	}

	@Override
	protected void onDestroy() {
		STATE = STATE_NORMAL;
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		bindSourceList();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem) {
		// Preview needs the network, so offline it is blocked with a notice.
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
		} else {
			setBundlePara3(sourceItem, true, null);
		}
	}

	@Override
	public void startUserAcitivity(int userid) {
		jumpToUserActivity(userid);
	}

	@Override
	public void startPreviewMaterialActivity(SourceListBean sourceItem) {
		// In campaign mode the chosen source goes back to the caller as a SourceSimpleItem and
		// this screen closes. The id is parsed with Long.valueOf, which throws
		// NumberFormatException if it is not numeric.
		if(isFromCompaign){
			Intent intent = new Intent();
			intent.putExtra("source", new SourceSimpleItem(Long.valueOf(sourceItem.getId()), sourceItem.getImg_url()));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else goPreviewMaterial(sourceItem, true, null);
	}

	/**
	 * Opens the preview screen with the source's owner, id, title and picture, plus the launch
	 * extras (ccode, topic, source origin) so they reach that screen.
	 */
	protected void goPreviewMaterial(SourceListBean sourceInfo, boolean needcd,
			String from) {
		Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("userid", sourceInfo.getUser_id());
		bundle.putString("sourceid", sourceInfo.getId()+"");
		bundle.putString("sourcetitle", sourceInfo.getTitle());
		bundle.putString("sourcePicUrl", sourceInfo.getImg_url());
		bundle.putBoolean("hassource", false);
		// Event extras are passed only when a title and a non-zero id were both given at launch;
		// from is added only when it is non-null.
		if (eventtitle != null && eventid != 0) {
			bundle.putInt("eventid", eventid);
			bundle.putString("eventtitle", eventtitle);
		}
		bundle.putInt("ccode", ccode);
		bundle.putInt("topicid", topicid);
		bundle.putString("topictitle", topictitle);
		bundle.putString("source_from", sourceFrom);
		if (from != null) {
			bundle.putString("from", from);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * Same result path as the campaign branch of startPreviewMaterialActivity: returns the
	 * source's id and picture to the caller and closes.
	 */
	public void setComPaignSource(SourceListBean sourceItem){
		Intent intent = new Intent();
		intent.putExtra("source", new SourceSimpleItem(Long.valueOf(sourceItem.getId()), sourceItem.getImg_url()));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
