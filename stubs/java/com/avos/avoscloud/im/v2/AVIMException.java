/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMException (LeanCloud realtime IM, not served): the
 * error a callback gets when the in-process hub refuses a call (null on success).
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
