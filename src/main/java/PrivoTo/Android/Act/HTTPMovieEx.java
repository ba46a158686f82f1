/*
 * Opens an MP4 movie from a local path or an HTTP URL, builds per-track sample tables from its
 * moov box, and returns single audio and video frames with millisecond timestamps. For a URL,
 * LoadMediaInfo finds the moov box by walking top-level box headers with HTTP range requests. A
 * background thread then copies the whole file to the local path, resuming from the byte count
 * already written after each failure. GetSamples turns the moov tables into (offset, size,
 * timestamp) entries; ReadVideo rewrites length-prefixed NAL units with start codes, and ReadAudio
 * adds ADTS headers. Reads retry while the download is unfinished, and ResetRead must run before
 * ReadNextSample, which merges both tracks by timestamp.
 */
package PrivoTo.Android.Act;

import AXLib.Utility.AQueue;
import AXLib.Utility.BitConverter;
import AXLib.Utility.Console;
import AXLib.Utility.ICallback;
import AXLib.Utility.ListEx;
import AXLib.Utility.RuntimeExceptionEx;
import AXLib.Utility.ThreadEx;

import com.AAC_ADTS;
import com.MovieEx.H264Params;
import com.MovieEx.Mp4Sample;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.ChunkOffset64BitBox;
import com.coremedia.iso.boxes.ChunkOffsetBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SampleToChunkBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.h264.AvcConfigurationBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.AudioSpecificConfig;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;
import com.googlecode.mp4parser.h264.model.SeqParameterSet;
import com.googlecode.mp4parser.util.Path;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HTTPMovieEx {

	private MovieBox _mb = null;
	/**
	 * Local file that the download writes and every sample read opens anew; for a local source
	 * StartDownload points it at the source path itself.
	 */
	private String _file = null;
	private String _url = null;

	/**
	 * Opened by StartDownload after the download thread starts and closed by Close; sample reads
	 * open their own streams instead.
	 */
	private FileInputStream _fis = null;
	private FileChannel _fc = null;
	private DataInputStream _dis = null;

	/**
	 * Set by Close; both download loops check it so the copy stops between chunks.
	 */
	private boolean _isClosed = false;
	private Thread _downloadThread = null;

	/**
	 * Wall-clock time when the download ended; ReadVideo and ReadAudio keep retrying for 3 seconds
	 * after it.
	 */
	private long _downloadFinishTime = 0;

	private Thread _tryAnalyzeThread = null;

	/**
	 * Set when one HTTP response has been read to its end (or broken off by Close), or at once for
	 * a local file; it ends the download loop and TryAnalyzeThread.
	 */
	private boolean _downloadFinish = false;

	/**
	 * Built by ResetRead from the sample lists and drained by ReadNextSample.
	 */
	private AQueue<Mp4Sample> _qAudioSamples = null;
	private AQueue<Mp4Sample> _qVideoSamples = null;

	private long _downloadSize = 0;

	/**
	 * Guards TryLoadMoov(File) so the tracks are parsed at most once per instance.
	 */
	private boolean _moovLoaded = false;

	private ICallback _readyCallback = null;

	/**
	 * Sample tables in file order; timestamps are in milliseconds, as computed in GetSamples.
	 */
	public ListEx<Mp4Sample> AudioSamples = null;
	public ListEx<Mp4Sample> VideoSamples = null;
	public H264Params H264Params_2 = null;
	public AAC_ADTS Adts = null;
	/**
	 * Milliseconds slept after each chunk written by the download, used to slow it for testing.
	 */
	public int DownloadTestSleepTime = 0;

	public HTTPMovieEx(String url, String file) {
		_url = url;
		_file = file;
	}

	/**
	 * Polls once a second until the moov can be parsed from the partly written file, then fires
	 * the ready callback once; parse errors from an incomplete file are swallowed and retried, and
	 * the loop also ends when the download finishes.
	 */
	private void TryAnalyzeThread() {
		while (!_downloadFinish) {
			ThreadEx.sleep(1000);
			try {
				if (TryLoadMoov(new File(_file))) {
					if (_readyCallback != null) {
						_readyCallback.invoke();
					}
					break;
				}
			} catch (Throwable e) {
				RuntimeExceptionEx.GetStackTraceString(e);
				RuntimeExceptionEx.GetStackTraceString(e);
			}

		}
	}

	/**
	 * Parses every track box through mp4parser and fills the audio or video sample list and its
	 * decoder settings. Parse errors are rethrown wrapped, and close errors are ignored.
	 */
	private boolean TryLoadMoov(File file) {
		if (!_moovLoaded) {
			FileInputStream fis = null;
			FileChannel fc = null;
			DataInputStream dis = null;
			FileDataSourceImpl ds = null;
			IsoFile isoFile = null;
			try {
				MovieBox mb = null;
				try {
					ds = new FileDataSourceImpl(file);
					isoFile = new IsoFile(ds);
					mb = isoFile.getMovieBox();
					isoFile.getBoxes();
					fis = new FileInputStream(file);
					fc = fis.getChannel();
					dis = new DataInputStream(fis);
					for (TrackBox trb : mb.getBoxes(TrackBox.class)) {
						TrackHeaderBox tkhd = (TrackHeaderBox) Path.getPath(trb, "tkhd[0]/");
						tkhd.parseDetails();
						// A track with a nonzero tkhd volume is treated as audio; any track with
						// volume 0 is taken as video, so InitVideo then expects an avc1 entry.
						if (tkhd.getVolume() != 0) {
							AudioSamples = GetSamples(trb, true);
							InitAudio(trb);
						} else {
							VideoSamples = new ListEx<Mp4Sample>();
							VideoSamples = GetSamples(trb, false);
							InitVideo(trb);
						}
					}
					// Set only after all tracks parsed, so a failure leaves it false and a later
					// call parses again.
					_moovLoaded = true;
				} catch (Exception ex) {
					throw RuntimeExceptionEx.Create(ex);
				}
			} finally {
				try {
					if (dis != null) {
						dis.close();
					}
					if (fc != null) {
						fc.close();
					}
					if (fis != null) {
						fis.close();
					}
					if (isoFile != null) {
						isoFile.close();
					}
					if (ds != null) {
						ds.close();
					}
				} catch (Exception ex) {

				}
			}
		}
		return true;
	}

	/**
	 * Writes the moov bytes to a sibling file named after _file with "1" appended, then parses
	 * that file. The moov alone is enough because its chunk offsets are absolute positions in the
	 * full movie file, so the sample tables still point into the remote file.
	 */
	private boolean TryLoadMoov(byte[] moov) {
		File file = new File(_file + "1");
		BufferedOutputStream bos = null;
		try {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
			} catch (Exception ex) {
				RuntimeExceptionEx.GetStackTraceString(ex);
				throw RuntimeExceptionEx.Create(ex);
			}
			try {
				bos.write(moov);
				bos.flush();
				bos.close();
				return TryLoadMoov(file);
			} catch (Exception ex) {
				RuntimeExceptionEx.GetStackTraceString(ex);
				throw RuntimeExceptionEx.Create(ex);
			}
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Walks top-level boxes from offset 0 by reading each 8-byte header and jumping by its size.
	 * Example: ftyp of size 32 at 0, then mdat of size 1000000 at 32, puts the next header at
	 * 1000032; when its type is moov, the whole box is fetched and parsed. A header that can't be
	 * fully read, as past the end of the file, returns false.
	 */
	private boolean TryLoadMoov(String url) {
		int startPos = 0;
		try {
			while (true) {
				byte[] buffer = DownloadBytes(url, startPos, 8);
				if (buffer != null) {
					// box header: 4-byte big-endian size followed by the 4-byte type
					int bufferLen = (buffer[3] & 0xFF) | ((buffer[2] << 8) & 0xFF00) | ((buffer[1] << 16) & 0xFF0000) | (buffer[0] << 24);
					// Sizes 0 and 1, which in ISO BMFF mean "to end of file" and "64-bit size
					// follows", are rejected here, as is any size whose top bit makes the int
					// negative.
					if (bufferLen < 8) {
						throw new IOException("invalid box size: " + bufferLen);
					}
					Console.d("TryLoadMoov", BitConverter.ToString(buffer, 4, 4));
					if (buffer[4] == 'm' && buffer[5] == 'o' && buffer[6] == 'o' && buffer[7] == 'v') {
						// A short moov download gives null, so the loop goes on past this box
						// instead of stopping.
						byte[] moov = DownloadBytes(url, startPos, bufferLen);
						if (moov != null) {
							TryLoadMoov(moov);
							break;
						}
					}
					startPos += bufferLen;
				} else {
					return false;
				}
			}
		} catch (Exception ex) {
			RuntimeExceptionEx.GetStackTraceString(ex);
			return false;
		}
		return true;
	}

	/**
	 * Requests a byte range and reads until len bytes arrive or the stream ends; the array is
	 * returned only when exactly len bytes were read, otherwise null, which callers treat as end
	 * of data. A len of 0 reads nothing and yields an empty array.
	 */
	private byte[] DownloadBytes(String url, int startPos, int len) {
		byte[] buffer = null;
		try {
			if (len < 0) {
				throw new IOException("invalid length: " + len);
			}
			HttpURLConnection con = (HttpURLConnection) new URL(_url).openConnection();
			BufferedInputStream bis = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int loadSize = 0;
			try {
				con.setRequestProperty("Range", "bytes=" + startPos + "-" + (startPos + len));
				con.connect();
				bis = new BufferedInputStream(con.getInputStream());
				byte[] chunk = new byte[Math.min(len, 32 * 1024)];
				int rs = 0;
				while (loadSize < len) {
					// Each read is capped at the bytes still wanted, so at most len bytes are kept
					// even if the server sends more.
					rs = bis.read(chunk, 0, Math.min(chunk.length, len - loadSize));
					if (rs == -1) {
						break;
					}
					baos.write(chunk, 0, rs);
					loadSize += rs;
				}
			} finally {
				if (bis != null) {
					bis.close();
				}
				con.disconnect();
			}
			if (loadSize == len) {
				buffer = baos.toByteArray();
			}
		} catch (Exception ex) {
			RuntimeExceptionEx.GetStackTraceString(ex);
			throw RuntimeExceptionEx.Create(ex);
		}
		return buffer;
	}

	/**
	 * Truncates the local file, then keeps calling DownloadThread1 until the download finishes or
	 * Close runs. Each call gets the number of bytes already written, so a broken connection
	 * resumes at that offset; a failure waits 500 ms before the retry.
	 */
	public void DownloadThread() {
		BufferedOutputStream bos = null;
		File file = new File(_file);
		FileOutputStream fos = null;
		try {
			int loadSize = 0;
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			while (true) {
				if (_downloadFinish || _isClosed) {
					break;
				}
				try {
					// The returned count includes bytes written before a failure, so the next
					// Range request continues where the file ends rather than starting over.
					loadSize = DownloadThread1(bos, loadSize);
				} catch (Exception ex) {
					RuntimeExceptionEx.GetStackTraceString(ex);
					ThreadEx.sleep(500);
				}
				Console.d("loadSize", loadSize);
			}
		} catch (Exception e) {
			RuntimeExceptionEx.GetStackTraceString(e);
			RuntimeExceptionEx.GetStackTraceString(e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens one connection from loadSize to the end and appends every read to the shared output,
	 * returning the updated count. Reaching the end of the stream, or a break because of Close,
	 * marks the download finished.
	 */
	private int DownloadThread1(BufferedOutputStream bos, int loadSize) {
		BufferedInputStream bis = null;
		try {
			URL url = null;
			try {
				url = new URL(_url);
			} catch (Exception ex) {
				RuntimeExceptionEx.GetStackTraceString(ex);
				return loadSize;
			}
			HttpURLConnection httpUrl = null;
			int bufferSize = 32 * 1024;
			try {
				httpUrl = (HttpURLConnection) url.openConnection();
				httpUrl.setRequestProperty("Range", "bytes=" + loadSize + "-");
				httpUrl.connect();
				bis = new BufferedInputStream(httpUrl.getInputStream());
				byte[] buffer = new byte[bufferSize];
				int len = 0;
				while (true) {
					len = bis.read(buffer);
					if (len == -1) {
						break;
					}
					if (_isClosed) {
						break;
					}
					bos.write(buffer, 0, len);
					if (DownloadTestSleepTime > 0) {
						ThreadEx.sleep(DownloadTestSleepTime);
					}
					// Flushing each chunk lets the separate FileInputStreams in the read methods
					// see the bytes promptly.
					bos.flush();
					loadSize += len;
				}
				bis.close();
				httpUrl.disconnect();
				_downloadFinish = true;
				_downloadFinishTime = System.currentTimeMillis();
			} catch (Exception ex) {
				RuntimeExceptionEx.GetStackTraceString(ex);
				return loadSize;
			}
		} finally {
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loadSize;
	}

	/**
	 * The source counts as local when a file exists at the URL string as a path; otherwise the
	 * moov is fetched over HTTP.
	 */
	public boolean LoadMediaInfo() {
		boolean _isLocal = false;
		try {
			File file = new File(_url);
			if (file.exists()) {
				_isLocal = true;
			}
		} catch (Exception ex) {
		}
		boolean moovLoaded;
		if (_isLocal) {
			moovLoaded = TryLoadMoov(new File(_url));
		} else {
			moovLoaded = TryLoadMoov(_url);
		}
		return moovLoaded;
	}

	/**
	 * Acts only while no download thread exists. The local branch never creates one, so a second
	 * call parses again. A local file is parsed in place, then a thread marks the download
	 * complete at the file's length and fires the callback. A URL must yield its moov first, or an
	 * exception is thrown; then the copy thread starts and the callback runs on the caller's
	 * thread.
	 */
	public void StartDownload(ICallback readyCallback) {
		if (_downloadThread == null) {
			_downloadSize = 0;
			boolean _isLocal = false;
			try {
				File file = new File(_url);
				if (file.exists()) {
					_isLocal = true;
				}
			} catch (Exception ex) {
			}
			_readyCallback = readyCallback;
			if (_isLocal) {
				// Sample reads open _file, so pointing it at the source makes them read the
				// original file directly.
				_file = _url;
				boolean moovLoaded = TryLoadMoov(new File(_url));
				if (!moovLoaded) {
					throw new RuntimeExceptionEx("播放文件出错");
				}
				_tryAnalyzeThread = ThreadEx.GetThreadHandle(new ICallback() {
					@Override
					public void invoke() {
						if (moovLoaded) {
							_downloadSize = new File(_url).length();
							_downloadFinishTime = System.currentTimeMillis();
							_downloadFinish = true;
							if (_readyCallback != null) {
								_readyCallback.invoke();
							}
						}
					}
				});
				_tryAnalyzeThread.start();
			} else {
				boolean moovLoaded = LoadMediaInfo();
				if (!moovLoaded) {
					throw new RuntimeExceptionEx("播放文件出错");
				}
				_downloadThread = ThreadEx.GetThreadHandle(new ICallback() {
					@Override
					public void invoke() {
						DownloadThread();
					}
				});
				_downloadThread.start();
				if (moovLoaded) {
					// The download thread creates the local file; waiting one second gives it time
					// to exist before the shared stream is opened, and an open failure is ignored.
					ThreadEx.sleep(1000);
					try {
						_fis = new FileInputStream(_file);
						_fc = _fis.getChannel();
						_dis = new DataInputStream(_fis);
					} catch (Exception ex) {

					}
					if (readyCallback != null) {
						readyCallback.invoke();
					}
				} else {
					_tryAnalyzeThread = ThreadEx.GetThreadHandle(new ICallback() {
						@Override
						public void invoke() {
							TryAnalyzeThread();
						}
					});
					_tryAnalyzeThread.start();
				}
			}
		}
	}

	public void StopDownload() {
		ThreadEx.stop(_downloadThread);
	}

	public boolean IsDownloadFinish() {
		return _downloadFinish;
	}

	/**
	 * Reads the AAC decoder config from esds and stores an ADTS template that _ReadAudio uses to
	 * prefix raw frames. For object type 2 with extension object type 5, the SBR fields are filled
	 * in from the extension config. If the SBR flag is not set, the template is rebuilt with 2
	 * channels instead.
	 */
	private void InitAudio(TrackBox trb) throws Exception {
		AudioSampleEntry ase = (AudioSampleEntry) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsd[0]/mp4a[0]/");
		ESDescriptorBox esds = (ESDescriptorBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsd[0]/mp4a[0]/esds[0]/");
		esds.parseDetails();
		esds.parseDetails();
		ESDescriptor esdes = (ESDescriptor) esds.getDescriptor();
		DecoderConfigDescriptor dcd = esdes.getDecoderConfigDescriptor();
		AudioSpecificConfig spec = dcd.getAudioSpecificInfo();
		int audioType = spec.getAudioObjectType();
		int channel = spec.getChannelConfiguration();

		Adts = new AAC_ADTS(audioType == 2 ? 1 : 1, spec.getSamplingFrequency(), channel);
		if (audioType == 2) {
			if (spec.getExtensionAudioObjectType() == 5) {
				Adts.ISSBR = true;
				Adts.SSBChannel = 2;
				// The extension sampling frequency index is mapped to Hz through the library's
				// index table.
				Adts.SSBFrequency = AudioSpecificConfig.samplingFrequencyIndexMap.get(spec.extensionSamplingFrequencyIndex);
				if (!spec.sbrPresentFlag) {
					Adts.ISSBR = false;
					Adts = new AAC_ADTS(audioType == 2 ? 1 : 1, spec.getSamplingFrequency(), 2);
				}
			}
		}
	}

	/**
	 * Takes the first SPS and PPS from avcC and parses the SPS after its one-byte NAL header to
	 * get the picture size. Width example: pic_width_in_mbs_minus1 119 gives 120*16 = 1920. Height
	 * example: pic_height_in_map_units_minus1 67 gives 68*16 = 1088, and a bottom crop of 4
	 * subtracts 8, giving 1080; each crop unit counts as two pixels.
	 */
	private void InitVideo(TrackBox trb) throws Exception {
		H264Params p = new H264Params();
		AvcConfigurationBox avc1 = (AvcConfigurationBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsd[0]/avc1[0]/avcC[0]/");
		avc1.parseDetails();
		AvcConfigurationBox.AVCDecoderConfigurationRecord avct = avc1.getavcDecoderConfigurationRecord();
		p.PPS = avct.pictureParameterSets.get(0);
		p.SPS = avct.sequenceParameterSets.get(0);
		SeqParameterSet sps0 = SeqParameterSet.read(new ByteArrayInputStream(p.SPS, 1, p.SPS.length - 1));
		p.Width = (sps0.pic_width_in_mbs_minus1 + 1) * 16 - sps0.frame_crop_left_offset * 2 - sps0.frame_crop_right_offset * 2;
		p.Height = (sps0.pic_height_in_map_units_minus1 + 1) * 16 - sps0.frame_crop_top_offset * 2 - sps0.frame_crop_bottom_offset * 2;
		H264Params_2 = p;
	}

	/**
	 * Builds one entry per sample: the byte offset within its chunk, the size from stsz, a
	 * millisecond timestamp and a 1-based running index. Chunk offsets come from stco, or from
	 * co64 when stco is absent.
	 */
	private ListEx<Mp4Sample> GetSamples(TrackBox trb, boolean isAudio) {
		try {
			MediaHeaderBox mdhd = (MediaHeaderBox) Path.getPath(trb, "mdia[0]/mdhd[0]/");
			SampleTableBox stbl = (SampleTableBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]");
			SampleDescriptionBox stsd = (SampleDescriptionBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsd[0]");
			TimeToSampleBox stts = (TimeToSampleBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stts[0]");
			SampleSizeBox stsz = (SampleSizeBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsz[0]");
			SampleToChunkBox stsc = (SampleToChunkBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stsc[0]");
			ChunkOffsetBox stco = (StaticChunkOffsetBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/stco[0]");
			if (stco == null) {
				stco = (ChunkOffset64BitBox) Path.getPath(trb, "mdia[0]/minf[0]/stbl[0]/co64[0]");
			}
			mdhd.parseDetails();
			stts.parseDetails();
			stsz.parseDetails();
			stsc.parseDetails();
			stco.parseDetails();
			long sampleCount = stsz.getSampleCount();
			long chunkCount = stco.getChunkOffsets().length;
			long lastTimeTicks = 0;
			List<Long> timeTicks = new LinkedList<Long>();
			// Each delta is added before the value is stored, so a timestamp marks the end of its
			// sample. Example: timescale 90000 and delta 3000 give 33, 66, 100 after the cast
			// truncates.
			for (int i = 0; i < stts.getEntries().size(); i++) {
				for (int j = 0; j < stts.getEntries().get(i).getCount(); j++) {
					lastTimeTicks += stts.getEntries().get(i).getDelta();
					timeTicks.add((long) (lastTimeTicks * 1000.0 / mdhd.getTimescale()));
				}
			}
			int sampleIndex = 0;
			int index = 0;
			ListEx<Mp4Sample> retSamples = new ListEx<Mp4Sample>();
			long[] offsets = stco.getChunkOffsets();
			try {
				ListEx<SampleToChunkBox.Entry> stscEntries = new ListEx<SampleToChunkBox.Entry>(stsc.getEntries()).Change();
				stscEntries = stscEntries.OrderBy(new Comparator<SampleToChunkBox.Entry>() {
					@Override
					public int compare(SampleToChunkBox.Entry a, SampleToChunkBox.Entry b) {
						if (a.getFirstChunk() == b.getFirstChunk()) {
							return 0;
						} else {
							if (a.getFirstChunk() > b.getFirstChunk()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
				// The lookup below takes the first entry whose first chunk is not above the
				// current 1-based chunk number, so it needs the entries in descending first-chunk
				// order. Example: with entries (1, 4 per chunk) and (5, 2 per chunk), chunk 5
				// onward gets 2 samples each.
				Collections.reverse(stscEntries);
				for (int i = 0; i < chunkCount; i++) {
					SampleToChunkBox.Entry stsc1 = null;
					for (SampleToChunkBox.Entry entry : stscEntries) {
						if (i + 1 >= entry.getFirstChunk()) {
							stsc1 = entry;
							break;
						}
					}
					long chunkOffset = offsets[i];
					long[] sampleSizes = stsz.getSampleSizes();
					// Samples in a chunk are contiguous, so each offset is the previous one plus
					// that sample's size; the sampleSizes bound stops the walk once every sample
					// is assigned, even if chunks remain.
					for (int j = 0; j < stsc1.getSamplesPerChunk() && sampleIndex < sampleSizes.length; j++) {
						long timeTick = 0;
						timeTick = timeTicks.get(sampleIndex);
						Mp4Sample mp4Sample = new Mp4Sample(chunkOffset, sampleSizes[sampleIndex], timeTick, ++index, isAudio);
						retSamples.add(mp4Sample);
						if (sampleIndex != stsz.getSampleCount()) {
							chunkOffset += sampleSizes[sampleIndex];
							sampleIndex++;
						} else {
							break;
						}
					}
				}
			} catch (Exception ex) {
				RuntimeExceptionEx.GetStackTraceString(ex);
				throw RuntimeExceptionEx.Create(ex);
			}
			return retSamples;
		} catch (Exception ex) {
			RuntimeExceptionEx.GetStackTraceString(ex);
			throw RuntimeExceptionEx.Create(ex);
		}
	}

	/**
	 * The sample's bytes may not be on disk yet, so a failed read is retried every 200 ms while
	 * downloading. After the download ends, retries go on until 3 seconds past the finish time,
	 * then the error is rethrown.
	 */
	public byte[] ReadVideo(Mp4Sample sample) {
		while (true) {
			try {
				return _ReadVideo(sample);
			} catch (Exception ex) {
				if (!_downloadFinish) {
					ThreadEx.sleep(200);
					continue;
				}
				if (System.currentTimeMillis() - _downloadFinishTime > 3000) {
					throw RuntimeExceptionEx.Create(ex);
				}
			}
		}
	}

	/**
	 * Opens the file for each call, skips to the sample and turns each 4-byte big-endian length
	 * prefix into the start code. Example: Count 20 holding two 6-byte NAL units gives readSize
	 * 20, then 10, then 0. A remainder of 4 bytes or fewer is ignored.
	 */
	private byte[] _ReadVideo(Mp4Sample sample) {
		byte[] b = null;
		File file = new File(_file);
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			try {
				fis = new FileInputStream(file);
			} catch (Throwable e) {
				throw RuntimeExceptionEx.Create(e);
			}
			try {
				dis = new DataInputStream(fis);
			} catch (Throwable e) {
				throw RuntimeExceptionEx.Create(e);
			}
			try {
				dis.skip(sample.Offset);
				long readSize = sample.Count;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (readSize > 4) {
					int naluLength = dis.readInt();
					// A length past the remaining sample bytes, as from garbage read out of an
					// unwritten region, throws, and ReadVideo then retries.
					if (naluLength < 0 || naluLength > readSize - 4) {
						throw new IOException("invalid NALU length: " + naluLength);
					}
					byte[] data = new byte[naluLength];
					dis.readFully(data);
					baos.write(H264Params.VideoStartCode);
					baos.write(data);
					readSize = readSize - 4 - naluLength;
				}
				b = baos.toByteArray();
				return b;
			} catch (Throwable e) {
				throw RuntimeExceptionEx.Create(e);
			}
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ex) {

			}
		}
	}

	public byte[] ReadAudio(Mp4Sample sample) {
		while (true) {
			try {
				return _ReadAudio(sample);
			} catch (Exception ex) {
				if (!_downloadFinish) {
					ThreadEx.sleep(200);
					continue;
				}
				if (System.currentTimeMillis() - _downloadFinishTime > 3000) {
					throw RuntimeExceptionEx.Create(ex);
				}
			}
		}
	}

	/**
	 * Reads exactly Count bytes at the sample offset; a read past the end of a partly written file
	 * throws and ReadAudio retries.
	 */
	private byte[] _ReadAudio(Mp4Sample sample) {
		byte[] b = null;
		File file = new File(_file);
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			try {
				fis = new FileInputStream(file);
			} catch (Exception ex) {
				throw RuntimeExceptionEx.Create(ex);
			}
			try {
				dis = new DataInputStream(fis);
			} catch (Exception ex) {
				throw RuntimeExceptionEx.Create(ex);
			}
			try {
				dis.skip(sample.Offset);
				long readSize = sample.Count;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data = new byte[(int) readSize];
				dis.readFully(data);
				baos.write(data);
				b = baos.toByteArray();
				// raw AAC frames get an ADTS header prepended
				if (!AAC_ADTS.IsAACADTS(b)) {
					AAC_ADTS adts = new AAC_ADTS(Adts.GetHead(), b);
					b = adts.getFrameData();
				}
				return b;
			} catch (Exception ex) {
				throw RuntimeExceptionEx.Create(ex);
			}
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Returns the earlier of the two queue heads, with ties going to audio, or null when both
	 * queues are empty. ResetRead must have run first, since both queues start null. The result is
	 * a new Mp4Sample carrying Data, so the table entries stay without payload.
	 */
	public Mp4Sample ReadNextSample() {
		Mp4Sample mp4Sample = null;
		if (_qVideoSamples.size() > 0 && _qAudioSamples.size() > 0) {
			if (_qVideoSamples.peek().Timestamp < _qAudioSamples.peek().Timestamp) {
				mp4Sample = _qVideoSamples.Dequeue();
			} else {
				mp4Sample = _qAudioSamples.Dequeue();
			}
		} else if (_qVideoSamples.size() > 0) {
			mp4Sample = _qVideoSamples.Dequeue();
		} else if (_qAudioSamples.size() > 0) {
			mp4Sample = _qAudioSamples.Dequeue();
		}
		if (mp4Sample != null) {
			byte[] data = null;
			if (mp4Sample.IsAudio) {
				data = ReadAudio(mp4Sample);
			} else {
				data = ReadVideo(mp4Sample);
			}
			mp4Sample = new Mp4Sample(mp4Sample.Offset, mp4Sample.Count, mp4Sample.Timestamp, mp4Sample.Index, mp4Sample.IsAudio);
			mp4Sample.Data = data;
		}
		return mp4Sample;
	}

	/**
	 * Rebuilds both queues from the full lists so reading starts again from the first sample.
	 */
	public void ResetRead() {
		_qAudioSamples = new AQueue<Mp4Sample>(AudioSamples);
		_qVideoSamples = new AQueue<Mp4Sample>(VideoSamples);
	}

	/**
	 * Returns the earliest first timestamp and the latest last timestamp across the tracks that
	 * have samples. Example: audio 23..60000 and video 33..59967 give [23, 60000]. With no samples
	 * the result is [0, 0].
	 */
	public long[] GetStartAndEndTimeTick() {
		long[] l = new long[2];
		if (AudioSamples != null && VideoSamples != null && AudioSamples.Count() > 0 && VideoSamples.Count() > 0) {
			if (AudioSamples.get(0).Timestamp < VideoSamples.get(0).Timestamp) {
				l[0] = AudioSamples.get(0).Timestamp;
			} else {
				l[0] = VideoSamples.get(0).Timestamp;
			}
			if (AudioSamples.get(AudioSamples.Count() - 1).Timestamp > VideoSamples.get(VideoSamples.Count() - 1).Timestamp) {
				l[1] = AudioSamples.get(AudioSamples.Count() - 1).Timestamp;
			} else {
				l[1] = VideoSamples.get(VideoSamples.Count() - 1).Timestamp;
			}
		} else if (AudioSamples != null && AudioSamples.Count() > 0) {
			l[0] = AudioSamples.get(0).Timestamp;
			l[1] = AudioSamples.get(AudioSamples.Count() - 1).Timestamp;
		} else if (VideoSamples != null && VideoSamples.Count() > 0) {
			l[0] = VideoSamples.get(0).Timestamp;
			l[1] = VideoSamples.get(VideoSamples.Count() - 1).Timestamp;
		}
		return l;
	}

	public void Close() {
		try {
			// Set before the threads are stopped so the download loops also see it and stop
			// writing; a failure in any close step is rethrown after the earlier steps.
			_isClosed = true;
			ThreadEx.stop(_downloadThread);
			ThreadEx.stop(_tryAnalyzeThread);
			if (AudioSamples != null) {
				AudioSamples.clear();
			}
			if (VideoSamples != null) {
				VideoSamples.clear();
			}
			if (_qAudioSamples != null) {
				_qAudioSamples.clear();
			}
			if (_qVideoSamples != null) {
				_qVideoSamples.clear();
			}
			if (_dis != null) {
				_dis.close();
			}
			if (_fc != null) {
				_fc.close();
			}
			if (_fis != null) {
				_fis.close();
			}
			if (_mb != null) {
				_mb.close();
			}
		} catch (Exception ex) {
			throw RuntimeExceptionEx.Create(ex);
		}
	}

}
