/*
 * Part of the backend stand-in (see Backend): the wallet area, standing in for the server's
 * doctor info, payout accounts, money changes and withdrawals. Balances live on the doctor record
 * (accountSurplus = balance, accountWithdraw = withdrawable, in fen). Tables (seed wallet.json):
 * "accounts" {id, ownerId, ownerType, types 1 bank/3 WeChat, account, bankId (bank name),
 * backDeposit (WeChat nick), accountOwner, status 1 bound/0 unbound}, "moneychanges"
 * {doctorId, remark, createTime, payer ("D" = paid out by the doctor), amount}, and the
 * dictionary "sysdicts" {dictCode, dictName} (dictCode "BANK": the banks).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wallet {

    static void register(Backend b) {
        b.route("doctor/getinfo.json", req -> Accounts.sendable(req.doctor(), true));
        b.route("dict/list.json", req -> b.store.where("sysdicts", "dictCode", req.required("dictCode")));
        b.route("account/list.json", req -> {
            String owner = String.valueOf(req.doctor().get("id"));
            if (!owner.equals(req.param("ownerId"))) throw new Backend.ApiException("无权查看该账户");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : b.store.where("accounts", "ownerId", owner)) {
                if (req.param("status").isEmpty() || req.param("status").equals(String.valueOf(a.get("status")))) list.add(a);
            }
            return list;
        });
        b.route("account/detail.json", req -> {
            Map<String, Object> a = bound(b, req, req.required("types"));
            if (a == null) throw new Backend.ApiException("未绑定该类账户");
            return a;
        });
        b.route("account/update.json", req -> {
            String types = req.required("types");
            if (types.equals("1") && b.store.find("sysdicts", "dictName", req.param("bankId")) == null) {
                throw new Backend.ApiException("请选择开户银行");
            }
            Map<String, Object> a = req.param("id").isEmpty() ? bound(b, req, types) : own(b, req, req.param("id"));
            if (a == null) {
                a = new LinkedHashMap<>();
                a.put("id", b.newId());
                a.put("ownerId", req.doctor().get("id"));
                a.put("status", 1);
                b.store.table("accounts").add(a);
            }
            a.put("types", Integer.parseInt(types));
            a.put("account", req.required("account"));
            a.put("bankId", req.param("bankId"));
            a.put("backDeposit", req.param("backDeposit"));
            a.put("accountOwner", req.param("accountOwner"));
            a.put("ownerType", req.intParam("ownerType", 1));
            return a.get("id");
        });
        b.route("account/remove.json", req -> {
            own(b, req, req.required("id")).put("status", 0);
            return null;
        });
        b.route("orderPay/moneylist.json", req -> {
            List<Map<String, Object>> list = b.store.where("moneychanges", "doctorId", req.doctor().get("id"));
            list.sort((x, y) -> Long.compare(((Number) y.get("createTime")).longValue(), ((Number) x.get("createTime")).longValue()));
            int start = Math.min(req.intParam("start", 0), list.size());
            return list.subList(start, Math.min(list.size(), start + req.intParam("size", 10)));
        });
        b.route("orderPay/withdraw.json", req -> {
            Map<String, Object> doctor = req.doctor();
            Map<String, Object> a = own(b, req, req.required("accountId"));
            int amount = req.intParam("amount", 0);
            int withdrawable = ((Number) doctor.get("accountWithdraw")).intValue();
            if (amount <= 0) throw new Backend.ApiException("请填写提现金额");
            if (amount > withdrawable) throw new Backend.ApiException("可提现金额不足");
            doctor.put("accountWithdraw", withdrawable - amount);
            doctor.put("accountSurplus", ((Number) doctor.get("accountSurplus")).intValue() - amount);
            Map<String, Object> change = new LinkedHashMap<>();
            String num = String.valueOf(a.get("account"));
            change.put("doctorId", doctor.get("id"));
            change.put("remark", "提现到" + (a.get("types").equals(1) ? a.get("bankId") : "微信钱包") + "(" + num.substring(Math.max(0, num.length() - 4)) + ")");
            change.put("createTime", System.currentTimeMillis());
            change.put("payer", "D");
            change.put("amount", amount);
            b.store.table("moneychanges").add(change);
            Backend.Reply reply = new Backend.Reply(null, 200);
            reply.msg = "提现申请已提交，预计1-3个工作日到账";
            return reply;
        });
    }

    /** The doctor's bound account of the given type, or null. */
    private static Map<String, Object> bound(Backend b, Backend.Request req, String types) {
        for (Map<String, Object> a : b.store.where("accounts", "ownerId", req.doctor().get("id"))) {
            if (types.equals(String.valueOf(a.get("types"))) && "1".equals(String.valueOf(a.get("status")))) return a;
        }
        return null;
    }

    /** The doctor's own bound account with this id; another doctor's account is refused. */
    private static Map<String, Object> own(Backend b, Backend.Request req, String id) {
        Map<String, Object> a = b.store.find("accounts", "id", id);
        if (a == null || !String.valueOf(a.get("ownerId")).equals(String.valueOf(req.doctor().get("id")))
                || !"1".equals(String.valueOf(a.get("status")))) {
            throw new Backend.ApiException("账户不存在");
        }
        return a;
    }
}
