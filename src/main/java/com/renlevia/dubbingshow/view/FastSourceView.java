/*
 * Wraps one fast-dubbing source item in an inflated row view that shows its title, source count
 * and round image, and reports taps to a listener. The constructor inflates and binds the layout,
 * fills it from the item, then attaches click handlers, which read the listener only when an event
 * fires. The set* state methods write a status code to the shared item (0 normal, 1 downloading, 2
 * playing, 3 paused) and switch the mask overlay and action icon to match, so item and view stay
 * in step.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.evsavio.appsdk.modle.FastSourceItemExtend;

/**
 * 快速配音源类型
 *
 *
 */
public class FastSourceView {
	@Bind(R.id.source_type_img)
	ImageView sourceTypeImg;
	@Bind(R.id.action)
	ImageView action;
	@Bind(R.id.mask)
	TextView mask;
	@Bind(R.id.img_container)
	FrameLayout imgContainer;
	@Bind(R.id.source_type_name)
	TextView sourceTypeName;
	@Bind(R.id.source_rep)
	RelativeLayout sourceRep;
	@Bind(R.id.source_count)
	TextView sourceCount;

	private OnEventListener mOnEventListener;
	private boolean isChecked = false;
	private View mContentView;
	private Context mContext;
	private FastSourceItemExtend fastSourceItemExtend;

	/**
	 * The listener is stored after setListener runs; this still works because the handlers look up
	 * mOnEventListener at event time, not when they are created.
	 */
	public FastSourceView(FastSourceItemExtend fastSourceItem, Context mContext, OnEventListener onEventListener) {
		this.mContext = mContext;
		this.fastSourceItemExtend = fastSourceItem;
		initView();
		setView();
		setListener();
		this.mOnEventListener = onEventListener;
	}

	public FastSourceItemExtend getFastSourceItemExtend() {
		return fastSourceItemExtend;
	}

	public void setFastSourceItemExtend(FastSourceItemExtend fastSourceItemExtend) {
		this.fastSourceItemExtend = fastSourceItemExtend;
	}

	private void initView() {
		// Inflated with no parent, so the layout's root parameters are not applied and whoever
		// adds getView() to a container supplies them; the item is kept as the view's tag so
		// containers can recover it from the view.
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.fastsource_item, null);
		mContentView.setTag(fastSourceItemExtend);
		ButterKnife.bind(this, mContentView);
	}

	private void setView() {

		sourceTypeName.setText(fastSourceItemExtend.getTitle());
		// 如果选中更改字体颜色。
		if (isChecked) {
			sourceTypeName.setTextColor(Color.parseColor("#ff785a"));
		} else {
			sourceTypeName.setTextColor(Color.parseColor("#d2d2d2"));
		}

		// The count badge is filled only for a non-empty source list; with a null or empty list
		// the layout's own text and background stay.
		if (fastSourceItemExtend.getSources() != null && fastSourceItemExtend.getSources().size() > 0) {
			sourceCount.setText(String.valueOf(fastSourceItemExtend.getSources().size()));
			sourceCount.setBackgroundResource(R.drawable.fast_source_count_circle);
		}
		ImageOpiton.loadRoundImageView(fastSourceItemExtend.getImg_url(), sourceTypeImg);
		imgContainer.setTag(fastSourceItemExtend);
	}

	private void setListener() {
		mContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mOnEventListener != null) {
					mOnEventListener.onClick(FastSourceView.this, fastSourceItemExtend);
				}
			}
		});

		mContentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				if (mOnEventListener != null) {
					mOnEventListener.onLongClick(FastSourceView.this, fastSourceItemExtend);
				}
				// Returning true consumes the long press, so the ordinary click handler does not
				// also fire for it.
				return true;
			}
		});
	}

	public View getView() {
		return mContentView;
	}

	public void setDownloading() {
		Logger.d("fastsourceview", "setDownloading");
		fastSourceItemExtend.setStatus(1);
		mask.setVisibility(View.VISIBLE);
		action.setVisibility(View.GONE);
		sourceTypeName.setTextColor(Color.parseColor("#ff785a"));
	}

	public void setStatus() {

	}

	public void setNormal() {
		Logger.d("fastsourceview", "setNormal");
		fastSourceItemExtend.setStatus(0);
		action.setVisibility(View.GONE);
		mask.setVisibility(View.GONE);
		sourceTypeName.setTextColor(Color.parseColor("#d2d2d2"));
	}

	public void setPlaying() {
		Logger.d("fastsourceview", "setPlaying");
		// Playing shows the stop icon and paused shows the play icon, so the action button offers
		// the opposite of the current state.
		fastSourceItemExtend.setStatus(2);
		mask.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		action.setImageResource(R.drawable.dubbing_icon_stop);
	}

	public void setPause() {
		Logger.d("fastsourceview", "setPause");
		fastSourceItemExtend.setStatus(3);
		mask.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		action.setImageResource(R.drawable.dubbing_icon_play);
	}

	public interface OnEventListener {
		void onClick(FastSourceView fastSourceView, FastSourceItemExtend fastSource);

		void onLongClick(FastSourceView fastSourceView, FastSourceItemExtend fastSource);
	}

}
