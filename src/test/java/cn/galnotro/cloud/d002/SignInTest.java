/*
 * Checks doctor sign-in and sign-up by sending the same parameter maps the app builds to
 * GalnotroHelper.requestSigle, against a Backend that setUp starts fresh for each test and
 * tearDown stops. The login and register helpers DES-encrypt the password, Base64 it and
 * URL-encode it before posting. The sign-up test first asks for an SMS code, then reads that code
 * back out of the backend's store and registers with it.
 */
package cn.galnotro.cloud.d002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

/** Sign-in and sign-up through GalnotroHelper, with the parameters LoginTask and RegisterActivity send. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ResponseResult<Doctor> login(String mobile, String password) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        // Base64 output can hold '+', '/' and '=', which mean other things in a form body, so the
        // encrypted password is URL-encoded before it goes into the map.
        data.put("password", URLEncoder.encode(DESHelper.encryptToBase64(password, "CHANGEME")));
        data.put("system", "2");
        data.put("versioncode", "1.0");
        data.put("systemversion", "robolectric,android15");
        return GalnotroHelper.requestSigle(Doctor.class, "doctor/login.json", data, "CHANGEME", null, false);
    }

    private ResponseResult<String> register(String mobile, String code, String password) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("password", URLEncoder.encode(DESHelper.encryptToBase64(password, "YOUR_KEY_HERE")));
        data.put("validcode", code);
        return GalnotroHelper.requestSigle(String.class, "doctor/register.json", data, "YOUR_KEY_HERE", new ArrayList(), false);
    }

    @Test
    public void signInChecksThePassword() {
        ResponseResult<Doctor> ok = login("13800000001", "123456");
        assertTrue(ok.getMsg(), ok.getSuccess());
        assertEquals("张明", ok.getData().getRealName());
        assertEquals(1, ok.getData().getStatus());
        // The seeded keys value must not come back, so a successful sign-in is expected to hand
        // out keys of its own.
        assertNotEquals("seedkeys0001", ok.getData().getKeys());

        ResponseResult<Doctor> wrong = login("13800000001", "654321");
        assertFalse(wrong.getSuccess());
        assertEquals("密码错误", wrong.getMsg());
    }

    @Test
    public void signUpNeedsTheSmsCodeAndAFreeMobile() {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", "13900000009");
        assertTrue(GalnotroHelper.requestSigle(String.class, "sms/verifycode.json", data, "DEFAULT_KEYS_PLACEHOLDER", new ArrayList(), false).getSuccess());
        // Reads the code the backend saved for this mobile, which is what the user would read from
        // the SMS.
        String code = (String) backend.store.find("smscodes", "mobile", "13900000009").get("code");

        // Picks a code that cannot match: if the stored code is 000000 it sends 111111, otherwise
        // it sends 000000.
        ResponseResult<String> wrongCode = register("13900000009", code.equals("000000") ? "111111" : "000000", "pass99");
        assertFalse(wrongCode.getSuccess());
        assertEquals("验证码错误", wrongCode.getMsg());

        assertTrue(register("13900000009", code, "pass99").getSuccess());
        ResponseResult<Doctor> signedUp = login("13900000009", "pass99");
        // A doctor who has just registered signs in with the new password and is expected to be at
        // registration step 1.
        assertEquals(1, signedUp.getData().getRegStep());

        // Reuses the same map with the seeded doctor's mobile. This second code request's result
        // is not checked; only the code it leaves in the store is used.
        data.put("mobile", "13800000001");
        GalnotroHelper.requestSigle(String.class, "sms/verifycode.json", data, "DEFAULT_KEYS_PLACEHOLDER", new ArrayList(), false);
        String taken = (String) backend.store.find("smscodes", "mobile", "13800000001").get("code");
        assertEquals("该手机号已注册", register("13800000001", taken, "pass99").getMsg());
    }
}
