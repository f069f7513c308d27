/*
 * Part of the backend stand-in (see Backend): the accounts area, standing in for the
 * server's SMS codes, sign-up, sign-in and password reset of doctors (table "doctors",
 * seeded from stubs/backend/seed/accounts.json; passwords kept plain, server side).
 * Issued SMS codes are kept in the table "smscodes" {mobile, code}: a test reads one with
 * backend.store.find("smscodes", "mobile", mobile).get("code").
 * Passwords arrive as URLEncoder(Base64(DES(password, key))), key the constant of the calling code.
 * Registration steps (as MainActivity.loginNext reads them): status 1 approved; otherwise regStep 1
 * name pending, 2 work pending, 3 with status 2 certificate pending, 3 with status 0 under review.
 * App update: a record in table "app_version" {versionName, remark, file} (file stored with
 * putFile) makes doctor/login.json answer code 503 with remark and url to a versioncode other than
 * versionName; the seed has none.
 */
package backend;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Accounts {

    private static final Random random = new Random();

    static void register(Backend b) {
        b.route("sms/verifycode.json", req -> {
            String mobile = req.required("mobile");
            Map<String, Object> sms = b.store.find("smscodes", "mobile", mobile);
            if (sms == null) {
                sms = new LinkedHashMap<>();
                sms.put("mobile", mobile);
                b.store.table("smscodes").add(sms);
            }
            sms.put("code", String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        b.route("doctor/register.json", req -> {
            String mobile = req.required("mobile");
            if (b.store.find("doctors", "mobile", mobile) != null) throw new Backend.ApiException("该手机号已注册");
            checkCode(b, mobile, req.param("validcode"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", b.newId());
            d.put("mobile", mobile);
            d.put("password", decrypt(req.required("password"), "YOUR_KEY_HERE"));
            d.put("status", 0);
            d.put("regStep", 1);
            b.store.table("doctors").add(d);
            b.store.table("smscodes").remove(b.store.find("smscodes", "mobile", mobile));
            return d.get("id");
        });
        b.route("doctor/login.json", req -> {
            Map<String, Object> d = b.store.find("doctors", "mobile", req.required("mobile"));
            if (d == null) throw new Backend.ApiException("该手机号未注册");
            if (!String.valueOf(d.get("password")).equals(decrypt(req.required("password"), "CHANGEME"))) {
                throw new Backend.ApiException("密码错误");
            }
            d.put("keys", UUID.randomUUID().toString().replace("-", ""));
            Map<String, Object> doctor = sendable(d, true);
            Map<String, Object> version = b.store.table("app_version").isEmpty() ? null : b.store.table("app_version").get(0);
            if (version == null || version.get("versionName").equals(req.param("versioncode"))) return doctor;
            Backend.Reply reply = new Backend.Reply(doctor, 503);
            reply.remark = (String) version.get("remark");
            reply.url = Files.OSS_PATH + version.get("file");
            return reply;
        });
        b.route("doctor/password/reset.json", req -> {
            String mobile = req.required("mobile");
            checkCode(b, mobile, req.param("validcode"));
            Map<String, Object> d = b.store.find("doctors", "mobile", mobile);
            if (d == null) throw new Backend.ApiException("该手机号未注册");
            d.put("password", decrypt(req.required("password"), "YOUR_SERVER_KEY"));
            b.store.table("smscodes").remove(b.store.find("smscodes", "mobile", mobile));
            return null;
        });
        b.route("chat/online/getChatOssPath.json", req -> {
            req.doctor();
            return Files.OSS_PATH;
        });
        b.route("doctor/update/device.json", req -> {
            req.doctor().put("device", req.required("device"));
            return req.param("device");
        });
        b.route("doctor/update/name.json", req -> {
            Map<String, Object> d = doctor(b, req);
            d.put("realName", req.required("doctorName"));
            d.put("regStep", Math.max(2, (Integer) d.get("regStep")));
            return null;
        });
        b.route("doctor/update/occupation.json", req -> {
            Map<String, Object> d = doctor(b, req);
            d.put("hospital", field("hospitalName", req.required("hospital")));
            d.put("dept", field("deptName", req.required("department")));
            d.put("post", field("dictName", req.required("post")));
            if ((Integer) d.get("regStep") < 3) d.put("status", 2);
            d.put("regStep", 3);
            return null;
        });
        b.route("doctor/update/certificate.json", req -> {
            Map<String, Object> d = doctor(b, req);
            d.put("certificate", req.required("certificate"));
            d.put("status", 0);
            return null;
        });
    }

    private static Map<String, Object> doctor(Backend b, Backend.Request req) {
        Map<String, Object> d = b.store.find("doctors", "id", req.required("doctorId"));
        if (d == null) throw new Backend.ApiException("医生不存在");
        return d;
    }

    private static Map<String, Object> field(String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, value);
        return m;
    }

    private static void checkCode(Backend b, String mobile, String code) {
        Map<String, Object> sms = b.store.find("smscodes", "mobile", mobile);
        if (sms == null || !sms.get("code").equals(code)) throw new Backend.ApiException("验证码错误");
    }

    /** Undoes URLEncoder + Base64 + DES/ECB/PKCS5 (key: its first 8 bytes), as DESHelper encrypts; null if it can't. */
    static String decrypt(String password, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(password, "utf-8"))), "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A copy of a doctor record to send out: never its password, nor its sign keys unless it is the asker's own. */
    static Map<String, Object> sendable(Map<String, Object> doctor, boolean own) {
        Map<String, Object> copy = new LinkedHashMap<>(doctor);
        copy.remove("password");
        if (!own) copy.remove("keys");
        return copy;
    }
}
