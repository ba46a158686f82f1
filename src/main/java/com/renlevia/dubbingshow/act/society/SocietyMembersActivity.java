/*
 * Lists a society's members page by page with pull-to-refresh and automatic load-more, showing the
 * member with role 1 in a list header rather than in the list. onCreate reads unionId, the society
 * name and forward from the intent before binding and building views, because initView branches on
 * forward. In FROM_SOCIETY_MANAGE mode the screen becomes a transfer screen: it has no add button
 * and no header click. Refresh, loadDataStart and load-more all go through loadSocietyMembersData
 * and share currentPage and isLoadMore. Refresh and start reset to page 1, load-more increments
 * the page, and a failed request steps it back.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyMemberAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;
import com.evsavio.appsdk.modle.society.SocietyMembersModel;
import com.evsavio.appsdk.modle.society.SocietyMembersParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

// 社团中的成员界面
public class SocietyMembersActivity extends BaseActivity {
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.addmembers)
	ImageView addmembers;
	@Bind(R.id.top)
	RelativeLayout top;
	@Bind(R.id.society_members_lv)
	ListView societyMembersLv;
	@Bind(R.id.society_members_lv_frame)
	PtrFrameLayout societyMembersLvFrame;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.dialogBgView)
	LinearLayout dialogBgView;
	private RelativeLayout tospace;
	private UserHeadView userHeadView;
	private TextView username;
	private TextView members;
	/**
	 * Static and public, so it holds the header view of the most recently created instance. Each
	 * instance's load callback uses its own header view.
	 */
	public static RelativeLayout no_member;
	/**
	 * Same view as the static field, but always this instance's own, so callbacks never touch
	 * another screen's header.
	 */
	private RelativeLayout noMember;
	private TextView con;
	private TextView content;
	private ImageView jiantou;
	private String unionId;
	private String forward;// 来源页面（转让社团时为 FROM_SOCIETY_MANAGE）
	/**
	 * Chooses how a failure is shown: a toast during load-more, the full no-network tips view
	 * otherwise.
	 */
	private boolean isLoadMore = false;;
	final int isCanLoadNum = 0; // 判断是否需要加载更多
	/**
	 * Shared with the adapter. It is cleared on each page-1 response and appended to on every
	 * page.
	 */
	private List<SocietyMembersItem> societyMembersItems = new ArrayList<>();
	private CommonBaseAdapter<SocietyMembersItem> adapter;
	/**
	 * User id of the role-1 member, read when the header is clicked to open that user's page.
	 */
	private int userId;
	private String societyName;
	/**
	 * Set only when page 1 loads: true when the logged-in user is the role-1 member.
	 */
	public boolean isPresident = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_society_members);
		// Must precede initView, which reads forward; unionId must also be set before any load
		// builds its request.
		initData();
		ButterKnife.bind(this);
		initView();
		// initView adds the list header before this runs; on older Android versions ListView
		// accepts headers only before setAdapter.
		setAdapter();
	}

	private void initView() {
		if (!TextUtil.isEmpty(forward)
				&& Config.FROM_SOCIETY_MANAGE.equals(forward)) {
			title.setText("转让社团");
			addmembers.setVisibility(View.GONE);
		} else {
			title.setText("成员管理");
			addmembers.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent(this, "corporation", "成员管理");
			Properties prop = new Properties();
			prop.setProperty("name", "成员管理");
			StatService.trackCustomKVEvent(this, "corporation_member", prop);
		}
		final DubbingAnimalHeader header = new DubbingAnimalHeader(this);
		header.setPtrFrameLayout(societyMembersLvFrame);
		societyMembersLvFrame.setHeaderView(header);
		societyMembersLvFrame.addPtrUIHandler(header);
		// Keeps the refresh header visible for at least 800 ms even if the response arrives
		// sooner.
		societyMembersLvFrame.setLoadingMinTime(800);
		societyMembersLvFrame.disableWhenHorizontalMove(true);
		societyMembersLvFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks the member list rather than the passed content view, so refresh starts
				// only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						societyMembersLv, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to page 1 makes the response clear the list and rebuild the header.
				isLoadMore = false;
				currentPage = 1;
				loadSocietyMembersData();
			}
		});

		View contentHeader = View.inflate(this,
				R.layout.view_society_member_head, null);
		tospace = (RelativeLayout) ButterKnife.findById(contentHeader,
				R.id.tospace);
		userHeadView = (UserHeadView) ButterKnife.findById(contentHeader,
				R.id.userHeadView);
		username = (TextView) ButterKnife.findById(contentHeader,
				R.id.username);
		members = (TextView) ButterKnife.findById(contentHeader,
				R.id.member);
		// The static field and the instance field point at the same view; onDestroy relies on that
		// to tell whose view the static still holds.
		no_member = noMember = (RelativeLayout) ButterKnife.findById(contentHeader,
				R.id.no_member);
		con = (TextView) ButterKnife.findById(contentHeader, R.id.con);
		content = (TextView) ButterKnife.findById(contentHeader, R.id.content);
		jiantou = (ImageView) ButterKnife.findById(contentHeader, R.id.jiantou);
		societyMembersLv.addHeaderView(contentHeader);

		// Transfer mode shows its own empty-state text and hides the hint text and arrow.
		if (!TextUtil.isEmpty(forward)
				&& Config.FROM_SOCIETY_MANAGE.equals(forward)) {
			con.setText("哎呀，还没有社团成员呢，快去发展几个成员吧");
			content.setVisibility(View.GONE);
			jiantou.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
			jiantou.setVisibility(View.VISIBLE);
		}
		loadMoreListViewContainer.useDefaultFooter();
		// The handler below runs when the list reaches its end, with no tap needed.
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is advanced before the request; onFailure steps it back so the same
				// page is asked for again.
				currentPage++;
				isLoadMore = true;
				loadSocietyMembersData();
			}
		});

	}

	private void setAdapter() {
		// Created once; later calls only reattach the same adapter and backing list.
		if (adapter == null) {
			adapter = new SocietyMemberAdapter(this, societyMembersItems,
					societyName, unionId, forward, this);
		}
		societyMembersLv.setAdapter(adapter);
	}

	@OnClick({ R.id.back, R.id.addmembers })
	void click(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.addmembers:
				MobclickAgent.onEvent(this, "club", "添加成员");
				MobclickAgent.onEvent(this, "corporation", "添加新成员");
				Properties prop = new Properties();
				prop.setProperty("name", "添加新成员");
				StatService.trackCustomKVEvent(this,"corporation_addmember", prop);
				Intent intent = new Intent(this, SocietyAddMemberActivity.class);
				// The add screen needs the society id to know which society to add to.
				intent.putExtra("unionId", unionId);
				startActivity(intent);
				break;
		}
	}

	private void initData() {
		unionId = getIntent().getStringExtra("unionId");
		societyName = getIntent().getStringExtra("societyname");
		forward = getIntent().getStringExtra("forward");
	}

	@Override
	public void loadDataStart() {
		// The tips view can be null, so both loadDataStart and onFailure check before using it.
		if (getDefaultTipsView() != null) {
			getDefaultTipsView().showLoading();
		}
		isLoadMore = false;
		currentPage = 1;
		loadSocietyMembersData();
	}

	@Override
	public View findRealView() {
		return societyMembersLvFrame;
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still holds this instance's view, so a newer screen's
		// reference is kept.
		if (no_member == noMember) {
			no_member = null;
		}
		super.onDestroy();
	}

	// 加载社团成员
	private void loadSocietyMembersData() {
		// Captured so that a reply for an older page is dropped: if page 1 is requested and
		// load-more then moves currentPage to 2, the page-1 reply is ignored.
		final int page = currentPage;
		SocietyMembersParam societyMembersParam = new SocietyMembersParam(
				unionId, currentPage);
		HttpHelper.exeGet(this, HttpConfig.GET_MEMBERLIST, societyMembersParam,
				new TipsViewHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// A response for a page that is no longer current is ignored.
						if (page != currentPage) return;
						try {
							boolean isCanLoadMore = false;
							SocietyMembersModel societyMembersModel = Json
									.get().toObject(response.toString(),
											SocietyMembersModel.class);
							logd(societyMembersModel.toString());
							// The empty state is hidden first and shown again below only when page
							// 1 comes back with nothing.
							noMember.setVisibility(View.GONE);
							if (societyMembersModel != null
									&& societyMembersModel.hasResult()) {
								List<SocietyMembersItem> items = societyMembersModel.data;
								if (items != null && currentPage == 1) {
									societyMembersItems.clear();
									// Notifying right after clear keeps the adapter from holding
									// rows that were removed from its list.
									adapter.notifyDataSetChanged();
									for (int i = 0; i < items.size(); i++) {
										// The first role-1 member fills the header and is removed
										// from items, so it never appears as a list row; break
										// stops after that first match.
										if (items.get(i).getRole() == 1) {
											userHeadView
													.setUserHead(items.get(i)
															.getUser_head(),
															items.get(i)
																	.getIs_vip(),
															items.get(i)
																	.getVerified(),
															UserHeadSizeUtil.midSize);
											username.setText(items.get(i)
													.getUser_name());
											userId = items.get(i).getUser_id();
											if (!TextUtil
													.isEmpty(forward)
													&& Config.FROM_SOCIETY_MANAGE
															.equals(forward)) {// 移交社长
												tospace.setOnClickListener(null);
											} else {
												tospace.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = new Intent(
																SocietyMembersActivity.this,
																UserActivity.class);
														intent.putExtra("uid",
																userId + "");
														startActivity(intent);
													}
												});
											}
											if (AppSdk.getInstance().getUserid() == items
													.get(i).getUser_id()) {
												isPresident = true;
											} else {
												isPresident = false;
											}
											// If the role-1 member was the only item on page 1,
											// items is now empty and the empty state is shown.
											items.remove(i);
											break;
										}
									}
								}
								// A page with items means more may follow; an empty page leaves
								// isCanLoadMore false, which stops further load-more.
								if (items != null && items.size() > 0) {
									societyMembersItems.addAll(items);
									adapter.notifyDataSetChanged();
									if (items.size() > 0) {
										isCanLoadMore = true;
									} else {
										isCanLoadMore = false;
									}
								} else if (currentPage==1) {
									noMember.setVisibility(View.VISIBLE);
								}

							}
							// isCanLoadMore is also false when the model is null or reports no
							// result.
							loadMoreListViewContainer.loadMoreFinish(false,
									isCanLoadMore);
						} catch (Exception e) {
							e.printStackTrace();
							// A parse error also stops load-more, so a bad page is not fetched
							// again in a loop.
							loadMoreListViewContainer.loadMoreFinish(false, false);
						} finally {
							// Runs on every path through onSuccess past the page check, so the
							// refresh header always stops.
							societyMembersLvFrame.refreshComplete();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						societyMembersLvFrame.refreshComplete();
						if (isLoadMore) {
							toast(R.string.network_not_good);
						} else {
							if (getDefaultTipsView() != null) {
								getDefaultTipsView().showNoNetwork();
							}
						}
						// Rolls back the increment made by onLoadMore: if page 3 fails,
						// currentPage becomes 2 and the next load-more asks for 3 again. Page 1 is
						// never decremented.
						if (currentPage > 1) {
							currentPage--;
						}
						loadMoreListViewContainer.loadMoreFinish(false, false);
					}

				});
	}
}
