/*
 * Stand-in backend (see StandInServer): the approval calls of the account module
 * ("api/account_1_5/GetApprovalInfo", "ApprovedApproval", "TurnDownApproval", "ForwardingApproval",
 * and "GetApprvoalIDByOrderID", the approval of an order), which the approver's detail screens use
 * for flight, hotel and train approvals alike.
 *
 * They work on the approvals the other parts file when an order needs one: flight approvals in the
 * table "approvals" (FlightRoutes, ApprovalItemModel keys, "ApprovalID"), hotel approvals in
 * "hotelApprovals" (HotelRoutes, HotelApprovalOnline keys, "ID"), and train approvals in
 * "trainApprovals", filed here for every train order booked against the policy (a ticket with a
 * reason code, "RCCode") while it awaits payment:
 *   {"ApprovalID": 1001, "OrderID": "T1000", "ApprovalStatus": 0 pending | 1 approved | 2 rejected,
 *    "ApplyUID" (the booker), "ApprovalPersonUID" (the approver), "ApplyTime": ms}
 * Approving or turning down changes the approval and its order as the part's own approval call
 * does (a turned-down train order is cancelled, status 6, and its seats are given back). What was
 * done is logged in the table "approvalLogs" ({"ApprovalID", "OperationType": 0 applied | 1
 * approved | 2 turned down | 3 forwarded, "Name", "UID", "Remark", "CreateDate": "/Date(ms)/",
 * "Step"}), which GetApprovalInfo answers as the approval's path. Forwarding hands a pending
 * approval to the approver of an approval cost center (CommonRoutes' "costCenters", Type 1), found
 * among the users by name. An approval may be acted on until EffectiveTimeSpan, a day after it was
 * filed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApprovalRoutes {

    /** How long an approver has to act, from the time the approval was filed. */
    static final long EFFECTIVE_MILLIS = 24L * 60 * 60 * 1000;

    static final String FLIGHT = "approvals";
    static final String HOTEL = "hotelApprovals";
    static final String TRAIN = "trainApprovals";

    public static void register(final StandInServer s) {
        final Store store = s.store;

        s.route("api/account_1_5/GetApprovalInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    Found found = find(store, r.integer("approvalId", 0));
                    if (found == null) return StandInServer.fail("审批单不存在");
                    return StandInServer.ok("approvalInfo", dto(store, found));
                }
            }
        });
        s.route("api/account_1_5/ApprovedApproval/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    Found found = find(store, r.integer("approvalId", 0));
                    String refused = refusal(store, found, r.user);
                    if (refused != null) return StandInServer.fail(refused);
                    String remark = r.str("remark") == null ? "" : r.str("remark");
                    decide(store, found, true, "", remark);
                    log(store, found.id, 1, r.user, remark);
                    JsonObject answer = StandInServer.ok();
                    answer.addProperty("result", "审批通过");
                    return answer;
                }
            }
        });
        s.route("api/account_1_5/TurnDownApproval/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String remark = r.str("remark");
                if (remark == null || remark.trim().isEmpty() || remark.equals("null")) return StandInServer.fail("请选择拒绝原因");
                synchronized (store) {
                    Found found = find(store, r.integer("approvalId", 0));
                    String refused = refusal(store, found, r.user);
                    if (refused != null) return StandInServer.fail(refused);
                    // The app sends "reason,free text".
                    int comma = remark.indexOf(',');
                    // For "A,late booking" the reason is "A" and the rest is "late booking". The
                    // log keeps the whole remark.
                    String reason = comma < 0 ? remark : remark.substring(0, comma);
                    String rest = comma < 0 ? "" : remark.substring(comma + 1);
                    decide(store, found, false, reason, rest);
                    log(store, found.id, 2, r.user, remark);
                    return StandInServer.ok();
                }
            }
        });
        s.route("api/account_1_5/ForwardingApproval/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    Found found = find(store, r.integer("approvalId", 0));
                    String refused = refusal(store, found, r.user);
                    if (refused != null) return StandInServer.fail(refused);
                    JsonObject group = null;
                    for (JsonObject row : store.where("costCenters", "CostCenterListId", r.integer("costCenterId", 0))) {
                        // If several rows match, the last one wins.
                        if (integer(row, "Type") == 1 && text(row, "CorpID").equals(text(r.user, "CorpID"))) group = row;
                    }
                    if (group == null) return StandInServer.fail("审批组不存在");
                    List<JsonObject> approvers = new ArrayList<>();
                    JsonElement names = group.get("CostCenterListApproval");
                    if (names != null && names.isJsonArray()) {
                        for (JsonElement e : names.getAsJsonArray()) {
                            for (JsonObject user : store.where("users", "CorpID", text(r.user, "CorpID"))) {
                                if (fullName(user).equals(text(e.getAsJsonObject(), "ApproverName"))) approvers.add(user);
                            }
                        }
                    }
                    if (approvers.isEmpty()) return StandInServer.fail("该审批组暂无可用的审批人");
                    // Approvers are matched by full name, so every colleague sharing that name is
                    // a match; the first one found takes the approval.
                    JsonObject approver = approvers.get(0);
                    found.row.add("ApprovalPersonUID", approver.get("UID"));
                    // Train approvals keep no ApprovalUserName. dto takes the name from the
                    // approver's user row instead.
                    if (!found.table.equals(TRAIN)) found.row.addProperty("ApprovalUserName", fullName(approver));
                    String remark = r.str("remark") == null ? "" : r.str("remark");
                    log(store, found.id, 3, r.user, "转审至" + text(group, "CostCenterListName") + (remark.isEmpty() ? "" : "：" + remark));
                    JsonObject result = new JsonObject();
                    result.addProperty("ApprovalName", fullName(approver));
                    return StandInServer.ok("result", result);
                }
            }
        });
        s.route("api/account_1_5/GetApprvoalIDByOrderID/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String orderId = r.str("OrderId");
                synchronized (store) {
                    fileTrainApprovals(store);
                    JsonObject row = store.first(HOTEL, "OrderId", orderId);
                    if (row != null) return StandInServer.ok("Result", text(row, "ID"));
                    row = store.first(TRAIN, "OrderID", orderId);
                    if (row != null) return StandInServer.ok("Result", text(row, "ApprovalID"));
                    for (JsonObject approval : store.table(FLIGHT)) {
                        for (JsonElement e : approval.getAsJsonArray("ApprovalOrderList")) {
                            if (text(e.getAsJsonObject(), "OrderID").equals(orderId)) {
                                return StandInServer.ok("Result", text(approval, "ApprovalID"));
                            }
                        }
                    }
                    return StandInServer.fail("该订单没有审批单");
                }
            }
        });
    }

    /** An approval and the table it was found in. */
    static class Found {
        String table;
        JsonObject row;
        int id;
    }

    static Found find(Store store, int approvalId) {
        fileTrainApprovals(store);
        String[][] tables = {{FLIGHT, "ApprovalID"}, {HOTEL, "ID"}, {TRAIN, "ApprovalID"}};
        for (String[] t : tables) {
            JsonObject row = store.first(t[0], t[1], approvalId);
            if (row != null) {
                Found found = new Found();
                found.table = t[0];
                found.row = row;
                found.id = approvalId;
                return found;
            }
        }
        return null;
    }

    /** Why the user may not act on the approval now, or null when they may. */
    static String refusal(Store store, Found found, JsonObject user) {
        if (found == null) return "审批单不存在";
        if (!text(found.row, "ApprovalPersonUID").equals(text(user, "UID"))) return "您不是该审批单的审批人";
        int status = status(store, found);
        if (status == 4) return "订单已取消";
        // Status 3 (forwarded, still pending) may still be acted on, like 0.
        if (status != 0 && status != 3) return "该审批单已处理";
        // Filed at t, the approval is refused from t + 86,400,001 ms.
        if (System.currentTimeMillis() > applyMillis(found) + EFFECTIVE_MILLIS) return "审批已超时";
        return null;
    }

    /** Approves or turns down, changing the order as the part's own approval call does. */
    static void decide(Store store, Found found, boolean ok, String reason, String remark) {
        if (found.table.equals(FLIGHT)) {
            FlightRoutes.approve(store, found.row, ok, reason, remark);
        } else if (found.table.equals(HOTEL)) {
            JsonObject order = store.first("hotelOrders", "OrderID", text(found.row, "OrderId"));
            found.row.addProperty("ApprovalStatus", ok ? 1 : 2);
            if (order != null) {
                if (ok) {
                    if (order.get("IsPrePay").getAsBoolean()) {
                        order.addProperty("Status", 6);
                        order.addProperty("CanPay", true);
                    } else if (order.get("NeedGuarantee").getAsBoolean()) {
                        order.addProperty("Status", 13);
                    } else {
                        order.addProperty("Status", 1);
                    }
                } else {
                    found.row.addProperty("RejectReason", reason);
                    found.row.addProperty("RejectRemark", remark);
                    order.addProperty("Status", 2);
                    order.addProperty("CanCancel", false);
                }
                found.row.add("Status", order.get("Status"));
            }
        } else {
            found.row.addProperty("ApprovalStatus", ok ? 1 : 2);
            JsonObject order = store.first("trainOrders", "ID", text(found.row, "OrderID"));
            if (!ok && order != null && integer(order, "Status") == 1) {
                order.addProperty("Status", 6);
                order.addProperty("CancelReason", "审批驳回：" + reason);
                for (JsonElement p : order.getAsJsonArray("Passengers")) p.getAsJsonObject().addProperty("Status", 6);
                TrainRoutes.release(store, order, order.getAsJsonArray("Passengers").size());
            }
        }
    }

    /**
     * Files the approval of every train order booked against the policy that has none yet; the
     * approver is the booker's colleague with the highest AccessLevel, as for flights and hotels.
     */
    static void fileTrainApprovals(Store store) {
        for (JsonObject order : store.table("trainOrders")) {
            // Only orders with Status 1 (awaiting payment) get an approval. Filing happens lazily
            // on each lookup, so the ID comes from nextId at the first lookup after booking.
            if (integer(order, "Status") != 1 || store.first(TRAIN, "OrderID", text(order, "ID")) != null) continue;
            boolean againstPolicy = false;
            for (JsonElement t : order.getAsJsonArray("Tickets")) {
                againstPolicy |= !text(t.getAsJsonObject(), "RCCode").isEmpty();
            }
            JsonObject booker = store.first("users", "UID", text(order, "UID"));
            if (!againstPolicy || booker == null) continue;
            JsonObject approval = new JsonObject();
            int id = store.nextId();
            approval.addProperty("ApprovalID", id);
            approval.add("OrderID", order.get("ID"));
            approval.addProperty("ApprovalStatus", 0);
            approval.add("ApplyUID", booker.get("UID"));
            approval.add("ApprovalPersonUID", FlightRoutes.approverOf(store, booker).get("UID"));
            // An unreadable CreateTime gives 0, and such an approval is already past its time
            // limit.
            approval.addProperty("ApplyTime", millis(text(order, "CreateTime")));
            store.table(TRAIN).add(approval);
        }
    }

    /** 0 pending, 1 approved, 2 turned down, 3 forwarded and pending, 4 its order was cancelled. */
    static int status(Store store, Found found) {
        int status = integer(found.row, "ApprovalStatus");
        if (status != 0) return status;
        JsonObject order = order(store, found);
        if (order != null) {
            int orderStatus = integer(order, "Status");
            // && binds tighter than ||, so each table is paired with its own cancelled status.
            if (found.table.equals(FLIGHT) && orderStatus == 5 || found.table.equals(HOTEL) && orderStatus == 2
                    || found.table.equals(TRAIN) && orderStatus == 6) {
                return 4;
            }
        }
        for (JsonObject entry : store.where("approvalLogs", "ApprovalID", found.id)) {
            if (integer(entry, "OperationType") == 3) return 3;
        }
        return 0;
    }

    static JsonObject order(Store store, Found found) {
        if (found.table.equals(FLIGHT)) {
            JsonArray items = found.row.getAsJsonArray("ApprovalOrderList");
            return items.size() == 0 ? null : store.first("flightOrders", "ID", text(items.get(0).getAsJsonObject(), "OrderID"));
        }
        if (found.table.equals(HOTEL)) return store.first("hotelOrders", "OrderID", text(found.row, "OrderId"));
        return store.first("trainOrders", "ID", text(found.row, "OrderID"));
    }

    static String applicantUid(Found found) {
        if (found.table.equals(HOTEL)) return text(found.row, "BookingUID");
        return text(found.row, "ApplyUID");
    }

    static long applyMillis(Found found) {
        if (found.table.equals(HOTEL)) return millis(text(found.row, "CreatTime"));
        if (found.table.equals(FLIGHT)) return millis(text(found.row, "ApplyTime"));
        // Train approvals store ApplyTime as a number of ms. Flight approvals store it as a
        // string.
        return found.row.get("ApplyTime").getAsLong();
    }

    /** The approval as the app's ApprovalDTO. */
    static JsonObject dto(Store store, Found found) {
        JsonObject applicant = store.first("users", "UID", applicantUid(found));
        JsonObject approver = store.first("users", "UID", text(found.row, "ApprovalPersonUID"));
        JsonObject order = order(store, found);
        int status = status(store, found);
        long applied = applyMillis(found);
        JsonObject d = new JsonObject();
        d.addProperty("ApprovalID", found.id);
        d.addProperty("ApprovalName", applicant == null ? "" : fullName(applicant));
        d.addProperty("ApprovalDate", "/Date(" + applied + ")/");
        d.addProperty("EffectiveTimeSpan", "/Date(" + (applied + EFFECTIVE_MILLIS) + ")/");
        d.addProperty("ApprovalUID", applicantUid(found));
        d.addProperty("CurrentApprovalUID", text(found.row, "ApprovalPersonUID"));
        d.addProperty("ApprovalStatus", status);
        JsonArray orderList = new JsonArray();
        JsonArray passengers = new JsonArray();
        boolean outOfLine = false;
        float amount = 0;
        String head = "";
        if (found.table.equals(FLIGHT)) {
            d.addProperty("ApprovalType", "机票");
            for (JsonElement e : found.row.getAsJsonArray("ApprovalOrderList")) {
                JsonObject item = e.getAsJsonObject();
                orderList.add(item.get("OrderID"));
                JsonObject flightOrder = store.first("flightOrders", "ID", text(item, "OrderID"));
                if (flightOrder != null) amount += number(flightOrder, "Amount");
                for (JsonElement f : item.getAsJsonArray("FlightList")) {
                    JsonObject flight = f.getAsJsonObject();
                    if (head.isEmpty()) {
                        head = text(flight, "DepatureCity") + "-" + text(flight, "ArriveCity") + " " + text(flight, "FlightNumber")
                                + " " + text(flight, "DepatureDate") + " " + text(flight, "DepatureTime");
                    }
                    outOfLine |= !text(flight, "DiscountPolicy").isEmpty() || !text(flight, "LowestPricePolicy").isEmpty()
                            || !text(flight, "AdvanceReservationPolicy").isEmpty();
                }
                for (JsonElement c : item.getAsJsonArray("CustomerList")) {
                    JsonObject customer = c.getAsJsonObject();
                    passengers.add(customer(text(customer, "CustomerUID"), text(customer, "CustomerName"),
                            text(customer, "DepartmentName"), text(customer, "CostCenter"), text(customer, "CostCenterLeader"), outOfLine));
                }
            }
        } else if (found.table.equals(HOTEL)) {
            d.addProperty("ApprovalType", "酒店");
            orderList.add(found.row.get("OrderId"));
            head = text(found.row, "HotelName") + " " + text(found.row, "RoomTypeName");
            amount = number(found.row, "Amount");
            outOfLine = integer(found.row, "IsOutOfLine") == 1;
            for (String name : text(found.row, "GuestName").split(",")) {
                if (name.isEmpty()) continue;
                passengers.add(customer("", name, applicant == null ? "" : text(applicant, "DeptName"), "",
                        text(found.row, "ApprovalUserName"), outOfLine));
            }
        } else {
            d.addProperty("ApprovalType", "火车");
            if (order != null) {
                orderList.add(order.get("ID"));
                JsonObject ticket = order.getAsJsonArray("Tickets").get(0).getAsJsonObject();
                head = text(ticket, "FromStation") + "-" + text(ticket, "ToStation") + " " + text(ticket, "TrainNumber")
                        + " " + text(order, "DepDate") + " " + text(ticket, "DepartTime");
                amount = number(order, "Amount");
                outOfLine = true;
                for (JsonElement p : order.getAsJsonArray("Passengers")) {
                    passengers.add(customer(text(p.getAsJsonObject(), "CorpUID"), text(p.getAsJsonObject(), "PassengerName"),
                            applicant == null ? "" : text(applicant, "DeptName"), text(p.getAsJsonObject(), "CustomizeItem1"),
                            approver == null ? "" : fullName(approver), true));
                }
            }
        }
        d.addProperty("OrderHead", head);
        d.addProperty("OrderDetail", head);
        d.add("OrderList", orderList);
        d.add("Passengers", passengers);
        d.addProperty("IsOutOfLine", outOfLine);
        d.addProperty("OrderAmount", amount);
        JsonArray current = new JsonArray();
        if ((status == 0 || status == 3) && approver != null) {
            JsonObject user = new JsonObject();
            user.addProperty("CostCenterID", 0);
            user.addProperty("ApprovalName", fullName(approver));
            user.add("ApprovalUID", approver.get("UID"));
            current.add(user);
        }
        d.add("CurrentApprovalUser", current);
        JsonArray logs = new JsonArray();
        JsonObject applied0 = new JsonObject();
        applied0.addProperty("OperationType", 0);
        applied0.addProperty("Source", "APP");
        applied0.addProperty("CreateDate", "/Date(" + applied + ")/");
        applied0.addProperty("Step", 0);
        applied0.addProperty("Name", applicant == null ? "" : fullName(applicant));
        applied0.addProperty("UID", applicantUid(found));
        applied0.addProperty("OperationDetail", "提交审批");
        applied0.addProperty("Remark", "提交审批");
        logs.add(applied0);
        List<JsonObject> entries = store.where("approvalLogs", "ApprovalID", found.id);
        for (JsonObject entry : entries) {
            JsonObject copy = Store.copy(entry);
            copy.remove("ApprovalID");
            logs.add(copy);
        }
        d.add("ApprovalLogList", logs);
        // Counts the synthetic "applied" entry (step 0) plus every logged action.
        d.addProperty("Step", entries.size() + 1);
        return d;
    }

    static JsonObject customer(String uid, String name, String department, String costCenter, String leader, boolean outOfLine) {
        JsonObject c = new JsonObject();
        c.addProperty("CustomerUID", uid);
        c.addProperty("CustomerName", name);
        c.addProperty("DepartmentName", department);
        c.addProperty("CostCenter", costCenter);
        c.addProperty("CostCenterLeader", leader);
        c.addProperty("ApprovalType", "");
        c.addProperty("IsApproval", true);
        c.addProperty("IsOutOfLine", outOfLine);
        return c;
    }

    static void log(Store store, int approvalId, int operation, JsonObject user, String remark) {
        JsonObject entry = new JsonObject();
        entry.addProperty("ApprovalID", approvalId);
        entry.addProperty("OperationType", operation);
        entry.addProperty("Source", "APP");
        entry.addProperty("CreateDate", "/Date(" + System.currentTimeMillis() + ")/");
        // Steps are numbered per approval from 1. Step 0 is the applied entry that dto adds.
        entry.addProperty("Step", store.where("approvalLogs", "ApprovalID", approvalId).size() + 1);
        entry.addProperty("Name", fullName(user));
        entry.add("UID", user.get("UID"));
        entry.addProperty("OperationDetail", operation == 1 ? "审批通过" : operation == 2 ? "审批驳回" : "转审");
        entry.addProperty("Remark", remark);
        store.table("approvalLogs").add(entry);
    }

    /** Milliseconds of "/Date(ms)/", "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; 0 when unreadable. */
    static long millis(String value) {
        // "/Date(1500000000000+0800)/" fails parseLong and gives 0.
        if (value.contains("(") && value.indexOf(')') > value.indexOf('(')) {
            try {
                return Long.parseLong(value.substring(value.indexOf('(') + 1, value.indexOf(')')));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    static String fullName(JsonObject user) {
        return text(user, "LastName") + text(user, "FirstName");
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        String s = text(o, key);
        try {
            // "12.7" gives 12, and a non-numeric value gives 0.
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static float number(JsonObject o, String key) {
        String s = text(o, key);
        try {
            return s.isEmpty() ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
