/*
 * Lists the societies the signed-in user belongs to and lets them open one or start creating a new
 * one. onCreate binds the views first, then initView builds the list request from the application
 * user's uid and token and hands it to PullListBar with a MySocietyAdapter and a parser for the
 * JSON response. setListener wires the back button, the right title button and the row taps. The
 * right button opens a bottom popup, and bgView is a dim overlay that stays visible only while
 * that popup is up.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MySocietyAdapter;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySocietyActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private PullListBar mPullListBar;
	private MySocietyAdapter adapter;
	private TextView btnCreate;
	/**
	 * Passed to AdActivity as the "url" extra when the popup's create option is tapped.
	 */
	private final String CREATE_URL = "http://www.vendor.example/eventinfo/eventteam";
	/**
	 * This view is the overlay shown behind the popup and also the anchor passed to
	 * showAtLocation.
	 */
	private View bgView;
	private int uid;
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysociety);
		// The order matters because initView and setListener both use the fields assigned here,
		// and setListener also needs btnCreate, which initView assigns.
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
		mPullListBar = (PullListBar) findViewById(R.id.pullListBar);
		bgView = findViewById(R.id.dialogBgView);
	}

	private void initView() {
		// uid and token are read once and built into the request URL string, so the list request
		// keeps the values from screen creation.
		uid = mDubbingShowApplication.mUser.getUserid();
		token = mDubbingShowApplication.mUser.getToken();
		mTitleBar.setTitle(getString(R.string.mysociety));
		btnCreate = mTitleBar.getRightView();
		btnCreate.setBackgroundResource(R.drawable.letter_icon_more);
		// The right title view is resized to the decoded icon's pixel width and height, with its
		// layout params changed in place.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) btnCreate.getLayoutParams();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.letter_icon_more);
		p.width = bitmap.getWidth();
		p.height = bitmap.getHeight();
		String url = HttpConfig.GET_MYSOCIETY_LIST + "&uid=" + uid + "&token="
				+ token;
		// The user id as a decimal string is passed as the second initView argument; for example,
		// uid 42 gives "42".
		String md5 = uid + "";
		adapter = new MySocietyAdapter(MySocietyActivity.this);
		mPullListBar.setBackgroundColor(Color.parseColor("#ffffff"));
		mPullListBar.initView(url, md5, R.string.not_join_any_society,1, adapter, new View(MySocietyActivity.this),
				new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject json,int page) {
						// 将获取到的json格式的字符串转换成list的形式
						List<T> list;
						try {
							// The parsed list is cast unchecked to List<T> so it fits the generic
							// listener signature.
							list = (List<T>) Util.praseMysocietyResponse(json.getJSONArray("data"));
							// Pull-to-refresh is disabled whenever a parsed page is empty, for any
							// page value, because page is never read.
							if(list!=null && list.size()==0){
								mPullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing or malformed "data" array yields an empty list instead of
							// an exception, and the pull mode is left unchanged on this path.
							list = new ArrayList<T>() ;
						}
						return list;
					}
				});
	}

	private void setListener() {
		mTitleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btnCreate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showPop();
			}
			
		});
		
		mPullListBar.getPullToRefreshListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up through the parent rather than the adapter, so the list
				// view maps the position to its data item.
				MySocietyItem item = (MySocietyItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(MySocietyActivity.this,MySocietySpaceActivity.class);
				// The item's user id is sent as the "societyid" extra, together with its type, for
				// MySocietySpaceActivity.
				intent.putExtra("societyid", item.getUserid());
				intent.putExtra("societytype", item.getType());
				startActivity(intent);
			}
		});
		
	}
	
	private void showPop(){
		bgView.setVisibility(View.VISIBLE);
		// The layout is inflated with a null root, so the popup's own MATCH_PARENT width and
		// WRAP_CONTENT height set its size.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_attention_more, null);
		final PopupWindow morePop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		submit.setTextColor(Color.parseColor("#505050"));
		submit.setText("创建社团");
		submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySocietyActivity.this,AdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", CREATE_URL);
				bundle.putString("eventtitle",getString(R.string.create_society));
				intent.putExtras(bundle);
				// The popup is dismissed and the overlay hidden after AdActivity has been started.
				startActivity(intent);
				if(morePop != null){
					morePop.dismiss();
					bgView.setVisibility(View.GONE);
				}
			}
			
		});
		btnCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(morePop != null){
					morePop.dismiss();
					bgView.setVisibility(View.GONE);
				}
			}
			
		});
		// This listener covers dismissal by an outside tap or the back key, which bypass both
		// button handlers.
		morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				bgView.setVisibility(View.GONE);
			}
		});
		morePop.setAnimationStyle(R.style.anim_report_dialog);
		// Focusable and outside-touchable, together with the non-null background drawable set
		// below, let taps outside the popup and the back key close it.
		morePop.setFocusable(true);
		morePop.setOutsideTouchable(true);
		morePop.setBackgroundDrawable(new BitmapDrawable());
		morePop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
	}
}
