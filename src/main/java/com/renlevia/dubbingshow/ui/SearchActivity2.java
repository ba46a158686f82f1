/*
 * Hosts three search pages (works, users, materials) in a ViewPager, with a tab row and a sliding
 * indicator, and all three share one keyword box, search button and clear button. currentIndex
 * holds the visible page (0, 1 or 2), and each click, Enter key and activity result is sent to the
 * fragment at that index. Setup runs in a fixed order: views are looked up, intent extras are
 * read, the pager and indicator are built from type, and listeners are attached last. Clicks
 * within 750 ms of the last accepted one are dropped. The user fragment's login popup gets back
 * presses and login results before anything else.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.fragment.SearchFilmFragment;
import com.renlevia.dubbingshow.fragment.SearchSourceFragment;
import com.renlevia.dubbingshow.fragment.SearchUserFragment;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchActivity2 extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout ll_work, ll_user, ll_source;
	private TextView tv_work, tv_user, tv_source;
	
	private View indicator;
	private ViewPager viewPager;
	private SourceListTabAdapter mFragmentAdapter;
	/**
	 * Pages in pager order, so a list index is the same value used by currentIndex and type.
	 */
	private List<Fragment> fragmemtList = new ArrayList<Fragment>();
	
	private SearchFilmFragment mSearchWorkFragment;
	private SearchUserFragment mSearchUserFragment;
	private SearchSourceFragment mSearchSourceFragment;
	
	/**
	 * Screen width in pixels; the indicator is sized to one third of it.
	 */
	private int screenWidth;
	
	/**
	 * 忽略短时间多次操作
	 */
	private long mLastClickTimePoint;
	
	/**
	 * The indicator's layout params, fetched once in initView and changed again in onPageSelected.
	 */
	private FrameLayout.LayoutParams lp;
	
	private EditText txtKeyword;
	
	private ImageView btnBack, btnClear;
	
	private TextView btnSearch;
	
	private View dialog_bg;
	
	// 0为搜索作品、1为搜索用户、2为搜索素材
	private int currentIndex;
	
	public View getDialog_bg() {
		return dialog_bg;
	}
	
	/**
	 * Taken from the intent extra "ccode", or -1 when absent; here it is only stored and exposed.
	 */
	private int ccode;

	public int getCcode() {
		return ccode;
	}

	public void setCcode(int ccode) {
		this.ccode = ccode;
	}

	private int topicid;// 话题ID

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}
	
	private String topictitle;// 话题标题

	public String getTopictitle() {
		return topictitle;
	}

	public void setTopictitle(String topictitle) {
		this.topictitle = topictitle;
	}
	
	public ImageView getBtnClear() {
		return btnClear;
	}

	public void setBtnClear(ImageView btnClear) {
		this.btnClear = btnClear;
	}
	
	public EditText getTxtKeyword() {
		return txtKeyword;
	}

	public void setTxtKeyword(EditText txtKeyword) {
		this.txtKeyword = txtKeyword;
	}
	
	public TextView getBtnSearch() {
		return btnSearch;
	}

	public void setBtnSearch(TextView btnSearch) {
		this.btnSearch = btnSearch;
	}

	/**
	 * Starting page index from the intent extra "type", default 1 (users); it also sets the
	 * indicator's first offset.
	 */
	public int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mContext = this;
		setContentView(R.layout.act_search);
		findViewById();
		initData();
		initView();
		setListener();

	}

	/**
	 * Must run before initView, which reads type to pick the first page and place the indicator.
	 */
	private void initData() {
		ccode = getIntent().getIntExtra("ccode", -1);
		topicid = getIntent().getIntExtra("topicid", -1);
		topictitle = getIntent().getStringExtra("topictitle");
		type = getIntent().getIntExtra("type", 1);
	}
	
	@Override
	public void onBackPressed() {

		// The keyboard is hidden whether or not the back press goes on to leave the screen.
		hideSoftInputFromWindow();
		
		// An open login popup takes the back press; the activity only closes when no popup is
		// showing.
		if (mSearchUserFragment.loginPopWindow != null && mSearchUserFragment.loginPopWindow.isShowing()) {
			mSearchUserFragment.loginPopWindow.dismiss();
		}else {
			
			super.onBackPressed();
		}
		
		
	}
	
	private void hideSoftInputFromWindow() {
		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only while the input method is active, using the window token of the view that has
		// focus.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					SearchActivity2.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}


	private void initView() {

		screenWidth = DimenUtil.getScreenWidth(mContext);

		
		lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		
		// Example: a 1080 px screen with type 2 gives a width of 360 and a leftMargin of 720,
		// which puts the indicator under the third tab.
		lp.leftMargin = type * Math.round(screenWidth/3f);
		resetTextColor(type);
		lp.width = Math.round(screenWidth/3f);
		indicator.setLayoutParams(lp);
		
		mSearchWorkFragment = new SearchFilmFragment();
		mSearchUserFragment = new SearchUserFragment();
		mSearchSourceFragment = new SearchSourceFragment();

		fragmemtList.add(mSearchWorkFragment);
		fragmemtList.add(mSearchUserFragment);
		fragmemtList.add(mSearchSourceFragment);

		mFragmentAdapter = new SourceListTabAdapter(
				getSupportFragmentManager(), fragmemtList);
		// A limit of 3 keeps every page alive, so switching tabs does not recreate fragments, and
		// reset and onEditTextClick reach live instances.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setCurrentItem(type);
		currentIndex = type;
		// setListener runs after this, so selecting the start page fires no onPageSelected work;
		// currentIndex is set here by hand instead, and for the user tab the delayed focus call too.
		if (type==1) {
			// 对于直接定位到用户进入的 先行回调
			currentIndex = 1;
			
			// The focus call is posted with a 100 ms delay so it runs after onCreate has returned
			// rather than during it.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mSearchUserFragment != null) {
						mSearchUserFragment.onEditTextClick();
					}
					
				}
			}, 100);
		}
		

	}

	
	private void setListener() {

		ll_work.setOnClickListener(this);
		ll_user.setOnClickListener(this);
		ll_source.setOnClickListener(this);
		txtKeyword.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);

		txtKeyword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key's ACTION_UP triggers a search, so one press searches once;
				// returning false leaves the key to default handling as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					
					if (currentIndex == 0) {// 搜索作品
						mSearchWorkFragment.onEditTextSearchClick();
					}else if (currentIndex == 1) {// 搜索用户
						mSearchUserFragment.onEditTextSearchClick();
					}else if (currentIndex == 2) {// 搜索素材
						mSearchSourceFragment.onEditTextSearchClick();
					}
				}
				return false;
			}
		});


		txtKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The clear button is shown only while the box holds at least one character.
				if (s.length() > 0)
					btnClear.setVisibility(View.VISIBLE);
				else
					btnClear.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case does the same steps for its page: logs an analytics event, highlights
				// the tab, resets the fragment, updates currentIndex, slides the indicator, and
				// after 500 ms calls the fragment's onEditTextClick.
				switch (position) {
				case 0:
					MobclickAgent.onEvent(SearchActivity2.this, "search",
							"搜索-作品");
					resetTextColor(position);
					resetTextColor(0);
					mSearchWorkFragment.reset();
					
					currentIndex = 0;
					
					lp.leftMargin = 0;
					indicator.setLayoutParams(lp);
					
					// The indicator x slides to 0 over 300 ms.
					ObjectAnimator animator = ObjectAnimator.ofFloat(
							indicator, "x", 0f);
					animator.setDuration(300);
					animator.start();
					
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mSearchWorkFragment != null) {
								mSearchWorkFragment.onEditTextClick();
							}
						}
					}, 500);
					break;
				case 1:
					MobclickAgent.onEvent(SearchActivity2.this, "search",
							"搜索-用户");
					resetTextColor(position);
					resetTextColor(1);
					mSearchUserFragment.reset();
					currentIndex = 1;


					lp.leftMargin = indicator.getWidth();
					indicator.setLayoutParams(lp);
					
					// The target x is one indicator width, e.g. 360 on a 1080 px screen.
					ObjectAnimator animator2 = ObjectAnimator.ofFloat(
							indicator, "x", (float)indicator.getWidth());
					animator2.setDuration(300);
					animator2.start();
					

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mSearchUserFragment != null) {
								mSearchUserFragment.onEditTextClick();
							}
						}
					}, 500);
					

					break;
				case 2:
					MobclickAgent.onEvent(SearchActivity2.this, "search",
							"搜索-素材");
					resetTextColor(position);
					resetTextColor(2);
					mSearchSourceFragment.reset();
					currentIndex = 2;


					lp.leftMargin = indicator.getWidth();
					indicator.setLayoutParams(lp);
					
					ObjectAnimator animator3 = ObjectAnimator.ofFloat(
							indicator, "x", 2*(float)indicator.getWidth());
					animator3.setDuration(300);
					animator3.start();
					
					// The 500 ms delay lets the focus call run after the page switch and the 300
					// ms slide.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mSearchSourceFragment != null) {
								mSearchSourceFragment.onEditTextClick();
							}
						}
					}, 500);

					break;

				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}


	

	/**
	 * 重置文本颜色 0 作品，1用户，2素材
	 * 
	 * @param type
	 */
	private void resetTextColor(int type) {
		// All three labels are first set to the unselected colour, then the label matching type is
		// turned red; any other value leaves all three unselected.
		tv_work.setTextColor(getResources().getColor(R.color.join_circles_exit));
		tv_user.setTextColor(getResources().getColor(R.color.join_circles_exit));
		tv_source.setTextColor(getResources().getColor(R.color.join_circles_exit));

		switch (type) {
		case 0:
			tv_work.setTextColor(getResources().getColor(R.color.colorRed1));
			break;
		case 1:
			tv_user.setTextColor(getResources().getColor(R.color.colorRed1));
			break;
		case 2:
			tv_source.setTextColor(getResources().getColor(R.color.colorRed1));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs first in onCreate, because every later setup step uses these fields.
	 */
	private void findViewById() {
		ll_work = (LinearLayout) findViewById(R.id.ll_work);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		ll_source = (LinearLayout) findViewById(R.id.ll_source);
		tv_work = (TextView) findViewById(R.id.tv_work);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_source = (TextView) findViewById(R.id.tv_source);
		indicator = findViewById(R.id.indicator);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		txtKeyword = (EditText) findViewById(R.id.txtKeyword);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnClear = (ImageView) findViewById(R.id.btnClear);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);
	}



	@Override
	public void onClick(View v) {
		long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
		// Example: with a last accepted click at 10000 ms, a click at 10500 gives 500 and is
		// ignored, leaving the stamp unchanged; a click at 10800 gives 800 and is accepted.
		if (mCurrentClickTimePoint - mLastClickTimePoint < 750) {
			return;
		}
		mLastClickTimePoint = mCurrentClickTimePoint;
		switch (v.getId()) {
		case R.id.btnBack:
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.btnSearch:
			if (currentIndex == 0) {// 搜索作品
				mSearchWorkFragment.onBtnSearchClick();
			}else if (currentIndex == 1) {// 搜索用户
				mSearchUserFragment.onBtnSearchClick();
			}else if (currentIndex == 2) {// 搜索素材
				mSearchSourceFragment.onBtnSearchClick();
			}
			break;
		// Tab taps only change the page; highlighting, currentIndex and the indicator are updated
		// in onPageSelected.
		case R.id.ll_work:
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_user:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_source:
			viewPager.setCurrentItem(2);
			break;
		// A tap on the box is passed to whichever fragment is on screen.
		case R.id.txtKeyword:
			if (currentIndex == 0) {// 搜索作品
				mSearchWorkFragment.onEditTextClick();
			}else if (currentIndex == 1) {// 搜索用户
				mSearchUserFragment.onEditTextClick();
			}else if (currentIndex == 2) {// 搜索素材
				mSearchSourceFragment.onEditTextClick();
			}
			break;
		// Clearing is left to the current fragment; the button's visibility follows the text
		// watcher.
		case R.id.btnClear:
			if (currentIndex == 0) {// 搜索作品
				mSearchWorkFragment.onBtnClearClick();
			}else if (currentIndex == 1) {// 搜索用户
				mSearchUserFragment.onBtnClearClick();
			}else if (currentIndex == 2) {// 搜索素材
				mSearchSourceFragment.onBtnClearClick();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户登录之后的回调
		if (requestCode == 99) {
			// After request 99, if no user is set on the application, a failure toast is shown and
			// the activity closes.
			if (DubbingShowApplication.mUser == null) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.fail_to_login), Toast.LENGTH_SHORT)
						.show();
				finish();
			}

		}else if (requestCode == 32973) {// 第三方登录
			// This result is passed on only when the user fragment has created its login popup.
			if (mSearchUserFragment.loginPopWindow != null) {
				mSearchUserFragment.loginPopWindow.onActivityResult(requestCode,
						resultCode, data);
			}
		}else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {// 手机登录
			if (mSearchUserFragment.loginPopWindow != null) {
				mSearchUserFragment.loginPopWindow.onActivityResult(requestCode,
						resultCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);


			// Whatever the request code, the result also goes to the fragment on the current page,
			// after the login handling above.
			switch (currentIndex) {
			case 0:// 搜索作品
				mSearchWorkFragment.onActivityResult(requestCode, resultCode, data);
				break;
			case 1:// 搜索用户
				mSearchUserFragment.onActivityResult(requestCode, resultCode, data);
				break;
			case 2:// 搜索素材
				mSearchSourceFragment.onActivityResult(requestCode, resultCode, data);
				break;
	
			}


	}

}
