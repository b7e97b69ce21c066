/*
 * Stand-in backend (see StandInServer): the train calls (TrainService, paths "api/train_1_1/...").
 * seed/train.json holds the stations, the seat classes (price per km, which remaining-ticket field
 * they count in) and a daily timetable; the trains of a requested date are generated from it.
 *
 * Booked orders are kept in the Store table "trainOrders", one row per order, in the JSON shape of
 * the app's TrainOrderItemModel (GetOrders answers copies of the rows) plus a few internal fields:
 *   {"ID": "T1001", "UID": owner's UID, "ContactName", "ContactMobile", "PaySerialId", "PayString",
 *    "Status": 1 wait pay | 2 paid | 4 tickets out | 6 cancelled | 7 refunded | 10 partly refunded,
 *    "PayStatus": "0" unpaid | "1" paid, "Amount": "1107.00", "CreateTime": "/Date(ms)/",
 *    "ServerFee": 5.0, "CorpServiceFee": "0", "TrainProvider": 0, "CancelReason", "ExpensesType":
 *    "PUB" | "OWN", "Tickets": [{"OrgSeatID", "OrgSeatName", "TrainNumber", "TrainType",
 *    "TicketQuatity", "TicketOrgUnitPrice", "TicketOrgAmount", "FromStation", "ToStation",
 *    "DepartDate": "/Date(ms)/", "ArriverDate": "/Date(ms)/", "DepartTime", "ArriveTime", "RCCode"}],
 *    "Passengers": [{"PassengerName", "CardTypeName", "CardTypeNumber", "CustomizeItem1", "ID",
 *    "OrderID", "Status" (as the order; 7 when refunded), "CorpUID", "RealSeatType",
 *    "RealUnitPrice", "SeatNo"}],
 *    internal: "DepDate": "yyyy-MM-dd", "ArrDate", "CreateDay", "DepartTimeMillis", "PolicyID",
 *    "BookingType"}
 * A pay route marks an order paid with TrainRoutes.markPaid(store, payString): the tickets are then
 * issued at once (Status 4, seat numbers given). Sold seats are counted in the table
 * "trainSeatsSold" ({"Key": "G2|2024-05-01|14", "Sold": 2}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrainRoutes {

    /** Tickets are sold up to this many days ahead (today included). */
    static final int SALE_DAYS = 60;

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("train");

        s.route("api/train_1_1/GetTrainList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String date = r.str("Date");
                if (parseDay(date) == null) return StandInServer.fail("出发日期不正确");
                JsonArray trains = new JsonArray();
                for (Leg leg : legs(store, r.str("From"), r.str("To"), date)) {
                    trains.add(trainItem(store, leg));
                }
                JsonObject fees = store.table("trainFees").get(0);
                JsonObject answer = StandInServer.ok("Trains", trains);
                answer.add("ServerFee", fees.get("ServerFee"));
                answer.add("CorpServiceFee", fees.get("CorpServiceFee"));
                return answer;
            }
        });
        s.route("api/train_1_1/SearchRemainingTickets/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String date = r.str("date");
                if (parseDay(date) == null) return StandInServer.fail("出发日期不正确");
                JsonArray items = new JsonArray();
                for (Leg leg : legs(store, r.str("from"), r.str("to"), date)) {
                    items.add(remainItem(store, leg));
                }
                return StandInServer.ok("remainTickets", items);
            }
        });
        s.route("api/train_1_1/SearchCheci/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject train = store.first("trainTimetable", "Train_number", r.str("CheCi"));
                if (train == null) return StandInServer.fail("没有该车次");
                return checi(store, train);
            }
        });
        s.route("api/train_1_1/AddNewOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    return addOrder(store, r);
                }
            }
        });
        s.route("api/train_1_1/GetOrders/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> rows = new ArrayList<>();
                String id = r.str("ID");
                String status = r.str("Status");
                String payStatus = r.str("PayStatus");
                for (JsonObject row : userOrders(store, r.user)) {
                    if (!isEmpty(id) && !id.equals(row.get("ID").getAsString())) continue;
                    if (!isEmpty(status) && !status.equals(row.get("Status").getAsString())) continue;
                    if (!isEmpty(payStatus) && !payStatus.equals(row.get("PayStatus").getAsString())) continue;
                    if (!inRange(row.get("CreateDay").getAsString(), r.str("StartDate"), r.str("EndDate"))) continue;
                    rows.add(row);
                }
                return page(rows, r, new Function() {
                    @Override
                    public JsonObject apply(JsonObject row) {
                        return Store.copy(row);
                    }
                });
            }
        });
        s.route("api/train_1_1/GetNotTravelOrders/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return page(notTravelled(store, r.user), r, new Function() {
                    @Override
                    public JsonObject apply(JsonObject row) {
                        return Store.copy(row);
                    }
                });
            }
        });
        s.route("api/train_1_1/GetTripOrders/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return page(notTravelled(store, r.user), r, new Function() {
                    @Override
                    public JsonObject apply(JsonObject row) {
                        return tripItem(row);
                    }
                });
            }
        });
        s.route("api/train_1_1/CancelOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    JsonObject order = ownOrder(store, r.user, r.str("OrderID"));
                    if (order == null) return StandInServer.fail("订单不存在");
                    int status = order.get("Status").getAsInt();
                    if (status != 1 && status != 2) return StandInServer.fail("该订单当前状态不能取消");
                    if (isEmpty(r.str("CancelReason"))) return StandInServer.fail("请选择取消原因");
                    order.addProperty("Status", 6);
                    order.addProperty("CancelReason", r.str("CancelReason"));
                    for (JsonElement p : order.getAsJsonArray("Passengers")) {
                        p.getAsJsonObject().addProperty("Status", 6);
                    }
                    release(store, order, order.getAsJsonArray("Passengers").size());
                    return StandInServer.ok();
                }
            }
        });
        s.route("api/train_1_1/PartRefund/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                synchronized (store) {
                    JsonObject order = ownOrder(store, r.user, r.str("OrderID"));
                    if (order == null) return StandInServer.fail("订单不存在");
                    int status = order.get("Status").getAsInt();
                    if (status != 4 && status != 10) return StandInServer.fail("车票尚未出票，不能退票");
                    if (order.get("DepartTimeMillis").getAsLong() <= System.currentTimeMillis()) {
                        return StandInServer.fail("列车已发车，不能退票");
                    }
                    JsonObject passenger = null;
                    int left = 0;
                    for (JsonElement e : order.getAsJsonArray("Passengers")) {
                        JsonObject p = e.getAsJsonObject();
                        boolean refunded = p.get("Status").getAsInt() == 7;
                        if (!refunded && p.get("PassengerName").getAsString().equals(r.str("Pname"))
                                && p.get("CardTypeNumber").getAsString().equals(r.str("PCardNo"))) {
                            passenger = p;
                        } else if (!refunded) {
                            left++;
                        }
                    }
                    if (passenger == null) return StandInServer.fail("未找到可退票的乘客");
                    passenger.addProperty("Status", 7);
                    order.addProperty("Status", left == 0 ? 7 : 10);
                    release(store, order, 1);
                    return StandInServer.ok();
                }
            }
        });
    }

    /**
     * Marks the unpaid order with this pay string paid and issues its tickets (Status 4, a seat
     * number each). False when there is no such unpaid order.
     */
    public static boolean markPaid(Store store, String payString) {
        synchronized (store) {
            JsonObject order = store.first("trainOrders", "PayString", payString);
            if (order == null || order.get("Status").getAsInt() != 1) return false;
            order.addProperty("PayStatus", "1");
            order.addProperty("Status", 4);
            int seat = 1;
            for (JsonElement e : order.getAsJsonArray("Passengers")) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("Status", 4);
                p.addProperty("SeatNo", String.format(Locale.US, "05车%02dF号", seat++));
            }
            return true;
        }
    }

    /** One train between two stations on a date: indexes of the two stops in its timetable. */
    static class Leg {
        JsonObject train;
        int from;
        int to;
        String date;
    }

    interface Function {
        JsonObject apply(JsonObject row);
    }

    /** The trains that stop at a station of `from` and later at one of `to`, leaving on `date`. */
    static List<Leg> legs(Store store, String from, String to, String date) {
        List<Leg> found = new ArrayList<>();
        Date day = parseDay(date);
        if (day == null || isEmpty(from) || isEmpty(to)) return found;
        Date today = parseDay(format(new Date()));
        long days = (day.getTime() - today.getTime()) / (24L * 3600 * 1000);
        if (days < 0 || days >= SALE_DAYS) return found;
        for (JsonObject train : store.table("trainTimetable")) {
            JsonArray stops = train.getAsJsonArray("Stops");
            for (int i = 0; i < stops.size(); i++) {
                if (!stationMatches(store, stops.get(i).getAsJsonObject(), from)) continue;
                for (int j = i + 1; j < stops.size(); j++) {
                    if (stationMatches(store, stops.get(j).getAsJsonObject(), to)) {
                        Leg leg = new Leg();
                        leg.train = train;
                        leg.from = i;
                        leg.to = j;
                        leg.date = date;
                        found.add(leg);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** A stop matches a station's own name or the city it is in. */
    static boolean stationMatches(Store store, JsonObject stop, String name) {
        String station = stop.get("Station").getAsString();
        if (station.equals(name)) return true;
        JsonObject row = store.first("trainStations", "Name", station);
        return row != null && (name.equals(row.get("City").getAsString()) || name.equalsIgnoreCase(row.get("Pin").getAsString()));
    }

    static JsonObject stop(Leg leg, int index) {
        return leg.train.getAsJsonArray("Stops").get(index).getAsJsonObject();
    }

    static String pin(Store store, String station) {
        JsonObject row = store.first("trainStations", "Name", station);
        return row == null ? "" : row.get("Pin").getAsString();
    }

    static int km(Leg leg) {
        return stop(leg, leg.to).get("Km").getAsInt() - stop(leg, leg.from).get("Km").getAsInt();
    }

    static String arriveDate(Leg leg) {
        int days = stop(leg, leg.to).get("Day").getAsInt() - stop(leg, leg.from).get("Day").getAsInt();
        return plusDays(leg.date, days);
    }

    /** Minutes from leaving `from` to reaching `to`. */
    static int runTime(Leg leg) {
        JsonObject a = stop(leg, leg.from);
        JsonObject b = stop(leg, leg.to);
        int days = b.get("Day").getAsInt() - a.get("Day").getAsInt();
        return days * 24 * 60 + minutes(b.get("Arrive").getAsString()) - minutes(a.get("Depart").getAsString());
    }

    static JsonObject seatClass(Store store, int seatId) {
        return store.first("trainSeatClasses", "Seat_id", seatId);
    }

    /** The fare of a seat class over the leg, rounded to half a yuan, e.g. "553.5" or "73". */
    static String price(Store store, Leg leg, int seatId) {
        double fare = Math.round(seatClass(store, seatId).get("RatePerKm").getAsDouble() * km(leg) * 2) / 2.0;
        return fare == Math.floor(fare) ? String.valueOf((long) fare) : String.valueOf(fare);
    }

    static String soldKey(String train, String date, int seatId) {
        return train + "|" + date + "|" + seatId;
    }

    /** Tickets of a seat class still for sale on the train's date (the timetable's count less the sold). */
    static int remaining(Store store, Leg leg, JsonObject seat) {
        int seatId = seat.get("Seat_id").getAsInt();
        JsonObject sold = store.first("trainSeatsSold", "Key", soldKey(leg.train.get("Train_number").getAsString(), leg.date, seatId));
        return Math.max(0, seat.get("Tickets").getAsInt() - (sold == null ? 0 : sold.get("Sold").getAsInt()));
    }

    static void sell(Store store, String train, String date, int seatId, int count) {
        String key = soldKey(train, date, seatId);
        JsonObject sold = store.first("trainSeatsSold", "Key", key);
        if (sold == null) {
            sold = new JsonObject();
            sold.addProperty("Key", key);
            sold.addProperty("Sold", 0);
            store.table("trainSeatsSold").add(sold);
        }
        sold.addProperty("Sold", sold.get("Sold").getAsInt() + count);
    }

    /** Gives back seats of a cancelled order or a refunded ticket. */
    static void release(Store store, JsonObject order, int count) {
        JsonObject ticket = order.getAsJsonArray("Tickets").get(0).getAsJsonObject();
        sell(store, ticket.get("TrainNumber").getAsString(), order.get("DepDate").getAsString(),
                ticket.get("OrgSeatID").getAsInt(), -count);
    }

    /** A row of the train list, as the app's TrainListModel. */
    static JsonObject trainItem(Store store, Leg leg) {
        JsonObject a = stop(leg, leg.from);
        JsonObject b = stop(leg, leg.to);
        JsonArray stops = leg.train.getAsJsonArray("Stops");
        JsonObject item = new JsonObject();
        item.addProperty("Train_number", leg.train.get("Train_number").getAsString());
        item.addProperty("Train_type_name", leg.train.get("Train_type_name").getAsString());
        item.addProperty("FromStationName", a.get("Station").getAsString());
        item.addProperty("FromStationPin", pin(store, a.get("Station").getAsString()));
        item.addProperty("DepDate", leg.date);
        item.addProperty("DepTime", a.get("Depart").getAsString());
        item.addProperty("ArrDate", arriveDate(leg));
        item.addProperty("ArriveTime", b.get("Arrive").getAsString());
        item.addProperty("ToStationName", b.get("Station").getAsString());
        item.addProperty("ToStationPin", pin(store, b.get("Station").getAsString()));
        item.addProperty("CurrDistance", String.valueOf(km(leg)));
        item.addProperty("Run_time", runTime(leg));
        item.addProperty("IsFirstStation", leg.from == 0);
        item.addProperty("IsLastStation", leg.to == stops.size() - 1);
        JsonArray seats = new JsonArray();
        StringBuilder seatText = new StringBuilder();
        for (JsonElement e : leg.train.getAsJsonArray("Seats")) {
            JsonObject seat = e.getAsJsonObject();
            int seatId = seat.get("Seat_id").getAsInt();
            int left = remaining(store, leg, seat);
            JsonObject model = new JsonObject();
            model.addProperty("Seat_id", seatId);
            model.addProperty("Seat_price", price(store, leg, seatId));
            model.addProperty("Seat_name", seatClass(store, seatId).get("Seat_name").getAsString());
            model.addProperty("Seat_bookable", left > 0 ? 1 : 0);
            model.addProperty("Seat_yupiao", String.valueOf(left));
            seats.add(model);
            if (seatText.length() > 0) seatText.append(',');
            seatText.append(model.get("Seat_name").getAsString()).append('-').append(model.get("Seat_price").getAsString()).append('-').append(left);
        }
        item.addProperty("Seat", seatText.toString());
        item.add("Seats", seats);
        return item;
    }

    /** The remaining tickets of a train, per ticket kind ("-" where the train has no such seat). */
    static JsonObject remainItem(Store store, Leg leg) {
        JsonObject item = new JsonObject();
        item.addProperty("train_type_name", leg.train.get("Train_type_name").getAsString());
        item.addProperty("train_number", leg.train.get("Train_number").getAsString());
        item.addProperty("from_station_name", stop(leg, leg.from).get("Station").getAsString());
        item.addProperty("from_station_time", stop(leg, leg.from).get("Depart").getAsString());
        item.addProperty("to_station_name", stop(leg, leg.to).get("Station").getAsString());
        item.addProperty("to_station_time", stop(leg, leg.to).get("Arrive").getAsString());
        item.addProperty("cost_time", String.valueOf(runTime(leg)));
        String[] fields = {"SW_YP", "TDZ_YP", "RZ1_YP", "RZ2_YP", "YZ_YP", "YW_YP", "RW_YP", "RZ_YP", "WZ_YP", "GW_YP"};
        for (String f : fields) item.addProperty(f, "-");
        for (JsonElement e : leg.train.getAsJsonArray("Seats")) {
            JsonObject seat = e.getAsJsonObject();
            String field = seatClass(store, seat.get("Seat_id").getAsInt()).get("Field").getAsString();
            String had = item.get(field).getAsString();
            int count = remaining(store, leg, seat) + ("-".equals(had) ? 0 : Integer.parseInt(had));
            item.addProperty(field, String.valueOf(count));
        }
        return item;
    }

    /** The timetable of one train, as SearchCheciResponse (From_time arrival, To_time departure). */
    static JsonObject checi(Store store, JsonObject train) {
        JsonArray stops = train.getAsJsonArray("Stops");
        JsonObject first = stops.get(0).getAsJsonObject();
        JsonObject last = stops.get(stops.size() - 1).getAsJsonObject();
        JsonObject answer = StandInServer.ok();
        answer.addProperty("Train_number", train.get("Train_number").getAsString());
        answer.addProperty("Start_station_name", first.get("Station").getAsString());
        answer.addProperty("End_station_name", last.get("Station").getAsString());
        answer.addProperty("Start_time", first.get("Depart").getAsString());
        answer.addProperty("End_time", last.get("Arrive").getAsString());
        answer.addProperty("Km", last.get("Km").getAsInt());
        int run = last.get("Day").getAsInt() * 24 * 60 + minutes(last.get("Arrive").getAsString()) - minutes(first.get("Depart").getAsString());
        answer.addProperty("Run_time", String.valueOf(run));
        answer.addProperty("Train_type_name", train.get("Train_type_name").getAsString());
        JsonArray stations = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            JsonObject stop = stops.get(i).getAsJsonObject();
            boolean isLast = i == stops.size() - 1;
            JsonObject st = new JsonObject();
            st.addProperty("Train_number", train.get("Train_number").getAsString());
            st.addProperty("Sub_train_number", train.get("Train_number").getAsString());
            st.addProperty("From_time", stop.get("Arrive").getAsString());
            st.addProperty("To_time", isLast ? stop.get("Arrive").getAsString() : stop.get("Depart").getAsString());
            st.addProperty("Station_num", i + 1);
            st.addProperty("To_station_name", stop.get("Station").getAsString());
            st.addProperty("To_station_pinyin", pin(store, stop.get("Station").getAsString()));
            st.addProperty("Km", stop.get("Km").getAsInt());
            st.addProperty("Day", stop.get("Day").getAsInt() + 1);
            stations.add(st);
        }
        answer.add("Stations", stations);
        return answer;
    }

    static Object addOrder(Store store, StandInServer.Request r) {
        JsonObject route = r.json.has("FirstRoute") && r.json.get("FirstRoute").isJsonObject() ? r.json.getAsJsonObject("FirstRoute") : null;
        JsonArray passengers = r.json.has("Passengers") && r.json.get("Passengers").isJsonArray() ? r.json.getAsJsonArray("Passengers") : new JsonArray();
        JsonObject contact = r.json.has("Contacts") && r.json.get("Contacts").isJsonObject() ? r.json.getAsJsonObject("Contacts") : null;
        if (route == null) return StandInServer.fail("请选择车次");
        if (passengers.size() == 0) return StandInServer.fail("请添加乘客");
        if (passengers.size() > 5) return StandInServer.fail("每个订单最多5位乘客");
        if (contact == null || isEmpty(str(contact, "UserName")) || isEmpty(str(contact, "Mobilephone"))) {
            return StandInServer.fail("请填写联系人");
        }
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            if (isEmpty(str(p, "Name"))) return StandInServer.fail("乘客姓名不能为空");
            if (isEmpty(str(p, "CardNumber"))) return StandInServer.fail(str(p, "Name") + "的证件号码不能为空");
        }
        String trainNumber = str(route, "Train_number");
        String date = str(route, "DepDate");
        Leg leg = null;
        for (Leg l : legs(store, str(route, "FromStationName"), str(route, "ToStationName"), date)) {
            if (l.train.get("Train_number").getAsString().equals(trainNumber)) leg = l;
        }
        if (leg == null) return StandInServer.fail("该车次当日不运行或已停售");
        int seatId = route.get("Seat_id").getAsInt();
        JsonObject seat = null;
        for (JsonElement e : leg.train.getAsJsonArray("Seats")) {
            if (e.getAsJsonObject().get("Seat_id").getAsInt() == seatId) seat = e.getAsJsonObject();
        }
        if (seat == null) return StandInServer.fail("该车次没有此席别");
        if (remaining(store, leg, seat) < passengers.size()) return StandInServer.fail("余票不足");
        long departMillis = millis(date, stop(leg, leg.from).get("Depart").getAsString());
        if (departMillis <= System.currentTimeMillis()) return StandInServer.fail("列车已发车，不能预订");

        JsonObject fees = store.table("trainFees").get(0);
        double unit = Double.parseDouble(price(store, leg, seatId));
        double serverFee = fees.get("ServerFee").getAsDouble();
        double corpFee = Double.parseDouble(fees.get("CorpServiceFee").getAsString());
        double amount = (unit + serverFee + corpFee) * passengers.size();
        String seatName = seatClass(store, seatId).get("Seat_name").getAsString();

        String id = "T" + store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("ID", id);
        order.addProperty("UID", r.user.get("UID").getAsString());
        order.addProperty("ContactName", str(contact, "UserName"));
        order.addProperty("ContactMobile", str(contact, "Mobilephone"));
        order.addProperty("PaySerialId", "PS" + id);
        order.addProperty("PayString", "TRAIN-" + id);
        order.addProperty("Status", 1);
        order.addProperty("PayStatus", "0");
        order.addProperty("Amount", String.format(Locale.US, "%.2f", amount));
        long now = System.currentTimeMillis();
        order.addProperty("CreateTime", "/Date(" + now + ")/");
        order.addProperty("CreateDay", format(new Date(now)));
        order.addProperty("ServerFee", serverFee);
        order.addProperty("CorpServiceFee", fees.get("CorpServiceFee").getAsString());
        order.addProperty("TrainProvider", 0);
        order.addProperty("ExpensesType", "PUB".equals(r.str("FeeType")) ? "PUB" : "OWN");
        order.addProperty("PolicyID", r.str("PolicyID"));
        order.addProperty("BookingType", r.str("BookingType"));
        order.addProperty("DepDate", date);
        order.addProperty("ArrDate", arriveDate(leg));
        order.addProperty("DepartTimeMillis", departMillis);

        JsonObject ticket = new JsonObject();
        ticket.addProperty("OrgSeatID", seatId);
        ticket.addProperty("OrgSeatName", seatName);
        ticket.addProperty("TrainNumber", trainNumber);
        ticket.addProperty("TrainType", leg.train.get("Train_type_name").getAsString());
        ticket.addProperty("TicketQuatity", passengers.size());
        ticket.addProperty("TicketOrgUnitPrice", unit);
        ticket.addProperty("TicketOrgAmount", String.format(Locale.US, "%.2f", unit * passengers.size()));
        ticket.addProperty("FromStation", stop(leg, leg.from).get("Station").getAsString());
        ticket.addProperty("ToStation", stop(leg, leg.to).get("Station").getAsString());
        ticket.addProperty("DepartDate", "/Date(" + millis(date, "00:00") + ")/");
        ticket.addProperty("ArriverDate", "/Date(" + millis(arriveDate(leg), "00:00") + ")/");
        ticket.addProperty("DepartTime", stop(leg, leg.from).get("Depart").getAsString());
        ticket.addProperty("ArriveTime", stop(leg, leg.to).get("Arrive").getAsString());
        ticket.addProperty("RCCode", r.str("RCCode1"));
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        order.add("Tickets", tickets);

        JsonArray people = new JsonArray();
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            person.addProperty("PassengerName", str(p, "Name"));
            person.addProperty("CardTypeName", str(p, "CardType"));
            person.addProperty("CardTypeNumber", str(p, "CardNumber"));
            JsonArray items = p.has("CostCenterItems") && p.get("CostCenterItems").isJsonArray() ? p.getAsJsonArray("CostCenterItems") : new JsonArray();
            person.addProperty("CustomizeItem1", items.size() > 0 ? str(items.get(0).getAsJsonObject(), "CcValue") : "");
            person.addProperty("ID", store.nextId());
            person.addProperty("OrderID", id);
            person.addProperty("Status", 1);
            person.addProperty("CorpUID", str(p, "CorpUID"));
            person.addProperty("RealSeatType", seatName);
            person.addProperty("RealUnitPrice", unit);
            person.addProperty("SeatNo", "");
            people.add(person);
        }
        order.add("Passengers", people);
        store.table("trainOrders").add(order);
        sell(store, trainNumber, date, seatId, passengers.size());

        JsonObject answer = StandInServer.ok();
        answer.addProperty("IsSuccess", true);
        answer.addProperty("OrderId", id);
        answer.addProperty("PayString", order.get("PayString").getAsString());
        answer.addProperty("PaySerialId", order.get("PaySerialId").getAsString());
        return answer;
    }

    /** The user's orders, newest first. */
    static List<JsonObject> userOrders(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>(store.where("trainOrders", "UID", user.get("UID").getAsString()));
        Collections.reverse(rows);
        return rows;
    }

    /** Orders still to travel: not yet departed and not cancelled or wholly refunded. */
    static List<JsonObject> notTravelled(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : userOrders(store, user)) {
            int status = row.get("Status").getAsInt();
            if (status == 6 || status == 7 || status == 9) continue;
            if (row.get("DepartTimeMillis").getAsLong() <= System.currentTimeMillis()) continue;
            rows.add(row);
        }
        return rows;
    }

    static JsonObject ownOrder(Store store, JsonObject user, String id) {
        JsonObject order = store.first("trainOrders", "ID", id);
        return order != null && order.get("UID").getAsString().equals(user.get("UID").getAsString()) ? order : null;
    }

    /** An order as the trip list's TrainTripOrdersDTO. */
    static JsonObject tripItem(JsonObject row) {
        JsonObject ticket = row.getAsJsonArray("Tickets").get(0).getAsJsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("ID", row.get("ID").getAsString());
        item.addProperty("TrainType", ticket.get("TrainType").getAsString());
        item.addProperty("TrainNumber", ticket.get("TrainNumber").getAsString());
        item.addProperty("FromStation", ticket.get("FromStation").getAsString());
        item.addProperty("ToStation", ticket.get("ToStation").getAsString());
        item.addProperty("DepartDateStr", row.get("DepDate").getAsString());
        item.addProperty("DepartTime", ticket.get("DepartTime").getAsString());
        item.addProperty("ArriveDateStr", row.get("ArrDate").getAsString());
        item.addProperty("ArriveTime", ticket.get("ArriveTime").getAsString());
        int status = row.get("Status").getAsInt();
        item.addProperty("StatusStr", status == 1 ? "待支付" : status == 2 ? "已支付" : status == 10 ? "部分退票" : "已出票");
        JsonArray people = new JsonArray();
        for (JsonElement e : row.getAsJsonArray("Passengers")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            person.addProperty("PassengerName", p.get("PassengerName").getAsString());
            person.addProperty("SeatNo", p.get("SeatNo").getAsString());
            person.addProperty("SeatType", p.get("RealSeatType").getAsString());
            people.add(person);
        }
        item.add("Passengers", people);
        return item;
    }

    /** A page of rows ("Page" from 1, "PageSize"), with "Pages" and "TotalRecordCount". */
    static JsonObject page(List<JsonObject> rows, StandInServer.Request r, Function shape) {
        int pageSize = Math.max(1, r.integer("PageSize", 20));
        int pageNo = Math.max(1, r.integer("Page", 1));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            items.add(shape.apply(rows.get(i)));
        }
        JsonObject answer = StandInServer.ok("Items", items);
        answer.addProperty("Pages", (rows.size() + pageSize - 1) / pageSize);
        answer.addProperty("TotalRecordCount", rows.size());
        return answer;
    }

    static boolean inRange(String day, String start, String end) {
        return (isEmpty(start) || day.compareTo(start) >= 0) && (isEmpty(end) || day.compareTo(end) <= 0);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    static Date parseDay(String date) {
        if (date == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    static String plusDays(String date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime());
    }

    static long millis(String date, String hhmm) {
        return parseDay(date).getTime() + minutes(hhmm) * 60000L;
    }
}
