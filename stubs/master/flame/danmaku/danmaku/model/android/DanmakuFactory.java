// Stands in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.model.android), which no registry serves.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

	/** A new danmaku of the type, or null for an unknown type. */
	public BaseDanmaku createDanmaku(final int type) {
		switch (type) {
			case BaseDanmaku.TYPE_SCROLL_RL:
			case BaseDanmaku.TYPE_SCROLL_LR:
			case BaseDanmaku.TYPE_FIX_TOP:
			case BaseDanmaku.TYPE_FIX_BOTTOM:
			case BaseDanmaku.TYPE_SPECIAL:
				return new BaseDanmaku() {
					@Override
					public int getType() {
						return type;
					}
				};
			default:
				return null;
		}
	}
}
