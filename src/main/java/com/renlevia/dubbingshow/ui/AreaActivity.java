/*
 * A city picker that lists the application's shared city list, filters it as the user types, and
 * offers a header row for the city reported by location. The location callback shows the located
 * name and picks a matching list entry as gpsareaItem, and the header's click sends that entry
 * through onChooseCity. Picks made from the list or the header reach onChooseCity, which branches
 * on the "from" intent extra. Depending on that value, it returns a result, stores the area in the
 * application and settings, posts it to the server, or opens ChannelActivity. Each edit to the
 * search bar builds a new adapter over either the full list or the filtered list.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.AreaAdapter;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.BaiduLocationClient;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AreaActivity extends BaseActivity implements AreaAdapter.OnChooseCityListener {

	private ListView city_lv = null;
	private LinearLayout gps_item, gps_container;
	private TextView city_tv, info_tv;
	private AreaAdapter areaAdapter;

	private List<AreaItem> datalist, newlist;

	private EditText search_bar;
	private TextView btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area);
		findViewById();
		init();
		mDubbingShowApplication.baiduLocationClient
				.setDbLocationListener(new BaiduLocationClient.DBLocationListener() {
					@Override
					public void onReceiveLog(double longitude, double latitude) {
					}

					@Override
					public void onReceiveCityName(String name) {
						city_tv.setText(name);
						// On this sentinel name the method returns before matching, so the header
						// never gets a click listener and tapping it does nothing.
						if (name.equals("无法定位"))
							return;
						// An entry matches when its name appears inside the located name. The loop
						// does not break, so if several entries match, the last one in datalist
						// wins.
						for (AreaItem areaItem : datalist) {
							if (areaItem.getName() != null && name.contains(areaItem.getName())) {
								gpsareaItem = areaItem;
							}
						}
						gps_container.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The null check covers the case where no list entry matched the
								// located name.
								if(gpsareaItem != null)
									onChooseCity(gpsareaItem);
							}
						});
					}
				});
		mDubbingShowApplication.baiduLocationClient.startLocation();
	}

	AreaItem gpsareaItem;
	private void findViewById() {
		city_lv = (ListView) findViewById(R.id.city_lv);
		// The header is added here, and findViewById() runs before init() sets the adapter. On
		// older Android versions a ListView accepts header views only before setAdapter.
		gps_container = (LinearLayout) getLayoutInflater().inflate(
				R.layout.gps_container, null);
		city_lv.addHeaderView(gps_container);
		gps_item = (LinearLayout) findViewById(R.id.gps_item);
		city_tv = (TextView) findViewById(R.id.city_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		search_bar = (EditText) findViewById(R.id.search_bar);
		search_bar.addTextChangedListener(new TextWatcher_Enum());
		search_bar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is stored in the view's tag and cleared. On losing focus it is
				// restored from the tag, which depends on a focus gain having happened first.
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaActivity.this.finish();
			}
		});
	}

	private void init() {
		// datalist refers to the same list object as the application's citylist, not a copy.
		// newlist is the reusable buffer for search results.
		datalist = mDubbingShowApplication.citylist;
		newlist = new ArrayList<AreaItem>();
		areaAdapter = new AreaAdapter(this,mDubbingShowApplication.citylist,mDubbingShowApplication,this);
		city_lv.setAdapter(areaAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onChooseCity(AreaItem areaItem) {
		// Known "from" values are userinfo, channel, dubbing, ranking, homehot and
		// dubbingFragment. Any other value, or no extra at all, falls to the last branch.
		String strFrom = getIntent().getStringExtra("from");
		if (getIntent().getStringExtra("from") != null
				&& getIntent().getStringExtra("from").equals("userinfo")) {
			Intent intent = new Intent();
			intent.putExtra("address", areaItem.getName());
			// The userinfo branch puts acode as an int, while the dubbing branch below puts it as
			// a String. Callers must read the matching type.
			intent.putExtra("acode", areaItem.getId());
			setResult(RESULT_OK, intent);
			finish();
		} else if (getIntent().getStringExtra("from") != null
				&& getIntent().getStringExtra("from").equals("channel")) {
			mDubbingShowApplication.currentArea = areaItem;
			SettingUtil.setLocation(this, areaItem.getId() + " "
					+ areaItem.getName());
			postUserArea(areaItem.getId());
			setResult(RESULT_OK);
			finish();
		} else if (getIntent().getStringExtra("from") != null
				&& getIntent().getStringExtra("from").equals("dubbing")) {
			Intent intent = new Intent();
			intent.putExtra("address", areaItem.getName());
			intent.putExtra("acode", String.valueOf(areaItem.getId()));
			setResult(RESULT_OK, intent);
			finish();
		} else if (strFrom != null && strFrom.equals("ranking")) {
			setResult(RESULT_OK);
			finish();
		} else if (strFrom != null && strFrom.equals("homehot")) {
			mDubbingShowApplication.currentArea = areaItem;
			SettingUtil.setLocation(this, areaItem.getId() + " " + areaItem.getName());
			finish();
		} else if (strFrom != null && strFrom.equals("dubbingFragment")) {
			mDubbingShowApplication.currentArea = areaItem;
			SettingUtil.setLocation(this, areaItem.getId() + " "
					+ areaItem.getName());
			postUserArea(areaItem.getId());
			Intent intent = new Intent(this, ChannelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("acode", areaItem.getId());
			bundle.putInt("ccode", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			mDubbingShowApplication.currentArea = areaItem;
			SettingUtil.setLocation(this, areaItem.getId() + " "
					+ areaItem.getName());
			postUserArea(areaItem.getId());
			Intent intent = new Intent(this, ChannelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("acode", areaItem.getId());
			bundle.putInt("ccode", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * The user counts as signed in only when mUser is non-null and its userid is greater than
	 * zero. Otherwise uid=0 and an empty token are sent. The signed string puts the ids in a
	 * different order for each case: with userid 345 and areaid 12 it is "345|12", while a guest
	 * gets "12|0".
	 */
	private void postUserArea(int areaid) {
		String url = HttpConfig.POST_USERAREA;
		String strMd5;
		if (DubbingShowApplication.mUser != null
				&& DubbingShowApplication.mUser.getUserid() > 0) {
			url = url + "&acode=" + areaid + "&uid="
					+ DubbingShowApplication.mUser.getUserid() + "&token="
					+ DubbingShowApplication.mUser.getToken();
			strMd5 = DubbingShowApplication.mUser.getUserid() + "|" + areaid;
		} else {
			url = url + "&acode=" + areaid + "&uid=0" + "&token=";
			strMd5 = areaid + "|0";
		}
		HttpClient.post(url, strMd5, null, new HandleOldServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject content) {
				// The response is only printed, and failures are ignored, so the local choice
				// stands whatever the server replies.
				System.out.println(content);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, JSONObject content) {
			}

		});
	}

	/**
	 * Matches are appended to the newlist field and that same list is returned, so callers must
	 * clear it first. Entries of type 2 are always skipped. An entry matches when its name
	 * contains the input (case-sensitive), or when its full pinyin or head pinyin starts with the
	 * input ignoring case. For example, input "bei" matches an entry whose pinyin is "Beijing".
	 */
	private List<AreaItem> getNewData(String input_info) {
		for (int i = 0; i < datalist.size(); i++) {
			AreaItem areaItem = datalist.get(i);
			if (areaItem.getType() == 2) {
				continue;
			}else {
				String city = datalist.get(i).getName();
				String allpyString = datalist.get(i).getPy();
				String headpy = datalist.get(i).getHeadpy();

				if (city.contains(input_info)
						|| allpyString.toLowerCase().startsWith(
								input_info.toLowerCase())
						|| headpy.toLowerCase().startsWith(
								input_info.toLowerCase())) {
					newlist.add(datalist.get(i));
				}
			}
		}
		return newlist;
	}

	class TextWatcher_Enum implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The list is cleared first because getNewData appends to this same list. Without it,
			// results from earlier keystrokes would pile up.
			newlist.clear();
			if (search_bar.getText() != null) {
				// Empty text restores the full list and shows the GPS row again, which is hidden
				// while a filter is active.
				if (search_bar.getText().toString().equals("")) {
					gps_item.setVisibility(View.VISIBLE);
					areaAdapter = new AreaAdapter(AreaActivity.this,datalist,mDubbingShowApplication,AreaActivity.this);
				} else {
					gps_item.setVisibility(View.GONE);
					String input_info = search_bar.getText().toString();
					newlist = getNewData(input_info);
					areaAdapter = new AreaAdapter(AreaActivity.this,newlist,mDubbingShowApplication,AreaActivity.this);
				}
				// A new adapter is created and set on every edit, rather than updating the
				// existing one.
				city_lv.setAdapter(areaAdapter);
			}
		}
	}
}
