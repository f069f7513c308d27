/*
 * Part of the backend stand-in (see Backend): the consults area, standing in for the server's
 * paid online consultations of a doctor (table "orders": id, doctorId, memberId, convId, status,
 * price in fen, unReadMsg, createTime; seeded from stubs/backend/seed/consults.json), their chat
 * rooms in the LeanCloud hub (members: the doctor's id and the patient's id; seeded orders with a
 * convId get their rooms when the backend starts, orders without one on chat/online/createRoom),
 * appeals (table "complaints" by onlineId) and the free callbacks asked for (table "callbacks").
 * Status (enums.OrderStatus): 2 paid and 3 in progress are open (cancel, finish, no delete),
 * 4 under appeal (no delete), 5/6 appeal closed, 7 finished, 8 rated, 9 expired, 10 cancelled.
 */
package backend;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Consults {

    static void register(Backend b) {
        for (Map<String, Object> o : b.store.table("orders")) {
            if (!String.valueOf(o.get("convId")).isEmpty()) {
                AVIMClient.getInstance(String.valueOf(o.get("doctorId"))).getConversation(String.valueOf(o.get("convId")));
                AVIMClient.getInstance(String.valueOf(o.get("memberId"))).getConversation(String.valueOf(o.get("convId")));
            }
        }
        b.route("order/online/list.json", req -> {
            String keyword = req.param("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : b.store.where("orders", "doctorId", req.doctor().get("id"))) {
                Map<String, Object> view = view(b, o);
                if (o.get("removed") == null && String.valueOf(((Map<?, ?>) view.get("member")).get("name")).contains(keyword)) {
                    list.add(view);
                }
            }
            list.sort((x, y) -> Long.compare(((Number) y.get("createTime")).longValue(), ((Number) x.get("createTime")).longValue()));
            return list;
        });
        b.route("order/online/getOne.json", req -> {
            Map<String, Object> o = order(b, req, "orderOnlineId");
            o.put("unReadMsg", 0);
            return view(b, o);
        });
        b.route("chat/online/createRoom.json", req -> {
            Map<String, Object> o = order(b, req, "onlineId");
            if (String.valueOf(o.get("convId")).isEmpty()) {
                Map<String, Object> attrs = new LinkedHashMap<>();
                attrs.put("online_id", o.get("id"));
                AVIMClient.getInstance(String.valueOf(o.get("memberId"))).createConversation(
                        Collections.singletonList(String.valueOf(o.get("doctorId"))), "consult " + o.get("id"), attrs,
                        new AVIMConversationCreatedCallback() {
                            @Override
                            public void done(AVIMConversation conversation, AVIMException e) {
                                o.put("convId", conversation.getConversationId());
                            }
                        });
            }
            return o.get("convId");
        });
        b.route("order/online/cancel.json", req -> {
            Map<String, Object> o = open(b, req, "撤销");
            o.put("status", 10);
            return o.get("id");
        });
        b.route("order/online/finish.json", req -> {
            Map<String, Object> o = open(b, req, "完成");
            o.put("status", 7);
            o.put("finishOwner", req.intParam("finishOwner", 0));
            return o.get("id");
        });
        b.route("order/online/remove.json", req -> {
            Map<String, Object> o = order(b, req, "orderId");
            int status = ((Number) o.get("status")).intValue();
            if (status == 2 || status == 3) throw new Backend.ApiException("咨询未完结，无法删除");
            if (status == 4) throw new Backend.ApiException("咨询被申诉，无法删除");
            o.put("removed", req.required("types"));
            return o.get("id");
        });
        b.route("order/online/complain/getOne.json", req -> {
            Map<String, Object> complaint = b.store.find("complaints", "onlineId", order(b, req, "onlineId").get("id"));
            if (complaint == null) throw new Backend.ApiException("该咨询没有申诉");
            return complaint;
        });
        b.route("system/callback.json", req -> {
            Map<String, Object> call = new LinkedHashMap<>();
            call.put("id", b.newId());
            call.put("doctorId", req.doctor().get("id"));
            call.put("from", req.required("from"));
            call.put("to", req.required("to"));
            call.put("createTime", System.currentTimeMillis());
            b.store.table("callbacks").add(call);
            return call.get("id");
        });
    }

    /** The signed-in doctor's order whose id is in the parameter, or a refusal. */
    private static Map<String, Object> order(Backend b, Backend.Request req, String param) {
        Map<String, Object> o = b.store.find("orders", "id", req.required(param));
        if (o == null || !String.valueOf(o.get("doctorId")).equals(String.valueOf(req.doctor().get("id")))) {
            throw new Backend.ApiException("订单不存在");
        }
        return o;
    }

    /** The order of orderOnlineId if it is open (paid or in progress), else a refusal. */
    private static Map<String, Object> open(Backend b, Backend.Request req, String action) {
        Map<String, Object> o = order(b, req, "orderOnlineId");
        int status = ((Number) o.get("status")).intValue();
        if (status != 2 && status != 3) throw new Backend.ApiException("咨询已结束，不能" + action);
        return o;
    }

    /** The order as the app reads it (bean OrderOnline): server fields out, the patient in. */
    private static Map<String, Object> view(Backend b, Map<String, Object> o) {
        Map<String, Object> view = new LinkedHashMap<>(o);
        view.remove("doctorId");
        view.remove("memberId");
        view.remove("removed");
        view.put("member", b.store.find("members", "id", o.get("memberId")));
        return view;
    }
}
