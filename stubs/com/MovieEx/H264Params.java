// Stands in for the MovieEx H264Params holder (com.MovieEx), which no registry serves.
package com.MovieEx;

/** The SPS and PPS of an H.264 track and its picture size. */
public class H264Params {
	public static final byte[] VideoStartCode = {0, 0, 0, 1};

	public byte[] SPS;
	public byte[] PPS;
	public int Width;
	public int Height;
}
