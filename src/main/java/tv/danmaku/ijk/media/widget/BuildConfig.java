package tv.danmaku.ijk.media.widget;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
