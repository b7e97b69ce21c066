/*
 * Stand-in backend (see StandInServer): the airport valet parking calls (ParkService, paths
 * "park/parking/..." under URLHelper.PARK_URL). ParkAPI reads these bodies as plain strings, so
 * they are not the process_status envelope: the city list answers {"isSuccess", "code", "msg",
 * "citys"}, the order calls {"success", "code", "errorMsg" / "errorMessage", ...}.
 * seed/park.json holds the cities with their airports (price per day, meeting point, terminals)
 * and the valets.
 *
 * Orders are kept in the Store table "parkOrders", one row per order:
 *   {"orderNumber": "P1001", "UID": owner's UID, "statusCode": 12 booked | 13 valet on the way |
 *    14 parking | 15 parked | 22 pickup booked | 23 valet fetching the car | 24 valet arrived |
 *    25 given back | 70 cancelled, "statusMessage", "statusDescription",
 *    "parkedAirport", "parkedTerminal", "takeCarTerminal", "goFlightNumber", "carNumber",
 *    "parkedAppointment" / "takeCarAppointment": "yyyy-MM-dd HH:mm:ss" ("" until booked),
 *    "mobile", "feeCostCenter", "remark", "withholdStatus", "created": "yyyy-MM-dd HH:mm:ss",
 *    "isUseTakeCarImmediately": false, "pickMemberName" / "pickMemberMobile" / "pickMemberPhoto",
 *    "returnMemberName" / "returnMemberMobile" / "returnMemberPhoto", "parkedAppointmentPlace",
 *    "takeCarAppointPlace", "parkedMeetLat" / "parkedMeetLon", "takeCarMeetLat" / "takeCarMeetLon",
 *    "chargeStart" / "chargeEnd" ("" until then), "serviceFee": 0.0, "amount": "0",
 *    "fetchCarCode", "carFrontPhoto", "carDashboardPhoto"}
 * The status moves on one step each time the app polls it (findOrderStatus): 12 -> 13 (a valet
 * takes it) -> 14 (charging starts) -> 15 (parked, pickup code and photos); after a pickup is
 * booked 22 -> 23 -> 24 -> 25 (charging ends, fee per started day).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ParkRoutes {

    static final String BASE = "park/parking/";
    static final long DAY = 24L * 60 * 60 * 1000;

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("park");

        s.route(BASE + "Common/GetAllCitys", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject answer = new JsonObject();
                answer.addProperty("isSuccess", true);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "");
                List<JsonObject> cities = new ArrayList<>();
                for (JsonObject city : store.table("parkCities")) {
                    cities.add(Store.copy(city));
                }
                answer.add("citys", Store.array(cities));
                return answer;
            }
        });

        s.route(BASE + "Order/CreateOrder", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject airport = airport(store, r.str("airportName"));
                if (airport == null || !hasTerminal(airport, r.str("terminalName"))) return fail("请选择机场和航站楼");
                Date time = parse(r.str("parkingTime"));
                if (time == null) return fail("请选择预约时间");
                if (time.getTime() <= System.currentTimeMillis()) return fail("预约时间已过，请重新选择");
                String car = r.str("carNumber") == null ? "" : r.str("carNumber").trim();
                if (!car.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return fail("车牌号格式不正确");

                JsonObject order = new JsonObject();
                order.addProperty("orderNumber", "P" + store.nextId());
                order.add("UID", r.user.get("UID"));
                order.addProperty("parkedAirport", airport.get("airportName").getAsString());
                order.addProperty("parkedTerminal", r.str("terminalName"));
                order.addProperty("takeCarTerminal", r.str("terminalName"));
                order.addProperty("goFlightNumber", r.str("flightNumber") == null ? "" : r.str("flightNumber"));
                order.addProperty("carNumber", car);
                order.addProperty("parkedAppointment", format(time));
                order.addProperty("takeCarAppointment", "");
                order.addProperty("mobile", text(r.user, "Mobilephone"));
                order.addProperty("feeCostCenter", text(r.user, "DeptName"));
                order.addProperty("remark", "");
                order.addProperty("withholdStatus", "");
                order.addProperty("created", format(new Date()));
                order.addProperty("isUseTakeCarImmediately", false);
                for (String f : new String[]{"pickMemberName", "pickMemberMobile", "pickMemberPhoto", "returnMemberName",
                        "returnMemberMobile", "returnMemberPhoto", "parkedAppointmentPlace", "takeCarAppointPlace",
                        "chargeStart", "chargeEnd", "fetchCarCode", "carFrontPhoto", "carDashboardPhoto"}) {
                    order.addProperty(f, "");
                }
                order.addProperty("serviceFee", 0.0);
                order.addProperty("amount", "0");
                setStatus(order, 12);
                store.table("parkOrders").add(order);

                JsonObject result = new JsonObject();
                result.add("orderNumber", order.get("orderNumber"));
                JsonObject answer = ok();
                answer.add("result", result);
                return answer;
            }
        });

        s.route(BASE + "Order/FindOrderDetail", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject answer = ok();
                String number = r.str("orderNumber");
                if (number == null || number.isEmpty()) {
                    JsonObject current = currentOrder(store, r.user);
                    answer.add("resultmodel", current == null ? JsonNull.INSTANCE : resultModel(current));
                    return answer;
                }
                JsonObject order = order(store, r.user, number);
                if (order == null) return fail("订单不存在");
                answer.add("resultmodel", resultModel(order));
                return answer;
            }
        });

        s.route(BASE + "Order/findOrderStatus", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                advance(store, order);
                JsonObject answer = ok();
                answer.add("statusCode", order.get("statusCode"));
                answer.add("statusMessage", order.get("statusMessage"));
                Date created = parse(order.get("created").getAsString());
                answer.addProperty("waitSeconds", (System.currentTimeMillis() - created.getTime()) / 1000);
                return answer;
            }
        });

        s.route(BASE + "Order/ModifyParkingTime", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                int status = order.get("statusCode").getAsInt();
                if (status != 12 && status != 120) return fail("代泊员已接单，不能修改泊车时间");
                Date time = parse(r.str("parkingTime"));
                if (time == null) return fail("请选择预约时间");
                if (time.getTime() <= System.currentTimeMillis()) return fail("预约时间已过，请重新选择");
                order.addProperty("parkedAppointment", format(time));
                return ok();
            }
        });

        s.route(BASE + "Order/ModifyTakingCarTime", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                int status = order.get("statusCode").getAsInt();
                if ((status != 22 && status != 220) || order.get("isUseTakeCarImmediately").getAsBoolean()) {
                    return fail("当前订单不能修改取车时间");
                }
                Date time = parse(r.str("takingCarTime"));
                if (time == null) return fail("请选择取车时间");
                if (time.getTime() <= System.currentTimeMillis()) return fail("取车时间已过，请重新选择");
                order.addProperty("takeCarAppointment", format(time));
                return ok();
            }
        });

        s.route(BASE + "Order/CancelOrder", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                int status = order.get("statusCode").getAsInt();
                if (status != 12 && status != 120 && status != 13) return fail("车辆已交接，不能取消订单");
                setStatus(order, 70);
                return ok();
            }
        });

        s.route(BASE + "Order/TakingCar", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                if (order.get("statusCode").getAsInt() != 15) return fail("车辆尚未停好，不能预约取车");
                JsonObject airport = airport(store, order.get("parkedAirport").getAsString());
                if (!hasTerminal(airport, r.str("terminalName"))) return fail("请选择航站楼");
                Date time = parse(r.str("takingCarTime"));
                if (time == null) return fail("请选择取车时间");
                if (time.getTime() <= System.currentTimeMillis()) return fail("取车时间已过，请重新选择");
                order.addProperty("takeCarTerminal", r.str("terminalName"));
                order.addProperty("takeCarAppointment", format(time));
                if (r.str("flightNumber") != null && !r.str("flightNumber").isEmpty()) {
                    order.addProperty("remark", "返程航班 " + r.str("flightNumber"));
                }
                setStatus(order, 22);
                return ok();
            }
        });

        s.route(BASE + "Order/TakingCarImmediately", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                JsonObject order = order(store, r.user, r.str("orderNumber"));
                if (order == null) return fail("订单不存在");
                int status = order.get("statusCode").getAsInt();
                if ((status != 15 && status != 22 && status != 220) || order.get("isUseTakeCarImmediately").getAsBoolean()) {
                    return fail("当前订单不能立即取车");
                }
                JsonObject airport = airport(store, order.get("parkedAirport").getAsString());
                if (!hasTerminal(airport, r.str("terminalName"))) return fail("请选择航站楼");
                order.addProperty("takeCarTerminal", r.str("terminalName"));
                order.addProperty("takeCarAppointment", format(new Date()));
                order.addProperty("isUseTakeCarImmediately", true);
                setStatus(order, 22);
                return ok();
            }
        });

        s.route(BASE + "order/findorderlist", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return fail("请先登录");
                List<JsonObject> orders = new ArrayList<>(store.where("parkOrders", "UID", r.user.get("UID").getAsString()));
                Collections.sort(orders, NEWEST_FIRST);
                int size = Math.max(1, r.integer("pageSize", 20));
                int from = (Math.max(1, r.integer("pageIndex", 1)) - 1) * size;
                List<JsonObject> rows = new ArrayList<>();
                for (int i = from; i < orders.size() && i < from + size; i++) {
                    JsonObject o = orders.get(i);
                    JsonObject row = new JsonObject();
                    row.add("parkedAirport", o.get("parkedAirport"));
                    row.add("terminal", o.get("parkedTerminal"));
                    row.add("statusCode", o.get("statusCode"));
                    row.add("orderStatus", o.get("statusMessage"));
                    row.add("parkedAppointment", o.get("parkedAppointment"));
                    row.add("takeCarAppointment", o.get("takeCarAppointment"));
                    row.add("amount", o.get("amount"));
                    row.add("created", o.get("created"));
                    rows.add(row);
                }
                JsonObject answer = ok();
                answer.add("result", Store.array(rows));
                return answer;
            }
        });
    }

    static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int c = b.get("created").getAsString().compareTo(a.get("created").getAsString());
            return c != 0 ? c : b.get("orderNumber").getAsString().compareTo(a.get("orderNumber").getAsString());
        }
    };

    /** One polled step of the valets' work; a parked (15), given back (25) or cancelled (70) order stays. */
    static void advance(Store store, JsonObject order) {
        JsonObject airport = airport(store, order.get("parkedAirport").getAsString());
        switch (order.get("statusCode").getAsInt()) {
            case 12:
            case 120: {
                JsonObject valet = valet(store, order);
                order.add("pickMemberName", valet.get("name"));
                order.add("pickMemberMobile", valet.get("mobile"));
                order.add("pickMemberPhoto", valet.get("photo"));
                order.addProperty("parkedAppointmentPlace", order.get("parkedTerminal").getAsString() + " 出发层5号门");
                order.add("parkedMeetLat", airport.get("lat"));
                order.add("parkedMeetLon", airport.get("lon"));
                setStatus(order, 13);
                break;
            }
            case 13:
                order.addProperty("chargeStart", format(new Date()));
                setStatus(order, 14);
                break;
            case 14: {
                String number = order.get("orderNumber").getAsString();
                order.addProperty("fetchCarCode", String.format(Locale.US, "%06d", Math.abs(number.hashCode()) % 1000000));
                order.addProperty("carFrontPhoto", "http://img.park.invalid/" + number + "/front.jpg");
                order.addProperty("carDashboardPhoto", "http://img.park.invalid/" + number + "/dashboard.jpg");
                setStatus(order, 15);
                break;
            }
            case 22:
            case 220: {
                JsonObject valet = valet(store, order);
                order.add("returnMemberName", valet.get("name"));
                order.add("returnMemberMobile", valet.get("mobile"));
                order.add("returnMemberPhoto", valet.get("photo"));
                order.addProperty("takeCarAppointPlace", order.get("takeCarTerminal").getAsString() + " 到达层3号门");
                order.add("takeCarMeetLat", airport.get("lat"));
                order.add("takeCarMeetLon", airport.get("lon"));
                setStatus(order, 23);
                break;
            }
            case 23:
                setStatus(order, 24);
                break;
            case 24: {
                Date end = new Date();
                Date start = parse(order.get("chargeStart").getAsString());
                long days = Math.max(1, (end.getTime() - start.getTime() + DAY - 1) / DAY);
                double fee = days * airport.get("pricePerDay").getAsDouble();
                order.addProperty("chargeEnd", format(end));
                order.addProperty("serviceFee", fee);
                order.addProperty("amount", String.valueOf(fee));
                setStatus(order, 25);
                break;
            }
            default:
                break;
        }
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("statusCode", status);
        order.addProperty("statusMessage", statusMessage(status));
        order.addProperty("statusDescription", statusDescription(status));
    }

    static String statusMessage(int status) {
        switch (status) {
            case 12: return "待接车";
            case 13: return "接车中";
            case 14: return "停车中";
            case 15: return "已停车";
            case 22: return "待取车";
            case 23: return "取车中";
            case 24: return "已到达";
            case 25: return "已取车";
            case 70: return "已取消";
            default: return "";
        }
    }

    static String statusDescription(int status) {
        switch (status) {
            case 12: return "等待代泊员接单";
            case 13: return "代泊员正在赶往接车地点";
            case 14: return "代泊员正在停车";
            case 15: return "您的车已停好";
            case 22: return "等待代泊员取车";
            case 23: return "代泊员正在取车";
            case 24: return "代泊员已到达取车地点";
            case 25: return "订单已完成";
            case 70: return "订单已取消";
            default: return "";
        }
    }

    /** The detail call's resultmodel: what was booked, and the service once a valet has the order. */
    static JsonObject resultModel(JsonObject order) {
        JsonObject detail = new JsonObject();
        for (String f : new String[]{"orderNumber", "statusCode", "statusMessage", "statusDescription", "parkedAirport",
                "parkedTerminal", "takeCarTerminal", "goFlightNumber", "carNumber", "parkedAppointment",
                "takeCarAppointment", "remark", "mobile", "feeCostCenter", "withholdStatus"}) {
            detail.add(f, order.get(f));
        }
        JsonObject model = new JsonObject();
        model.add("orderDetail", detail);
        if (order.get("pickMemberName").getAsString().isEmpty()) {
            model.add("orderService", JsonNull.INSTANCE);
        } else {
            JsonObject service = new JsonObject();
            for (String f : new String[]{"pickMemberName", "pickMemberMobile", "pickMemberPhoto", "returnMemberName",
                    "returnMemberMobile", "returnMemberPhoto", "parkedAppointmentPlace", "takeCarAppointPlace",
                    "parkedMeetLat", "parkedMeetLon", "takeCarMeetLat", "takeCarMeetLon", "chargeStart", "chargeEnd",
                    "serviceFee", "fetchCarCode", "carFrontPhoto", "carDashboardPhoto", "isUseTakeCarImmediately"}) {
                JsonElement v = order.get(f);
                if (v != null) service.add(f, v);
            }
            model.add("orderService", service);
        }
        return model;
    }

    /** The user's newest order that is not finished (given back, paid or cancelled), or null. */
    static JsonObject currentOrder(Store store, JsonObject user) {
        List<JsonObject> orders = new ArrayList<>(store.where("parkOrders", "UID", user.get("UID").getAsString()));
        Collections.sort(orders, NEWEST_FIRST);
        for (JsonObject o : orders) {
            int status = o.get("statusCode").getAsInt();
            if (status != 25 && status != 31 && status != 32 && status != 70) return o;
        }
        return null;
    }

    static JsonObject order(Store store, JsonObject user, String number) {
        JsonObject order = number == null ? null : store.first("parkOrders", "orderNumber", number);
        return order != null && order.get("UID").getAsString().equals(user.get("UID").getAsString()) ? order : null;
    }

    static JsonObject valet(Store store, JsonObject order) {
        List<JsonObject> valets = store.table("parkValets");
        return valets.get(Math.abs(order.get("orderNumber").getAsString().hashCode()) % valets.size());
    }

    static JsonObject airport(Store store, String name) {
        if (name == null) return null;
        for (JsonObject city : store.table("parkCities")) {
            for (JsonElement a : city.getAsJsonArray("airports")) {
                if (a.getAsJsonObject().get("airportName").getAsString().equals(name)) return a.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean hasTerminal(JsonObject airport, String terminal) {
        if (airport == null || terminal == null) return false;
        for (JsonElement t : airport.getAsJsonArray("terminals")) {
            if (t.getAsJsonObject().get("terminalName").getAsString().equals(terminal)) return true;
        }
        return false;
    }

    static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm", extra spaces allowed; null when it is neither. */
    static Date parse(String text) {
        if (text == null) return null;
        String t = text.trim().replaceAll("\\s+", " ");
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(t);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 0);
        return o;
    }

    /** A refused call; both message keys, as the response classes read one or the other. */
    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", 1);
        o.addProperty("errorMsg", message);
        o.addProperty("errorMessage", message);
        return o;
    }
}
