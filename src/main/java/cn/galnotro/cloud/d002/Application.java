/*
 * Application subclass that sets up process-wide state at startup. It opens the greenDAO session,
 * initializes the UI and image-loading helpers, registers the LeanCloud typed-message handler and
 * records a device number once. getDaoSession lazily builds one shared DaoSession and is also
 * callable statically from elsewhere, so calling it in onCreate only fills that cache early.
 */
package cn.galnotro.cloud.d002;

import android.content.Context;

import cn.galnotro.cloud.d002.dao.DaoMaster;
import cn.galnotro.cloud.d002.dao.DaoSession;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 应用入口：数据库、工具类、聊天消息处理
 */
public class Application extends android.app.Application {

    private static final String DB_NAME = "galnotro-db";

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        getDaoSession(this);
        UIHelper.getInstance().init(this);
        AsyncImageLoader.getInstance().config(this);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new MessageHandler(this));
        // device_no is written only when absent, so the installation id stored on first launch is
        // kept across later starts.
        if (SharedHelper.getKey(this, "config", "device_no") == null) {
            SharedHelper.setKey(this, "config", "device_no", AVInstallation.getCurrentInstallation().getInstallationId());
        }
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // The application context is taken so the cached helper does not keep a passed-in
            // activity alive.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}
