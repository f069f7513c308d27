/*
 * Static app-level helpers: three string constants, the installed version name, a random hex
 * identifier, and an intent that hands a downloaded APK file to the system package installer.
 */
package cn.galnotro.cloud.d002.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

public class Config {

    /**
     * 聊天会话id
     */
    public static final String CONVERSATION_ID = "conversation_id";
    /**
     * 在线咨询订单id
     */
    public static final String ORDER_ONLINE_ID = "order_online_id";
    /**
     * 推送消息导航
     */
    public static final String NAVIGATION_KEY = "navigation_key";

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package, so the lookup normally succeeds; flags 0 requests
            // no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, signals that the version could not be read.
            return "";
        }
    }

    public static String getUUID() {
        // A random UUID's text form has 36 characters, and removing its four hyphens leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 安装下载的apk
     */
    public static void openInstall(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer screen start as its own task rather than inside the caller's
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The archive MIME type is what routes the view intent to the package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
