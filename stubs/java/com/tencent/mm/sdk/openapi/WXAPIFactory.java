/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (old WeChat SDK, not served). WeChat is a
 * sign-in and share service outside this app, so nothing is sent anywhere: registerApp keeps the
 * app id and sendReq keeps the request (both answer true, as with WeChat installed), and a run
 * reads what would have been shared or asked through getRegisteredAppId() and getLastReq().
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static String registeredAppId;
    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }

    /** The app id last given to registerApp, or null. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    /** The request last given to sendReq (a SendMessageToWX.Req or SendAuth.Req), or null. */
    public static BaseReq getLastReq() {
        return lastReq;
    }
}
