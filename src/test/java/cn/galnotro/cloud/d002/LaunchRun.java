/*
 * Runs the app the way Android would and prints each screen it reaches, while exposing settle,
 * follow and show for the other tests. settle drives the paused main looper and polls the
 * AsyncTask pool until both stay idle; follow settles, builds the activity the app started last,
 * settles again and prints it. show walks the view tree for visible texts and prints any toast
 * newer than the last one printed, using the static toasts count shared by every caller in the
 * JVM. The launch test goes from the guide through sign-in to IndexActivity and opens each tab in
 * turn.
 */
package cn.galnotro.cloud.d002;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import cn.galnotro.cloud.d002.activity.MainActivity;

/**
 * The launch run: starts the app as Android does (Application, then the launcher MainActivity)
 * against the backend stand-in, and prints each screen it reaches (activity and visible texts).
 * A first run shows the guide, then signs in through LoginActivity and shows the IndexActivity tabs.
 * Run: mvn -q -B test -Dtest=LaunchRun [-Dmobile=13800000001 -Dpassword=123456]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

    /**
     * Toast count already printed by show, so each toast is printed once.
     */
    private static int toasts;

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start();
        try {
            // No first-run flag is set here, so MainActivity starts the guide.
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(main);
            Activity guide = follow();
            ViewPager pages = guide.findViewById(R.id.guide_vp2);
            // Jumps to the last page, where the next button is.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            System.out.println("-- guide: page " + pages.getAdapter().getCount() + " of " + pages.getAdapter().getCount() + ", next");
            guide.findViewById(R.id.guide_next2).performClick();
            // The guide starts MainActivity, which then starts the login screen opened below.
            follow();
            Activity login = follow();
            ((EditText) login.findViewById(R.id.login_mobile)).setText(System.getProperty("mobile", "13800000001"));
            ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", "123456"));
            System.out.println("-- sign in");
            login.findViewById(R.id.btn_login).performClick();
            // The first follow opens MainActivity started by the login; the second opens the
            // screen it routes to.
            follow();
            Activity index = follow();
            // Stops quietly when sign-in did not reach IndexActivity, for example on a wrong
            // password.
            if (index == null || !index.getClass().getSimpleName().equals("IndexActivity")) return;
            for (int menu : new int[] {R.id.menu_consult, R.id.menu_contacts, R.id.menu_doctor, R.id.menu_usercenter}) {
                System.out.println("-- tab " + ((TextView) index.findViewById(menu)).getText());
                index.findViewById(menu).performClick();
                settle();
                show(index);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Runs the main looper (100 ms of clock a step, so delayed posts come due) and waits for the
     * AsyncTask threads, until both stay quiet for 10 steps (at most 200 steps).
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At least 10 steps (1 s of clock) and at most 200 (20 s of clock, about 4 s of real
        // sleep); any busy step resets the quiet count to 0.
        for (int quiet = 0, i = 0; quiet < 10 && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for AsyncTask threads to run; a result they post shows as main-looper work
            // on the next check.
            Thread.sleep(20);
            // Only the AsyncTask pool and the main looper are watched; work on other threads, such
            // as OkHttp callbacks, is covered only by the timing.
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Settles, then starts and shows the activity the app started last (null if none). */
    public static Activity follow() throws Exception {
        // Settling first lets the start request reach the application's list of started intents.
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println("   (no activity started)");
            return null;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        // Settling again lets the new activity's startup loads finish before its texts are
        // printed.
        settle();
        show(activity);
        return activity;
    }

    public static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   " + String.join(" | ", texts));
        // Only a toast shown since the last call is printed; when none is newer, nothing is
        // printed.
        if (ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }

    private static void texts(View view, List<String> texts) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, such as "[phone]", so blank inputs still
            // appear.
            if (text.getText().length() > 0) texts.add(text.getText().toString());
            else if (text.getHint() != null) texts.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
