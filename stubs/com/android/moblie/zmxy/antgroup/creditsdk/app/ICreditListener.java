// Stands in for the Zhima credit SDK's ICreditListener (com.android.moblie.zmxy.antgroup.creditsdk.app): a plain stand-in.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
	void onComplete(Bundle result);

	void onError(Bundle result);

	void onCancel();
}
