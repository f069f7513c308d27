/*
 * Holds an application context and a service endpoint in a process-wide instance.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;

/**
 * 阿里云 OSS 上传客户端，聊天页面进入时按服务地址初始化
 */
public class OSSHelper {

    /**
     * Created lazily by the synchronized getInstance and kept for the whole process.
     */
    private static OSSHelper ossHelper = null;

    private Context context;
    private String endpoint;

    public static synchronized OSSHelper getInstance() {
        if (ossHelper == null)
            ossHelper = new OSSHelper();
        return ossHelper;
    }

    public void init(Context context, String endpoint) {
        // Keeping the application context rather than the caller's lets the long-lived singleton
        // hold it without keeping an activity alive.
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
    }
}
