/*
 * Drives the mass-notice screens under Robolectric against a backend started fresh for each test,
 * with doctor "1" signed in. Each test opens the history list from the patients tab, then the
 * recipient picker and the composer. It checks rendered rows, toasts, started intents and the
 * backend store's "masses" rows. Voice tests register media info with ShadowMediaPlayer for the
 * local file the app will play, and collect every created player through a create listener so they
 * can check its data source and state. Every activity reached is recorded in `opened` so that
 * tearDown can unregister it from the default EventBus before the backend stops.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Files;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.util.FileHelper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import de.greenrobot.event.EventBus;

/** Job C7: mass notices to patients (history, recipients, composing and sending, voice playback). */
@RunWith(RobolectricTestRunner.class)
public class MassJobsTest {

    /**
     * Started in setUp and stopped in tearDown; tests read and edit its store tables ("masses",
     * "members") directly to arrange data and to check what the app sent or deleted.
     */
    private Backend backend;
    /**
     * Activities reached during one test, in the order they opened; openHistory relies on index 1
     * being the tab's child activity.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        TestApp.signIn(backend, "1");
    }

    @After
    public void tearDown() {
        // The default EventBus outlives a test, so an activity left registered would keep
        // receiving events posted by later tests.
        for (Activity a : opened) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
        backend.stop();
    }

    /**
     * Takes whatever screen LaunchRun.follow hands over and records it for the EventBus cleanup in
     * tearDown.
     */
    private Activity follow() throws Exception {
        Activity next = LaunchRun.follow();
        opened.add(next);
        return next;
    }

    /**
     * The recycler's first child is the container whose children are the rendered history rows, so
     * getChildCount below counts visible notices.
     */
    private static ViewGroup rows(Activity history) {
        return (ViewGroup) ((ViewGroup) history.findViewById(R.id.batch_recycler)).getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The patients tab of IndexActivity, then its header's mass notice entry. */
    private Activity openHistory() throws Exception {
        // setup() brings IndexActivity through resume; switching to the contacts tab and settling
        // lets the tab's child activity load before its header button is clicked.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.menu_contacts).performClick();
        LaunchRun.settle();
        opened.add(index);
        // This is opened.get(1), which the next line reads back.
        opened.add(index.getLocalActivityManager().getCurrentActivity());
        opened.get(1).findViewById(R.id.contacts_list_mass_notice).performClick();
        return follow();
    }

    /** The history's "new" (title right text): the recipient picker. */
    private Activity openPicker(Activity history) throws Exception {
        history.findViewById(R.id.batch_title).findViewById(R.id.title_view_right_txt).performClick();
        return follow();
    }

    @Test
    public void historyIsPagedByEightAndDeletesThroughTheItemMenu() throws Exception {
        Activity history = openHistory();
        // The first load shows 10 notices, newest at row 0.
        assertEquals(10, rows(history).getChildCount());
        assertEquals("体检报告已出，请在线查看。", text(rows(history).getChildAt(0), R.id.item_batch_content));
        assertEquals("明天上午门诊暂停一次，请改约下午。", text(rows(history).getChildAt(9), R.id.item_batch_content));
        // A long press opens an AlertDialog whose item 0 deletes the notice; after settling, the
        // list drops to 9 rows and the next notice moves up to row 0.
        rows(history).getChildAt(0).findViewById(R.id.item_batch).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        LaunchRun.settle();
        assertEquals(9, rows(history).getChildCount());
        assertEquals("血压持续偏高请及时来院。", text(rows(history).getChildAt(0), R.id.item_batch_content));
        // ms10 is the notice that was at row 0, so the delete also reached the store.
        assertEquals(null, backend.store.find("masses", "id", "ms10"));
    }

    @Test
    public void picksAllOrNoneOrSomeRecipientsForTheComposer() throws Exception {
        Activity picker = openPicker(openHistory());
        View all = picker.findViewById(R.id.select_batch_title).findViewById(R.id.title_view_right_txt);
        ListView list = picker.findViewById(R.id.select_batch_lv);
        TextView num = picker.findViewById(R.id.select_batch_num);
        // The title's right text toggles the selection: the first click selects all 4 patients,
        // the second clears them.
        all.performClick();
        assertEquals("4人", num.getText().toString());
        all.performClick();
        assertEquals("0人", num.getText().toString());
        // With 0 picked, "next" only shows a toast and starts no composer.
        picker.findViewById(R.id.select_batch_next).performClick();
        assertEquals("请选择患者发送通知", ShadowToast.getTextOfLatestToast());
        LaunchRun.settle();
        all.performClick();
        // Re-selecting all, then tapping row 3, deselects that one patient, leaving 3.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("3人", num.getText().toString());
        picker.findViewById(R.id.select_batch_next).performClick();
        Intent composer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The composer gets ids and names joined by commas, in list order, without the deselected
        // fourth patient.
        assertEquals("m5,m2,m1", composer.getStringExtra("ids"));
        assertEquals("孙丽,陈刚,王芳", composer.getStringExtra("names"));
    }

    @Test
    public void recycledRecipientRowShowsNoOtherPatientsPicture() throws Exception {
        // Only m5, the first recipient row, has a picture, so any picture on another row must be
        // left over from recycling.
        backend.store.find("members", "id", "m5").put("img", TestApp.picture(backend, "heads/m5.png"));
        ListView list = openPicker(openHistory()).findViewById(R.id.select_batch_lv);
        // Row 0 is built fresh and loads m5's picture; passing it back as convertView for position
        // 1 must rebind the name and drop the Glide drawable it held.
        View row = list.getAdapter().getView(0, null, list);
        ImageView head = row.findViewById(R.id.batch_item_head);
        assertTrue(TestApp.loaded(head));
        assertEquals("陈刚", text(list.getAdapter().getView(1, row, list), R.id.batch_item_name));
        assertFalse(head.getDrawable() instanceof GlideDrawable);
    }

    /** Adds a voice notice (id, served at url) to the history and returns the local file the app plays it from. */
    private String addVoiceMass(String id, String url, long createTime) {
        // Copies ms10 into a new map so that editing the copy leaves the stored ms10 row as it
        // was.
        Map<String, Object> mass = new HashMap<>(backend.store.find("masses", "id", "ms10"));
        mass.put("id", id);
        mass.put("createTime", createTime);
        mass.put("content", url);
        mass.put("types", "3");
        backend.store.table("masses").add(mass);
        // The path comes from the same FileHelper the app uses, so the media info registered below
        // matches the data source the app sets.
        String local = FileHelper.getInstance().serverPathToLocalPath(RuntimeEnvironment.getApplication(), url);
        // MediaInfo(3000, 0) gives a 3000 ms duration with no preparation delay, so the player can
        // reach STARTED as soon as the looper settles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return local;
    }

    @Test
    public void voiceMessagePlaysTheDownloadedFile() throws Exception {
        byte[] voice = {1, 2, 3, 4, 5};
        String url = backend.putFile("uploadOrderVoice/v1.amr", voice);
        // The current time makes this the newest notice, which is why row 0 is the one tapped
        // below.
        String local = addVoiceMass("v1", url, System.currentTimeMillis());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the app creates, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Activity history = openHistory();
        rows(history).getChildAt(0).findViewById(R.id.item_batch_voice_ll).performClick();
        LaunchRun.settle();
        // Tapping the voice row downloads the served bytes to the local path, then creates exactly
        // one player on that file and starts it.
        assertArrayEquals(voice, java.nio.file.Files.readAllBytes(new File(local).toPath()));
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(local), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void aVoiceNotYetOnTheServerIsNotPlayedAndIsFetchedOnceItIs() throws Exception {
        byte[] voice = {1, 2, 3, 4, 5};
        // The URL is built under OSS_PATH, but nothing is stored there yet, so the first fetch
        // fails.
        String url = Files.OSS_PATH + "uploadOrderVoice/late.amr";
        String local = addVoiceMass("v1", url, System.currentTimeMillis());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Activity history = openHistory(); // the row fetches the voice, not there yet
        View row = rows(history).getChildAt(0).findViewById(R.id.item_batch_voice_ll);
        row.performClick();
        LaunchRun.settle();
        // A player is still created, but it is never given a data source because the file is
        // missing.
        assertEquals(null, players.get(0).getDataSource());
        // Once the file is served, a second tap downloads it and the newest player starts.
        backend.putFile("uploadOrderVoice/late.amr", voice);
        row.performClick();
        LaunchRun.settle();
        assertArrayEquals(voice, java.nio.file.Files.readAllBytes(new File(local).toPath()));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void aNewVoiceTapReleasesTheLoadingPlayerAndLeavingReleasesThePlayingOne() throws Exception {
        String[] locals = new String[2];
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            String url = backend.putFile("uploadOrderVoice/w" + i + ".amr", new byte[] {1, 2, (byte) i});
            // w0 gets createTime now and w1 gets now - 1000, so w0 is row 0 and w1 is row 1.
            locals[i] = addVoiceMass("w" + i, url, now - i * 1000); // w0 first
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Built directly rather than through the tab, so that the controller can later drive
        // pause, stop and destroy.
        ActivityController<BatchSendingActivity> history = Robolectric.buildActivity(BatchSendingActivity.class).setup();
        opened.add(history.get());
        LaunchRun.settle();
        // No settle between the taps, so w0's player is still preparing when w1 is tapped; the app
        // must release it (END) and start a second player on w1.
        rows(history.get()).getChildAt(0).findViewById(R.id.item_batch_voice_ll).performClick(); // w0, still loading
        rows(history.get()).getChildAt(1).findViewById(R.id.item_batch_voice_ll).performClick(); // then w1
        LaunchRun.settle();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(DataSource.toDataSource(locals[1]), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Tearing the screen down must also release the player that is still playing.
        history.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void sendsTextThenAPictureAgainAndRefusesAnEmptyNotice() throws Exception {
        Activity history = openHistory();
        Activity picker = openPicker(history);
        // Selects all 4 patients before moving on to the composer.
        picker.findViewById(R.id.select_batch_title).findViewById(R.id.title_view_right_txt).performClick();
        picker.findViewById(R.id.select_batch_next).performClick();
        Activity composer = follow();
        // Sending with empty content only shows a toast; nothing is sent.
        composer.findViewById(R.id.batch_send_consult_send).performClick();
        assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.batch_send_consult_content)).setText("下周一门诊照常");
        composer.findViewById(R.id.batch_send_consult_send).performClick();
        LaunchRun.settle();
        // A successful send finishes both the composer and the picker, and the history gains the
        // new notice at the top (10 to 11 rows).
        assertTrue(composer.isFinishing() && picker.isFinishing());
        assertEquals(11, rows(history).getChildCount());
        assertEquals("下周一门诊照常", text(rows(history).getChildAt(0), R.id.item_batch_content));
        // Recipient names in a history row are joined by "、 " in selection order.
        assertEquals("孙丽、 陈刚、 王芳、 刘洋", text(rows(history).getChildAt(0), R.id.item_batch_name));

        // "again" reopens the composer with the same recipients filled in.
        rows(history).getChildAt(0).findViewById(R.id.item_batch_again).performClick();
        Activity again = follow();
        assertEquals("孙丽、 陈刚、 王芳、 刘洋", text(again.getWindow().getDecorView(), R.id.batch_send_consult_names));
        again.findViewById(R.id.batch_send_consult_pic).performClick();
        File picture = File.createTempFile("mass", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {9, 8, 7});
        // The pic button starts a chooser activity; feeding back RESULT_OK with a file URI to a
        // 3-byte temp file makes the app upload and send it with no further click, so the history
        // reaches 12 rows.
        shadowOf(again).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        LaunchRun.settle();
        assertEquals(12, rows(history).getChildCount());
        assertEquals(View.VISIBLE, rows(history).getChildAt(0).findViewById(R.id.item_batch_img).getVisibility());
        // The test expects the most recently sent notice at index 0 of the store's masses table.
        Map<String, Object> sent = backend.store.table("masses").get(0);
        assertEquals("m5,m2,m1,m3", sent.get("memberIds"));
        String content = (String) sent.get("content");
        assertTrue(content.startsWith(Files.OSS_PATH));
        // Content holds OSS_PATH plus the uploaded file's key, and the bytes stored under that key
        // are the picture's bytes.
        assertArrayEquals(new byte[] {9, 8, 7}, backend.file(content.substring(Files.OSS_PATH.length())));
    }
}
