/*
 * Reads and writes values in named private SharedPreferences files, storing Serializable objects
 * as Base64 text of their Java serialization. Every write uses commit, so it finishes on the
 * calling thread before the method returns. Fixed files back the login flag, per-user head images
 * and the last suggestion time.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取，对象以序列化后的 Base64 字符串保存
 */
public class SharedHelper {

    private static SharedPreferences getShared(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void setKey(Context context, String file, String key, String value) {
        // Commit writes synchronously, so the value is already on disk once this method returns.
        getShared(context, file).edit().putString(key, value).commit();
    }

    public static String getKey(Context context, String file, String key) {
        // Returns null when the key was never written or has been removed.
        return getShared(context, file).getString(key, null);
    }

    public static void removeKey(Context context, String file, String key) {
        getShared(context, file).edit().remove(key).commit();
    }

    /**
     * The object must be Serializable. Otherwise writeObject throws an IOException, which is
     * logged, and nothing is stored.
     */
    public static <T> void setObject(Context context, String file, String key, T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the buffered stream, so the byte array holds the complete serialized
            // form before it is encoded.
            out.close();
            setKey(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            LogHelper.e("setObject:" + e.getMessage());
        }
    }

    /**
     * Returns null when the key is missing, the text does not decode, or the class cannot be
     * found. The caller casts the result to the type that was stored.
     */
    public static Object getObject(Context context, String file, String key) {
        String value = getKey(context, file, key);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            LogHelper.e("getObject:" + e.getMessage());
            return null;
        }
    }

    public static void setLogin(Context context, boolean login) {
        getShared(context, "user_info").edit().putBoolean("isLogin", login).commit();
    }

    public static void setUserHeadImg(Context context, String userId, String headImg) {
        setKey(context, "user_head", userId, headImg);
    }

    public static String getUserHeadImg(Context context, String userId) {
        return getKey(context, "user_head", userId);
    }

    /**
     * 上次提示完善擅长的时间
     */
    public static long getSuggestTime(Context context) {
        // Returns 0 when no time has been saved yet, which callers see as never prompted.
        return getShared(context, "config").getLong("suggest_time", 0);
    }

    public static void updateSuggestTime(Context context, long time) {
        getShared(context, "config").edit().putLong("suggest_time", time).commit();
    }
}
