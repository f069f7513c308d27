/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns Base64 without line
 * breaks, or null if anything fails.
 */
package cn.galnotro.cloud.d002.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESHelper {

    /**
     * DES加密(密钥取前8个字节)后Base64编码
     */
    public static String encryptToBase64(String data, String key) {
        try {
            // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw; the catch below turns that
            // into null.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("utf-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogHelper.e("encryptToBase64:" + e.getMessage());
            return null;
        }
    }
}
