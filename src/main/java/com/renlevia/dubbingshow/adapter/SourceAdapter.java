/*
 * Backs a list of source items, appending a loading footer slot while more pages may exist.
 * getView fills each row with the item's image, title, origin, usage count and catalog icons, plus
 * a tip button. What that button does depends on the item's delete flag and on the adapter mode.
 * The mode also picks the row border backgrounds. Taps are forwarded to OnEventListener. Deleting
 * a collected item posts to the server and drops it from the shared list once the reply reports
 * success.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceAdapter extends BaseAdapter{
	private Context mContext;
	private List<SourceItem> mList;
	private LayoutInflater mInflater;
	private FinalBitmap sourceBitmap = null;
	private boolean isShowTips = true;
	/**
	 * When true, getCount reports one extra slot, which getView renders as a FooterView.
	 */
	private boolean canLoadMore = true;
	/**
	 * Shared by every row, so a tap on any row's button within 750 ms of the last accepted tap is
	 * ignored.
	 */
	private long mLastClickTimePoint; // 连击检测
	
	public static final int MODE_OFFLINE=0;
	public static final int MODE_COLLECT=1;
	public static final int MODE_HOT=2;
	/**
	 * Chooses the tip text and delete action per row, and, unless isSpecial, the border scheme.
	 */
	private int mode=MODE_OFFLINE;
	
	/**
	 * Selects the source_item_special layout and skips all border backgrounds.
	 */
	private boolean isSpecial=false;

	private OnEventListener eventListener;
	
	private DubbingShowApplication mDubbingShowApplication;

	public SourceAdapter(Context ctx, List<SourceItem> list,
						 DubbingShowApplication mDubbingShowApplication, OnEventListener eventListener) {
		this.mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.eventListener = eventListener;
		// A first batch under 10 items is treated as complete: 9 items give a count of 9, while 10
		// items give 11 with the footer.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}
	
	/**
	 * Same as the other constructor, but also sets isSpecial.
	 */
	public SourceAdapter(Context ctx, List<SourceItem> list,
			DubbingShowApplication mDubbingShowApplication, OnEventListener eventListener,boolean isSpecial) {
		this.mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.eventListener = eventListener;
		this.isSpecial=isSpecial;
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	public void setMode(int mode){
		this.mode=mode;
	}
	
	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		// Changes what getCount returns, so the list only reflects it after notifyDataSetChanged.
		this.canLoadMore = canLoadMore;
	}

	public List<SourceItem> getmList() {
		return mList;
	}

	public void setmList(List<SourceItem> mList) {
		// The list is held by reference, so deleteCollect's removals are seen by whoever passed it
		// in.
		this.mList = mList;
	}

	public int getCount() {
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the SourceItem.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The last slot is the footer while loading more; a fresh FooterView is built on every
		// call rather than recycled.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		}

		// A recycled view may be a FooterView without imgSource, so a normal row is inflated
		// instead of reused.
		if (convertView == null || (convertView.findViewById(R.id.imgSource) == null)) {
			if(isSpecial)
				convertView = mInflater.inflate(R.layout.source_item_special,
					null);
			else
				convertView = mInflater.inflate(R.layout.collect_item,
					null);
		}

		final SourceItem sourceInfo = mList.get(position);

		// The logo drawable stands in while loading, on failure and for an empty URL; resetting
		// first keeps a recycled row from flashing its old image.
		ImageLoader
				.getInstance()
				.displayImage(
						sourceInfo.getImageUrl(),
						((ImageView) convertView
								.findViewById(R.id.imgSource)),
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showStubImage(
										R.drawable.material_bg_content_logo)
								.showImageOnFail(
										R.drawable.material_bg_content_logo)
								.showImageForEmptyUri(
										R.drawable.material_bg_content_logo)
								.build());
		((TextView) convertView.findViewById(R.id.txtSourceTitle))
				.setText(sourceInfo.getTitle());

		((TextView) convertView.findViewById(R.id.txtSourceFrom)).setText(mContext
				.getResources().getText(R.string.from1)
				+ sourceInfo.get_from()
				+ mContext.getResources().getText(R.string.literalend));
		TextView txtSourceUser=(TextView) convertView.findViewById(R.id.txtSourceUser);
		int count=sourceInfo.getUsedCount();
		if(count==0){
			txtSourceUser.setText(mContext.getResources().getString(R.string.nodubbingworks));
			// With no works the film container's click listener is cleared; the other branches
			// leave it unchanged.
			convertView.findViewById(R.id.source_film_container).setOnClickListener(null);
		}else if(count>10000){
			// Integer division drops the last three digits before dividing by 10.0: 12345 → 12 →
			// 1.2.
			float temp=(float)(count/1000/10.0);
			txtSourceUser.setText(Html.fromHtml(mContext.getResources().getString(R.string.dubbingworks)+" <font size='11sp'>"+temp+"</font>"+mContext.getResources().getString(R.string.video_detail_4)));
		}else
            txtSourceUser.setText(Html.fromHtml(mContext.getResources().getString(R.string.dubbingworks)+" <font size='11sp'>"+count+"</font>"));

		((ImageView) convertView.findViewById(R.id.imgBoy))
				.setImageResource(R.drawable.space_icon_male_blue);
		((ImageView) convertView.findViewById(R.id.imgGirl))
				.setImageResource(R.drawable.space_icon_female_pink);
		// Icons were reset just above because cases 3 and 4 overwrite one icon. Catalog 1 shows
		// the boy icon only and 2 the girl icon only. In 3 both views show the male icon, in 4
		// both show the female icon, and 5 shows one of each. Other values hide both.
		switch (sourceInfo.getCatalog()) {
		case 1:
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.GONE);
			break;
		case 2:
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.GONE);
			break;
		case 3:
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setImageResource(R.drawable.space_icon_male_blue);
			break;
		case 4:
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setImageResource(R.drawable.space_icon_female_pink);
			break;
		case 5:
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.VISIBLE);
			break;
		default:
			((ImageView) convertView.findViewById(R.id.imgGirl))
					.setVisibility(View.GONE);
			((ImageView) convertView.findViewById(R.id.imgBoy))
					.setVisibility(View.GONE);
			break;
		}
		
		// The delete state outranks the download state; only its tip text varies with mode.
		if(sourceInfo.isDelete()){
			if(mode==MODE_OFFLINE)
				((TextView) convertView.findViewById(R.id.textTip)).setText(R.string.hasdownload);
			else
				((TextView) convertView.findViewById(R.id.textTip)).setText(R.string.dubbing);
			((ImageView) convertView.findViewById(R.id.imgTip))
					.setImageResource(R.drawable.material_offline_btn_delete);
		}else if (sourceInfo.isHasDownload()) {
			((TextView) convertView.findViewById(R.id.textTip)).setText(R.string.hasdownload);
			((ImageView) convertView.findViewById(R.id.imgTip))
					.setImageResource(R.drawable.space_button_dub);
		} else {
			((TextView) convertView.findViewById(R.id.textTip)).setText(R.string.dubbing);
			((ImageView) convertView.findViewById(R.id.imgTip))
					.setImageResource(R.drawable.space_button_dub);
		}

		convertView.findViewById(R.id.dubbing).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is read again at tap time, so the action matches the item's
						// state when tapped, not when bound.
						if(sourceInfo.isDelete()){
							if(mode==MODE_OFFLINE)
								CommonUtils.deleteOfflineSource(String.valueOf(sourceInfo.getSourceId()));
							else
								deleteCollect(sourceInfo);
						}else{
							long mCurrentClickTimePoint = Calendar.getInstance()
									.getTimeInMillis();
							// Debounce: e.g. a tap at 1000 ms after an accepted tap at 400 ms is
							// dropped (600 < 750).
							if ((mCurrentClickTimePoint - mLastClickTimePoint) < 750) {
								return;
							}
							mLastClickTimePoint = mCurrentClickTimePoint;
		
							if (!CommonUtils.isSDCardAvailable()) {
								CommonUtils.showTipInfo(mContext,
											mContext.getString(R.string.err_no_sdcard));
								return;
							}
		
							// The application's current item is set and its download flag
							// refreshed before the listener is invoked.
							mDubbingShowApplication.currentSourceItem = sourceInfo;
							sourceInfo.setHasDownload(mDubbingShowApplication
										.checkSourceDownload(sourceInfo.getSourceId()));
							eventListener.startActivityForResult(sourceInfo);
						}
					}
				});

		convertView.findViewById(R.id.imgPreview).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (eventListener != null)
							eventListener.startPreviewMaterialActivity(sourceInfo);
					}
				});
		if(!isSpecial){
			// Every row in MODE_HOT uses border_middle except the final slot.
			if(mode==MODE_HOT){
				// getCount counts the footer while canLoadMore is true; with 10 items it is 11, so
				// row 9 still gets border_middle.
				if(position!=getCount()-1){
					convertView
					.setBackgroundResource(R.drawable.border_middle);
				}else{
					convertView
					.setBackgroundResource(R.drawable.border_bottom);
				}
			}else{
				// A lone row gets the full gray border; otherwise the first row gets the top
				// border.
				if (position == 0) {
					if(getCount()==1)
						convertView
						.setBackgroundResource(R.drawable.border_gray);
					else
						convertView
						.setBackgroundResource(R.drawable.border_top);
				} else if (position == getCount() - 1) {
					convertView
							.setBackgroundResource(R.drawable.border_bottom);
				} else {
					convertView
							.setBackgroundResource(R.drawable.border_middle);
				}
			}
		}
		return convertView;
	}

	/**
	 * Callbacks into the hosting screen; getView uses the first two, startUserAcitivity is not
	 * called here.
	 */
	public interface OnEventListener {
		void startActivityForResult(SourceItem sourceItem);

		void startPreviewMaterialActivity(SourceItem sourceItem);

		void startUserAcitivity(int userId);
	}
	
	/**
	 * Needs DubbingShowApplication.mUser to be set, as its id and token are read to build the
	 * request. A null item does nothing.
	 */
	private void deleteCollect(final SourceItem sourceItem){
		if(sourceItem!=null){
			String sourceid = sourceItem.getSourceId();
			String url = HttpConfig.DETELE_FAVORITE_SOURCE
					+ "&sid=" + sourceid + "&uid="
					+ DubbingShowApplication.mUser.getUserid()
					+ "&token=" + DubbingShowApplication.mUser.getToken();
			// Passed as HttpClient.post's second argument, built from the item id and user id
			// joined by "|".
			String md5 = sourceid + "|" + DubbingShowApplication.mUser.getUserid();
			HttpClient.post(url, md5, new HandleOldServerErrorHandler(mContext) {

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {

				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response){
					try {
						boolean success=response.getBoolean("success");
						if(success){
							sourceItem.setFavorite(false);
							// Removal is by equals on the shared list, and notifyDataSetChanged
							// then redraws without that row. A missing or false "success" field
							// leaves it in place.
							mList.remove(sourceItem);
							notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


}
