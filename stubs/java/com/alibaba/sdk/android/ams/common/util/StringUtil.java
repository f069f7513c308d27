/*
 * Stand-in for StringUtil of Alibaba's AMS common SDK (not served by any registry).
 */
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
