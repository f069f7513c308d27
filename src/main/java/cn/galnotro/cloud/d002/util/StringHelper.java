/*
 * Small string helpers: join a list, test for null or empty, show an amount in fen as yuan, and
 * compare a typed password with the saved login form.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

public class StringHelper {

    /**
     * 用分隔符拼接集合中的字符串
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 金额(分)转为元，保留两位小数
     */
    public static String getStrAmountYuan(int amount) {
        // valueOf(amount, 2) reads amount as an unscaled value with two decimals: 1234 gives
        // "12.34", 5 gives "0.05", -150 gives "-1.50".
        return BigDecimal.valueOf(amount, 2).toPlainString();
    }

    /**
     * 验证密码是否与登录时保存的密码一致
     */
    public static boolean checkPassword(Context context, String password) {
        String saved = SharedHelper.getKey(context, "user_info", "user_input_password");
        // The input goes through the same encryption and URL encoding used when the password was
        // saved, so only the encoded forms are compared; a missing saved value gives false.
        return URLEncoder.encode(DESHelper.encryptToBase64(password, "CHANGEME")).equals(saved);
    }
}
