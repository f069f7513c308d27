/*
 * Stand-in for com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback (LeanCloud IM, not
 * served): gets the messages found by AVIMConversation.queryMessages.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
