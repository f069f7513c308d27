/*
 * Holds an app id, device id and Base64 public key, moves them to and from JSON, and turns the key
 * into an RSA PublicKey.
 */
package com.alibaba.sdk.android.mbase.mconfig;

import com.alibaba.sdk.android.ams.common.util.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class MobileConfig {

    public int appId;
    public String deviceId;
    private String publicKey;

    public static MobileConfig fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        MobileConfig config = new MobileConfig();
        // A missing appId reads as 0, and a missing deviceId or publicKey reads as null.
        config.appId = object.optInt("appId");
        config.deviceId = object.optString("deviceId", null);
        config.publicKey = object.optString("publicKey", null);
        return config;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // org.json's put with a null value removes the key, so null fields are left out here and
        // fromJson reads them back as null.
        object.put("appId", appId);
        object.put("deviceId", deviceId);
        object.put("publicKey", publicKey);
        return object.toString();
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public PublicKey getPublicKeyObj() throws GeneralSecurityException {
        // publicKey must be Base64 of an X.509 encoded RSA key; a malformed key gives an
        // InvalidKeySpecException, which is a GeneralSecurityException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
    }
}
