package evmetia.veenginev4.basicstruct;

// the information of a media file, filled by the engine
public class MFileInfo {
    // the width of video frame.
    public int mFrameWidth;
    // the height of video frame.
    public int mFrameHeight;
    // the video frame rate.
    public int mVideoFrameRate;
    // the bitrate.
    public int mBitRate;
}
