/*
 * Binds a list of uploaded source clips to list rows, with an optional loading footer row at the
 * end. The constructor decides from the first list's size whether the footer is added. getCount
 * and getView both read that flag, so the footer always takes the final position. Each row's
 * icons, tip text and click action depend on the item's status, gender code and type, and edit
 * mode swaps the action for a delete prompt. Taps go back to the host through OnEventListener. A
 * confirmed delete runs deleteUser, which posts to the server and, on success, asks the owning
 * NewUser to reload its data.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpSourceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UpdateSourceItem> mList;
	private FinalBitmap sourceBitmap = null;
	private DubbingShowApplication mDubbingShowApplication;
	private boolean isShowTips = true;
	private NewUser mUser;
	/**
	 * True while a footer row follows the items. getCount and getView read it on every call, so
	 * change it through setCanLoadMore before calling notifyDataSetChanged.
	 */
	private boolean canLoadMore = true;
	/**
	 * Checked against 1 and 2 in the delete handler; any other value, including the default -1,
	 * makes the delete button do nothing.
	 */
	private int mUserstate = -1;
	private int userid;
	/**
	 * When true, the first row gets 7 dp of top padding; set through setIsSpace.
	 */
	private boolean isSpace = false;
	private boolean isEditMode = false;

	public UpSourceAdapter(NewUser user,Context context, List<UpdateSourceItem> list, DubbingShowApplication dubbingShowApplication, int userstate, int userid, OnEventListener onEventListener) {
		mUser = user;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		this.userid = userid;
		this.mUserstate = userstate;
		this.onEventListener = onEventListener;
		
		// A first batch under 10 items counts as complete, so no footer is added. For example, 10
		// items give a count of 11, with position 10 as the footer, while 9 items give a count of
		// 9.
		if(mList.size() < 10){
			canLoadMore = false;
		}else{
			canLoadMore = true;
		}
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<UpdateSourceItem> getmList() {
		return mList;
	}

	/**
	 * Replaces the list without recomputing canLoadMore, so set that flag separately when the new
	 * size needs it.
	 */
	public void setmList(List<UpdateSourceItem> mList) {
		this.mList = mList;
	}
	
	public void setIsSpace(boolean isSpace) {
		this.isSpace = isSpace;
	}

	@Override
	public int getCount() {
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item; callers that need the item read getmList().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Holds the row bound most recently by getView; the delete dialog uses it as its anchor and
     * passes its tag along.
     */
    private View mConvertView;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		 // When a footer exists, the last position always gets a new FooterView rather than a
		 // recycled row.
		 if (canLoadMore && (position + 1 == getCount())) {
	            return new FooterView(mContext);
	        }
		
		// A recycled view without imgSource is a footer, not an item row, so the item layout is
		// inflated in its place.
		if (convertView == null || convertView.findViewById(R.id.imgSource)==null) {
			convertView = mInflater.inflate(R.layout.update_source_item, null);
		}
		
		// Both branches set padding because recycled rows may still carry the first row's padding.
		if(isSpace && position == 0){
			convertView.setPadding(0, DimenUtil.dip2px(mContext, 7), 0, 0);
		}else{
			convertView.setPadding(0, 0, 0, 0);
		}

		final UpdateSourceItem sourceInfo = mList.get(position);
		
		ImageView ivGirl = (ImageView) convertView.findViewById(R.id.iv_girl);
		ImageView ivBy = (ImageView) convertView.findViewById(R.id.iv_boy);
		
		ImageView ivSource = (ImageView) convertView.findViewById(R.id.imgSource);
		ImageView imgPreview = (ImageView) convertView.findViewById(R.id.imgPreview);
		TextView tvSourceTitle = (TextView) convertView.findViewById(R.id.txtSourceTitle);
		TextView tvSourceFrom = (TextView) convertView.findViewById(R.id.txtSourceFrom);
		LinearLayout source_film_container = (LinearLayout) convertView.findViewById(R.id.source_film_container);
		
		// Preview starts hidden and is shown again only for status 0, so a recycled row never
		// keeps a stale preview button.
		imgPreview.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(sourceInfo.getImgurl(), ivSource, ImageOpiton.getFailLoadBG_Reset());
		tvSourceTitle.setText(sourceInfo.getTitle());
		if(sourceInfo.getIs_check()==1){
			tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_included_title, 0, 0, 0);
		}else{
			tvSourceTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		tvSourceFrom.setText("配音：" + sourceInfo.getCount() + " 次");
		// Icons are reset to woman and man on every bind because cases 3 and 4 below may have
		// changed the image in a recycled row.
		if(sourceInfo.getGender()==0){		
			source_film_container.setVisibility(View.GONE);
		}else{
			source_film_container.setVisibility(View.VISIBLE);
			ivGirl.setImageResource(R.drawable.sucaiku_icon_woman);
			ivBy.setImageResource(R.drawable.sucaiku_icon_man);			
		}
		// Code 1 shows only iv_boy, 2 only iv_girl, and 5 both with default icons. Code 3 shows
		// both with iv_girl switched to the man icon, and 4 shows both with iv_boy set to the man
		// icon. Code 0 and unknown codes hide both.
		switch (sourceInfo.getGender()) {
			case 0:
				ivBy.setVisibility(View.GONE);
				ivGirl.setVisibility(View.GONE);
				break;
			case 1:
				ivBy.setVisibility(View.VISIBLE);
				ivGirl.setVisibility(View.GONE);
				break;
			case 2:
				ivGirl.setVisibility(View.VISIBLE);
				ivBy.setVisibility(View.GONE);
				break;
			case 3:
				ivGirl.setVisibility(View.VISIBLE);
				ivBy.setVisibility(View.VISIBLE);
				ivGirl.setImageResource(R.drawable.sucaiku_icon_man);
				break;
			case 4:
				ivGirl.setVisibility(View.VISIBLE);
				ivBy.setVisibility(View.VISIBLE);
				ivBy.setImageResource(R.drawable.sucaiku_icon_man);
				break;
			case 5:
				ivGirl.setVisibility(View.VISIBLE);
				ivBy.setVisibility(View.VISIBLE);
				break;
			default:
				ivGirl.setVisibility(View.GONE);
				ivBy.setVisibility(View.GONE);
				break;
		}
		mConvertView = convertView;
		((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.VISIBLE);
		// Status 0 is the only state with live dub and preview actions, and the only one that sets
		// the row's tag to the video id.
		if (sourceInfo.getStatus() == 0) {
			((TextView)convertView.findViewById(R.id.textTip)).setVisibility(View.GONE);
			convertView.setTag(sourceInfo.getVideoid());
			if(sourceInfo.getType() == 0){
				convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_button_dub);
			}else{
				convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_heyan);
			}
			convertView.findViewById(R.id.dubbing_container).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dubbing needs external storage, so without it only a tip is shown and the
					// listener is not called.
					if (!CommonUtils.isSDCardAvailable()) {						
						CommonUtils.showTipInfo(mContext, mContext.getString(R.string.err_no_sdcard));
					} else {
						UpdateSourceItem sourceInfo = mList.get(position);
						MobclickAgent.onEvent(UpSourceAdapter.this.mContext, "dubbing1", "空间配音按钮");
						onEventListener.startActivityForResult(sourceInfo, v);
					}
				}
			});
			imgPreview.setVisibility(View.VISIBLE);
			imgPreview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(onEventListener != null){
						UpdateSourceItem sourceInfo = mList.get(position);
						Log.i("sourceInfo", "" + sourceInfo.getVideoid());
						onEventListener.startPreviewMaterialActivity(sourceInfo);
					}
				}
			});
		}else if (sourceInfo.getStatus() == 1) {
			((TextView)convertView.findViewById(R.id.textTip)).setText("转码中");
			convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_compounding);
			convertView.findViewById(R.id.dubbing_container).setOnClickListener(null);
		}else if (sourceInfo.getStatus() == 2) {
			((TextView)convertView.findViewById(R.id.textTip)).setText("转码失败");
			convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_sad);
			convertView.findViewById(R.id.dubbing_container).setOnClickListener(null);
		}
		
		
		// Edit mode runs after the status branch and overrides its icon, text and click handler
		// with the delete action for every status.
		if(this.isEditMode){
			convertView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_icon_delete);
			((TextView)convertView.findViewById(R.id.textTip)).setText("删除");
			convertView.findViewById(R.id.dubbing_container).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mUserstate == 1 || mUserstate == 2){
						mUser.showAlertDialogWindow(mConvertView, mContext.getResources().getString(R.string.confirmtips),
								"确认删除这个素材吗？",
								mContext.getResources().getString(R.string.comfirm),
								mContext.getResources().getString(R.string.cancel), 
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MobclickAgent.onEvent(mContext, "material", "素材删除");
										// After a connection check, this sends the delete, closes
										// the dialog and redraws. The list itself changes only
										// when the reload started by a successful delete returns.
										if (CommonUtils.isNetworkConnect(mContext)) {
						        			UpdateSourceItem sourceInfo = mList.get(position);
						        			deleteUser(sourceInfo);
						        			mUser.hideAlertDialogWindow();
						        			notifyDataSetChanged();
						        		} else {
						        			Toast.makeText(mContext, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
						        		}
									}
								},
								mConvertView.getTag());
					}
				}
			});
		}
		
		// When a footer exists, the last position has already returned above, so the divider is
		// hidden only on the final item of a list with no footer.
		if(position == getCount() - 1){
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Sends the delete for one clip as a POST. The user id, video id and current session token go
	 * in the query string, and each outcome ends in a toast.
	 */
	private void deleteUser(final UpdateSourceItem sourceInfo){
		String url=HttpConfig.POST_DELETE_SOURCEVIDEO+
				"&uid="+userid+
				"&svid="+sourceInfo.getVideoid()+
				"&token="+DubbingShowApplication.mUser.getToken();
		// The request body pairs the owner id and video id, joined by a pipe.
		String fileNames = userid+"|"+sourceInfo.getVideoid();
		HttpClient.post(url,fileNames,null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Only the exact text "true" counts as success. A missing key throws
					// JSONException and lands in the failure toast below.
					if(response.getString("success").equals("true")){
					    Toast.makeText(mContext, "删除素材成功", Toast.LENGTH_LONG).show();
					    // Refreshes the user's data so the list can be rebuilt without the deleted
					    // clip.
					    mUser.getUserInfo(true,  true, true);
					}else{
						Toast.makeText(mContext, "删除素材失败", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					Toast.makeText(mContext, "删除素材失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(mContext, "删除素材失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Implemented by the host screen, which receives preview taps and dub taps together with the
	 * tapped item.
	 */
	public interface OnEventListener{
		void startPreviewMaterialActivity(UpdateSourceItem sourceInfo);
		void startActivityForResult(UpdateSourceItem sourceInfo, View v);
	}
	
	/**
	 * Supplied by the constructor; the preview handler checks it for null before use.
	 */
	private OnEventListener onEventListener;
}
