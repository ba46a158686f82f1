/*
 * Runs a two-tab screen in which a ViewPager with an inner FragmentPagerAdapter is bound to a
 * sliding tab strip and opens on the page given by the "key_square_show" extra. The
 * start-cooperation button goes through checkLogin, logs analytics events, records the current tab
 * and launches SourceListActivity2. onActivityResult sends results to mShare, to the login popup
 * or to startCoopera. startCoopera picks a role and passes the item's media fields to the
 * StartCooperaWindow built in onCreate. A back press cancels that window's download popup while it
 * is showing, instead of leaving.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.util.List;
import java.util.Properties;

public class CooperateSquareActivity extends BaseActivity {
	MyPagerAdapter adapter;
	@Bind(R.id.tabs)
	DubbingSlidingTab tabs;
	@Bind(R.id.container)
	ViewPager container;
	@Bind(R.id.dialogBgView)
	LinearLayout  dialogBgView;
	public LinearLayout  getDialogBgView(){
		return dialogBgView;
	}
	public void setDialogBgView(LinearLayout  dialogBgView){
		this.dialogBgView=dialogBgView;
	}
	/**
	 * Page index taken from the launching intent in setAdapter; it stays 0 when the extra is
	 * absent.
	 */
	private int currentShow=0;
	private Share mShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cooperate_square);
		ButterKnife.bind(this);
		// Must be set before any result arrives, because onActivityResult forwards the 32973
		// request code to it without a null check.
		mShare = Share.getInstance(this, mDubbingShowApplication);
		initViews();
		setAdapter();
	}
	/**
	 * Created once in initViews and shared by startCoopera and onBackPressed; both rely on it
	 * being non-null after onCreate.
	 */
	private StartCooperaWindow startCooperaWindow;
	private void initViews() {
		startCooperaWindow = new StartCooperaWindow(this,
				mDubbingShowApplication, true);
	}
	private void setAdapter() {
		// ViewPager clamps setCurrentItem to the adapter's range, so an out-of-range extra such as
		// 5 lands on the last page, index 1.
		currentShow=getIntent().getIntExtra("key_square_show", 0);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		container.setAdapter(adapter);
		tabs.setViewPager(container);
		container.setCurrentItem(currentShow);
	}
	
	/**
	 * Page count comes from TITLES.length, so adding a page needs both a title and a case in
	 * getItem. FragmentPagerAdapter calls getItem only when the fragment for a position is not
	 * already held by the FragmentManager.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "广场", "我的" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = SquareHomeFragment.newInstance();
				break;
			case 1:
				fragment = SquareMineFragment.newInstance();
				break;
			// Reached only if positions outside 0..1 are requested, which cannot happen while
			// TITLES has two entries.
			default:
				fragment = SquareHomeFragment.newInstance();
				break;
			}
			return fragment;
		}
	}

	@OnClick({ R.id.btnBack, R.id.btn_cooperate_jump })
	void doClick(final View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btn_cooperate_jump:
			if (this.checkLogin()) {
				// 统计点击发起合作的次数
				MobclickAgent.onEvent(this, "home_page", "合作广场发起合作");
				MobclickAgent.onEvent(this, "cooperate", "发起合作");
				Properties prop = new Properties();
				prop.setProperty("name", "发起合作");
				StatService.trackCustomKVEvent(this, "cooperate", prop);
				Intent intent = new Intent(CooperateSquareActivity.this,
						SourceListActivity2.class);
				// The visible tab index is stored in the shared static before leaving, so it
				// outlives this activity instance.
				StaticObj.squareCurrentItem = container.getCurrentItem();
				intent.putExtra("source_from", Config.SOURCE_FROM_SQUARE);
				this.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 登录、分享及合作预览的返回结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are routed by request code; for 99 the application's static user
		// is checked afterwards and a failure toast is shown if it is still null.
		if (resultCode == RESULT_OK) {
			if (requestCode == 99) {
				if (DubbingShowApplication.mUser == null) {
					Toast.makeText(this.getApplicationContext(),
							this.getString(R.string.fail_to_login),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 32973) {
				mShare.onActivityResult(requestCode, resultCode, data);
			}else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
				if(loginPopWindow!=null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}
				
			}
		}
		// This check runs regardless of the RESULT_OK branch and needs data to carry a
		// serializable "item" extra; a null intent here would throw.
		if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
					CooperateItem cooperateItem = (CooperateItem) data.getSerializableExtra("item");
					startCoopera(cooperateItem,dialogBgView);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private  LoginPopWindow loginPopWindow;
	/**
	 * The popup is created once and reused, but its listener is replaced on every call with one
	 * that does nothing after login.
	 */
	private void login() {

		if(loginPopWindow == null){
			loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
		}
	
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener(){

			@Override
			public void afterLogin(User user) {
				
			}});
		loginPopWindow.show(dialogBgView);
	}




	/**
	 * 如果登录了,返回true,否则弹出登录窗口
	 * 
	 */
	public boolean checkLogin() {
		boolean flag = false;
		// Either a null user or a user id of 0 counts as logged out; the popup opens and false is
		// returned.
		if (sdk.getUser() == null || sdk.getUserid() == 0) {
			login();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 封装的发起合作
	 */
	public void startCoopera(final CooperateItem item, View view) {
		
		List<CooperateItem.RolesEntity> list = item.getRoles();
		String role = "";
		// When several roles have status 0, the last one wins; with none, an empty role name is
		// passed on.
		for (CooperateItem.RolesEntity rolesEntity : list) {
			if (rolesEntity.getStatus() == 0) {
				role = rolesEntity.getName();
			}
		}
		// 友盟统计点击合作广场配音按钮的数量
		MobclickAgent.onEvent(this, "dubbing1", "合作广场配音按钮");
		mDubbingShowApplication.uploadShareImg = item.getImg_url();
		// An empty audio URL selects mode 1 and the video URL; otherwise mode 0 and the audio URL.
		// For example, audio "" with video "v.mp4" passes 1 and "v.mp4".
		startCooperaWindow.downloadCdAudio(item.getSource_id(),
				item.getSource_user_id(), TextUtil.isEmpty(item
						.getAudio_url()) ? 1 : 0,
				TextUtil.isEmpty(item.getAudio_url()) ? item.getVideo_url()
						: item.getAudio_url(), item.getUser_id(),
				item.getUser_name(), role, Long.valueOf(item.getCoopera_id()), view,
				item.getBgm_params(), item.getAudio_type(), 0, item.getUser_head(),0);
	}



	@Override
	public void onBackPressed() {
		// While the download popup is visible, back only cancels dubbing and the activity stays
		// open.
		if (null != startCooperaWindow
				&& null != startCooperaWindow.download_cdaudio_popupWindow
				&& startCooperaWindow.download_cdaudio_popupWindow.isShowing()) {
			startCooperaWindow.cancelDubbing();
		} else {
			this.finish();
			super.onBackPressed();
		}
	}

	

}
