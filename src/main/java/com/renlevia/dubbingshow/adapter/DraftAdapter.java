/*
 * Shows one row per Draft with its source image, date and source label. Taps on the image, taps on
 * the upload view and long presses on the row go to an optional OnEventListener together with that
 * row's Draft. A view is reused only when it already holds the draft layout. Every bind attaches
 * the listeners again, so a recycled row reports the draft it currently shows.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Draft;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DraftAdapter extends BaseAdapter {

	private Context mContext;
	private List<Draft> mList;
	private LayoutInflater mInflater;
	private DubbingShowApplication mDubbingShowApplication;

	private OnEventListener onEventListener;

	public List<Draft> getmList() {
		return mList;
	}

	public void setmList(List<Draft> mList) {
		this.mList = mList;
	}

	public DraftAdapter(Context context, List<Draft> list, DubbingShowApplication dubbingShowApplication,
			OnEventListener onEventListener) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		this.onEventListener = onEventListener;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is kept only if it contains imgSource; otherwise a fresh draft_item
		// layout is inflated.
		if (convertView == null || convertView.findViewById(R.id.imgSource) == null) {
			convertView = mInflater.inflate(R.layout.draft_item, null);
		}

		final Draft draft = mList.get(position);

		// The options are rebuilt on every bind. The same logo drawable is used while loading, on
		// failure and for an empty URL, and resetViewBeforeLoading clears a recycled image before
		// the new one arrives.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).showStubImage(R.drawable.material_bg_content_logo)
				.showImageOnFail(R.drawable.material_bg_content_logo)
				.showImageForEmptyUri(R.drawable.material_bg_content_logo).build();

		ImageLoader.getInstance().displayImage(draft.getImgurl(),
				(ImageView) convertView.findViewById(R.id.imgSource), imageOptions);
		((TextView) convertView.findViewById(R.id.date)).setText(draft.getDate());
		((TextView) convertView.findViewById(R.id.from)).setText("来自素材:" + draft.getSourcefrom());

		convertView.findViewById(R.id.imgSource).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each callback checks for a null listener, so the adapter may be built without
				// one and the gestures then do nothing.
				if (DraftAdapter.this.onEventListener != null) {
						DraftAdapter.this.onEventListener.setOnClickSourceImgListener(draft);
				}
			}
		});

		convertView.findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DraftAdapter.this.onEventListener != null) {
						DraftAdapter.this.onEventListener.setOnClickUploadClickListener(draft);
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (DraftAdapter.this.onEventListener != null) {
					DraftAdapter.this.onEventListener.setOnLongClickListener(v, draft);
				}
				// Returning false marks the long press as not handled, so the view may go on to
				// its default long-press behaviour after the listener runs.
				return false;
			}
		});
		return convertView;
	}
	
	public interface OnEventListener {
		public void setOnClickSourceImgListener(Draft mDraft);
		public void setOnClickUploadClickListener(Draft mDraft);
		public void setOnLongClickListener(View v, Draft mDraft);
	}
}
