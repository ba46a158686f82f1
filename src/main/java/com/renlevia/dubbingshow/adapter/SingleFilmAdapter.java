/*
 * Lists a user's films two per row, with an optional footer row for loading more. getCount turns
 * the flat mList into a row count, and getView maps row n to items 2n and 2n+1. It binds each item
 * to its half of a singlefilm_item layout through two setViewWithInfo overloads that differ only
 * in the view ids they look up. Each tile opens VideoDetailActivity on click unless its status
 * marks it processing or failed. For user states 1 and 2, a long press offers deletion; deleteUser
 * posts the request and on success calls back into the NewUser.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleFilmAdapter extends BaseAdapter {

	/**
	 * Only the values 1 and 2 install the long-press delete handler on tiles; any other value,
	 * including this default, leaves tiles without one.
	 */
	private int mUserstate = -1;
	private LayoutInflater mInflater;
	private Context mContext;
	private List<SingleFilmInfo> mList;
	/**
	 * Overwritten by getView on each bind; the tile listeners capture their own film, so these
	 * fields only hold the most recent pair.
	 */
	private SingleFilmInfo filmItem1;
	private SingleFilmInfo filmItem2;
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	private NewUser mUser;
	private int userid;
	private OnDeleteFilmListener onDeleteFilmListener;
	private int imgHeight;

	public SingleFilmAdapter(NewUser mUser, Context mContext,
			List<SingleFilmInfo> mList,
			DubbingShowApplication mDubbingShowApplication, int mUserstate,
			int userid, OnDeleteFilmListener onDeleteFilmListener) {
		this.mUser = mUser;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.onDeleteFilmListener = onDeleteFilmListener;
		this.mUserstate = mUserstate;
		// Loading more starts enabled only when the first page holds 10 or more films.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
		this.userid = userid;
		// Two tiles share the screen width minus three 7dp gaps, and each image is 16:9 of one
		// tile width. For example, a 1080px screen with 7dp at 21px gives (1080 - 63) / 2 = 508,
		// and 508 * 9 / 16 = 285.
		int filmWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 7) * 3) / 2;
		imgHeight = filmWidth * 9 / 16;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public List<SingleFilmInfo> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged itself.
	 */
	public void setmList(List<SingleFilmInfo> mList) {
		this.mList = mList;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public int getCount() {
		// Films are paired two per row, rounded up, plus one footer row while canLoadMore is set.
		// For example, 7 films give 7 / 2 + 1 = 4 rows, or 5 with the footer.
		int what = canLoadMore ? 1 : 0;
		return mList.size() % 2 == 0 ? (mList.size() / 2 + what)
				: (mList.size() / 2 + 1 + what);
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a film.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 设置点赞的数量 **/
	private void setGoodCount(TextView tvGoodCount, int goodcount) {
		// Chooses the text by digit count. Up to four digits are shown as is. Five to eight digits
		// are divided by 10000 and cut to a prefix before 万: 12345 gives "1.2万", 123456 gives
		// "12万", 1234567 gives "123万" and 12345678 gives "1234万". Longer counts fall to default
		// and show all digits. Every case sets the same 16.8sp size.
		String goodText = String.valueOf(goodcount);
		switch (String.valueOf(goodcount).length()) {
		case 1:
		case 2:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 3:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 4:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 5:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float wanValue = goodcount / 10000.f;
			goodText = String.valueOf(wanValue).substring(0, 3) + "万";
			break;
		case 6:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			goodText = String.valueOf(goodcount / 10000.f).substring(0, 2)
					+ "万";
			break;
		case 7:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			goodText = String.valueOf(goodcount / 10000.f).substring(0, 3)
					+ "万";
			break;
		case 8:
			tvGoodCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			goodText = String.valueOf(goodcount / 10000.f).substring(0, 4)
					+ "万";
			break;
		default:
			break;
		}
		tvGoodCount.setText(goodText);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The extra row counted by getCount for loading more is always the last position.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext, 2);
		}
		// A recycled footer lacks R.id.convert1, so it is not reused and a fresh two-tile row is
		// inflated.
		if (convertView == null || convertView.findViewById(R.id.convert1) == null
				) {

			convertView = mInflater.inflate(R.layout.singlefilm_item, null);
		}
		final View convert1 = convertView.findViewById(R.id.convert1);
		View convert2 = convertView.findViewById(R.id.convert2);
		// Row n shows films 2n and 2n+1. With an odd count the last row has no second film, so the
		// right tile is made INVISIBLE, which keeps its space in the layout.
		filmItem1 = mList.get(2 * position);
		setViewWithInfo(filmItem1, convert1);
		if (2 * position + 1 < mList.size()) {
			filmItem2 = mList.get(2 * position + 1);
			setViewWithInfo(filmItem2, convert2, 2);
			convert2.setVisibility(View.VISIBLE);
		} else {
			convert2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void setViewWithInfo(final SingleFilmInfo filmInfo,
			final View convert1) {
		// The height is set before the image loads, so the tile always occupies the 16:9 slot
		// computed in the constructor.
		ImageView img = (ImageView) convert1.findViewById(R.id.filmimg);
		img.getLayoutParams().height = imgHeight;
		
		ImageLoader.getInstance()
				.displayImage(
						filmInfo.getImageurl(),
						img,
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showStubImage(
										R.drawable.home_bg_loading_exposure)
								.showImageOnFail(
										R.drawable.home_bg_loading_exposure)
								.showImageForEmptyUri(
										R.drawable.home_bg_loading_exposure)
								.build());
		TextView film_name = (TextView) convert1
				.findViewById(R.id.film_name);
		TextView date = (TextView) convert1.findViewById(R.id.date);
		film_name.setText(filmInfo.getTitle());
		date.setText(DateDistance.getSimpleDistanceTime(mContext,
				filmInfo.getDate()));
		// The film id becomes the tile's tag; the long-click handler passes view.getTag() to the
		// confirm dialog, and deleteUser reads the id from a view's tag.
		convert1.setTag(filmInfo.getFilmid());
		ImageView privacytype = (ImageView) convert1
				.findViewById(R.id.privacytype);
		// Privacy type 0 hides the privacy icon and shows the like count; any other value shows
		// the icon and hides the count.
		if (filmInfo.getPrivacytype() == 0) {
			privacytype.setVisibility(View.GONE);
			convert1.findViewById(R.id.likecount).setVisibility(View.VISIBLE);
			setGoodCount(
					(TextView) convert1.findViewById(R.id.likecount),
					filmInfo.getGoodcount());
		} else {
			privacytype.setVisibility(View.VISIBLE);
			convert1.findViewById(R.id.likecount).setVisibility(View.INVISIBLE);
		}

		// Status 3 shows the processing overlay and status 4 the failure overlay. Both hide the
		// like count, even for public films, and remove the click listener so the tile cannot be
		// opened. Any other status hides the overlay and makes the tile open its detail page.
		if (filmInfo.getStatus() == 3) {
			convert1.findViewById(R.id.status_container).setVisibility(
					View.VISIBLE);
			convert1.findViewById(R.id.status_processing).setVisibility(
					View.VISIBLE);
			convert1.findViewById(R.id.status_fail).setVisibility(View.GONE);
			convert1.findViewById(R.id.likecount).setVisibility(View.INVISIBLE);
			convert1.setOnClickListener(null);
		} else if (filmInfo.getStatus() == 4) {
			convert1.findViewById(R.id.status_container).setVisibility(
					View.VISIBLE);
			convert1.findViewById(R.id.status_fail).setVisibility(View.VISIBLE);
			convert1.findViewById(R.id.status_processing).setVisibility(
					View.GONE);
			convert1.findViewById(R.id.likecount).setVisibility(View.INVISIBLE);
			convert1.setOnClickListener(null);
		} else {
			convert1.findViewById(R.id.status_container)
					.setVisibility(View.GONE);
			convert1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network connection only a toast appears. Otherwise the title, film
					// id, privacy type and this adapter's userid go into the extras, and the
					// detail screen starts for a result with MainActivity.REQUEST_CHANGE_DETAIL,
					// which needs mContext to be an Activity.
					if (CommonUtils.isNetworkConnect(mContext)) {
						Intent intent = new Intent(mContext,
								VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("filmtitle", filmInfo.getTitle());
						bundle.putString("filmid", filmInfo.getFilmid());
						bundle.putInt("privacytype", filmInfo.getPrivacytype());
						bundle.putLong("userid", userid);
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent,
								MainActivity.REQUEST_CHANGE_DETAIL);
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.get_data_error),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// A long press asks for confirmation through mUser's dialog; confirming hides it and
		// passes the clicked dialog view to deleteUser. Returning true consumes the long press so
		// no click follows.
		if (mUserstate == 1 || mUserstate == 2) {
			convert1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					mUser.showAlertDialogWindow(
							view,
							mContext.getResources().getString(R.string.confirmtips),
							"确认删除这个作品吗？",
							mContext.getResources().getString(R.string.comfirm),
							mContext.getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mUser.hideAlertDialogWindow();
									deleteUser(v);
								}
							}, view.getTag());
					return true;
				}
			});
		}
	}

	/**
	 * Binds the right-hand tile with the same rules as the other overload, looking up the ids that
	 * end in 2.
	 */
	private void setViewWithInfo(final SingleFilmInfo filmInfo,
			final View convert2, int location) {
		ImageView filmimg2 = (ImageView) convert2.findViewById(R.id.filmimg2);
		filmimg2.getLayoutParams().height = imgHeight;
		
		ImageLoader.getInstance()
				.displayImage(
						filmInfo.getImageurl(),
						filmimg2,
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showStubImage(
										R.drawable.home_bg_loading_exposure)
								.showImageOnFail(
										R.drawable.home_bg_loading_exposure)
								.showImageForEmptyUri(
										R.drawable.home_bg_loading_exposure)
								.build());
		TextView film_name2 = (TextView) convert2
				.findViewById(R.id.film_name2);
		TextView date2 = (TextView) convert2.findViewById(R.id.date2);
		film_name2.setText(filmInfo.getTitle());
		date2.setText(DateDistance.getSimpleDistanceTime(mContext,
				filmInfo.getDate()));
		convert2.setTag(filmInfo.getFilmid());
		ImageView privacytype2 = (ImageView) convert2
				.findViewById(R.id.privacytype2);
		if (filmInfo.getPrivacytype() == 0) {
			privacytype2.setVisibility(View.GONE);
			convert2.findViewById(R.id.likecount2).setVisibility(View.VISIBLE);
			setGoodCount(
					(TextView) convert2.findViewById(R.id.likecount2),
					filmInfo.getGoodcount());
		} else {
			privacytype2.setVisibility(View.VISIBLE);
			convert2.findViewById(R.id.likecount2).setVisibility(
					View.INVISIBLE);
		}

		// Same status handling as the left tile: 3 and 4 show overlays and block opening, other
		// values open the detail page.
		if (filmInfo.getStatus() == 3) {
			convert2.findViewById(R.id.status_container2).setVisibility(
					View.VISIBLE);
			convert2.findViewById(R.id.status_processing2).setVisibility(
					View.VISIBLE);
			convert2.findViewById(R.id.status_fail2).setVisibility(View.GONE);
			convert2.findViewById(R.id.likecount2).setVisibility(
					View.INVISIBLE);
			convert2.setOnClickListener(null);
		} else if (filmInfo.getStatus() == 4) {
			convert2.findViewById(R.id.status_container2).setVisibility(
					View.VISIBLE);
			convert2.findViewById(R.id.status_fail2).setVisibility(View.VISIBLE);
			convert2.findViewById(R.id.status_processing2).setVisibility(
					View.GONE);
			convert2.findViewById(R.id.likecount2).setVisibility(
					View.INVISIBLE);
			convert2.setOnClickListener(null);
		} else {
			convert2.findViewById(R.id.status_container2).setVisibility(
					View.GONE);
			convert2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isNetworkConnect(mContext)) {
						Intent intent = new Intent(mContext,
								VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("filmtitle", filmInfo.getTitle());

						bundle.putString("filmid", filmInfo.getFilmid());
						bundle.putInt("privacytype", filmInfo.getPrivacytype());
						bundle.putLong("userid", userid);
						intent.putExtras(bundle);
						((Activity) mContext).startActivityForResult(intent,
								MainActivity.REQUEST_CHANGE_DETAIL);
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.get_data_error),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		if (mUserstate == 1 || mUserstate == 2) {
			convert2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					mUser.showAlertDialogWindow(
							view,
							mContext.getResources().getString(R.string.confirmtips),
							"确认删除这个作品吗？",
							mContext.getResources().getString(R.string.comfirm),
							mContext.getResources().getString(R.string.cancel),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mUser.hideAlertDialogWindow();
									deleteUser(v);
								}
							}, view.getTag());
					return true;
				}
			});
		}

	}

	/**
	 * The view's tag is the fid, and the user id and token come from the static
	 * DubbingShowApplication.mUser, not from this adapter's userid. The sign joins tag and user id
	 * with "|", e.g. tag "f1" and user 7 give "f1|7".
	 */
	private void deleteUser(final View v) {
		String url = HttpConfig.DELETE_FILM + "&fid=" + v.getTag()
				+ "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token="
				+ DubbingShowApplication.mUser.getToken();
		String sign = String.valueOf(v.getTag()) + "|"
				+ DubbingShowApplication.mUser.getUserid();
		HttpClient.post(url, sign, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// A true "success" value calls mUser.getUserInfo(true, true, true). A
							// false value shows the deletefail toast, and so does a missing or
							// non-boolean field, because getBoolean then throws JSONException.
							if (response.getBoolean("success")) {
								mUser.getUserInfo(true,
										true, true);
							} else {
								Toast.makeText(mContext,
										R.string.deletefail,
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext,
									R.string.deletefail,
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// HTTP failures are only logged under the "dubbingshow.http" tag, with no
						// message to the user.
						Log.d("dubbingshow.http", responseString);
					}
				});
	}
}
