// Stand-in for the WeChat SDK's IWXAPI: the app handle for talking to the WeChat client.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** 把请求交给微信客户端，送达返回 true */
	boolean sendReq(BaseReq req);
}
