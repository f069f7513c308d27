/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMTypedMessage (LeanCloud realtime IM, not served): a
 * message whose content is LeanCloud's typed JSON, {"_lctype":-1|-2|-3,"_lctext":...,
 * "_lcattrs":{...},"_lcfile":{"url":...}}. Handlers receive every message as one of these.
 */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
