/*
 * Shows a video as a horizontally scrollable strip of thumbnails with a fixed indicator in the
 * middle, and lets the user pick subtitle time ranges against it. Scrolling is kept in mOffset, a
 * pixel offset from which getCurTime derives the millisecond time under the indicator; timeToPos
 * and timeToBorder convert times back to pixels. Thumbnails are decoded on a worker thread into a
 * synchronized list that onDraw reads. In edit mode one range, curItem, grows as the user drags,
 * and scrolling is held inside the gap between neighbouring ranges; commitEdit or cancelCommit
 * return to normal mode, where all stored ranges are drawn as overlays. initView can be called
 * before layout, in which case onSizeChanged finishes it once the width is known.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SrtItem;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SrtTimePickerBar extends View {

	private final int IMG_WIDTH = DimenUtil.dip2px(getContext(), 64);
	private final int IMG_HEIGHT = DimenUtil.dip2px(getContext(), 36);
	private final Bitmap indicator = BitmapFactory.decodeResource(
			getResources(), R.drawable.dubbing_sightcing);
	private final int indicatorHeight = indicator.getHeight();
	private final int indicatorHalfWidth = indicator.getWidth() / 2;

	private final int MODE_NORMAL = 0;
	private final int MODE_EDIT = 1;

	private int mode = MODE_NORMAL;

	private String videoPath;

	/**
	 * Set when initView arrives before the view has a size; onSizeChanged then repeats initView to
	 * load the thumbnails.
	 */
	private boolean needInitView = false;

	// 视频时长
	private int videoDuration;
	// 图片间隔时长
	private int perImgTime;
	// 图片数量
	private int imgCount;

	private List<Bitmap> bmpList;
	private Rect bgRect;

	// 屏幕信息
	private int width;
	private int height;

	private int startDrawY;

	/**
	 * Horizontal scroll in pixels: the strip starts at x = -mOffset, so an offset of -width/2 puts
	 * time 0 under the centre indicator.
	 */
	private int mOffset;
	/**
	 * Scroll limits applied by trap. Outside edit mode they run from time 0 to the strip's end
	 * under the indicator; in edit mode they are the neighbouring borders found by
	 * checkEditBorder.
	 */
	private long mMaxPos;
	private long mMinPos;

	/**
	 * Touch-down x and offset; each move is measured against these rather than added up per event.
	 */
	private float mTouchStart;
	private int mTouchInitialOffset;
	private boolean isFingerMoving = false;

	public class SrtTimeItem {
		public long start;
		public long end;

		public SrtTimeItem() {

		}

		public SrtTimeItem(long start, long end) {
			this.start = start;
			this.end = end;
		}

		public long getStart() {
			return start;
		}

		public long getEnd() {
			return end;
		}
	}

	/**
	 * Stored ranges in milliseconds. While one is being edited it is taken out of this list, so
	 * its own borders do not limit the scroll.
	 */
	private List<SrtTimeItem> timerList;

	private SrtTimeItem curItem;

	/**
	 * The stored range taken out by startEditItem and put back by cancelCommit; null when a new
	 * range is being edited.
	 */
	private SrtTimeItem editingItem;

	private Paint shadowPaint;
	private Paint usedTimePaint;

	private OnSrtTimeChangedListener onSrtTimeChangedListener;

	public SrtTimePickerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		timerList = new ArrayList<SrtTimePickerBar.SrtTimeItem>();
		curItem = new SrtTimeItem();

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(false);
		shadowPaint.setColor(Color.parseColor("#e0262c3b"));

		usedTimePaint = new Paint();
		usedTimePaint.setAntiAlias(false);
		usedTimePaint.setColor(Color.parseColor("#e0fdbd39"));
	}

	/**
	 * With no width yet, only the path and the ranges are stored. The ranges are read only on this
	 * branch, since the later call from onSizeChanged passes null. With a width, the offset puts
	 * time 0 under the indicator and the thumbnails start loading.
	 */
	public void initView(String videoPath, LinkedList<SrtItem> list) {
		if (width <= 0) {
			needInitView = true;
			this.videoPath = videoPath;
			if (list != null) {
				for (SrtItem item : list) {
					timerList.add(new SrtTimeItem(convertTimeStr(item.startTime),
							convertTimeStr(item.endTime)));
				}
			}
		} else {
			// 开始加载缩略图
			mOffset = -width/2;
			getFrameAtTime(videoPath);
		}
	}

	/**
	 * Parses "minutes:seconds.hundredths" into milliseconds, e.g. "01:02.50" gives 60000 + 2000 +
	 * 500 = 62500. A string missing either separator ends in an index exception.
	 */
	public long convertTimeStr(String time) {
		String[] temp = time.split(":");
		String[] temp2 = temp[1].split("\\.");
		return Long.parseLong(temp[0]) * 60 * 1000 + Long.parseLong(temp2[0])
				* 1000 + Long.parseLong(temp2[1]) * 10;
	}

	public long getCurStart() {
		return curItem.start;
	}

	public long getCurEnd() {
		return curItem.end;
	}

	private void getFrameAtTime(final String videoPath) {
		final List<Bitmap> list = Collections.synchronizedList(new ArrayList<Bitmap>());
		bmpList = list;
		videoDuration = getMediaFileDuration(videoPath);
		// One thumbnail per started 3 s, rounding up once the remainder reaches 100 ms: 10000 ms
		// gives 4 images 2500 ms apart, and 9000 ms gives 3 images 3000 ms apart.
		imgCount = (videoDuration + 2900) / 3000;
		perImgTime = videoDuration / imgCount;
		// Offset at which the strip's last pixel sits under the indicator.
		mMaxPos = imgCount * IMG_WIDTH - width / 2;
		new Thread(new Runnable() {

			@Override
			public void run() {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				Bitmap bitmap;
				boolean hasInvalidate = false;
				try {
				media.setDataSource(videoPath);
				for (int i = 0, j = 1; i < videoDuration && j <= imgCount; i += perImgTime, j++) {
					// getFrameAtTime takes microseconds, hence the factor 1000 on the millisecond
					// position i.
					bitmap = media.getFrameAtTime(1000 * i);
					bitmap = Bitmap.createScaledBitmap(bitmap, IMG_WIDTH,
							IMG_HEIGHT, true);
					list.add(bitmap);
					// Frame 0 starts at the centre, so the first redraw is posted as soon as the
					// loaded frames reach the right edge of the view; if they never do, one redraw
					// is posted after the loop.
					if (j * IMG_WIDTH > width / 2 && !hasInvalidate) {
						hasInvalidate = true;
						postInvalidate();
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						media.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!hasInvalidate) {
					postInvalidate();
				}
			}
		}).start();
	}

	/**
	 * Reads the duration metadata in milliseconds; a missing or non-numeric value ends in an
	 * exception thrown to the caller.
	 */
	private int getMediaFileDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return Integer
					.valueOf(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a new 100 ms range at the cursor only if canEdit finds no stored range in that span,
	 * then limits the scroll to the free gap around it.
	 */
	public void startEdit() {
		if (canEdit()) {
			mode = MODE_EDIT;
			curItem.start = getCurTime();
			curItem.end = curItem.start + 100;
			checkEditBorder();
			invalidate();
		}
	}

	/**
	 * Ignored while already editing or for an index out of range. seekTo runs after the mode is
	 * set because it only moves the view in edit mode.
	 */
	public void startEditItem(int index) {
		if (!(mode == MODE_EDIT) && index >= 0 && index < timerList.size()) {
			mode = MODE_EDIT;
			editingItem = timerList.remove(index);
			curItem.start = editingItem.start;
			curItem.end = editingItem.end;
			seekTo(curItem.start);
			checkEditBorder();
			invalidate();
		}
	}

	/**
	 * The restored range is appended at the end, so its index in timerList can change.
	 */
	public void cancelCommit() {
		if (!(mode == MODE_NORMAL)) {
			mode = MODE_NORMAL;
			if (editingItem != null) {
				timerList.add(editingItem);
				editingItem = null;
			}
			checkEditBorder();
			invalidate();
		}
	}

	/**
	 * Stores one copy of curItem and returns another, so later changes to curItem affect neither;
	 * returns null when not editing.
	 */
	public SrtTimeItem commitEdit() {
		SrtTimeItem result = null;
		if (!(mode == MODE_NORMAL)) {
			mode = MODE_NORMAL;
			editingItem = null;
			timerList.add(new SrtTimeItem(curItem.start, curItem.end));
			checkEditBorder();
			invalidate();
			result = new SrtTimeItem(curItem.start, curItem.end);
		}
		return result;
	}

	/**
	 * Collects 0, the duration, the cursor time and every stored border, sorts them and takes the
	 * values next to the cursor. With ranges 1000–2000 and 5000–6000 and the cursor at 3000, the
	 * sorted list is 0, 1000, 2000, 3000, 5000, 6000, duration, so the scroll is held between 2000
	 * and 5000.
	 */
	private void checkEditBorder() {
		long min = -width / 2;
		long max = imgCount * IMG_WIDTH - width / 2;
		if (mode == MODE_EDIT) {
			long curTime = getCurTime();
			List<Long> list = new ArrayList<Long>();
			list.add(Long.valueOf(0));
			list.add(Long.valueOf(videoDuration));
			list.add(Long.valueOf(curTime));
			for (SrtTimeItem item : timerList) {
				list.add(Long.valueOf(item.start));
				list.add(Long.valueOf(item.end));
			}
			Collections.sort(list);
			int i = list.indexOf(curTime);
			int minIndex = i - 1;
			int maxIndex = i + 1;
			if (minIndex < 0) {
				minIndex = 0;
			}
			if (maxIndex >= list.size()) {
				maxIndex = list.size() - 1;
			}
			mMinPos = timeToBorder(list.get(minIndex));
			mMaxPos = timeToBorder(list.get(maxIndex));
		} else {
			mMinPos = min;
			mMaxPos = max;
		}
	}

	/**
	 * Screen x of a time at the current scroll, whereas timeToBorder gives the offset that puts
	 * that time under the indicator.
	 */
	private long timeToPos(long time) {
		return IMG_WIDTH * time / perImgTime - mOffset;
	}

	private long timeToBorder(long time) {
		return IMG_WIDTH * time / perImgTime - width / 2;
	}

	private boolean canEdit() {
		boolean can = true;
		// A new item starts 100 ms long, so editing is refused when an existing item overlaps the
		// range from the cursor to 100 ms after it.
		if (!(mode == MODE_EDIT) && timerList.size() > 0) {
			for (int i = 0; i < timerList.size(); i++) {
				SrtTimeItem item = timerList.get(i);
				long curTime = getCurTime();
				if (item.start < curTime + 100 && item.end > curTime) {
					can = false;
					break;
				}
			}
		}
		return can;
	}

	/**
	 * Time under the indicator, truncated by integer division: with perImgTime 2500 and IMG_WIDTH
	 * 192 px, an offset of -width/2 + 192 gives 2500 ms.
	 */
	public long getCurTime() {
		return (width / 2 + mOffset) * perImgTime / IMG_WIDTH;
	}

	/**
	 * True only while editing with the cursor strictly inside curItem, so commitLeftTime and
	 * commitRightTime can only shrink the range.
	 */
	private boolean canCommitTime() {
		long curTime = getCurTime();
		if (mode == MODE_EDIT && curItem.start < curTime
				&& curItem.end > curTime) {
			return true;
		} else {
			return false;
		}
	}

	public boolean commitLeftTime() {
		long curTime = getCurTime();
		boolean result = false;
		if (canCommitTime()) {
			curItem.start = curTime;
			result = true;
			invalidate();
		}
		return result;
	}

	public boolean commitRightTime() {
		long curTime = getCurTime();
		boolean result = false;
		if (canCommitTime()) {
			curItem.end = curTime;
			result = true;
			invalidate();
		}
		return result;
	}

	/**
	 * Moves one end to time and pushes the other end out to keep at least 100 ms between them;
	 * returns false in every case.
	 */
	public boolean commitNewTime(long time, boolean isStartTime) {
		if (mode == MODE_EDIT) {
			seekTo(time);
			if (isStartTime) {
				curItem.start = time;
				if (time + 100 > curItem.end) {
					curItem.end = time + 100;
				}
			} else {
				curItem.end = time;
				if (time - 100 < curItem.start) {
					curItem.start = time - 100;
				}
			}
			invalidate();
		}
		return false;
	}

	/**
	 * Unlike normalSeekTo it does not redraw, so callers invalidate afterwards. Both methods
	 * ignore times outside 0 to the duration.
	 */
	public void seekTo(long time) {
		if (mode == MODE_EDIT) {
			if (time >= 0 && time <= videoDuration) {
				mOffset = (int) (IMG_WIDTH * time / perImgTime - width / 2);
			}
		}
	}

	public void normalSeekTo(long time) {
		if (mode == MODE_NORMAL) {
			if (time >= 0 && time <= videoDuration) {
				mOffset = (int) (IMG_WIDTH * time / perImgTime - width / 2);
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// beginPos is the x of thumbnail 0. When it lies left of the view, whole thumbnails that
		// are off screen are skipped: IMG_WIDTH 192 and mOffset 500 start drawing at index 2, x
		// -116.
		int beginPos = -mOffset;
		int begindIndex = 0;
		if (beginPos < 0) {
			begindIndex = -beginPos / IMG_WIDTH;
			beginPos += begindIndex * IMG_WIDTH;
		}
		int curPos = beginPos;
		int curIndex = begindIndex;
		while (curIndex < bmpList.size() && curPos < width) {
			bgRect.left = curPos;
			bgRect.right = curPos + IMG_WIDTH;
			canvas.drawBitmap(bmpList.get(curIndex), null, bgRect, null);
			curPos += IMG_WIDTH;
			curIndex++;
		}

		if (mode == MODE_EDIT) {
			int startPos = Math.max(0, beginPos);
			// The left shade runs from the strip start to the screen x of the lower scroll limit
			// (mMinPos + width/2 - mOffset); the right shade runs from the upper limit to the
			// strip end or the view edge.
			int endPos = (int) mMinPos + width / 2 - mOffset;
			if (endPos > startPos) {
				bgRect.left = startPos;
				bgRect.right = endPos;
				canvas.drawRect(bgRect, shadowPaint);
			}
			startPos = (int) mMaxPos + width / 2 - mOffset;
			endPos = Math.min(width, imgCount * IMG_WIDTH - mOffset);
			if (endPos > startPos) {
				bgRect.left = startPos;
				bgRect.right = endPos;
				canvas.drawRect(bgRect, shadowPaint);
			}
			bgRect.left = (int) timeToPos(curItem.start);
			bgRect.right = (int) timeToPos(curItem.end);
			canvas.drawRect(bgRect, usedTimePaint);
		} else {
			for (int i = 0; i < timerList.size(); i++) {
				SrtTimeItem item = timerList.get(i);
				bgRect.left = (int) timeToPos(item.start);
				bgRect.right = (int) timeToPos(item.end);
				canvas.drawRect(bgRect, usedTimePaint);
			}
		}

		canvas.drawBitmap(indicator, width / 2 - indicatorHalfWidth,
				(height - IMG_HEIGHT) / 4 + (indicatorHeight - IMG_HEIGHT) / 4,
				null);

		// Called from each redraw while a finger is down, so the listener receives the time
		// throughout drags and edits.
		if (onSrtTimeChangedListener != null && isFingerMoving) {
			onSrtTimeChangedListener.OnTimeChanged(getCurTime(), canEdit(),
					canCommitTime());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first non-zero size is taken; later size changes are ignored.
		if (width <= 0 && height <= 0) {
			width = w;
			height = h;

			mMinPos = -width / 2;

			// Thumbnails and overlays share bgRect, a band IMG_HEIGHT tall centred vertically;
			// drawing changes only its left and right.
			startDrawY = (h - IMG_HEIGHT) / 2;
			bgRect = new Rect(0, startDrawY, 0, startDrawY + IMG_HEIGHT);
			if (needInitView) {
				initView(videoPath, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			actionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			actionUp(event);
			break;
		default:
			break;
		}
		// Every touch is consumed so that the drag keeps receiving move events.
		return true;
	}

	private void actionDown(MotionEvent event) {
		mTouchStart = event.getX();
		mTouchInitialOffset = mOffset;
		isFingerMoving = true;
	}

	private void actionMove(MotionEvent event) {
		// Dragging left raises the offset and so the time; the result is clamped to the scroll
		// limits.
		mOffset = (int) trap((int) (mTouchInitialOffset
				+ (mTouchStart - event.getX())));
		// In edit mode the range only grows to include the cursor and never shrinks while
		// dragging.
		if (mode == MODE_EDIT) {
			long curTime = getCurTime();
			if (curTime < curItem.start) {
				curItem.start = curTime;
			} else if (curTime > curItem.end) {
				curItem.end = curTime;
			}
		}
		invalidate();
	}

	private void actionUp(MotionEvent event) {
		isFingerMoving = false;
	}

	private long trap(int pos) {
		return pos < mMinPos ? mMinPos : pos > mMaxPos ? mMaxPos : pos;
	}

	public void setOnSrtTimeChangedListener(
			OnSrtTimeChangedListener onSrtTimeChangedListener) {
		this.onSrtTimeChangedListener = onSrtTimeChangedListener;
	}

	public interface OnSrtTimeChangedListener {
		public void OnTimeChanged(long curTime, boolean isEditable,
				boolean isCommitable);
	}
}
