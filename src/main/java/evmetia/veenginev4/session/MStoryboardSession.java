/*
 * Wraps a native storyboard session behind the int handle mHandle, where 0 means not initialized.
 * init must run first: it creates the handle and rejects a second call. Editing methods throw
 * MNotInitException while the handle is 0, and the getters return 0 or null instead. Each nonzero
 * native status code is rethrown as MProcessException. unInit first removes and uninitializes
 * every clip it can reach, then destroys the handle and sets it back to 0.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/**
 * 
 * 故事板会话.
 * <p>
 * 故事板是视频，音频，图片素材的容器.
 * <p>
 * 当把素材加入到故事板的时候,该素材将被VE管理.
 * 
 */
public class MStoryboardSession {

	/**
	 * Set only by init and cleared only by unInit; every other method checks it against 0 before
	 * any native call.
	 */
	private int mHandle = 0; /* 故事板句柄(session handle),为JNI使用,不需要访问. */
	private int mJNIGlobalRef_ApplyThemeListener = 0; /* 应用主题监听器的全局引用,为JNI使用 */

	private int mJNIGlobalRef_LoadProjectListener = 0; /* 加载工程监听器的全局引用,为JNI使用 */

	private int mJNIGlobalRef_SaveProjectListener = 0; /* 保存工程监听器的全局引用,为JNI使用 */

	/**
	 * 构造函数
	 */
	public MStoryboardSession() {
	}

	/**
	 * 初始化故事版.
	 * 
	 * @param context
	 *            上下文管理对象
	 * @param in_themeStateListener
	 *            故事版状态改变的监听器
	 * 
	 * @see #unInit()
	 */
	public void init(MContext context, ISessionStatusListener in_themeStateListener)
			throws Exception {
		// A second init without unInit throws instead of overwriting the live handle.
		if ( 0 != mHandle )
			throw new MRepeatInitException();

		if ( null == context )
			throw new MParamInvalidException();

		// Only the context is null-checked; the listener is passed through as given, even when
		// null.
		mHandle = nativeCreate(context, in_themeStateListener);
		if ( 0 == mHandle )
			throw new MInitException();
	}

	/**
	 * 逆初始化故事版.
	 * 
	 * @see #init(MContext, ISessionStatusListener)
	 */
	public void unInit() {
		// 删除故事板里的所有的剪辑.
		try {
			// Index 0 is taken on each pass and the count is re-read from the native side, so the
			// loop ends when the board is empty. A failure in getClip, removeClip or unInit ends
			// the loop through the catch below.
			while ( 0 < getClipCount() ) {
				MClip clip = getClip(0);
				removeClip(clip);
				clip.unInit();
			}
		} catch ( Exception e ) {
			// Errors are only printed, so the handle below is still destroyed even if some clips
			// remain.
			e.printStackTrace();
		}

		if ( 0 != mHandle ) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * 向故事版插入一个剪辑.
	 * <p>
	 * 只可以插入类型为 1、4、5 的剪辑.
	 * 
	 * @param clip
	 *            剪辑对象.
	 * @param index
	 *            插入位置索引.
	 * @param unchangeable
	 *            剪辑是否可改变或不可编辑.
	 */
	public void insertClip(MClip clip, int index, boolean unchangeable) throws Exception {
		if ( 0 == mHandle )
			throw new MNotInitException();

		if ( null == clip )
			throw new MParamInvalidException();

		int type = clip.getClipType();
		// Only types 1, 4 and 5 reach the native call. A type 3 clip is rejected here, although
		// getClipStartPos accepts it.
		if ( (1 != type) && (4 != type)
				&& (5 != type) )
			throw new MParamInvalidException();

		int res = nativeInsertClip(mHandle, clip, index, unchangeable);
		if ( 0 != res )
			throw new MProcessException(res);
	}

	/**
	 * 从故事版中删除剪辑.
	 * <p>
	 * 只可以删除类型为 1、4、5 的剪辑.
	 * 
	 * @param clip
	 *            剪辑对象.
	 */
	public void removeClip(MClip clip) throws Exception {
		if ( 0 == mHandle )
			throw new MNotInitException();

		if ( null == clip )
			throw new MParamInvalidException();

		int type = clip.getClipType();
		if ( (1 != type) && (4 != type)
				&& (5 != type) )
			throw new MParamInvalidException();

		int res = nativeRemoveClip(mHandle, clip);
		if ( 0 != res )
			throw new MProcessException(res);
	}

	/**
	 * 获取故事版里的剪辑数量.
	 * 
	 * @return 返回故事版里的剪辑数量,未初始化时返回0.
	 */
	public int getClipCount() {
		// Returns 0 before init or after unInit, so the clip loop in unInit ends at once.
		return ((0 == mHandle) ? 0 : nativeGetClipCount(mHandle));
	}

	/**
	 * 调整故事版中剪辑的位置.
	 * 
	 * @param oldIdx
	 *            剪辑原位置索引.
	 * @param newIdx
	 *            剪辑目标位置索引.
	 * 
	 * @see #getClipCount()
	 */
	public void moveClip(int oldIdx, int newIdx) throws Exception {
		if ( 0 == mHandle )
			throw new MNotInitException();

		// Neither index is range-checked here; an out-of-range index shows up only as a nonzero
		// native code.
		int res = nativeMoveClip(mHandle, oldIdx, newIdx);
		if ( 0 != res )
			throw new MProcessException(res);
	}

	/**
	 * 根据索引获取故事版里的剪辑.
	 * 
	 * @param idx
	 *            剪辑位置索引.
	 * @return 返回剪辑,如果没有返回null.
	 * @see #getClipCount()
	 * @see #moveClip(int, int)
	 */
	public MClip getClip(int idx) {
		// With 3 clips, valid indexes are 0 to 2; an index of 3 or -1 returns null without any
		// native call.
		return ((0 != mHandle) && (0 <= idx) && (idx <= getClipCount() - 1)) ? nativeGetClip(
				mHandle, idx) : null;
	}

	/**
	 * 获取故事版时长.
	 * 
	 * @return 故事版时长,如果为0则表示没有素材可预览.
	 * @see #getClipStartPos(MClip)
	 */
	public int getDuration() {
		return (0 == mHandle) ? 0 : nativeGetDuration(mHandle);
	}

	/**
	 * 获取指定剪辑的开始位置信息.
	 * 
	 * @param clip
	 *            剪辑对象.
	 * @return 剪辑开始位置.
	 * 
	 * @see #getDuration()
	 */
	public int getClipStartPos(MClip clip) throws Exception {
		if ( 0 == mHandle )
			throw new MNotInitException();

		if ( null == clip )
			throw new MParamInvalidException();

		int startPos = 0;
		int type = clip.getClipType();
		// 类型 3 的剪辑开始位置固定为 0
		if ( 3 == type ) {
			startPos = 0;
		} else if ( (1 == type) || (4 == type)
				|| (5 == type) ) {
			startPos = nativeGetClipStartPos(mHandle, clip);
		} else
			throw new MParamInvalidException();

		return startPos;
	}

	/**
	 * 获取故事版里数据剪辑.
	 * 
	 * @return 返回数据剪辑,未初始化时返回null.
	 */
	public MClip getDataClip() {
		return (0 == mHandle) ? null : nativeGetDataClip(mHandle);
	}

	// 底层函数
	private native int nativeCreate(MContext context,
			ISessionStatusListener applyThemeStateListener);

	private native int nativeDestroy(int handle);

	private native int nativeInsertClip(int handle, MClip clip, int index, boolean unchangeable);

	private native int nativeRemoveClip(int handle, MClip clip);

	private native int nativeGetClipCount(int handle);

	private native int nativeMoveClip(int handle, int idx, int newIdx);

	private native MClip nativeGetClip(int handle, int idx);

	private native int nativeGetDuration(int handle);

	private native int nativeGetClipStartPos(int handle, MClip clip);

	private native MClip nativeGetDataClip(int handle);

}
