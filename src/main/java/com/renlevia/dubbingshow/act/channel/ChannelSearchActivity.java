/*
 * Lets the user search channel applications by keyword, page through the results, vote support for
 * a listed channel, and open the channel creation screen. A search starts from the search button
 * or the keyboard's search or Enter action; both reset the inherited currentPage to 1 and empty
 * the list. Scrolling to the end increments the page and calls the same doSearchChannel, so every
 * request reads currentPage and appends to the shared applys list the adapter displays. Emptying
 * the keyword field restores the initial tip view. When creation returns RESULT_OK, this screen
 * closes and passes RESULT_OK on to its own caller.
 */
package com.renlevia.dubbingshow.act.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.ChannelApplyAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.channel.ChannelApplyModel;
import com.evsavio.appsdk.modle.channel.ChannelItem;
import com.evsavio.appsdk.modle.channel.ChannelSearchParam;
import com.evsavio.appsdk.modle.channel.ChannelSupportParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 频道查找
 *
 */
public class ChannelSearchActivity extends BaseActivity {
	@Bind(R.id.btnBack)
	ImageView btnBack;
	@Bind(R.id.et_key_word)
	CustomEditText etKeyWord;
	@Bind(R.id.btnSearch)
	TextView btnSearch;
	@Bind(R.id.layout)
	LinearLayout layout;
	@Bind(R.id.search_channel_tip)
	TextView searchChannelTip;
	@Bind(R.id.flag_tip_layout)
	LinearLayout flagTipLayout;
	@Bind(R.id.btnChannelAdd)
	LinearLayout btnChannelAdd;
	@Bind(R.id.search_list_view)
	ListView listView;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	private PhoneBindDialog phoneBindDialog;
	private ChannelApplyAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is mutated in place (clear, addAll, item edits) and
	 * followed by notifyDataSetChanged, so the adapter only sees changes made to this same
	 * instance.
	 */
	private List<ChannelItem> applys=new ArrayList<>();

	/**
	 * Set only when CreateChannelActivity returns RESULT_OK for request 1013; finish() reads it to
	 * decide whether to report RESULT_OK.
	 */
	private boolean isCreateChannel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_channel);
		ButterKnife.bind(this);
		// The listeners wired here touch the adapter only on later user input, by which time
		// setAdapter below has created it.
		initViews();
		setAdapter();
	}
	@Override
	public void loadDataStart() {
		doSearchChannel();
	}
	@Override
	public boolean isAutoLoad() {
		return false;
	}
	@Override
	public View findRealView() {
		return loadMoreListViewContainer;
	}
	private void initViews(){
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is advanced before the request; onFailure rolls it back for pages above
				// 1, so the next load-more asks for the same page again.
				currentPage++;
				doSearchChannel();
			}
		});

		etKeyWord.setDeleteCompleteListener(new CustomEditText.DeleteCompleteListener() {
			@Override
			public void complete() {
				resetInitViews();
			}
		});
		etKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, but resets only once the field is empty, e.g. after deleting
				// the last character, so results for the old keyword don't stay on screen.
				if(etKeyWord.getText().toString().length() <= 0){
					resetInitViews();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSearch = false;
				// Accepts either the IME search action or an Enter key event; event can be null
				// for IME actions, hence the null check. Returning true consumes the action only
				// in these cases.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Same reset as the search button: back to page 1 with an empty list, so the
					// new keyword's results don't append to the previous ones.
					currentPage=1;
					clearAllDatas();
					doSearchChannel();
					isSearch = true;
				}
				return isSearch;
			}
		});
	}
	/**
	 * 还原查找频道初始界面
	 */
	private void resetInitViews() {
		searchChannelTip.setVisibility(View.VISIBLE);
		flagTipLayout.setVisibility(View.GONE);
		hideCreateChannelButtonView();
		clearAllDatas();
		adapter.notifyDataSetChanged();
		// Switches back to the list container, undoing the no-data layout that an empty first-page
		// search may have shown.
		getDefaultTipsView().showRealView();
	}
	private void setAdapter() {
		// The adapter is built once; voting from a row first passes the login check, then asks for
		// confirmation.
		if (adapter == null) {
			adapter = new ChannelApplyAdapter(this,applys);
			adapter.setListener(new ChannelApplyAdapter.IChannelApplyListener() {
				@Override
				public void supportChannel(ChannelItem item) {
					if(isCheckLogin()){
						showSupportChannelDialog(item);
					}
				}
			});
		}
		listView.setAdapter(adapter);
	}

	private void showDialog(){
		if (phoneBindDialog != null) {
			phoneBindDialog = null;
		}
		// Each call replaces the held reference with a fresh dialog that can't be dismissed by
		// touching outside or by Back.
		phoneBindDialog=new PhoneBindDialog(this);
		phoneBindDialog.setCanceledOnTouchOutside(false);
		phoneBindDialog.setCancelable(false);
		phoneBindDialog.show();
	}

	@OnClick({R.id.btnBack, R.id.btnChannelAdd,R.id.btnSearch})
	void doClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				hideInputKeyBroad();
				finish();
				break;
			case R.id.btnSearch:
				currentPage=1;
				clearAllDatas();
				doSearchChannel();
				break;
			case R.id.btnChannelAdd:
				if(isCheckLogin()){
					// Creating a channel requires a phone number on the user's profile; without
					// one the phone-binding dialog is shown instead. Request code 1013 is matched
					// in onActivityResult.
					if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
						showDialog();
					}else{
						startActivityForResult(CreateChannelActivity.class, 1013);
					}
				}
				break;
		}
	}
	private void clearAllDatas(){
		applys.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Returns true only when the trimmed keyword is non-empty; that keyword is URI-encoded before
	 * it becomes a request parameter. A blank keyword shows a prompt toast and sends nothing.
	 */
	private boolean doSearchChannel() {
		boolean isResult = false;
		String keyWord = etKeyWord.getText().toString().trim();
		if (!TextUtils.isEmpty(keyWord)) {
			isResult = true;
			getSearchChannelsData(Uri.encode(keyWord));
			hideInputKeyBroad();
		}else{
			toast("请输入关键字");
		}
		return isResult;
	}
	private void showSupportChannelDialog(final ChannelItem item){
		DialogUtil.showMyDialog(ChannelSearchActivity.this, "提示", getString(R.string.channel_support_tips), "取消", "坚决支持", new DialogUtil.OnConfirmListener() {
			@Override
			public void onClick() {
				// Voting needs a connection; the dialog is dismissed whether or not the request
				// was sent.
				if(CommonUtils.isNetworkConnect(ChannelSearchActivity.this)){
					channelSupport(item);
				}else{
					toast(R.string.network_not_good);
				}
				DialogUtil.dismiss();
			}
		});
	}
	/**
	 * 支持频道
	 */
	private void channelSupport(final ChannelItem item){

		// The item code must be a numeric string for parseInt to produce the channel id.
		ChannelSupportParam param = new ChannelSupportParam(Integer.parseInt(item.getCode()));
		HttpHelper.exePostUrl(this, HttpConfig.POST_VOTE_CHANNEL, param, new HandleServerErrorHandler(getBaseContext(), true){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
							// Only a successful ApiModel updates the row; otherwise the server
							// message is shown if it is non-empty.
							if (apiModel!=null&&apiModel.isSuccess()) {
								toast("支持成功");
								//刷新频道item
								refreshChannelItem(item);
							}else{
								if(apiModel!=null&&!TextUtils.isEmpty(apiModel.msg)){
									toast(apiModel.msg);
								}
							}
						}catch (Exception e) {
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
	 * 支持完了，刷新当前的item数据
	 */
	private void refreshChannelItem(ChannelItem item){
		// The row is updated locally instead of re-fetching the page: mark it as voted, add one
		// vote and stamp the current time.
		item.setIs_vote(1);
		int curVote=item.getCur_vote()+1;
		int totalVote=item.getTotal_vote();
		// Caps the count at the total, e.g. cur 9 of 10 becomes 10, while cur 10 of 10 stays 10.
		if(curVote>totalVote){
			curVote=totalVote;
		}
		item.setCur_vote(curVote);
		item.setTime(getCurrentTImeStr());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取当前的时间字符串
	 */
	private String getCurrentTImeStr(){
		long curTime=System.currentTimeMillis();
		// A new formatter is built on each call, using the device's default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate=new Date(curTime);
		String curStr=df.format(curDate);
		return curStr;
	}

	/**
	 * 搜索频道申请
	 */
	private void getSearchChannelsData(String keyWords) {
		// Hides the initial tip as soon as any search request starts.
		searchChannelTip.setVisibility(View.GONE);

		ChannelSearchParam param = new ChannelSearchParam(keyWords, currentPage);
		HttpHelper.exeGet(this, HttpConfig.GET_APPLY_CHANNELS, param, new TipsViewHandler(getBaseContext(), true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				logd(response.toString());
				// The create button and result header are shown before parsing, so they also
				// appear when the result is empty.
				showCreateChannelButtonView();
				flagTipLayout.setVisibility(View.VISIBLE);
				getDefaultTipsView().showRealView();
				try {
					ChannelApplyModel model = Json.get().toObject(response.toString(), ChannelApplyModel.class);
					logd(response.toString());
					boolean result = false;
					if (model != null && model.hasResult()) {
						List<ChannelItem> newApplyList = model.data;
						result = newApplyList.size() > 0 ? true : false;
						// A non-empty page is appended. An empty page 1 hides the header and shows
						// the empty-search layout. An empty later page only ends the loading.
						if(result){
							applys.addAll(newApplyList);
							adapter.notifyDataSetChanged();
						}else{
							if (currentPage == 1) {
								flagTipLayout.setVisibility(View.GONE);
								if(getDefaultTipsView()!=null){
									getDefaultTipsView().setNoDataView(R.layout.view_circles_search_empty);
									getDefaultTipsView().showNoData();
								}
							}
						}
					}
					// Passes result, so an empty or unusable response reports false to the
					// container, while a non-empty page reports true.
					loadMoreListViewContainer.loadMoreFinish(false, result);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error ends loading the same way an empty page does.
					loadMoreListViewContainer.loadMoreFinish(false, false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Restores the page advanced by load-more, so a retry asks for the same page; page
				// 1 is never decremented.
				if (currentPage > 1) {
					currentPage--;
				}
				flagTipLayout.setVisibility(View.GONE);
				// Unlike the empty-page case, a failure passes true to the container.
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 1013, the creation screen, closes this screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1013) {
				isCreateChannel = true;
				finish();
			}
		}
	}

	/**
	 * 显示"创建频道"按钮
	 */
	private void showCreateChannelButtonView() {
		if(btnChannelAdd!=null&&!btnChannelAdd.isShown()){
			btnChannelAdd.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏"创建频道"按钮
	 */
	private void hideCreateChannelButtonView() {
		if(btnChannelAdd!=null&&btnChannelAdd.isShown()){
			btnChannelAdd.setVisibility(View.GONE);
		}
	}
	@Override
	public void finish() {
		// Forwards a successful creation to whoever started this screen.
		if(isCreateChannel){
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
