package cn.galnotro.cloud.d002;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import backend.Backend;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.JsonHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test set-up shared by the job tests: a seeded doctor signed in, as LoginActivity leaves it. */
public class TestApp {

    /** Saves the backend's seeded doctor as the signed-in user (past the first-run guide) and returns it. */
    public static Doctor signIn(Backend backend, String doctorId) throws Exception {
        // ButterKnife ignores clicks until the main looper runs after the last one; a test that ended
        // right after a click leaves that static switch off for the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Round-trips the stored record through JSON so the Doctor is filled by JsonHelper's
        // mapping, not field by field.
        Doctor doctor = JsonHelper.jsonToBean(Doctor.class,
                new ObjectMapper().writeValueAsString(backend.store.find("doctors", "id", doctorId)));
        SharedHelper.setObject(RuntimeEnvironment.getApplication(), "user_info", "user", doctor);
        // commit() writes synchronously, so the flag is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("isFirst", false).commit();
        return doctor;
    }

    /** Stores a small picture with the backend under the name and returns its address. */
    public static String picture(Backend backend, String name) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 picture keeps the upload tiny. PNG is lossless, so the quality argument has no
        // effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend.putFile(name, png.toByteArray());
    }

    /** Whether the view shows a picture Glide loaded (waited for a while). */
    public static boolean loaded(ImageView view) throws Exception {
        // Glide loads off the main thread, so the drawable may need several settle rounds. This
        // gives up after 60 rounds and returns false.
        for (int i = 0; i < 60 && !(view.getDrawable() instanceof GlideDrawable); i++) LaunchRun.settle();
        return view.getDrawable() instanceof GlideDrawable;
    }

    /** The screens a test builds, taken through their lifecycle to the end (off EventBus) when it ends. */
    public static class Screens {
        private final List<ActivityController<?>> built = new ArrayList<>();

        /** Builds and shows the activity, then lets its tasks finish. */
        public <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            // Newest first, so destroy() tears down the screens a test opened later before the
            // ones that opened them.
            built.add(0, c);
            LaunchRun.settle();
            return c.get();
        }

        /** Opens the activity the app started last, which must be of this class. */
        public <T extends Activity> T next(Class<T> cls) throws Exception {
            // This takes the intent off Robolectric's queue, so each started activity is opened
            // once. With none started, the intent is null and the test fails here.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(cls.getName(), intent.getComponent().getClassName());
            return open(cls, intent);
        }

        public void destroy() {
            // Each controller was set up to resumed, so it is walked back through pause and stop
            // before destroy.
            for (ActivityController<?> c : built) c.pause().stop().destroy();
            // Cleared so a second destroy() finds nothing left to tear down.
            built.clear();
        }
    }
}
