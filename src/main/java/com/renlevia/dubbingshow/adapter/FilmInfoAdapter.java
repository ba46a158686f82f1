/*
 * Lays out films in a two-column list with two films per row, plus a footer row while more films
 * may load. The caller can replace the list and the canLoadMore flag through the setters. getCount
 * and getView read both, so the list and the flag have to stay consistent with each other. Each
 * cell shows the cover, title, relative date, like count and a privacy icon, and a tap opens the
 * detail screen. In the user's own space, a long press offers deletion, which posts to the server
 * and asks User to reload its info when the delete succeeds.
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
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.menu.User;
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

public class FilmInfoAdapter extends BaseAdapter {
	private User mUser;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FilmInfo> mList;
	private boolean mIsMySpace = false;
	private FilmInfo filmItem1;
	private FilmInfo filmItem2;
	private DubbingShowApplication mDubbingShowApplication;
	private boolean canLoadMore = true;
	private int userid;

	public FilmInfoAdapter(User user,Context context, List<FilmInfo> list,DubbingShowApplication application, boolean isMySpace,int uid) {
		mUser = user;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 实例化一个LayoutInflater对象
		mList = list;
		mDubbingShowApplication = application;
		mIsMySpace = isMySpace;

		// A first batch of fewer than ten films starts with the footer row turned off.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}

		userid = uid;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public List<FilmInfo> getmList() {
		return mList;
	}

	public void setmList(List<FilmInfo> mList) {
		this.mList = mList;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/**
	 * The row count is the film count halved and rounded up, plus one footer row when canLoadMore
	 * is set. For example, 7 films with more to load give 3 + 1 + 1 = 5 rows, and the last row is
	 * the footer.
	 */
	public int getCount() {
		int count = canLoadMore ? 1 : 0;
		if (mList.size() % 2 == 0) {
			return mList.size() / 2 + count;
		} else {
			return mList.size() / 2 + 1 + count;
		}
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * The text shrinks as the digit count grows. From five digits up, the count is shown in units
	 * of 万 by dividing by 10000 and cutting the float's string: 12345 becomes "1.2万", 123456
	 * becomes "12万", 1234567 becomes "123万", and 12345678 becomes "1234万". Nine or more digits
	 * show the raw number and keep whatever text size the view already had.
	 */
	private void  setGoodCount(TextView tx,int c){
		String s = String.valueOf(c);
		switch (String.valueOf(c).length()) {
		case 1:
		case 2:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33.7f);
			break;
		case 3:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.3f);
			break;
		case 4:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 5:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float in = (float) c / 10000.0f;
			String h2 = String.valueOf(in);
			h2 = h2.substring(0, 3);
			String text112 = h2 + "万";
			s = text112;	
			
			break;
		case 6:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float in2 = (float) c / 10000.0f;
			String in2Str = String.valueOf(in2);
			in2Str = in2Str.substring(0, 2);
			String text112in2 = in2Str + "万";
			s = text112in2;	
			
			break;
		case 7:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float in3 = (float) c / 10000.0f;
			String in3Str = String.valueOf(in3);
			in3Str = in3Str.substring(0, 3);
			String text112in3 = in3Str + "万";
			s = text112in3;	
			
			break;

		case 8:
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float in4 = (float) c / 10000.0f;
			String in4Str = String.valueOf(in4);
			in4Str = in4Str.substring(0, 4);
			String text112in4 = in4Str + "万";
			s = text112in4;	
		
			break;
		default:
			break;
		}
		tx.setText(s);
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new FooterView is created each time. A recycled footer has no convert1, so the check
		// below inflates a fresh row instead of filling the footer.
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext);
		} else {
			if (convertView == null || convertView.findViewById(R.id.convert1) == null) {
				convertView = mInflater.inflate(R.layout.filminfo_item, null);
			}

			View convert1 = convertView.findViewById(R.id.convert1);
			View convert2 = convertView.findViewById(R.id.convert2);

			// Row p shows films 2p and 2p+1. With 7 films, row 3 holds only film 6, so its second
			// cell is hidden.
			filmItem1 = mList.get(position * 2);
			setViewWithInfo(filmItem1, convert1);

			if ((position * 2 + 1) < mList.size()) {
				filmItem2 = mList.get(position * 2 + 1);
				setViewWithInfo(filmItem2, convert2);
				convert2.setVisibility(View.VISIBLE);
			} else {
				convert2.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private void setViewWithInfo(final FilmInfo filmInfo, View convertView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showStubImage(R.drawable.home_bg_loading_exposure).showImageOnFail(R.drawable.home_bg_loading_exposure)
				.showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build();
        ImageLoader.getInstance().displayImage(filmInfo.getImageurl(), (ImageView) convertView.findViewById(R.id.filmimg),options);
		
		TextView filmNmae = (TextView)convertView.findViewById(R.id.film_name);
		filmNmae.setText(filmInfo.getTitle());
		
		TextView date=(TextView)convertView.findViewById(R.id.date);
	    date.setText(DateDistance.getSimpleDistanceTime(mContext, filmInfo.getDate()));
		
	    TextView like = (TextView)convertView.findViewById(R.id.likecount);
	    setGoodCount(like, filmInfo.getGoodcount());
	    ImageView privacytype=(ImageView)convertView.findViewById(R.id.privacytype);
	    // Any non-zero privacy type shows the privacy icon.
	    if (filmInfo.getPrivacytype() == 0) {
			privacytype.setVisibility(View.GONE);
		}else{
			privacytype.setVisibility(View.VISIBLE);
		}
		// The film is stored as the cell's tag, and the long-press listener reads it back from the
		// view it receives.
		convertView.setTag(filmInfo);
		// Deletion is offered only when the adapter was built for the user's own space.
		if (mIsMySpace) {
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
	
				@Override
				public boolean onLongClick(View v) {
					// 长按删除作品
					FilmInfo filmInfo=(FilmInfo)v.getTag();
					mUser.showAlertDialogWindow(v, mContext.getResources().getString(R.string.confirmtips), "确认删除这个作品吗？", mContext.getResources().getString(R.string.comfirm), mContext.getResources().getString(R.string.cancel),new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// deleteUser casts the tag of the view passed to this click to FilmInfo,
						// so that view has to carry the film as its tag. The film is also handed
						// to showAlertDialogWindow.
						mUser.hideAlertDialogWindow();
						deleteUser(v);
					}
					},filmInfo);
					return true;
				}
			});
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network connection, a tap only shows an error toast and the detail
				// screen does not open.
				if(!CommonUtils.isNetworkConnect(mContext))
				{
					Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent = new Intent(mContext, DetailActivity.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("filmtitle", filmInfo.getTitle());
				bundle.putLong("filmid", filmInfo.getFilmid());
				bundle.putInt("privacytype", filmInfo.getPrivacytype());
				// This is the uid given to the constructor, widened to long.
				bundle.putLong("userid", userid);
				// mContext must be an Activity, because the screen is started with
				// startActivityForResult under MainActivity.REQUEST_CHANGE_DETAIL.
				intent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(intent,
						MainActivity.REQUEST_CHANGE_DETAIL);
			}
		});		
	}
	/**
	 * 删除对应的影片
	 * @param v 以影片为tag的视图
	 */
	private void deleteUser(View v){
		FilmInfo filmInfo=(FilmInfo)v.getTag();
		// The film id and the signed-in user's id and token are appended to DELETE_FILM as query
		// parameters.
		String url =  HttpConfig.DELETE_FILM
		
		+ "&fid="+filmInfo.getFilmid()				
		+ "&uid="+mDubbingShowApplication.mUser.getUserid()			
		+ "&token="+mDubbingShowApplication.mUser.getToken();
		// The request tag joins the film id and user id with a bar, for example "42|7".
		String tag=filmInfo.getFilmid()+"|"+mDubbingShowApplication.mUser.getUserid();
		HttpClient.post(url,tag,null, new JsonHttpResponseHandler() {	
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// A true success flag reloads the user's info through User. A false flag, or a
					// missing one that makes getBoolean throw, shows the delete-failed toast.
					boolean status=response.getBoolean("success");
					if(status){
						mUser.getUserInfo(true,false,true);
					}else{
						Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, R.string.deletefail, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request is only logged, and no message is shown to the user.
				Log.d("dubbingshow.http", responseString);
			}
		});
	}
}
