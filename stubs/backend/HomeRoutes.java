/*
 * Stand-in backend (see StandInServer): what the home screen loads after signing in - the
 * company's announcements, push registration and the company's info. Seed: seed/home.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class HomeRoutes {

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("home");

        s.route("api/common_1_1/ShowAnnouncement/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> all = store.where("announcements", "CorpID", r.user.get("CorpID").getAsInt());
                int max = r.integer("maxsize", all.size());
                return StandInServer.ok("corpAnns", all.subList(0, Math.min(max, all.size())));
            }
        });
        s.route("api/account_1_3/YunBaRegisterClient/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject client = new JsonObject();
                client.addProperty("UID", r.str("UID"));
                client.addProperty("Alias", r.str("Alias"));
                client.addProperty("Topic", r.str("Topic"));
                store.table("pushClients").add(client);
                return StandInServer.ok();
            }
        });
        s.route("api/account_1_1/GetCorpInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject corp = store.first("corps", "CorpID", r.integer("CorpID", -1));
                if (corp == null) return StandInServer.fail("公司不存在");
                JsonObject answer = StandInServer.ok();
                answer.add("CorpName", corp.get("CorpName"));
                answer.add("Corp_AddressList", Store.array(store.where("corpAddresses", "CorpID", corp.get("CorpID").getAsInt())));
                return answer;
            }
        });
        s.route("api/common_1_1/GetConfig/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject config = store.first("configs", "Channel", r.str("Channel"));
                if (config == null) return StandInServer.fail("未知渠道");
                JsonObject answer = Store.copy(config);
                answer.addProperty("process_status", "0");
                return answer;
            }
        });
        s.route("api/account_1_4/GetCorpNoteToolTip/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonArray tips = new JsonArray();
                for (JsonObject tip : store.where("noteToolTips", "CorpID", r.integer("corpId", -1))) tips.add(tip.get("Tip"));
                JsonObject answer = StandInServer.ok();
                answer.add("NoteToolTips", tips);
                return answer;
            }
        });
        s.route("api/account_1_4/GetSourceMode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject corp = store.first("corps", "CorpID", r.user.get("CorpID").getAsInt());
                return StandInServer.ok("SourceMode", corp.has("SourceMode") ? corp.get("SourceMode").getAsInt() : 0);
            }
        });
    }
}
