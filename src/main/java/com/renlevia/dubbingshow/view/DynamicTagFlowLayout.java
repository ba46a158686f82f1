/*
 * Lays out tag chip views left to right and wraps to a new row when the next chip would pass the
 * available width. The setters fill it from one of three tag model lists, and each one clears
 * every child and inflates one chip per item, so the last setter called decides the content.
 * onMeasure and onLayout walk the same children in the same order with the same wrap test. Chip
 * clicks go to one of two listener fields, which are read only when a click happens, so they may
 * be set before or after the tags.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchNewItem;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;

import java.util.ArrayList;
import java.util.List;

public class DynamicTagFlowLayout extends ViewGroup {
	/**
	 * Copies of the last list passed to each setter; mSearchTags is shared by setSocietyTag and
	 * the two-argument setTags, so either one replaces what the other stored.
	 */
	private List<DubbingFindItem.ChannelRecommendTagListBean> mTags = new ArrayList<DubbingFindItem.ChannelRecommendTagListBean>();
	private List<CirclesSearchNewItem.CircleHotListBean> mCircleTags = new ArrayList<CirclesSearchNewItem.CircleHotListBean>();
	private List<TagSearchItem> mSearchTags = new ArrayList<TagSearchItem>();

	public DynamicTagFlowLayout(Context context) {
		super(context);
	}

	public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 测量流式布局的宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获得总父容器的有效宽度
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 获得父容器的模式
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		// 获得总父容器的有效高度
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		// 获得父容器的模式
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		// Widths add up along a row until a child no longer fits, then the finished row is folded
		// into parentWidth and parentHeight. With sizeWidth 250 and widths 100, 120, 90: the first
		// two share a row (lineWidth 220), the third gives 310 > 250, so parentWidth becomes 220
		// and lineWidth restarts at 90.
		int lineWidth = 0; // 当前行的宽度
		int lineHeight = 0; // 当前行的高度
		int parentWidth = 0; // 最宽的一行的宽度
		int parentHeight = 0; // 当前高度

		int tagCount = getChildCount(); // 标签的数量
		// 遍历子标签 判断当前标签的位置并测量
		for (int i = 0; i < tagCount; i++) {
			View childView = getChildAt(i);
			// onLayout skips GONE children too, so both passes see the same rows.
			if (childView.getVisibility() == View.GONE) { // 如果可视状态为GONE 不给予考虑
				continue;
			}
			// 开始测量当前的子标签
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			// 获得子标签的有效宽度 和 高度
			int childViewWidthSpace = childView.getMeasuredWidth();
			int childViewHeightSpace = childView.getMeasuredHeight();
			// 如果当前行 +标签的宽度 > 总的有效宽度 需要换行处理
			if (lineWidth + childViewWidthSpace > sizeWidth) {
				// 换行的同时 与最宽的一行进行对比
				parentWidth = Math.max(parentWidth, lineWidth);
				// 将当前标签的宽度赋予新的一行
				lineWidth = childViewWidthSpace;
				// 将父容器的高度进行延长
				parentHeight += lineHeight;
				// 开启新行的高度
				lineHeight = childViewHeightSpace;
			} else { // 如果当前的子标签仍然在当前行中
				// The first child that stays on a row while parentHeight is still 0 seeds the
				// height with a fixed 37dp. Each later wrap adds the height of the row just
				// finished, and the last row's own height is not added. A first child wider than
				// sizeWidth takes the wrap branch and adds 0, so the seed comes from the next
				// child that fits.
				if (parentHeight == 0) {
					// 初始时，确定当前容器的平均高_!
					parentHeight = DensityUtils.dp2px(getContext(), 37);
				}
				// 累加当前行的宽度
				lineWidth += childViewWidthSpace;
				// 保证行的高度是本行中最高的
				lineHeight = lineHeight < childViewHeightSpace ? childViewHeightSpace : lineHeight;
			}
		}

		// 如果宽度模式为EXACTLY 则以父容器宽度为本身宽度 否则则以最宽的一行作为标准
		parentWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : Math.max(parentWidth, lineWidth);
		// 如果高度模式为EXACTLY 则以父容器高度为本身高度 否则使用累计的高度
		parentHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : parentHeight;
		// 最终设置标签的宽度和高度
		setMeasuredDimension(parentWidth, parentHeight);
	}

	/**
	 * Places children by their measured sizes only, with the same wrap test as onMeasure but
	 * against getWidth(); margins are not read. With width 250, widths 100, 120, 90 and heights
	 * 40, 50, 40, the third child wraps, 50 is stored, and it lands at left 0, top 50.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 当前布局的行数
		int row = 1;
		// One entry per finished row, appended on each wrap; the first row-1 entries sum to the
		// current row's top.
		List<Integer> lineHeightList = new ArrayList<Integer>();
		// 当前行的布局高度
		int lineHeight = 0;
		// 当前行的宽度
		int lineWidth = 0;
		// 容器中标签的数量
		int tagCount = getChildCount();

		// 遍历子标签 判断当前标签的位置并测量
		for (int i = 0; i < tagCount; i++) {
			int cl = 0;
			int ct = 0;
			int cr = 0;
			int cb = 0;
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) {
				continue;
			}
			// 获得子标签的有效宽度 和 高度
			int childViewWidthSpace = childView.getMeasuredWidth();
			int childViewHeightSpace = childView.getMeasuredHeight();
			Log.d("getWidth()", "getWidth()---->" + childViewWidthSpace);
			// 如果当前行 +标签的宽度 > 总的有效宽度 需要换行处理
			if (lineWidth + childViewWidthSpace > getWidth()) {
				// The row being left is stored before row is bumped, so the sum below includes it
				// in the new row's top.
				lineHeightList.add(lineHeight);

				row = row + 1;
				// 将left position位置初始化 即新行开始
				cl = 0;
				lineWidth = childViewWidthSpace;
				lineHeight = childViewHeightSpace;
				// top position为之前各行高度之和
				if (row > 1) {
					for (int k = 0; k < row - 1; k++) {
						ct += lineHeightList.get(k);
					}
					ct += 0;
				} else {
					ct = 0;
				}
			} else { // 如果仍然在当前行中
				// 左边位置为本行已经占用的宽度
				cl = lineWidth;
				// A child that stays on its row gets the same summed top; cl is where the previous
				// child on the row ended.
				if (row > 1) {
					for (int k = 0; k < row - 1; k++) {
						ct += lineHeightList.get(k);
					}
					ct += 0;
				} else {
					ct = 0;
				}
				// 累加本行已经占用的宽度
				lineWidth += childViewWidthSpace;
				lineHeight = lineHeight < childViewHeightSpace ? childViewHeightSpace : lineHeight;
			}
			// Bottom uses the child's own height, so chips in a row are top-aligned and shorter
			// ones keep their size.
			cr = cl + childView.getMeasuredWidth();
			cb = ct + childView.getMeasuredHeight();

			// 定位子view的位置
			childView.layout(cl, ct, cr, cb);
		}
	}

	// 使用MarginLayoutParams作为子view的布局参数
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * Receives clicks from chips built by both setTags methods and setSocietyTag; chips from
	 * setCircleTag go to onLisener.
	 */
	private OnTagItemClickListener listener;
	private OnCircleTagItemClickListener onLisener;

	/**
	 * 设置流式标签
	 * @param tags   标签的集合
	 */
	public void setTags(List<DubbingFindItem.ChannelRecommendTagListBean> tags) {
		// A null list leaves the current chips in place; an empty list clears them all.
		if (tags != null) {
			mTags.clear();
			mTags.addAll(tags);
			// 首先移除之前已有的View
			this.removeAllViews();
			for (int i = 0; i < mTags.size(); i++) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_source_list_filter, null);
				RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
				TextView tv = (TextView) view.findViewById(R.id.tv);
				TextView img_tv = (TextView) view.findViewById(R.id.img_tv);
				img_tv.setVisibility(View.GONE);
				final DubbingFindItem.ChannelRecommendTagListBean item = mTags.get(i);
				tv.setText(item.getName());
				// getWay() values 3 and 2 each get their own color and background; any other value
				// gets the plain style.
				if (item.getWay() == 3) {
					tv.setTextColor(Color.parseColor("#8dc2ff"));
					tv.setBackgroundResource(R.drawable.bg_shape_act_more);
				} else if (item.getWay() == 2) {
					tv.setTextColor(Color.parseColor("#ffb8b8"));
					tv.setBackgroundResource(R.drawable.bg_shape_act);
					// The text is measured with no size limit and the RelativeLayout is widened to
					// that width plus 20dp before img_tv is shown; e.g. text measuring 80px plus
					// 20dp at density 2 gives 120px.
					int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					tv.measure(spec, spec);
					int tv_width = tv.getMeasuredWidth();
					int marginLeft = DensityUtils.dp2px(getContext(), 20);
					tv_width = tv_width + marginLeft;
					relative.getLayoutParams().width = tv_width;
					img_tv.setVisibility(View.VISIBLE);
				} else {
					tv.setTextColor(Color.parseColor("#595959"));
					tv.setBackgroundResource(R.drawable.bg_shape);
				}
				// item is final per iteration, so each chip reports its own tag.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.click(item);
						}
					}
				});
				this.addView(view);
			}
		}
	}

	/**
	 * @Description 设置配音秀搜索流式标签
	 */
	public void setSocietyTag(List<TagSearchItem> tags) {
		if (tags != null) {
			mSearchTags.clear();
			mSearchTags.addAll(tags);
			// 首先移除之前已有的View
			this.removeAllViews();
			for (int i = 0; i < mSearchTags.size(); i++) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_source_list_new_filter, null);
				TextView tv = (TextView) view.findViewById(R.id.tv);
				final TagSearchItem item = mSearchTags.get(i);
				tv.setText(item.getName());
				// getCode() must not be null here, since equals is called on it; code "-2" is
				// checked before img_url "-3", so an item matching both gets the first style.
				if (item.getCode().equals("-2")) {
					tv.setTextColor(Color.parseColor("#8dc2ff"));
					tv.setBackgroundResource(R.drawable.bg_shape_new_choice_new);
				} else if (!TextUtils.isEmpty(item.getImg_url()) && item.getImg_url().equals("-3")) {
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setBackgroundResource(R.drawable.bg_shape_new_choice);
				} else {
					tv.setTextColor(Color.parseColor("#656565"));
					tv.setBackgroundResource(R.drawable.bg_shape_new);
				}
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.clickTag(item);
						}
					}
				});
				this.addView(view);
			}
		}
	}

	/**
	 * @Description 动漫圈话题流式标签
	 */
	public void setCircleTag(List<CirclesSearchNewItem.CircleHotListBean> tags) {
		if (tags != null) {
			mCircleTags.clear();
			mCircleTags.addAll(tags);
			// 首先移除之前已有的View
			this.removeAllViews();
			for (int i = 0; i < mCircleTags.size(); i++) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_source_list_new_filter, null);
				TextView tv = (TextView) view.findViewById(R.id.tv);
				final CirclesSearchNewItem.CircleHotListBean item = mCircleTags.get(i);
				tv.setText(item.getTitle());
				tv.setTextColor(Color.parseColor("#656565"));
				tv.setBackgroundResource(R.drawable.bg_shape_new);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onLisener != null) {
							onLisener.click(item);
						}
					}
				});
				this.addView(view);
			}
		}
	}

	/**
	 * 设置流式标签
	 *
	 * @param tags 标签集合
	 * @param type 标签的显示方式
	 *             1：创建标签
	 *             2：可删除的标签
	 *             其他：可点击的标签
	 */
	public void setTags(List<TagSearchItem> tags, final int type) {
		// 首先移除之前已有的View
		this.removeAllViews();
		// Unlike the other setters, children are removed before the null check, so a null list
		// clears the layout.
		if (tags != null) {
			mSearchTags.clear();
			mSearchTags.addAll(tags);
			for (int i = 0; i < mSearchTags.size(); i++) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_source_list_filter, null);
				RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
				TextView tv = (TextView) view.findViewById(R.id.tv);
				ImageView close = (ImageView) view.findViewById(R.id.close);
				TextView img_tv = (TextView) view.findViewById(R.id.img_tv);
				img_tv.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				final TagSearchItem item = mSearchTags.get(i);
				tv.setText(item.getName());
				tv.setTextColor(Color.parseColor("#595959"));
				tv.setBackgroundResource(R.drawable.bg_shape);
				if (type == 1) {
					tv.setText("+创建标签 #" + item.getName() + "#");
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.creatTag(item);
							}
						}
					});
				} else if (type == 2) {
					tv.setTextColor(Color.parseColor("#8dc2ff"));
					tv.setBackgroundResource(R.drawable.bg_shape_act_more);
					// Widened as in the one-argument setTags but by 12dp, then the close icon is
					// shown.
					int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					tv.measure(spec, spec);
					int tv_width = tv.getMeasuredWidth();
					int marginLeft = DensityUtils.dp2px(getContext(), 12);
					tv_width = tv_width + marginLeft;
					relative.getLayoutParams().width = tv_width;
					close.setVisibility(View.VISIBLE);
					// In this mode only the close icon takes clicks; the text's listener is
					// cleared.
					tv.setOnClickListener(null);
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.clickTag(item);
							}
						}
					});
				} else {
					// Both special markers from setSocietyTag share one highlighted style here;
					// getCode() again must not be null.
					if (item.getCode().equals("-2") || (!TextUtils.isEmpty(item.getImg_url()) && item.getImg_url().equals("-3"))) {
						tv.setTextColor(Color.parseColor("#8dc2ff"));
						tv.setBackgroundResource(R.drawable.bg_shape_act_more);
					}
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.clickTag(item);
							}
						}
					});
				}
				this.addView(view);
			}
		}
	}
	public void setOnLisener(OnCircleTagItemClickListener onLisener) {
		this.onLisener = onLisener;
	}

	public interface OnCircleTagItemClickListener {
		void click(CirclesSearchNewItem.CircleHotListBean tag);
	}

	/** 标签点击的回调接口 */
	public interface OnTagItemClickListener {
		/**
		 * click gets items from the one-argument setTags; clickTag and creatTag get items from
		 * setSocietyTag and the two-argument setTags.
		 */
		void click(DubbingFindItem.ChannelRecommendTagListBean tag);

		void clickTag(TagSearchItem tag);

		void creatTag(TagSearchItem item);
	}

	public void setOnTagItemClickListener(OnTagItemClickListener l) {
		listener = l;
	}

}
