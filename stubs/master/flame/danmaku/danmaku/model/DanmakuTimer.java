// Stands in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.danmaku.model), which no registry serves.
package master.flame.danmaku.danmaku.model;

/** The danmaku clock, in ms of video time. */
public class DanmakuTimer {
	public long currMillisecond;

	public long update(long curr) {
		long d = curr - currMillisecond;
		currMillisecond = curr;
		return d;
	}
}
