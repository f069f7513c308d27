/*
 * Stand-in for com.avos.avoscloud.im.v2.callback.AVIMConversationCallback (LeanCloud IM, not
 * served): told when AVIMConversation.sendMessage is done.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
