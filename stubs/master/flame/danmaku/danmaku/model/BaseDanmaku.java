// Stands in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model), which no registry serves.
package master.flame.danmaku.danmaku.model;

/** One comment flying over the video: its text, style and the video time (ms) at which it appears. */
public abstract class BaseDanmaku {
	public static final int TYPE_SCROLL_RL = 1;
	public static final int TYPE_SCROLL_LR = 6;
	public static final int TYPE_FIX_TOP = 5;
	public static final int TYPE_FIX_BOTTOM = 4;
	public static final int TYPE_SPECIAL = 7;

	public long time;
	public CharSequence text;
	public int textColor;
	public int textShadowColor;
	public float textSize = -1;
	public int borderColor;
	public int padding;
	public byte priority;
	public boolean isLive;
	public int userId;
	public String userHash;
	public Object tag;
	/** How long it stays on screen, in ms. */
	public long duration = 3800;

	public abstract int getType();

	public long getActualTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isTimeOut(long now) {
		return now - time > duration;
	}

	public boolean isOutside(long now) {
		return now < time || isTimeOut(now);
	}
}
