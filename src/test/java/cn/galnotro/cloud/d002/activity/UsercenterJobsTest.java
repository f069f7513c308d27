/*
 * Robolectric tests drive the Me tab of IndexActivity against an in-process Backend, signing in
 * doctor "1", opening the index screen and taking the embedded tab from its LocalActivityManager.
 * Screens the app starts for a result are opened by hand through next(), which records each one's
 * request code. returnTo() then delivers a finished screen's result, either straight to a parent
 * activity or, for the tab, through the group's dispatchActivityResult. Assertions check the views
 * and the backend store, reading the doctor row fetched in setUp after each action, so the store
 * must update that same map.
 */
package cn.galnotro.cloud.d002.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import cn.galnotro.cloud.d002.LaunchRun;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.TestApp;
import cn.galnotro.cloud.d002.util.DateUtils;

/** The Me tab (F1-F8): menu, profile edits, card, service settings, help, messages, recommend, settings. */
@RunWith(RobolectricTestRunner.class)
public class UsercenterJobsTest {

    /**
     * Opens and tracks every screen the tests use, so tearDown can destroy them in one call.
     */
    private final TestApp.Screens screens = new TestApp.Screens();
    /**
     * Request code per opened screen; only the tab path of returnTo needs it, because
     * dispatchActivityResult takes the code explicitly.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Backend backend;
    private IndexActivity index;
    private Activity tab;
    /**
     * Row of the signed-in doctor, read after each action to see what the server side wrote.
     */
    private Map<String, Object> doctor;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Sign-in comes before the index opens, so the tab loads this doctor's data.
        TestApp.signIn(backend, "1");
        doctor = backend.store.find("doctors", "id", "1");
        index = screens.open(IndexActivity.class, null);
        index.findViewById(R.id.menu_usercenter).performClick();
        // Lets the tab activity start and its data load before it is read back.
        LaunchRun.settle();
        tab = index.getLocalActivityManager().getCurrentActivity();
    }

    @After
    public void tearDown() throws Exception {
        LaunchRun.settle(); // runs ButterKnife's re-enable post, or the next test's clicks are ignored
        screens.destroy();
        backend.stop();
    }


    /** Clicks the view and opens the screen the click started. */
    private Activity click(Activity screen, int id) throws Exception {
        // Every click passed here must start exactly one screen for a result, or next() opens a
        // stale or missing intent.
        screen.findViewById(id).performClick();
        return next();
    }

    /** Opens the screen the app started last. */
    private Activity next() throws Exception {
        LaunchRun.settle();
        // Pops the oldest unconsumed started-for-result intent from the index's shadow queue, so
        // calls must stay paired with the starts they follow.
        IntentForResult next = shadowOf(index).getNextStartedActivityForResult();
        // The class comes from the intent's component, so the test opens whatever screen the app
        // asked for; asSubclass throws if it is not an Activity.
        Activity screen = screens.open(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
        requestCodes.put(screen, next.requestCode);
        return screen;
    }

    /** Hands a finished screen's result back to the screen (or tab) that started it for a result. */
    private void returnTo(Activity parent, Activity screen) throws Exception {
        // Identity check: only the embedded tab needs the group route; any other parent takes the
        // result directly.
        if (parent != tab) {
            // Passing the screen's own starting intent lets the shadow match the result to the
            // pending request.
            shadowOf(parent).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            LaunchRun.settle();
            return;
        }
        // as Android hands it to a tab: through the group, under the tab's id
        ReflectionHelpers.callInstanceMethod(index, "dispatchActivityResult", from(String.class, ReflectionHelpers.getField(tab, "mEmbeddedID")),
                from(int.class, requestCodes.get(screen)), from(int.class, shadowOf(screen).getResultCode()),
                from(Intent.class, shadowOf(screen).getResultIntent()), from(ComponentCaller.class, null), from(String.class, "ACTIVITY_RESULT"));
        // Runs the work onActivityResult posts, so refreshed texts are in place before the
        // asserts.
        LaunchRun.settle();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTheDoctorAndAPriceChangeReachesIt() throws Exception {
        // Initial tab texts come from the signed-in doctor row.
        assertEquals("张明", text(tab, R.id.txt_realName));
        assertEquals("20元/次", text(tab, R.id.item_service_show));

        Activity service = click(tab, R.id.item_service);
        service.findViewById(R.id.imageView_isAddFriends_btn).performClick();
        LaunchRun.settle();
        // Tapping the add-friends switch writes 0 to the doctor row once the looper settles.
        assertEquals(0, doctor.get("addFriends"));
        service.findViewById(R.id.item_service_setConsultPrice).performClick();
        // The price popup reuses the password-check input id for its amount field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_password_new_check)).setText("35");
        dialog.findViewById(R.id.btn_popup_ok).performClick();
        LaunchRun.settle();
        // The typed "35" is stored as 3500, hundredths of the shown unit, and shown back as "35"
        // and later "35元/次".
        assertEquals(3500, doctor.get("price"));
        assertEquals("35", text(service, R.id.textView_consult_price));
        // The title bar's left image closes the service screen so its result can go back to the
        // tab.
        service.findViewById(R.id.usercenter_service_titleview).findViewById(R.id.title_view_left_img).performClick();
        returnTo(tab, service);
        assertEquals("35元/次", text(tab, R.id.item_service_show));

        service = click(tab, R.id.item_service);
        service.findViewById(R.id.imageView_isConsult_btn).performClick();
        LaunchRun.settle();
        assertEquals(0, doctor.get("referImgText"));
        // Turning consults off hides the price row as well as writing 0.
        assertEquals(View.GONE, service.findViewById(R.id.item_service_setConsultPrice).getVisibility());
        // A full back key press needs both the down and the up event.
        service.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        service.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnTo(tab, service);
        // With consults off the tab shows the not-enabled text instead of a price.
        assertEquals("未开通", text(tab, R.id.item_service_show));
    }

    @Test
    public void messagesAreReadAndTheBadgeFollows() throws Exception {
        // Two unread of three messages; reading one should drop the badge text to "1".
        assertEquals("2", text(tab, R.id.item_message_num));
        assertEquals(View.VISIBLE, index.findViewById(R.id.menu_point_usercenter).getVisibility());

        Activity messages = click(tab, R.id.item_message);
        ListView list = messages.findViewById(R.id.listView_message);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("春节服务安排", ((TextView) row.findViewById(R.id.textView_message_title)).getText().toString());
        // Clicking the first row opens it; the store then marks msg3 as read, so that message sits
        // first in the list.
        list.performItemClick(row, 0, 0);
        Activity read = next();
        assertEquals("春节服务安排", text(read, R.id.textView_message_title));
        assertEquals("春节期间平台正常运行，请合理安排出诊时间。", text(read, R.id.textView_message_content));
        assertEquals(1, backend.store.find("messageReceives", "messageId", "msg3").get("isRead"));
        // Backing out and handing the result to the tab makes it reload the unread count.
        messages.onBackPressed();
        returnTo(tab, messages);
        assertEquals("1", text(tab, R.id.item_message_num));
    }

    @Test
    public void profileEditsReachTheServerAndTheScreen() throws Exception {
        Activity info = click(tab, R.id.item_baseinfo);
        // The phone number is shown masked, keeping only the first three and last four digits.
        assertEquals("138 **** 0001", text(info, R.id.txt_telphone_num));

        Activity birthday = click(info, R.id.item_birthday);
        ((DatePicker) birthday.findViewById(R.id.datePicker_birthday)).updateDate(1985, 4, 20);
        // DatePicker months start at 0, so month 4 is May and the saved date reads 1985-05-20.
        birthday.findViewById(R.id.btn_save).performClick();
        LaunchRun.settle();
        // The birthday is stored as epoch milliseconds, formatted here only to compare.
        assertEquals("1985-05-20", DateUtils.getFormatDate(new Date((Long) doctor.get("birthday")), "yyyy-MM-dd"));
        returnTo(info, birthday);
        assertEquals("1985-05-20", text(info, R.id.txt_birthday));

        Activity goodAt = click(info, R.id.item_goodAt);
        ((EditText) goodAt.findViewById(R.id.editText)).setText("心律失常");
        goodAt.findViewById(R.id.btn_save).performClick();
        LaunchRun.settle();
        assertEquals("心律失常", doctor.get("goodAt"));
        returnTo(info, goodAt);
        assertEquals("心律失常", text(info, R.id.txt_goodAt));

        Activity practExp = click(info, R.id.item_practExp);
        ((EditText) practExp.findViewById(R.id.editText)).setText("心内科二十年");
        practExp.findViewById(R.id.btn_save).performClick();
        LaunchRun.settle();
        // This edit is checked only in the store; its screen is never returned to the info screen.
        assertEquals("心内科二十年", doctor.get("practExp"));

        Activity place = click(info, R.id.item_nativePlace);
        ListView provinces = place.findViewById(R.id.listView_province);
        ListView cities = place.findViewById(R.id.listView_city);
        // Before any choice, both lists hold three entries.
        assertEquals(3, provinces.getAdapter().getCount());
        assertEquals(3, cities.getAdapter().getCount());
        // Picking the second province reloads the city list, which then holds two entries.
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        LaunchRun.settle();
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        LaunchRun.settle();
        // Picking a city writes both its region code and its name to the doctor row.
        assertEquals("320500", doctor.get("regionId"));
        assertEquals("苏州市", doctor.get("nativePlace"));
        returnTo(info, place);
        assertEquals("苏州市", text(info, R.id.txt_nativePlace));
    }

    @Test
    public void cardShowsTheQrCodeAndSharesToWeChat() throws Exception {
        // Two chained clicks: base info opens from the tab, then the card opens from base info.
        Activity card = click(click(tab, R.id.item_baseinfo), R.id.item_maxcard);
        // A GlideDrawable in the QR view shows the image was loaded through Glide.
        assertTrue(((ImageView) card.findViewById(R.id.QRImg)).getDrawable() instanceof GlideDrawable);
        card.findViewById(R.id.maxcard_share_wx).performClick();
        // The WeChat API factory keeps the last request sent, so the share can be read without
        // WeChat.
        WXMediaMessage shared = ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).message;
        assertEquals("张明医生", shared.title);
        assertEquals("杭州市第一人民医院(主任医师)", shared.description);
    }

    @Test
    public void helpArticleAndFeedbackButNotAnEmptyOne() throws Exception {
        Activity help = click(tab, R.id.item_help);
        ListView list = help.findViewById(R.id.listView_help);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = next();
        assertEquals("如何提现", text(detail, R.id.textView_article_title));

        Activity feedback = click(detail, R.id.btn_help_feedback);
        feedback.findViewById(R.id.btn_help_feedback_send).performClick();
        LaunchRun.settle();
        // An empty feedback is refused: the screen stays open and nothing reaches the feedbacks
        // table.
        assertFalse(feedback.isFinishing());
        assertTrue(backend.store.table("feedbacks").isEmpty());
        ((EditText) feedback.findViewById(R.id.editText_help_feedback_content)).setText("提现能否更快到账");
        feedback.findViewById(R.id.btn_help_feedback_send).performClick();
        LaunchRun.settle();
        // A non-empty feedback is sent, stored as the first row and closes the screen.
        assertTrue(feedback.isFinishing());
        assertEquals("提现能否更快到账", backend.store.table("feedbacks").get(0).get("feedback"));
    }

    @Test
    public void recommendPageSharesTheSignUpLink() throws Exception {
        Activity recommend = click(tab, R.id.item_recommend);
        // The title bar's right image opens the share dialog.
        recommend.findViewById(R.id.user_recommend_titleview).findViewById(R.id.title_view_right_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_toWXSceneTimeline).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The shared link points at the sign-up page and carries fromdoctor=1, the doctor signed
        // in during setUp.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("register.shtml?fromdoctor=1"));
    }

    @Test
    public void settingsChangePasswordCheckingTheOldOne() throws Exception {
        Activity set = click(tab, R.id.item_set);
        Activity password = click(set, R.id.item_set_password);
        ((EditText) password.findViewById(R.id.editText_password_old)).setText("111111");
        ((EditText) password.findViewById(R.id.editText_password_new)).setText("654321");
        ((EditText) password.findViewById(R.id.editText_password_new_check)).setText("654321");
        password.findViewById(R.id.btn_editPassword).performClick();
        LaunchRun.settle();
        // A wrong old password is rejected with a toast and the stored password stays "123456".
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", doctor.get("password"));

        ((EditText) password.findViewById(R.id.editText_password_old)).setText("123456");
        // No settle here because next() settles before reading the started intent.
        password.findViewById(R.id.btn_editPassword).performClick();
        // A successful change sends the user back to LoginActivity and stores the new password.
        assertTrue(next() instanceof LoginActivity);
        assertEquals("654321", doctor.get("password"));
    }

    @Test
    public void settingsAboutAgreementAndSignOut() throws Exception {
        Activity set = click(tab, R.id.item_set);
        // Version, about and agreement each open their own screen; about and agreement get the
        // page path in the "url" extra.
        assertTrue(text(click(set, R.id.item_set_version), R.id.textView_version).startsWith("版本号："));
        assertEquals("/d/about.shtml", click(set, R.id.item_set_about).getIntent().getStringExtra("url"));
        assertEquals("/d/agreement.shtml", click(set, R.id.item_set_agreement).getIntent().getStringExtra("url"));

        // Signing out opens the login screen and finishes settings.
        assertTrue(click(set, R.id.btn_set_quit) instanceof LoginActivity);
        assertTrue(set.isFinishing());
    }
}
