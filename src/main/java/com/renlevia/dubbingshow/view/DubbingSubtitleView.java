/*
 * Shows dubbing subtitles as one TextView below a horizontal ProgressBar. A subtitle list comes in
 * through init or initnew, and then processTime1 is fed the play time. It finds the first sentence
 * whose end time is not yet past, and refresh redraws the text from that sentence on, dropping
 * earlier ones. updateWaiting shows the bar only before the first sentence starts, and the role
 * names given to setRolesPaint pick the highlight color.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SRTSubtitleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音页字幕: 当前句高亮, 后面的句子灰色; 支持按角色着色、回撤到句首、第一句前的等待进度
 */
public class DubbingSubtitleView extends LinearLayout {
	/**
	 * Non-current sentences take this gray as the TextView's own text color; only the current
	 * sentence gets a color span.
	 */
	private int notCurrrentPaintColor = 0xff7c7c7c;
	private int CurrrentPaintColor = 0xffffffff;
	private int role1Color = 0xffff4800;
	private int role2Color = 0xff2fb6ff;

	private ProgressBar waitingProgress;
	private TextView textView;
	private List<SRTEntity> srtEntityList;
	private String role1, role2;
	/**
	 * -1 means not yet located. processTime1 only yields 0 to size, so -1 forces the next call to
	 * redraw.
	 */
	private int index = -1;// 列表下标
	/**
	 * Last time given to processTime1. It is kept even when there is no list, so a later init
	 * places the text at that time.
	 */
	private int time;
	private boolean needWaitingProgress;

	public DubbingSubtitleView(Context context) {
		this(context, null);
	}

	public DubbingSubtitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// textView is still null here, so the setOrientation override leaves the layout params
		// alone.
		setOrientation(VERTICAL);
		waitingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		waitingProgress.setVisibility(GONE);
		addView(waitingProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(notCurrrentPaintColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
		if (textView != null) {// 水平时等待进度在左, 字幕占其余的宽
			// Horizontal splits the width 1:3 between bar and text, e.g. 400 px gives 100 and 300.
			waitingProgress.setLayoutParams(new LayoutParams(orientation == HORIZONTAL ? 0 : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, orientation == HORIZONTAL ? 1 : 0));
			textView.setLayoutParams(new LayoutParams(orientation == HORIZONTAL ? 0 : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, orientation == HORIZONTAL ? 3 : 0));
		}
	}

	public void init(List<SRTEntity> srtEntityList) {
		this.srtEntityList = srtEntityList;
		index = -1;
		processTime1(time);
	}

	public void init(List<SRTEntity> srtEntityList, DisplayMetrics metric) {
		// 12 sp in pixels for the given metrics; with scaledDensity 2 this is 24 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, metric));
		init(srtEntityList);
	}

	/**
	 * 非合作素材的字幕
	 */
	public void initnew(List<SRTSubtitleEntity> srtSubtitleEntityList) {
		List<SRTEntity> list = new ArrayList<SRTEntity>();
		if (srtSubtitleEntityList != null) {
			for (SRTSubtitleEntity subtitle : srtSubtitleEntityList) {
				SRTEntity entity = new SRTEntity();
				entity.setRole(subtitle.getRole());
				entity.setContent(subtitle.getContent());
				entity.setStarttime(subtitle.getStarttime());
				entity.setEndtime(subtitle.getEndtime());
				list.add(entity);
			}
		}
		// A null input becomes an empty list, so checkHasEntity returns false and no text shows.
		init(list);
	}

	public boolean checkHasEntity() {
		return srtEntityList != null && !srtEntityList.isEmpty();
	}

	public void setRolesPaint(String role1, String role2) {
		this.role1 = role1;
		this.role2 = role2;
		refresh();
	}

	public void clearRolesPaint() {
		role1 = null;
		role2 = null;
		refresh();
	}

	public void setEditted(boolean editted) {
		setClickable(editted);
	}

	public void setDisabled(boolean disabled) {
		setEnabled(!disabled);
		setAlpha(disabled ? 0.5f : 1f);
	}

	public void setNeedWaitingProgress(boolean needWaitingProgress) {
		this.needWaitingProgress = needWaitingProgress;
		refresh();
	}

	/**
	 * 回撤: 回到time之前开始的最后一句的句首, 没有则回到0
	 */
	public int retracementTime(int time) {
		// Strict less-than: with starts 0, 2000 and 5000, time 4000 gives 2000 and time 2000 gives
		// 0. The last match in list order wins, so this is the latest start only if the list is
		// sorted by start time.
		int result = 0;
		if (srtEntityList != null) {
			for (SRTEntity entity : srtEntityList) {
				if (entity.getStarttime() < time) {
					result = entity.getStarttime();
				}
			}
		}
		return result;
	}

	/**
	 * 当前时间之前已经开始的句数, 即还能回撤的次数
	 */
	public int getCanRetracementCount() {
		// Uses the stored time, not a parameter: with starts 0, 2000 and 5000 and time 4000 the
		// count is 2.
		int count = 0;
		if (srtEntityList != null) {
			for (SRTEntity entity : srtEntityList) {
				if (entity.getStarttime() < time) {
					count++;
				}
			}
		}
		return count;
	}

	public void processTime(int time) {
		processTime1(time);
	}

	/**
	 * 定位到time所在的句子(或下一句), 句子变了才重绘
	 */
	public synchronized void processTime1(int time) {
		this.time = time;
		if (srtEntityList == null) {
			return;
		}
		// Stays at size when time is past every end time; refresh then draws nothing.
		int newIndex = srtEntityList.size();
		for (int i = 0; i < srtEntityList.size(); i++) {
			// With ends 1500, 3000 and 6000, time 3000 gives index 1, 3001 gives 2 and 7000 gives
			// 3.
			if (time <= srtEntityList.get(i).getEndtime()) {
				newIndex = i;
				break;
			}
		}
		if (newIndex != index) {
			index = newIndex;
			refresh();
		}
		// Runs on every call, even when the sentence is unchanged, so the waiting bar moves with
		// time.
		updateWaiting();
	}

	public void reset() {
		// Forces a redraw, since index 0 at time 0 could otherwise match the current index and
		// skip it.
		index = -1;
		processTime1(0);
	}

	private void updateWaiting() {
		if (needWaitingProgress && checkHasEntity() && time < srtEntityList.get(0).getStarttime()) {
			waitingProgress.setVisibility(VISIBLE);
			// E.g. a first start of 4000 and time 1000 fills a quarter of the bar; a first start
			// of 0 never shows the bar.
			waitingProgress.setMax(srtEntityList.get(0).getStarttime());
			waitingProgress.setProgress(time);
		} else {
			waitingProgress.setVisibility(GONE);
		}
	}

	private void refresh() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (srtEntityList != null) {
			// The current sentence is always first in the text; with index -1, all sentences show
			// and none is highlighted.
			for (int i = Math.max(index, 0); i < srtEntityList.size(); i++) {
				SRTEntity entity = srtEntityList.get(i);
				int start = builder.length();
				if (builder.length() > 0) {
					builder.append("\n");
				}
				if (!TextUtils.isEmpty(entity.getRole())) {
					builder.append(entity.getRole()).append("：");
				}
				builder.append(entity.getContent());
				if (i == index) {
					// The current sentence gets its role color and 1.3 times the text size.
					builder.setSpan(new ForegroundColorSpan(getRoleColor(entity.getRole())), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new RelativeSizeSpan(1.3f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(builder);
		updateWaiting();
	}

	private int getRoleColor(String role) {
		// If both roles have the same name, role1's color wins; a null or unknown role gets white.
		if (role != null && role.equals(role1)) {
			return role1Color;
		} else if (role != null && role.equals(role2)) {
			return role2Color;
		}
		return CurrrentPaintColor;
	}
}
