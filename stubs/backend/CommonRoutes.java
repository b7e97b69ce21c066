/*
 * Stand-in backend (see StandInServer): the calls of the common booking pieces - the company's
 * staff and travel policies, each user's passengers and contacts, cost centers, and paying an
 * order (by company account, or the Alipay string handed to the Alipay stand-in). Seed data in
 * seed/common.json.
 *
 * Tables: "staff" (employees, PersonModel keys plus CorpID), "policies" (CorpPolicyResponse keys
 * plus PolicyID), "passengers" (PersonModel keys plus OwnerUID, the UID of the user whose
 * passenger it is), "contacts" (ContactModel keys plus OwnerUID), "corpCosts" (CostCenterModel
 * keys plus CorpID), "costCenters" (GetCostCenterModel keys plus CorpID, Type 0 for booking and 1
 * for approvals, and UIDs, the users a booking cost center is open to), "corpPay" (UID,
 * ReceiveMobile, PayPwd: the company pay mobile and password each user keeps). An order is paid
 * when its row in "flightOrders", "hotelOrders" or "trainOrders" (found by PayString) has a
 * PaySerialId; paying also sets CanPay false and PayStatus "已支付".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonRoutes {

    /** The key the app encrypts pay passwords with (AES/ECB/PKCS5, Base64). */
    private static final String PAY_KEY = "12345678901234567890123456789012";
    private static final String[] ORDER_TABLES = {"flightOrders", "hotelOrders", "trainOrders"};

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("common");

        s.route("api/account_1_2/GetCorpStaff/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : store.where("staff", "CorpID", corpId(r))) {
                    if (matches(row, r.str("keys"))) found.add(withPolicy(store, row));
                }
                JsonObject answer = page(found, r, "customers");
                answer.addProperty("totalRecordCount", found.size());
                return answer;
            }
        });
        s.route("api/account_1_3/SearchPassengersByPage/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : store.where("passengers", "OwnerUID", uid(r))) {
                    if (matches(row, r.str("keys"))) found.add(Store.copy(row));
                }
                JsonObject answer = page(found, r, "result");
                answer.add("TotalPage", answer.remove("totalPages"));
                answer.addProperty("TotalRecord", found.size());
                return answer;
            }
        });
        s.route("api/account_1_1/SavePassengerList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonElement list = r.json.get("Passengers");
                if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                    return StandInServer.fail("没有要保存的乘客");
                }
                JsonArray ids = new JsonArray();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.has("Type") && p.get("Type").getAsInt() == 1) {
                        // a contact of the user's (the user centre's contacts)
                        String contactName = text(p, "Name").trim();
                        String mobile = text(p, "MobilePhone").trim();
                        if (contactName.isEmpty()) return StandInServer.fail("请输入联系人姓名");
                        if (!mobile.matches("1\\d{10}")) return StandInServer.fail("手机号格式不正确");
                        int id = p.has("PassengerID") ? p.get("PassengerID").getAsInt() : 0;
                        JsonObject row = id == 0 ? null : ownRow(store, "contacts", uid(r), id);
                        if (row == null) {
                            row = new JsonObject();
                            id = store.nextId();
                            row.addProperty("OwnerUID", uid(r));
                            row.addProperty("PassengerID", id);
                            row.addProperty("UniqueID", "C" + id);
                            store.table("contacts").add(row);
                        }
                        row.addProperty("UserName", contactName);
                        row.addProperty("Mobilephone", mobile);
                        row.addProperty("Email", text(p, "Email"));
                        ids.add(id);
                        continue;
                    }
                    String name = text(p, "Name");
                    if (name.isEmpty()) {
                        name = (text(p, "LastName") + " " + text(p, "FirstName") + " " + text(p, "MiddleName")).trim();
                    }
                    if (name.isEmpty()) return StandInServer.fail("请填写乘客姓名");
                    int id = p.has("PassengerID") ? p.get("PassengerID").getAsInt() : 0;
                    JsonObject row = id == 0 ? null : ownPassenger(store, uid(r), id);
                    if (row == null) {
                        row = new JsonObject();
                        id = store.nextId();
                        row.addProperty("PassengerID", id);
                        row.addProperty("OwnerUID", uid(r));
                        store.table("passengers").add(row);
                    }
                    row.addProperty("UniqueID", "P" + id);
                    row.addProperty("UserName", name);
                    copy(p, "FirstName", row, "FirstName");
                    copy(p, "MiddleName", row, "MiddleName");
                    copy(p, "LastName", row, "LastName");
                    String en = (text(p, "LastName") + "/" + text(p, "FirstName")).trim();
                    row.addProperty("FullENName", "/".equals(en) ? "" : en);
                    copy(p, "MobilePhone", row, "Mobile");
                    copy(p, "Email", row, "Email");
                    copy(p, "Birthday", row, "Birthday");
                    copy(p, "Country", row, "country");
                    copy(p, "CorpUID", row, "CorpUID");
                    copy(p, "IsEmoloyee", row, "IsEmoloyee");
                    copy(p, "IsServer", row, "IsServer");
                    copy(p, "IDCardList", row, "IDCardList");
                    ids.add(id);
                }
                JsonObject answer = StandInServer.ok();
                answer.add("Pids", ids);
                return answer;
            }
        });
        s.route("api/account_1_1/DeleteMemberPassenger/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject contact = ownRow(store, "contacts", uid(r), r.integer("passengerID", 0));
                if (contact != null) {
                    store.table("contacts").remove(contact);
                    return StandInServer.ok();
                }
                JsonObject row = ownPassenger(store, uid(r), r.integer("passengerID", 0));
                if (row == null) return StandInServer.fail("乘客不存在");
                store.table("passengers").remove(row);
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_1/GetContact/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return StandInServer.ok("result", copies(store.where("contacts", "OwnerUID", uid(r))));
            }
        });
        s.route("api/account_1_1/GetCorpPolicy/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject policy = store.first("policies", "PolicyID", r.integer("policyid", 0));
                if (policy == null) return StandInServer.fail("差旅政策不存在");
                JsonObject answer = Store.copy(policy);
                answer.addProperty("process_status", "0");
                return answer;
            }
        });
        s.route("api/account_1_1/GetCorpCost/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return StandInServer.ok("costs", copies(store.where("corpCosts", "CorpID", corpId(r, "corpId"))));
            }
        });
        s.route("api/common_1_1/GetPublicCorpCostCenterInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                int type = r.integer("costCenterType", 0);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : store.where("costCenters", "CorpID", corpId(r, "corpId"))) {
                    if (row.get("Type").getAsInt() != type) continue;
                    if (type == 0 && r.str("uid") != null && !openTo(row, r.str("uid"))) continue;
                    found.add(Store.copy(row));
                }
                return StandInServer.ok("CostCenters", found);
            }
        });
        s.route("api/common_1_1/GetCostCenterList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonElement uids = r.json.get("uids");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : store.where("costCenters", "CorpID", corpId(r, "corpId"))) {
                    if (row.get("Type").getAsInt() != 0) continue;
                    boolean open = uids == null || !uids.isJsonArray();
                    if (!open) {
                        for (JsonElement u : uids.getAsJsonArray()) open |= openTo(row, u.getAsString());
                    }
                    if (open) found.add(Store.copy(row));
                }
                return StandInServer.ok("CostCenters", found);
            }
        });

        // Paying an order.
        s.route("api/account_1_3/NewCheckOrderForPay/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = orderByPayString(store, r.str("paystr"));
                JsonObject answer = StandInServer.ok();
                if (order == null) {
                    answer.addProperty("isSuccess", false);
                    answer.addProperty("msgErr", "订单不存在");
                } else if (isPaid(order)) {
                    answer.addProperty("isSuccess", false);
                    answer.addProperty("msgErr", "订单已支付");
                } else {
                    answer.addProperty("isSuccess", true);
                    answer.addProperty("alipayUrl", "partner=\"stand-in\"&out_trade_no=\"" + r.str("paystr") + "\"");
                    answer.addProperty("expensesType", order.has("ExpensesType") ? order.get("ExpensesType").getAsString() : "PUB");
                }
                return answer;
            }
        });
        s.route("api/account_1_1/GetCorpPayInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject pay = store.first("corpPay", "UID", uid(r));
                String mobile = pay == null ? "" : text(pay, "ReceiveMobile");
                JsonObject answer = StandInServer.ok();
                answer.addProperty("receiveMobile", mobile);
                answer.addProperty("hasMobile", !mobile.isEmpty());
                answer.addProperty("hasPayPwd", pay != null && !text(pay, "PayPwd").isEmpty());
                return answer;
            }
        });
        s.route("api/account_1_1/SetCorpPayInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String mobile = r.str("mobile");
                String pwd = decrypt(r.str("pwd"));
                if (mobile == null || !mobile.matches("1\\d{10}")) return StandInServer.fail("手机号格式不正确");
                if (pwd == null || pwd.length() < 6) return StandInServer.fail("支付密码至少6位");
                JsonObject pay = store.first("corpPay", "UID", uid(r));
                if (pay == null) {
                    pay = new JsonObject();
                    pay.addProperty("UID", uid(r));
                    store.table("corpPay").add(pay);
                }
                pay.addProperty("ReceiveMobile", mobile);
                pay.addProperty("PayPwd", pwd);
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_1/GetPayActiveCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject pay = store.first("corpPay", "UID", uid(r));
                if (pay == null || text(pay, "ReceiveMobile").isEmpty()) return StandInServer.fail("请先设置接收校验码的手机号");
                AccountRoutes.sendCode(text(pay, "ReceiveMobile"));
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_3/ApplyCorpAccount/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject pay = store.first("corpPay", "UID", uid(r));
                if (pay == null || text(pay, "PayPwd").isEmpty()) return StandInServer.fail("请先设置支付密码");
                if (!text(pay, "PayPwd").equals(decrypt(r.str("password")))) return StandInServer.fail("支付密码错误");
                String mobile = text(pay, "ReceiveMobile");
                if (r.user.has("CorpAccountSMSVerify") && r.user.get("CorpAccountSMSVerify").getAsInt() == 1) {
                    String code = AccountRoutes.SMS_CODES.get(mobile);
                    if (code == null || !code.equals(r.str("code"))) return StandInServer.fail("校验码错误");
                }
                JsonObject order = orderByPayString(store, r.str("payString"));
                if (order == null) return StandInServer.fail("订单不存在");
                if (isPaid(order)) return StandInServer.fail("订单已支付");
                AccountRoutes.SMS_CODES.remove(mobile);
                markPaid(store, order, "CP");
                return StandInServer.ok();
            }
        });
    }

    /** The order (of any part) whose PayString is the given one, or null. */
    public static JsonObject orderByPayString(Store store, String payString) {
        if (payString == null || payString.isEmpty()) return null;
        for (String table : ORDER_TABLES) {
            JsonObject order = store.first(table, "PayString", payString);
            if (order != null) return order;
        }
        return null;
    }

    public static boolean isPaid(JsonObject order) {
        return !text(order, "PaySerialId").isEmpty();
    }

    /** Marks the order paid, with a new pay serial starting with the given prefix. */
    public static void markPaid(Store store, JsonObject order, String serialPrefix) {
        synchronized (store) {
            order.addProperty("PaySerialId", serialPrefix + store.nextId());
            order.addProperty("CanPay", false);
            order.addProperty("PayStatus", "已支付");
        }
    }

    private static String uid(StandInServer.Request r) {
        return r.user.get("UID").getAsString();
    }

    private static int corpId(StandInServer.Request r) {
        return corpId(r, "CorpID");
    }

    /** The company asked for, or the signed-in user's when the app sends none (0). */
    private static int corpId(StandInServer.Request r, String field) {
        int id = r.integer(field, 0);
        return id != 0 ? id : r.user.get("CorpID").getAsInt();
    }

    /** An employee with the fields of their travel policy, as the app's PersonModel reads them. */
    private static JsonObject withPolicy(Store store, JsonObject staff) {
        JsonObject person = Store.copy(staff);
        JsonObject policy = store.first("policies", "PolicyID", person.get("PolicyID").getAsInt());
        if (policy != null) {
            for (Map.Entry<String, JsonElement> e : policy.entrySet()) {
                if (!e.getValue().isJsonArray() && !person.has(e.getKey())) person.add(e.getKey(), e.getValue());
            }
        }
        return person;
    }

    /** A name match on the keyword (user name or English name, ignoring case); no keyword matches all. */
    private static boolean matches(JsonObject person, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String key = keyword.trim().toLowerCase();
        return text(person, "UserName").toLowerCase().contains(key) || text(person, "FullENName").toLowerCase().contains(key);
    }

    /** One page (PageNumber from 1, PageSize) of the rows under listField, with totalPages. */
    private static JsonObject page(List<JsonObject> rows, StandInServer.Request r, String listField) {
        int size = Math.max(1, r.integer("PageSize", 20));
        int number = Math.max(1, r.integer("PageNumber", 1));
        int from = Math.min(rows.size(), (number - 1) * size);
        int to = Math.min(rows.size(), from + size);
        JsonObject answer = StandInServer.ok();
        answer.add(listField, Store.array(rows.subList(from, to)));
        answer.addProperty("totalPages", (rows.size() + size - 1) / size);
        return answer;
    }

    private static JsonObject ownPassenger(Store store, String ownerUid, int passengerId) {
        return ownRow(store, "passengers", ownerUid, passengerId);
    }

    /** The row of the table (passengers or contacts) with the id, if the user owns it. */
    private static JsonObject ownRow(Store store, String table, String ownerUid, int passengerId) {
        for (JsonObject row : store.where(table, "OwnerUID", ownerUid)) {
            if (row.get("PassengerID").getAsInt() == passengerId) return row;
        }
        return null;
    }

    private static boolean openTo(JsonObject costCenter, String uid) {
        JsonElement uids = costCenter.get("UIDs");
        if (uids == null || !uids.isJsonArray()) return true;
        for (JsonElement u : uids.getAsJsonArray()) {
            if (u.getAsString().equals(uid)) return true;
        }
        return false;
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(Store.copy(row));
        return out;
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        JsonElement v = from.get(fromKey);
        if (v != null && !v.isJsonNull()) to.add(toKey, v);
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The pay password the app sent (encrypted with PAY_KEY), or null when it isn't one. */
    private static String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PAY_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
