/*
 * Shows a group's details screen: a grid of member heads, a per-group notification switch, a link
 * to the group's space and a confirmation for clearing the group's messages. onCreate reads
 * groupId and conversationId from the intent, binds views, attaches listeners and then runs init.
 * init keeps only member ids that have a stored UserBase before building the grid adapter, and
 * when userBaseUtil reports missing ids it fetches those profiles from the server first.
 * Confirming the clear only sets hasClear, which makes both the back key and the back button
 * return RESULT_OK. One PopupWindow is inflated on first use and reused by each later
 * confirmation.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.GroupHeadItemAdapter;
import com.renlevia.dubbingshow.entity.UserBase;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.UserBaseUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ExpandGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsActivity extends BaseActivity{
	private static final String TAG = "GroupDetailsActivity";
	
	private TextView btnBack,txtTitle,toGroupSpace;
	private LinearLayout dialogBgView;
	private CheckBox groupNoticeWitch;
	private RelativeLayout viewClear;
	/**
	 * groupId keys the stored notification switch and is passed as "societyid" to the group space
	 * screen.
	 */
	private String groupId,conversationId;
	private ExpandGridView group_head;
	private GroupDetailsActivity instance;
	
	/**
	 * dialog_bg and dialogBgView are looked up by the same id, R.id.dialogBgView; dialog_bg is the
	 * background made visible while the popup is up.
	 */
	private View dialog_bg,alertdialog_view;
	/**
	 * Null until showAlertDialogWindow first runs, so every use checks for null before dismissing.
	 */
	private PopupWindow alertdialog_popupWindow;
	private TextView txtContent_alertdialog,txtTitle_alertdialog;
	private Button btnCancel_alertdialog,btnSubmit_alertdialog;
	
	/**
	 * members is the source id list; memberscopy is the working copy that checkMembers prunes and
	 * the grid adapter displays, so members itself is left unchanged.
	 */
	List<String> members = new ArrayList<String>();
	List<String> memberscopy;
	
	/**
	 * Filled from the server response in getUserInfo and saved through userBaseUtil.
	 */
	private List<UserBase> userBaseList;
	UserBaseUtil userBaseUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupdetails);
		instance = this;
		groupId = this.getIntent().getStringExtra("groupId");
		conversationId = this.getIntent().getStringExtra("conversationId");
		findViewById();
		setListener();
		
		init();
	}
	private void init(){
        // setListener has already attached the change listener, so if this changes the box state,
        // the same value is written straight back through SettingUtil.setGroupNoticeSwitch.
        groupNoticeWitch.setChecked(SettingUtil.getGroupNoticeSwitch(this, groupId));
		try {
			memberscopy = new ArrayList<String>(members);
			Collections.copy(memberscopy, members);
			userBaseUtil = UserBaseUtil.getInstance(this);
		    // The HashSet also drops duplicate ids before they are checked or sent.
		    Set<String> idset = new HashSet<String>();
		    idset.addAll(members);
		    // The set checkExists returns decides the path: a non-empty set starts a server fetch
		    // that builds the grid in its callback, and an empty one builds the grid right away.
		    idset = userBaseUtil.checkExists(idset);
		    if (idset.size()>0) {
		    	getUserInfo(idset);
			}else {
				checkMembers();
				groupHeadItemAdapter = new GroupHeadItemAdapter(this, memberscopy);
				group_head.setAdapter(groupHeadItemAdapter);
			}
		} catch (Exception e) {
			Toast.makeText(this, "获取群信息失败", Toast.LENGTH_SHORT).show();
	        finish();
			e.printStackTrace();
		}
	}
	
	private GroupHeadItemAdapter groupHeadItemAdapter;
	private void getUserInfo(Set<String> idset) {
		// With nobody logged in, uid falls back to 0 and the token to an empty string, and the
		// request is still sent.
		int uid = 0;
		if(this.mDubbingShowApplication.mUser!=null){
			uid = this.mDubbingShowApplication.mUser.getUserid();		
		}
		String url;
			try {
				url = HttpConfig.GET_USERBASIC +"&uid="+ uid+"&token="+(this.mDubbingShowApplication.mUser != null ? this.mDubbingShowApplication.mUser.getToken() : "");
				// The id set becomes one JSON array string that is used both as the UTF-8 body and
				// in md5str; for example, uid 12 with ids a and b gives 12|["a","b"], with element
				// order following the HashSet.
				JSONArray jsonObject = new JSONArray(idset);
				HttpEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
				String md5str = uid+"|"+jsonObject.toString();
				// The callbacks run later, after getUserInfo has returned.
				HttpClient.post(url, md5str, GroupDetailsActivity.this, entity, new HandleOldServerErrorHandler(getBaseContext()) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						Log.d("dubbingshow.http", response.toString());
						try {
							// Only a response whose success flag is true changes anything; a false
							// flag, a JSONException or any of the empty onFailure overrides leave
							// the grid without an adapter.
							if(response.getBoolean("success")){
								userBaseList = Util.praseUserBaseResponse(response.getJSONArray("data"));
								// Saving comes before checkMembers, which looks each id up through
								// the same userBaseUtil.
								userBaseUtil.saveUserBase(userBaseList);
								checkMembers();
								groupHeadItemAdapter = new GroupHeadItemAdapter(GroupDetailsActivity.this, memberscopy);
								group_head.setAdapter(groupHeadItemAdapter);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					}
					
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}


	/**
	 * Removes from memberscopy each id for which userBaseUtil.getUserBase returns null. It uses
	 * the iterator's remove so the list can shrink during the loop without a
	 * ConcurrentModificationException; for example, [a, b, c] with no profile for b becomes [a,
	 * c].
	 */
	private void checkMembers(){
		for (Iterator<String> iterator = memberscopy.listIterator(); iterator.hasNext();) {
			String memberid = iterator.next();
			UserBase userBase = userBaseUtil.getUserBase(memberid);
			if (userBase == null) {
				iterator.remove();
			}
		}
		
	}
	
	/**
	 * Set only by the clear confirmation's submit button; once true it stays true for the life of
	 * this activity.
	 */
	boolean hasClear = false;
	@Override
	public void onBackPressed() {
		// Dismisses an open popup itself, then finishes directly without calling
		// super.onBackPressed.
		if(alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()){
			alertdialog_popupWindow.dismiss();
		}
		if(hasClear)
			setResult(RESULT_OK);
		finish();
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(hasClear)
					setResult(RESULT_OK);
				finish();
			}
		});
		toGroupSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent msocietyspaceIntent = new Intent(GroupDetailsActivity.this,MySocietySpaceActivity.class);
				msocietyspaceIntent.putExtra("societyid", groupId);
				startActivity(msocietyspaceIntent);
			}
		});
		
		viewClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submit action only hides the popup and the background and records hasClear;
				// the caller learns of it through RESULT_OK when the screen closes.
				showAlertDialogWindow(dialog_bg, "清空群消息", "确认清空该群所有消息？", "清空", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						if(alertdialog_popupWindow != null){
							alertdialog_popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.GONE);
						hasClear = true;
					}
				}, null);
			}
		});
        
        groupNoticeWitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // Each toggle is stored for this groupId at once.
				 SettingUtil.setGroupNoticeSwitch(GroupDetailsActivity.this, isChecked, groupId);
			}
		});

	}
	
	

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		toGroupSpace = (TextView) findViewById(R.id.toGroupSpace);
		groupNoticeWitch = (CheckBox) findViewById(R.id.groupNoticeWitch);
		viewClear = (RelativeLayout) findViewById(R.id.viewClear);
		dialogBgView = (LinearLayout) findViewById(R.id.dialogBgView);
		
		group_head = (ExpandGridView)findViewById(R.id.group_head);
		dialog_bg = findViewById(R.id.dialogBgView);
	}
	

	//提示对话框（最后一个参数为确定按钮的附加数据）
		public void showAlertDialogWindow(View parent,String title,String konwedt,String submitstr,String cancelstr,android.view.View.OnClickListener submitclick,Object second) {
			
			// Shows the background first and builds the popup only on the first call. Later calls
			// reuse the same views and rebind listeners, texts and the tag, so each call replaces
			// the previous submit listener. submitstr and cancelstr must be non-null because their
			// lengths are read.
			dialog_bg.setVisibility(View.VISIBLE);
			if (alertdialog_popupWindow == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null);
				txtContent_alertdialog = (TextView)alertdialog_view.findViewById(R.id.txtContent);
				txtTitle_alertdialog = (TextView)alertdialog_view.findViewById(R.id.txtTitle);
				btnCancel_alertdialog = (Button)alertdialog_view.findViewById(R.id.btnCancel);
				btnSubmit_alertdialog = (Button)alertdialog_view.findViewById(R.id.btnSubmit);
			
				// 需要指定宽度和高度
				alertdialog_popupWindow = new PopupWindow(alertdialog_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			//确定按钮监听
			btnSubmit_alertdialog.setOnClickListener(submitclick);
			
			//取消按钮按钮监听
			btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					dialog_bg.setVisibility(View.GONE);
					if (alertdialog_popupWindow != null){
						alertdialog_popupWindow.dismiss();
					}
				}
			});
			//额外数据
			btnSubmit_alertdialog.setTag(second);
			// A colon is appended, so a title X shows as X:.
			txtTitle_alertdialog.setText(title +":");
			txtContent_alertdialog.setText(konwedt);
			
			if (submitstr.length() > 0) {
				btnSubmit_alertdialog.setText(submitstr);
				btnSubmit_alertdialog.setVisibility(View.VISIBLE);
			}
			else {
				btnSubmit_alertdialog.setVisibility(View.GONE);
				// With no submit text, the cancel button takes the freed width; COMPLEX_UNIT_PX
				// applies no scaling, so 848/2 gives 424 pixels on any screen.
				int backgroundWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,848/2,getResources().getDisplayMetrics()));
				btnCancel_alertdialog.setWidth(backgroundWidth);
			}
			
			if (cancelstr.length() > 0) {
				btnCancel_alertdialog.setText(cancelstr);
				btnCancel_alertdialog.setVisibility(View.VISIBLE);
			}
			else {
				// An empty cancel text hides both the cancel button and the divider midLine.
				alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
				btnCancel_alertdialog.setVisibility(View.GONE);
			}
			
			alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
			// Not focusable, so key events such as back reach the activity, which is why
			// onBackPressed dismisses the popup itself.
			alertdialog_popupWindow.setFocusable(false);
			alertdialog_popupWindow.setOutsideTouchable(true);
			// However the popup closes, including by an outside touch, the background is hidden
			// again.
			alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dialog_bg.setVisibility(View.GONE);
				}
			});
	        // 显示PopupWindow
			alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
}
