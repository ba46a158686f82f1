package evmetia.veenginev4.constant;

/**
 * Play Mode<br/>
 * have 5 Mode:{@link #PLAYBACKMODE_FF4X},{@link #PLAYBACKMODE_FF2X},{@link #PLAYBACKMODE_NORMAL},{@link #PLAYBACKMODE_SF2X},{@link #PLAYBACKMODE_SF4X} <br/>
 * 1X is default Mode<br/>
 */
public class MPlaybackMode {
	/**
	 * 4x
	 */
	public static final int PLAYBACKMODE_FF4X = 2;
	/**
	 * 2x
	 */
	public static final int PLAYBACKMODE_FF2X = 1;
	/**
	 * Normal,1x
	 */
	public static final int PLAYBACKMODE_NORMAL = 0;
	/**
	 * 1/2x
	 */
	public static final int PLAYBACKMODE_SF2X = 3;
	/**
	 * 1/4x
	 */
	public static final int PLAYBACKMODE_SF4X = 4;

}
