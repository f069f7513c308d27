/*
 * Stand-in for com.avos.avoscloud.im.v2.callback.AVIMClientCallback (LeanCloud IM, not served):
 * told when AVIMClient.open/close is done.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
