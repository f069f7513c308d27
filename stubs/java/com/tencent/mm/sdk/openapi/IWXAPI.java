/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (old WeChat SDK, not served): the app's handle
 * on WeChat. See WXAPIFactory for what the stand-in does with the calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
