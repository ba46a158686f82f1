/*
 * Presents a screen of channel entries and routes taps on them to other screens. onCreate inflates
 * the layout, has ButterKnife fill the @Bind fields and wire the @OnClick handler, and then calls
 * initView to size the rows from the screen width. onclick is the single handler for every
 * clickable view. It picks a branch by view id, records the tap with both MobclickAgent and
 * StatService, and starts ChannelActivity with a numeric ccode for most entries.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public class ChannelListActivity extends BaseActivity {

	@Bind(R.id.ceshi)
	TextView ceshi;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.egao)
	ImageView egao;
	@Bind(R.id.mofang)
	ImageView mofang;
	@Bind(R.id.rl_mofang)
	RelativeLayout rlMofang;
	@Bind(R.id.linear)
	LinearLayout linear;
	@Bind(R.id.dongman)
	ImageView dongman;
	@Bind(R.id.yingpei)
	ImageView yingpei;
	@Bind(R.id.ripei)
	ImageView ripei;
	@Bind(R.id.linear1)
	LinearLayout linear1;
	@Bind(R.id.fangyan)
	ImageView fangyan;
	@Bind(R.id.langsong)
	ImageView langsong;
	@Bind(R.id.shikuang)
	ImageView shikuang;
	@Bind(R.id.linear3)
	LinearLayout linear3;
	@Bind(R.id.rl_egao)
	RelativeLayout rlEgao;
	@Bind(R.id.rl_dongman)
	RelativeLayout rlDongman;
	@Bind(R.id.rl_yingpei)
	RelativeLayout rlYingpei;
	@Bind(R.id.rl_ripei)
	RelativeLayout rlRipei;
	@Bind(R.id.rl_fangyan)
	RelativeLayout rlFangyan;
	@Bind(R.id.rl_langsong)
	RelativeLayout rlLangsong;
	@Bind(R.id.rl_shikuang)
	RelativeLayout rlShikuang;
	@Bind(R.id.img_activity)
	ImageView imgActivity;
	@Bind(R.id.address)
	TextView address;
	@Bind(R.id.scrollView)
	ScrollView scrollView;
	@Bind(R.id.shetuan)
	ImageView shetuan;
	@Bind(R.id.rl_shetuan)
	RelativeLayout rlShetuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dubbing_channel);
		// Binding must follow setContentView, because every field's id is looked up in the
		// inflated layout and a missing one throws. initView runs last because it dereferences the
		// bound fields.
		ButterKnife.bind(this);
		initView();
	}

	/**
	 * Runs once after binding. It hides ceshi, stretches imgActivity to fill its bounds, sets each
	 * of the three rows to one third of the usable width, and shifts the scroll view's margins.
	 */
	private void initView() {
		ceshi.setVisibility(View.GONE);
		imgActivity.setScaleType(ImageView.ScaleType.FIT_XY);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// For example, on a 1080 px wide display where dp2px returns 45 for 15 dp, width is 1035.
		int width = wm.getDefaultDisplay().getWidth()- DensityUtils.dp2px(this, 15);
		// Integer division turns 1035 into 345 px per row, so row height follows the screen width
		// instead of a fixed dp value.
		int height = width / 3;
		// Fresh params replace those from the layout file, so any margin or weight set there for
		// the row is lost.
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		linear1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		linear3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

		// The cast requires scrollView's parent to be a LinearLayout. Under any other container
		// type it throws ClassCastException.
		LinearLayout.LayoutParams scrollViewLP = 	(LinearLayout.LayoutParams) scrollView.getLayoutParams();
		scrollViewLP.bottomMargin =  DensityUtils.dp2px(this,5);
		scrollViewLP.topMargin =  DensityUtils.dp2px(this,-5);
		// setMargins rewrites all four margins: left and right become 0, top becomes -5 dp and
		// bottom 5 dp. The negative top pulls the scroll view up over the view above it.
		scrollViewLP.setMargins(0,scrollViewLP.topMargin,0,scrollViewLP.bottomMargin);
		scrollView.setLayoutParams(scrollViewLP);
	}

	/**
	 * One handler serves all thirteen ids in this annotation, which match the listeners the binder
	 * attaches. A new clickable view needs its id both here and in a case below.
	 */
	@OnClick({R.id.back, R.id.rl_mofang, R.id.rl_egao, R.id.rl_dongman, R.id.rl_yingpei,
			R.id.rl_ripei, R.id.rl_fangyan, R.id.rl_langsong, R.id.rl_shikuang, R.id.img_activity,R.id.address,R.id.rl_shetuan,R.id.ceshi})
	void onclick(View v){
		// A fresh Properties object is created on every click. Only the tracked branches put a
		// name key in it for StatService.
		Properties prop=new Properties();
		switch (v.getId()) {
			// Passes the page address to AdActivity under the key url, through BaseActivity's
			// startActivity overload that takes a bundle.
			case R.id.ceshi:
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://channel-promo.example/info/thelosttomb");
				startActivity(AdActivity.class, bundle);
				break;
			case R.id.back:
				finish();
				break;
			// Each tracked branch reports the tap twice: once as a MobclickAgent event with id
			// chanel and a label, and once as a StatService key-value event with its own event id.
			case R.id.img_activity:
				MobclickAgent.onEvent(this,"chanel","活动专区");
				prop.setProperty("name","活动区");
				StatService.trackCustomKVEvent(this, "home_activity", prop);
				startActivity(ActivityListActivity.class);
				break;
			case R.id.rl_egao:
				MobclickAgent.onEvent(this,"chanel","恶搞");
				prop.setProperty("name","恶搞");
				StatService.trackCustomKVEvent(this, "chanel_funny", prop);
				// ccode selects the channel inside ChannelActivity: 1 here, then 4, 14, 7, 5, 3, 8
				// and 2 in the cases below. The dialect case sends 0 together with an area code.
				Intent ignart = new Intent(this, ChannelActivity.class);
				ignart.putExtra("ccode", 1);
				startActivity(ignart);
				break;
			case R.id.rl_shikuang:
				MobclickAgent.onEvent(this,"chanel","表演");
				prop.setProperty("name","表演");
				StatService.trackCustomKVEvent(this, "chanel_live", prop);
				Intent qgart = new Intent(this, ChannelActivity.class);
				qgart.putExtra("ccode", 4);
				startActivity(qgart);
				break;
			case R.id.rl_shetuan:
				MobclickAgent.onEvent(this,"chanel","社团");
				prop.setProperty("name","社团");
				StatService.trackCustomKVEvent(this, "chanel_team", prop);
				Intent intent = new Intent(this, ChannelActivity.class);
				intent.putExtra("ccode", 14);
				startActivity(intent);
				break;
			case R.id.rl_fangyan:
				MobclickAgent.onEvent(this,"chanel","方言");
				prop.setProperty("name","方言");
				StatService.trackCustomKVEvent(this, "chanel_dialect", prop);
				Intent fanyanart;
				// currentArea is read at tap time, so an area chosen in AreaActivity takes effect
				// on the next tap. With an area set, ChannelActivity gets ccode 0 and the area's
				// id as acode.
				if (mDubbingShowApplication.currentArea == null) {
					// no area chosen yet, let the user pick one first
					fanyanart = new Intent(this, AreaActivity.class);
					// FLAG_ACTIVITY_NO_HISTORY keeps AreaActivity off the back stack once the user
					// leaves it, so pressing back later does not return to the picker.
					fanyanart.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				} else {
					fanyanart = new Intent(this, ChannelActivity.class);
					fanyanart.putExtra("ccode", 0);
					if(mDubbingShowApplication.currentArea != null) {
						fanyanart.putExtra("acode", mDubbingShowApplication.currentArea.getId());
					}
				}
				startActivity(fanyanart);
				break;
			case R.id.rl_ripei:
				MobclickAgent.onEvent(this,"chanel","日语");
				prop.setProperty("name", "日配");
				StatService.trackCustomKVEvent(this, "chanel_japan", prop);
				Intent ripeiart = new Intent(this, ChannelActivity.class);
				ripeiart.putExtra("ccode", 7);
				startActivity(ripeiart);
				break;
			case R.id.rl_yingpei:
				MobclickAgent.onEvent(this,"chanel","英语");
				prop.setProperty("name","英配");
				StatService.trackCustomKVEvent(this, "chanel_english", prop);
				Intent yingpeiart = new Intent(this, ChannelActivity.class);
				yingpeiart.putExtra("ccode", 5);
				startActivity(yingpeiart);
				break;
			case R.id.rl_dongman:
				MobclickAgent.onEvent(this,"chanel","动漫");
				prop.setProperty("name","动漫");
				StatService.trackCustomKVEvent(this, "chanel_cartoon", prop);
				Intent dongmanart = new Intent(this, ChannelActivity.class);
				dongmanart.putExtra("ccode", 3);
				startActivity(dongmanart);
				break;
			case R.id.rl_langsong:
				MobclickAgent.onEvent(this,"chanel","朗诵");
				prop.setProperty("name","朗诵");
				StatService.trackCustomKVEvent(this, "chanel_read", prop);
				Intent langsongart = new Intent(this, ChannelActivity.class);
				langsongart.putExtra("ccode", 8);
				startActivity(langsongart);
				break;
			case R.id.rl_mofang:
				MobclickAgent.onEvent(this,"chanel","模仿");
				prop.setProperty("name","模仿");
				StatService.trackCustomKVEvent(this, "chanel_copy", prop);
				Intent mofangart = new Intent(this, ChannelActivity.class);
				mofangart.putExtra("ccode", 2);
				startActivity(mofangart);
				break;
			// Ids without a case, such as address, end here and nothing happens.
			default:
				break;
		}

	}

	/**
	 * Only calls BaseActivity. Nothing is refreshed when the screen returns, so area changes made
	 * elsewhere show up only through the next onclick.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
