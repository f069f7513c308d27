package cn.galnotro.cloud.d002;

import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import backend.Backend;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.JsonHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;

/** Test set-up shared by the job tests: a seeded doctor signed in, as LoginActivity leaves it. */
public class TestApp {

    /** Saves the backend's seeded doctor as the signed-in user (past the first-run guide) and returns it. */
    public static Doctor signIn(Backend backend, String doctorId) throws Exception {
        // ButterKnife ignores clicks until the main looper runs after the last one; a test that ended
        // right after a click leaves that static switch off for the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Doctor doctor = JsonHelper.jsonToBean(Doctor.class,
                new ObjectMapper().writeValueAsString(backend.store.find("doctors", "id", doctorId)));
        SharedHelper.setObject(RuntimeEnvironment.getApplication(), "user_info", "user", doctor);
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("isFirst", false).commit();
        return doctor;
    }
}
