/*
 * Robolectric tests of pushes sent as broadcasts on the app's push action and handled by
 * CustomAVReceiver: with no matching screen open a push becomes a notification, and with its
 * screen open the screen reloads its list instead. setUp starts a Backend, signs in doctor "1" and
 * clears stale EventBus subscribers; tearDown destroys the screens opened through TestApp.Screens,
 * closes the chat client and stops the backend. Helpers send a push, read posted notifications,
 * tap the latest one and copy a backend row with changes. Further tests cover the offline strip on
 * connectivity changes and a ringing phone closing the calling screen.
 */
package cn.galnotro.cloud.d002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import cn.galnotro.cloud.d002.activity.CallingActivity;
import cn.galnotro.cloud.d002.activity.ContactsListNewActivity;
import cn.galnotro.cloud.d002.activity.DoctorListNewActivity;
import cn.galnotro.cloud.d002.activity.FreeCallActivity;
import cn.galnotro.cloud.d002.activity.IndexActivity;
import cn.galnotro.cloud.d002.activity.LoginActivity;
import cn.galnotro.cloud.d002.activity.UsercenterMessageActivity;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.util.Config;
import de.greenrobot.event.EventBus;

/** Pushes (CustomAVReceiver) to open screens or as notifications, the notification tap, the offline strip, a ringing phone. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records screens opened through it so tearDown can destroy them.
     */
    private final TestApp.Screens screens = new TestApp.Screens();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        TestApp.signIn(backend, "1");
        // screens that earlier tests left registered would take the pushes
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        // Keys are copied into a new list first, because unregister changes the map being walked.
        for (Object screen : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(screen);
    }

    @After
    public void tearDown() {
        screens.destroy();
        ChatClientManager.getInstance().close(null);
        backend.stop();
    }


    private Activity tab(int menu) throws Exception {
        IndexActivity index = screens.open(IndexActivity.class, null);
        index.findViewById(menu).performClick();
        LaunchRun.settle();
        // Each tab is a child activity, so the tab's own activity is returned, not IndexActivity.
        return index.getLocalActivityManager().getCurrentActivity();
    }

    private void push(int type, int method) throws Exception {
        // The JSON sits under the push SDK's data key; push(3, 1) sends actionType 3, methods 1
        // and title "推送3".
        app.sendBroadcast(new Intent("cn.galnotro.cloud.d002.action").putExtra("com.avos.avoscloud.Data",
                "{\"actionType\":" + type + ",\"methods\":" + method + ",\"title\":\"推送" + type + "\",\"alert\":\"内容\"}"));
        LaunchRun.settle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the latest notification; returns the simple names of the activities it starts, in order. */
    private List<String> tapLatest() throws Exception {
        List<Notification> all = notifications();
        // Sending the content intent is what a tap on the notification does.
        all.get(all.size() - 1).contentIntent.send();
        LaunchRun.settle();
        List<String> started = new ArrayList<>();
        // Intents pop newest first, so adding at index 0 puts them oldest first; substring(10)
        // strips ".activity.", so ".activity.IndexActivity" gives "IndexActivity". The loop drains
        // every started intent.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i.getComponent().getShortClassName().substring(10));
        return started;
    }

    /** Adds to a backend table a copy of the record whose key is keyValue, with a new id and the fields given. */
    private void addLike(String table, String key, Object keyValue, String... fieldValues) {
        // A shallow copy: nested maps stay shared with the source row.
        Map<String, Object> copy = new LinkedHashMap<>(backend.store.find(table, key, keyValue));
        copy.put("id", backend.newId());
        // Values come in name, value pairs: ("friend", "m6") sets friend to "m6"; an odd count
        // throws.
        for (int i = 0; i < fieldValues.length; i += 2) copy.put(fieldValues[i], fieldValues[i + 1]);
        backend.store.table(table).add(copy);
    }

    private static int count(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void withNoScreenAPushIsANotificationThatOpensItsScreens() throws Exception {
        // Signed in to chat, so a tap opens the push's screens instead of the login screen.
        ChatClientManager.getInstance().open("1", null);
        String[][] opens = {{"IndexActivity"}, {"IndexActivity", "ContactsListNewActivity"},
                {"IndexActivity", "DoctorListNewActivity"}, {"IndexActivity"}, {"IndexActivity", "UsercenterMessageActivity"}};
        for (int type = 1; type <= 5; type++) {
            push(type, 1);
            // Notifications pile up, so the one for type t is at index t - 1.
            assertEquals("推送" + type, notifications().get(type - 1).extras.getString(Notification.EXTRA_TITLE));
            assertEquals(List.of(opens[type - 1]), tapLatest());
        }
        push(99, 1); // an unknown type is dropped
        // Still 5 after type 99, so the unknown type posted nothing.
        assertEquals(5, notifications().size());
        // a chat notification without an order opens the index
        new NotificationBroadcastReceiver().onReceive(app, new Intent().putExtra(Config.CONVERSATION_ID, "c1"));
        assertEquals(".activity.IndexActivity", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());

        ChatClientManager.getInstance().close(null); // signed out
        // After the chat client closes, tapping the type 5 notification opens only the login
        // screen.
        assertEquals(List.of("LoginActivity"), tapLatest());
    }

    @Test
    public void patientPushesReachTheOpenPatientScreens() throws Exception {
        Activity patients = tab(R.id.menu_contacts);
        ContactsListNewActivity requests = screens.open(ContactsListNewActivity.class, null);
        int listed = count(patients, R.id.lsvId), asking = count(requests, R.id.lsvContactsNew);
        TextView badge = patients.findViewById(R.id.contacts_news_count);
        int badged = Integer.parseInt(badge.getText().toString());

        addLike("contacts", "id", "c1", "friend", "m6"); // a patient added elsewhere
        push(1, 1);
        // With the patient list open, type 1 reloads it and adds the copied contact.
        assertEquals(listed + 1, count(patients, R.id.lsvId));
        addLike("contacts", "id", "c5", "master", "m3"); // a new request
        push(2, 1);
        assertEquals(asking + 1, count(requests, R.id.lsvContactsNew));
        // Type 2 adds the request to the open request list and raises the tab's badge by 1.
        assertEquals(String.valueOf(badged + 1), badge.getText().toString());
        // Open screens take the pushes, so no notification is posted.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void colleagueConsultAndMessagePushesReloadTheOpenLists() throws Exception {
        Activity consults = tab(R.id.menu_consult);
        Activity messages = screens.open(UsercenterMessageActivity.class, null);
        Activity colleagues = screens.open(DoctorListNewActivity.class, null);
        int orders = count(consults, R.id.consult_list_listview), received = count(messages, R.id.listView_message);
        int asking = count(colleagues, R.id.doctor_list_new_listview);

        addLike("contacts", "id", "c5", "kind", "doctor", "master", "2"); // doctor 2 asks to be a colleague
        push(3, 1);
        // Type 3 reloads the open colleague request list.
        assertEquals(asking + 1, count(colleagues, R.id.doctor_list_new_listview));

        addLike("orders", "id", "201", "memberId", "m5");
        push(4, 1);
        // Type 4 reloads the consult tab's orders, and type 5 below the received messages.
        assertEquals(orders + 1, count(consults, R.id.consult_list_listview));
        addLike("messageReceives", "messageId", "msg1");
        push(5, 1);
        assertEquals(received + 1, count(messages, R.id.listView_message));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aMessageTappedWhileAPushReloadsTheListOpensTheRowTapped() throws Exception {
        Activity messages = screens.open(UsercenterMessageActivity.class, null);
        ListView list = messages.findViewById(R.id.listView_message);
        Map<String, Object> news = new LinkedHashMap<>(backend.store.find("messages", "id", "msg1"));
        news.put("id", "msg9");
        news.put("createTime", System.currentTimeMillis());
        backend.store.table("messages").add(news);
        // msg9 is newer than the others, so after the reload it is expected first, ahead of the
        // msg3 row tapped below.
        addLike("messageReceives", "messageId", "msg1", "messageId", "msg9");
        // onReceive is called directly, so its reload task starts here before any looper runs.
        new CustomAVReceiver().onReceive(app, new Intent("cn.galnotro.cloud.d002.action").putExtra("com.avos.avoscloud.Data",
                "{\"actionType\":5,\"methods\":1,\"title\":\"推送5\",\"alert\":\"内容\"}"));
        // the reload has its answer; the main thread has not handled it yet when the first row is tapped
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for the pool only and does not run the main looper, so the list still shows the
        // old rows.
        do Thread.sleep(20); while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tapped row opens the message it showed, msg3, not the one the pending reload would
        // put first.
        assertEquals("msg3", shadowOf(app).getNextStartedActivity().getStringExtra("messageId"));
        LaunchRun.settle();
        // Once the reload is handled, the list holds 4 rows, msg9 included.
        assertEquals(4, list.getCount());
    }

    @Test
    public void offlineStripShowsWhileTheNetworkIsDown() throws Exception {
        screens.open(LoginActivity.class, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the working network can be restored later in this test.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LaunchRun.settle();
        Dialog strip = ShadowDialog.getLatestDialog();
        // A disconnect broadcast shows a CustomDialogFrame strip over the open screen.
        assertTrue(strip instanceof CustomDialogFrame && strip.isShowing());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LaunchRun.settle();
        // Restoring the network and broadcasting again hides the same strip.
        assertFalse(strip.isShowing());
    }

    @Test
    public void ringingClosesTheCallingScreen() throws Exception {
        FreeCallActivity call = screens.open(FreeCallActivity.class, new Intent().putExtra("memberName", "张三").putExtra("memberTel", "13900000001"));
        call.findViewById(R.id.free_call_btn).performClick();
        LaunchRun.settle();
        // The call button starts CallingActivity, which is then opened with that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        CallingActivity calling = screens.open(CallingActivity.class, started);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "13700000000"));
        // A ringing phone-state broadcast must finish the calling screen.
        LaunchRun.settle();
        assertTrue(calling.isFinishing());
    }
}
