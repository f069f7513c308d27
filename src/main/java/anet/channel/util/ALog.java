/*
 * Static logger that writes each message to android.util.Log under one fixed tag. Level pairs a
 * name with an Android log priority, so isPrintLog can ask Log.isLoggable whether that priority is
 * enabled for the tag.
 */
package anet.channel.util;

import android.util.Log;

public class ALog {

    private static final String TAG = "ANet";

    public enum Level {
        D(Log.DEBUG);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public static boolean isPrintLog(Level level) {
        return Log.isLoggable(TAG, level.priority);
    }

    public static void d(String msg, String seq) {
        Log.d(TAG, msg);
    }

    public static void w(String msg, String seq) {
        Log.w(TAG, msg);
    }

    public static void e(String msg, String seq, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
