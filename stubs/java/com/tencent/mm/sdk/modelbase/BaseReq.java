/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (old WeChat SDK, not served): what
 * IWXAPI.sendReq takes; the common part of SendAuth.Req and SendMessageToWX.Req.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
