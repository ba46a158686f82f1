/*
 * Shows a list of collaboration notices, each with two user heads, a title, a cover image, a
 * relative date and a status button, plus a loading footer row while more pages may exist. getView
 * binds each row from the notice list and tags views with their notice, so click handlers read the
 * notice from the view rather than from a captured position. For type 2 notices the two head slots
 * are swapped when the current user is not the launcher, and isSwapped lets the head click
 * handlers map each slot back to the right user id. A long press asks the hosting
 * CollaborateDubbingActivity to confirm, then deleteCdNotice posts a delete request and drops the
 * notice from the list on success.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.CdNotice;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.CollaborateDubbingActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CdNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CdNotice> mList;
	/**
	 * When true, getCount adds one extra row at the end, and getView fills that row with a
	 * FooterView.
	 */
	private boolean canLoadMore = true;
	private  DubbingShowApplication mDubbingShowApplication;
	
	
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * Changes getCount's result by one, since the footer row appears only while this flag is true.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<CdNotice> getmList() {
		return mList;
	}

	/**
	 * Replaces the backing list without recomputing canLoadMore, which only the constructor
	 * derives from the list size.
	 */
	public void setmList(List<CdNotice> mList) {
		this.mList = mList;
	}


	/**
	 * The list must be non-null, since its size is read here to decide whether a footer row is
	 * needed.
	 */
	public CdNoticeAdapter(Context context, DubbingShowApplication dubbingShowApplication, List<CdNotice> list,
			OnStartActivityListener onStartActivityListener) {
		this.mDubbingShowApplication = dubbingShowApplication;
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		this.onStartActivityListener = onStartActivityListener;
		// A first page of fewer than 10 notices is treated as the last one: 7 notices give
		// canLoadMore false and 7 rows, while 10 notices give true and 11 rows.
		if(mList.size()<10)
		{
			canLoadMore = false;
		}
		else {
			canLoadMore = true;
		}
	}

	/**
	 * Receives the status button tap for notices the current user can accept; it is called without
	 * a null check.
	 */
	private OnStartActivityListener onStartActivityListener;
	
	public interface OnStartActivityListener {
		public void startActivityForResult(CdNotice cdNotice,View view);
	}

	@Override
	public int getCount() {
		return canLoadMore?mList.size()+1:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The last position is the footer only while canLoadMore is true; with 10 notices,
		// position 10 gets a new FooterView and positions 0 to 9 get notice rows.
		if(canLoadMore&&position+1==getCount())
		{
			return new FooterView(mContext);
		}
		else {
			// A recycled view may be a FooterView, which has no date view, so it is replaced by a
			// freshly inflated row instead of being reused.
			if (convertView == null || convertView.findViewById(R.id.date) == null) {
				convertView = mInflater.inflate(R.layout.cd_notice_item,
						null);
			}
			
			final CdNotice cdNotice = mList.get(position);
			final ImageView recUserhead = (ImageView) convertView.findViewById(R.id.rec_userhead);
			final ImageView lauUserhead = (ImageView) convertView.findViewById(R.id.lau_userhead);
			// The tags let the click handlers below find the notice the row is currently bound to,
			// even after the view is recycled for another position.
			recUserhead.setTag(cdNotice);
			lauUserhead.setTag(cdNotice);
			((TextView) convertView.findViewById(R.id.title)).setText(cdNotice.getSourceItem().getTitle());
			((TextView) convertView.findViewById(R.id.date)).setText(DateDistance.getSimpleDistanceTime(mContext, cdNotice.getDate()));
			// The cover shows the same logo while loading, on failure and for an empty URL;
			// resetViewBeforeLoading clears the previous image of a recycled row.
			ImageLoader.getInstance().displayImage(
					cdNotice.getSourceItem().getImageUrl(),
					((ImageView) convertView
							.findViewById(R.id.imgSource)),
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.showStubImage(R.drawable.material_bg_content_logo)
							.showImageOnFail(R.drawable.material_bg_content_logo)
							.showImageForEmptyUri(R.drawable.material_bg_content_logo).build());
			
			// Type 2 notices show the shake icon and no content text, and their head slots are
			// filled according to whether the current user is the launcher.
			if(cdNotice.getNotice_type()==2)
			{
				((TextView) convertView.findViewById(R.id.content)).setText("");
				convertView.findViewById(R.id.imgtype).setBackgroundResource(R.drawable.cpnew_icon_shake);
				// When the current user is the launcher, each slot shows its own user's head and
				// name.
				if(cdNotice.getLau_userid()==mDubbingShowApplication.mUser.getUserid())
				{
					ImageLoader.getInstance().displayImage(
							cdNotice.getRec_userhead(),
							recUserhead,
							new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_rec_head_radius)))
									.cacheOnDisc(true).resetViewBeforeLoading(true).build());
					ImageLoader.getInstance().displayImage(
							cdNotice.getLau_userhead(),
							lauUserhead,
							new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_lau_head_radius)))
							.cacheOnDisc(true).resetViewBeforeLoading(true).build());
					((TextView) convertView.findViewById(R.id.rec_username)).setText(cdNotice.getRec_username());
					((TextView) convertView.findViewById(R.id.lau_username)).setText(cdNotice.getLau_username());
					
					convertView.findViewById(R.id.rec_userhead).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toUserSpace(String.valueOf(((CdNotice) v.getTag()).getRec_userid()));
						}
					});
				}
				else {
					// Otherwise the slots are swapped: the recipient slot shows the launcher's
					// head and name, and the launcher slot shows the recipient's, matching
					// isSwapped.
					ImageLoader.getInstance().displayImage(
							cdNotice.getLau_userhead(),
							recUserhead,
							new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_rec_head_radius)))
									.cacheOnDisc(true).resetViewBeforeLoading(true).build());
					ImageLoader.getInstance().displayImage(
							cdNotice.getRec_userhead(),
							lauUserhead,
							new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_lau_head_radius)))
									.cacheOnDisc(true).resetViewBeforeLoading(true).build());
					((TextView) convertView.findViewById(R.id.rec_username)).setText(cdNotice.getLau_username());
					((TextView) convertView.findViewById(R.id.lau_username)).setText(cdNotice.getRec_username());
					
					convertView.findViewById(R.id.lau_userhead).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toUserSpace(String.valueOf(((CdNotice) v.getTag()).getLau_userid()));
						}
					});
				}
			}
			else {
				// Types 0 and 1 use the invite icon; non-empty content is shown as name, colon,
				// content, with the name handed to setColorTextView for colouring, the launcher's
				// name for type 0 and the recipient's for type 1.
				if(cdNotice.getNotice_type()==0)
				{
					convertView.findViewById(R.id.imgtype).setBackgroundResource(R.drawable.cpnew_icon_invite);
					if(!cdNotice.getNotice_content().equals("")){
						ViewUtil.setColorTextView((TextView) convertView.findViewById(R.id.content), cdNotice.getLau_username()+":"+cdNotice.getNotice_content(), cdNotice.getLau_username(), "#f35b08", 0);
					}else{
						((TextView) convertView.findViewById(R.id.content)).setText("");
					}
				}
				else if(cdNotice.getNotice_type()==1){
					convertView.findViewById(R.id.imgtype).setBackgroundResource(R.drawable.cpnew_icon_invite);
					if(!cdNotice.getNotice_content().equals("")){
						ViewUtil.setColorTextView((TextView) convertView.findViewById(R.id.content), cdNotice.getRec_username()+":"+cdNotice.getNotice_content(), cdNotice.getRec_username(), "#f35b08", 0);
					}else{
						((TextView) convertView.findViewById(R.id.content)).setText("");
					}
				}
				
				
				// For any type other than 2 the head slots are not swapped.
				ImageLoader.getInstance().displayImage(
						cdNotice.getRec_userhead(),
						recUserhead,
						new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_rec_head_radius)))
								.cacheOnDisc(true).resetViewBeforeLoading(true).build());
				ImageLoader.getInstance().displayImage(
						cdNotice.getLau_userhead(),
						lauUserhead,
						new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, Config.cd_notice_lau_head_radius)))
						.cacheOnDisc(true).resetViewBeforeLoading(true).build());
				((TextView) convertView.findViewById(R.id.rec_username)).setText(cdNotice.getRec_username());
				((TextView) convertView.findViewById(R.id.lau_username)).setText(cdNotice.getLau_username());
			}
			((ImageView) convertView.findViewById(R.id.img_status)).setImageDrawable(null);
			// The status image was cleared just above, so any status other than 0 or 1, or status
			// 1 with type 1, leaves it empty on a recycled row.
			if(cdNotice.getStatus()==0)
			{
				((ImageView) convertView.findViewById(R.id.img_status)).setImageResource(R.drawable.cpnew_button_success);
			}
			else if(cdNotice.getStatus()==1)
			{
				if(cdNotice.getNotice_type()==2){
					((ImageView) convertView.findViewById(R.id.img_status)).setImageResource(R.drawable.cpnew_button_wait_press);
				}
				else if (cdNotice.getNotice_type()==0) {
					// For a pending invite the launcher sees the waiting image, and anyone else
					// sees the accept image.
					if(cdNotice.getLau_userid()==mDubbingShowApplication.mUser.getUserid())
					{
						((ImageView) convertView.findViewById(R.id.img_status)).setImageResource(R.drawable.cpnew_button_wait_press);
					}
					else {
						((ImageView) convertView.findViewById(R.id.img_status)).setImageResource(R.drawable.cpnew_button_cp_press);
					}
				}
				
			}
			
			lauUserhead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CdNotice n = (CdNotice) v.getTag();
					// Example: the current user is 5, and a type 2 notice was launched by 7 and
					// received by 5; isSwapped is true, so tapping the launcher slot, which shows
					// the recipient, opens user 5.
					toUserSpace(String.valueOf(isSwapped(n) ? n.getRec_userid() : n.getLau_userid()));
				}
			});
			recUserhead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CdNotice n = (CdNotice) v.getTag();
					// This mirrors the handler above: a swapped recipient slot shows the launcher,
					// so the launcher's id is used.
					toUserSpace(String.valueOf(isSwapped(n) ? n.getLau_userid() : n.getRec_userid()));
				}
			});
			
			convertView.findViewById(R.id.img_status).setTag(cdNotice);
			// The button is live only for a pending type 0 invite whose recipient is the current
			// user; every other row disables it, so a recycled row does not keep an earlier row's
			// active button.
			if(cdNotice.getStatus()==1&&cdNotice.getNotice_type()==0)
			{
				if(cdNotice.getRec_userid()==mDubbingShowApplication.mUser.getUserid())
				{
					convertView.findViewById(R.id.img_status).setEnabled(true);
					convertView.findViewById(R.id.img_status).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Both the source item and the listener argument come from the tag, so
							// the tapped row's notice is used; the application field is set before
							// the listener runs.
							mDubbingShowApplication.currentSourceItem = ((CdNotice)v.getTag()).getSourceItem();
							onStartActivityListener.startActivityForResult(((CdNotice)v.getTag()), v);
						}
					});
				}
				else {
					convertView.findViewById(R.id.img_status).setEnabled(false);
				}
			}
			else {
				convertView.findViewById(R.id.img_status).setEnabled(false);
			}
			
			convertView.setTag(cdNotice);
			// The long press opens a confirm dialog through the hosting activity, so mContext must
			// be a CollaborateDubbingActivity or the cast throws ClassCastException.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v1) {
					((CollaborateDubbingActivity) mContext).showAlertDialogWindow(v1, mContext.getResources().getString(R.string.confirmtips),
							"确认删除这条合作消息吗？",
							mContext.getResources().getString(R.string.comfirm),
							mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((CollaborateDubbingActivity) mContext).hideAlertDialogWindow();
									deleteCdNotice(v);
								}
							}, ((CdNotice)v1.getTag()));
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return convertView;
			
		}
		
	}

	
	/**
	 * Reads the notice from the tag of the given view, and does nothing if that tag is null.
	 */
	private void deleteCdNotice(final View v){
		final CdNotice cdNotice = (CdNotice) v.getTag();
		if (cdNotice == null) {
			return;
		}
		
			// The request carries the notice id, user id and token as query parameters; the second
			// string joins the notice id and user id with a bar, so notice 42 and user 7 give
			// "42|7".
			String str = HttpConfig.DELETE_COOPERA_NOTICE + "&nid="+ cdNotice.getNotice_id()+"&uid="+ mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
			String md5str =  cdNotice.getNotice_id() + "|" + mDubbingShowApplication.mUser.getUserid();


			HttpClient.post(str, md5str,  null, new HandleOldServerErrorHandler(mContext) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {	
					// Only the success flag of the Common wrapper decides the outcome; a
					// server-reported failure and a transport failure show the same toast.
					Common common = new Common(response, true);

					if (common.getSuccess()) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
						// Removing the notice and notifying redraws the list without that row, and
						// canLoadMore is left unchanged.
						mList.remove(cdNotice);
						notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				}
			});
		
	}
	private void setGenderImg(ImageView img,int gender)
	{
		if(gender==1)
		{
			img.setImageResource(R.drawable.cpnew_sex_man);
		}
		else if(gender==2){
			img.setImageResource(R.drawable.cpnew_sex_women);
		}
	}
	/**
	 * Opens the user page for the given id, which is passed as the "uid" string extra.
	 */
	private void toUserSpace(String userid)
	{
		Intent intent = new Intent(mContext, UserActivity.class);
		Bundle bundle =  new  Bundle();
		bundle.putString("uid",userid);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	/**
	 * True when a type 2 notice is shown with heads swapped, i.e. the current user is not the launcher.
	 */
	private boolean isSwapped(CdNotice n)
	{
		return n.getNotice_type()==2 && n.getLau_userid()!=mDubbingShowApplication.mUser.getUserid();
	}
}
