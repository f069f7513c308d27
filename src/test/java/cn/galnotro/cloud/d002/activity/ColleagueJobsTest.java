/*
 * Runs the colleague tab and the screens it opens against a seeded Backend, with doctor 1 signed
 * in and its chat client opened in setUp and closed in tearDown. Every screen is built through a
 * TestApp.Screens instance, so screens.next picks up the activity the previous click started, and
 * destroy takes all of them down after each test. The local doctor and chat history tables are
 * emptied first, so rows cached by another test do not show. Results between screens are passed by
 * hand with onActivityResult, using the result code the child screen set. The helpers at the end
 * read a list as the visible text of each row, so most assertions compare whole rows as strings.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.util.ChatHistoryDbService;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.DoctorHistoryDbService;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** The colleagues tab and its screens (JOBS.md D1-D6) against the backend stand-in, doctor 1 signed in. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueJobsTest {

    /**
     * Expected row texts for two seeded colleagues: the row's index letter, then name, hospital
     * and department, as texts joins them.
     */
    private static final String WANG = "W 王磊 杭州市第一人民医院 心内科", CHEN = "C 陈静 浙江省人民医院 心内科";
    /**
     * JUnit makes a new instance for each test, so this list of built screens starts empty every
     * time.
     */
    private final TestApp.Screens screens = new TestApp.Screens();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        TestApp.signIn(backend, "1");
        // ChatClientManager is a single shared instance, so the client is opened as doctor 1 for
        // each test and closed again in tearDown.
        ChatClientManager.getInstance().open("1", null);
        // Both history services are per-application instances that would otherwise keep what an
        // earlier test saved.
        DoctorHistoryDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        ChatHistoryDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @After
    public void tearDown() {
        // Screens are torn down first, while the chat client and the backend they were built
        // against are still up.
        screens.destroy();
        ChatClientManager.getInstance().close(null);
        backend.stop();
    }

    @Test
    public void listShowsColleaguesUnreadRequestCountAndCacheWhenOffline() throws Exception {
        ListView list = tab().findViewById(R.id.doctor_list_listview);
        // The first colleague row ends in an extra count of 2, and the header shows 2 pending
        // requests.
        assertEquals(Arrays.asList(CHEN + " 2", WANG), rows(list));
        assertEquals("2", ((TextView) header(list).findViewById(R.id.doctor_list_new_count)).getText().toString());
        DoctorHistoryDbService db = DoctorHistoryDbService.getInstance(RuntimeEnvironment.getApplication());
        // The cache is filled without the test being told when, so this waits up to 50 × 20 ms = 1
        // s for both colleagues to be saved before the backend goes away.
        for (int i = 0; i < 50 && db.loadAllDoctor().size() < 2; i++) Thread.sleep(20);
        // With the backend stopped, a newly opened tab must fall back to the cached rows, which
        // lack the count, and show the load-failure toast.
        backend.stop();
        assertEquals(Arrays.asList(CHEN, WANG), rows(tab().findViewById(R.id.doctor_list_listview)));
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsAcceptedAndIgnoredLinkTheColleagueWithARoom() throws Exception {
        DoctorListActivity tab = tab();
        ListView list = tab.findViewById(R.id.doctor_list_listview);
        header(list).findViewById(R.id.doctor_list_new).performClick();
        DoctorListNewActivity news = screens.next(DoctorListNewActivity.class);
        ListView requests = news.findViewById(R.id.doctor_list_new_listview);
        assertEquals(Arrays.asList("刘伟 杭州市第一人民医院 骨科 忽略 接受", "赵敏 浙江大学医学院附属第二医院 儿科 忽略 接受"), rows(requests));
        // Accepts the first request; the confirm dialog has to be answered before anything is
        // sent.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.item_doctor_new_apply).performClick();
        confirm();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // getView is called again because accepting removed a row, so row 0 is now the remaining
        // request.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.item_doctor_new_head).performClick();
        DoctorDetailActivity asker = screens.next(DoctorDetailActivity.class);
        assertEquals("赵敏 接受", texts(asker.findViewById(R.id.doctor_detail_name)) + " " + texts(asker.findViewById(R.id.doctor_detail_blue_btn)));
        // Answers that request from its profile through the other button of the pair. Its status
        // of 3 in the store, checked below, is the same status an ignored request gets in the next
        // test.
        tap(asker.findViewById(R.id.doctor_detail_write_btn));
        confirm();
        news.onActivityResult(1, shadowOf(asker).getResultCode(), null);
        assertEquals(0, requests.getCount());
        // A key other than back must not close the screen. Back must finish it with RESULT_OK so
        // the tab reloads.
        news.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(news.isFinishing());
        news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
        // The tab gets the result as request code 1. After settling, the accepted colleague is
        // listed in index-letter order between the other two, and the header count is hidden.
        tab.onActivityResult(1, Activity.RESULT_OK, null);
        LaunchRun.settle();
        assertEquals(Arrays.asList(CHEN + " 2", "L 刘伟 杭州市第一人民医院 骨科", WANG), rows(list));
        assertEquals(View.GONE, header(list).findViewById(R.id.doctor_list_new_count).getVisibility());
        assertEquals(3, backend.store.find("contacts", "id", "dc6").get("status"));
        // The accepted contact must carry a conversation id, the list item must hold the same id,
        // and doctor 6's client must see both doctors among that conversation's members.
        String convId = (String) backend.store.find("contacts", "id", "dc5").get("convId");
        assertEquals(convId, ((Contacts) adapterItem(list, 1)).getConvId());
        assertTrue(AVIMClient.getInstance("6").getConversation(convId).getMembers().containsAll(Arrays.asList("1", "6")));
    }

    @Test
    public void requestsAnsweredBeforeTheRepliesLeaveByTheirOwnRows() throws Exception {
        header(tab().findViewById(R.id.doctor_list_listview)).findViewById(R.id.doctor_list_new).performClick();
        ListView requests = screens.next(DoctorListNewActivity.class).findViewById(R.id.doctor_list_new_listview);
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.item_doctor_new_apply).performClick();
        // Both requests are answered before the replies come back. Each must still remove its own
        // row and leave its own status: 2 for the accepted one, 3 for the ignored one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick(); // no reply yet
        requests.getAdapter().getView(1, null, requests).findViewById(R.id.item_doctor_new_ignore).performClick();
        confirm();
        assertEquals(0, requests.getCount());
        assertEquals(2, backend.store.find("contacts", "id", "dc5").get("status"));
        assertEquals(3, backend.store.find("contacts", "id", "dc6").get("status"));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnDoctor() throws Exception {
        // Leaving fields out of some doctors makes a recycled row show stale text if the adapter
        // only sets the fields that are present.
        backend.store.find("doctors", "id", "4").remove("hospital");
        backend.store.find("doctors", "id", "6").put("headimg", TestApp.picture(backend, "heads/6.png"));
        backend.store.find("doctors", "id", "7").remove("dept");
        backend.store.find("doctors", "id", "8").remove("dept");
        DoctorListActivity tab = tab();
        ListView list = tab.findViewById(R.id.doctor_list_listview);
        // Row 2 is drawn into row 1's view. The expected text is WANG without the hospital, since
        // doctor 4's hospital was removed above.
        assertEquals(WANG.replace(" 杭州市第一人民医院", ""), texts(list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list)));

        header(list).findViewById(R.id.doctor_list_new).performClick();
        ListView requests = screens.next(DoctorListNewActivity.class).findViewById(R.id.doctor_list_new_listview);
        View row = requests.getAdapter().getView(0, null, requests);
        ImageView head = row.findViewById(R.id.item_doctor_new_head);
        // Row 0 of the requests has a head picture stored for doctor 6 and waits for Glide to show
        // it. Reusing that view for row 1 must drop both the picture and the department that
        // doctor lacks.
        assertTrue(TestApp.loaded(head));
        assertEquals("赵敏 浙江大学医学院附属第二医院 忽略 接受", texts(requests.getAdapter().getView(1, row, requests)));
        assertFalse(head.getDrawable() instanceof GlideDrawable);

        // The same recycling check is repeated on the may-know list.
        header(list).findViewById(R.id.doctor_list_may_know).performClick();
        ListView know = screens.next(MayKnowActivity.class).findViewById(R.id.may_konw_doctor_listview);
        row = know.getAdapter().getView(0, null, know);
        head = row.findViewById(R.id.item_doctor_new_head);
        assertTrue(TestApp.loaded(head));
        assertEquals("孙涛 杭州市第一人民医院 添加", texts(know.getAdapter().getView(1, row, know)));
        assertFalse(head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void profileFromListRemovesTheColleague() throws Exception {
        DoctorListActivity tab = tab();
        // Index 1 is the second colleague row; its full profile text is checked as one string.
        DoctorDetailActivity detail = detail(tab, 1);
        assertEquals("王磊 副主任医师 杭州市第一人民医院 心内科 擅长 心律失常、心力衰竭 执业经历 心内科副主任医师，从医十二年 发送消息",
                texts(detail.findViewById(R.id.doctor_detail_name).getParent()));
        // The title's right text removes the colleague after confirmation. The screen finishes,
        // the tab shows only the other row, and contact records dc1 and dc2 are both gone.
        tap(detail.findViewById(R.id.title_view_right_txt));
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList(CHEN + " 2"), rows(tab.findViewById(R.id.doctor_list_listview)));
        assertNull(backend.store.find("contacts", "id", "dc1"));
        assertNull(backend.store.find("contacts", "id", "dc2"));
    }

    @Test
    public void searchFindsByNameAddsAgainAfterIgnoreAndOpensChatOfColleague() throws Exception {
        DoctorListActivity tab = tab();
        header(tab.findViewById(R.id.doctor_list_listview)).findViewById(R.id.doctor_list_search).performClick();
        SearchDoctorNameActivity search = screens.next(SearchDoctorNameActivity.class);
        ListView found = search.findViewById(R.id.search_docotor_name_listview);
        search("李", search); // only a doctor under review is called so
        // A search with no hits shows the empty view and hides the list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_docotor_name_empty).getVisibility());
        assertEquals(View.GONE, found.getVisibility());
        search("吴", search);
        assertEquals(Arrays.asList("吴强 温州医科大学附属第一医院 眼科 添加"), rows(found));
        // Adding sends a request: the row switches to its waiting label, and contact dc7 appears
        // with status 1.
        found.getAdapter().getView(0, null, found).findViewById(R.id.item_doctor_new_apply).performClick();
        confirm();
        assertEquals("已向对方发送添加好友请求,请耐心等待。", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("吴强 温州医科大学附属第一医院 眼科 等待对方添加"), rows(found));
        assertEquals(1, backend.store.find("contacts", "id", "dc7").get("status"));
        // A doctor who is already a colleague is labelled as added; clicking the row opens a
        // profile that offers the removal text.
        search("王", search);
        assertEquals(Arrays.asList("王磊 杭州市第一人民医院 心内科 已添加"), rows(found));
        found.performItemClick(null, 0, 0);
        DoctorDetailActivity detail = screens.next(DoctorDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_view_right_txt).getVisibility());
        tap(detail.findViewById(R.id.doctor_detail_blue_btn));
        // The blue button's result is carried back by hand, from profile to search as request code
        // 4 and from search to tab as code 3. The tab then starts the chat for doctor 4.
        search.onActivityResult(4, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        tab.onActivityResult(3, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("4", ((Contacts) screens.next(DoctorChatDetailActivity.class).getIntent().getSerializableExtra("contacts")).getFriend());
    }

    @Test
    public void mayKnowAddsFromProfileAndAddingTwiceIsRefused() throws Exception {
        header(tab().findViewById(R.id.doctor_list_listview)).findViewById(R.id.doctor_list_may_know).performClick();
        MayKnowActivity know = screens.next(MayKnowActivity.class);
        ListView list = know.findViewById(R.id.may_konw_doctor_listview);
        assertEquals(Arrays.asList("刘伟 杭州市第一人民医院 骨科 添加", "孙涛 杭州市第一人民医院 神经内科 添加", "周洁 宁波市第一医院 心内科 添加"), rows(list));
        list.performItemClick(null, 1, 1);
        DoctorDetailActivity detail = screens.next(DoctorDetailActivity.class);
        // A doctor who is not yet a colleague gets no message button, only the add button.
        assertEquals(View.GONE, detail.findViewById(R.id.doctor_detail_write_btn).getVisibility());
        assertEquals("添加好友", texts(detail.findViewById(R.id.doctor_detail_blue_btn)));
        tap(detail.findViewById(R.id.doctor_detail_blue_btn));
        confirm();
        // The profile's result, sent back as request code 4, makes the list redraw that row as
        // waiting.
        know.onActivityResult(4, shadowOf(detail).getResultCode(), null);
        assertEquals("孙涛 杭州市第一人民医院 神经内科 等待对方添加", rows(list).get(1));
        list.performItemClick(null, 1, 1);
        detail = screens.next(DoctorDetailActivity.class);
        assertEquals("等待对方验证", texts(detail.findViewById(R.id.doctor_detail_blue_btn)));
        // Reopened, the profile shows the waiting text on a disabled button.
        assertFalse(detail.findViewById(R.id.doctor_detail_blue_btn).isEnabled());
        // setAddDoctorTask is called directly to get the backend's two refusals as toasts: doctor
        // 8 for a request already pending, doctor 4 for an existing colleague.
        know.setAddDoctorTask("8");
        LaunchRun.settle();
        assertEquals("您已发送过添加请求，请等待对方验证", ShadowToast.getTextOfLatestToast());
        know.setAddDoctorTask("4");
        LaunchRun.settle();
        assertEquals("对方已经是您的同事", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatWithColleagueSendsReceivesAndOpensProfile() throws Exception {
        // The blue button on the second colleague's profile opens the chat with that colleague.
        tap(detail(tab(), 1).findViewById(R.id.doctor_detail_blue_btn));
        DoctorChatDetailActivity chat = screens.next(DoctorChatDetailActivity.class);
        assertEquals("王磊", texts(chat.findViewById(R.id.title_view_title)));
        // Doctor 4's own client plays the other side and sends into the shared conversation a
        // typed message whose _lctext holds the text.
        AVIMClient colleague = AVIMClient.getInstance("4");
        colleague.open(null);
        AVIMTypedMessage message = new AVIMTypedMessage();
        message.setContent("{\"_lctype\":-1,\"_lctext\":\"明天一起会诊\"}");
        colleague.getConversation("conv-colleague-1-4").sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                assertNull(e);
            }
        });
        LaunchRun.settle();
        ((EditText) chat.findViewById(R.id.input_bottom_bar_et_content)).setText("好的");
        // The reply is sent from the input bar; the chat view must end with the received text
        // followed by the reply.
        chat.findViewById(R.id.input_bottom_bar_btn_send).performClick();
        LaunchRun.settle();
        assertTrue(texts(chat.findViewById(R.id.fragment_chat_rv_chat)).endsWith("明天一起会诊 好的"));
        final List<AVIMMessage> last = new ArrayList<>();
        // Fetches the latest message. The assertion reads the result right after the call, so the
        // callback is expected to have run by then.
        colleague.getConversation("conv-colleague-1-4").queryMessages(1, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                last.addAll(messages);
            }
        });
        // The regex pulls the _lctext value out of the JSON content, so the check reads sender 1
        // followed by the reply text.
        assertEquals("1 好的", last.get(0).getFrom() + " " + last.get(0).getContent().replaceAll(".*\"_lctext\":\"([^\"]*)\".*", "$1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reporting request code 3 as granted, with storage permission granted, must start an
        // ACTION_PICK for a picture.
        chat.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        tap(chat.findViewById(R.id.title_view_right_txt));
        DoctorDetailActivity profile = screens.next(DoctorDetailActivity.class);
        tap(profile.findViewById(R.id.title_view_right_txt));
        tap(profile.findViewById(R.id.doctor_detail_blue_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void chatFromANotificationTakesAPhotoOnceCameraAndStorageAreAllowed() throws Exception {
        // Opened with only a conversation id, without the contacts extra that the list path
        // passes.
        DoctorChatDetailActivity chat = screens.open(DoctorChatDetailActivity.class,
                new Intent().putExtra(Config.CONVERSATION_ID, "conv-colleague-1-4"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A camera grant with storage already granted starts the capture directly.
        chat.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        chat = screens.open(DoctorChatDetailActivity.class, new Intent().putExtra(Config.CONVERSATION_ID, "conv-colleague-1-4"));
        // With storage denied, the camera grant makes the screen ask for storage; granting that
        // request must then start the capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The request code is read from the screen's last permission request rather than fixed
        // here.
        int asked = shadowOf(chat).getLastRequestedPermission().requestCode;
        chat.onRequestPermissionsResult(asked, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void chatFromANotificationOpensTheProfileScreen() throws Exception {
        DoctorChatDetailActivity chat = screens.open(DoctorChatDetailActivity.class,
                new Intent().putExtra(Config.CONVERSATION_ID, "conv-colleague-1-4"));
        tap(chat.findViewById(R.id.title_view_right_txt));
        DoctorDetailActivity profile = screens.next(DoctorDetailActivity.class);
        profile.findViewById(R.id.doctor_detail_head).performClick(); // no doctor to enlarge
        LaunchRun.settle();
        // With only the conversation id, the profile's blue button just finishes the screen.
        tap(profile.findViewById(R.id.doctor_detail_blue_btn));
        assertTrue(profile.isFinishing());
    }

    /**
     * Builds IndexActivity, switches to the colleague menu, and returns the child activity its
     * local activity manager now shows.
     */
    private DoctorListActivity tab() throws Exception {
        IndexActivity index = screens.open(IndexActivity.class, new Intent());
        index.findViewById(R.id.menu_doctor).performClick();
        LaunchRun.settle();
        return (DoctorListActivity) index.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Clicks position row + 1 because the list's header occupies position 0.
     */
    private DoctorDetailActivity detail(DoctorListActivity tab, int row) throws Exception {
        ((ListView) tab.findViewById(R.id.doctor_list_listview)).performItemClick(null, row + 1, row + 1);
        return screens.next(DoctorDetailActivity.class);
    }

    private static void search(String keyword, SearchDoctorNameActivity search) throws Exception {
        EditText edit = search.findViewById(R.id.search_docotor_name_keyword);
        shadowOf(search).setCurrentFocus(edit); // typing into it
        edit.setText(keyword);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        LaunchRun.settle();
    }

    private static void confirm() throws Exception {
        // Confirms the latest dialog and settles, so the request it sends has been answered before
        // the caller checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        LaunchRun.settle();
    }

    /** Clicks a view the user can see. */
    private static void tap(View view) throws Exception {
        // A hidden or textless control fails the test instead of being clicked quietly.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(texts(view).isEmpty());
        view.performClick();
        LaunchRun.settle();
    }



    private static Object adapterItem(ListView list, int row) {
        // Adds the header count, so row 0 is the first data item.
        return list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    private static View header(ListView list) {
        // Treats adapter position 0 as the header row and builds it with no convertView.
        return list.getAdapter().getView(0, null, list);
    }

    /** The visible texts of each row of the list, header rows left out. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starts past the header rows and builds each row with no convertView, so view recycling
        // plays no part in what is read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(Object o) {
        View view = (View) o;
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Walks children depth first, joining their texts with spaces. For example, a row holding
        // a name, an empty view and a label gives "name label" once the text is trimmed and
        // repeated spaces are collapsed.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += " " + texts(((ViewGroup) view).getChildAt(i));
        }
        return text.trim().replaceAll(" +", " ");
    }
}
