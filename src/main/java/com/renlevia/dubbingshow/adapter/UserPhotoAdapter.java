/*
 * Binds a list of UserPhoto entries to full-width square image rows and, when built with type -1,
 * adds controls to make a photo the cover or delete it. getView loads URLs containing "http"
 * through the shared ImageLoader and decodes anything else as a local file path. Cover and delete
 * clicks re-read the entry at the captured position from mList, then setCoverPhoto or deletePhoto
 * posts a request; on success they change mList and call notifyDataSetChanged so every row
 * rebinds. The Context must be a UserPhotoListActivity, because both flows cast it to reach its
 * dialog, its coverimg field and its empty-list text.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.UserPhoto;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserPhotoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;  
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Holds the caller's list itself, so the network callbacks that clear cover flags and remove
	 * photos change the caller's data as well.
	 */
	public List<UserPhoto> mList;
	/**
	 * Display mode; only -1 makes getView show and wire the cover and delete controls.
	 */
	int type = 0;
	/**
	 * Stays 0 unless the five-argument constructor is used; it goes into the URL, the form fields
	 * and the joined string of both network calls.
	 */
	private int uuid;
	public UserPhotoAdapter(Context context,List<UserPhoto> mList,DubbingShowApplication mDubbingShowApplication,int type)
	{
		mContext = context; 
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.mList = mList;
        this.type = type;
	}
	
	public UserPhotoAdapter(Context context,List<UserPhoto> mList,DubbingShowApplication mDubbingShowApplication,int type,int uuid)
	{
		mContext = context; 
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.mList = mList;
        this.type = type;
        this.uuid = uuid;
	}
	
	@Override
	public int getCount() {
		return mList.size();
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
		// Reuses the recycled row and inflates a new one only when none is given; inflating with a
		// null parent drops the layout's root params.
		if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.user_photo, null);  
         } 
		 final UserPhoto userPhoto = mList.get(position);
		 ImageView img = (ImageView)convertView.findViewById(R.id.img);
		 // Setting both sides to the screen width makes every image a square as wide as the
		 // display.
		 img.getLayoutParams().width = Config.screen_width;
		 img.getLayoutParams().height = Config.screen_width;
		 // Any URL containing "http", https included, goes through ImageLoader with memory and
		 // disk caching and a placeholder for loading, failure and empty URLs.
		 if(userPhoto.getImageurl().contains("http"))
		 {
			
			 ImageLoader.getInstance().displayImage(userPhoto.getImageurl(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).
						resetViewBeforeLoading(true).showStubImage(R.drawable.space_photos_bg_photo).showImageOnFail(R.drawable.space_photos_bg_photo)
						.showImageForEmptyUri(R.drawable.space_photos_bg_photo).build());
		 }else
		 {
			 // Decodes the whole file on the UI thread on every bind, with no caching.
			 img.setImageBitmap(BitmapFactory.decodeFile(userPhoto.getImageurl()));
		 }
		 
		 if(type == -1)
		 {
			 convertView.findViewById(R.id.setted).setVisibility(View.VISIBLE);;
			 convertView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			 ImageView setStatus = (ImageView)convertView.findViewById(R.id.setted);
			 // The current cover gets the set icon and its listener is cleared, so a recycled view
			 // does not keep another row's click handler.
			 if(userPhoto.isIscover())
			 {
				 setStatus.setBackgroundResource(R.drawable.space_photos_btn_setted);
				 setStatus.setOnClickListener(null);
			 }else
			 {
				 setStatus.setBackgroundResource(R.drawable.space_photos_btn_unset); 
				  
				 setStatus.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The position is captured at bind time, and a delete may have shrunk
							// the list before the row rebinds, so it is checked again here.
							if(position < mList.size())
							{
								UserPhoto userP = mList.get(position);
								// Passes the clicked view so a successful call can switch its icon
								// at once, before the rebind.
								setCoverPhoto(v,userP);
							}
						}
					});
			 }
			 ImageView delete = (ImageView)convertView.findViewById(R.id.delete);
			 delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						String msg;
						// The warning text comes from the photo captured at bind time, so deleting
						// the cover gets its own confirmation message.
						if(userPhoto.isIscover())
						{
							msg = mContext.getResources().getString(R.string.confirmdeletecoverphoto);
						}else
						{
							msg = mContext.getResources().getString(R.string.confirmdeletephoto);
						}
						((UserPhotoListActivity)mContext).showAlertDialogWindow(v, 
								mContext.getResources().getString(R.string.confirmtips),msg,
								mContext.getResources().getString(R.string.comfirm),
								mContext.getResources().getString(R.string.cancel),new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Checked again because the list may have changed while
										// the dialog was open.
										if(position < mList.size())
										{
											UserPhoto userP = mList.get(position);
											deletePhoto(userP);
										}
									}
								});
					}
				});
		 }
		 return convertView;
	}
	
	/*
	 * 设置封面
	 */
	private void setCoverPhoto(final View v,final UserPhoto currentuserPhoto){

		// The user id, token and uuid are read from the application's current user, so a user must
		// be logged in before this runs.
		String strUrl = HttpConfig.SET_COVER_PHOTO
				+ "&pid=" + currentuserPhoto.getPhotoid()
				+ "&uid=" + mDubbingShowApplication.mUser.getUserid()
				+ "&token=" + mDubbingShowApplication.mUser.getToken() + "&uuid="
				+ uuid;
		// Joins user id, photo id and uuid with "|"; for example user 12, photo 345 and uuid 0
		// give "12|345|0".
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ currentuserPhoto.getPhotoid() + "|" + uuid;
		RequestParams requestParams = new RequestParams();
		requestParams.add("pid", String.valueOf(currentuserPhoto.getPhotoid()));
		requestParams.add("uid",
				String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		requestParams.add("uuid", String.valueOf(uuid));
		HttpClient.post(strUrl, strMd5, requestParams,new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {		
				Common result = new Common(response,true);
				if(result.getSuccess())
				{
					v.setBackgroundResource(R.drawable.space_photos_btn_setted);	
					// All flags are cleared before the chosen photo is set, so at most one entry
					// in mList is marked as the cover.
					for(UserPhoto temp:mList)
					{
						temp.setIscover(false);
					}
					currentuserPhoto.setIscover(true);
					// The rebind turns the old cover row back to the unset icon and gives it a
					// click listener again.
					notifyDataSetChanged();
					((UserPhotoListActivity)mContext).coverimg = currentuserPhoto.getImageurl(); 
				}else
				{
					Toast.makeText(mContext,R.string.setcoverfailure,Toast.LENGTH_SHORT).show();				
				}	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {	
				Toast.makeText(mContext,R.string.setcoverfailure,Toast.LENGTH_SHORT).show();				
			}
		});
			
	}
	
	/*
	 * 删除照片
	 */
	private void deletePhoto(final UserPhoto currentuserPhoto){

		String strUrl = HttpConfig.DELETE_PHOTO
				+ "&pid=" + currentuserPhoto.getPhotoid()
				+ "&uid=" + mDubbingShowApplication.mUser.getUserid()
				+ "&token=" + mDubbingShowApplication.mUser.getToken() + "&uuid="
				+ uuid;
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ currentuserPhoto.getPhotoid() + "|" + uuid;
		RequestParams requestParams = new RequestParams();
		requestParams.add("pid", String.valueOf(currentuserPhoto.getPhotoid()));
		requestParams.add("uid",
				String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		requestParams.add("uuid", String.valueOf(uuid));
		HttpClient.post(strUrl, strMd5, requestParams,new HandleOldServerErrorHandler(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {		
				Common result = new Common(response,true);
				if(result.getSuccess())
				{
					// Removes by object rather than by index, so it stays correct even if
					// positions have shifted since the click.
					mList.remove(currentuserPhoto);
					notifyDataSetChanged();
					((UserPhotoListActivity)mContext).hideAlertDialogWindow();
					if(mList.size() == 0)
					{
						((UserPhotoListActivity)mContext).showNoPhotoText();	
					}
					// The activity's coverimg is emptied when the deleted photo was the cover or
					// when no photos remain.
					if(currentuserPhoto.isIscover() || mList.size() == 0)
					{
						((UserPhotoListActivity)mContext).coverimg =  "";
					}		
				}else
				{
					Toast.makeText(mContext,R.string.deleteimgfailure,Toast.LENGTH_SHORT).show();				
				}	
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {	
				// On failure the confirmation dialog is not hidden; only a toast appears.
				Toast.makeText(mContext,R.string.deleteimgfailure,Toast.LENGTH_SHORT).show();							
			}
			
		});
			
	}
}
