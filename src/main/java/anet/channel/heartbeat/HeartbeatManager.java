/*
 * Schedules a one-shot alarm whose broadcast reaches the nested Receiver, which calls
 * ChannelManager.onPing to send a heartbeat. getInstance supplies a single instance.
 * start(interval) builds the broadcast PendingIntent once and sets a trigger time on the
 * elapsed-realtime clock, using an exact alarm where the platform offers one. The static scheduled
 * flag is shared: start sets it once the alarm is placed, and the Receiver clears it when the
 * alarm fires. Each firing therefore needs another start call to schedule the next beat.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.ChannelManager;
import anet.channel.util.ALog;

import java.util.Calendar;

/**
 * Heartbeat manager.
 */
public final class HeartbeatManager {
    /**
     * Evaluates to 20, 65 and 70; only the entry at intervalIndex is read, through getInterval.
     */
    private static final int[] intervals = new int[]{20, (int) (3.25 * 20), (int) (3.5 * 20)};
    private static HeartbeatManager instance = null;

    private Context context;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private int intervalIndex;
    private int[] failureCounts;
    private long lastHeartbeatTime;
    private boolean running;
    private static boolean scheduled = false;

    /**
     * The BroadcastReceiver for heartbeat alarm.
     */
    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.d("[onReceive]", null);
            // Cleared on any broadcast, before the action check, because the one-shot alarm has
            // already fired.
            scheduled = false;
            if ("anetwork.channel.intent.action.COMMAND".equals(intent.getAction())) {
                // Only command 1 triggers a ping; a missing extra yields -1 and, like any other
                // value, does nothing.
                int command = intent.getIntExtra("command", -1);
                switch (command) {
                    case 1:
                        ChannelManager.getInstance().onPing();
                        break;
                }
            }
        }
    }

    private HeartbeatManager(Context context) {
        try {
            this.context = context;
            this.running = false;
            this.intervalIndex = 0;
            this.lastHeartbeatTime = System.currentTimeMillis();
            this.failureCounts = new int[intervals.length];
            this.failureCounts[intervalIndex] = 0;
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            // If setup fails, alarmManager can stay null, and start then returns without
            // scheduling anything.
            ALog.e("HeartbeatManager", null, e);
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public synchronized static HeartbeatManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeartbeatManager(context);
        }
        return instance;
    }

    public int getInterval() {
        return intervals[intervalIndex];
    }

    public synchronized void start(int interval) {
        if (alarmManager != null) {
            if (lastHeartbeatTime < 0) {
                lastHeartbeatTime = System.currentTimeMillis();
            }

            // Reused across calls, and setting an alarm with the same PendingIntent replaces the
            // pending one, so repeated start calls keep a single alarm.
            if (pendingIntent == null) {
                Intent intent = new Intent(context,
                        Receiver.class);
                intent.setAction("anetwork.channel.intent.action.COMMAND");
                intent.putExtra("command", 1);
                pendingIntent = PendingIntent.getBroadcast(
                        context, 0, intent, 0);
            }
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.d(
                        "heartbeat interval:" + interval + " ms", null
                );
            }
            // The Calendar only adds the delay, so the trigger is elapsedRealtime plus interval;
            // e.g. 500000 plus 20000 gives 520000.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(SystemClock.elapsedRealtime());
            c.add(Calendar.MILLISECOND, interval);
            // setExact exists from KitKat on; before it, set already fired at the requested time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // falls back to an inexact alarm when setExact did not succeed
                boolean exactSet = false;
                try {
                    try {
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, c.getTimeInMillis(),
                                pendingIntent);
                        exactSet = true;
                    }catch (Exception e){
                        ALog.w(e.toString(), null);
                        e.printStackTrace();
                    }
                } finally {
                    // Only an exception from setExact leaves exactSet false; an exception from set
                    // itself leaves start with scheduled unchanged.
                    if (!exactSet) {
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME, c.getTimeInMillis(),
                                pendingIntent);
                    }
                }
            }else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, c.getTimeInMillis(),
                        pendingIntent);
            }
            scheduled = true;
        }
    }
}
