/*
 * Part of the backend stand-in (see Backend): the mass notices a doctor sends to his patients
 * (table "masses", seeded from stubs/backend/seed/mass.json; records {id, doctorId, createTime,
 * memberIds, memberNames, content, types "1" text / "2" picture / "3" voice}). The history comes
 * newest first, paged by start/size; a picture or voice is sent as its URL, the OSS prefix that
 * getoss.json answers (Files.OSS_PATH) followed by the key of the uploaded file.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mass {

    static void register(Backend b) {
        b.route("system/mass/list.json", req -> {
            List<Map<String, Object>> rows = b.store.where("masses", "doctorId", req.doctor().get("id"));
            rows.sort((x, y) -> Long.compare(((Number) y.get("createTime")).longValue(), ((Number) x.get("createTime")).longValue()));
            int start = Math.min(Math.max(req.intParam("start", 0), 0), rows.size());
            return new ArrayList<>(rows.subList(start, Math.min(start + req.intParam("size", 8), rows.size())));
        });
        b.route("system/mass/send.json", req -> {
            Map<String, Object> doctor = req.doctor();
            if (!Arrays.asList("1", "2", "3").contains(req.param("types"))) throw new Backend.ApiException("消息类型错误");
            Map<String, Object> mass = new LinkedHashMap<>();
            mass.put("id", b.newId());
            mass.put("doctorId", doctor.get("id"));
            mass.put("createTime", System.currentTimeMillis());
            mass.put("memberIds", req.required("memberIds"));
            mass.put("memberNames", req.required("memberNames"));
            mass.put("content", req.required("content"));
            mass.put("types", req.param("types"));
            b.store.table("masses").add(0, mass);
            return mass.get("id");
        });
        b.route("system/mass/remove.json", req -> {
            Map<String, Object> mass = b.store.find("masses", "id", req.required("massid"));
            if (mass == null || !String.valueOf(mass.get("doctorId")).equals(String.valueOf(req.doctor().get("id")))) {
                throw new Backend.ApiException("该通知不存在");
            }
            b.store.table("masses").remove(mass);
            return null;
        });
        b.route("system/mass/getoss.json", req -> {
            req.doctor();
            return Files.OSS_PATH;
        });
    }
}
