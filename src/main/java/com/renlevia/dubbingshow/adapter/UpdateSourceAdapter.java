/*
 * Binds a list of UpdateSourceItem records to list rows, adding one FooterView row at the end
 * while more items may be loaded. The constructor sets canLoadMore from the starting list size,
 * and getCount adds a slot for the footer when that flag is on. getView returns either the footer
 * or an inflated or recycled row, filled with the image, title, source, gender icons and a
 * status-dependent action area. Taps go to the OnEventListener passed in, except the film-list
 * tap, which starts FilmListActivity directly. Callers that replace the list or change canLoadMore
 * must refresh the adapter themselves.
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

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.ui.FilmListActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UpdateSourceAdapter extends BaseAdapter {
	private Context mContext;
	private List<UpdateSourceItem> mList;
	private LayoutInflater mInflater;
	private DubbingShowApplication mDubbingShowApplication;
	private FinalBitmap sourceBitmap = null;
	private OnEventListener onEventListener;
	private boolean isShowTips = true;

	/**
	 * When true, getCount reports one extra position, and that last position renders the footer
	 * instead of an item.
	 */
	private boolean canLoadMore = true;

	/**
	 * When true, the first item row gets a 7dp top padding, and every other row's padding is reset
	 * to zero.
	 */
	private boolean isSpace = false;

	public UpdateSourceAdapter(Context context, List<UpdateSourceItem> list,
			DubbingShowApplication dubbingShowApplication,
			OnEventListener onEventListener) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		this.onEventListener = onEventListener;
		// With fewer than 10 starting items the footer is off. For example, 7 items give getCount
		// 7, while 10 items give 11 (10 rows plus the footer).
		if (mList.size() < 10)
			canLoadMore = false;
		else
			canLoadMore = true;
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
	 * Replaces only the list reference. canLoadMore is left as it was and observers are not
	 * notified.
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

	/**
	 * Returns the position boxed as an Integer, not the UpdateSourceItem. Read the record through
	 * getmList().get(position).
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = null;
		// The footer takes the last position only while canLoadMore is true, and a new FooterView
		// is built each time rather than reusing convertView.
		if (canLoadMore && position + 1 == getCount()) {
			mView = new FooterView(mContext);
		} else {
			// A recycled view is reused only if it contains imgSource, so a recycled footer is
			// never bound as an item row.
			if (convertView == null || convertView.findViewById(R.id.imgSource) == null) {
				mView = mInflater.inflate(R.layout.update_source_item, null);
			} else
				mView = convertView;
			
			// Padding is set in both branches because a recycled row keeps whatever padding it had
			// before.
			if(isSpace && position == 0) mView.setPadding(0, DimenUtil.dip2px(mContext, 7), 0, 0);
			else mView.setPadding(0, 0, 0, 0);
			
			final UpdateSourceItem sourceInfo = mList.get(position);

			// resetViewBeforeLoading clears a recycled row's old picture. The logo drawable shows
			// while loading, on failure and for an empty URI, and results are cached in memory and
			// on disc.
			ImageLoader.getInstance().displayImage(sourceInfo.getImageUrl(),
					(ImageView) mView.findViewById(R.id.imgSource), 
					new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.showStubImage(R.drawable.material_bg_content_logo)
						.showImageOnFail(R.drawable.material_bg_content_logo)
						.showImageForEmptyUri(R.drawable.material_bg_content_logo)
						.build());

			((TextView) mView.findViewById(R.id.txtSourceTitle)).setText(sourceInfo.getTitle());
			((TextView) mView.findViewById(R.id.txtSourceFrom)).setText(mContext.getResources().getText(R.string.from1)
							+ sourceInfo.get_from()
							+ mContext.getResources().getText(R.string.literalend));

			((ImageView) mView.findViewById(R.id.imgBoy)).setImageResource(R.drawable.space_icon_male_blue);
			((ImageView) mView.findViewById(R.id.imgGirl)).setImageResource(R.drawable.space_icon_female_pink);
			// Both icons are first reset to their default drawables because cases 3 and 4 swap one
			// of them. Gender 1 shows only the male icon and 2 only the female icon. 3 shows two
			// male icons, 4 two female icons and 5 one of each. Any other value hides both.
			switch (sourceInfo.getGender()) {
			case 1:
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.GONE);
				break;
			case 2:
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.GONE);
				break;
			case 3:
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgGirl)).setImageResource(R.drawable.space_icon_male_blue);
				break;

			case 4:
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setImageResource(R.drawable.space_icon_female_pink);
				break;
			case 5:
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.VISIBLE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.VISIBLE);
				break;
			default:
				((ImageView) mView.findViewById(R.id.imgGirl)).setVisibility(View.GONE);
				((ImageView) mView.findViewById(R.id.imgBoy)).setVisibility(View.GONE);
				break;
			}

			// 设置标签信息
			((TextView) mView.findViewById(R.id.source_film_count)).setVisibility(View.GONE);
			// These resets clear listeners and visibility left by a recycled row, so controls stay
			// hidden and inert unless a status branch below turns them on.
			mView.findViewById(R.id.source_film_tip).setVisibility(View.GONE);
			mView.findViewById(R.id.dubbing_container).setOnClickListener(null);
			mView.findViewById(R.id.source_film_container).setOnClickListener(null);
			mView.findViewById(R.id.imgTip).setOnClickListener(null);
			mView.findViewById(R.id.imgTip).setClickable(false);
			mView.findViewById(R.id.imgPreview).setVisibility(View.GONE);
			// Status 1 gets the preview button plus a dub action whose layout depends on the
			// count. Statuses 0 and 2 only restyle imgTip and its click. Any other status skips
			// all three branches.
			if (sourceInfo.getStatus() == 1) {
				// With a nonzero count the whole dubbing_container starts dubbing and
				// source_film_container opens the film list. With a zero count only imgTip reacts
				// to taps.
				if (sourceInfo.getCount() != 0) {

					((TextView) mView.findViewById(R.id.txtSourceUser))
							.setText(mContext.getResources().getString(R.string.dubbingworks));

					((TextView) mView.findViewById(R.id.source_film_count)).setVisibility(View.VISIBLE);
					((TextView) mView.findViewById(R.id.source_film_count))
							.setText(String.valueOf(sourceInfo.getCount()));
					((TextView) mView.findViewById(R.id.textTip)).setText(R.string.dubbing);
					mView.findViewById(R.id.source_film_tip).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_button_dub);

					mView.findViewById(R.id.dubbing_container).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Without an SD card only a tip is shown, and the listener is
									// not called.
									if (!CommonUtils.isSDCardAvailable()) {
										CommonUtils.showTipInfo(mContext,
												mContext.getString(R.string.err_no_sdcard));
									} else {
										onEventListener.startActivityForResult(sourceInfo, v);
									}
								}
							});

					mView.findViewById(R.id.source_film_container).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// FilmListActivity receives type TYPE_SOURCE, the title, and
									// the item's workid under the key sourceid.
									Intent intent = new Intent(mContext, FilmListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("type", FilmListActivity.TYPE_SOURCE);
									bundle.putString("title", sourceInfo.getTitle());
									bundle.putString("sourceid", sourceInfo.getWorkid());
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
							});
				} else {
					((TextView) mView.findViewById(R.id.txtSourceUser)).setText(R.string.nodubbingworks);
					((TextView) mView.findViewById(R.id.source_film_count)).setVisibility(View.GONE);
					((TextView) mView.findViewById(R.id.textTip)).setText(R.string.dubbing);
					mView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.space_button_dub);
					mView.findViewById(R.id.imgTip).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!CommonUtils.isSDCardAvailable()) {
								CommonUtils.showTipInfo(mContext,
										mContext.getString(R.string.err_no_sdcard));
							} else {
								onEventListener.startActivityForResult(sourceInfo, v);
							}
						}
					});
				}
				// The preview button is shown for every status-1 row, whichever count branch ran
				// above.
				ImageView imgPreview = (ImageView) mView.findViewById(R.id.imgPreview);
				imgPreview.setVisibility(View.VISIBLE);
				imgPreview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onEventListener != null)
							onEventListener.startPreviewMaterialActivity(sourceInfo);
					}
				});
			} else if (sourceInfo.getStatus() == 0) {
				((TextView) mView.findViewById(R.id.txtSourceUser)).setText(R.string.nodubbingworks);
				((TextView) mView.findViewById(R.id.textTip)).setText(R.string.verifating);
				mView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.material_update_btn_verift);
				mView.findViewById(R.id.imgTip).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onEventListener.startActivityForResult(sourceInfo, v);
							}
						});
			} else if (sourceInfo.getStatus() == 2) {
				((TextView) mView.findViewById(R.id.txtSourceUser)).setText(R.string.nodubbingworks);
				((TextView) mView.findViewById(R.id.textTip)).setText(R.string.verifatfail);
				mView.findViewById(R.id.imgTip).setBackgroundResource(R.drawable.material_update_btn_fail);
				mView.findViewById(R.id.imgTip).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isSDCardAvailable()) {
							CommonUtils.showTipInfo(mContext,
									mContext.getString(R.string.err_no_sdcard));
						} else {
							onEventListener.startActivityForResult(sourceInfo, v);
						}
					}
				});
			}

			// getCount()-1 is the last item only when canLoadMore is false. With the footer
			// present, the last item keeps its divider and the footer takes the final slot.
			if (position == getCount() - 1)
				mView.findViewById(R.id.line).setVisibility(View.GONE);
			else
				mView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}

		return mView;
	}

	/**
	 * Implemented by the host. startActivityForResult receives the item and the tapped view from
	 * the dub, verifying and failed actions. startPreviewMaterialActivity receives the item from
	 * the preview button.
	 */
	public interface OnEventListener {
		void startActivityForResult(UpdateSourceItem updatesourceitem, View v);
		void startPreviewMaterialActivity(final UpdateSourceItem sourceItem);
	}
}
