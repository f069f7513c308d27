/*
 * Robolectric tests drive the doctor's consult screens against an in-process Backend and IM
 * clients acting as patients. Each test opens screens through a TestApp.Screens tracker. It
 * triggers clicks, permission results, activity results, EventBus posts or patient messages. It
 * then checks views, toasts, the backend's stored rows and files, and the local consult and chat
 * databases. setUp gives every test a fresh backend, a signed-in doctor "1" with an open IM
 * client, empty local databases and no leftover EventBus subscribers. tearDown undoes this in
 * reverse order. The private helpers at the end build message JSON and PNG bytes, read a room's
 * last message and pull file URLs out of message content.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Files;
import cn.galnotro.cloud.d002.BroadCastReceiver.CallPhoneReceiver;
import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.bean.chat.Lcfile;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.event.InputBottomBarVoiceEvent;
import cn.galnotro.cloud.d002.util.ChatHistoryDbService;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.ConsultHistoryDbService;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.widget.ChatInputBottomBar;
import cn.galnotro.cloud.d002.viewholder.RightTextHolder;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import de.greenrobot.event.EventBus;

/** The consult tab, search, chat, order status, appeal, free call, pictures and incoming patient messages (JOBS.md E). */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    /**
     * Six-byte payload used as the content of every voice file, both put on the backend and
     * written as a local recording; tests compare uploaded lengths and downloaded bytes against
     * it.
     */
    private static final byte[] AMR = {35, 33, 65, 77, 82, 10};
    /**
     * Robolectric's application, shared by the database services, shared preferences and the
     * shadows the tests query.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tracks every activity opened through it, so tearDown can destroy them all in one call.
     */
    private final TestApp.Screens screens = new TestApp.Screens();
    /**
     * Replaced in every setUp, so routes and store edits made by one test do not reach the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The doctor is signed in as "1" and the IM client is opened under that same id, which is
        // the member patient rooms are checked to contain.
        backend = Backend.start();
        TestApp.signIn(backend, "1");
        ChatClientManager.getInstance().open("1", null);
        // Server-relative file paths are later compared as Files.OSS_PATH plus the path, so the
        // prefix is stored in the "config" preferences first.
        SharedHelper.setKey(app, "config", "oss_path", Files.OSS_PATH);
        // Both local caches are wiped so counts such as six cached consults and four history
        // entries start from nothing.
        ConsultHistoryDbService.getInstance(app).deleteAll();
        ChatHistoryDbService.getInstance(app).deleteAll();
        // screens that earlier tests left registered would take the messages
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        // The keys are copied into a list first, because unregistering changes the subscriber map
        // and iterating it directly would fail with a concurrent modification.
        for (Object screen : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(screen);
    }

    @After
    public void tearDown() {
        // Teardown runs in reverse of setUp: screens are destroyed first, then the IM client is
        // closed, then the backend stops.
        screens.destroy();
        ChatClientManager.getInstance().close(null);
        backend.stop();
    }

    @Test
    public void consultListLoadsCachesCountsUnreadAndDeletes() throws Exception {
        // The consult tab is hosted inside IndexActivity's LocalActivityManager, so it is reached
        // by clicking the menu entry and reading the current child activity.
        IndexActivity index = screens.open(IndexActivity.class, new Intent());
        index.findViewById(R.id.menu_consult).performClick();
        LaunchRun.settle();
        ConsultListActivity tab = (ConsultListActivity) index.getLocalActivityManager().getCurrentActivity();
        ListView list = tab.findViewById(R.id.consult_list_listview);
        // Position 0 is the banner, so data rows start at position 1 and a list of six consults
        // counts 7.
        assertEquals(7, list.getCount()); // the banner and doctor 1's six consults, newest first
        View first = list.getAdapter().getView(1, null, list);
        // Name, unread count, status and price are joined with "|" so one assertion covers the
        // whole row.
        assertEquals("王芳|2|问诊中|￥20.00", text(first, R.id.consult_item_name) + "|" + text(first, R.id.consult_item_message)
                + "|" + text(first, R.id.consult_item_status) + "|" + text(first, R.id.consult_item_price));
        assertEquals(View.VISIBLE, index.findViewById(R.id.consult_index_message).getVisibility());
        // The loaded list is also written to the local consult cache, which is what later serves a
        // failed reload.
        assertEquals(6, ConsultHistoryDbService.getInstance(app).loadAllOrderOnline().size());

        // A patient message in room conv-201 tagged with order 201 raises that row's unread count
        // from 2 to 3 without a reload.
        patientSends("m1", "conv-201", "201", says("还在吗"));
        assertEquals("3", text(list.getAdapter().getView(1, null, list), R.id.consult_item_message));

        // Each call simulates the context-menu delete on one adapter position; the in-progress and
        // appealed rows are refused with a toast and stay in the list.
        deleteRow(tab, 1); // in progress
        assertEquals("咨询未完结，无法删除", ShadowToast.getTextOfLatestToast());
        deleteRow(tab, 3); // under appeal
        assertEquals("咨询被申诉，无法删除", ShadowToast.getTextOfLatestToast());
        // The finished row at position 4 is order 204: the list drops from 7 to 6, the server
        // marks the order removed with "1", and the cache drops from 6 to 5.
        deleteRow(tab, 4); // finished
        assertEquals(6, list.getCount());
        assertEquals("1", order("204").get("removed"));
        assertEquals(5, ConsultHistoryDbService.getInstance(app).loadAllOrderOnline().size());

        // pull to refresh shows the server's list again
        order("201").put("unReadMsg", 0);
        tab.refleshConsult(); // what a pull calls (PtrHandler.onRefreshBegin)
        LaunchRun.settle();
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.consult_item_message).getVisibility());

        // the title icon opens the search
        tab.findViewById(R.id.title_view_right_img).performClick();
        // The search screen is started for a result, so it shows up in the tab's
        // started-for-result queue.
        assertEquals(ConsultSearchActivity.class.getName(), shadowOf(tab).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a failed load keeps the cached list
        backend.store.find("doctors", "id", "1").put("keys", "changed");
        IndexActivity again = screens.open(IndexActivity.class, new Intent());
        again.findViewById(R.id.menu_consult).performClick();
        LaunchRun.settle();
        ListView cached = again.getLocalActivityManager().getCurrentActivity().findViewById(R.id.consult_list_listview);
        assertEquals(6, cached.getCount());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledConsultRowsShowOnlyTheirOwnPatient() throws Exception {
        // Member m1 gets a head picture and m2 an empty name, so a row view reused from m1 to m2
        // would show stale content if it were not reset.
        Map<String, Object> m2 = backend.store.find("members", "id", "m2");
        backend.store.find("members", "id", "m1").put("img", TestApp.picture(backend, "heads/m1.png"));
        m2.put("name", "");
        IndexActivity index = screens.open(IndexActivity.class, new Intent());
        index.findViewById(R.id.menu_consult).performClick();
        LaunchRun.settle();
        ListView list = index.getLocalActivityManager().getCurrentActivity().findViewById(R.id.consult_list_listview);
        View row = list.getAdapter().getView(1, null, list);
        ImageView head = row.findViewById(R.id.consult_item_head);
        assertTrue(TestApp.loaded(head));
        // The row built for position 1 is passed back as convertView for position 2; the name must
        // become empty and the head must lose m1's Glide drawable.
        assertEquals("", text(list.getAdapter().getView(2, row, list), R.id.consult_item_name));
        assertFalse(head.getDrawable() instanceof GlideDrawable);

        m2.put("name", "王刚");
        // The search results use the same row views, so the same reuse check repeats there with
        // positions 0 and 1, after m2 is given a name the keyword matches.
        ConsultSearchActivity search = screens.open(ConsultSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.consult_search_keyword)).setText("王");
        search.findViewById(R.id.consult_search_submit).performClick();
        LaunchRun.settle();
        ListView found = search.findViewById(R.id.consult_search_listview);
        row = found.getAdapter().getView(0, null, found);
        head = row.findViewById(R.id.consult_item_head);
        assertTrue(TestApp.loaded(head));
        assertEquals("王刚", text(found.getAdapter().getView(1, row, found), R.id.consult_item_name));
        assertFalse(head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void consultSearchFindsByPatientName() throws Exception {
        ConsultSearchActivity search = screens.open(ConsultSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.consult_search_keyword)).setText("王");
        search.findViewById(R.id.consult_search_submit).performClick();
        LaunchRun.settle();
        ListView list = search.findViewById(R.id.consult_search_listview);
        // Search lists have no banner, so two matches give exactly two rows and position 1 is the
        // second match, order 206.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("206", shadowOf(search).getNextStartedActivityForResult().intent.getStringExtra(Config.ORDER_ONLINE_ID));

        ((EditText) search.findViewById(R.id.consult_search_keyword)).setText("李");
        search.findViewById(R.id.consult_search_submit).performClick();
        LaunchRun.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.consult_search_empty).getVisibility());
    }

    @Test
    public void chatMakesTheRoomAndSendsAndReceivesTextPictureAndVoice() throws Exception {
        // Order 202 starts without a room, so opening its chat must create one, store its id on
        // the order and include doctor "1" in the members seen by patient m2.
        ConsultDetailActivity chat = chat("202");
        String convId = (String) order("202").get("convId");
        assertFalse(convId.isEmpty());
        assertTrue(AVIMClient.getInstance("m2").getConversation(convId).getMembers().contains("1"));
        View decor = chat.getWindow().getDecorView();
        assertEquals("陈刚", text(decor, R.id.head_title));

        // The patient sends a text (_lctype -1), a picture (-2) and a voice (-3) in that order;
        // the picture and voice files are put on the backend first so they can load.
        patientSends("m2", convId, "202", says("医生您好，我头疼"));
        backend.putFile("uploadOrderImg/p.png", png());
        patientSends("m2", convId, "202", "\"_lctype\":-2,\"_lcfile\":{\"url\":\"uploadOrderImg/p.png\"}");
        backend.putFile("uploadOrderVoice/v.amr", AMR);
        patientSends("m2", convId, "202", "\"_lctype\":-3,\"_lcfile\":{\"url\":\"uploadOrderVoice/v.amr\"}");
        assertTrue(texts(decor).contains("医生您好，我头疼"));
        // The message rows are read from the first child of the chat container: row 0 is the text,
        // row 1 the picture and row 2 the voice.
        ViewGroup rows = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.fragment_chat_rv_chat)).getChildAt(0);
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.chat_left_text_tv_content_img)).getDrawable());
        final List<DataSource> played = new ArrayList<>();
        // The provider records every data source the player is given and reports a 1000 ms clip
        // with no preparation delay, so one click on the voice row should add exactly one entry.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        rows.getChildAt(2).findViewById(R.id.chat_left_text_voice_ll).performClick();
        LaunchRun.settle();
        assertEquals(1, played.size());
        // Incoming messages are saved to local history in arrival order, so entry 0 is the text
        // and entry 2 is the voice with its server-relative URL.
        List<PullMessage> history = ChatHistoryDbService.getInstance(app).loadChatHistory(convId);
        assertEquals("m2:医生您好，我头疼", history.get(0).getFrom() + ":" + history.get(0).getData().get_lctext());
        assertEquals("uploadOrderVoice/v.amr", history.get(2).getData().get_lcfile().getUrl());

        ((EditText) chat.findViewById(R.id.input_bottom_bar_et_content)).setText("头疼多久了？");
        chat.findViewById(R.id.input_bottom_bar_btn_send).performClick();
        LaunchRun.settle();
        // The sent text is checked from the patient's side of the room; the local history goes
        // from 3 to 4 entries.
        AVIMConversation room = AVIMClient.getInstance("m2").getConversation(convId);
        assertTrue(lastMessage(room).contains("\"_lctext\":\"头疼多久了？\""));
        assertTrue(texts(decor).contains("头疼多久了？"));
        assertEquals(4, ChatHistoryDbService.getInstance(app).loadChatHistory(convId).size());

        // a picture from the gallery
        byte[] png = png();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the PNG bytes for this gallery URI, standing in for the
        // system picker's data.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // Without the storage permission the button only requests it, with request code 3; the
        // picker opens once the grant result is delivered.
        chat.findViewById(R.id.input_bottom_bar_btn_addPic).performClick(); // asks for the storage first
        assertEquals(3, shadowOf(chat).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        LaunchRun.settle();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        LaunchRun.settle();
        String content = lastMessage(room);
        assertTrue(content, content.contains("\"_lctype\":-2"));
        // The message's file URL is read from its JSON and the uploaded file must have the PNG's
        // exact length.
        assertEquals(png.length, backend.file(url(content)).length);
        // Row 4 is the doctor's picture (three patient rows, then the sent text); tapping it opens
        // the gallery with the full OSS URL.
        rows.getChildAt(4).findViewById(R.id.chat_right_text_tv_content_img).performClick();
        GalleryActivity gallery = screens.next(GalleryActivity.class);
        assertEquals(Files.OSS_PATH + url(content), gallery.getIntent().getStringExtra("fileUrl"));
        assertNotNull(((ImageView) gallery.findViewById(R.id.gallery)).getDrawable());

        // a recorded voice, as the input bar hands it on
        File amr = new File(app.getExternalCacheDir(), convId + "_v.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write(AMR);
        }
        EventBus.getDefault().post(new InputBottomBarVoiceEvent(4, amr.getPath(), convId));
        LaunchRun.settle();
        content = lastMessage(room);
        assertTrue(content, content.contains("\"_lctype\":-3"));
        assertEquals(AMR.length, backend.file(url(content)).length);
        // History now holds 6 entries: the four from before plus the picture and the voice just
        // sent.
        assertEquals(6, ChatHistoryDbService.getInstance(app).loadChatHistory(convId).size());
    }

    @Test
    public void aVoiceNotYetOnTheServerIsNotPlayedAndIsFetchedOnceItIs() throws Exception {
        ConsultDetailActivity chat = chat("202");
        // The voice message points at a file the backend does not yet hold.
        patientSends("m2", (String) order("202").get("convId"), "202", "\"_lctype\":-3,\"_lcfile\":{\"url\":\"uploadOrderVoice/late.amr\"}");
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        View voice = ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.fragment_chat_rv_chat)).getChildAt(0)).getChildAt(0).findViewById(R.id.chat_left_text_voice_ll);
        voice.performClick();
        LaunchRun.settle();
        // While the file is missing, clicking plays nothing; after it is put on the backend a
        // second click on the same row plays it once.
        assertTrue(played.isEmpty());
        backend.putFile("uploadOrderVoice/late.amr", AMR);
        voice.performClick();
        LaunchRun.settle();
        assertEquals(1, played.size());
        // The downloaded voice is kept at the local path FileHelper maps from the full server URL,
        // and its bytes must equal the payload.
        String local = FileHelper.getInstance().serverPathToLocalPath(app, Files.OSS_PATH + "uploadOrderVoice/late.amr");
        assertArrayEquals(AMR, java.nio.file.Files.readAllBytes(new File(local).toPath()));
    }

    @Test
    public void aVoiceThatFailsToUploadKeepsTheRecording() throws Exception {
        chat("202");
        String convId = (String) order("202").get("convId");
        // Every voice upload now fails with an API error, so sending the recording must show the
        // failure toast.
        backend.route("file/uploadOrderVoice.file", req -> {
            throw new Backend.ApiException("上传失败");
        });
        File amr = new File(app.getExternalCacheDir(), convId + "_v.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write(AMR);
        }
        EventBus.getDefault().post(new InputBottomBarVoiceEvent(4, amr.getPath(), convId));
        LaunchRun.settle();
        assertEquals("语音发送失败", ShadowToast.getTextOfLatestToast());
        // The local recording must survive a failed upload so it is not lost.
        assertTrue(amr.exists());
    }

    @Test
    public void cameraOpensOnceCameraAndStorageAreAllowed() throws Exception {
        // Request code 2 carries the camera result; with storage already granted, the capture
        // intent starts at once.
        ConsultDetailActivity chat = chat("201");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        // A fresh chat instance is opened so the next started activity is not left over from the
        // first half.
        chat = chat("201");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With storage denied, the camera grant triggers a storage request; the capture intent
        // starts only after that second grant, whatever request code it used.
        chat.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        int asked = shadowOf(chat).getLastRequestedPermission().requestCode;
        chat.onRequestPermissionsResult(asked, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void photoTakenWhileTheChatWasRecreatedIsSent() throws Exception {
        // The activity is built directly instead of through screens so it can be recreated, and it
        // is torn down by hand below.
        ActivityController<ConsultDetailActivity> controller = Robolectric.buildActivity(ConsultDetailActivity.class,
                new Intent().putExtra(Config.ORDER_ONLINE_ID, "201")).setup();
        LaunchRun.settle();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.get().findViewById(R.id.input_bottom_bar_btn_takePic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        byte[] png = png();
        // The capture's output URI names the file the camera would write, so the PNG is written
        // there before any result arrives.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(png);
        }
        // After recreation only the new instance receives the result, with null data, so the
        // output file location must survive the recreation for the picture to be found and sent.
        controller.recreate(); // as when the system dropped the chat while the camera was open
        LaunchRun.settle();
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        LaunchRun.settle();
        String content = lastMessage(ChatClientManager.getInstance().getClient().getConversation("conv-201"));
        // The controller is destroyed before the asserts so a failing assert cannot leave this
        // untracked activity alive.
        controller.pause().stop().destroy();
        assertTrue(content, content.contains("\"_lctype\":-2"));
        assertEquals(png.length, backend.file(url(content)).length);
    }

    @Test
    public void inputBarMadeInCodeAsksForTheStorageForAPicture() throws Exception {
        ConsultDetailActivity chat = chat("201");
        // An input bar built in code with only the activity as context must still ask for storage
        // with request code 3, like the one in the layout.
        new ChatInputBottomBar(chat).onSelectPic();
        assertEquals(3, shadowOf(chat).getLastRequestedPermission().requestCode);
    }

    @Test
    public void voiceGestureCancelledBySystemStopsTheRecording() throws Exception {
        ConsultDetailActivity chat = chat("201");
        // Request code 1 grants recording, so pressing the voice button can start.
        chat.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        Button voice = chat.findViewById(R.id.input_bottom_bar_btn_sendVoice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Real sleeps followed by idling the main looper let timed or background work in the
        // recorder run before the label is read.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("松开结束", voice.getText().toString());
        // A system cancel instead of a finger lift must still end the recording and put the idle
        // label back.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("按住说话", voice.getText().toString());
    }

    @Test
    public void myVoiceRowReusedForATextBeforeTheVoiceLoadsPlaysNothing() throws Exception {
        ConsultDetailActivity chat = chat("201");
        // A holder for the doctor's own messages is bound first to a voice and then to a text at
        // the same position, as when a recycled row is reused before its voice finishes loading.
        RightTextHolder holder = new RightTextHolder(chat, (ViewGroup) chat.findViewById(R.id.fragment_chat_rv_chat));
        PullMessage voice = new PullMessage(), text = new PullMessage();
        voice.setFrom("1");
        voice.getData().set_lctype(-3);
        voice.getData().set_lcfile(new Lcfile(backend.putFile("uploadOrderVoice/mine.amr", AMR)));
        text.setFrom("1");
        text.getData().set_lctype(-1);
        text.getData().set_lctext("好的");
        holder.bindData(voice, 0);
        holder.bindData(text, 0);
        LaunchRun.settle();
        // Once pending work settles, the reused row's voice container must have no click listener
        // left from the voice binding.
        assertFalse(holder.itemView.findViewById(R.id.chat_right_text_voice_ll).hasOnClickListeners());
    }

    @Test
    public void cancelAndFinishAcceptOnlyOpenConsults() throws Exception {
        IndexActivity index = screens.open(IndexActivity.class, new Intent());
        index.findViewById(R.id.menu_consult).performClick();
        LaunchRun.settle();
        // The consult tab is opened first so its row for order 201 can be checked after the chat
        // acts on it.
        ListView list = index.getLocalActivityManager().getCurrentActivity().findViewById(R.id.consult_list_listview);
        // Two instances open the same order; the second keeps its stale open state for the finish
        // attempt later.
        ConsultDetailActivity chat = chat("201"), stale = chat("201");
        chat.findViewById(R.id.consolt_detail_order_menu_img).performClick();
        clickInDialog(R.id.consult_detail_orderEnd);
        clickInDialog(R.id.btn_confirm_ok);
        // Ending the order through the menu dialog and confirming sets the server status to 10,
        // shows the success toast and closes the chat.
        assertEquals(10, order("201").get("status"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已取消", text(row, R.id.consult_item_status));
        // The tab's row for 201 now shows the cancelled status, and the unread count is hidden
        // because leaving the chat marks it read.
        assertEquals(View.GONE, row.findViewById(R.id.consult_item_message).getVisibility()); // read on leaving

        stale.findViewById(R.id.consolt_detail_order_menu_img).performClick();
        clickInDialog(R.id.consult_detail_orderFinish);
        clickInDialog(R.id.btn_confirm_ok);
        // The stale instance still offers finishing, but the server rejects it and the status
        // stays 10.
        assertEquals("咨询已结束，不能完成", ShadowToast.getTextOfLatestToast());
        assertEquals(10, order("201").get("status"));

        chat = chat("202");
        chat.findViewById(R.id.consolt_detail_order_menu_img).performClick();
        clickInDialog(R.id.consult_detail_orderFinish);
        clickInDialog(R.id.btn_confirm_ok);
        // Finishing the open order 202 sets status 7 with finishOwner 0, joined as "7/0" for one
        // assertion.
        assertEquals("7/0", order("202").get("status") + "/" + order("202").get("finishOwner"));

        chat = chat("201"); // closed: no menu, no input
        // A reopened chat for the closed order 201 hides both the order menu and the input bar.
        assertEquals(View.GONE, chat.findViewById(R.id.consolt_detail_order_menu_img).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.fragment_chat_inputbottombar).getVisibility());
    }

    @Test
    public void appealDetailShowsTheComplaintAndItsResult() throws Exception {
        // For order 203 the menu slot becomes a text link to the appeal details instead of the
        // menu icon.
        ConsultDetailActivity chat = chat("203");
        TextView appeal = chat.findViewById(R.id.consolt_detail_order_menu_text);
        assertEquals("申诉详情", appeal.getText().toString());
        appeal.performClick();
        ConsultComplainActivity complain = screens.next(ConsultComplainActivity.class);
        assertEquals("医生回复太慢", text(complain.getWindow().getDecorView(), R.id.consult_complain_content));
        // Order 203's complaint screen hides the time section, while order 206's screen shows it
        // together with the appeal result.
        assertEquals(View.GONE, complain.findViewById(R.id.consult_complain_time_linear).getVisibility());

        complain = screens.open(ConsultComplainActivity.class, new Intent().putExtra("onlineId", "206"));
        assertEquals(View.VISIBLE, complain.findViewById(R.id.consult_complain_time_linear).getVisibility());
        assertEquals("已与患者沟通，申诉驳回", text(complain.getWindow().getDecorView(), R.id.consult_complain_apply_result));
    }

    @Test
    public void freeCallAsksTheCallbackAndRingingClosesTheCallingScreen() throws Exception {
        // Order 299 does not exist, so the call button starts nothing.
        chat("299").findViewById(R.id.consult_head_call).performClick(); // no such order: nothing
        assertNull(shadowOf(app).getNextStartedActivity());
        chat("201").findViewById(R.id.consult_head_call).performClick();
        FreeCallActivity call = screens.next(FreeCallActivity.class);
        // The call screen lists both parties' names and numbers; texts joins visible TextViews
        // with "|", so one contains check covers all four.
        assertTrue(texts(call.getWindow().getDecorView()).contains("张明|13800000001|王芳|13900000001|"));
        call.findViewById(R.id.free_call_btn).performClick();
        LaunchRun.settle();
        Map<String, Object> callback = backend.store.table("callbacks").get(0);
        // Pressing the call button stores one callback row on the backend, dialled from the
        // doctor's number to the patient's.
        assertEquals("13800000001>13900000001", callback.get("from") + ">" + callback.get("to"));
        CallingActivity calling = screens.next(CallingActivity.class);

        // The telephony state is set to ringing before the broadcast, so a receiver that reads the
        // call state sees it as well as the extra.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "02100000000");
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "02100000000"));
        LaunchRun.settle();
        assertTrue(calling.isFinishing());
        // After the ringing broadcast the calling screen finishes and no CallPhoneReceiver is left
        // registered with the application.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) assertFalse(w.broadcastReceiver instanceof CallPhoneReceiver);
    }

    @Test
    public void imagePreviewShowsThePictureAndClosesOnTap() throws Exception {
        // putFile returns the URL the preview is given; tapping the picture closes the preview.
        String fileUrl = backend.putFile("uploadOrderImg/x.png", png());
        ConsultImgPreviewActivity preview = screens.open(ConsultImgPreviewActivity.class, new Intent().putExtra("fileUrl", fileUrl));
        ImageView image = preview.findViewById(R.id.consult_item_image_preview);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void patientMessageWithNoScreenOpenBecomesANotificationThatOpensTheConsult() throws Exception {
        // A message without _lcattrs has no owners or order id and must produce neither a
        // notification nor a crash, so exactly one notification follows.
        patientSends("m3", "conv-203", null, says("没有订单的消息")); // no owners: neither a notification nor a crash
        patientSends("m1", "conv-201", "201", says("医生在吗"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("新咨询消息|医生在吗", all.get(0).extras.getString(Notification.EXTRA_TITLE) + "|" + all.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent starts two activities: the first started intent carries order
        // 201 and the next is IndexActivity.
        all.get(0).contentIntent.send();
        LaunchRun.settle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("201", detail.getStringExtra(Config.ORDER_ONLINE_ID));
        // Opening the detail from that intent shows the message that arrived while no chat was
        // open, and it is the newest entry in local history.
        ConsultDetailActivity chat = screens.open(ConsultDetailActivity.class, detail);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("医生在吗"));
        List<PullMessage> history = ChatHistoryDbService.getInstance(app).loadChatHistory("conv-201");
        assertEquals("医生在吗", history.get(history.size() - 1).getData().get_lctext());
    }



    private ConsultDetailActivity chat(String orderId) throws Exception {
        // Opened through screens so tearDown destroys it; an unknown order id still opens the
        // screen.
        return screens.open(ConsultDetailActivity.class, new Intent().putExtra(Config.ORDER_ONLINE_ID, orderId));
    }

    private Map<String, Object> order(String id) {
        // Returns the backend's stored map itself, so tests read server state from it and puts on
        // it change what the backend serves next.
        return backend.store.find("orders", "id", id);
    }

    private static String text(View root, int id) {
        // The view under id must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under the view. */
    private static String texts(View view) {
        // An invisible view hides its whole subtree; each visible TextView adds its text and "|"
        // depth-first, so a layout holding TextViews "a" and "b" gives "a|b|".
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** The patient's client sends a message (LeanCloud typed JSON) in the order's room, as the patient app does. */
    private void patientSends(String memberId, String convId, String orderId, String body) throws Exception {
        // Each member id names its own client; opening it lets the patient act in rooms the
        // doctor's client shares.
        AVIMClient patient = AVIMClient.getInstance(memberId);
        patient.open(null);
        AVIMTypedMessage message = new AVIMTypedMessage();
        // For says("hi") and order "201" the content is
        // {"_lctype":-1,"_lctext":"hi","_lcattrs":{"owners":2,"online_id":"201"}}; a null order id
        // leaves _lcattrs out entirely.
        message.setContent("{" + body + (orderId == null ? "" : ",\"_lcattrs\":{\"owners\":2,\"online_id\":\"" + orderId + "\"}") + "}");
        patient.getConversation(convId).sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Any send error fails the test from inside the callback.
                assertNull(e);
            }
        });
        LaunchRun.settle();
    }

    private static String says(String text) {
        // The text is inserted as is, so a quote or backslash in it would make the JSON invalid.
        return "\"_lctype\":-1,\"_lctext\":\"" + text + "\"";
    }

    private static byte[] png() {
        // A real 8x8 bitmap compressed to PNG gives bytes that image views can decode and whose
        // length uploads are compared against.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static String lastMessage(AVIMConversation conversation) {
        final List<AVIMMessage> last = new ArrayList<>();
        // Asks the room for its single newest message.
        conversation.queryMessages(1, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                last.addAll(messages);
            }
        });
        // Relies on the callback having run before queryMessages returns; if it has not, the list
        // is empty and get(0) throws.
        return last.get(0).getContent();
    }

    private static String url(String content) {
        // The greedy leading .* makes the last "url" value win; for
        // {"_lcfile":{"url":"uploadOrderImg/a.png"}} the result is uploadOrderImg/a.png, and
        // content without a url comes back unchanged.
        return content.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
    }

    private void deleteRow(ConsultListActivity tab, int position) throws Exception {
        // The row position is used as both position and id, with no target view, matching what the
        // tab reads from a long-pressed row.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        // Menu item id 1 is the delete entry the tab handles; the overridden getMenuInfo supplies
        // the row info a real context menu would carry.
        tab.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        LaunchRun.settle();
    }

    private static void clickInDialog(int id) throws Exception {
        // Acts on the most recently shown dialog, so for two-step flows the confirm dialog must
        // already be showing when the second click comes.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        LaunchRun.settle();
    }
}
