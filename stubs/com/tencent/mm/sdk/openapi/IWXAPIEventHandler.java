// Stands in for the WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi): a plain stand-in, no registry serves this old package.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
