// Stands in for the older isoparser's avcC box (com.coremedia.iso.boxes.h264), which isoparser 1.1.22 keeps elsewhere under another API.
package com.coremedia.iso.boxes.h264;

import com.googlecode.mp4parser.AbstractBox;
import com.mp4parser.iso14496.part15.AvcDecoderConfigurationRecord;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The 'avcC' box with its decoder configuration (SPS and PPS lists). isoparser makes this class for avcC
 * boxes once isoparser-custom.properties (next to this source) is on the class path.
 */
public class AvcConfigurationBox extends AbstractBox {
	public static final String TYPE = "avcC";

	private AVCDecoderConfigurationRecord record = new AVCDecoderConfigurationRecord(new AvcDecoderConfigurationRecord());

	public AvcConfigurationBox() {
		super(TYPE);
	}

	@Override
	protected long getContentSize() {
		return record.record.getContentSize();
	}

	@Override
	protected void getContent(ByteBuffer byteBuffer) {
		record.record.getContent(byteBuffer);
	}

	@Override
	protected void _parseDetails(ByteBuffer content) {
		record = new AVCDecoderConfigurationRecord(new AvcDecoderConfigurationRecord(content));
	}

	public AVCDecoderConfigurationRecord getavcDecoderConfigurationRecord() {
		return record;
	}

	public List<byte[]> getSequenceParameterSets() {
		return record.sequenceParameterSets;
	}

	public List<byte[]> getPictureParameterSets() {
		return record.pictureParameterSets;
	}

	/** The decoder configuration record, with its parameter set lists as public fields. */
	public static class AVCDecoderConfigurationRecord {
		final AvcDecoderConfigurationRecord record;
		public final List<byte[]> sequenceParameterSets;
		public final List<byte[]> pictureParameterSets;
		public final int avcProfileIndication;
		public final int avcLevelIndication;
		public final int lengthSizeMinusOne;

		AVCDecoderConfigurationRecord(AvcDecoderConfigurationRecord record) {
			this.record = record;
			this.sequenceParameterSets = record.sequenceParameterSets;
			this.pictureParameterSets = record.pictureParameterSets;
			this.avcProfileIndication = record.avcProfileIndication;
			this.avcLevelIndication = record.avcLevelIndication;
			this.lengthSizeMinusOne = record.lengthSizeMinusOne;
		}
	}
}
