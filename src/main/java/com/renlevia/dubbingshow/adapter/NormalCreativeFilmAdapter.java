/*
 * Turns a list of FilmItem records into rows of the normalcreativefilm_item layout for a list
 * view. getView reuses a recycled row or inflates a new one, then fills it in: cover and user head
 * images through Universal Image Loader with placeholder drawables, plus the title, user name and
 * rating. A tap opens VideoDetailActivity for the row's film when the network is up, and shows a
 * toast when it is not. The backing list is held by reference, can be swapped through setmList,
 * and getCount reads its size on every call.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NormalCreativeFilmAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    public List<FilmItem> mList;
    public int startindex = 0;
    public int endindex = 10;
    private DubbingShowApplication mDubbingShowApplication;


    private boolean isHome;

    public NormalCreativeFilmAdapter(Context context, List<FilmItem> data, DubbingShowApplication dubbingShowApplication, boolean isHome) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list itself, not a copy, so later changes by the caller show up on
        // the next getCount and getView; after changing it the adapter still needs
        // notifyDataSetChanged to redraw.
        mList = data;
        this.mDubbingShowApplication = dubbingShowApplication;
    }

    public List<com.renlevia.dubbingshow.entity.FilmItem> getmList() {
        return mList;
    }


    public void setmList(List<com.renlevia.dubbingshow.entity.FilmItem> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, or this throws a NullPointerException.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled as it is; only a null convertView inflates a new row, and
        // with no parent passed the layout root's own layout_ attributes are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.normalcreativefilm_item, null);
        }
        // Declared final so the click listener below captures the film of this row.
        final FilmItem filmItem = mList.get(position);
        // resetViewBeforeLoading clears a recycled row's old cover before the new one arrives; the
        // same loading drawable is shown while loading, on failure and for an empty URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showStubImage(R.drawable.home_bg_loading_exposure)
                .showImageOnFail(R.drawable.home_bg_loading_exposure)
                .showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
                .build();
        ImageLoader.getInstance().displayImage(filmItem.imageurl,(ImageView)convertView.findViewById(R.id.imgView),options);

        DisplayImageOptions userHeadoptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.detail_bg_userphoto)
                .showImageOnFail(R.drawable.detail_bg_userphoto)
                .showImageForEmptyUri(R.drawable.detail_bg_userphoto)
                .build();
        ImageLoader.getInstance().displayImage(filmItem.userhead, (ImageView) convertView.findViewById(R.id.userhead), userHeadoptions);
        // Each image view's tag is set to the URL it was last asked to show.
        convertView.findViewById(R.id.imgView).setTag(filmItem.imageurl);
        convertView.findViewById(R.id.userhead).setTag(filmItem.userhead);
        ((TextView) convertView.findViewById(R.id.title)).setText(filmItem.title);
        TextView content = (TextView) convertView.findViewById(R.id.contentView);

        ((TextView) convertView.findViewById(R.id.username)).setText(filmItem.username);
        ((RatingBar)convertView.findViewById(R.id.creative_rating)).setRating(filmItem.rank);
        // A fresh listener is set on every bind and replaces the old one, so a recycled row opens
        // the film it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkConnect(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                }else{
                    // The receiving screen reads filmtitle and filmid as strings and userid as an
                    // int, so the key names and types must match it.
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("filmtitle", filmItem.title);
                    bundle.putString("filmid", filmItem.filmid);
                    bundle.putInt("userid", filmItem.userid);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

}
