/*
 * Lays out a user's films two per list row, binding each with its cover, title, relative date, a
 * like count shortened to 万 units and a privacy marker. A loading footer row is added while more
 * pages may load. getCount turns the film list into rows, and getView maps row n to films 2n and
 * 2n+1, hiding the right half when there is no second film. Tapping a film opens DetailActivity
 * for a result. For user states 1 and 2, a long press asks for confirmation through the NewUser
 * before deleteUser posts the delete request and reloads user data on success.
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
import com.renlevia.dubbingshow.entity.FilmInfo;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.ui.DetailActivity;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFilmAdapter extends BaseAdapter {

	private List<FilmInfo> mList;

	private LayoutInflater mInflater;
	private boolean canLoadMore = true;
	private NewUser mUser;
	private int mUserstate = -1;
	private int userid;
	/**
	 * Last films bound by getView; they are overwritten on every row, so they hold no per-row
	 * state.
	 */
	private FilmInfo filmItem1, filmItem2;

	private Context mContext;

	private DubbingShowApplication mDubbingShowApplication;

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public List<FilmInfo> getmList() {
		return mList;
	}

	public void setmList(List<FilmInfo> mList) {
		this.mList = mList;
	}

	public UserFilmAdapter(NewUser user, Context context,
			List<FilmInfo> list,
			DubbingShowApplication mDubbingShowApplication, int userstate,
			int userid) {
		mUser = user;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = mDubbingShowApplication;
		mUserstate = userstate;
		// A first page of fewer than 10 films is taken as the whole list, so no footer is shown;
		// the list must not be null.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
		this.userid = userid;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public int getCount() {
		// Rows hold two films each, rounded up, plus one footer row; e.g. 5 films with loading
		// enabled give 3 + 1 = 4 rows.
		int count = 0;
		if (canLoadMore) {
			count += 1;
		}
		if (mList.size() % 2 == 0) {
			count += mList.size() / 2;
		} else {
			count += (mList.size() / 2 + 1);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The text size shrinks as the number of digits grows. Counts of 5 to 8 digits are shown in
	 * units of 10000 by cutting the printed float quotient; digit counts not listed keep the
	 * current size and show the plain number.
	 */
	private void setGoodCount(TextView textView, int goodcount) {
		float temp;
		String count = String.valueOf(goodcount);
		switch (String.valueOf(goodcount).length()) {
		case 1:
		case 2:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33.7f);
			break;
		case 3:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.3f);
			break;
		case 4:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 5:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			// e.g. 12345 gives 1.2345, cut to "1.2", shown as "1.2万".
			temp = (float) goodcount / 10000;
			count = String.valueOf(temp).substring(0, 3) + "万";
			break;
		case 6:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			// e.g. 123456 gives 12.3456, cut to "12", shown as "12万"; the 7 and 8 digit cases cut
			// to 3 and 4 characters the same way, so 1234567 shows "123万".
			count = String.valueOf((float) goodcount / 10000).substring(0, 2)
					+ "万";
			break;
		case 7:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			count = String.valueOf((float) goodcount / 10000).substring(0, 3)
					+ "万";
			break;
		case 8:
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			count = String.valueOf((float) goodcount / 10000).substring(0, 4)
					+ "万";
			break;
		}
		textView.setText(count);
	}

	@Override
	public View getView(int position, View convertView,
			final ViewGroup parent) {

		// position is a row index, not a film index; the last row becomes the footer only while
		// loading is enabled.
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext);
		} else {

			// A recycled footer has no convert1 child, so a new row layout is inflated in that
			// case.
			if (convertView == null
					|| convertView.findViewById(R.id.convert1) == null) {
				convertView = mInflater.inflate(R.layout.userfilm_item, null);
			}
			final View items = convertView.findViewById(R.id.convert2);
			filmItem1 = mList.get(position * 2);
			setViewWithInfo(filmItem1,
					convertView.findViewById(R.id.convert1));

			// With an odd film count the last row has only its left film; the right half is hidden
			// instead of bound.
			if (position * 2 + 1 < mList.size()) {
				filmItem2 = mList.get(position * 2 + 1);
				setViewWithInfo(filmItem2,
						convertView.findViewById(R.id.convert2));
				items.setVisibility(View.VISIBLE);
			} else {
				items.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	private void setViewWithInfo(final FilmInfo filmInfo, View convertView) {
		ImageLoader.getInstance().displayImage(
				filmInfo.getImageurl(),
				(ImageView) convertView.findViewById(R.id.filmimg),
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
						.build());
		((TextView) convertView.findViewById(R.id.film_name)).setText(filmInfo
				.getTitle());
		((TextView) convertView.findViewById(R.id.date))
				.setText(DateDistance.getSimpleDistanceTime(mContext,
						filmInfo.getDate()));
		setGoodCount((TextView) convertView.findViewById(R.id.likecount),
				filmInfo.getGoodcount());
		ImageView privacytype = (ImageView) convertView
				.findViewById(R.id.privacytype);
		if (filmInfo.getPrivacytype() == 0) {
			privacytype.setVisibility(View.GONE);
		} else {
			privacytype.setVisibility(View.VISIBLE);
		}
		// The tag carries the film to the click and long-click handlers and to deleteUser.
		convertView.setTag(filmInfo);
		if (mUserstate == 1 || mUserstate == 2) {
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mUser.showAlertDialogWindow(
							v,
							mContext.getResources().getString(
									R.string.confirmtips),
							"确认删除这个作品吗？",
							mContext.getResources().getString(R.string.comfirm),
							mContext.getResources().getString(R.string.cancel),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mUser.hideAlertDialogWindow();
									deleteUser(v);
								}
							}, (SingleFilmInfo) v.getTag());
					return true;
				}
			});
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network connection the tap only shows an error toast, and the detail
				// screen is not started.
				if (!CommonUtils
						.isNetworkConnect(mContext)) {
					Toast.makeText(mContext,
							mContext.getString(R.string.get_data_error),
							Toast.LENGTH_SHORT).show();
				} else {
					// The film id is passed as a string and the user id widened to a long. The
					// context must be an Activity, which receives the result under
					// MainActivity.REQUEST_CHANGE_DETAIL.
					Intent mIntent = new Intent(mContext, DetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("filmtitle", filmInfo.getTitle());
					mBundle.putString("filmid", String.valueOf(filmInfo.getFilmid()));
					mBundle.putInt("privacytype",
							filmInfo.getPrivacytype());
					mBundle.putLong("userid", userid);
					mIntent.putExtras(mBundle);
					((Activity)mContext).startActivityForResult(mIntent, MainActivity.REQUEST_CHANGE_DETAIL);
				}
			}
		});
	}

	/**
	 * The view's tag must be a FilmInfo. The request carries the film id and user id joined with
	 * "|", e.g. film 42 and user 7 give "42|7". A false or missing "success" shows the delete
	 * failure toast; a transport failure is only logged.
	 */
	private void deleteUser(View view) {
		FilmInfo filmInfo = (FilmInfo) view.getTag();
		String url = HttpConfig.DELETE_FILM + "&fid=" + filmInfo.getFilmid()
				+ "&uid=" + DubbingShowApplication.mUser.getUserid()
				+ "&token=" + DubbingShowApplication.mUser.getToken();
		String md5str = filmInfo.getFilmid() + "|"
				+ DubbingShowApplication.mUser.getUserid();

		HttpClient.post(url, md5str, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						mUser.getUserInfo(true, false, true);
					} else {
						Toast.makeText(mContext, R.string.deletefail,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, R.string.deletefail,
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.d("dubbingshow.http", responseString);
			}

		});

	}

}
