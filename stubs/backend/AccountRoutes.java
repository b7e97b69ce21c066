/*
 * Stand-in backend (see StandInServer): the account calls of signing in, the password reset, the
 * company account application and the payment methods allowed. Users and the company (its "Account":
 * "PreDeposit" or "Credit", how the company account is settled) are in seed/account.json.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

    /** The last SMS code sent to each mobile number (the SMS service of the real server). */
    public static final Map<String, String> SMS_CODES = new HashMap<>();
    /**
     * Maps a GUID to the stored user row itself, so a reset writes the new password straight into
     * the users table.
     */
    private static final Map<String, JsonObject> RESETS = new HashMap<>();
    private static final Map<String, String> IMAGE_CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("account");

        s.route("api/account_1_1/login/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject user = store.first("users", "LoginName", r.str("username"));
                if (user == null || !user.get("password").getAsString().equals(r.str("password"))) {
                    return StandInServer.fail("用户名或密码错误");
                }
                return StandInServer.ok("authTkn", store.newSession(user));
            }
        });
        s.route("api/account_1_4/GetUserLoginInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject info = Store.copy(r.user);
                info.remove("password");
                info.addProperty("process_status", "0");
                return info;
            }
        });
        s.route("api/account_1_1/CheckToken/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                return r.user == null ? StandInServer.fail("登录已失效") : StandInServer.ok();
            }
        });
        s.route("api/account_1_1/Logout/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                store.endSession(r.str("authTkn"));
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_2/GetVerificationCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String phone = r.str("loginToken");
                if (store.first("users", "Mobilephone", phone) == null) return StandInServer.fail("该手机号未注册");
                sendCode(phone);
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_2/ToFindPassword/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String phone = r.str("loginToken");
                String code = SMS_CODES.get(phone);
                if (code == null || !code.equals(r.str("getCode"))) return StandInServer.fail("验证码不正确");
                SMS_CODES.remove(phone);
                String guid = UUID.randomUUID().toString();
                RESETS.put(guid, store.first("users", "Mobilephone", phone));
                return StandInServer.ok("GUID", guid);
            }
        });
        s.route("api/account_1_2/ResertPassword/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                // The GUID is removed on first use, so each one works at most once.
                JsonObject user = RESETS.remove(r.str("GUID"));
                String password = r.str("TheNewPassword");
                if (user == null) return StandInServer.fail("重置链接已失效");
                if (password == null || password.isEmpty()) return StandInServer.fail("请输入新密码");
                user.addProperty("password", password);
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_5/GetPaymentMethod/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                // The company account pays only business trips of a business the user may charge to it
                // (BusinessType 0 flight, 1 hotel, 2 train, 4 taxi); the traveller may always pay himself.
                String[] flags = {"FCanUseCorpPay", "HCanUseCorpPay", "TCanUseCorpPay", "", "ZCCanUseCorpPay"};
                int type = r.integer("BusinessType", -1);
                boolean corp = "true".equals(r.str("IsPub")) && type >= 0 && type < flags.length && r.user.has(flags[type])
                        && r.user.get("CanUseCorpPay").getAsInt() > 0 && r.user.get(flags[type]).getAsInt() > 0;
                String account = store.first("corps", "CorpID", r.user.get("CorpID").getAsInt()).get("Account").getAsString();
                JsonObject answer = StandInServer.ok();
                answer.addProperty("IsSupportPreDepositWithhold", corp && account.equals("PreDeposit"));
                answer.addProperty("IsSupportCreditConsumeWithhold", corp && account.equals("Credit"));
                answer.addProperty("IsSupportThirdParty", true);
                return answer;
            }
        });
        s.route("api/account_1_4/GetCorpRegImageCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String code = String.valueOf(1000 + RANDOM.nextInt(9000));
                IMAGE_CODES.put(r.str("Mobilephone"), code);
                return StandInServer.ok("ImageCode", code);
            }
        });
        s.route("api/account_1_4/GetCorpRegCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String phone = r.str("Mobilephone");
                String image = IMAGE_CODES.remove(phone);
                if (image == null || !image.equalsIgnoreCase(r.str("ImageCode"))) return StandInServer.fail("图片验证码不正确");
                // The 4-digit registration code is only kept here, never returned.
                // CreatCorpRegInfo checks it against SMS_CODES.
                SMS_CODES.put(phone, String.valueOf(1000 + RANDOM.nextInt(9000)));
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_4/CreatCorpRegInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String code = SMS_CODES.get(r.str("UserPhone"));
                if (code == null || !code.equals(r.str("Code"))) return StandInServer.fail("短信验证码不正确");
                SMS_CODES.remove(r.str("UserPhone"));
                JsonObject application = Store.copy(r.json);
                application.remove("authTkn");
                application.remove("Code");
                application.addProperty("Id", store.nextId());
                store.table("corpApplications").add(application);
                return StandInServer.ok();
            }
        });
    }

    /** Sends (keeps) a new 6-digit code for the number. */
    public static synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        SMS_CODES.put(phone, code);
        return code;
    }
}
