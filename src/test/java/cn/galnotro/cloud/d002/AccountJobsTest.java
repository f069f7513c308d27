/*
 * Robolectric tests that drive account flows through the real activities against a Backend started
 * before each test, then check started activities, toasts and the backend's stored rows. Helpers
 * launch MainActivity with saved credentials, open an activity from an intent, click and then
 * settle, type into fields and read the SMS code the backend recorded. Each outcome is read after
 * LaunchRun.settle, so background tasks and posted main-thread work have finished before an
 * assertion. setUp marks the app as past its first run so launches skip the guide, and tearDown
 * stops the backend.
 */
package cn.galnotro.cloud.d002;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Files;
import com.avos.avoscloud.AVInstallation;
import butterknife.internal.DebouncingOnClickListener;
import cn.galnotro.cloud.d002.activity.LoginActivity;
import cn.galnotro.cloud.d002.activity.MainActivity;
import cn.galnotro.cloud.d002.asynctask.SendCodeTask;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;

/** Account jobs through the screens: auto-login routing, sign-up steps, password reset, app update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // While this flag is false, Butter Knife's debouncing listener ignores clicks, so every
        // performClick in the test would do nothing.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // left off by a test ending on a click
        // With isFirst false, MainActivity routes by account instead of opening GuideActivity (see
        // LaunchTest.firstRunShowsTheGuide).
        app.getSharedPreferences("first", 0).edit().putBoolean("isFirst", false).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String next() throws Exception {
        LaunchRun.settle();
        // Pops the most recently started intent only; older ones stay queued for later calls.
        Intent next = shadowOf(app).getNextStartedActivity();
        // ".activity.IndexActivity" becomes "IndexActivity"; null means nothing was started.
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** Saves credentials as LoginActivity leaves them, then launches the app. */
    private MainActivity launch(String mobile, String password) {
        SharedHelper.setKey(app, "user_info", "user_input_mobile", mobile);
        // The stored password has the same form that StringHelper.checkPassword compares against.
        SharedHelper.setKey(app, "user_info", "user_input_password", URLEncoder.encode(DESHelper.encryptToBase64(password, "CHANGEME")));
        // setup() takes the activity through create, start and resume; earlier launched activities
        // are not destroyed.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Activity open(Intent intent) throws Exception {
        // Passing the intent lets the new activity read the extras the app put on it.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Settling after the click lets the click's background work and its result on the main
        // thread finish before the caller asserts.
        LaunchRun.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The send-code countdown ticks on a timer thread for 60 s; a tick reaching the main looper between tests breaks the next one. */
    private static void stopCountdown(Activity activity) {
        // The field is read by name through reflection, so renaming "timer" in the activity breaks
        // this helper.
        ReflectionHelpers.<java.util.Timer>getField(activity, "timer").cancel();
    }

    private String code(String mobile) {
        // The backend returns null for an unknown mobile, so this throws unless a send-code click
        // for that mobile ran first.
        return (String) backend.store.find("smscodes", "mobile", mobile).get("code");
    }

    @Test
    public void autoLoginRoutesByStatusAndRegStep() throws Exception {
        // Mobile 1 signs in fully: it reaches IndexActivity, saves the OSS path and the install id
        // as device_no, sends that id to the backend's doctor row, and opens the chat client as id
        // "1".
        launch("13800000001", "123456");
        assertEquals("IndexActivity", next());
        assertEquals(Files.OSS_PATH, SharedHelper.getKey(app, "config", "oss_path"));
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), SharedHelper.getKey(app, "config", "device_no"));
        assertEquals(SharedHelper.getKey(app, "config", "device_no"), backend.store.find("doctors", "id", "1").get("device"));
        assertEquals("1", ChatClientManager.getInstance().getClientId());

        launch("13800000002", "abc123");
        // Doctor 2 is still registering, so its stored regStep picks the sign-up screen that
        // opens.
        assertEquals("RegisterUpdateNameActivity", next());
        Map<String, Object> doctor = backend.store.find("doctors", "id", "2");
        // find returns the live backend row, so editing it changes what the next launch reads.
        doctor.put("regStep", 2);
        launch("13800000002", "abc123");
        assertEquals("RegisterUpdateWorkActivity", next());
        doctor.put("regStep", 3);
        // regStep 3 with status 2 routes to the upload step.
        doctor.put("status", 2);
        launch("13800000002", "abc123");
        assertEquals("RegisterUploadActivity", next());

        launch("13800000003", "888888");
        // Doctor 3's account is under review, so the login screen opens with the review toast.
        assertEquals("LoginActivity", next());
        assertEquals("您的资料正在审核中，现在还不能登录", ShadowToast.getTextOfLatestToast());
        // A wrong password also ends at the login screen, but with the sign-in failure toast.
        launch("13800000003", "wrong");
        assertEquals("LoginActivity", next());
        assertEquals("登录失败,跳转登录页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpThroughTheThreeSteps() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register);
        // The register screen is started for a result, so its outcome comes back to the login
        // screen.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity register = open(toRegister);
        type(register, R.id.register_moibile, "13800000001");
        type(register, R.id.register_password, "pass99");
        type(register, R.id.register_valid_code, "000000");
        click(register, R.id.btn_register);
        // A mobile that is already registered is rejected before the code is checked.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_moibile, "13900000009");
        click(register, R.id.register_send_code);
        // A code is now stored for the new mobile, and "000000" is rejected against it.
        click(register, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_valid_code, code("13900000009"));
        type(register, R.id.register_password, "");
        click(register, R.id.btn_register);
        // The empty password is caught only after the code passes, and no doctor row is created.
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.store.find("doctors", "mobile", "13900000009"));
        type(register, R.id.register_password, "pass99");
        click(register, R.id.btn_register);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Stopped here so no countdown tick reaches the main looper after this point.
        stopCountdown(register);

        // Hands the register result back by hand, as the system would; the first follow opens the
        // screen the login starts, and the second opens the name step that screen starts.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        LaunchRun.follow();
        Activity name = LaunchRun.follow();
        type(name, R.id.register_name, "王五");
        click(name, R.id.btn_register_update_name);

        Activity work = LaunchRun.follow();
        type(work, R.id.register_hospital, "市立医院");
        type(work, R.id.register_dept, "骨科");
        click(work, R.id.register_select_position);
        Intent toPositions = shadowOf(work).getNextStartedActivityForResult().intent;
        Activity positions = open(toPositions);
        ListView list = positions.findViewById(R.id.position_select_lv);
        // performItemClick picks row 2 without a view; the chosen post reaches the work screen
        // only through the result fed back on the next line.
        list.performItemClick(null, 2, 2);
        shadowOf(work).receiveResult(toPositions, shadowOf(positions).getResultCode(), shadowOf(positions).getResultIntent());
        assertEquals("主治医师", text(work, R.id.register_post));
        // Row 4's own view is clicked, not the list item, and that opens a screen for typing a
        // post that is not listed.
        list.getAdapter().getView(4, null, list).performClick();
        Activity other = LaunchRun.follow();
        type(other, R.id.other_position_name, "主任药师");
        click(other, R.id.btn_other_position);
        // The typed post shows on the work screen with no result passed back by this test.
        assertEquals("主任药师", text(work, R.id.register_post));
        click(work, R.id.btn_register_update_work);

        Activity upload = LaunchRun.follow();
        click(upload, R.id.btn_register_upload);
        assertEquals("请上传执业证书照片", ShadowToast.getTextOfLatestToast());
        click(upload, R.id.register_upload_img);
        // The photo dialog's take button starts an activity for a result; the result carries an
        // 8x8 bitmap under "data".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(upload, R.id.btn_register_upload);
        assertEquals("资料已提交，正在审核中", ShadowToast.getTextOfLatestToast());
        // Submitting ends at the login screen, and the backend row keeps the name, the typed post,
        // status 0 and a stored certificate file.
        assertEquals("LoginActivity", next());
        Map<String, Object> doctor = backend.store.find("doctors", "mobile", "13900000009");
        assertEquals("王五", doctor.get("realName"));
        assertEquals("主任药师", ((Map<?, ?>) doctor.get("post")).get("dictName"));
        assertEquals(0, doctor.get("status"));
        assertNotNull(backend.file((String) doctor.get("certificate")));
    }

    @Test
    public void sendCodeTaskWithoutAScreenStillSendsTheCode() throws Exception {
        // Runs the task with no activity attached, checking the code is still stored.
        new SendCodeTask().execute("13900000009");
        LaunchRun.settle();
        assertNotNull(code("13900000009"));
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_reset_password);
        Activity reset = LaunchRun.follow();
        type(reset, R.id.resetPassword_moibile, "13800000001");
        click(reset, R.id.resetPassword_send_code);
        type(reset, R.id.resetPassword_valid_code, code("13800000001"));
        type(reset, R.id.resetPassword_newPassword, "newpass");
        click(reset, R.id.btn_resetPassword);
        assertEquals("密码重置成功，请登录！", ShadowToast.getTextOfLatestToast());
        // The reset screen finishes after success, so the login screen underneath is used next.
        assertTrue(reset.isFinishing());
        stopCountdown(reset);

        type(login, R.id.login_mobile, "13800000001");
        type(login, R.id.login_password, "newpass");
        click(login, R.id.btn_login);
        // The new password signs in, so the login screen starts MainActivity.
        assertEquals("MainActivity", next());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        byte[] apk = "apk 2.0".getBytes();
        backend.putFile("d002-2.0.apk", apk);
        // A version row whose file names the stored APK; the remark becomes the dialog text.
        backend.store.table("app_version").add(new HashMap<>(Map.of("versionName", "2.0", "remark", "新增功能", "file", "d002-2.0.apk")));
        MainActivity main = launch("13800000001", "123456");
        // The version check runs after launch, so its dialog appears only once settled.
        LaunchRun.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("新增功能", ((TextView) confirm.findViewById(R.id.custom_confirm_text)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_ok).performClick();
        // Robolectric denies the permission at first, so confirming only asks for it; this call
        // grants it (0 is PERMISSION_GRANTED) with the request code 3 that PermissonUtils uses.
        main.onRequestPermissionsResult(3, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
        LaunchRun.settle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data must point at a file holding exactly the bytes the backend
        // served.
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
