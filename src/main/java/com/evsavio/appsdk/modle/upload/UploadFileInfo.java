/*
 * Tracks a segmented upload through public fields; the methods combine curFileIndex with
 * segmentCount and segFileNames to tell whether the current segment is the last, how long it is
 * and where its temporary file lives.
 */
package com.evsavio.appsdk.modle.upload;

import com.evsavio.appsdk.modle.DataModel;

public class UploadFileInfo extends DataModel {
    private static final int SEGMENT_SIZE = 128 * 1024;
    public int segmentCount;// 总共分了多少段
    public int curFileIndex;// 当前分段的编号
    public long totalFileSize;//文件总大小
    public long lastFileSize;//上传的最后一个文件的大小
    public String[] segFileNames;//拆分后临时文件的名字[0]代表path,[1]代表suffix
    public boolean isFileSegmented;//文件是否已经被分段上传了

    public boolean isEnd() {
        // Indexes are zero-based, so only segmentCount - 1 counts as the end; e.g. with 4
        // segments, index 3 is the end and indexes 0 to 2 are not.
        return curFileIndex == segmentCount - 1;
    }

    public long getLastFileLength() {
        // Every segment but the last is 128 * 1024 = 131072 long; e.g. with 4 segments, indexes 0
        // to 2 give 131072 and index 3 gives lastFileSize.
        return isEnd() ? lastFileSize : SEGMENT_SIZE;
    }

    public String getCurSegFilePath() {
        // segFileNames must hold at least two entries; e.g. {"/tmp/a", "mp4"} at index 2 yields
        // "/tmp/a_seg2.mp4".
        return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
    }
}
