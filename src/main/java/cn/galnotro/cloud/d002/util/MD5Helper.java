/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex.
 */
package cn.galnotro.cloud.d002.util;

import java.security.MessageDigest;

public class MD5Helper {

    /**
     * MD5摘要，返回32位小写16进制字符串
     */
    public static String MD5Encode(String str) {
        try {
            // A null input throws inside the try, so it is caught and turns into a null result.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255 before formatting, for
                // example -1 becomes "ff", and %02x pads small values such as 5 to "05". Sixteen
                // bytes therefore always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogHelper.e("MD5Encode:" + e.getMessage());
            return null;
        }
    }
}
