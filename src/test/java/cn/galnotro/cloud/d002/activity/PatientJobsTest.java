/*
 * Exercises the patients tab of IndexActivity and the screens it leads to: new requests, patient
 * detail and its history, remark, search, groups and clinic hours. Each test starts a backend with
 * doctor "1" signed in, and setUp empties the local contact history database so the cache check
 * starts from zero. Screens are opened and followed through TestApp.Screens, which tearDown
 * destroys before stopping the backend. Results travel between screens by calling onActivityResult
 * by hand with the finished screen's result code and intent. List contents are compared as
 * flattened strings that rows and texts build from each adapter view's visible text.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.adapter.ContactsListAdapter;
import cn.galnotro.cloud.d002.bean.message.PushMessage;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.event.ContactsListNewsReceiverEvent;
import cn.galnotro.cloud.d002.util.MemberHistoryDbService;
import cn.galnotro.cloud.d002.viewholder.OutPatientHolder;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** The patients tab and its screens (JOBS.md C1-C6, C8) against the backend stand-in, doctor 1 signed in. */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    /**
     * Opens activities and hands over the next started one; destroy() in tearDown tears down
     * everything it opened.
     */
    private final TestApp.Screens screens = new TestApp.Screens();
    private Backend backend;
    /**
     * Set by each tab() call; tests read the tab-bar message dot from it.
     */
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        TestApp.signIn(backend, "1");
        // Without this, contacts cached by an earlier test would make loadAllContact's count
        // meaningless.
        MemberHistoryDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @After
    public void tearDown() {
        screens.destroy();
        backend.stop();
    }

    @Test
    public void listByLetterAndGroupWithBadgeAndCache() throws Exception {
        ContactsListActivity tab = tab();
        ListView list = tab.findViewById(R.id.lsvId);
        // In letter mode, each row shows its section letter before the patient's name, sorted by
        // letter.
        assertEquals(Arrays.asList("C 陈刚", "L 刘洋", "S 孙丽", "W 王芳"), rows(list));
        // each letter of the side bar jumps to the row that shows that letter
        assertEquals(Arrays.asList("↑", "C", "L", "S", "W"), ReflectionHelpers.getField(tab.findViewById(R.id.quickSideBarView), "letters"));
        // The tab maps each letter to a list position that counts the header row, hence the -1 to
        // index into rows(), which leaves the header out; a letter mapped to 1 must point at
        // rows().get(0).
        Map<String, Integer> jumps = ReflectionHelpers.getField(tab, "letters");
        for (String letter : Arrays.asList("C", "L", "S", "W")) assertTrue(rows(list).get(jumps.get(letter) - 1).startsWith(letter + " "));
        // The header badge counts the 2 pending requests, and the tab bar shows its message dot.
        assertEquals("2", ((TextView) header(list).findViewById(R.id.contacts_news_count)).getText().toString());
        assertEquals(View.VISIBLE, index.findViewById(R.id.contacts_index_message).getVisibility());
        // Switching to group mode labels the first member of each group with the group's name, and
        // ungrouped patients come last under their own label.
        tab.findViewById(R.id.contact_list_rbtn_right).performClick();
        assertEquals(Arrays.asList("复诊 孙丽", "高血压 陈刚", "王芳", "未分组 刘洋"), rows(list));
        MemberHistoryDbService db = MemberHistoryDbService.getInstance(tab);
        // The contact cache is not written before this line runs, so the test polls for up to 50 ×
        // 20 ms = 1 s until 4 contacts are stored.
        for (int i = 0; i < 50 && db.loadAllContact().size() < 4; i++) Thread.sleep(20);
        assertEquals(4, db.loadAllContact().size());
    }

    @Test
    public void acceptedRequestJoinsListIgnoredOneLeaves() throws Exception {
        ContactsListActivity tab = tab();
        ListView list = tab.findViewById(R.id.lsvId);
        tab.findViewById(R.id.contact_list_rbtn_right).performClick();
        // Group mode is selected first so that the final row order shows where the accepted
        // patient lands.
        header(list).findViewById(R.id.contacts_list_new_btn).performClick();
        ContactsListNewActivity news = screens.next(ContactsListNewActivity.class);
        ListView requests = news.findViewById(R.id.lsvContactsNew);
        assertEquals(Arrays.asList("赵静 张医生您好，我想请您看看我的血压记录 忽略 同意", "何敏 我是您门诊的病人，想加您咨询 忽略 同意"), rows(requests));
        // Accepting the first request through its apply button.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.contacts_item_new_apply).performClick();
        LaunchRun.settle();
        assertEquals("添加新患者成功！", ShadowToast.getTextOfLatestToast());
        // Clicking a request row opens that asker's detail, where the write button ignores the
        // request.
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        ContactsDetailActivity asker = screens.next(ContactsDetailActivity.class);
        asker.findViewById(R.id.contact_btn_write).performClick();
        LaunchRun.settle();
        assertEquals("忽略患者成功！", ShadowToast.getTextOfLatestToast());
        // Request code 1 with the detail's result makes the requests screen reload, and it is then
        // empty.
        news.onActivityResult(1, shadowOf(asker).getResultCode(), null);
        assertEquals(0, requests.getCount());
        // Leaving by the header's back button sets RESULT_OK, which the tab receives with request
        // code 2 and answers by reloading the list.
        news.findViewById(R.id.head_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
        tab.onActivityResult(2, Activity.RESULT_OK, null);
        LaunchRun.settle();
        // The accepted patient has no group, so it appears last, with no group label, and the
        // message dot is hidden.
        assertEquals(Arrays.asList("复诊 孙丽", "高血压 陈刚", "王芳", "未分组 刘洋", "赵静"), rows(list));
        assertEquals(View.GONE, index.findViewById(R.id.contacts_index_message).getVisibility());
        // Status 3 is what this test expects an ignored request to end with.
        assertEquals(3, backend.store.find("contacts", "id", "c6").get("status"));
    }

    @Test
    public void requestsReloadOnTheMainThreadAndOnlyBackLeaves() throws Exception {
        ContactsListNewActivity news = screens.open(ContactsListNewActivity.class, new Intent());
        ListView requests = news.findViewById(R.id.lsvContactsNew);
        assertEquals(2, requests.getCount());
        // Changes the store behind the open screen so the refresh below has something new to show.
        backend.store.find("contacts", "id", "c6").put("status", 3); // ignored elsewhere
        PushMessage push = new PushMessage();
        push.setActionType(PushMessageType.CONTACTS_LIST_NEWS.value());
        push.setMethods(PushMessageMethod.REFRASH.value());
        news.onEvent(new ContactsListNewsReceiverEvent(push));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits up to 250 × 20 ms = 5 s for the AsyncTask pool to go idle, so the background half
        // of the reload has finished.
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(20);
        // The result is posted to the main looper, so the adapter still holds 2 requests until
        // settle() runs it.
        assertEquals(2, requests.getAdapter().getCount()); // the answer reaches the list on the main thread only
        LaunchRun.settle();
        assertEquals(1, requests.getCount());
        // Only the back key finishes this screen; the volume key leaves it open.
        news.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(news.isFinishing());
        news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(news.isFinishing());
    }

    @Test
    public void requestRowsShowOnlyTheirOwnAskerAndOneWithoutPatientRecordIsAccepted() throws Exception {
        backend.store.find("members", "id", "m4").put("img", TestApp.picture(backend, "heads/m4.png"));
        // With m6's name null, that request row shows only its ask text.
        backend.store.find("members", "id", "m6").put("name", null);
        // Adds a third pending request (status 1) from m7 to doctor 1, so the list shows three
        // rows.
        backend.store.table("contacts").add(new HashMap<>(Map.of("id", "c7", "kind", "member", "master", "m7", "friend", "1", "status", 1, "ask", "请加我")));
        header(tab().findViewById(R.id.lsvId)).findViewById(R.id.contacts_list_new_btn).performClick();
        ListView requests = screens.next(ContactsListNewActivity.class).findViewById(R.id.lsvContactsNew);
        assertEquals(Arrays.asList("赵静 张医生您好，我想请您看看我的血压记录 忽略 同意", "我是您门诊的病人，想加您咨询 忽略 同意", "请加我 忽略 同意"), rows(requests));
        View row = requests.getAdapter().getView(0, null, requests);
        ImageView head = row.findViewById(R.id.contacts_item_new_head);
        assertTrue(TestApp.loaded(head));
        // Row 0's view, rebound to position 2, must show only c7's texts and lose the picture it
        // loaded for m4.
        assertEquals("请加我 忽略 同意", texts(requests.getAdapter().getView(2, row, requests)));
        assertFalse(head.getDrawable() instanceof GlideDrawable);
        // This row now shows position 2, so accepting through it accepts c7; status 2 in the store
        // confirms that the click followed the rebinding.
        row.findViewById(R.id.contacts_item_new_apply).performClick();
        LaunchRun.settle();
        assertEquals("添加新患者成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.store.find("contacts", "id", "c7").get("status"));
    }

    @Test
    public void detailShowsRemarkGroupHistoryCallsSearchesAndDeletes() throws Exception {
        ContactsListActivity tab = tab();
        // Row 3 is the fourth patient, who has a remark, a group and two history records.
        ContactsDetailActivity detail = detail(tab, 3);
        ListView history = detail.findViewById(R.id.lsvMedicalRecord);
        assertTrue(texts(header(history)).startsWith("王芳 女"));
        assertTrue(texts(header(history)).contains("备注 王阿姨 分组 高血压"));
        // History rows are newest first, with the date shown as month-day followed by the year.
        assertEquals(Arrays.asList("03-01 2024 复查血压140/90，继续用药", "01-01 2024 血压160/100，开始服用氨氯地平"), rows(history));
        // Adapter position 2 (header at 0) is the older record, and its image container holds two
        // pictures.
        assertEquals(2, ((ViewGroup) history.getAdapter().getView(2, null, history).findViewById(R.id.medical_record_img)).getChildCount());
        header(history).findViewById(R.id.contacts_detail_call).performClick();
        assertEquals("王芳", screens.next(FreeCallActivity.class).getIntent().getStringExtra("memberName"));
        detail.findViewById(R.id.contact_btn_check).performClick();
        assertEquals("王芳", screens.next(ConsultSearchActivity.class).getIntent().getStringExtra("name"));
        // The delete action must be visible in the title bar; confirming its dialog finishes the
        // detail screen, removes the patient from the tab and deletes contact c1 from the store.
        tap(detail.findViewById(R.id.title_view_right_txt));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        LaunchRun.settle();
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList("C 陈刚", "L 刘洋", "S 孙丽"), rows(tab.findViewById(R.id.lsvId)));
        assertNull(backend.store.find("contacts", "id", "c1"));
    }

    @Test
    public void recycledHistoryRowShowsOnlyItsOwnRecord() throws Exception {
        // With h1's remark empty, the only text left in its row is the date.
        backend.store.find("caseHistories", "id", "h1").put("remark", "");
        ListView history = detail(tab(), 3).findViewById(R.id.lsvMedicalRecord);
        View row = history.getAdapter().getView(1, null, history);
        // Reusing position 1's row for position 2 must clear the text bound for position 1,
        // leaving just the date.
        assertEquals("01-01 2024", texts(history.getAdapter().getView(2, row, history)));
    }

    @Test
    public void remarkSavedReachesDetailAndList() throws Exception {
        ContactsListActivity tab = tab();
        ContactsDetailActivity detail = detail(tab, 3);
        header(detail.findViewById(R.id.lsvMedicalRecord)).findViewById(R.id.contact_detail_remark).performClick();
        ContactRemark remark = screens.next(ContactRemark.class);
        EditText edit = remark.findViewById(R.id.contact_remark_edit);
        assertEquals("王阿姨", edit.getText().toString());
        // Surrounding spaces are entered on purpose; the saved remark is expected trimmed.
        edit.setText(" 王姐 ");
        remark.findViewById(R.id.contact_remark_send).performClick();
        LaunchRun.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Hands remark's result to detail, then detail's result (after its back button) to the
        // tab, so that the new nickname reaches the tab's adapter data.
        detail.onActivityResult(0, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        detail.findViewById(R.id.title_view_left_img).performClick();
        tab.onActivityResult(0, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("王姐", adapter(tab).getData().get(3).getNickName());
        // Reopening the detail from the tab shows the saved remark.
        assertTrue(texts(header(detail(tab, 3).findViewById(R.id.lsvMedicalRecord))).contains("备注 王姐 分组 高血压"));
    }

    @Test
    public void searchFiltersPatientsByName() throws Exception {
        ContactsListActivity tab = tab();
        tab.findViewById(R.id.contact_list_search).performClick();
        ContactSearchActivity search = screens.next(ContactSearchActivity.class);
        ListView found = search.findViewById(R.id.consult_search_listview);
        ((EditText) search.findViewById(R.id.consult_search_keyword)).setText("刘");
        assertEquals(Arrays.asList("刘洋"), rows(found));
        // A null view is enough here; position 0 opens the matching patient's detail, with the
        // name as an extra.
        found.performItemClick(null, 0, 0);
        assertEquals("刘洋", screens.next(ContactsDetailActivity.class).getIntent().getStringExtra("name"));
        ((EditText) search.findViewById(R.id.consult_search_keyword)).setText("张");
        // With no match, the adapter is empty and the empty view is shown.
        assertEquals(0, found.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.consult_search_empty).getVisibility());
    }

    @Test
    public void groupsAssignAddRenameDeleteReachDetailAndList() throws Exception {
        ContactsListActivity tab = tab();
        tab.findViewById(R.id.contact_list_rbtn_right).performClick();
        // In group mode, row 2 is a member of the first group, so the group screen marks that
        // group as selected.
        ContactsDetailActivity detail = detail(tab, 2);
        TextView label = header(detail.findViewById(R.id.lsvMedicalRecord)).findViewById(R.id.contact_detail_remark_groupTitle);
        SetGroupActivity groups = groups(detail);
        ListView list = groups.findViewById(R.id.set_group_listview);
        assertEquals(Arrays.asList("高血压", "复诊"), rows(list));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_list_set_group_select).getVisibility());
        // The title's right text puts the group list into edit mode, revealing the rename and
        // delete buttons used next.
        tap(groups.findViewById(R.id.title_view_right_txt));
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_list_set_group_update).performClick();
        // Renaming the patient's group updates both the detail label and the tab's group labels
        // without reopening either.
        dialogOk("血压高");
        assertEquals("血压高", label.getText().toString());
        assertEquals(Arrays.asList("复诊 孙丽", "血压高 陈刚", "王芳", "未分组 刘洋"), rows(tab.findViewById(R.id.lsvId)));
        // Deleting the group leaves the patient with no group, shown as the unset label, and moves
        // its members to the ungrouped label in the tab.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_list_set_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        LaunchRun.settle();
        assertEquals(Arrays.asList("复诊"), rows(list));
        assertEquals("未设置", label.getText().toString());
        assertEquals(Arrays.asList("复诊 孙丽", "未分组 陈刚", "王芳", "刘洋"), rows(tab.findViewById(R.id.lsvId)));
        tap(groups.findViewById(R.id.title_view_right_txt));
        groups.findViewById(R.id.set_group_add).performClick();
        // Adding a group in edit mode also assigns it to the patient and closes the group screen.
        dialogOk("老病人");
        assertTrue(groups.isFinishing());
        assertEquals("老病人", label.getText().toString());
        list = groups(detail).findViewById(R.id.set_group_listview);
        // In a freshly opened group screen, tapping row 0 assigns that group and regroups the
        // tab's list.
        list.performItemClick(null, 0, 0);
        LaunchRun.settle();
        assertEquals("复诊", label.getText().toString());
        assertEquals(Arrays.asList("复诊 孙丽", "王芳", "未分组 陈刚", "刘洋"), rows(tab.findViewById(R.id.lsvId)));
    }

    @Test
    public void clinicHoursSavedAndReadBack() throws Exception {
        OutPatientActivity hours = screens.open(OutPatientActivity.class, new Intent());
        // Cell 5 starts selected, and the remark field shows the stored remark.
        assertEquals(View.VISIBLE, cell(hours, 5).findViewById(R.id.item_outpatient_select).getVisibility());
        assertEquals("周三上午专家门诊", ((EditText) hours.findViewById(R.id.out_patient_remark)).getText().toString());
        // Cell 5 is toggled off and cell 30 on before saving.
        cell(hours, 5).performClick();
        cell(hours, 30).performClick();
        ((EditText) hours.findViewById(R.id.out_patient_remark)).setText("节假日停诊");
        hours.findViewById(R.id.out_patient_save).performClick();
        LaunchRun.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(hours.isFinishing());
        // The store's workday string is compared as the app wrote it, not decoded.
        assertEquals("12,31,72", backend.store.find("schedules", "doctorId", "1").get("workday"));
        // A fresh screen must read back the saved cells and remark.
        hours = screens.open(OutPatientActivity.class, new Intent());
        assertEquals(View.GONE, cell(hours, 5).findViewById(R.id.item_outpatient_select).getVisibility());
        assertEquals(View.VISIBLE, cell(hours, 30).findViewById(R.id.item_outpatient_select).getVisibility());
        assertEquals("节假日停诊", ((EditText) hours.findViewById(R.id.out_patient_remark)).getText().toString());
    }

    @Test
    public void clinicHourCellRecycledToADayShowsTheDay() throws Exception {
        OutPatientActivity hours = screens.open(OutPatientActivity.class, new Intent());
        OutPatientHolder cell = new OutPatientHolder(hours, (ViewGroup) hours.findViewById(R.id.out_patient_recycler));
        // Binding a selected slot and then rebinding the same holder to a day label checks that
        // the selection mark does not carry over.
        cell.setData("1", 5, null, null);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.item_outpatient_select).getVisibility());
        cell.setData("周二", 8, null, null);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.item_outpatient_select).getVisibility());
        // After rebinding, the cell's only visible text is the day label.
        assertEquals("周二", texts(cell.itemView));
    }

    /**
     * Switches IndexActivity to the contacts tab and settles so that the tab's child activity has
     * loaded its list.
     */
    private ContactsListActivity tab() throws Exception {
        index = screens.open(IndexActivity.class, new Intent());
        index.findViewById(R.id.menu_contacts).performClick();
        LaunchRun.settle();
        return (ContactsListActivity) index.getLocalActivityManager().getCurrentActivity();
    }

    private ContactsDetailActivity detail(ContactsListActivity tab, int row) throws Exception {
        ((ListView) tab.findViewById(R.id.lsvId)).performItemClick(null, row + 1, row + 1);
        return screens.next(ContactsDetailActivity.class);
    }

    private SetGroupActivity groups(ContactsDetailActivity detail) throws Exception {
        header(detail.findViewById(R.id.lsvMedicalRecord)).findViewById(R.id.contact_detail_group).performClick();
        return screens.next(SetGroupActivity.class);
    }

    /**
     * Fills the name field of the latest dialog and confirms it, then settles so the request's
     * result reaches the screens.
     */
    private void dialogOk(String name) throws Exception {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.popup_edittext_name)).setText(name);
        dialog.findViewById(R.id.popup_ok).performClick();
        LaunchRun.settle();
    }

    /** Clicks a view the user can see. */
    private static void tap(View view) {
        // Fails if the button is hidden, since performClick would otherwise fire even though a
        // user could not tap it.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    private static View cell(OutPatientActivity hours, int position) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) hours.findViewById(R.id.out_patient_recycler)).getChildAt(0);
        // The grid has 4 cells per row: position 5 is row 1, column 1, and position 30 is row 7,
        // column 2.
        return ((ViewGroup) grid.getChildAt(position / 4)).getChildAt(position % 4);
    }



    private static ContactsListAdapter adapter(ContactsListActivity tab) {
        // The header makes the ListView wrap its adapter in a HeaderViewListAdapter; unwrapping
        // gives the tab's own ContactsListAdapter and its data.
        return (ContactsListAdapter) ((HeaderViewListAdapter) ((ListView) tab.findViewById(R.id.lsvId)).getAdapter()).getWrappedAdapter();
    }

    private static View header(ListView list) {
        // For a header position, HeaderViewListAdapter returns the header view itself, so clicks
        // on it reach the live screen.
        return list.getAdapter().getView(0, null, list);
    }

    /** The visible texts of each row of the list, header rows left out. */
    private static List<String> rows(ListView list) {
        // Each row is built with a null convertView, so no row inherits state from another.
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        // Hidden views and all their children count as empty.
        if (view.getVisibility() != View.VISIBLE) return "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Appends each child's text depth first, after the view's own text (EditText counts as a
        // TextView).
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += " " + texts(((ViewGroup) view).getChildAt(i));
        }
        // Collapses the spaces left by empty or hidden children; a row whose children give "A", ""
        // and "B" becomes "A B".
        return text.trim().replaceAll(" +", " ");
    }
}
