/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX (old WeChat SDK, not served): the
 * share request, a message sent to a chat (WXSceneSession) or to Moments (WXSceneTimeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
