/*
 * Process-wide UI state and helpers: a cached network flag, screen size taken from display
 * metrics, builders for image URLs that turn a dp size into pixels, and a reader for a saved OSS
 * path prefix. init must run before the URL builders, getOssPath and the screen size getters,
 * because they use the context and sizes it stores.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class UIHelper {

    /**
     * Created lazily by the synchronized getInstance and shared by all callers.
     */
    private static UIHelper instance;

    /**
     * Starts as true and changes only through setNetWork; getCurNetWorkStatus checks the live
     * connection but does not update this flag.
     */
    private boolean netWork = true;//网络是否连接

    /**
     * Set only in init and stored as given; until then dp conversions and preference reads have no
     * context.
     */
    private Context context;
    private int screenWidth;
    private int screenHeight;

    private UIHelper() {
    }

    public static synchronized UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public void setNetWork(boolean netWork) {
        this.netWork = netWork;
    }

    /**
     * 获取当前网络是否连接
     */
    public boolean getCurNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service or no active network both count as disconnected.
        return info != null && info.isConnected();
    }

    public void init(Context context) {
        this.context = context;
        // The sizes are captured once, so they keep the orientation of the moment init was called,
        // and both stay 0 if init never runs.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 阿里云OSS图片处理地址：oss域名换成img域名，加上@处理参数(宽高为dp)
     */
    public String getSeniorOssUrl(String url, int height, int width, int quality, int edge) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Swaps the storage host marker for the image-processing one and appends processing
        // options. For example, with edge 1, height and width 50 dp, quality 50 and density 2, the
        // suffix becomes "@1e_1c_0o_0l_100h_100w_50q.src".
        return url.replace(".oss-cn-", ".img-cn-") + "@" + edge + "e_1c_0o_0l_" + DimenUtils.dip2px(context, height)
                + "h_" + DimenUtils.dip2px(context, width) + "w_" + quality + "q.src";
    }

    /**
     * 头像缩略图地址
     */
    public String getMemberHeadUrlFromUrl(String url, int width, int height) {
        // Note the argument order: height comes before width in getSeniorOssUrl, while this method
        // takes width first.
        return getSeniorOssUrl(url, height, width, 50, 1);
    }

    /**
     * 聊天图片缩略图地址(按宽度缩放)
     */
    public String getChatMinUrl(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only the width is given, so the height follows the image's aspect ratio; 100 dp at
        // density 3 adds "@300w_50q.src".
        return url.replace(".oss-cn-", ".img-cn-") + "@" + DimenUtils.dip2px(context, width) + "w_50q.src";
    }

    /**
     * 医生二维码图片地址(宽高为px)
     */
    public String getDoctorQrsceneUrl(String doctorId, int width, int height) {
        // Width and height are appended as pixels without dp conversion.
        return "http://cloud.example/d002/api/doctor/qrscene.png?doctorId=" + doctorId + "&width=" + width + "&height=" + height;
    }

    /**
     * 聊天文件的OSS路径前缀，登录后保存在config/oss_path
     */
    public String getOssPath() {
        // Returns null until the prefix has been saved under that key.
        return SharedHelper.getKey(context, "config", "oss_path");
    }

    public String getUUID() {
        return Config.getUUID();
    }
}
