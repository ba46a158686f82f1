// Stands in for the QQ open SDK's IUiListener (com.tencent.tauth): a plain stand-in, no registry serves this version's API.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
