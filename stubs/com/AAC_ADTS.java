// Stands in for the AAC_ADTS helper (com), which no registry serves: it writes ADTS headers for raw AAC frames.
package com;

/**
 * A 7-byte ADTS header (no CRC) for raw AAC frames. Made from the stream's profile (audio object type
 * minus one), sampling frequency and channel count, or from such a header and a frame, whose length it
 * then carries.
 */
public class AAC_ADTS {
	private static final int[] FREQUENCIES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

	public boolean ISSBR;
	public int SSBChannel;
	public int SSBFrequency;

	private final int profile;
	private final int frequencyIndex;
	private final int channel;
	private byte[] frame;

	public AAC_ADTS(int profile, int samplingFrequency, int channel) {
		this.profile = profile;
		this.frequencyIndex = indexOf(samplingFrequency);
		this.channel = channel;
	}

	public AAC_ADTS(byte[] head, byte[] frame) {
		this.profile = (head[2] >> 6) & 0x3;
		this.frequencyIndex = (head[2] >> 2) & 0xf;
		this.channel = ((head[2] & 0x1) << 2) | ((head[3] >> 6) & 0x3);
		this.frame = frame;
	}

	private static int indexOf(int frequency) {
		for (int i = 0; i < FREQUENCIES.length; i++) {
			if (FREQUENCIES[i] == frequency) {
				return i;
			}
		}
		return 4;
	}

	/** Whether the data already starts with an ADTS sync word. */
	public static boolean IsAACADTS(byte[] data) {
		return data != null && data.length >= 7 && (data[0] & 0xff) == 0xff && (data[1] & 0xf0) == 0xf0;
	}

	/** The header for a frame of the given payload length. */
	public byte[] GetHead(int payloadLength) {
		int frameLength = payloadLength + 7;
		byte[] h = new byte[7];
		h[0] = (byte) 0xff;
		h[1] = (byte) 0xf1;
		h[2] = (byte) (((profile & 0x3) << 6) | ((frequencyIndex & 0xf) << 2) | ((channel >> 2) & 0x1));
		h[3] = (byte) (((channel & 0x3) << 6) | ((frameLength >> 11) & 0x3));
		h[4] = (byte) ((frameLength >> 3) & 0xff);
		h[5] = (byte) (((frameLength & 0x7) << 5) | 0x1f);
		h[6] = (byte) 0xfc;
		return h;
	}

	/** The header of this stream, for a frame not yet known. */
	public byte[] GetHead() {
		return GetHead(frame == null ? 0 : frame.length);
	}

	/** The header followed by the frame. */
	public byte[] getFrameData() {
		byte[] payload = frame == null ? new byte[0] : frame;
		byte[] head = GetHead(payload.length);
		byte[] out = new byte[head.length + payload.length];
		System.arraycopy(head, 0, out, 0, head.length);
		System.arraycopy(payload, 0, out, head.length, payload.length);
		return out;
	}
}
