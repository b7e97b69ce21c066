/*
 * Stand-in backend (see StandInServer): the user centre's account calls - personal information,
 * the mobile number (SMS code), the sign-in and company-pay passwords, saving and deleting
 * contacts (the passenger calls of CommonRoutes, extended with the "contacts" table), delivery
 * addresses (table "addresses") - and the app version check. The user's own fields are kept in
 * the "users" row. Seed (the delivery regions, an address, the newest app version): seed/user.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UserRoutes {

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("user");

        s.route("api/account_1_3/UpdatePersonalInformation/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String name = r.str("UserName");
                if (name == null || name.trim().isEmpty()) return StandInServer.fail("请输入姓名");
                String email = r.str("Email");
                if (email != null && !email.isEmpty() && !email.contains("@")) return StandInServer.fail("邮箱格式不正确");
                for (String key : new String[]{"UserName", "LastName", "MiddleName", "FirstName", "Email", "Gender", "Birthday", "Country"}) {
                    if (r.json.has(key)) r.user.add(key, r.json.get(key));
                }
                if (r.json.has("DefaultCostCenter")) r.user.addProperty("DefaultCostCenter", r.integer("DefaultCostCenter", 0));
                if (r.json.has("IDCardList") && r.json.get("IDCardList").isJsonArray()) r.user.add("IDCardList", r.json.get("IDCardList"));
                return StandInServer.ok("Success", true);
            }
        });

        // The code goes to the number already on the account.
        s.route("api/account_1_2/GetCodeByLoginMobile/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                AccountRoutes.sendCode(r.user.get("Mobilephone").getAsString());
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_2/UpdateMobileByOldNumber/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String oldMobile = r.user.get("Mobilephone").getAsString();
                String newMobile = r.str("newMobilePhone");
                if (!takeCode(oldMobile, r.str("getCode"))) return StandInServer.fail("验证码不正确");
                if (newMobile == null || !Pattern.matches("1\\d{10}", newMobile)) return StandInServer.fail("手机号格式不正确");
                JsonObject other = store.first("users", "Mobilephone", newMobile);
                if (other != null && other != r.user) return StandInServer.fail("该手机号已被使用");
                r.user.addProperty("Mobilephone", newMobile);
                return StandInServer.ok();
            }
        });

        s.route("api/account_1_1/ChangePassword/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String password = r.str("password");
                if (!r.user.get("password").getAsString().equals(r.str("oldPassword"))) return StandInServer.fail("原密码错误");
                if (password == null || password.length() < 6) return StandInServer.fail("密码不能少于6位");
                r.user.addProperty("password", password);
                return StandInServer.ok();
            }
        });

        // Company-pay password: the SMS code goes to the number that receives the company-pay
        // codes (the account's own number until one is set); the password is kept in the common
        // part's "corpPay" row of the user, where paying checks it.
        s.route("api/account_1_3/GenForgetPayCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                if (r.user.get("CanUseCorpPay").getAsInt() == 0) return StandInServer.fail("未开通企业支付");
                AccountRoutes.sendCode(payMobile(store, r));
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_3/SetCorpPayPwd/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String pwd = r.str("pwd");
                String mobile = payMobile(store, r);
                if (!takeCode(mobile, r.str("code"))) return StandInServer.fail("验证码不正确");
                if (pwd == null || pwd.length() < 6) return StandInServer.fail("支付密码不能少于6位");
                JsonObject pay = store.first("corpPay", "UID", uid(r));
                if (pay == null) {
                    pay = new JsonObject();
                    pay.addProperty("UID", uid(r));
                    pay.addProperty("ReceiveMobile", mobile);
                    store.table("corpPay").add(pay);
                }
                pay.addProperty("PayPwd", pwd);
                // An empty errorCode on success: the app closes the screen after the notice.
                JsonObject answer = StandInServer.ok();
                answer.addProperty("errorCode", "");
                answer.add("PayOrderInfo", new JsonArray());
                return answer;
            }
        });

        s.route("api/account_1_1/GetMemberDeliverList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : store.where("addresses", "UID", uid(r))) rows.add(Store.copy(row));
                return StandInServer.ok("delivers", Store.array(rows));
            }
        });
        s.route("api/account_1_1/DeleteDeliver/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject row = owned(store, "addresses", "AddID", r.integer("AddID", -1), uid(r));
                if (row == null) return StandInServer.fail("该地址不存在");
                store.table("addresses").remove(row);
                return StandInServer.ok();
            }
        });
        s.route("api/flight_1_1/SaveMemberDeliver/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String receiver = r.str("RecipientName");
                if (receiver == null || receiver.trim().isEmpty()) return StandInServer.fail("请输入收件人");
                if (r.str("Address") == null || r.str("Address").trim().isEmpty()) return StandInServer.fail("请输入详细地址");
                JsonObject province = store.first("deliveryProvinces", "Code", r.integer("Province", -1));
                JsonObject city = store.first("deliveryCities", "Code", r.integer("City", -1));
                JsonObject canton = store.first("deliveryCantons", "Code", r.integer("Canton", -1));
                if (province == null || city == null || !city.get("Province").getAsString().equals(province.get("Code").getAsString())) {
                    return StandInServer.fail("请选择省份和城市");
                }
                if (canton != null && !canton.get("City").getAsString().equals(city.get("Code").getAsString())) {
                    return StandInServer.fail("请选择区县");
                }
                int id = r.integer("AddID", 0);
                JsonObject row = id > 0 ? owned(store, "addresses", "AddID", id, uid(r)) : null;
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("UID", uid(r));
                    row.addProperty("AddID", store.nextId());
                    store.table("addresses").add(row);
                }
                row.addProperty("RecipientName", receiver.trim());
                row.addProperty("Mobile", r.str("Mobile"));
                row.addProperty("Tel", "");
                row.addProperty("Address", r.str("Address").trim());
                row.addProperty("ZipCode", r.str("ZipCode"));
                row.addProperty("Province", province.get("Code").getAsInt());
                row.addProperty("ProvinceName", province.get("Name").getAsString());
                row.addProperty("City", city.get("Code").getAsInt());
                row.addProperty("CityName", city.get("Name").getAsString());
                row.addProperty("Canton", canton == null ? 0 : canton.get("Code").getAsInt());
                row.addProperty("Canton_Name", canton == null ? "" : canton.get("Name").getAsString());
                return StandInServer.ok("AddID", row.get("AddID").getAsInt());
            }
        });

        // The newest version of the channel's app; the download is served from this server.
        s.route("api/common_1_1/GetAppVersion/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject version = null;
                for (JsonObject row : store.where("appVersions", "Channel", r.str("channel"))) {
                    if (version == null || row.get("VersionCode").getAsInt() > version.get("VersionCode").getAsInt()) version = row;
                }
                if (version == null) return StandInServer.fail("未知的应用渠道");
                JsonObject answer = StandInServer.ok();
                answer.add("versionCode", version.get("VersionCode"));
                answer.add("appVersion", version.get("VersionName"));
                answer.add("updateNotes", version.get("UpdateNotes"));
                answer.addProperty("apkUrl", s.baseUrl() + "download/" + version.get("ApkFile").getAsString());
                return answer;
            }
        });
    }

    private static String uid(StandInServer.Request r) {
        return r.user.get("UID").getAsString();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The row of the table with that id, if it belongs to the user. */
    private static JsonObject owned(Store store, String table, String idKey, int id, String uid) {
        for (JsonObject row : store.where(table, idKey, id)) {
            JsonElement owner = row.has("OwnerUID") ? row.get("OwnerUID") : row.get("UID");
            if (owner != null && owner.getAsString().equals(uid)) return row;
        }
        return null;
    }

    /** The number the user's company-pay codes go to. */
    private static String payMobile(Store store, StandInServer.Request r) {
        JsonObject pay = store.first("corpPay", "UID", uid(r));
        String mobile = pay == null ? "" : text(pay, "ReceiveMobile");
        return mobile.isEmpty() ? r.user.get("Mobilephone").getAsString() : mobile;
    }

    /** Whether the code is the one last sent to the number; a right code is used up. */
    private static boolean takeCode(String phone, String code) {
        synchronized (AccountRoutes.class) {
            String sent = AccountRoutes.SMS_CODES.get(phone);
            if (sent == null || !sent.equals(code)) return false;
            AccountRoutes.SMS_CODES.remove(phone);
            return true;
        }
    }
}
