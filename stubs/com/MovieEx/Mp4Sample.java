// Stands in for the MovieEx Mp4Sample record (com.MovieEx), which no registry serves.
package com.MovieEx;

/** One sample of an MP4 track: where it lies in the file, its size, its time (ms) and its number. */
public class Mp4Sample {
	public long Offset;
	public long Count;
	public long Timestamp;
	public int Index;
	public boolean IsAudio;
	/** The sample's bytes, once read. */
	public byte[] Data;

	public Mp4Sample(long offset, long count, long timestamp, int index, boolean isAudio) {
		Offset = offset;
		Count = count;
		Timestamp = timestamp;
		Index = index;
		IsAudio = isAudio;
	}
}
