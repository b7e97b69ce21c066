/*
 * Stand-in backend (see StandInServer): the flight calls (FlightService, paths "api/flight_1_x/..."),
 * and the insurance products of a flight order ("api/account_1_4/GetInsurance").
 * seed/flight.json holds the airports ("flightAirports": Code, City - the city code the app's city
 * list uses, SHA for both Shanghai airports, BJS for Beijing -, names), a weekly timetable
 * ("flightTimetable": Flight, AirlineCode, From, To, terminals, TakeOff/Arrive "HH:mm", CraftType,
 * Days "1234567" Monday=1, Fare - the full economy fare, an optional Stop), the cabins every flight
 * sells ("flightCabins": Class, ClassCode Y/C/F, SubClass, Rate - the discount, 10 is the full fare -,
 * Seats a day), taxes and fees ("flightFees"), the change and refund rule of each cabin
 * ("flightRules"), insurances, delivery methods, pick-up and company addresses and the reasons an
 * approver may give. The flights of a requested date are generated from the timetable; sold seats
 * are counted in the table "flightSeatsSold" ({"Key": "MU5101|2024-05-01|B", "Sold": 2}).
 *
 * Booked orders are kept in the Store table "flightOrders", one row per order, in the JSON shape of
 * the app's FlightOrderModel (GetOrderList1_2 answers copies of the rows) plus internal fields:
 *   {"ID": "F1001", "SUPOrderID", "CreateTime": "/Date(ms)/", "CancelTime", "Amount": 1330.0,
 *    "Status": 1 awaiting payment | 2 issuing | 3 ticketed | 4 approval rejected | 5 cancelled |
 *    9 refunded | 14 refund requested | 15 awaiting approval, "StatusStr" (待支付, 出票中, 已出票,
 *    审批拒绝, 已取消, 已退票, 退票中, 待审批), "PayString": "FPAY1001", "PaySerialId" ("" until paid,
 *    see CommonRoutes.markPaid; a paid order awaiting payment is ticketed when it is next read),
 *    "CanPay", "PayStatus", "Contacts": [ContactModel keys], "FltDeliver": {FlightOrderContactor
 *    keys}, "FltPassengers": [{"ID", "OrderID", "PassengerName", "CardTypeName", "CardTypeNumber",
 *    "CostCenterID", "CustomizeItem1", "ApprovalType", "Status": as the order, 17 changed, 18 change
 *    requested}], "Flts": [{OrderFlightModel keys: "Sequence", "Flight", "DCityName", "ACityName",
 *    "DPortName", "APortName", "TakeOffTimeStr"/"ArrivalTimeeStr": "yyyy-MM-dd HH:mm", "TakeOffTime"/"ArrivalTime": "/Date(ms)/", "AirlineCode",
 *    "AirLineName", "Class": Y/C/F, "SubClass", "OilFee", "Tax", "Price", "Refund", "CDate",
 *    "Transfer", "PriceRate": "8.0折", "RCof...", "DepartAirportBuilding", "ArriveAirportBuilding",
 *    "ADTK": "/Date(ms)/" the payment deadline}],
 *    "Changes": null or [ChangeModel keys], "Refunds": null or [RefundModel keys], "InsuranceFee",
 *    "CheckAmount", "ServerFee", "SendTicketFee", "FlightWay": "S" | "D", "OrderSource", "Note",
 *    "TravelReasonCode", "TravelReasonRemark", "OATravelApplyOrder", "ApprovalStatus": -1 none |
 *    0 pending | 1 approved | 2 rejected, "ApprovalUserName", "ApprovalUID", "ApprovalTime",
 *    "RejectReason", "ApprovalRemark", "ApprovalType",
 *    internal: "UID" (the booker), "CorpID", "ApprovalID", "DepartTime": "yyyy-MM-dd HH:mm" of the
 *    first flight, "Legs": [{"Flight", "Date", "From", "To", "SubClass"}] (airport codes), "Seats"
 *    (passengers a leg)}
 * and the approvals of orders that need one in the table "approvals", in the JSON shape of the
 * app's ApprovalItemModel plus internal fields:
 *   {"ApprovalID": 1001, "ApprovalStatus": 0 pending | 1 approved | 2 rejected,
 *    "ApplyApprovalType": 0, "ApplyUserName", "ApplyTime": "yyyy-MM-dd HH:mm", "RejectReason",
 *    "ApprovalRemark", "ApprovalOrderList": [{ApprovalOrderItemModel keys: "OrderID", "Status",
 *    "FlightList": [{FlightInfoModel keys: "RouteType", "FlightNumber", "AirLineName",
 *    "DepatureCity", "ArriveCity", "DepatureAirportShortName", "ArriveAirportShortName",
 *    "DepatureDate": "MM-dd", "DepatureTime", "ArriveTime", "SpaceType", "Discount", "Amount", "Fee",
 *    "DiscountPolicy", "LowestPricePolicy", "AdvanceReservationPolicy"}], "CustomerList":
 *    [{"CustomerUID", "CustomerName", "CostCenter", "CostCenterLeader", "DepartmentName"}],
 *    "ServerFee", "SendTicketFee", "InsuranceFee", "CheckAmount"}],
 *    internal: "BusinessType": 0 (flight), "ApprovalPersonUID" (the approver), "ApplyUID" (the
 *    booker), "ApprovalUserName"}
 * The approver of an order is the booker's colleague with the highest AccessLevel (as for hotels).
 * Approving makes the order await payment; rejecting makes it 4 and gives its seats back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightRoutes {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Flights leaving sooner than this are no longer sold. */
    static final int SALES_CLOSE_MINUTES = 30;

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("flight");

        s.route("api/flight_1_1/GetNormalFlights/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String from = text(r.json, "DepartCity");
                String to = text(r.json, "ArriveCity");
                if (from.isEmpty() || to.isEmpty()) return StandInServer.fail("请选择出发城市和到达城市");
                if (sameCity(store, from, to)) return StandInServer.fail("出发城市和到达城市不能相同");
                LocalDate date = day(text(r.json, "DepartDate"));
                if (date == null) return StandInServer.fail("请选择出发日期");
                String airline = text(r.json, "Airline");
                String classNo = text(r.json, "ClassNo");
                JsonArray flights = new JsonArray();
                for (JsonObject leg : legs(store, date, from, to)) {
                    if (!airline.isEmpty() && !airline.equalsIgnoreCase(text(leg, "AirlineCode"))) continue;
                    List<JsonObject> cabins = cabins(store, leg, date, classNo);
                    if (cabins.isEmpty()) continue;
                    JsonObject model = flightModel(store, leg, date);
                    JsonObject cheapest = cabins.remove(0);
                    for (java.util.Map.Entry<String, JsonElement> e : cheapest.entrySet()) model.add(e.getKey(), e.getValue());
                    model.add("SubClasses", Store.array(cabins));
                    flights.add(model);
                }
                return StandInServer.ok("flights", flights);
            }
        });
        s.route("api/flight_1_2/GetStopInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonArray answer = new JsonArray();
                JsonElement asked = r.json.get("FlightStops");
                if (asked != null && asked.isJsonArray()) {
                    for (JsonElement e : asked.getAsJsonArray()) {
                        JsonObject stop = e.getAsJsonObject();
                        JsonObject leg = store.first("flightTimetable", "Flight", text(stop, "FlightNo"));
                        if (leg == null || !leg.has("Stop")) continue;
                        JsonObject info = new JsonObject();
                        info.addProperty("FlightNo", text(leg, "Flight"));
                        info.addProperty("TakeOffDate", text(stop, "TakeOffDate"));
                        info.add("Stop", Store.copy(leg.getAsJsonObject("Stop")));
                        answer.add(info);
                    }
                }
                return StandInServer.ok("FlightStops", answer);
            }
        });
        s.route("api/flight_1_3/GetAPIChangeRule/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject rule = store.first("flightRules", "SubClass", text(r.json, "room"));
                if (rule == null || store.first("flightTimetable", "Flight", text(r.json, "fNo")) == null) {
                    return StandInServer.fail("没有找到该舱位的退改签规则");
                }
                JsonObject answer = Store.copy(rule);
                answer.remove("SubClass");
                return StandInServer.ok("rule", answer);
            }
        });
        s.route("api/flight_1_3/CanSellPriceTicket/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                LocalDate date = day(text(r.json, "departDate"));
                JsonObject leg = store.first("flightTimetable", "Flight", text(r.json, "flight"));
                String airports = text(r.json, "airport");
                boolean sells = date != null && leg != null && runsOn(leg, date) && !departed(leg, date)
                        && airports.equals(text(leg, "From") + text(leg, "To"))
                        && seatsLeft(store, leg, date, text(r.json, "subClass")) > 0;
                JsonObject res = new JsonObject();
                res.addProperty("LowPrice", false);
                res.addProperty("ComparePrice", sells);
                res.addProperty("NoBook", !sells);
                return StandInServer.ok("priceRes", res);
            }
        });
        s.route("api/flight_1_1/GetDeliveryTypes/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject answer = StandInServer.ok("Methods", copies(store.table("flightDeliveryTypes")));
                answer.add("ZqAddress", StandInServer.GSON.toJsonTree(copies(store.table("flightPickupAddresses"))));
                int corp = r.user == null ? 0 : integer(r.user, "CorpID");
                answer.add("CorpAddressList", StandInServer.GSON.toJsonTree(copies(store.where("flightCorpAddresses", "CorpId", corp))));
                return answer;
            }
        });
        s.route("api/account_1_4/GetInsurance/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return StandInServer.ok("insurance", copies(store.where("flightInsurances", "CorpId", integer(r.user, "CorpID"))));
            }
        });
        s.route("api/flight_1_2/NewSaveOnlineOrder1_2/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return saveOrder(store, r);
            }
        });
        s.route("api/flight_1_2/GetOrderList1_2/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                boolean notTravel = "true".equals(text(r.json, "NotTravel"));
                String status = text(r.json, "Status");
                String now = LocalDateTime.now().format(MINUTE);
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject order : store.where("flightOrders", "UID", text(r.user, "UID"))) {
                    settle(store, order);
                    if (!status.isEmpty() && !status.equals(text(order, "Status"))) continue;
                    if (notTravel) {
                        int st = integer(order, "Status");
                        if (st == 4 || st == 5 || st == 9 || text(order, "DepartTime").compareTo(now) < 0) continue;
                    }
                    mine.add(order);
                }
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(millis(text(b, "CreateTime")), millis(text(a, "CreateTime")));
                    }
                });
                int size = Math.max(1, r.integer("PageSize", 20));
                int page = Math.max(1, r.integer("PageNumber", 1));
                List<JsonObject> items = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) items.add(Store.copy(mine.get(i)));
                JsonObject data = new JsonObject();
                data.add("Items", Store.array(items));
                JsonObject answer = StandInServer.ok("orderLists", data);
                answer.addProperty("Pages", Math.max(1, (mine.size() + size - 1) / size));
                return answer;
            }
        });
        s.route("api/flight_1_1/CancelOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r, text(r.json, "OrderId"));
                if (order == null) return StandInServer.fail("订单不存在");
                synchronized (store) {
                    settle(store, order);
                    int st = integer(order, "Status");
                    if (st != 1 && st != 2 && st != 15) return StandInServer.fail("订单当前状态不能取消");
                    setStatus(order, 5);
                    order.addProperty("CancelTime", "/Date(" + System.currentTimeMillis() + ")/");
                    order.addProperty("Note", text(r.json, "Reason"));
                    order.addProperty("CanPay", false);
                    releaseSeats(store, order);
                    JsonObject approval = store.first("approvals", "ApprovalID", text(order, "ApprovalID"));
                    if (approval != null) setApprovalOrderStatus(approval, text(order, "ID"), 5);
                }
                JsonObject answer = StandInServer.ok();
                answer.addProperty("isSuc", 1);
                return answer;
            }
        });
        s.route("api/flight_1_1/SaveApplyRefund/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r, text(r.json, "orderId"));
                if (order == null) return StandInServer.fail("订单不存在");
                JsonElement ids = r.json.get("passengers");
                if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                    return StandInServer.fail("请选择需要退票的乘机人");
                }
                synchronized (store) {
                    settle(store, order);
                    List<JsonObject> chosen = passengers(order, ids.getAsJsonArray());
                    if (chosen == null) return StandInServer.fail("乘机人不在该订单中");
                    for (JsonObject p : chosen) {
                        int st = integer(p, "Status");
                        if (st != 3 && st != 17) return StandInServer.fail(text(p, "PassengerName") + "的机票当前不能退票");
                    }
                    JsonArray items = new JsonArray();
                    StringBuilder names = new StringBuilder();
                    for (JsonObject p : chosen) {
                        p.addProperty("Status", 14);
                        JsonObject item = new JsonObject();
                        item.addProperty("PName", text(p, "PassengerName"));
                        items.add(item);
                        if (names.length() > 0) names.append(",");
                        names.append(text(p, "PassengerName"));
                    }
                    JsonObject refund = new JsonObject();
                    refund.addProperty("CreateDateStr", LocalDateTime.now().format(MINUTE));
                    refund.addProperty("RefundStatus", 0);
                    refund.addProperty("RefundStatusStr", "退票申请中");
                    refund.addProperty("Remark", text(r.json, "remark"));
                    refund.addProperty("OrderID", text(order, "ID"));
                    refund.addProperty("PName", names.toString());
                    refund.add("RefundItems", items);
                    listField(order, "Refunds").add(refund);
                    setStatus(order, 14);
                }
                JsonObject answer = StandInServer.ok();
                answer.addProperty("isSuc", 1);
                return answer;
            }
        });
        s.route("api/flight_1_2/ApplyChange/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r, text(r.json, "OrderID"));
                if (order == null) return StandInServer.fail("订单不存在");
                JsonElement list = r.json.get("Passengers");
                if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                    return StandInServer.fail("请选择需要改签的乘机人");
                }
                JsonArray ids = new JsonArray();
                for (JsonElement e : list.getAsJsonArray()) ids.add(e.getAsJsonObject().get("PassengerID"));
                synchronized (store) {
                    settle(store, order);
                    List<JsonObject> chosen = passengers(order, ids);
                    if (chosen == null) return StandInServer.fail("乘机人不在该订单中");
                    for (JsonObject p : chosen) {
                        int st = integer(p, "Status");
                        if (st != 3 && st != 17) return StandInServer.fail(text(p, "PassengerName") + "的机票当前不能改签");
                    }
                    JsonObject chosenFlight = r.json.has("FltChangeDto") && r.json.get("FltChangeDto").isJsonObject()
                            ? r.json.getAsJsonObject("FltChangeDto") : null;
                    for (JsonObject p : chosen) {
                        p.addProperty("Status", 18);
                        listField(order, "Changes").add(change(store, order, p, r.json, chosenFlight));
                    }
                }
                return StandInServer.ok();
            }
        });
        s.route("api/flight_1_2/SearchChangeFlight/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r, text(r.json, "OrderID"));
                if (order == null) return StandInServer.fail("订单不存在");
                LocalDate date = day(text(r.json, "TakeOffDate"));
                if (date == null) return StandInServer.fail("请选择改签日期");
                JsonObject first = order.getAsJsonArray("Legs").get(0).getAsJsonObject();
                JsonArray flights = new JsonArray();
                for (JsonObject leg : legs(store, date, text(first, "From"), text(first, "To"))) {
                    List<JsonObject> cabins = cabins(store, leg, date, "");
                    if (cabins.isEmpty()) continue;
                    JsonObject item = new JsonObject();
                    JsonObject title = changeFlight(store, leg, date, cabins.get(0));
                    item.add("Flight", title);
                    JsonArray classes = new JsonArray();
                    for (JsonObject cabin : cabins) classes.add(changeFlight(store, leg, date, cabin));
                    item.add("Classes", classes);
                    flights.add(item);
                }
                return StandInServer.ok("Flights", flights);
            }
        });
        s.route("api/flight_1_3/GetVarFlight/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                LocalDate date = day(text(r.json, "date"));
                if (date == null) return StandInServer.fail("请选择日期");
                String fnum = text(r.json, "fnum");
                JsonArray found = new JsonArray();
                for (JsonObject leg : store.table("flightTimetable")) {
                    if (!runsOn(leg, date)) continue;
                    if (!fnum.isEmpty()) {
                        if (!fnum.equalsIgnoreCase(text(leg, "Flight"))) continue;
                    } else if (!matchesCity(store, text(r.json, "dep"), text(leg, "From"))
                            || !matchesCity(store, text(r.json, "arr"), text(leg, "To"))) {
                        continue;
                    }
                    found.add(dynamic(store, leg, date));
                }
                String result;
                if (found.size() == 0) {
                    JsonObject none = new JsonObject();
                    none.addProperty("error_code", "10");
                    none.addProperty("error", "没有找到该日期的航班动态");
                    result = none.toString();
                } else {
                    result = found.toString();
                }
                return StandInServer.ok("FltVarFlightResult", result);
            }
        });
        s.route("api/flight_1_1/ApprovalSearch/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String approver = text(r.json, "ApprovalPersonUID");
                if (approver.isEmpty()) approver = text(r.user, "UID");
                String status = text(r.json, "ApprovalStatus");
                int pending = 0, through = 0, rejected = 0;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : store.where("approvals", "ApprovalPersonUID", approver)) {
                    int st = integer(a, "ApprovalStatus");
                    if (st == 0) pending++;
                    if (st == 1) through++;
                    if (st == 2) rejected++;
                    if (status.isEmpty() || "3".equals(status) || status.equals(String.valueOf(st))) found.add(a);
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "ApplyTime").compareTo(text(a, "ApplyTime"));
                    }
                });
                int size = r.integer("PageSize", 0) > 0 ? r.integer("PageSize", 0) : 10;
                int page = Math.max(1, r.integer("PageIndex", 1));
                List<JsonObject> items = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) items.add(Store.copy(found.get(i)));
                JsonObject answer = StandInServer.ok("ApprovalList", items);
                answer.addProperty("TotalCount", pending + through + rejected);
                answer.addProperty("PendingCount", pending);
                answer.addProperty("ThroughCount", through);
                answer.addProperty("RejectCount", rejected);
                return answer;
            }
        });
        s.route("api/flight_1_1/ApprovalOperate/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject approval = store.first("approvals", "ApprovalID", r.integer("ApprovalID", 0));
                if (approval == null || !text(approval, "ApprovalPersonUID").equals(text(r.user, "UID"))) {
                    return StandInServer.fail("审批单不存在");
                }
                int operation = r.integer("OperationType", 0);
                if (operation != 1 && operation != 2) return StandInServer.fail("请选择审批操作");
                if (operation == 2 && text(r.json, "RejectReason").isEmpty()) return StandInServer.fail("请选择拒绝理由");
                synchronized (store) {
                    if (integer(approval, "ApprovalStatus") != 0) return StandInServer.fail("该审批单已处理");
                    approve(store, approval, operation == 1, text(r.json, "RejectReason"), text(r.json, "RejectRemark"));
                }
                JsonObject answer = StandInServer.ok();
                answer.addProperty("Recode", 0);
                answer.addProperty("Message", operation == 1 ? "审批通过" : "审批已拒绝");
                return answer;
            }
        });
        s.route("api/flight_1_1/GetRejectReason/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                List<String> reasons = new ArrayList<>();
                for (JsonObject row : store.table("flightRejectReasons")) reasons.add(text(row, "Reason"));
                return StandInServer.ok("ReasonList", reasons);
            }
        });
    }

    // ---- timetable -------------------------------------------------------------------------

    /** The timetable flights flying on the date between the two cities (or airports). */
    static List<JsonObject> legs(Store store, LocalDate date, String from, String to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject leg : store.table("flightTimetable")) {
            if (!runsOn(leg, date) || departed(leg, date)) continue;
            if (!matchesCity(store, from, text(leg, "From")) || !matchesCity(store, to, text(leg, "To"))) continue;
            found.add(leg);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(a, "TakeOff").compareTo(text(b, "TakeOff"));
            }
        });
        return found;
    }

    static boolean runsOn(JsonObject leg, LocalDate date) {
        return text(leg, "Days").indexOf(Character.forDigit(date.getDayOfWeek().getValue(), 10)) >= 0;
    }

    /** True when the flight of that date has left or leaves too soon to be sold. */
    static boolean departed(JsonObject leg, LocalDate date) {
        LocalDateTime takeOff = LocalDateTime.of(date, LocalTime.parse(text(leg, "TakeOff")));
        return takeOff.isBefore(LocalDateTime.now().plusMinutes(SALES_CLOSE_MINUTES));
    }

    /** A requested code matches an airport by its own code or by its city's code. */
    static boolean matchesCity(Store store, String asked, String airportCode) {
        if (asked == null || asked.isEmpty()) return false;
        if (asked.equalsIgnoreCase(airportCode)) return true;
        JsonObject airport = store.first("flightAirports", "Code", airportCode);
        return airport != null && asked.equalsIgnoreCase(text(airport, "City"));
    }

    static boolean sameCity(Store store, String a, String b) {
        return cityOf(store, a).equalsIgnoreCase(cityOf(store, b));
    }

    static String cityOf(Store store, String code) {
        JsonObject airport = store.first("flightAirports", "Code", code);
        return airport == null ? code : text(airport, "City");
    }

    /** The flight fields of a FlightListModel for the flight on the date (no cabin fields). */
    static JsonObject flightModel(Store store, JsonObject leg, LocalDate date) {
        JsonObject from = store.first("flightAirports", "Code", text(leg, "From"));
        JsonObject to = store.first("flightAirports", "Code", text(leg, "To"));
        LocalTime off = LocalTime.parse(text(leg, "TakeOff"));
        LocalTime on = LocalTime.parse(text(leg, "Arrive"));
        LocalDate arriveDate = on.isBefore(off) ? date.plusDays(1) : date;
        long minutes = Duration.between(LocalDateTime.of(date, off), LocalDateTime.of(arriveDate, on)).toMinutes();
        JsonObject m = new JsonObject();
        m.addProperty("Flight", text(leg, "Flight"));
        m.addProperty("AirlineCode", text(leg, "AirlineCode"));
        m.addProperty("CraftType", text(leg, "CraftType"));
        m.addProperty("OTAType", 1);
        m.addProperty("TakeOffDate", date.format(DAY));
        m.addProperty("TakeOffTime", text(leg, "TakeOff"));
        m.addProperty("ArriveDate", arriveDate.format(DAY));
        m.addProperty("ArriveTime", text(leg, "Arrive"));
        m.addProperty("FlyTime", String.format("%02d:%02d", minutes / 60, minutes % 60));
        m.addProperty("StopTimes", leg.has("Stop") ? 1 : 0);
        m.addProperty("DPortCode", text(leg, "From"));
        m.addProperty("DAirport", text(from, "Name"));
        m.addProperty("DPortBuilding", text(leg, "DPortBuilding"));
        m.addProperty("APortCode", text(leg, "To"));
        m.addProperty("AAirport", text(to, "Name"));
        m.addProperty("APortBuilding", text(leg, "APortBuilding"));
        return m;
    }

    /** The cabins (FlightClassModel fields) still on sale, cheapest first; classNo narrows them. */
    static List<JsonObject> cabins(Store store, JsonObject leg, LocalDate date, String classNo) {
        JsonObject fees = store.table("flightFees").get(0);
        int fare = integer(leg, "Fare");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cabin : store.table("flightCabins")) {
            if (!classNo.isEmpty() && !classNo.equalsIgnoreCase(text(cabin, "SubClass"))
                    && !classNo.equalsIgnoreCase(text(cabin, "ClassCode"))) continue;
            int left = seatsLeft(store, leg, date, text(cabin, "SubClass"));
            if (left <= 0) continue;
            JsonObject c = new JsonObject();
            float price = price(fare, number(cabin, "Rate"));
            c.addProperty("Class", text(cabin, "Class"));
            c.addProperty("SubClass", text(cabin, "SubClass"));
            c.addProperty("Rate", number(cabin, "Rate"));
            c.addProperty("Quantity", left);
            c.addProperty("OTAType", 1);
            c.addProperty("AdultPrice", price);
            c.addProperty("AdultStandardPrice", (float) fare);
            c.addProperty("AdultTax", number(fees, "AdultTax"));
            c.addProperty("AdultOilFee", number(fees, "AdultOilFee"));
            c.addProperty("ChildPrice", price(fare, number(cabin, "Rate") * number(fees, "ChildShare")));
            c.addProperty("ChildStandardPrice", fare * number(fees, "ChildShare"));
            c.addProperty("ChildTax", number(fees, "ChildTax"));
            c.addProperty("ChildOilFee", number(fees, "ChildOilFee"));
            c.addProperty("ServerFee", number(fees, "ServerFee"));
            String guid = text(leg, "Flight") + "|" + date.format(DAY) + "|" + text(cabin, "SubClass");
            c.addProperty("Guid", guid);
            c.addProperty("SolberioGuid", guid);
            found.add(c);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Float.compare(number(a, "AdultPrice"), number(b, "AdultPrice"));
            }
        });
        return found;
    }

    /** The fare of a cabin: the full fare times the discount, rounded to ten yuan. */
    static float price(int fare, float rate) {
        return Math.round(fare * rate / 10f / 10f) * 10f;
    }

    static int seatsLeft(Store store, JsonObject leg, LocalDate date, String subClass) {
        JsonObject cabin = store.first("flightCabins", "SubClass", subClass);
        if (cabin == null) return 0;
        JsonObject sold = store.first("flightSeatsSold", "Key", text(leg, "Flight") + "|" + date.format(DAY) + "|" + subClass);
        return integer(cabin, "Seats") - (sold == null ? 0 : integer(sold, "Sold"));
    }

    static void addSold(Store store, String flight, String date, String subClass, int count) {
        String key = flight + "|" + date + "|" + subClass;
        JsonObject sold = store.first("flightSeatsSold", "Key", key);
        if (sold == null) {
            sold = new JsonObject();
            sold.addProperty("Key", key);
            sold.addProperty("Sold", 0);
            store.table("flightSeatsSold").add(sold);
        }
        sold.addProperty("Sold", integer(sold, "Sold") + count);
    }

    // ---- orders -------------------------------------------------------------------------------

    static Object saveOrder(Store store, StandInServer.Request r) {
        JsonElement people = r.json.get("Passengers");
        if (people == null || !people.isJsonArray() || people.getAsJsonArray().size() == 0) {
            return StandInServer.fail("请选择乘机人");
        }
        JsonElement contacts = r.json.get("Contacts");
        if (contacts == null || !contacts.isJsonArray() || contacts.getAsJsonArray().size() == 0) {
            return StandInServer.fail("请选择联系人");
        }
        List<JsonObject> routes = new ArrayList<>();
        if (r.json.has("FirstRoute") && r.json.get("FirstRoute").isJsonObject()) routes.add(r.json.getAsJsonObject("FirstRoute"));
        if (r.json.has("SecRoute") && r.json.get("SecRoute").isJsonObject()) routes.add(r.json.getAsJsonObject("SecRoute"));
        if (routes.isEmpty()) return StandInServer.fail("请选择航班");
        int count = people.getAsJsonArray().size();
        JsonObject fees = store.table("flightFees").get(0);
        synchronized (store) {
            // every leg must still fly and have the seats
            List<JsonObject> legs = new ArrayList<>();
            for (JsonObject route : routes) {
                JsonObject leg = store.first("flightTimetable", "Flight", text(route, "Flight"));
                LocalDate date = day(text(route, "TakeOffDate"));
                if (leg == null || date == null || !runsOn(leg, date) || departed(leg, date)
                        || !text(leg, "From").equals(text(route, "DPortCode")) || !text(leg, "To").equals(text(route, "APortCode"))) {
                    return StandInServer.fail("航班" + text(route, "Flight") + "已停止销售，请重新查询");
                }
                if (seatsLeft(store, leg, date, text(route, "SubClass")) < count) {
                    return StandInServer.fail("航班" + text(route, "Flight") + "的" + text(route, "SubClass") + "舱剩余座位不足");
                }
                legs.add(leg);
            }
            // the same person on the same flight again needs the user's confirmation
            if (r.integer("CheckPers", 1) == 1) {
                for (JsonElement e : people.getAsJsonArray()) {
                    String name = text(e.getAsJsonObject(), "Name");
                    for (JsonObject order : store.where("flightOrders", "UID", text(r.user, "UID"))) {
                        int st = integer(order, "Status");
                        if (st == 4 || st == 5 || st == 9) continue;
                        if (!hasPassenger(order, name)) continue;
                        for (JsonElement l : order.getAsJsonArray("Legs")) {
                            JsonObject leg = l.getAsJsonObject();
                            for (JsonObject route : routes) {
                                if (text(leg, "Flight").equals(text(route, "Flight")) && text(leg, "Date").equals(text(route, "TakeOffDate"))) {
                                    JsonObject fail = StandInServer.fail(name + "已预订" + text(route, "Flight") + "航班，是否继续预订？");
                                    fail.addProperty("errorCode", "506");
                                    return fail;
                                }
                            }
                        }
                    }
                }
            }
            int id = store.nextId();
            String orderId = "F" + id;
            long now = System.currentTimeMillis();
            JsonObject order = new JsonObject();
            order.addProperty("ID", orderId);
            order.addProperty("SUPOrderID", "S" + id);
            order.addProperty("UID", text(r.user, "UID"));
            order.addProperty("CorpID", integer(r.user, "CorpID"));
            order.addProperty("CreateTime", "/Date(" + now + ")/");
            order.addProperty("CancelTime", "");
            order.addProperty("FlightWay", routes.size() > 1 ? "D" : "S");
            order.addProperty("OrderSource", "APP");
            order.addProperty("Note", text(r.json, "Addition"));
            order.addProperty("TravelReasonCode", text(r.json, "TravelReasonCode"));
            order.addProperty("TravelReasonRemark", text(r.json, "TravelReasonRemark"));
            order.addProperty("OATravelApplyOrder", text(r.json, "OATravelApplyOrder"));
            order.addProperty("PayString", "FPAY" + id);
            order.addProperty("PaySerialId", "");
            order.addProperty("PayStatus", "未支付");

            JsonArray flts = new JsonArray();
            JsonArray legRows = new JsonArray();
            float ticket = 0, tax = 0;
            for (int i = 0; i < routes.size(); i++) {
                JsonObject route = routes.get(i);
                JsonObject leg = legs.get(i);
                LocalDate date = day(text(route, "TakeOffDate"));
                JsonObject cabin = store.first("flightCabins", "SubClass", text(route, "SubClass"));
                float price = price(integer(leg, "Fare"), number(cabin, "Rate"));
                ticket += price;
                tax += number(fees, "AdultTax") + number(fees, "AdultOilFee");
                flts.add(orderFlight(store, i + 1, leg, date, cabin, price, route));
                JsonObject legRow = new JsonObject();
                legRow.addProperty("Flight", text(leg, "Flight"));
                legRow.addProperty("Date", date.format(DAY));
                legRow.addProperty("From", text(leg, "From"));
                legRow.addProperty("To", text(leg, "To"));
                legRow.addProperty("SubClass", text(cabin, "SubClass"));
                legRows.add(legRow);
                addSold(store, text(leg, "Flight"), date.format(DAY), text(cabin, "SubClass"), count);
                if (i == 0) order.addProperty("DepartTime", date.format(DAY) + " " + text(leg, "TakeOff"));
            }
            order.add("Flts", flts);
            order.add("Legs", legRows);
            order.addProperty("Seats", count);

            float insurance = 0;
            JsonArray passengers = new JsonArray();
            for (JsonElement e : people.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("ID", store.nextId());
                row.addProperty("OrderID", orderId);
                row.addProperty("PassengerName", text(p, "Name"));
                row.addProperty("CardTypeName", text(p, "CardType"));
                row.addProperty("CardTypeNumber", text(p, "CardNumber"));
                int costCenter = 0;
                JsonElement items = p.get("CostCenterItems");
                if (items != null && items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                    costCenter = integer(items.getAsJsonArray().get(0).getAsJsonObject(), "CostID");
                }
                row.addProperty("CostCenterID", costCenter);
                row.addProperty("CustomizeItem1", text(routes.get(0), "RCofDaysCode") + text(routes.get(0), "RCofPriceCode")
                        + text(routes.get(0), "RCofRateCode"));
                row.addProperty("ApprovalType", integer(r.user, "ApprovalType"));
                passengers.add(row);
                JsonElement ins = p.get("OrderInsurances");
                if (ins != null && ins.isJsonArray()) {
                    for (JsonElement i : ins.getAsJsonArray()) {
                        insurance += integer(i.getAsJsonObject(), "InsuranceUnitPrice") * Math.max(1, integer(i.getAsJsonObject(), "InsuranceNum"));
                    }
                }
            }
            order.add("FltPassengers", passengers);
            order.add("Contacts", new JsonParser().parse(contacts.toString()));
            order.add("FltDeliver", deliver(store, r, contacts.getAsJsonArray()));

            float serverFee = number(fees, "ServerFee") * count * routes.size();
            float sendFee = number(order.getAsJsonObject("FltDeliver"), "SendTicketFee");
            order.getAsJsonObject("FltDeliver").remove("SendTicketFee");
            float check = "1".equals(text(r.json, "BoardingCheck")) ? count : 0;
            order.addProperty("ServerFee", serverFee);
            order.addProperty("SendTicketFee", sendFee);
            order.addProperty("InsuranceFee", (int) insurance);
            order.addProperty("CheckAmount", (int) check);
            float amount = (ticket + tax) * count + serverFee + sendFee + insurance + check;
            order.addProperty("Amount", amount);

            boolean needsApproval = "true".equals(text(r.json, "IsApproval"));
            if (needsApproval) {
                JsonObject approver = approverOf(store, r.user);
                int approvalId = store.nextId();
                order.addProperty("ApprovalID", approvalId);
                order.addProperty("ApprovalStatus", 0);
                order.addProperty("ApprovalUserName", fullName(approver));
                order.addProperty("ApprovalUID", text(approver, "UID"));
                order.addProperty("ApprovalType", integer(r.user, "ApprovalType"));
                order.addProperty("CanPay", false);
                setStatus(order, 15);
                store.table("approvals").add(approval(store, approvalId, order, r.user, approver));
            } else {
                order.addProperty("ApprovalStatus", -1);
                order.addProperty("CanPay", true);
                setStatus(order, 1);
            }
            store.table("flightOrders").add(order);

            JsonObject answer = StandInServer.ok();
            answer.addProperty("ReturnID", orderId);
            answer.addProperty("PayString", text(order, "PayString"));
            answer.addProperty("PaySerialId", "");
            answer.addProperty("Amount", String.valueOf(amount));
            answer.addProperty("OTAType", 1);
            answer.addProperty("IsSuccess", true);
            JsonArray list = new JsonArray();
            JsonObject entry = new JsonObject();
            // tickets must be paid for within 30 minutes
            entry.addProperty("ADTK", "/Date(" + (now + 30 * 60 * 1000L) + ")/");
            entry.addProperty("FlightDesc", text(routes.get(0), "Flight"));
            entry.addProperty("OrderList", orderId);
            entry.addProperty("Amount", String.valueOf(amount));
            list.add(entry);
            answer.add("OrderList", list);
            return answer;
        }
    }

    /** One OrderFlightModel row of an order. */
    static JsonObject orderFlight(Store store, int sequence, JsonObject leg, LocalDate date, JsonObject cabin, float price, JsonObject route) {
        JsonObject model = flightModel(store, leg, date);
        JsonObject from = store.first("flightAirports", "Code", text(leg, "From"));
        JsonObject to = store.first("flightAirports", "Code", text(leg, "To"));
        JsonObject rule = store.first("flightRules", "SubClass", text(cabin, "SubClass"));
        JsonObject fees = store.table("flightFees").get(0);
        JsonObject f = new JsonObject();
        f.addProperty("Sequence", sequence);
        f.addProperty("Flight", text(leg, "Flight"));
        f.addProperty("DCityName", text(from, "CityName"));
        f.addProperty("ACityName", text(to, "CityName"));
        f.addProperty("DPortName", text(from, "Name"));
        f.addProperty("APortName", text(to, "Name"));
        f.addProperty("TakeOffTimeStr", text(model, "TakeOffDate") + " " + text(model, "TakeOffTime"));
        f.addProperty("ArrivalTimeeStr", text(model, "ArriveDate") + " " + text(model, "ArriveTime"));
        f.addProperty("TakeOffTime", "/Date(" + epoch(text(model, "TakeOffDate") + " " + text(model, "TakeOffTime")) + ")/");
        f.addProperty("ArrivalTime", "/Date(" + epoch(text(model, "ArriveDate") + " " + text(model, "ArriveTime")) + ")/");
        f.addProperty("AirlineCode", text(leg, "AirlineCode"));
        f.addProperty("AirLineName", text(leg, "AirlineCode"));
        f.addProperty("Class", text(cabin, "ClassCode"));
        f.addProperty("SubClass", text(cabin, "SubClass"));
        f.addProperty("OilFee", number(fees, "AdultOilFee"));
        f.addProperty("Tax", number(fees, "AdultTax"));
        f.addProperty("Price", price);
        f.addProperty("Refund", text(rule, "refund"));
        f.addProperty("CDate", text(rule, "cDate"));
        f.addProperty("Transfer", text(rule, "transfer"));
        f.addProperty("PriceRate", number(cabin, "Rate") + "折");
        f.addProperty("RCofDays", text(route, "RCofDays"));
        f.addProperty("RCofPrice", text(route, "RCofPrice"));
        f.addProperty("RCofRate", text(route, "RCofRate"));
        f.addProperty("RCofDaysCode", text(route, "RCofDaysCode"));
        f.addProperty("RCofPriceCode", text(route, "RCofPriceCode"));
        f.addProperty("RCofRateCode", text(route, "RCofRateCode"));
        f.addProperty("RCofDaysRemark", text(route, "RCofDaysRemark"));
        f.addProperty("RCofPriceRemark", text(route, "RCofPriceRemark"));
        f.addProperty("RCofRateRemark", text(route, "RCofRateRemark"));
        f.addProperty("DepartAirportBuilding", text(leg, "DPortBuilding"));
        f.addProperty("ArriveAirportBuilding", text(leg, "APortBuilding"));
        // tickets are held for 30 minutes while the order awaits payment
        f.addProperty("ADTK", "/Date(" + (System.currentTimeMillis() + 30 * 60 * 1000L) + ")/");
        return f;
    }

    /** The FlightOrderContactor of an order, with the delivery fee in "SendTicketFee". */
    static JsonObject deliver(Store store, StandInServer.Request r, JsonArray contacts) {
        JsonObject first = contacts.get(0).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("ContactName", text(first, "UserName"));
        d.addProperty("ContactMobile", text(first, "Mobilephone"));
        JsonObject asked = r.json.has("DeliveryType") && r.json.get("DeliveryType").isJsonObject()
                ? r.json.getAsJsonObject("DeliveryType") : new JsonObject();
        int type = integer(asked, "IsNeed") == 1 ? integer(asked, "DeliverType") : -1;
        float fee = 0;
        String name = "";
        for (JsonObject method : store.table("flightDeliveryTypes")) {
            if (integer(method, "DeliveryType") == type) {
                name = text(method, "Name");
                fee = number(method, "Price");
            }
        }
        d.addProperty("DeliverTypeName", name);
        d.addProperty("DeliverType", type);
        d.addProperty("DeliverAddress", text(asked, "Address"));
        d.addProperty("DeliverCity", integer(asked, "City"));
        d.addProperty("DeliverDistricts", integer(asked, "Canton"));
        d.addProperty("ReceiveName", text(asked, "RecipientName"));
        d.addProperty("ReceiveMobile", text(asked, "Mobile"));
        d.addProperty("ReceivePhone", text(asked, "Tel"));
        d.addProperty("DeliverStatus", 0);
        d.addProperty("SendTicketFee", fee);
        return d;
    }

    static final String[][] STATUS = {{"1", "待支付"}, {"2", "出票中"}, {"3", "已出票"}, {"4", "审批拒绝"},
            {"5", "已取消"}, {"9", "已退票"}, {"14", "退票中"}, {"15", "待审批"}};

    /** Sets the order's status, its text and the status of its passengers. */
    static void setStatus(JsonObject order, int status) {
        order.addProperty("Status", status);
        for (String[] s : STATUS) {
            if (s[0].equals(String.valueOf(status))) order.addProperty("StatusStr", s[1]);
        }
        if (status == 14) return;
        for (JsonElement e : order.getAsJsonArray("FltPassengers")) {
            JsonObject p = e.getAsJsonObject();
            if (status == 3 && integer(p, "Status") == 17) continue;
            p.addProperty("Status", status);
        }
    }

    /** An order awaiting payment that has been paid (CommonRoutes.markPaid) is ticketed at once. */
    static void settle(Store store, JsonObject order) {
        synchronized (store) {
            if (integer(order, "Status") == 1 && !text(order, "PaySerialId").isEmpty()) {
                setStatus(order, 3);
                order.addProperty("CanPay", false);
            }
        }
    }

    static void releaseSeats(Store store, JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("Legs")) {
            JsonObject leg = e.getAsJsonObject();
            addSold(store, text(leg, "Flight"), text(leg, "Date"), text(leg, "SubClass"), -integer(order, "Seats"));
        }
    }

    static JsonObject ownOrder(Store store, StandInServer.Request r, String id) {
        JsonObject order = store.first("flightOrders", "ID", id);
        return order != null && text(order, "UID").equals(text(r.user, "UID")) ? order : null;
    }

    static boolean hasPassenger(JsonObject order, String name) {
        for (JsonElement e : order.getAsJsonArray("FltPassengers")) {
            if (text(e.getAsJsonObject(), "PassengerName").equals(name)) return true;
        }
        return false;
    }

    /** The order's passenger rows with the given ids, or null when one is not in the order. */
    static List<JsonObject> passengers(JsonObject order, JsonArray ids) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonElement e : order.getAsJsonArray("FltPassengers")) {
                if (text(e.getAsJsonObject(), "ID").equals(id.getAsString())) found = e.getAsJsonObject();
            }
            if (found == null) return null;
            if (!chosen.contains(found)) chosen.add(found);
        }
        return chosen;
    }

    /** The array field of an order, created (instead of null) when it is first needed. */
    static JsonArray listField(JsonObject order, String field) {
        if (!order.has(field) || !order.get(field).isJsonArray()) order.add(field, new JsonArray());
        return order.getAsJsonArray(field);
    }

    /** A ChangeModel for a passenger's change request. */
    static JsonObject change(Store store, JsonObject order, JsonObject passenger, JsonObject asked, JsonObject chosenFlight) {
        JsonObject first = order.getAsJsonArray("Flts").get(0).getAsJsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("OrderID", text(order, "ID"));
        c.addProperty("PassengerId", integer(passenger, "ID"));
        c.addProperty("PassengerName", text(passenger, "PassengerName"));
        c.addProperty("ChangeDescript", text(asked, "Note"));
        c.addProperty("Note", text(asked, "Note"));
        c.addProperty("ExpAirline", text(asked, "ExpAirline"));
        c.addProperty("ExpDate", text(asked, "ExpDate"));
        c.addProperty("ExpTime", text(asked, "ExpTime"));
        c.addProperty("ExpClass", text(asked, "ExpClass"));
        String flight = chosenFlight == null ? text(first, "Flight") : text(chosenFlight, "Flight");
        c.addProperty("ChangedFltNo", flight);
        c.addProperty("ChangeClass", chosenFlight == null ? text(asked, "ExpClass") : text(chosenFlight, "Class"));
        c.addProperty("ChangeSubClass", chosenFlight == null ? text(first, "SubClass") : text(chosenFlight, "SubClass"));
        c.addProperty("ChangePortName", text(first, "DPortName"));
        c.addProperty("ChangeArrPortName", text(first, "APortName"));
        c.addProperty("ChangePortBuilding", text(first, "DepartAirportBuilding"));
        c.addProperty("ChangeArrPortBuilding", text(first, "ArriveAirportBuilding"));
        c.addProperty("ChangedTimeStr", text(first, "TakeOffTimeStr"));
        c.addProperty("ChangeArrivalTimeStr", text(first, "ArrivalTimeeStr"));
        c.addProperty("ChangeClassStr", text(first, "Class") + "舱位代码:;" + text(first, "SubClass"));
        c.addProperty("ChangeRefund", text(first, "Refund"));
        c.addProperty("ChangeCdate", text(first, "CDate"));
        c.addProperty("ChangeTranfer", text(first, "Transfer"));
        // priced as the agent does: the fare difference to the new flight's cabin, and the old cabin's change
        // fee ("...票面价5%更改费") as a share of the old fare; the fee is then paid under a serial id
        float fare = number(first, "Price");
        JsonObject cabin = store.first("flightCabins", "SubClass", text(c, "ChangeSubClass"));
        float newFare = price(integer(store.first("flightTimetable", "Flight", flight), "Fare"), number(cabin, "Rate"));
        java.util.regex.Matcher rate = java.util.regex.Pattern.compile("(\\d+)%更改费").matcher(text(first, "CDate"));
        c.addProperty("Spread", String.valueOf(Math.max(0, newFare - fare)));
        c.addProperty("Changefee", String.valueOf(rate.find() ? fare * Integer.parseInt(rate.group(1)) / 100 : 0));
        c.addProperty("ChangeStatus", 7);
        c.addProperty("ChangeStatusStr", "待支付");
        c.addProperty("SerialId", "FC" + store.nextId());
        c.addProperty("CreateTime", "/Date(" + System.currentTimeMillis() + ")/");
        return c;
    }

    /** A FlightMModel of a flight (and one of its cabins) an order can be changed to. */
    static JsonObject changeFlight(Store store, JsonObject leg, LocalDate date, JsonObject cabin) {
        JsonObject from = store.first("flightAirports", "Code", text(leg, "From"));
        JsonObject to = store.first("flightAirports", "Code", text(leg, "To"));
        JsonObject m = new JsonObject();
        m.addProperty("Flight", text(leg, "Flight"));
        JsonObject airline = new JsonObject();
        airline.addProperty("AirLine", text(leg, "AirlineCode"));
        airline.addProperty("ShortName", text(leg, "AirlineCode"));
        m.add("Airline", airline);
        m.add("DAirport", airportInfo(from));
        m.add("AAirport", airportInfo(to));
        m.addProperty("DPortCode", text(leg, "From"));
        m.addProperty("APortCode", text(leg, "To"));
        m.addProperty("DPortBuilding", text(leg, "DPortBuilding"));
        m.addProperty("APortBuilding", text(leg, "APortBuilding"));
        m.addProperty("TakeOffDate", date.format(DAY));
        m.addProperty("TakeOffTime", text(leg, "TakeOff"));
        m.addProperty("ArriveTime", text(leg, "Arrive"));
        m.addProperty("Class", text(cabin, "Class"));
        m.addProperty("SubClass", text(cabin, "SubClass"));
        m.addProperty("OTAType", 1);
        m.addProperty("Guid", text(cabin, "Guid"));
        return m;
    }

    static JsonObject airportInfo(JsonObject airport) {
        JsonObject a = new JsonObject();
        a.addProperty("AirPortNewName", text(airport, "Name"));
        a.addProperty("AirportShortName", text(airport, "Name"));
        return a;
    }

    /** The status of a flight on a date, in the FlightDynamicModel keys. */
    static JsonObject dynamic(Store store, JsonObject leg, LocalDate date) {
        JsonObject model = flightModel(store, leg, date);
        JsonObject from = store.first("flightAirports", "Code", text(leg, "From"));
        JsonObject to = store.first("flightAirports", "Code", text(leg, "To"));
        LocalDateTime off = LocalDateTime.parse(text(model, "TakeOffDate") + " " + text(model, "TakeOffTime"), MINUTE);
        LocalDateTime on = LocalDateTime.parse(text(model, "ArriveDate") + " " + text(model, "ArriveTime"), MINUTE);
        LocalDateTime now = LocalDateTime.now();
        String state = now.isBefore(off) ? "计划" : now.isBefore(on) ? "起飞" : "到达";
        JsonObject d = new JsonObject();
        d.addProperty("FlightNo", text(leg, "Flight"));
        d.addProperty("FlightCompany", text(leg, "AirlineCode"));
        d.addProperty("FlightDep", text(from, "CityName"));
        d.addProperty("FlightArr", text(to, "CityName"));
        d.addProperty("FlightDepcode", text(leg, "From"));
        d.addProperty("FlightArrcode", text(leg, "To"));
        d.addProperty("FlightDepAirport", text(from, "Name"));
        d.addProperty("FlightArrAirport", text(to, "Name"));
        d.addProperty("FlightHTerminal", text(leg, "DPortBuilding"));
        d.addProperty("FlightTerminal", text(leg, "APortBuilding"));
        d.addProperty("FlightDeptimePlanDate", off.format(SECOND));
        d.addProperty("FlightArrtimePlanDate", on.format(SECOND));
        d.addProperty("FlightDeptimeReadyDate", "");
        d.addProperty("FlightArrtimeReadyDate", "");
        d.addProperty("FlightDeptimeDate", state.equals("计划") ? "" : off.format(SECOND));
        d.addProperty("FlightArrtimeDate", state.equals("到达") ? on.format(SECOND) : "");
        d.addProperty("FlightState", state);
        String gateNumber = text(leg, "Flight").replaceAll("\\D", "");
        int n = gateNumber.isEmpty() ? 1 : Integer.parseInt(gateNumber) % 40 + 1;
        d.addProperty("CheckinTable", "");
        d.addProperty("BoardGate", state.equals("计划") ? "" : String.valueOf(n));
        d.addProperty("BaggageID", state.equals("到达") ? String.valueOf(n % 12 + 1) : "");
        d.addProperty("error_code", "");
        d.addProperty("error", "");
        return d;
    }

    // ---- approvals ----------------------------------------------------------------------------

    /** The booker's colleague with the highest AccessLevel, or the booker when there is none. */
    static JsonObject approverOf(Store store, JsonObject booker) {
        JsonObject approver = booker;
        for (JsonObject user : store.where("users", "CorpID", integer(booker, "CorpID"))) {
            if (text(user, "UID").equals(text(booker, "UID"))) continue;
            if (approver == booker || integer(user, "AccessLevel") > integer(approver, "AccessLevel")) approver = user;
        }
        return approver;
    }

    static String fullName(JsonObject user) {
        return text(user, "LastName") + text(user, "FirstName");
    }

    /** The approval row (ApprovalItemModel keys plus internals) of an order. */
    static JsonObject approval(Store store, int approvalId, JsonObject order, JsonObject booker, JsonObject approver) {
        JsonObject a = new JsonObject();
        a.addProperty("ApprovalID", approvalId);
        a.addProperty("ApprovalStatus", 0);
        a.addProperty("ApplyApprovalType", 0);
        a.addProperty("ApplyUserName", fullName(booker));
        a.addProperty("ApplyTime", LocalDateTime.now().format(MINUTE));
        a.addProperty("RejectReason", "");
        a.addProperty("ApprovalRemark", "");
        a.addProperty("BusinessType", 0);
        a.addProperty("ApprovalPersonUID", text(approver, "UID"));
        a.addProperty("ApprovalUserName", fullName(approver));
        a.addProperty("ApplyUID", text(booker, "UID"));
        JsonObject item = new JsonObject();
        item.addProperty("OrderID", text(order, "ID"));
        item.addProperty("Status", integer(order, "Status"));
        JsonArray flights = new JsonArray();
        JsonArray flts = order.getAsJsonArray("Flts");
        for (JsonElement e : flts) {
            JsonObject f = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("RouteType", flts.size() > 1 ? "往返" : "单程");
            info.addProperty("FlightNumber", text(f, "Flight"));
            info.addProperty("AirLineName", text(f, "AirLineName"));
            info.addProperty("DepatureCity", text(f, "DCityName"));
            info.addProperty("ArriveCity", text(f, "ACityName"));
            info.addProperty("DepatureAirportShortName", text(f, "DPortName"));
            info.addProperty("ArriveAirportShortName", text(f, "APortName"));
            String takeOff = text(f, "TakeOffTimeStr");
            info.addProperty("DepatureDate", takeOff.substring(5, 10));
            info.addProperty("DepatureTime", takeOff.substring(11));
            info.addProperty("ArriveTime", text(f, "ArrivalTimeeStr").substring(11));
            info.addProperty("SpaceType", text(f, "SubClass"));
            info.addProperty("Discount", text(f, "PriceRate").replace("折", ""));
            info.addProperty("Amount", String.valueOf(number(order, "Amount")));
            info.addProperty("Fee", String.valueOf(number(f, "Tax") + number(f, "OilFee")));
            info.add("DiscountPolicy", policyText(f, "RCofRateCode"));
            info.add("LowestPricePolicy", policyText(f, "RCofPriceCode"));
            info.add("AdvanceReservationPolicy", policyText(f, "RCofDaysCode"));
            flights.add(info);
        }
        item.add("FlightList", flights);
        JsonArray customers = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("FltPassengers")) {
            JsonObject customer = new JsonObject();
            customer.addProperty("CustomerUID", text(e.getAsJsonObject(), "ID"));
            customer.addProperty("CustomerName", text(e.getAsJsonObject(), "PassengerName"));
            customer.addProperty("CostCenter", text(e.getAsJsonObject(), "CostCenterID"));
            customer.addProperty("CostCenterLeader", fullName(approver));
            customer.addProperty("DepartmentName", text(booker, "DeptName"));
            customers.add(customer);
        }
        item.add("CustomerList", customers);
        item.addProperty("ServerFee", number(order, "ServerFee"));
        item.addProperty("SendTicketFee", number(order, "SendTicketFee"));
        item.addProperty("InsuranceFee", number(order, "InsuranceFee"));
        item.addProperty("CheckAmount", number(order, "CheckAmount"));
        JsonArray orders = new JsonArray();
        orders.add(item);
        a.add("ApprovalOrderList", orders);
        return a;
    }

    static JsonElement policyText(JsonObject flight, String field) {
        String code = text(flight, field);
        return code.isEmpty() ? com.google.gson.JsonNull.INSTANCE : new JsonPrimitive(code);
    }

    /** Approves (the orders then await payment) or rejects (status 4, seats given back). */
    static void approve(Store store, JsonObject approval, boolean ok, String reason, String remark) {
        approval.addProperty("ApprovalStatus", ok ? 1 : 2);
        approval.addProperty("RejectReason", ok ? "" : reason);
        approval.addProperty("ApprovalRemark", remark);
        for (JsonElement e : approval.getAsJsonArray("ApprovalOrderList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject order = store.first("flightOrders", "ID", text(item, "OrderID"));
            if (order == null || integer(order, "Status") != 15) continue;
            order.addProperty("ApprovalStatus", ok ? 1 : 2);
            order.addProperty("ApprovalTime", "/Date(" + System.currentTimeMillis() + ")/");
            order.addProperty("RejectReason", ok ? "" : reason);
            order.addProperty("ApprovalRemark", remark);
            if (ok) {
                order.addProperty("CanPay", true);
                setStatus(order, 1);
            } else {
                setStatus(order, 4);
                releaseSeats(store, order);
            }
            item.addProperty("Status", integer(order, "Status"));
        }
    }

    static void setApprovalOrderStatus(JsonObject approval, String orderId, int status) {
        for (JsonElement e : approval.getAsJsonArray("ApprovalOrderList")) {
            if (text(e.getAsJsonObject(), "OrderID").equals(orderId)) e.getAsJsonObject().addProperty("Status", status);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) out.add(Store.copy(row));
        return out;
    }

    static LocalDate day(String text) {
        if (text == null || text.length() < 10) return null;
        try {
            return LocalDate.parse(text.substring(0, 10), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm" in this machine's time zone as epoch milliseconds. */
    static long epoch(String minute) {
        return LocalDateTime.parse(minute, MINUTE).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long millis(String date) {
        int a = date.indexOf('('), b = date.indexOf(')');
        return a < 0 || b < a ? 0 : Long.parseLong(date.substring(a + 1, b));
    }

    static String text(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String field) {
        String s = text(o, field);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static float number(JsonObject o, String field) {
        String s = text(o, field);
        try {
            return s.isEmpty() ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
