package evmetia.veenginev4.veutils;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.session.MContext;

/**
 * 封装一些工具函数.
 * 
 */
public class MUtils {
	public final static int CHECK_BASE = 0;
	public final static int CHECK_AUDIO = 1;
	public final static int CHECK_NO_AUDIO_TRACK = 2;
	/**
	 * This and the next constant sit in separate high bits from the small values above, so OR-ing
	 * keeps each bit distinct: CHECK_VIDEO | CHECK_AUDIO = 0x10001.
	 */
	public final static int CHECK_VIDEO           = 0x10000;
	public final static int CHECK_ALLOW_UNSEEKABLE  = 0x20000; 

	/**
	 * 判断文件是否可编辑.
	 * @param context 底层上下文句柄.
	 * @param file 文件路径
	 * @param flag CHECK_* 检查标志
	 * @return 参数无效时返回 false
	 */
	public static boolean isFileEditable( MContext context, String file, int flag )
	{
		// A null context, null path or whitespace-only path returns false without a native call. A
		// valid path is passed untrimmed.
		return ((null == context) || (null == file) || ("".equals(file.trim()))) ? false : nativeIsFileEditable(context, file, flag);
	}
	
	/**
	 *  获取文件的一些信息,如文件类型,大小,视频帧率,音频采样率,码率，时间等.<br/>
	 *  
	 * @param context 底层上下文句柄.
	 * @param srcVideo : 输入视频文件
	 * @return 返回文件信息,参数无效时返回 null
	 */
	
	public static MFileInfo getFileInfo( MContext context, String srcVideo )
	{
		// Same guard as isFileEditable, but the result for invalid input is null.
		return ((null == context) || (null == srcVideo) || ("".equals(srcVideo.trim()))) ? null : nativeGetFileInfo(context, srcVideo);
	}
	
	/**
	 * 合并音频文件
	 * @param dstFile 输出文件
	 * @param srcFile 原声文件
	 * @param bgFile 背景声文件
	 * @param srcVol 原声音量
	 * @param srcReservMix 原声reserv mix
	 * @param srcReservRoomSize 原声reserv room size
	 * @param srcEcho 原声echo
	 * @param bgVol 背景音量
	 * @param bgReservMix 背景reserv mix
	 * @param bgReservRoomSize 背景reserv room size
	 * @param bgEcho 背景echo
	 * @return 参数无效时返回 -1
	 */
	public static int MergeAudioFile( String dstFile,
									String srcFile,
									String bgFile,
									int srcVol,
									int srcReservMix,
									int srcReservRoomSize,
									int srcEcho,
									int bgVol,
									int bgReservMix,
									int bgReservRoomSize,
									int bgEcho )
	{
		// bgFile is not checked and may reach native code as null. Only dstFile and srcFile must
		// be non-blank.
		return ((null == srcFile) || (null == dstFile) || ("".equals(dstFile.trim())) || ("".equals(srcFile.trim()))) ? -1 : nativeMergeAudioFile(dstFile, srcFile, bgFile,
				srcVol, srcReservMix, srcReservRoomSize, srcEcho, 
				bgVol, bgReservMix, bgReservRoomSize, bgEcho);
	}
	
	/**
	 * 改变wav文件音量
	 * @param srcFile wav文件
	 * @param dstFile 输出文件
	 * @param volumeChanged 音量改变值
	 * @return 参数无效时返回 -1
	 */
	public static int ChangeWaveFileVolume(String srcFile, String dstFile, int volumeChanged)
	{
		// Only dstFile is validated. srcFile goes to native code even when null or blank.
		return ((null == dstFile) || ("".equals(dstFile.trim())) ) ? -1 : nativeChangeWaveVolume(srcFile, dstFile, volumeChanged);
	}
	
	/**
	 * 执行ffmpeg命令
	 * @param argc 参数个数
	 * @param args 参数列表
	 */
	public static int RunFFMpegCmd( int argc , String[] args )
	{
		// argc is not compared with args.length. Both are forwarded as given.
		return nativeRunFFMpegCmd(argc, args );
	}
	
	private native static int nativeChangeWaveVolume(String srcFile, String dstFile, int volumeChanged);
	
	private native static int nativeMergeAudioFile( String dstFile,
													String srcFile, 
													String bgFile,
													int srcVol,
													int srcReservMix,
													int srcReservRoomSize,
													int srcEcho,
													int bgVol,
													int bgReservMix,
													int bgReservRoomSize,
													int bgEcho);
	
	private native static boolean nativeIsFileEditable(MContext context, String file, int flag);
	
	private native static MFileInfo nativeGetFileInfo(MContext context, String srcVideo);
	
	private native static int nativeRunFFMpegCmd( int argc , String[] args );
}
