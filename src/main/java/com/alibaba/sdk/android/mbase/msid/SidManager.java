/*
 * Hands out the session id, keeping it in memory and in the security box under mps_sid, and
 * fetching it from the server when neither has one or a refresh is allowed. The fetch encrypts its
 * request with a seed key wrapped by the public key from the mobile config. For that reason getSid
 * loads the config first and returns null without it. The cached state is read and written only
 * inside getSid's class lock.
 */
package com.alibaba.sdk.android.mbase.msid;

import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.alibaba.sdk.android.ams.common.util.HttpConnectionUtil;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.mbase.global.SessionGlobalHolder;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfig;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigManager;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigType;
import com.alibaba.sdk.android.mbase.msid.rsa.RsaHelper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SidManager {
	private final static AmsLogger logger = AmsLogger.getLogger("SidManager");

	/**
	 * Time of the last successful server fetch. It is 0 until then, so the first refresh is never
	 * held back by the one-minute window.
	 */
	private static volatile long lastFetchTime = 0L;
	/**
	 * In-memory copy of the sid. It is replaced by whatever requestSid returns, including null
	 * after a failed fetch.
	 */
	private static volatile String cachedSid;

	private static MobileConfig getMobileConfig() {
		return MobileConfigManager.MOBILE_CONFIG_MANAGER
				.loadConfig(MobileConfigType.all);
	}

	/**
	 * Returns the decrypted sid, or null on any failure. On success it also records lastFetchTime
	 * and persists the sid in the security box.
	 */
	private static String requestSid(String appKey,String deviceId) {
		HttpURLConnection conn = null;
		try {

			Map<String, String> data = new HashMap<String, String>();
			data.put("type", "sid");
			data.put("appKey", appKey);
			data.put("deviceId", deviceId);
			data.put("platformId", String.valueOf(AmsGlobalHolder
					.getPlatform().getPlatformCode()));

			// the seed key is generated and stored before the payload is encrypted
			byte[] encryptedSeedKey = RsaHelper
					.genSeedKeyStoreAndReturnEncrypted(getMobileConfig().getPublicKeyObj());
			Map<String, String> map = new HashMap<String, String>();
			map.put("seedKey", Base64Util.encode(encryptedSeedKey));

			JSONObject json = new JSONObject(data);
			byte[] jsonBytes = json.toString().getBytes("UTF-8");
			jsonBytes = RsaHelper.encryptPayload(jsonBytes);
			map.put("data", Base64Util.encode(jsonBytes));

			if (Log.isLoggable("SidManager", Log.INFO)) {
				Log.i("SidManager", "fetch sid by parameters:" + map
                        + ", data:" + data + ", url:" + SessionGlobalHolder.getSidFetchUrl());
			}

			conn = HttpConnectionUtil.openConnection(
					SessionGlobalHolder.getSidFetchUrl(), map,
					"POST");

			String content = HttpConnectionUtil.readContent(conn);
			if (content != null) {
				JSONObject object = new JSONObject(content);
				String sid = object.getString("sid");
				// The sid arrives Base64 encoded and encrypted. It is decoded, decrypted, and
				// turned back into text byte for byte with ISO-8859-1.
				sid = new String(RsaHelper.decryptPayload(Base64Util
						.decode(sid)), "ISO-8859-1");
				logger.d("fetch sid result received");
				
				// A blank sid is neither stored nor timed, so it does not open the refresh window.
				if (!(sid.trim().equals(""))) {

					lastFetchTime = System.currentTimeMillis();
					
					SecurityBoxServiceFactory.getSecurityBoxService().writeKey("mps_sid", sid);

					return sid;
				} else {
					logger.e("fail to fetch sid:" + sid);
				}
			} else {
				logger.e("fetch sid, but http response is null, response's code:"
						+ conn.getResponseCode());
			}

		} catch (Exception e) {
			logger.e("fail to get sid by deviceId: " + deviceId , e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	public static String freshSid() {
		return getSid(true);
	}

	public static String getSid() {
		return getSid(false);
	}

	/**
	 * With reDownload true, a server fetch is forced unless the last successful fetch was under a
	 * minute ago. Otherwise the memory copy and then the stored copy are tried first.
	 */
	public static String getSid(boolean reDownload) {
		synchronized (SidManager.class) {
			Log.d("SidManager", "get new sid");
			
			MobileConfig mobileConfig = getMobileConfig();
			if (mobileConfig == null) {
				Log.e("SidManager",
						"Fail to get mobile config(deviceId/pubKey), so can not get sid.");
				return null;
			}
			String deviceId = mobileConfig.deviceId;
			SecurityBoxService securityBoxService = SecurityBoxServiceFactory
					.getSecurityBoxService();
			if (securityBoxService == null) {
				Log.e("SidManager",
						"Fail to get security box(appKey), so can not get sid.");
				return null;
			}
			String appKey = securityBoxService.getAppKey();
			
			// Compares against one minute in milliseconds. With a fetch at time t and a refresh at
			// t+30000 ms, 30000 < 60000 holds, so a cached sid is returned if one exists.
			boolean isLock = (System.currentTimeMillis() - lastFetchTime) < 1 * 60
					* 1000;
			// Equivalent to !reDownload || isLock.
			if (!reDownload || (reDownload && isLock)) {
				if (!StringUtil.isEmpty(cachedSid)) {
					Log.d("SidManager", "Load sid from memory");
					return cachedSid;
				}

				String sid = SecurityBoxServiceFactory.getSecurityBoxService()
						.readKey("mps_sid");
				if (!StringUtil.isEmpty(sid)) {
					cachedSid = sid;
					Log.d("SidManager", "load sid from local sid");
					return cachedSid;
				}
			}
			// Reached when a refresh is allowed or no sid is cached in memory or in the security
			// box.
			cachedSid = requestSid(appKey,deviceId);
			return cachedSid;
		}
	}
}
