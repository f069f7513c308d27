/*
 * Part of the backend stand-in (see Backend): the colleagues area, standing in for the server's
 * links between doctors. Seeded from stubs/backend/seed/colleagues.json (more doctors, added to the
 * table "doctors", and their records in the table "contacts").
 * Colleague links are Contacts records of kind "doctor" (see Contacts, which accepts, ignores and
 * removes them): a request is the asker's record (status 1, ask = its remark); accepting it links
 * both directions and makes the LeanCloud room of the two doctors, whose id both records keep as
 * convId (link). unReadMsg is kept on the records as seeded. Doctors go out without password and keys,
 * with "contacts" = the asking doctor's own record to them (absent if none): 1 asked, 2 linked, 3 ignored.
 */
package backend;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Colleagues {

    static void register(Backend b) {
        for (Map<String, Object> c : b.store.table("contacts")) {
            if ("doctor".equals(c.get("kind")) && c.get("convId") != null) {
                AVIMClient.getInstance(String.valueOf(c.get("master"))).getConversation(String.valueOf(c.get("convId")));
            }
        }
        b.route("contacts/doctor/list.json", req -> {
            String me = Contacts.me(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.store.where("contacts", "master", me)) {
                if ("doctor".equals(c.get("kind")) && Contacts.status(c) == 2) list.add(Contacts.view(b, c, me));
            }
            list.sort(Comparator.comparing(c -> String.valueOf(c.get("firstLetter"))));
            return list;
        });
        b.route("contacts/doctor/newColleagueList.json", req -> {
            String me = Contacts.me(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.store.where("contacts", "friend", me)) {
                if ("doctor".equals(c.get("kind")) && Contacts.status(c) == 1) list.add(Contacts.view(b, c, me));
            }
            return list;
        });
        b.route("contacts/doctor/colleagueAdd.json", req -> {
            String me = Contacts.me(req);
            String friend = req.required("friend");
            if (friend.equals(me) || b.store.find("doctors", "id", friend) == null) throw new Backend.ApiException("该医生不存在");
            Map<String, Object> own = Contacts.record(b, me, friend);
            if (own != null && Contacts.status(own) == 2) throw new Backend.ApiException("对方已经是您的同事");
            if (own != null && Contacts.status(own) == 1) throw new Backend.ApiException("您已发送过添加请求，请等待对方验证");
            if (own == null) {
                own = new LinkedHashMap<>();
                own.put("id", b.newId());
                own.put("kind", "doctor");
                own.put("master", me);
                own.put("friend", friend);
                b.store.table("contacts").add(own);
            }
            own.put("status", 1);
            own.put("ask", req.param("remark"));
            own.put("createTime", System.currentTimeMillis());
            return own.get("id");
        });
        b.route("contacts/search.json", req -> {
            String me = Contacts.me(req);
            String keyword = req.required("keyword").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : others(b, me)) {
                if (String.valueOf(d.get("realName")).contains(keyword)) list.add(doctor(b, d, me));
            }
            return list;
        });
        b.route("contacts/doctor/knowList.json", req -> {
            Map<String, Object> mine = req.doctor();
            String me = String.valueOf(mine.get("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : others(b, me)) {
                Map<String, Object> own = Contacts.record(b, me, String.valueOf(d.get("id")));
                if (own != null && Contacts.status(own) == 2) continue;
                if (same(mine, d, "hospital", "hospitalName") || same(mine, d, "dept", "deptName")) list.add(doctor(b, d, me));
            }
            return list;
        });
    }

    /** Makes the room of a colleague link just accepted (the request ask, the accepter's record own). */
    static void link(Map<String, Object> ask, Map<String, Object> own) {
        AVIMClient.getInstance(String.valueOf(own.get("master"))).createConversation(
                Collections.singletonList(String.valueOf(ask.get("master"))), "colleague", null,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        ask.put("convId", conversation.getConversationId());
                        own.put("convId", conversation.getConversationId());
                    }
                });
    }

    /** The approved doctors other than me. */
    static List<Map<String, Object>> others(Backend b, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : b.store.where("doctors", "status", 1)) {
            if (!me.equals(String.valueOf(d.get("id")))) list.add(d);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static boolean same(Map<String, Object> a, Map<String, Object> b, String field, String name) {
        Object x = a.get(field) == null ? null : ((Map<String, Object>) a.get(field)).get(name);
        return x != null && b.get(field) != null && x.equals(((Map<String, Object>) b.get(field)).get(name));
    }

    /** A doctor as another doctor (me) sees him. */
    static Map<String, Object> doctor(Backend b, Map<String, Object> d, String me) {
        Map<String, Object> v = Accounts.sendable(d, false);
        v.put("contacts", Contacts.record(b, me, String.valueOf(d.get("id"))));
        return v;
    }
}
