/*
 * Stand-in backend (see StandInServer): the taxi calls. The SpecialCar ones (TaxiService, paths
 * "api/SpecialCar_1_3/...", form field "Json") and the two yhzc ones of TAXI_URL ("taxi/yhzc/...",
 * plain form fields, answered as text whose "data" is JSON embedded as a string, which
 * TaxiAPI.processEstResponse unwraps). seed/taxi.json holds the cities (with whether the DiDi
 * service runs there), the DiDi car levels (start price and price per km), the yhzc products, the
 * airports and the drivers. Prices are estimated from the straight-line distance between the
 * start and the destination. The "sig" the app sends (MD5 of URLHelper.TAXI_SERCRET and the
 * parameters) is request signing: it is not checked here.
 *
 * Placed orders are kept in the Store table "taxiOrders", one row per order, in the JSON shape of
 * the app's TaxiOrderModel (OrderList answers copies of the rows) plus a few internal fields:
 *   {"OrderId": "TX1001" (the provider order id the status and driver queries take),
 *    "SpecialId": "1001" (the order id cancel and re-dispatch take), "OrderProvider": 19 DiDi | 15
 *    yhzc, "CustomerId", "CustomerName", "CustomerPhone", "ActualUserName", "ActualUserPhone",
 *    "OrderType": 1 now | 2 booked, "OrderTime", "CreateTime": "/Date(ms)/",
 *    "OrderStatus": 0 waiting | 311 no driver answered | 35 driver assigned | 43 finished, to pay |
 *    51 finished, paid by the company | 30 cancelled,
 *    "StartAddr", "DestAddr" (URL-encoded), "StartLat", "StartLng", "DestLat", "DestLng",
 *    "StartCity", "DestCity", "EstimateFee", "MinEstimateFee", "NeedFee", "PayFee", "NotPayFee",
 *    "ExpenseType": 1 company | 2 personal, "CostCenterId", "CostCenterName", "paySerialId",
 *    "alipayUrl", "DriverName", "DriverPhone", "DriverPhoto", "CarPlateId", "CarModel", "CarColor",
 *    "CarLessor", "DriverStar", "CancelReason", "CarTypeName" (the products' names, comma-separated),
 *    "ZCProducts": [{"ProdId", "OrderId", "Name",
 *    "PriceDetail", "Photo", "Price", "Price2"}], "ZCAdjustFees": [],
 *    internal: "UID" (owner), "FlightCode", "DepartCode", "ArriveCode", "CancelFee", "DriverSeen"}
 * The status moves on as the app polls it: the first GetStatusByOrderId of a waiting order gives
 * it a free driver of its city (35) or, with none free, times it out (311, DiReCreateOrderId puts
 * it back to waiting); the first GetDriverByOrderId of an assigned order answers the driver (who
 * is then on the way) and a later one finds the ride ended (43 when paid personally, 51 when the
 * company pays), which frees the driver.
 * A driver's current order is kept in the "taxiDrivers" row as "BusyWith".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaxiRoutes {

    static final String ORDERS = "taxiOrders";
    /** What cancelling costs once a driver is on the way. */
    static final float CANCEL_FEE = 5.0f;
    /** Average speed used for the time estimate, km/h. */
    static final double SPEED_KMH = 30;
    private static final Gson PLAIN = new GsonBuilder().disableHtmlEscaping().create();

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("taxi");

        s.route("api/SpecialCar_1_3/GetCityCar/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject data = new JsonObject();
                for (JsonObject city : store.table("taxiCities")) {
                    if (!city.get("didi").getAsBoolean()) continue;
                    JsonObject levels = new JsonObject();
                    for (JsonObject level : store.table("taxiCarLevels")) {
                        JsonObject l = Store.copy(level);
                        l.addProperty("price", level.get("start_price").getAsInt());
                        levels.add(String.valueOf(level.get("code").getAsInt()), l);
                    }
                    JsonObject c = new JsonObject();
                    c.add("area", city.get("area"));
                    c.add("name", city.get("name"));
                    c.add("require_level", levels);
                    c.add("district", city.get("district"));
                    data.add(city.get("cityId").getAsString(), c);
                }
                return StandInServer.ok("data", data);
            }
        });

        s.route("api/SpecialCar_1_3/DiEstimatePrice/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject city = store.first("taxiCities", "cityId", r.integer("city", -1));
                if (city == null || !city.get("didi").getAsBoolean()) return StandInServer.fail("该城市暂不支持用车");
                Double km = distanceKm(r.str("flat"), r.str("flng"), r.str("tlat"), r.str("tlng"));
                if (km == null) return StandInServer.fail("请选择上车地点和目的地");
                JsonObject data = new JsonObject();
                for (JsonObject level : store.table("taxiCarLevels")) {
                    JsonObject l = Store.copy(level);
                    l.addProperty("price", didiPrice(level, km));
                    data.add(level.get("car_level").getAsString(), l);
                }
                JsonObject answer = StandInServer.ok("data", data);
                answer.addProperty("errmsg", "");
                answer.addProperty("errno", 0);
                return answer;
            }
        });

        s.route("taxi/yhzc/airportList", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject data = new JsonObject();
                data.add("airportList", Store.array(store.table("taxiAirports")));
                return yhzc(0, "成功", data);
            }
        });

        s.route("taxi/yhzc/estFee", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject city = store.first("taxiCities", "cityId", r.form.get("city_id"));
                if (city == null) return yhzc(1, "该城市暂不支持用车", null);
                JsonObject start = location(r.form.get("start_loc"));
                JsonObject dest = location(r.form.get("dest_loc"));
                if (start == null || dest == null) return yhzc(2, "请选择上车地点和目的地", null);
                double km = distanceKm(start, dest);
                JsonArray products = new JsonArray();
                for (JsonObject p : store.table("taxiProducts")) {
                    products.add(product(p, km));
                }
                JsonObject data = new JsonObject();
                data.add("products", products);
                return yhzc(0, "成功", data);
            }
        });

        s.route("api/SpecialCar_1_3/PlaceOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject city = store.first("taxiCities", "cityId", r.integer("city_id", -1));
                if (city == null) return StandInServer.fail("该城市暂不支持用车");
                JsonObject start = location(r.str("start_loc"));
                JsonObject dest = location(r.str("dest_loc"));
                if (start == null || dest == null) return StandInServer.fail("请选择上车地点和目的地");
                JsonElement products = r.json.get("Products");
                if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
                    return StandInServer.fail("请选择车型");
                }
                String riderPhone = r.str("actual_user_phone");
                if (riderPhone == null || riderPhone.isEmpty()) return StandInServer.fail("请填写乘车人手机号");
                int expenseType = r.integer("expense_type", 2);
                if (expenseType == 1 && (r.str("cost_center_id") == null || r.str("cost_center_id").isEmpty())) {
                    return StandInServer.fail("请选择费用归属");
                }
                int id = store.nextId();
                String orderId = "TX" + id;
                JsonObject product = products.getAsJsonArray().get(0).getAsJsonObject();
                float fee = product.has("price") ? product.get("price").getAsFloat() : 0;
                long now = System.currentTimeMillis();
                int orderType = r.integer("order_type", 1);

                JsonObject row = new JsonObject();
                row.addProperty("OrderId", orderId);
                row.addProperty("SpecialId", String.valueOf(id));
                // DiDi orders say so (19); the yhzc products are provider 15
                row.addProperty("OrderProvider", r.integer("order_provider", 0) == 19 ? 19 : 15);
                row.addProperty("OrderSource", r.integer("OrderSource", 1));
                row.addProperty("UID", r.user.get("UID").getAsString());
                row.addProperty("CustomerId", id);
                row.addProperty("CustomerName", r.user.get("UserName").getAsString());
                row.addProperty("CustomerPhone", r.str("tp_customer_phone"));
                row.addProperty("ActualUserName", r.str("actual_user_name"));
                row.addProperty("ActualUserPhone", riderPhone);
                row.addProperty("OrderType", orderType);
                Long orderTime = parseTime(r.str("order_time"));
                row.addProperty("OrderTime", orderType == 2 && orderTime != null ? "/Date(" + orderTime + ")/" : null);
                row.addProperty("CreateTime", "/Date(" + now + ")/");
                row.addProperty("OrderStatus", 0);
                row.addProperty("StartAddr", encode(start.get("addr").getAsString()));
                row.addProperty("StartLat", start.get("lat").getAsDouble());
                row.addProperty("StartLng", start.get("lng").getAsDouble());
                row.addProperty("StartCity", city.get("cityId").getAsInt());
                row.addProperty("DestAddr", encode(dest.get("addr").getAsString()));
                row.addProperty("DestLat", dest.get("lat").getAsDouble());
                row.addProperty("DestLng", dest.get("lng").getAsDouble());
                row.addProperty("DestCity", r.integer("dest_city_id", city.get("cityId").getAsInt()));
                row.addProperty("EstimateFee", fee);
                row.addProperty("MinEstimateFee", String.valueOf(fee));
                row.addProperty("NeedFee", fee);
                row.addProperty("PayFee", 0);
                row.addProperty("NotPayFee", 0);
                row.addProperty("ExpenseType", expenseType);
                row.addProperty("CostCenterId", r.str("cost_center_id"));
                row.addProperty("CostCenterName", r.str("cost_center_name"));
                row.addProperty("paySerialId", "TN" + id);
                row.addProperty("alipayUrl", "out_trade_no=" + orderId + "&subject=taxi&total_fee=" + fee);
                row.addProperty("FlightCode", r.str("flight_code"));
                row.addProperty("DepartCode", r.str("depart_code"));
                row.addProperty("ArriveCode", r.str("arrive_code"));
                JsonArray zcProducts = new JsonArray();
                StringBuilder carTypes = new StringBuilder();
                for (JsonElement e : products.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    if (carTypes.length() > 0) carTypes.append(',');
                    carTypes.append(p.get("name").getAsString());
                    JsonObject zc = new JsonObject();
                    zc.addProperty("ProdId", p.has("prodId") ? p.get("prodId").getAsLong() : p.get("sProdId").getAsLong());
                    zc.addProperty("OrderId", orderId);
                    zc.add("Name", p.get("name"));
                    zc.addProperty("PriceDetail", priceDetail(p));
                    zc.add("Photo", p.has("photo") ? p.get("photo") : null);
                    zc.add("Price", p.get("price"));
                    zc.add("Price2", p.has("price2") ? p.get("price2") : p.get("price"));
                    zcProducts.add(zc);
                }
                row.add("ZCProducts", zcProducts);
                row.addProperty("CarTypeName", carTypes.toString());
                row.add("ZCAdjustFees", new JsonArray());
                store.table(ORDERS).add(row);

                JsonObject answer = StandInServer.ok();
                answer.addProperty("code", 0);
                answer.addProperty("msg", "下单成功");
                answer.addProperty("order_id", (long) id);
                answer.addProperty("tp_order_id", orderId);
                return answer;
            }
        });

        s.route("api/SpecialCar_1_3/GetStatusByOrderId/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject order = order(store, r.str("order_id"));
                if (order == null) return StandInServer.fail("订单不存在");
                if (status(order) == 0) {
                    dispatch(store, order);
                }
                return StandInServer.ok("status", status(order));
            }
        });

        s.route("api/SpecialCar_1_3/GetDriverByOrderId/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject order = order(store, r.str("order_id"));
                if (order == null) return StandInServer.fail("订单不存在");
                JsonObject answer = StandInServer.ok();
                if (order.has("DriverName") && !order.get("DriverName").isJsonNull()) {
                    answer.add("driver_name", order.get("DriverName"));
                    answer.add("driver_phone", order.get("DriverPhone"));
                    answer.add("driver_photo", order.get("DriverPhoto"));
                    answer.add("driver_num", order.get("DriverNum"));
                    answer.add("car_plate_id", order.get("CarPlateId"));
                    answer.add("car_model", order.get("CarModel"));
                    answer.add("car_color", order.get("CarColor"));
                    answer.add("car_lessor", order.get("CarLessor"));
                    answer.add("car_labaring", order.get("CarLessor"));
                    answer.addProperty("driver_star", (int) order.get("DriverStar").getAsFloat());
                }
                if (status(order) == 35 && order.has("DriverSeen")) {
                    finish(store, order);
                }
                order.addProperty("DriverSeen", true);
                return answer;
            }
        });

        s.route("api/SpecialCar_1_3/CancelOrderTimely/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject order = order(store, r.str("order_id"));
                if (order == null) return StandInServer.fail("订单不存在");
                JsonObject answer = StandInServer.ok();
                int status = status(order);
                if (status == 0 || status == 311) {
                    cancel(store, order, 0);
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "取消成功");
                } else if (status == 35) {
                    boolean force = r.json.has("force") && r.json.get("force").getAsBoolean();
                    if (force) {
                        cancel(store, order, CANCEL_FEE);
                        answer.addProperty("code", 0);
                        answer.addProperty("msg", "取消成功");
                    } else {
                        answer.addProperty("code", 24);
                        answer.addProperty("msg", "司机已出发，取消将收取费用");
                    }
                    answer.addProperty("cost", CANCEL_FEE);
                } else {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", status == 30 ? "订单已取消" : "行程已结束，不能取消");
                }
                return answer;
            }
        });

        s.route("api/SpecialCar_1_3/DiReCreateOrderId/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject order = order(store, r.str("order_id"));
                if (order == null) return StandInServer.fail("订单不存在");
                JsonObject answer = StandInServer.ok();
                if (status(order) == 311) {
                    order.addProperty("OrderStatus", 0);
                    answer.addProperty("errno", 0);
                    answer.addProperty("errmsg", "");
                    answer.addProperty("data", order.get("OrderId").getAsString());
                } else {
                    answer.addProperty("errno", 1);
                    answer.addProperty("errmsg", "该订单不能重新派单");
                }
                return answer;
            }
        });

        s.route("api/SpecialCar_1_3/OrderList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                String phone = r.str("tp_customer_phone");
                int payStatus = r.integer("order_pay_status", 0);
                List<JsonObject> mine = new ArrayList<>();
                List<JsonObject> rows = store.table(ORDERS);
                synchronized (store) {
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        JsonObject row = rows.get(i);
                        boolean owner = r.user != null ? r.user.get("UID").getAsString().equals(row.get("UID").getAsString())
                                : phone != null && phone.equals(row.get("CustomerPhone").getAsString());
                        if (owner && inPayStatus(status(row), payStatus)) mine.add(row);
                    }
                }
                int size = Math.max(1, r.integer("page_size", 10));
                int index = Math.max(1, r.integer("page_index", 1));
                JsonArray items = new JsonArray();
                for (int i = (index - 1) * size; i < mine.size() && i < index * size; i++) {
                    JsonObject copy = Store.copy(mine.get(i));
                    copy.remove("UID");
                    items.add(copy);
                }
                JsonObject list = new JsonObject();
                list.add("Items", items);
                list.addProperty("TotalRecordCount", mine.size());
                list.addProperty("Pages", (mine.size() + size - 1) / size);
                return StandInServer.ok("zcOrderList", list);
            }
        });
    }

    /** order_pay_status: 0 every order, 1 not yet final, 2 final, 3 finished and not paid. */
    static boolean inPayStatus(int status, int payStatus) {
        boolean isFinal = status == 30 || status == 43 || status == 51;
        switch (payStatus) {
            case 1:
                return !isFinal;
            case 2:
                return isFinal;
            case 3:
                return status == 43;
            default:
                return true;
        }
    }

    static int status(JsonObject order) {
        return order.get("OrderStatus").getAsInt();
    }

    /** The order whose OrderId (provider id) or SpecialId (order id) is the given id. */
    static JsonObject order(Store store, String id) {
        if (id == null) return null;
        JsonObject order = store.first(ORDERS, "OrderId", id);
        return order != null ? order : store.first(ORDERS, "SpecialId", id);
    }

    /** Gives a waiting order a free driver of its city, or times it out when none is free. */
    static void dispatch(Store store, JsonObject order) {
        synchronized (store) {
            for (JsonObject driver : store.where("taxiDrivers", "cityId", order.get("StartCity").getAsInt())) {
                if (driver.has("BusyWith")) continue;
                driver.addProperty("BusyWith", order.get("OrderId").getAsString());
                order.add("DriverName", driver.get("name"));
                order.add("DriverPhone", driver.get("phone"));
                order.addProperty("DriverPhoto", "");
                order.add("DriverNum", driver.get("driverNum"));
                order.add("CarPlateId", driver.get("plate"));
                order.add("CarModel", driver.get("model"));
                order.add("CarColor", driver.get("color"));
                order.add("CarLessor", driver.get("lessor"));
                order.addProperty("DriverStar", driver.get("star").getAsFloat());
                order.addProperty("OrderStatus", 35);
                return;
            }
            order.addProperty("OrderStatus", 311);
        }
    }

    /** The ride ends: the fare is the estimate, paid by the company or left to pay. */
    static void finish(Store store, JsonObject order) {
        float fee = order.get("EstimateFee").getAsFloat();
        boolean company = order.get("ExpenseType").getAsInt() == 1;
        order.addProperty("OrderStatus", company ? 51 : 43);
        order.addProperty("PayFee", fee);
        order.addProperty("NotPayFee", company ? 0 : fee);
        order.addProperty("ActualEndTime", "/Date(" + System.currentTimeMillis() + ")/");
        freeDriver(store, order);
    }

    static void cancel(Store store, JsonObject order, float fee) {
        order.addProperty("OrderStatus", 30);
        order.addProperty("CancelFee", fee);
        order.addProperty("CancelReason", "乘客取消");
        freeDriver(store, order);
    }

    static void freeDriver(Store store, JsonObject order) {
        synchronized (store) {
            for (JsonObject driver : store.table("taxiDrivers")) {
                if (driver.has("BusyWith") && driver.get("BusyWith").getAsString().equals(order.get("OrderId").getAsString())) {
                    driver.remove("BusyWith");
                }
            }
        }
    }

    static int didiPrice(JsonObject level, double km) {
        return (int) Math.round(level.get("start_price").getAsDouble() + level.get("normal_unit_price").getAsDouble() * km);
    }

    /** A yhzc product with its price for the distance; priceDetail entries are "title#/#amount". */
    static JsonObject product(JsonObject p, double km) {
        double start = p.get("startPrice").getAsDouble();
        double mileage = round1(p.get("perKm").getAsDouble() * km);
        double price = round1(start + mileage);
        JsonObject attr = new JsonObject();
        attr.add("tip1", p.get("tip1"));
        attr.add("tip2", p.get("tip2"));
        JsonObject o = new JsonObject();
        o.add("name", p.get("name"));
        o.add("attr", attr);
        o.add("prodId", p.get("prodId"));
        o.add("sProdId", p.get("sProdId"));
        o.addProperty("photo", "");
        o.addProperty("price", price);
        o.addProperty("price2", price);
        o.addProperty("estTimeUsage", (int) Math.ceil(km / SPEED_KMH * 60));
        o.addProperty("estDistance", (float) round1(km));
        JsonArray detail = new JsonArray();
        detail.add(new JsonParser().parse("\"起步价#/#￥" + start + "\""));
        detail.add(new JsonParser().parse("\"里程费(" + round1(km) + "公里)#/#￥" + mileage + "\""));
        o.add("priceDetail", detail);
        o.add("couponScope", p.get("couponScope"));
        o.add("props", p.get("props"));
        return o;
    }

    static String priceDetail(JsonObject product) {
        JsonElement detail = product.get("priceDetail");
        if (detail == null || !detail.isJsonArray()) return "";
        StringBuilder out = new StringBuilder();
        for (JsonElement e : detail.getAsJsonArray()) {
            if (out.length() > 0) out.append(',');
            out.append(e.getAsString());
        }
        return out.toString();
    }

    /**
     * A yhzc answer: {"ret": {"code", "msg"}, "data": "<the data as JSON text>", "cookies": ""}.
     * A refused call carries an empty data text.
     */
    static String yhzc(int code, String msg, JsonObject data) {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("msg", msg);
        String text = data == null ? "" : PLAIN.toJson(data);
        return "{\"ret\":" + PLAIN.toJson(ret) + ",\"data\":" + PLAIN.toJson(text) + ",\"cookies\":\"\"}";
    }

    /** The app's place text, {addr:"...",lat:39.9,lng:116.4} (lenient JSON), or null. */
    static JsonObject location(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            if (!o.has("addr") || !o.has("lat") || !o.has("lng")) return null;
            o.get("lat").getAsDouble();
            o.get("lng").getAsDouble();
            return o;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Double distanceKm(String fLat, String fLng, String tLat, String tLng) {
        try {
            return haversineKm(Double.parseDouble(fLat), Double.parseDouble(fLng), Double.parseDouble(tLat), Double.parseDouble(tLng));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double distanceKm(JsonObject from, JsonObject to) {
        return haversineKm(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(), to.get("lat").getAsDouble(), to.get("lng").getAsDouble());
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static Long parseTime(String text) {
        if (text == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
