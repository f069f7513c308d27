/*
 * Robolectric check that starting the heartbeat with a 20 s interval schedules an alarm, and that
 * handing the alarm's intent to the receiver logs a ping.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {

    @Test
    public void startSetsAlarmWhoseReceiverPings() {
        Context context = RuntimeEnvironment.getApplication();
        HeartbeatManager.getInstance(context).start(20 * 1000);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Robolectric's clock does not move between start and this read, so the trigger must equal
        // now plus exactly 20000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 20 * 1000, alarm.getTriggerAtMs());

        // A new Receiver gets the PendingIntent's saved intent directly, as it would when the
        // alarm fires.
        new HeartbeatManager.Receiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        // The ping is seen only through a log line under tag "ANet" that starts with "[onPing]".
        assertTrue(ShadowLog.getLogsForTag("ANet").stream().anyMatch(log -> log.msg.startsWith("[onPing]")));
    }
}
