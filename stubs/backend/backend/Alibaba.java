/*
 * Part of the backend stand-in (see Backend): Alibaba's mobile-SDK servers that the bundled
 * SDK parts call. ams/config.json answers the app's config (app id, device id, RSA public key);
 * mbase/sid.json takes a seed key encrypted with that public key and a payload encrypted with
 * the seed key, and answers {sid} encrypted with the seed key. Both take form-encoded bodies
 * and answer plain JSON (not the app API's {success,msg,data} form).
 * Tables: ams_devices {utdid, deviceId}, ams_sids {deviceId, sid}.
 */
package backend;

import org.codehaus.jackson.map.ObjectMapper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Alibaba {

    private static final String APP_KEY = "d002-android";
    private static final String APP_SECRET = "d002-secret";
    private static final int APP_ID = 1;
    private static final ObjectMapper mapper = new ObjectMapper();

    static void register(Backend b) {
        KeyPair keys;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        b.route("ams/config.json", req -> {
            Map<String, String> p = form(req.body);
            String sign = p.remove("sign");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!APP_KEY.equals(p.get("appKey")) || !Backend.md5(sb + APP_SECRET).equals(sign)) {
                throw new SecurityException("wrong appKey or sign");
            }
            Map<String, Object> device = b.store.find("ams_devices", "utdid", p.get("utdid"));
            if (device == null && "true".equals(p.get("gendeviceId"))) {
                device = new LinkedHashMap<>();
                device.put("utdid", p.get("utdid"));
                device.put("deviceId", b.newId());
                b.store.table("ams_devices").add(device);
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("appId", APP_ID);
            config.put("deviceId", device == null ? null : device.get("deviceId"));
            config.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            return mapper.writeValueAsBytes(config);
        });
        b.route("mbase/sid.json", req -> {
            Map<String, String> p = form(req.body);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            SecretKeySpec seedKey = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(p.get("seedKey"))), "AES");
            Map<?, ?> data = mapper.readValue(seed(Cipher.DECRYPT_MODE, seedKey, Base64.getDecoder().decode(p.get("data"))), Map.class);
            if (!APP_KEY.equals(data.get("appKey")) || b.store.find("ams_devices", "deviceId", data.get("deviceId")) == null) {
                throw new SecurityException("unknown app or device");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("deviceId", data.get("deviceId"));
            row.put("sid", UUID.randomUUID().toString().replace("-", ""));
            b.store.table("ams_sids").add(row);
            byte[] sid = seed(Cipher.ENCRYPT_MODE, seedKey, ((String) row.get("sid")).getBytes(StandardCharsets.ISO_8859_1));
            return mapper.writeValueAsBytes(Map.of("sid", Base64.getEncoder().encodeToString(sid)));
        });
    }

    private static byte[] seed(int mode, SecretKeySpec key, byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, key);
        return aes.doFinal(data);
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "utf-8"), URLDecoder.decode(pair.substring(i + 1), "utf-8"));
        }
        return params;
    }
}
