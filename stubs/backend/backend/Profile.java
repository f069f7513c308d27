/*
 * Part of the backend stand-in (see Backend): the doctor's own profile area, standing in for
 * the server's profile updates (on the stored doctor of table "doctors"), regions (table
 * "regions": provinces with parentId "", cities under them), feedback (table "feedbacks"),
 * system messages with read state (tables "messages" {id, title, contents, createTime} and
 * "messageReceives" {userId, messageId, isRead}), the password change and the doctor's QR
 * image. Seed: stubs/backend/seed/profile.json.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class Profile {

    static void register(Backend b) {
        update(b, "birthday", "birthday", Long::valueOf);
        update(b, "goodAt", "goodAt", String::valueOf);
        update(b, "practExp", "practExp", String::valueOf);
        update(b, "isAddFriends", "addFriends", Integer::valueOf);
        update(b, "isReferImgText", "referImgText", Integer::valueOf);
        update(b, "price", "price", Integer::valueOf);
        b.route("doctor/update/nativePlace.json", req -> {
            Map<String, Object> city = b.store.find("regions", "id", req.required("regionId"));
            if (city == null) throw new Backend.ApiException("地区不存在");
            Map<String, Object> d = doctor(b, req);
            d.put("regionId", city.get("id"));
            d.put("nativePlace", city.get("regionName"));
            return null;
        });
        b.route("region/list.json", req -> b.store.where("regions", "parentId", req.param("parentId")));
        b.route("feedback/add.json", req -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", b.newId());
            f.put("feedback", req.required("feedback"));
            f.put("owner", req.param("owner"));
            f.put("userId", req.param("userid"));
            f.put("createTime", System.currentTimeMillis());
            b.store.table("feedbacks").add(f);
            return null;
        });
        b.route("message/list.json", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : b.store.where("messageReceives", "userId", req.required("userId"))) {
                Map<String, Object> item = new LinkedHashMap<>(r);
                item.put("message", b.store.find("messages", "id", r.get("messageId")));
                list.add(item);
            }
            list.sort(Comparator.comparing(m -> -((Number) ((Map<?, ?>) m.get("message")).get("createTime")).longValue()));
            int end = Math.min(list.size(), req.intParam("limitEnd", list.size()));
            return list.subList(Math.min(end, req.intParam("limitStart", 0)), end);
        });
        b.route("message/detail.json", req -> {
            Map<String, Object> r = receive(b, req.param("userid"), req.required("messageId"));
            if (r == null) throw new Backend.ApiException("消息不存在");
            r.put("isRead", 1);
            return b.store.find("messages", "id", r.get("messageId"));
        });
        b.route("message/unread/count.json", req -> {
            int n = 0;
            for (Map<String, Object> r : b.store.where("messageReceives", "userId", req.param("userid"))) {
                if (String.valueOf(r.get("isRead")).equals(req.param("read"))) n++;
            }
            return n;
        });
        b.route("doctor/password/update.json", req -> {
            Map<String, Object> d = doctor(b, req);
            if (!String.valueOf(d.get("password")).equals(Accounts.decrypt(req.required("oldPassword"), "YOUR_DES_KEY"))) {
                throw new Backend.ApiException("原密码错误");
            }
            String password = Accounts.decrypt(req.required("password"), "YOUR_DES_KEY");
            if (password == null) throw new Backend.ApiException("新密码无效");
            d.put("password", password);
            return null;
        });
        // the doctor's QR image (UIHelper.getDoctorQrsceneUrl): a width x height PNG whose square
        // modules are drawn from the bits of the doctor's scene text (not a scannable QR code)
        b.route("doctor/qrscene.png", req -> {
            int w = req.intParam("width", 200), h = req.intParam("height", 200);
            byte[] scene = ("qrscene_doctor_" + req.required("doctorId")).getBytes("utf-8");
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int bit = (x * 21 / w) * 21 + y * 21 / h;
                    boolean dark = (scene[bit / 8 % scene.length] >> (bit % 8) & 1) == 1;
                    img.setRGB(x, y, dark ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** doctor/update/{path}.json {doctorId, param}: stores the value as the doctor's field. */
    private static void update(Backend b, String param, String field, Function<String, Object> type) {
        b.route("doctor/update/" + param + ".json", req -> {
            String value = req.required(param);
            Map<String, Object> d = doctor(b, req);
            try {
                d.put(field, type.apply(value));
            } catch (NumberFormatException e) {
                throw new Backend.ApiException("参数错误:" + param);
            }
            return null;
        });
    }

    private static Map<String, Object> doctor(Backend b, Backend.Request req) {
        Map<String, Object> d = b.store.find("doctors", "id", req.required("doctorId"));
        if (d == null) throw new Backend.ApiException("医生不存在");
        return d;
    }

    private static Map<String, Object> receive(Backend b, String userId, String messageId) {
        for (Map<String, Object> r : b.store.where("messageReceives", "userId", userId)) {
            if (String.valueOf(r.get("messageId")).equals(messageId)) return r;
        }
        return null;
    }
}
