/*
 * Stand-in for FileUtil of Alibaba's AMS common SDK (not served by any registry).
 */
package com.alibaba.sdk.android.ams.common.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    public static File getCachePath(Context context) {
        return context.getCacheDir();
    }
}
