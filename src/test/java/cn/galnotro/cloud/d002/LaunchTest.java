/*
 * Robolectric tests of the start routing and sign-in: first run opens the guide, no saved doctor
 * opens the sign-in, a server that can't be reached after sign-in sends the user back with a
 * toast, and a good sign-in saves the doctor and credentials and leads to IndexActivity. next
 * settles and then pops the latest started intent's full class name. The first two tests start no
 * Backend, so their routes are decided without the server.
 */
package cn.galnotro.cloud.d002;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import com.avos.avoscloud.AVInstallation;
import cn.galnotro.cloud.d002.activity.GuideActivity;
import cn.galnotro.cloud.d002.activity.IndexActivity;
import cn.galnotro.cloud.d002.activity.LoginActivity;
import cn.galnotro.cloud.d002.activity.MainActivity;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;

/** Launch (first run, no saved doctor) and sign-in to IndexActivity, through MainActivity and LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // left off by a test ending on a click
    }

    private static String next() throws Exception {
        LaunchRun.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Unlike AccountJobsTest.next, this returns the full class name, compared with
        // Class.getName().
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void notFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("isFirst", false).commit();
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GuideActivity guide = (GuideActivity) LaunchRun.follow();
        // The guide pager holds exactly 3 pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_vp2)).getAdapter().getCount());
        guide.findViewById(R.id.guide_next2).performClick();
        // The guide's next button starts MainActivity again, not the login screen.
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void noSavedDoctorShowsTheSignIn() throws Exception {
        notFirstRun();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void aStartThatCannotLoadItsDataGoesToTheSignIn() throws Exception {
        Backend backend = Backend.start();
        TestApp.signIn(backend, "1");
        backend.stop(); // the server can't be reached after the sign-in
        // The "login"="success" extra is what LoginActivity puts on the MainActivity it starts, as
        // the last test checks.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("login", "success")).setup();
        assertEquals(LoginActivity.class.getName(), next());
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInSavesTheDoctorForMainActivity() throws Exception {
        Backend backend = Backend.start();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            EditText mobile = login.findViewById(R.id.login_mobile), password = login.findViewById(R.id.login_password);
            login.findViewById(R.id.btn_login).performClick();
            // Empty fields stop the sign-in before any activity starts.
            assertEquals(null, next());
            assertEquals("请填写手机号码和密码", ShadowToast.getTextOfLatestToast());

            mobile.setText("13800000001");
            password.setText("654321");
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(null, next());
            // A wrong password also starts nothing and shows its own toast.
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

            password.setText("123456");
            login.findViewById(R.id.btn_login).performClick();
            LaunchRun.settle();
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("success", main.getStringExtra("login"));
            assertEquals("张明", ((Doctor) SharedHelper.getObject(login, "user_info", "user")).getRealName());
            assertEquals("13800000001", SharedHelper.getKey(login, "user_info", "user_input_mobile"));
            assertEquals(URLEncoder.encode(DESHelper.encryptToBase64("123456", "CHANGEME")),
                    SharedHelper.getKey(login, "user_info", "user_input_password"));
            // Without this, the MainActivity built below would open the guide instead of routing
            // by account.
            notFirstRun();
            Robolectric.buildActivity(MainActivity.class, main).setup();
            assertEquals(IndexActivity.class.getName(), next());
            // Routing to IndexActivity also records this install's id as the doctor's device on
            // the backend.
            assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), backend.store.find("doctors", "id", "1").get("device"));
        } finally {
            backend.stop();
        }
    }
}
