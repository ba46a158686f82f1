/*
 * Builds and drives a screen section that lists one kind of notice for the logged-in user (gifts,
 * comments, forwards or topic replies, chosen by the type index) and lets the user open the
 * related work, profile or post, or reply to a comment. The constructor inflates the layout, finds
 * the views, wires the listeners and then loads the first page. bindSourceList fetches a page
 * using nid, the notice id of the last row loaded, as a cursor. The static STATE decides whether a
 * reply replaces the list, is appended to it, or rebuilds it after a pull-down, and the request
 * callbacks reset it to normal. Row and avatar taps come back through onListViewItemClick, because
 * each DynamicAdapter is given this object as its callback, and replies go out from the embedded
 * CommentViewCompat panel through postVoiceComment or postComment.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.DynamicAdapter;
import com.renlevia.dubbingshow.entity.DynamicItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.IListViewItemClick;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.CommentViewCompat.Description;
import com.renlevia.dubbingshow.view.CommentViewCompat.OnClickSubmitListener;
import com.renlevia.dubbingshow.view.CommonNoBtnPopWindow;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.PostCommentVoiceParam;
import com.evsavio.appsdk.modle.global.PostTextCommentParam;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic implements IListViewItemClick {
	/**
	 * Each value is an index into titles and emptys and is also sent to the server as the type
	 * query parameter.
	 */
	public static final int GOOD = 0;
	public static final int REVIEW = 1;
	public static final int FORWARD = 2;
	public static final int REPLYTOPIC = 3;
	private PullToRefreshListView listView;
	private Context mContext;
	private BaseActivity mActivity;
	private TextView no_data_msg;
	private View mDynamic;
	public CommentViewCompat commentViewCompat;

	private ImageView homeMenu;// 菜单
	private ImageView guize;
	private TextView txtDynamic;
	private RelativeLayout loadingContainer;
	private RelativeLayout noNetContainer;
	private TextView btnReload;
	private TextView btnBack;
	/**
	 * Must be 0 to 3, because findViewById indexes titles and emptys with it and any other value
	 * throws while the view is being built.
	 */
	private int type;
	private CustomReportView customReportView;
	private DubbingShowApplication mDubbingShowApplication;
	private int t;
	private String filmId;
	private final String titles[] = { "礼物", "评论", "转发", "回帖" };
	private final String emptys[] = { "(＞﹏＜) 你还没有收到任何礼物~",
			"(＞﹏＜) 你还没收到任何评论~", "(＞﹏＜) 还没有人分享你的作品~",
			"(＞﹏＜) 还没有人回你的贴~" };
	/**
	 * Paging cursor: the notice id of the last row shown, or 0 to request from the start. Each
	 * non-empty reply moves it to the reply's last item.
	 */
	private long nid;
	private int page = 1;
	private View dialog_bg;
	/**
	 * Static, so every Dynamic in the process shares it. While any instance has a load in flight,
	 * the scroll listener of every instance refuses to start a load-more.
	 */
	private static int STATE = Config.STATE_NORMAL;
	private FinalBitmap bitmap = null;
	/**
	 *是否第一次加载数据 
	 */
	private boolean isFirstLoad = true;
	private PhoneBindDialog phoneBindDialog;
	/**
	 * Cleared when a load-more reply comes back empty. The reload button, the title tap and a
	 * pull-down each set it again.
	 */
	private boolean canLoadMore = true;

	private DynamicAdapter adapter;
	

	/**
	 * The order matters: setListener and init use the views that findViewById looks up, and init
	 * issues the first request.
	 */
	public Dynamic(Context context, BaseActivity activity,
			DubbingShowApplication dubbingShowApplication, int type,
			CustomReportView customReportView) {
		mContext = context;
		mActivity = activity;
		mDubbingShowApplication = dubbingShowApplication;
		this.customReportView = customReportView;
		mDynamic = LayoutInflater.from(context).inflate(R.layout.dynamic, null);
		this.type = type;
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {

		homeMenu = (ImageView) mDynamic.findViewById(R.id.btn_menu);
		dialog_bg = mDynamic.findViewById(R.id.dialogBgView);
		guize = (ImageView) mDynamic.findViewById(R.id.guize);
		// The rules button belongs only to the gifts list.
		if (type == GOOD) {
			guize.setVisibility(View.VISIBLE);
		} else {
			guize.setVisibility(View.GONE);
		}
		listView = (PullToRefreshListView) mDynamic
				.findViewById(R.id.lvSourceList);
		loadingContainer = (RelativeLayout) mDynamic
				.findViewById(R.id.loadingContainer);
		noNetContainer = (RelativeLayout) mDynamic
				.findViewById(R.id.noNetContainer);
		btnReload = (TextView) mDynamic.findViewById(R.id.btnReload);
		no_data_msg = (TextView) mDynamic.findViewById(R.id.no_data_msg);
		txtDynamic = (TextView) mDynamic.findViewById(R.id.titlebar);
		// titles and emptys line up with GOOD through REPLYTOPIC, so type 1 shows 评论 as the title
		// and the matching no-comments text.
		txtDynamic.setText(titles[type]);
		no_data_msg.setText(emptys[type]);
		btnBack = (TextView) mDynamic.findViewById(R.id.btnBack);
		commentViewCompat = (CommentViewCompat) mDynamic
				.findViewById(R.id.comment_view_compat);

		commentViewCompat.setPostListener(new OnClickSubmitListener() {

			@Override
			public void post(Description desc, String content,
					CommentItem commentItem) {
				// Desc type 2 marks a voice note. Its content is the recorded file's path, and
				// getDesc holds the duration as a decimal string. Any other type is sent as text.
				if (2 == desc.getType()) {// 语音
					postVoiceComment(content, Integer.parseInt(desc.getDesc()),
							commentItem);
				} else {
					// 文字
					postComment(content, commentItem);
				}

			}
		});

	}
	/**
	 * 发布语音评论
	 * @param voicePath
	 * @param voiceDuration
	 * @param info
	 */
	private void postVoiceComment(String voicePath, int voiceDuration,
			CommentItem info) {
		// 0 posts a top-level comment; a non-null info turns the post into a reply to that
		// comment.
		long reply_commentid = 0;

		if (info != null) {
			reply_commentid = info.getComment_id();
		}
		// filmId must already be set, since it is parsed as a long here; it is assigned when the
		// user picks reply on a comment notice. The upload name joins the reply id and the current
		// time, so reply 57 gives film_voice_57 followed by the millisecond count.
		PostCommentVoiceParam param = new PostCommentVoiceParam(
				Long.parseLong(filmId), reply_commentid, voiceDuration, "film_voice_"
						+ reply_commentid + AppSdk.getInstance().getCurrentTimeMillis(), 1);
		// Uploads the whole file, from offset 0 through its length in bytes.
		HttpHelper.uploadMp3Audio(mContext, HttpConfig.FILM_COMMENT_VOICE, param, voicePath, 0, new File(voicePath).length(), new ProgressHandler(mContext, true){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				if(model != null && model.isSuccess()){
					commentViewCompat.hide();
					Toast.makeText(mContext, R.string.sendsuccess, Toast.LENGTH_SHORT)
					.show();
				}
				// Runs even when the server reports failure, so the panel closes on any successful
				// HTTP reply.
				if (commentViewCompat != null && commentViewCompat.isShown()) {
					commentViewCompat.hide();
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
	 * 发送文字评论
	 * @param content
	 * @param info
	 */
	private void postComment(String content, CommentItem info) {
		// Whitespace-only input is refused locally and nothing is sent.
		if (content.trim().length() == 0) {
			Toast.makeText(mContext, R.string.write_something, Toast.LENGTH_SHORT)
			.show();
		} else {
			long reply_commentid = 0;

			if (info != null) {
				reply_commentid = info.getComment_id();
			}
			// The content is URL-encoded before it goes into the request parameters.
			PostTextCommentParam param = new PostTextCommentParam(filmId, URLEncoder.encode(content), reply_commentid);
			HttpHelper.exePost(mContext, HttpConfig.POST_TEXT_COMMENT, param, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
					if (model.isSuccess()) {
						Toast.makeText(mContext, R.string.sendsuccess, Toast.LENGTH_SHORT)
						.show();
						if (commentViewCompat != null) {
							commentViewCompat.hide();
						}
					}else if (model.code == -104) {
						Toast.makeText(mContext, R.string.toast_black_str,
								Toast.LENGTH_SHORT).show();
					}else {

						if (!TextUtil.isEmpty(model.msg)) {
							Toast.makeText(mContext, model.msg, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// The panel is left open on failure, with its content still in place.
					Toast.makeText(mContext, R.string.sendfail, Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	private void setListener() {

		// Shows the rules layout in a popup. Only the gifts list makes this button visible.
		guize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonNoBtnPopWindow = new CommonNoBtnPopWindow(mActivity);
				commonNoBtnPopWindow.show(R.layout.gift_guize, false);
			}
		});

		// Passing a null listener still marks both overlays clickable, so taps on them stop there
		// and do not reach the list underneath.
		loadingContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		btnReload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the cursor and flags but leaves STATE untouched, normally STATE_NORMAL,
				// so the reply replaces the list as it does on the first load.
				page = 1;
				nid = 0;
				canLoadMore = true;
				bindSourceList();
			}
		});
		
		btnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		txtDynamic.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title reloads from the start, exactly as the reload button does.
				page = 1;
				nid = 0;
				canLoadMore = true;
				bindSourceList();
			}
		});
		// Row actions are dispatched through onListViewItemClick, which each adapter receives as
		// its callback, so this listener is empty.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts paging from the first notice.
				page = 1;
				nid = 0;
				canLoadMore = true;
				// REFRESH_HEADER makes the reply rebuild the adapter instead of appending to it.
				STATE = Config.STATE_REFRESH_HEADER;
				 bindSourceList();
			}

			// Loading more is driven by the scroll listener below, not by pulling up.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page once scrolling stops near the end, provided no load is
					// in flight and paging has not ended. With 22 entries, for example, a last
					// visible position of 20 or 21 triggers it. getCount includes any header and
					// footer rows.
					if (STATE == Config.STATE_NORMAL && canLoadMore
							&& (view.getLastVisiblePosition() == view.getCount() - 1 || view
									.getLastVisiblePosition() == view.getCount() - 2)) {
						page++;
						STATE = Config.STATE_REFRESH_FOOTER;
						bindSourceList();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public CommonNoBtnPopWindow commonNoBtnPopWindow;

	private void init() {
		bindSourceList();
	}

	/**
	 * Does nothing unless a user with a positive id and a non-empty token is logged in. In that
	 * case no request is made and no callback runs. The second string joins uid, type and nid with
	 * bars, so user 42 on the comments list from the start gives 42|1|0, and it is passed to
	 * HttpClient.get beside the URL.
	 */
	private void bindSourceList() {
		if (mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() > 0
				&& mDubbingShowApplication.mUser.getToken() != null
				&& mDubbingShowApplication.mUser.getToken().length() != 0) {
			String strUrl = com.renlevia.dubbingshow.util.HttpConfig.MYNOTICES + "&nid=" + nid + "&type="
					+ type + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&token="
					+ mDubbingShowApplication.mUser.getToken();
			String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
					+ type + "|" + nid;
			HttpClient.get(strUrl, strMd5, null,	new HandleOldServerErrorHandler(mContext, true) {

				@Override
				public void onStart() {
					super.onStart();
					// Only the first load shows the full-screen spinner; later loads use the
					// pull-to-refresh indicators.
					if (isFirstLoad) {
						loadingContainer.setVisibility(View.VISIBLE);
						noNetContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						org.json.JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Ends the pull animation before the list changes, whichever state started the
					// request.
					listView.onRefreshComplete();
					List<DynamicItem> list = null;
					try {
						// An absent or malformed data array leaves list null. The normal and
						// load-more branches treat that as an empty page, and the pull-down branch
						// ignores it.
						list = Util.praseDynamicResponse(mContext, response.getJSONArray("data"));
					} catch (JSONException e) {
						e.printStackTrace();
						}
					if (STATE == Config.STATE_NORMAL) {
						// Once any reply succeeds, later failures no longer switch to the
						// no-network overlay.
						isFirstLoad = false;
						loadingContainer.setVisibility(View.GONE);
						noNetContainer.setVisibility(View.GONE);
						if (list != null && list.size() > 0) {
							nid = list.get(list.size() - 1).getNoticeId();
							adapter = new DynamicAdapter(
									mContext,list, Dynamic.this);
							listView.setAdapter(adapter);
							no_data_msg.setVisibility(View.GONE);
						}else if (list == null || list.size() == 0) {
							// An empty first page disables pulling and shows the empty text. A
							// later failure callback restores PULL_FROM_START.
							listView.setMode(Mode.DISABLED);
							no_data_msg.setVisibility(View.VISIBLE);
						}

					}else if (STATE == Config.STATE_REFRESH_FOOTER) {
						// An empty load-more page ends paging until a reset, and the adapter is
						// given the same flag.
						if (list == null || list.size() == 0) {
							canLoadMore = false;
							if (adapter != null) {
								adapter.setCanLoadMore(canLoadMore);
								adapter.notifyDataSetChanged();
							}
						} else if (adapter != null) {
							nid = list.get(list.size() - 1).getNoticeId();
							// Appends to the adapter's own list and advances the cursor to the new
							// last row.
							adapter.getmList().addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
					else if (STATE == Config.STATE_REFRESH_HEADER && list != null) {
						// A pull-down replaces the adapter with the fresh first page. A null list
						// leaves the current rows as they are.
						if(list.size() == 0){
							no_data_msg.setVisibility(View.VISIBLE);
						}else if(list.size() > 0){
							no_data_msg.setVisibility(View.GONE);
							nid = list.get(list.size() - 1).getNoticeId();
							adapter = new DynamicAdapter(
									mContext, list, Dynamic.this);
							listView.setAdapter(adapter);
						}
					}
					// Reset last so that the scroll listener can start the next load-more.
					STATE = Config.STATE_NORMAL;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					// Handles a reply whose body is a bare array, which is itself the notice list.
					// Its state branches follow the object variant above.
					super.onSuccess(statusCode, headers, response);
					listView.onRefreshComplete();
					List<DynamicItem> list = Util.praseDynamicResponse(mContext,
							response);
					if (STATE == Config.STATE_NORMAL) {
						isFirstLoad = false;
						loadingContainer.setVisibility(View.GONE);
						noNetContainer.setVisibility(View.GONE);
						if (list != null && list.size() > 0) {
							nid = list.get(list.size() - 1).getNoticeId();
							adapter = new DynamicAdapter(
									mContext,list, Dynamic.this);
							listView.setAdapter(adapter);
						}
						else if (list.size() == 0) {
							no_data_msg.setVisibility(View.VISIBLE);
						}

					} else if (STATE == Config.STATE_REFRESH_FOOTER) {
						if (list == null || list.size() == 0) {
							canLoadMore = false;
							if (adapter != null) {
								adapter.setCanLoadMore(canLoadMore);
								adapter.notifyDataSetChanged();
							}
						} else if (adapter != null) {
							nid = list.get(list.size() - 1).getNoticeId();
							adapter.getmList().addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else if (STATE == Config.STATE_REFRESH_HEADER && list != null) {
						if(list.size() == 0){
							no_data_msg.setVisibility(View.VISIBLE);
						}else if(list.size() > 0){
							nid = list.get(list.size() - 1).getNoticeId();
							adapter = new DynamicAdapter(
									mContext, list, Dynamic.this);
							listView.setAdapter(adapter);
						}
					}
					STATE = Config.STATE_NORMAL;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					// On the first load the spinner gives way to the no-network overlay with its
					// reload button. Later failures keep the rows already shown.
					if (isFirstLoad) {
						loadingContainer.setVisibility(View.GONE);
						noNetContainer.setVisibility(View.VISIBLE);
					}
					// Restores pulling, which an empty first page may have disabled, and resets
					// STATE so paging can be retried.
					listView.setMode(Mode.PULL_FROM_START);
					listView.onRefreshComplete();
					STATE = Config.STATE_NORMAL;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					// Same recovery as the string-body failure above.
					if (isFirstLoad) {
						loadingContainer.setVisibility(View.GONE);
						noNetContainer.setVisibility(View.VISIBLE);
					}
					listView.setMode(Mode.PULL_FROM_START);
					listView.onRefreshComplete();
					STATE = Config.STATE_NORMAL;
				}
			});
		}
	}

	/**
	 * Returns the inflated root. Nothing here attaches it, so the caller must add it to a view
	 * hierarchy.
	 */
	public View getView() {
		return mDynamic;
	}

	@Override
	public void onListViewItemClick(View item, View widget, int position,
			int which) {
		// which is -1 for a tap on the row itself and R.id.userHeadView for the avatar. Other
		// values are ignored.
		switch (which) {
		case -1:
			// Without a network connection the row tap only shows an error toast.
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.get_data_error),
						Toast.LENGTH_SHORT).show();
				break;
			}

			Properties prop = new Properties();
			if (type == GOOD) {
				// Gift rows whose film id is empty or "0" do nothing.
				if (TextUtil.isEmpty(adapter.getmList().get(position).getFilmId())
						|| "0".equals(adapter.getmList()
								.get(position).getFilmId())) {
					return;
				}
				MobclickAgent.onEvent(mContext, "play_video1", "消息-赞");
				prop.setProperty("name", "消息-赞-视频");
				StatService.trackCustomKVEvent(mContext, "video_praise", prop);
			} else if (type == REVIEW) {
				MobclickAgent.onEvent(mContext, "play_video1", "消息-评论");
				prop.setProperty("name", "消息-评论-视频");
				StatService.trackCustomKVEvent(mContext, "video_review", prop);
				
				final DynamicItem item1 = adapter.getmList().get(position);
				// A ready1 value that is non-empty and not "0" is treated as the id of the comment
				// to reply to. The user then chooses between opening the work and replying; any
				// other ready1 opens the work at once.
				if(!TextUtil.isEmpty(item1.getReady1()) && !"0".equals(item1.getReady1())){
					//评论弹框
					customReportView.show(dialog_bg, new String[]{"查看作品","回复评论"}, new OnClickListener[]{
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MobclickAgent.onEvent(mContext, "news", "查看作品");
									customReportView.hide();
									JumpUtil.jumpToSingleDetail(mContext, adapter.getmList().get(position).getFilmId());
								}
							},
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Replying requires a bound phone number. Without one, the
									// bind dialog opens and the choice sheet stays up.
									if(TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())){
										showDialog();
									}else{
										MobclickAgent.onEvent(mContext, "news", "直接回复评论");
										customReportView.hide();
										DynamicItem item = adapter.getmList().get(
												position);
										CommentItem commentItem = new CommentItem();
										commentItem.setComment_id(Long
												.parseLong(item.getReady1()));
										commentItem.setUser_name(item.getUserName());
										
										// Stores the film id that postComment and postVoiceComment
										// send with the reply.
										filmId = item.getFilmId();
										commentViewCompat.show(commentItem);
									}
									
								}
							}
					});
					return;
				}
				MobclickAgent.onEvent(mContext, "news", "查看作品");
				JumpUtil.jumpToSingleDetail(mContext, adapter.getmList()
						.get(position).getFilmId());
				break;
			} else if (type == FORWARD) {
				// Forward rows only log analytics here and then fall through to the object_type
				// check below.
				MobclickAgent.onEvent(mContext, "play_video1", "消息-转发");
				prop.setProperty("name", "消息-转发-视频");
				StatService.trackCustomKVEvent(mContext, "video_share", prop);
			}
			// Topic replies open an article for object_type 1, open a follow-up post for 2, and do
			// nothing for other types. The film id is parsed as the numeric post id, and mContext
			// must be an Activity.
			if (type == REPLYTOPIC) {
				DynamicItem dynamicItem = adapter.getmList().get(position);
				if(dynamicItem.getObject_type() == 1){
					JumpUtil.jumpArticleDetailNew((Activity) mContext,dynamicItem.getObject_user_id(), Integer.valueOf(dynamicItem.getFilmId()), true);
				}else if(dynamicItem.getObject_type() == 2){
					JumpUtil.jumpCommentPostActivity1((Activity) mContext, String.valueOf(dynamicItem.getObject_user_id()), String.valueOf(dynamicItem.getFilmId()), String.valueOf(dynamicItem.getUserId()), "跟帖", "", "-1", true);
				}
				break;
			}
			
			// Reached by gift and forward rows. Object_type 3 opens the co-starred source preview
			// with the source id and owner id; any other type opens the single-work detail.
			if (adapter.getmList().get(position).getObject_type() == 3) {
				Intent intent = new Intent(mContext,
						CostarredSourcePreviewActivity.class);
				intent.putExtra("sourceid", adapter.getmList()
						.get(position).getFilmId());
				intent.putExtra("userid", adapter.getmList()
						.get(position).getObject_user_id());
				mContext.startActivity(intent);
			} else {// 其他行为
				JumpUtil.jumpToSingleDetail(mContext, adapter.getmList()
						.get(position).getFilmId());
			}
			break;
		case R.id.userHeadView:
			// Opens the profile only when someone is logged in and the avatar is not that user's
			// own. mContext must be a BaseActivity.
			int userid = adapter.getmList().get(position).getUserId();
			if (mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() != userid) {
				JumpUtil.jumpUserSpace((BaseActivity) mContext, adapter
						.getmList().get(position).getUserType(), adapter
						.getmList().get(position).getUserId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh dialog on each call. Neither an outside touch nor the back key can cancel it,
	 * so the user has to act inside it.
	 */
	private void showDialog() {
		if (phoneBindDialog != null) {
			phoneBindDialog = null;
		}
		phoneBindDialog = new PhoneBindDialog(mContext);
		phoneBindDialog.setCanceledOnTouchOutside(false);
		phoneBindDialog.setCancelable(false);
		phoneBindDialog.show();
	}
}
