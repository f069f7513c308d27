/*
 * Supplies the SDK's mobile config (app id, public key, device id) and keeps it in an instance
 * field once loaded. loadConfig first reads a JSON copy from a cache file and then asks the config
 * server. A partial answer is merged into the local copy. A result with a device id and public key
 * overwrites the file. If the server gives nothing usable, the local copy is kept. loadLocalConfig
 * and loadConfig both take the file location from getConfigFile, so reads and writes share one
 * path per environment and platform.
 */
package com.alibaba.sdk.android.mbase.mconfig.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.FileUtil;
import com.alibaba.sdk.android.ams.common.util.HttpConnectionUtil;
import com.alibaba.sdk.android.ams.common.util.SignUtil;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfig;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigManager;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigType;
import com.ut.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class MobileConfigManagerImpl implements MobileConfigManager {

    private static AmsLogger logger = AmsLogger.getLogger("Session:ConfigMgr");
    /**
     * Holds the first non-null result of loadConfig. Once it is set, every later call returns it
     * without touching disk or network, whatever type is requested.
     */
    private MobileConfig config;

    /**
     * Reads the cached JSON file. Returns null when the file is missing or lacks a positive app
     * id, a nonblank public key or a nonblank device id. Any exception while reading or parsing
     * deletes the file, so the next load starts from the server.
     */
    private static MobileConfig loadLocalConfig() {
        MobileConfig config = null;
        FileInputStream fis = null;
        try {

            File f = getConfigFile();
            Log.i("Session:ConfigMgr", "loadConfig from local file:" + f + ", exists:" + f.exists());

            if (!f.exists()) {
                return config;
            }

            // A single read fills up to the file length. An empty file gives readLen -1, the
            // String constructor then throws, and the catch block deletes the file.
            byte[] configs = new byte[(int) f.length()];
            fis = new FileInputStream(f);
            int readLen = fis.read(configs);

            String jsonConfig = new String(configs, 0, readLen, "utf-8");

            config = MobileConfig.fromJson(jsonConfig);
            // An incomplete config is discarded here, but the file stays in place, unlike on the
            // exception path.
            if (config.appId <= 0
                    || null == config.getPublicKey()
                    || ("").equals(config.getPublicKey().trim())
                    || null == config.deviceId
                    || ("").equals(config.deviceId.trim())) {
                return null;
            }

        } catch (Exception e) {
            logger.e("Fail to loadConfigFromLocal", e);
            File f = getConfigFile();
            if (f.exists()) {
                boolean deleted = f.delete();
                Log.w("Session:ConfigMgr", "success :" + deleted + " delete configFile:" + f);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.w("Fail to close config file input stream!");
                }
            }
        }
        return config;
    }

    /**
     * Posts a signed request for the given config type and parses the JSON body. Returns null when
     * the connection can't open, on any status other than 200, or on any exception. Statuses 507
     * and 506 only add a specific log line.
     */
    private static MobileConfig fetchRemoteConfig(MobileConfigType type, String appKey) {
        MobileConfig config = null;
        Context context = AmsGlobalHolder.getAndroidAppContext();
        HttpURLConnection conn = null;
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("appKey", appKey);
            params.put("deviceType", "2");
            params.put("type", type.name());
            params.put("deviceId", UTDevice.getUtdid(context));
            params.put("platformId", String.valueOf(AmsGlobalHolder.getPlatform().getPlatformCode()));
            params.put("version", "12");
            params.put("utdid", UTDevice.getUtdid(context));
            params.put("dpa", "1");
            // Only a full fetch asks the server to generate a device id, which is why loadConfig
            // forces the all type when no local copy exists.
            if (MobileConfigType.all.equals(type)) {
                params.put("gendeviceId", "true");
            }

            // The map passed to openConnection is this signed one, not the plain parameters.
            Map<String, String> signedParams = SignUtil.generateRequestParameters(params);

            conn = HttpConnectionUtil.openConnection(AmsGlobalHolder.getConfigUrl(), signedParams, "POST");
            if (conn == null) {
                logger.e("failed to  loadConfigFromRemote!");
                return null;
            }

            if (Log.isLoggable("Session:ConfigMgr", Log.INFO)) {
                Log.i("Session:ConfigMgr", "fetch remote config status code:"
                        + conn.getResponseCode());
            }

            switch (conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK: {
                    InputStream in = conn.getInputStream();
                    byte[] byteBuffers = new byte[1024];
                    int len;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(byteBuffers.length);
                    // Thread.interrupted() clears the thread's interrupt flag. An interrupt stops
                    // the read early, and if the truncated body fails to parse, the exception is
                    // caught below and null is returned.
                    while (!Thread.interrupted() && (len = in.read(byteBuffers)) != -1) {
                        outputStream.write(byteBuffers, 0, len);
                    }

                    config = MobileConfig.fromJson(new String(outputStream.toByteArray(), "utf-8"));
                    break;
                }
                case 507: {
                    logger.e("Fail to load config, AppKey/AppSecret maybe is wrong! check your AppKey/AppSecret!!");
                    break;
                }
                case 506: {
                    logger.e("package name(" + AmsGlobalHolder.getPackageName() + ") is not same as app config!");
                    break;
                }
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                logger.e("loadConfigFromRemote failed! (network not available ...)", e);
            } else {
                logger.e("loadConfigFromRemote failed! error:", e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return config;
    }

    /**
     * Builds <cache dir>/<environment>_<platformCode>_ams.cfg. For example, platform code 3 gives
     * a name ending in _3_ams.cfg, so each environment and platform keeps its own file.
     */
    private static File getConfigFile() {
        File storagePath = FileUtil.getCachePath(AmsGlobalHolder.getAndroidAppContext());
        int platformCode = AmsGlobalHolder.getPlatform().getPlatformCode();
        return new File(storagePath.getAbsolutePath() + File.separator + AmsGlobalHolder.getEnvironment() + "_" + platformCode + "_ams.cfg");
    }

    @Override
    public synchronized MobileConfig loadConfig(MobileConfigType type) {
        if (config != null) {
            return config;
        }
        // This local shadows the field; the field is written only at the end.
        MobileConfig config = loadLocalConfig();
        // Without a usable local copy, a partial fetch would have nothing to merge into, so the
        // type widens to all.
        if (config == null) {
            type = MobileConfigType.all;
        }

        SecurityBoxService securityService = SecurityBoxServiceFactory.getSecurityBoxService();

        // Runs even when a local config was found, so each uncached load costs one request.
        MobileConfig newConfig = fetchRemoteConfig(type, securityService.getAppKey());
        if (newConfig != null) {
            //如果不是拉取全部配置，需要对配置项进行合并
            if (!MobileConfigType.all.equals(type) && config != null) {
                //public key
                if (newConfig.getPublicKey() != null
                        && !newConfig.getPublicKey().trim().equals("")) {
                    config.setPublicKey(newConfig.getPublicKey());
                }
                //app id
                if (newConfig.appId != 0) {
                    config.appId = newConfig.appId;
                }
                //device id
                if (newConfig.deviceId != null && !newConfig.deviceId.equals("")) {
                    config.deviceId = newConfig.deviceId;
                    securityService.storeMpsDeviceId(newConfig.deviceId);
                }
                // From here on, the merged local object is the candidate to save and return.
                newConfig = config;
            }

            // Only a candidate with a nonblank device id and a nonempty public key is written, and
            // the file is overwritten rather than appended.
            if (newConfig != null && newConfig.deviceId != null
                    && !newConfig.deviceId.trim().equals("") && newConfig.getPublicKey() != null
                    && !newConfig.getPublicKey().equals("")) {

                FileOutputStream fos = null;
                try {

                    File f = getConfigFile();
                    fos = new FileOutputStream(f, false);

                    fos.write(newConfig.toJson().getBytes("utf-8"));
                    fos.flush();
                } catch (Exception e) {
                    logger.e("fail to save config to local!", e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            logger.e("fail to close!");
                        }
                    }
                }
            } else {
                // A rejected candidate falls back to the local copy, which may itself be null.
                logger.e("the config:" + newConfig + " is illegal!");
                newConfig = config;
            }
            config = newConfig;
        }
        // A null result leaves the field null, so the next call tries disk and server again.
        this.config = config;
        return config;
    }
}
