package evmetia.veenginev4.basicstruct;

// the producer parameters
public class MProducerParam {
    // the destination file.
    public String mDstFile;
    // the file type.
    public int mFileFormat;
    // the video format.
    public int mVideoFormat;
    // the audio format.
    public int mAudioFormat;
    // the bitrate of video.
    public int mVideoBitrate;
    // the video frame rate.
    public int mVideoFrameRate;
    // the max file size.
    public int mMaxFileSize;
    /**
     * bufferType and quanlity start at 0. The GIF fields below default to one loop and a frame
     * timespan of 200.
     */
    public int bufferType;
    public int quanlity;
    
    // the start position of gif.
    public int mGifStartPos = 0;
    // the length of gif
    public int mGifLen = 0;
    // the loop of gif
    public int mGifLoop = 1;
    // the timespan of gif's frame
    public int mGifTimeSpan = 200;
}
