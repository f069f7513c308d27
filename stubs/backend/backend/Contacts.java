/*
 * Part of the backend stand-in (see Backend): the contacts area, standing in for the server's
 * links of a doctor with his patients and colleagues, his patient groups, the patients' case
 * histories and the doctor's clinic hours. Seeded from stubs/backend/seed/contacts.json.
 *
 * Table "contacts": one record per direction of a link,
 *   {id, kind ("member" | "doctor"), master, friend, status, ask, nickName, groupId, createTime}.
 * master is the record's owner, friend the other side (a member id or a doctor id, as kind says).
 * status: 1 asked, 2 linked, 3 ignored. A request is the asker's record (master = asker,
 * friend = the asked doctor, status 1, ask = its text). Accepting it (doctor/contacts/add.json)
 * sets it to 2 and adds (or links) the accepting doctor's own record (master = him, friend = the
 * asker, status 2), which carries his remark (nickName) and group; removing (contacts/remove.json)
 * drops both directions. A doctor's patients are his records of kind "member" with status 2.
 * Replies add the other side as "member" (table "members") or "doctor" (table "doctors", without
 * password and keys), "firstLetter" (the other side's) and "group" {id, title}.
 * Tables "groups" {id, doctorId, title}, "caseHistories" {id, memberId, createTime, remark,
 * attachment [{fileUrl}]} (seeded files are served as images), "schedules" {doctorId, workday, remark, createTime}.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Contacts {

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        for (Map<String, Object> history : b.store.table("caseHistories")) {
            for (Map<String, Object> a : (List<Map<String, Object>>) history.get("attachment")) {
                b.putFile(String.valueOf(a.get("fileUrl")).substring(Files.OSS_PATH.length()), image());
            }
        }
        b.route("doctor/contacts/list.json", req -> {
            String me = me(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.store.where("contacts", "master", me)) {
                if ("member".equals(c.get("kind")) && status(c) == 2) list.add(view(b, c, me));
            }
            list.sort(Comparator.comparing(c -> String.valueOf(c.get("firstLetter"))));
            return list;
        });
        b.route("doctor/contacts/new.json", req -> {
            String me = me(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.store.where("contacts", "friend", me)) {
                if ("member".equals(c.get("kind")) && status(c) == 1) list.add(view(b, c, me));
            }
            return list;
        });
        b.route("doctor/contacts/add.json", req -> {
            String me = me(req);
            Map<String, Object> ask = request(b, me, req.required("contactsId"));
            ask.put("status", 2);
            Map<String, Object> own = record(b, me, String.valueOf(ask.get("master")));
            if (own == null) {
                own = new LinkedHashMap<>();
                own.put("id", b.newId());
                own.put("kind", ask.get("kind"));
                own.put("master", me);
                own.put("friend", ask.get("master"));
                own.put("createTime", System.currentTimeMillis());
                b.store.table("contacts").add(own);
            }
            own.put("status", 2);
            if ("doctor".equals(ask.get("kind"))) Colleagues.link(ask, own);
            return null;
        });
        b.route("contacts/disagree.json", req -> {
            request(b, me(req), req.required("contactId")).put("status", 3);
            return null;
        });
        b.route("contacts/remove.json", req -> {
            String me = me(req);
            String friend = req.required("friend");
            Map<String, Object> own = record(b, me, friend);
            if (own == null || status(own) != 2) throw new Backend.ApiException("对方不是您的好友");
            b.store.table("contacts").remove(own);
            b.store.table("contacts").remove(record(b, friend, me));
            return null;
        });
        b.route("contacts/setNickName.json", req -> {
            mine(b, me(req), req.required("id")).put("nickName", req.param("nickName"));
            return null;
        });
        b.route("doctor/contacts/getOne.json", req -> {
            String me = me(req);
            Map<String, Object> own = record(b, me, req.required("memberId"));
            if (own == null || status(own) != 2) throw new Backend.ApiException("该患者不是您的患者");
            return view(b, own, me);
        });
        b.route("member/caseHistory/list.json", req -> {
            List<Map<String, Object>> list = b.store.where("caseHistories", "memberId", req.required("memberId"));
            list.sort(Comparator.comparing(h -> -((Number) h.get("createTime")).longValue()));
            return list;
        });
        b.route("member/contacts/listGroup.json", req -> b.store.where("groups", "doctorId", me(req)));
        b.route("member/contacts/appointGroup.json", req -> {
            String me = me(req);
            mine(b, me, req.required("contactId")).put("groupId", group(b, me, req).get("id"));
            return null;
        });
        b.route("member/contacts/addGroup.json", req -> {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", b.newId());
            group.put("doctorId", me(req));
            group.put("title", title(req));
            b.store.table("groups").add(group);
            return group.get("id");
        });
        b.route("member/contacts/updateGroup.json", req -> {
            group(b, me(req), req).put("title", title(req));
            return null;
        });
        b.route("member/contacts/removeGroup.json", req -> {
            Map<String, Object> group = group(b, me(req), req);
            b.store.table("groups").remove(group);
            for (Map<String, Object> c : b.store.where("contacts", "groupId", group.get("id"))) c.remove("groupId");
            return null;
        });
        b.route("doctor/schedule/get.json", req -> {
            Map<String, Object> schedule = b.store.find("schedules", "doctorId", me(req));
            return schedule == null ? new Backend.Reply(null, 201) : new Backend.Reply(schedule, 200);
        });
        b.route("doctor/schedule/set.json", req -> {
            String me = me(req);
            Map<String, Object> schedule = b.store.find("schedules", "doctorId", me);
            if (schedule == null) {
                schedule = new LinkedHashMap<>();
                schedule.put("doctorId", me);
                b.store.table("schedules").add(schedule);
            }
            schedule.put("workday", req.param("workday"));
            schedule.put("remark", req.param("remark"));
            schedule.put("createTime", System.currentTimeMillis());
            return null;
        });
    }

    static String me(Backend.Request req) {
        return String.valueOf(req.doctor().get("id"));
    }

    static int status(Map<String, Object> c) {
        return ((Number) c.get("status")).intValue();
    }

    /** The record of the link from master to friend, or null. */
    static Map<String, Object> record(Backend b, String master, String friend) {
        for (Map<String, Object> c : b.store.where("contacts", "master", master)) {
            if (friend.equals(String.valueOf(c.get("friend")))) return c;
        }
        return null;
    }

    /** A pending request to the doctor me, by its id. */
    static Map<String, Object> request(Backend b, String me, String id) {
        Map<String, Object> c = b.store.find("contacts", "id", id);
        if (c == null || !me.equals(String.valueOf(c.get("friend"))) || status(c) != 1) {
            throw new Backend.ApiException("该请求不存在或已处理");
        }
        return c;
    }

    /** One of the doctor's own linked records, by its id. */
    static Map<String, Object> mine(Backend b, String me, String id) {
        Map<String, Object> c = b.store.find("contacts", "id", id);
        if (c == null || !me.equals(String.valueOf(c.get("master"))) || status(c) != 2) {
            throw new Backend.ApiException("联系人不存在");
        }
        return c;
    }

    static Map<String, Object> group(Backend b, String me, Backend.Request req) {
        Map<String, Object> group = b.store.find("groups", "id", req.required("groupId"));
        if (group == null || !me.equals(String.valueOf(group.get("doctorId")))) throw new Backend.ApiException("分组不存在");
        return group;
    }

    static String title(Backend.Request req) {
        String title = req.param("title").trim();
        if (title.isEmpty()) throw new Backend.ApiException("请输入分组名称");
        return title;
    }

    /** A record as the app's Contacts bean reads it, seen by the doctor me: the other side, its letter, the group. */
    static Map<String, Object> view(Backend b, Map<String, Object> c, String me) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        String other = String.valueOf(me.equals(String.valueOf(c.get("master"))) ? c.get("friend") : c.get("master"));
        Map<String, Object> side;
        if ("member".equals(c.get("kind"))) {
            side = b.store.find("members", "id", other);
        } else {
            side = b.store.find("doctors", "id", other);
            if (side != null) side = Accounts.sendable(side, false);
        }
        v.put(String.valueOf(c.get("kind")), side);
        v.put("firstLetter", side == null ? null : side.get("firstLetter"));
        v.put("group", b.store.find("groups", "id", c.get("groupId")));
        return v;
    }

    /** A plain image, served for the seeded case history attachments. */
    static byte[] image() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(90, 80, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
