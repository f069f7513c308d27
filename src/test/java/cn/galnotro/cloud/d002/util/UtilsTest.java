/*
 * Tests SharedHelper's storage of the signed-in Doctor object under one preferences file and key,
 * from empty through stored to removed. It also tests DateUtils: ages counted in whole years, and
 * the short time tips whose form depends on how far back a date lies.
 */
package cn.galnotro.cloud.d002.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Hospital;

/** The signed-in doctor kept in preferences (BaseActivity.getCurUser), and the dates shown in lists and chats. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void signedInDoctorIsKeptUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // Expects no stored doctor when the test begins; removeKey at the end returns the
        // preferences to that state.
        assertNull(SharedHelper.getObject(context, "user_info", "user"));
        Doctor doctor = new Doctor();
        doctor.setId("7");
        Hospital hospital = new Hospital();
        hospital.setHospitalName("市一院");
        doctor.setHospital(hospital);
        SharedHelper.setObject(context, "user_info", "user", doctor);

        // getObject returns Object, so the result is cast. The nested Hospital must load back too,
        // not only the top-level fields.
        Doctor kept = (Doctor) SharedHelper.getObject(context, "user_info", "user");
        assertEquals("7", kept.getId());
        assertEquals("市一院", kept.getHospital().getHospitalName());
        SharedHelper.removeKey(context, "user_info", "user");
        assertNull(SharedHelper.getObject(context, "user_info", "user"));
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar birthday = Calendar.getInstance();
        // A birthday exactly 30 years before now counts as 30 years. Moving it one day later puts
        // this year's birthday still ahead, so the age drops to 29.
        birthday.add(Calendar.YEAR, -30);
        assertEquals(30, DateUtils.getAge(birthday.getTime()));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtils.getAge(birthday.getTime()));
        // A null birthday gives an age of 0 rather than an exception.
        assertEquals(0, DateUtils.getAge(null));
    }

    @Test
    public void tipsShowTodayYesterdayAndOlderDates() {
        long now = System.currentTimeMillis();
        // A time from today shows only hours and minutes, with two digits each.
        assertTrue(DateUtils.getSimpleTip(new Date(now)).matches("\\d\\d:\\d\\d"));
        // One day is 24 * 3600 * 1000 = 86,400,000 ms, well inside the int range. A time that far
        // back always falls on yesterday, so the tip gets the day prefix followed by the time.
        assertTrue(DateUtils.getSimpleTip(new Date(now - 24 * 3600 * 1000)).startsWith("昨天 "));
        // GregorianCalendar counts months from 0, so month 4 is the fifth month, which is why the
        // expected text reads 05. Older dates show year, month, day, hours and minutes.
        assertEquals("2000-05-06 08:30", DateUtils.getSimpleTip(new GregorianCalendar(2000, 4, 6, 8, 30).getTime()));
    }
}
