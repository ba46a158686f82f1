/*
 * Shows a paged image banner whose items are assumed to all share the type of the first one,
 * either CirclesBanner or HomeHotDetail.Banner. The constructor reads XML attributes and then
 * builds a full-size ViewPager with an optional row of indicator dots drawn over it.
 * setViewPagerViews copies the items, sets the height, rebuilds the dots, adapter and page
 * listener, and restarts auto-play. With two or more items the adapter reports Integer.MAX_VALUE
 * pages, and each position is mapped to an item by position modulo size. A Handler task moves one
 * page forward per interval, and it is paused by touch, invisibility and detach.
 */
package com.renlevia.dubbingshow.view.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.HomeHotDetail;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.RoundBGRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.CirclesBanner;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SiJiBangBanner<T> extends RelativeLayout {
	public static final String TAG = SiJiBangBanner.class.getSimpleName();

	private static final int RWC = LayoutParams.WRAP_CONTENT;// LayoutParams.WRAP_CONTENT
	private static final int LWC = LayoutParams.WRAP_CONTENT;// LayoutParams.WRAP_CONTENT
	private static final int RMP = LayoutParams.MATCH_PARENT;// LayoutParams.MATCH_PARENT

	// 容器View
	private ViewPager mViewPager = null;
	private PagerAdapter mPagerAdapter = null;
	private LinearLayout mPointContainer = null;
	/**
	 * One dot per banner. It stays null until initPoints runs and stays empty when there are fewer
	 * than two banners.
	 */
	private List<ImageView> mPoints = null;
	// 各种属性
	private boolean mPointVisibility = false;
	private boolean mAutoPlayAble = false;
	/**
	 * Lets start and stop act only on a change of state, so the task is never posted twice, which
	 * would advance pages twice per interval.
	 */
	private boolean mIsAutoPlaying = false;

	/**
	 * Milliseconds, as postDelayed expects, so 3000 gives one page every 3 seconds.
	 */
	private int mAutoPlayInterval = 3000;
	/**
	 * initView uses the vertical bits to pick top or bottom placement and the horizontal bits to
	 * align the dots inside their container.
	 */
	private int mPointGravity = Gravity.BOTTOM | Gravity.CENTER;
	private int mPointSpacing = 15;
	private int mPointEdgeSpacing = 15;
	private int mPointContainerWidth = RMP;// 点容器的默认宽度
	private int mPointContainerHeight = RWC;// 点容器的默认高度
	private int mCurrentPoint = 0;// 当前高亮的点（索引值）

	private Drawable mPointUnfocusedDrawable;
	private Drawable mPointFocusedDrawable;
	private Drawable mPointContainerBackgroundDrawable;

	private List<T> mBanners = new ArrayList<T>();

	private DisplayImageOptions defaultImageOptions;

	private Handler mPagerHandler;
	/**
	 * Advances one page and then re-posts itself, so a single post keeps it running until
	 * removeCallbacks. With the looping count, the next position never runs past the end.
	 */
	private Runnable mAutoPlayTask = new Runnable() {

		@Override
		public void run() {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
		}
	};

	/**
	 * Attributes must be read before initView, because initView depends on mPointVisibility and
	 * the dot drawables. The image options cache in memory and on disk, show a stub drawable while
	 * loading, and round corners by 6 dp converted to pixels.
	 */
	public SiJiBangBanner(final Context context, final AttributeSet attr,
			final int defStyle) {
		super(context, attr, defStyle);
		this.initAttrs(context, attr);
		this.initView(context);
		defaultImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).
		cacheOnDisc(true).resetViewBeforeLoading(true)
		.showStubImage(R.drawable.bg_live_item_new).showImageForEmptyUri(R.drawable.bg_live_item_new)
		.displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(getContext(), 6))).build();
	}

	public SiJiBangBanner(final Context context, final AttributeSet attr) {
		this(context, attr, 0);
	}

	/**
	 * Iterates only the attributes actually set in XML, so unset ones keep the field defaults. The
	 * indices are positions in the SiJiBangBanner styleable array.
	 */
	private void initAttrs(final Context context, final AttributeSet attr) {
		final TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.SiJiBangBanner);
		final int indexCount = a.getIndexCount();
		for (int i = 0; i < indexCount; ++i) {
			final int index = a.getIndex(i);
			if (index == 3) {
				this.mPointFocusedDrawable = a.getDrawable(index);
			} else if (index == 4) {
				this.mPointUnfocusedDrawable = a.getDrawable(index);
			} else if (index == 2) {
				this.mPointContainerBackgroundDrawable = a.getDrawable(index);
			} else if (index == 5) {
				this.mPointSpacing = a.getDimensionPixelSize(index,
						this.mPointSpacing);
			} else if (index == 6) {
				this.mPointEdgeSpacing = a.getDimensionPixelSize(index,
						this.mPointEdgeSpacing);
			} else if (index == 10) {
				this.mPointGravity = a.getInt(index, this.mPointGravity);
			} else if (index == 0) {
				// getDimensionPixelSize throws UnsupportedOperationException when the value is not
				// a dimension, so a non-dimension integer is read with getInt instead.
				try {
					this.mPointContainerWidth = a.getDimensionPixelSize(index,
							this.mPointContainerWidth);
				} catch (final UnsupportedOperationException e) {
					this.mPointContainerWidth = a.getInt(index,
							this.mPointContainerWidth);
				}
			} else if (index == 1) {
				try {
					this.mPointContainerHeight = a.getDimensionPixelSize(index,
							this.mPointContainerHeight);
				} catch (final UnsupportedOperationException e) {
					this.mPointContainerHeight = a.getInt(index,
							this.mPointContainerHeight);
				}
			} else if (index == 7) {
				this.mPointVisibility = a.getBoolean(index,
						this.mPointVisibility);
			} else if (index == 8) {
				this.mAutoPlayAble = a.getBoolean(index, this.mAutoPlayAble);
			} else if (index == 9) {
				this.mAutoPlayInterval = a.getInteger(index,
						this.mAutoPlayInterval);
			}
		}
		// Returns the TypedArray for reuse; it must not be read after this.
		a.recycle();
	}

	private void initView(final Context context) {
		PtrLocalDisplay.init(context);
		// 初始化ViewPager
		this.mViewPager = new ViewPager(context);
		// The ViewPager is added first and the dot container after it, so the dots draw over the
		// pages.
		this.addView(this.mViewPager, new LayoutParams(RMP, RMP));

		// Visible dots need both drawables, otherwise construction fails with a RuntimeException.
		if (this.mPointVisibility) {
			if (null == this.mPointFocusedDrawable) {
				throw new RuntimeException(
						"pointFocusedImg is not allowed to be NULL");
			}
			if (null == this.mPointUnfocusedDrawable) {
				throw new RuntimeException(
						"pointUnfocusedImg is not allowed to be NULL");
			}
			this.mPointContainer = new LinearLayout(context);
			this.mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
			this.mPointContainer.setPadding(this.mPointEdgeSpacing, 0,
					this.mPointEdgeSpacing, 0);
			if (null != this.mPointContainerBackgroundDrawable) {
				this.mPointContainer
						.setBackgroundDrawable(this.mPointContainerBackgroundDrawable);
			}
			// 设置显示在viewpager的哪个位置
			final LayoutParams pointContainerLp = new LayoutParams(
					this.mPointContainerWidth, this.mPointContainerHeight);// 添加重力
			// With the default BOTTOM|CENTER, the vertical bits equal BOTTOM, so the container
			// aligns to the parent bottom. The horizontal bits are CENTER_HORIZONTAL, which
			// matches neither LEFT nor RIGHT, so the dots get Gravity.CENTER.
			if ((this.mPointGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
				pointContainerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				pointContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			final int horizontalGravity = this.mPointGravity
					& Gravity.HORIZONTAL_GRAVITY_MASK;
			if (horizontalGravity == Gravity.LEFT) {
				this.mPointContainer.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
			} else if (horizontalGravity == Gravity.RIGHT) {
				this.mPointContainer.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
			} else {
				this.mPointContainer.setGravity(Gravity.CENTER);
			}

			this.addView(this.mPointContainer, pointContainerLp);
		}
	}
	
	/**
	 * Needs layout params already assigned, as when the view has been inflated into a parent.
	 */
	private void setViewHeight(int h) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = h;
		setLayoutParams(lp);
	}

	public void setViewPagerViews(final List<T> banners) {
		try {
		// Height is a third of the screen width less 16 dp. For example, on a 1080 px screen where
		// 16 dp is 48 px, the height is 1032 / 3 = 344 px.
		int mWidth = PtrLocalDisplay.SCREEN_WIDTH_PIXELS - DensityUtils.dp2px(getContext(), 16);
		int mHeight = mWidth / 3;
		setViewHeight(mHeight);
		this.stopAutoPlay();

		// Fresh flags mark positions 0 and 1 as first-shown again for the new adapter.
		this.mFlags = getFlags();
		recycledViews.clear();
		// A null or empty list keeps the previous items, so the banner is rebuilt with the old
		// data.
		if (null != banners && banners.size() > 0) {
			this.mBanners.clear();
			mBanners.addAll(banners);
		}
		// Overrides any XML setting: auto-play is on exactly when there are two or more items.
		if (this.mBanners.size() < 2) {
			this.mAutoPlayAble = false;
		} else {
			this.mAutoPlayAble = true;
		}
		if (this.mPointVisibility) {
			initPoints();
		}
		this.mPagerAdapter = new MyAdapter();
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mPagerAdapter.notifyDataSetChanged();
		this.mViewPager.setOnPageChangeListener(new MyListener());
		// processAutoPlay has to run first because it creates the Handler; without one,
		// startAutoPlay sets its flag but posts nothing.
		this.processAutoPlay();
		this.startAutoPlay();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the old dots and the pager's child views and resets the highlight to 0. All dots
	 * share one LayoutParams with half the spacing on each side, so a spacing of 15 gives margins
	 * of 7 and a gap of 14 between dots.
	 */
	private void initPoints() {
		this.mPointContainer.removeAllViews();
		mViewPager.removeAllViews();
		if (this.mPoints != null) {
			mPoints.clear();
		} else {
			mPoints = new ArrayList<ImageView>();
		}
		this.mCurrentPoint = 0;
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LWC,
				RWC);
		final int margin = this.mPointSpacing / 2;
		lp.setMargins(margin, 0, margin, 0);
		if (1 < mBanners.size()) {
			for (int i = 0; i < mBanners.size(); ++i) {
				final ImageView imageView = new ImageView(this.getContext());
				imageView.setLayoutParams(lp);
				imageView.setImageDrawable(this.mPointUnfocusedDrawable);
				this.mPoints.add(imageView);
				this.mPointContainer.addView(imageView);
			}
		}
	}

	// 处理自动播放
	private void processAutoPlay() {
		// The Handler is created once and then reused on later calls.
		if (this.mAutoPlayAble) {
			if (null == this.mPagerHandler) {
				this.mPagerHandler = new Handler();
			}
			this.mViewPager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Down pauses auto-play, and up or cancel resumes it. Returning false leaves
					// the touch to the ViewPager so swiping still works.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						SiJiBangBanner.this.stopAutoPlay();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						SiJiBangBanner.this.startAutoPlay();
						break;
					default:
						break;
					}
					return false;
				}
			});
			
			this.mViewPager.setCurrentItem(0);

			this.switchToPoint(0);
		} else {
			this.switchToPoint(0);
		}
	}

	@Override
	protected void onVisibilityChanged(final View changedView,
			final int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only VISIBLE and INVISIBLE are handled; GONE leaves the auto-play state unchanged.
		if (visibility == View.VISIBLE) {
			this.startAutoPlay();
		} else if (visibility == View.INVISIBLE) {
			this.stopAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the task stops it from running after detach. Clearing the flag lets a later
		// startAutoPlay post it again.
		if (null != this.mPagerHandler) {
			this.mPagerHandler.removeCallbacks(this.mAutoPlayTask);
		}
		this.mIsAutoPlaying = false;
	}

	private void startAutoPlay() {
		if (this.mAutoPlayAble && !this.mIsAutoPlaying) {
			this.mIsAutoPlaying = true;
			if (null != this.mPagerHandler) {
				this.mPagerHandler.postDelayed(this.mAutoPlayTask,
						this.mAutoPlayInterval);
			}
		}
	}

	private void stopAutoPlay() {
		if (this.mAutoPlayAble && this.mIsAutoPlaying) {
			this.mIsAutoPlaying = false;
			if (null != this.mPagerHandler) {
				this.mPagerHandler.removeCallbacks(this.mAutoPlayTask);
			}
		}
	}

	/**
	 * Returns early when dots were never built. Otherwise both mCurrentPoint and the new index
	 * must be valid positions in mPoints.
	 */
	private void switchToPoint(final int newCurrentPoint) {
		Log.e(TAG, "switchToPoint: newCurrentPoint:" + newCurrentPoint);
		if (null == this.mPoints) {
			return;
		}
		this.mPoints.get(this.mCurrentPoint)
				.setImageDrawable(this.mPointUnfocusedDrawable);
		this.mPoints.get(newCurrentPoint).setImageDrawable(
				this.mPointFocusedDrawable);
		this.mCurrentPoint = newCurrentPoint;
	}

	private final class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(final int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			}
		}

		@Override
		public void onPageScrolled(final int position,
				final float positionOffset, final int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int position) {
			if (SiJiBangBanner.this.mPointVisibility) {
				if (SiJiBangBanner.this.mAutoPlayAble) {
					// Looping positions are unbounded, so they are reduced to an item index. For
					// example, 5 banners at position 7 give dot 2.
					SiJiBangBanner.this.switchToPoint(position
							% mBanners.size());
				} else {
					SiJiBangBanner.this.switchToPoint(position);
				}
			}
		}
	}

	private final class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {// 返回最大值以实现循环
			if (mBanners != null && SiJiBangBanner.this.mAutoPlayAble
					&& (mBanners.size() > 1)) {
				// A huge count lets the pager keep moving forward through the items, which repeat.
				return Integer.MAX_VALUE;
			} else {
				return mBanners.size();
			}
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page object is the inflated view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(final View container, final int position,
				final Object object) {

			Log.d("Object_s", "destroyItem");
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(final View container,
				final int position) {
			// A new layout is inflated for every page. Pages at positions 0 and 1 whose flags are
			// still set are tagged -2 and all others -1; getItemPosition and the load listener
			// read this tag.
			final View view = LayoutInflater.from(getContext()).inflate(
					R.layout.banner_view, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.img);
			RoundBGRelativeLayout rl = (RoundBGRelativeLayout) view.findViewById(R.id.rl);
			if ((position == 0 && getIsFristByPosition(0))
					|| (position == 1 && getIsFristByPosition(1))) {
				view.setTag(-2);
			}else {
				view.setTag(-1);
			}
			imageView.setVisibility(VISIBLE);
			final OnClickListener l = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// One-based item number for the analytics label. For example, position 7
						// with 5 items gives "banner3". The Activity casts need an Activity
						// context, and any failure is caught and printed.
						int i = position % mBanners.size() + 1;
						MobclickAgent.onEvent((Activity)getContext(), "circle", "banner" +i);
						if (mBanners != null && mBanners.size() > 0) {
							if (mBanners.get(0) instanceof CirclesBanner) {
								JumpUtil.circlesBannerJump((Activity) getContext(), new BannerItem((CirclesBanner) mBanners.get(position % mBanners.size())));
							}else if (mBanners.get(0) instanceof HomeHotDetail.Banner) {
								JumpUtil.hotBannerJump((Activity) getContext(), (HomeHotDetail.Banner)mBanners.get(position%mBanners.size()));
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			imageView.setOnClickListener(l);
			
			// Stays empty when the first item is neither supported type.
			String img = "";
			try {
				if (mBanners != null && mBanners.size() > 0) {
					if (mBanners.get(0) instanceof CirclesBanner) {
						img = ((CirclesBanner)mBanners.get(position%mBanners.size())).getImage();
					}else if (mBanners.get(0) instanceof HomeHotDetail.Banner) {
						img = ((HomeHotDetail.Banner)mBanners.get(position%mBanners.size())).getImg_url();
					}
					
				}
				ImageLoader.getInstance().displayImage(img,imageView,
						defaultImageOptions,new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri,
							View loadedView, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, loadedView, loadedImage);
						// 首次加载完成的页面需要刷新
						if (null != loadedView && (Integer) (view.getTag()) == -2 && mPagerAdapter != null) {
							mPagerAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// For a -2 page, the flag for position 0 is cleared first, otherwise the flag for
			// position 1, and POSITION_NONE makes the pager destroy and rebuild that page. In one
			// refresh, page 0 clears flag 0 and page 1 then clears flag 1; both rebuild with tag
			// -1, so each position refreshes at most once per setViewPagerViews.
			View view = (View) object;
			int i = (Integer) (view.getTag());
			if (i == -2) {
				if (getIsFristByPosition(0)) {
					setFlagStateByPosition(0, false);
					return POSITION_NONE;
				} else if (getIsFristByPosition(1)) {
					setFlagStateByPosition(1, false);
					return POSITION_NONE;
				}
			}
			return POSITION_UNCHANGED;
		}
	}

	private List<Flag> mFlags;
	/**
	 * last is true while the page at position still awaits its one refresh after the first image
	 * load.
	 */
	static class Flag {
		public int position;
		public boolean last;
		public Flag(int position, boolean last) {
			super();
			this.position = position;
			this.last = last;
		}
	}

	/**
	 * Replaces mFlags with a new list holding positions 0 and 1, both pending.
	 */
	private List<Flag> getFlags() {
			mFlags = new ArrayList<Flag>();
			Flag f0 = new Flag(0, true);
			mFlags.add(f0);
			Flag f1 = new Flag(1, true);
			mFlags.add(f1);
		return mFlags;
	}
	
	/**
	 * Positions that are not listed count as not pending.
	 */
	private boolean getIsFristByPosition(int position) {
		for (Flag f : mFlags) {
			if (f.position == position) {
				return f.last;
			}
		}
		return false;
	}
	
	private void setFlagStateByPosition(int position, boolean last) {
		for (Flag f : mFlags) {
			if (f.position == position) {
				f.last = last;
			}
		}
	}

	private LinkedList<View> recycledViews = new LinkedList<View>();
}
