/*
 * Shows banner items either as one cropped image or, when there are two or more, as an
 * auto-scrolling pager with one dot per item. Construction inflates the layout and looks up the
 * children, and initView must then be called with the data. A tap logs an analytics event and
 * opens the tapped item through JumpUtil, with a jump code chosen by x. Rolling starts and stops
 * as the view's visibility changes.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环viewpager
 */

public class LoopViewPager extends FrameLayout {

	private static final String TAG = "LoopViewPager";

	private FrameLayout container;
	private LinearLayout indicatorContainer;
	
	private List<BannerItem> dataList;// 轮播图数据

	private Context mContext;
	private View[] indicatorList;// 小圆点
	private ArrayList<View> dots;
	private ImageView onlyImage;
	private int imgWidth;
	private String strTitle;
	private int type;
	private AutoScrollViewPager viewPager;
	private final int LOOP_TIME = 5000;
	
	public LoopViewPager(Context context, int type) {
		super(context);
		init(type);
	}

	public LoopViewPager(Context context, int type, AttributeSet attrs) {
		super(context, attrs);
		init(type);
	}

	public LoopViewPager(Context context, int type, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(type);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When built from XML, the type defaults to 2.
		init(2);
	}

	private void init(int type) {
		// Click handlers later cast this context to Activity, so the view has to be created with
		// an Activity context.
		mContext = getContext();
		this.type = type;
		LayoutInflater.from(mContext).inflate(R.layout.loop_viewpager, this);
		findViewById();
	}

	private void findViewById() {
		container = (FrameLayout) findViewById(R.id.container);
		indicatorContainer = (LinearLayout) findViewById(R.id.indicatorContainer);
		onlyImage = (ImageView) this.findViewById(R.id.onlyImage);
		viewPager = (AutoScrollViewPager) this.findViewById(R.id.viewpager);
		// The crop width is read once, here, from the configured screen width.
		imgWidth = Config.screen_width;
	}

	public void initView(final List<BannerItem> dataList,final int x) {
		// A null or empty list hides the view and keeps the previously stored dataList.
		if (dataList == null || dataList.size() == 0) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		this.dataList = dataList;
		// Since empty lists returned above, this branch handles exactly one item.
		if (dataList.size() <= 1) {
			indicatorContainer.setVisibility(GONE);
			viewPager.setVisibility(GONE);
			onlyImage.setVisibility(VISIBLE);
			DisplayImageOptions options;
			if (type == 1) {
				options = ImageOpiton.getFailLoadBG_Reset();
			} else {
				options = ImageOpiton.getFailLoadBG_Reset();
			}
			// The image loads asynchronously and is set in the completion callback rather than
			// bound directly to the view.
			ImageLoader.getInstance().loadImage(dataList.get(0).getImg_url(), options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.e(TAG, "onLoadingStarted:" + imageUri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Log.e(TAG, "onLoadingFailed:" + imageUri + "failReason:" + failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.e(TAG, "onLoadingComplete:" + imageUri);
					if (loadedImage != null) {
						// The image is cropped to the full width and a third of it in height; for
						// example, a width of 1080 gives 1080 by 360.
						Bitmap afterCut = BitmapCut.ImageCrop(loadedImage, imgWidth, imgWidth / 3, false);
						onlyImage.setImageBitmap(afterCut);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.e(TAG, "onLoadingCancelled:" + imageUri);
				}
			});
			onlyImage.setScaleType(ImageView.ScaleType.FIT_XY);
			onlyImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With x equal to 1, the event label is "banner1" and the jump code is 1; any
					// other x logs the theatre label and uses jump code 4.
					if (x==1) {
						MobclickAgent.onEvent((Activity)mContext, "home_page","banner1");
						JumpUtil.bannerJump((Activity)mContext, dataList.get(0), 1);
					}else {
						MobclickAgent.onEvent((Activity)mContext, "home_page","剧场banner");
						JumpUtil.bannerJump((Activity)mContext, dataList.get(0), 4);
					}
				}
			});
		} else {
			onlyImage.setVisibility(GONE);
			indicatorContainer.setVisibility(VISIBLE);
			viewPager.setVisibility(VISIBLE);

			// The dots are built before the pager is set up, so the pager gets these same dot
			// views in its dots list.
			initindicatoer(dataList);
			List<String> uriList = new ArrayList<String>();
			// The title array has one slot per item but stays filled with nulls.
			String[] titleList = new String[dataList.size()];
			for (int i = 0; i < dataList.size(); i++) {
				uriList.add(dataList.get(i).getImg_url());
			}
			 viewPager.initView(mContext,type, dots,
					R.drawable.space_icon_point_white,
					R.drawable.space_icon_point_gray, uriList,null, titleList,
					new AutoScrollViewPager.OnPagerClickCallback() {
						@Override
						public void onPagerClick(int position) {
							// The pager position starts at 0 while the event label starts at 1, so
							// position 2 logs "banner3".
							int mposition = position+1;
							
							if (x==1) {
								MobclickAgent.onEvent((Activity)mContext, "home_page","banner"+mposition);								
								JumpUtil.bannerJump((Activity)mContext, dataList.get(position), 1);
							}else {
								MobclickAgent.onEvent((Activity)mContext, "home_page","剧场banner");
								JumpUtil.bannerJump((Activity)mContext, dataList.get(position), 4);
							}
						}
					});
			viewPager.startRoll();

		}
	}

	private void initindicatoer(List<?> urlList) {
		// indicatorList and dots hold the same views in the same order.
		indicatorList = new View[urlList.size()];
		dots = new ArrayList<View>();
		if (indicatorContainer != null)
			indicatorContainer.removeAllViews();
		// Each dot is 6 dp square with a 7 dp left margin, converted to pixels for this context.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dip2px(mContext, 6), DimenUtil.dip2px(
				mContext, 6));
		lp.leftMargin = DimenUtil.dip2px(mContext, 7);
		for (int i = 0; i < urlList.size(); i++) {
			View view = new View(mContext);
			// The first dot starts white to mark the first page; the rest start gray.
			if (i == 0)
				view.setBackgroundResource(R.drawable.space_icon_point_white);
			else
				view.setBackgroundResource(R.drawable.space_icon_point_gray);
			indicatorContainer.addView(view, lp);
			dots.add(view);
			indicatorList[i] = view;
		}
	}

	private void setHeight(int height) {
		// Only the container's height changes; its other layout params are kept.
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The callback also fires when an ancestor's visibility changes, so rolling follows
		// whether the banner can be seen. The null check covers calls made before the pager field
		// is set.
		if (viewPager != null) {
			if (visibility == View.VISIBLE)
				viewPager.startRoll();
			else
				viewPager.stopRoll();
		}
	}

}
