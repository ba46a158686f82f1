// Stands in for the Easemob chat SDK's EMCallBack (com.easemob): a plain stand-in, no registry serves this SDK.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
