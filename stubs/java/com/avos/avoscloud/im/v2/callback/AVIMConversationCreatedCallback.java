/*
 * Stand-in for com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback (LeanCloud IM,
 * not served): gets the conversation made by AVIMClient.createConversation.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCreatedCallback {

    public abstract void done(AVIMConversation conversation, AVIMException e);
}
