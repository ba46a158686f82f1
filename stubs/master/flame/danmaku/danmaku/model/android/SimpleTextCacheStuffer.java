// Stands in for DanmakuFlameMaster's SimpleTextCacheStuffer (master.flame.danmaku.danmaku.model.android), which no registry serves.
package master.flame.danmaku.danmaku.model.android;

/** Danmakus drawn as plain text. */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {
}
