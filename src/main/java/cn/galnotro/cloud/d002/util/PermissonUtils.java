/*
 * Checks read-storage permission at run time; on Android 6.0 or later, when it is not granted, it
 * asks for it with request code 3 and returns false, and the answer arrives later in the
 * activity's onRequestPermissionsResult.
 */
package cn.galnotro.cloud.d002.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissonUtils {

    /**
     * 是否有存储权限，没有就申请（requestCode 3）
     */
    public static boolean isHaveStoragePermisson(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
        return true;
    }
}
