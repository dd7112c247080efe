// Stand-in for the WeChat SDK's BaseReq: the common part of a request sent to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** 请求标识，回调时原样带回 */
	public String transaction;
}
