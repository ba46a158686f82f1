// Stands in for Qiniu's streaming SDK AVCodecType (com.qiniu.pili.droid.streaming): a plain stand-in, no registry serves it.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
	SW_AUDIO_CODEC, HW_AUDIO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC, SW_VIDEO_WITH_HW_AUDIO_CODEC, HW_VIDEO_WITH_SW_AUDIO_CODEC
}
