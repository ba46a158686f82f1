// Stands in for Qiniu's streaming SDK AudioSourceCallback (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
	void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestampNs, boolean isEof);
}
