/*
 * Stand-in backend (see StandInServer): the hotel calls (HotelService, paths "api/hotel_1_3/..."),
 * and the business areas and districts of a hotel city ("api/common_1_1/GetBusinessAndDistinctByName").
 * seed/hotel.json holds the hotel cities ("hotelCities": CityId, CityName and Ids, every id the app
 * may send for the city, e.g. 448, the id HotelSearchActivity gives Shanghai by default), their
 * business areas (Type 2) and districts (Type 3) ("hotelAreas"), the hotels ("hotels": the app's
 * HotelListModel and GetHotelDetailData keys plus BusinessId, DistrictId, images, comments and rooms
 * with their price policies: Price a night from Sunday to Thursday, WeekendPrice for Friday and
 * Saturday nights, GuaranteeType 0 none | 1 guarantee | 2 prepay, and an optional Guarantee rule in
 * GetGuaranteePolicyResponse keys) and the banks that take a card guarantee ("hotelBanks").
 *
 * Booked orders are kept in the Store table "hotelOrders", one row per order, in the JSON shape of
 * the app's HotelOrderModel (GetOrders answers copies of the rows) plus a few internal fields:
 *   {"OrderID": "H1001", "Status": 1 processing | 2 cancelled | 3 confirmed | 6 awaiting payment |
 *    7 paid | 12 awaiting approval | 13 awaiting guarantee, "OrderType": 1, "CityId", "CityName",
 *    "HotelId", "HotelName", "HotelAddress", "RoomTypeName", "RoomNumber", "Amount" (rooms x nights
 *    plus the service fee), "ServicePrice", "ComeDate": "yyyy-MM-dd", "LeaveDate", "ArrivedAt":
 *    "HH:mm" (on ComeDate), "OrderDate": "yyyy-MM-dd HH:mm:ss", "ContactName", "ContactMobile",
 *    "CanCancel", "CanPay", "PayString" (prepaid orders only), "PaySerialId" ("" until paid, see
 *    CommonRoutes.markPaid), "Guests": [{"UserName", "CostCenter", "ShareAmount"}], "ReasonCode",
 *    "latitude", "longitude",
 *    internal: "UID" (the booker), "RoomTypeId", "PolicyID", "IsPrePay", "NeedGuarantee",
 *    "GuaranteeAmount", "CardEndCode", "CardBank", "ApprovalID", "CancelReasonID", "SpecialRequest",
 *    "Remarks"}
 * and the approvals of over-policy orders in the table "hotelApprovals", in the JSON shape of the
 * app's HotelApprovalOnline plus internal fields:
 *   {"ID": 1001, "OrderId", "Status" (the order's), "ApprovalStatus": 0 pending | 1 approved |
 *    2 rejected, "GuestName", "BookingMan", "CreatTime", "ComeDate", "LeaveDate", "HotelName",
 *    "RoomTypeName", "Quantity", "RoomNumber", "ReasonCode", "IsOutOfLine": 1, "Amount",
 *    "ApprovalUserName", "OrderType": 1,
 *    internal: "ApprovalPersonUID" (the approver), "BookingUID", "RejectReason", "RejectRemark"}
 * The approver of an order is the booker's colleague with the highest AccessLevel.
 * Card fields arrive AES-encrypted (AES/ECB/PKCS5, the key the app's HotelOrderViewModel and
 * HotelGuaranteeActivity use); a card is taken when its number passes the Luhn check.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HotelRoutes {

    /** The key the app encrypts card fields with. */
    static final String CARD_KEY = "12345678901234567890123456789012";
    static final int MAX_ROOMS = 10;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(final StandInServer s) {
        final Store store = s.store;
        store.seed("hotel");
        seedOrders(store);

        s.route("api/common_1_1/GetBusinessAndDistinctByName/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject city = city(store, r.integer("cityId", 0));
                if (city == null) return StandInServer.fail("城市不存在");
                String name = r.str("Name");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject area : store.where("hotelAreas", "CityId", text(city, "CityId"))) {
                    if (name == null || name.isEmpty() || text(area, "Name").contains(name)) {
                        JsonObject item = new JsonObject();
                        item.add("ID", area.get("ID"));
                        item.add("Name", area.get("Name"));
                        item.add("Type", area.get("Type"));
                        found.add(item);
                    }
                }
                return StandInServer.ok("BusinessAndDistrictlist", Store.array(found));
            }
        });
        s.route("api/hotel_1_3/SearchHotels/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                return searchHotels(store, r);
            }
        });
        s.route("api/hotel_1_3/GetHotelDetail/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject hotel = hotel(store, r.integer("hotelId", 0));
                if (hotel == null) return StandInServer.fail("酒店不存在");
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> e : hotel.entrySet()) {
                    if (!e.getValue().isJsonArray()) data.add(e.getKey(), e.getValue());
                }
                JsonObject city = city(store, integer(hotel, "cityID"));
                data.addProperty("cityName", city == null ? "" : text(city, "CityName"));
                LocalDate today = LocalDate.now();
                data.addProperty("lowestPrice", lowestPrice(hotel, today, today.plusDays(1), false));
                data.addProperty("commentTotal", hotel.getAsJsonArray("comments").size());
                data.addProperty("commentGood", goodComments(hotel));
                return StandInServer.ok("Data", data);
            }
        });
        s.route("api/hotel_1_3/GetHotelImageList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject hotel = hotel(store, r.integer("hotelId", 0));
                if (hotel == null) return StandInServer.fail("酒店不存在");
                List<JsonObject> images = rows(hotel.getAsJsonArray("images"));
                JsonObject data = page(images, r.integer("page", 1), r.integer("pageSize", 20), "hotelImages");
                return StandInServer.ok("Data", data);
            }
        });
        s.route("api/hotel_1_3/GetCommentList/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject hotel = hotel(store, r.integer("hotelId", 0));
                if (hotel == null) return StandInServer.fail("酒店不存在");
                List<JsonObject> comments = rows(hotel.getAsJsonArray("comments"));
                return StandInServer.ok("Data", page(comments, r.integer("page", 1), r.integer("pageSize", 20), "comments"));
            }
        });
        s.route("api/hotel_1_3/SearchHotelRooms/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                LocalDate come = day(r.str("ComeDate"));
                LocalDate leave = day(r.str("LeaveDate"));
                String datesWrong = checkDates(come, leave);
                if (datesWrong != null) return StandInServer.fail(datesWrong);
                boolean prePay = "true".equals(r.str("IsPrePay"));
                JsonArray data = new JsonArray();
                String ids = r.str("HotelIds");
                for (String id : (ids == null ? "" : ids).split(",")) {
                    JsonObject hotel = hotel(store, parseInt(id.trim()));
                    if (hotel == null) continue;
                    JsonObject item = new JsonObject();
                    item.add("Rooms", roomsFor(hotel, come, leave, prePay));
                    data.add(item);
                }
                return StandInServer.ok("Data", data);
            }
        });
        s.route("api/hotel_1_3/GetGuaranteePolicy/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject hotel = hotel(store, r.integer("hotelId", 0));
                if (hotel == null) return StandInServer.fail("酒店不存在");
                JsonObject policy = policy(hotel, r.str("roomTypeId"), r.str("pricePolicyId"));
                LocalDate come = day(r.str("comeDate"));
                if (policy == null || come == null) return StandInServer.fail("价格政策不存在");
                JsonObject answer = StandInServer.ok();
                JsonObject rule = policy.has("Guarantee") ? policy.getAsJsonObject("Guarantee") : new JsonObject();
                answer.addProperty("danBaoType", integer(rule, "danBaoType"));
                answer.addProperty("overTime", integer(rule, "overTime"));
                answer.addProperty("isTomorrow", integer(rule, "isTomorrow"));
                answer.addProperty("overRooms", integer(rule, "overRooms"));
                // Prepaid rooms can not be cancelled or changed; the others until 18:00 the day before.
                String last = integer(policy, "GuaranteeType") == 2
                        ? LocalDate.now().minusDays(1).atTime(18, 0).format(SECOND)
                        : come.minusDays(1).atTime(18, 0).format(SECOND);
                answer.addProperty("lastCancelTime", last);
                answer.addProperty("lastChangeTime", last);
                return answer;
            }
        });
        s.route("api/hotel_1_3/SubmitOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                return submitOrder(store, r);
            }
        });
        s.route("api/hotel_1_3/GetOrders/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                int status = r.integer("Status", 0);
                String orderId = r.str("OrderID");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject order : userOrders(store, r.user)) {
                    if (status != 0 && integer(order, "Status") != status) continue;
                    if (orderId != null && !orderId.isEmpty() && !orderId.equals(text(order, "OrderID"))) continue;
                    found.add(answerOrder(order));
                }
                int size = Math.max(1, r.integer("PageSize", 10));
                int number = Math.max(1, r.integer("Page", 1));
                int from = Math.min(found.size(), (number - 1) * size);
                JsonObject answer = StandInServer.ok("Data", Store.array(found.subList(from, Math.min(found.size(), from + size))));
                answer.addProperty("TotalPage", (found.size() + size - 1) / size);
                return answer;
            }
        });
        s.route("api/hotel_1_3/GetPendingOrders/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                List<JsonObject> found = new ArrayList<>();
                LocalDate today = LocalDate.now();
                for (JsonObject order : userOrders(store, r.user)) {
                    int status = integer(order, "Status");
                    LocalDate leave = day(text(order, "LeaveDate"));
                    if (status != 2 && leave != null && !leave.isBefore(today)) found.add(answerOrder(order));
                }
                return StandInServer.ok("Data", Store.array(found));
            }
        });
        s.route("api/hotel_1_3/CancelOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r.user, r.str("OrderID"));
                if (order == null) return StandInServer.fail("订单不存在");
                synchronized (store) {
                    int status = integer(order, "Status");
                    if (status == 2) return StandInServer.fail("订单已取消");
                    if (!order.get("CanCancel").getAsBoolean() && status != 13) return StandInServer.fail("该订单不可取消");
                    order.addProperty("Status", 2);
                    order.addProperty("CanCancel", false);
                    order.addProperty("CanPay", false);
                    order.addProperty("CancelReasonID", r.integer("ReasonID", 0));
                    JsonObject approval = store.first("hotelApprovals", "OrderId", text(order, "OrderID"));
                    if (approval != null) approval.addProperty("Status", 2);
                }
                return StandInServer.ok("OrderID", text(order, "OrderID"));
            }
        });
        s.route("api/hotel_1_3/GeteLongCooperativeBanks/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject data = new JsonObject();
                data.add("Banks", Store.array(copies(store.table("hotelBanks"))));
                return StandInServer.ok("Data", data);
            }
        });
        s.route("api/hotel_1_3/ValidateCreditCard/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                JsonObject data = new JsonObject();
                data.addProperty("IsValid", String.valueOf(isCardNumber(r.str("cardNumber"))));
                data.addProperty("IsNeedVerifyCode", "1");
                return StandInServer.ok("Data", data);
            }
        });
        s.route("api/hotel_1_3/SubmitWarrantyInfo/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject order = ownOrder(store, r.user, r.str("orderId"));
                if (order == null) return StandInServer.fail("订单不存在");
                if (integer(order, "Status") != 13) return StandInServer.fail("该订单无需担保");
                String cardWrong = checkCard(r.json.getAsJsonObject("creditCardInfo"));
                if (cardWrong != null) return StandInServer.fail(cardWrong);
                synchronized (store) {
                    order.addProperty("Status", 1);
                    order.addProperty("CanCancel", true);
                    order.addProperty("CardEndCode", cardEnd(r.json.getAsJsonObject("creditCardInfo")));
                    JsonObject approval = store.first("hotelApprovals", "OrderId", text(order, "OrderID"));
                    if (approval != null) approval.addProperty("Status", 1);
                }
                return StandInServer.ok();
            }
        });
        s.route("api/hotel_1_3/SearchApprovalOrder/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                String approver = r.str("ApprovalPersonUID");
                if (approver == null || approver.isEmpty()) approver = text(r.user, "UID");
                int wanted = r.integer("ApprovalStatus", -1);
                int approvalId = r.integer("ApprovalID", 0);
                List<JsonObject> mine = store.where("hotelApprovals", "ApprovalPersonUID", approver);
                int[] counts = new int[3];
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject approval : mine) {
                    int status = integer(approval, "ApprovalStatus");
                    counts[status]++;
                    if (wanted >= 0 && status != wanted) continue;
                    if (approvalId > 0 && integer(approval, "ID") != approvalId) continue;
                    found.add(Store.copy(approval));
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "CreatTime").compareTo(text(a, "CreatTime"));
                    }
                });
                int size = Math.max(1, r.integer("PageSize", 10));
                int number = Math.max(1, r.integer("PageIndex", 1));
                int from = Math.min(found.size(), (number - 1) * size);
                JsonObject answer = StandInServer.ok("ApprovalList", Store.array(found.subList(from, Math.min(found.size(), from + size))));
                answer.addProperty("TotalCount", found.size());
                answer.addProperty("PendingCount", counts[0]);
                answer.addProperty("ThroughCount", counts[1]);
                answer.addProperty("RejectCount", counts[2]);
                return answer;
            }
        });
        s.route("api/hotel_1_3/UpdateApprovalStatus/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                if (r.user == null) return StandInServer.fail("请先登录");
                JsonObject approval = store.first("hotelApprovals", "ID", r.integer("ApprovalID", 0));
                if (approval == null) return StandInServer.fail("审批单不存在");
                if (!text(approval, "ApprovalPersonUID").equals(text(r.user, "UID"))) return StandInServer.fail("您不是该订单的审批人");
                int operation = r.integer("OperationType", -1);
                if (operation != 1 && operation != 2 && operation != 0) return StandInServer.fail("审批操作不正确");
                if (operation != 1 && (r.str("RejectReason") == null || r.str("RejectReason").isEmpty())) return StandInServer.fail("请选择拒绝原因");
                synchronized (store) {
                    if (integer(approval, "ApprovalStatus") != 0) return StandInServer.fail("该审批已处理");
                    JsonObject order = store.first("hotelOrders", "OrderID", text(approval, "OrderId"));
                    if (order == null || integer(order, "Status") == 2) return StandInServer.fail("订单已取消");
                    if (operation == 1) {
                        approval.addProperty("ApprovalStatus", 1);
                        if (order.get("IsPrePay").getAsBoolean()) {
                            order.addProperty("Status", 6);
                            order.addProperty("CanPay", true);
                        } else if (order.get("NeedGuarantee").getAsBoolean()) {
                            order.addProperty("Status", 13);
                        } else {
                            order.addProperty("Status", 1);
                        }
                    } else {
                        approval.addProperty("ApprovalStatus", 2);
                        approval.addProperty("RejectReason", r.str("RejectReason"));
                        approval.addProperty("RejectRemark", r.str("RejectRemark"));
                        order.addProperty("Status", 2);
                        order.addProperty("CanCancel", false);
                    }
                    approval.add("Status", order.get("Status"));
                }
                return StandInServer.ok();
            }
        });
        s.route("api/hotel_1_3/GetHotelPeripheral/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                final JsonObject center = hotel(store, parseInt(r.str("hotelId")));
                if (center == null) return StandInServer.fail("酒店不存在");
                LocalDate come = day(r.str("comeDate"));
                LocalDate leave = day(r.str("leaveDate"));
                String datesWrong = checkDates(come, leave);
                if (datesWrong != null) return StandInServer.fail(datesWrong);
                List<JsonObject> around = new ArrayList<>();
                for (JsonObject hotel : store.where("hotels", "cityID", text(center, "cityID"))) {
                    float price = lowestPrice(hotel, come, leave, false);
                    if (price <= 0) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("hotelId", text(hotel, "hotelId"));
                    item.add("hotelName", hotel.get("hotelName"));
                    item.add("image", hotel.get("img"));
                    item.add("starRatedName", hotel.get("starRatedName"));
                    item.addProperty("distance", Math.round(distance(center, hotel)));
                    item.addProperty("minPrice", price);
                    around.add(item);
                }
                Collections.sort(around, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
                    }
                });
                int size = Math.max(1, r.integer("pageSize", 10));
                int number = Math.max(1, r.integer("pageIndex", 1));
                int from = Math.min(around.size(), (number - 1) * size);
                JsonObject answer = StandInServer.ok("hotelPeripheralList", Store.array(around.subList(from, Math.min(around.size(), from + size))));
                answer.addProperty("totalRecordCount", around.size());
                answer.addProperty("pages", Math.max(1, (around.size() + size - 1) / size));
                return answer;
            }
        });
    }

    // ---- search

    static Object searchHotels(Store store, StandInServer.Request r) {
        LocalDate come = day(r.str("ComeDate"));
        LocalDate leave = day(r.str("LeaveDate"));
        String datesWrong = checkDates(come, leave);
        if (datesWrong != null) return StandInServer.fail(datesWrong);
        boolean prePay = "true".equals(r.str("IsPrePay"));
        String keyword = r.str("HotelName");
        String star = r.str("StarRated");
        String positionId = r.str("HotelPositionId");
        int priceLow = r.integer("PriceLow", 0);
        int priceHigh = r.integer("PriceHigh", 0);
        int radius = r.integer("Radius", 0);
        double lat = parseDouble(r.str("Latitude"));
        double lng = parseDouble(r.str("Longitude"));
        // A search around a position (with a radius) looks at every city; otherwise the city asked for.
        boolean nearby = radius > 0 && lat != 0 && lng != 0;
        JsonObject city = city(store, r.integer("CityId", 0));
        if (!nearby && city == null) return StandInServer.fail("城市不存在");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hotel : store.table("hotels")) {
            if (nearby) {
                if (distance(lat, lng, hotel) > radius) continue;
            } else if (!text(hotel, "cityID").equals(text(city, "CityId"))) {
                continue;
            }
            if (keyword != null && !keyword.trim().isEmpty()
                    && !text(hotel, "hotelName").contains(keyword.trim()) && !text(hotel, "address").contains(keyword.trim())) {
                continue;
            }
            if (star != null && !star.isEmpty()) {
                int wanted = parseInt(star);
                int stars = integer(hotel, "starRatedId");
                // "2" stands for two stars and below (budget hotels).
                if (wanted <= 2 ? stars > 2 : stars != wanted) continue;
            }
            if (positionId != null && !positionId.isEmpty()
                    && !positionId.equals(text(hotel, "BusinessId")) && !positionId.equals(text(hotel, "DistrictId"))) {
                continue;
            }
            float price = lowestPrice(hotel, come, leave, prePay);
            if (price <= 0) continue;
            if (price < priceLow || (priceHigh > 0 && price > priceHigh)) continue;
            JsonObject item = listItem(hotel);
            item.addProperty("lowestPrice", price);
            if (nearby) item.addProperty("Distance", Math.round(distance(lat, lng, hotel)));
            found.add(item);
        }
        final int sortBy = r.integer("SortBy", 0);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                switch (sortBy) {
                    case 1:
                        return Double.compare(number(a, "Distance"), number(b, "Distance"));
                    case 2:
                        return Double.compare(number(a, "lowestPrice"), number(b, "lowestPrice"));
                    case 3:
                        return Double.compare(number(b, "starRatedId"), number(a, "starRatedId"));
                    case 5:
                        return Double.compare(number(b, "lowestPrice"), number(a, "lowestPrice"));
                    case 6:
                        return Double.compare(number(a, "score"), number(b, "score"));
                    default:
                        return Double.compare(number(b, "score"), number(a, "score"));
                }
            }
        });
        int size = Math.max(1, r.integer("pageSize", 10));
        int number = Math.max(1, r.integer("page", 1));
        int from = Math.min(found.size(), (number - 1) * size);
        JsonObject data = new JsonObject();
        data.addProperty("cityID", city == null ? 0 : integer(city, "CityId"));
        data.addProperty("TotalPage", (found.size() + size - 1) / size);
        data.add("Hotels", Store.array(found.subList(from, Math.min(found.size(), from + size))));
        return StandInServer.ok("Data", data);
    }

    static JsonObject listItem(JsonObject hotel) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"hotelId", "cityID", "HotelId_TC", "Phone", "hotelName", "img", "address",
                "score", "latitude", "longitude", "starRatedId", "starRatedName"}) {
            item.add(key, hotel.get(key));
        }
        item.addProperty("commentTotal", hotel.getAsJsonArray("comments").size());
        item.addProperty("commentGood", goodComments(hotel));
        item.addProperty("AllRoomTypeCount", hotel.getAsJsonArray("rooms").size());
        return item;
    }

    static int goodComments(JsonObject hotel) {
        int good = 0;
        for (JsonElement c : hotel.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("overallRating").getAsInt() >= 4) good++;
        }
        return good;
    }

    // ---- rooms and prices

    /** The rooms with their price policies for the stay, in the app's HotelRoomModel shape. */
    static JsonArray roomsFor(JsonObject hotel, LocalDate come, LocalDate leave, boolean prePay) {
        JsonArray rooms = new JsonArray();
        for (JsonElement e : hotel.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> f : room.entrySet()) {
                if (!f.getKey().equals("PricePolicies")) answer.add(f.getKey(), f.getValue());
            }
            JsonArray policies = new JsonArray();
            for (JsonElement p : room.getAsJsonArray("PricePolicies")) {
                JsonObject policy = p.getAsJsonObject();
                if (prePay && integer(policy, "GuaranteeType") != 2) continue;
                policies.add(policyFor(room, policy, come, leave));
            }
            if (policies.size() == 0) continue;
            answer.add("PricePolicies", policies);
            rooms.add(answer);
        }
        return rooms;
    }

    static JsonObject policyFor(JsonObject room, JsonObject policy, LocalDate come, LocalDate leave) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> f : policy.entrySet()) {
            if (!f.getKey().equals("Price") && !f.getKey().equals("WeekendPrice") && !f.getKey().equals("Guarantee")) {
                answer.add(f.getKey(), f.getValue());
            }
        }
        JsonArray prices = new JsonArray();
        float total = 0;
        for (LocalDate night = come; night.isBefore(leave); night = night.plusDays(1)) {
            JsonObject price = new JsonObject();
            float sale = nightPrice(policy, night);
            total += sale;
            price.addProperty("RoomState", 1);
            price.addProperty("SalePrice", sale);
            price.addProperty("SaleDate", night.format(DAY));
            prices.add(price);
        }
        answer.add("PriceInfos", prices);
        answer.add("RoomTypeId", room.get("roomTypeId"));
        answer.addProperty("AvgPrice", String.valueOf(Math.round(total / prices.size())));
        // Rooms that must be booked some days ahead can not be booked for an earlier stay.
        answer.addProperty("IsCanBook", LocalDate.now().plusDays(integer(policy, "AdvDays")).isAfter(come) ? 1 : 0);
        return answer;
    }

    static float nightPrice(JsonObject policy, LocalDate night) {
        DayOfWeek day = night.getDayOfWeek();
        return (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY)
                ? policy.get("WeekendPrice").getAsFloat() : policy.get("Price").getAsFloat();
    }

    /** The lowest average night price of the hotel for the stay, 0 when nothing can be booked. */
    static float lowestPrice(JsonObject hotel, LocalDate come, LocalDate leave, boolean prePay) {
        float lowest = 0;
        for (JsonElement e : hotel.getAsJsonArray("rooms")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("PricePolicies")) {
                JsonObject policy = p.getAsJsonObject();
                if (prePay && integer(policy, "GuaranteeType") != 2) continue;
                float total = 0;
                int nights = 0;
                for (LocalDate night = come; night.isBefore(leave); night = night.plusDays(1)) {
                    total += nightPrice(policy, night);
                    nights++;
                }
                float average = Math.round(total / nights);
                if (lowest == 0 || average < lowest) lowest = average;
            }
        }
        return lowest;
    }

    static JsonObject policy(JsonObject hotel, String roomTypeId, String policyId) {
        for (JsonElement e : hotel.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (roomTypeId != null && !roomTypeId.isEmpty() && !roomTypeId.equals(text(room, "roomTypeId"))) continue;
            for (JsonElement p : room.getAsJsonArray("PricePolicies")) {
                JsonObject policy = p.getAsJsonObject();
                if (text(policy, "PolicyID").equals(policyId) || text(policy, "OTAPolicyID").equals(policyId)) return policy;
            }
        }
        return null;
    }

    static JsonObject room(JsonObject hotel, String roomTypeId) {
        for (JsonElement e : hotel.getAsJsonArray("rooms")) {
            if (text(e.getAsJsonObject(), "roomTypeId").equals(roomTypeId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The guarantee rule of the room (HotelHelper.isNeedGuarantee on the app's side). */
    static boolean needGuarantee(JsonObject policy, int rooms, int arriveHour) {
        if (!policy.has("Guarantee")) return false;
        JsonObject rule = policy.getAsJsonObject("Guarantee");
        switch (integer(rule, "danBaoType")) {
            case 1:
            case 5:
            case 26:
            case 34:
                return true;
            case 9:
            case 13:
                return integer(rule, "isTomorrow") != 1 && arriveHour > integer(rule, "overTime");
            case 17:
            case 21:
                return rooms > integer(rule, "overRooms");
            default:
                return false;
        }
    }

    // ---- orders

    static Object submitOrder(Store store, StandInServer.Request r) {
        JsonObject hotel = hotel(store, r.integer("hotelId", 0));
        if (hotel == null) return StandInServer.fail("酒店不存在");
        JsonObject room = room(hotel, r.str("roomTypeId"));
        JsonObject policy = policy(hotel, r.str("roomTypeId"), r.str("OTAPolicyID"));
        if (policy == null) policy = policy(hotel, r.str("roomTypeId"), r.str("policyUid"));
        if (room == null || policy == null) return StandInServer.fail("房型或价格政策不存在");
        LocalDate come = day(r.str("comeDate"));
        LocalDate leave = day(r.str("leaveDate"));
        String datesWrong = checkDates(come, leave);
        if (datesWrong != null) return StandInServer.fail(datesWrong);
        int nights = (int) (leave.toEpochDay() - come.toEpochDay());
        if (integer(policy, "ContinuousType") != 0 && nights < integer(policy, "ContinuousDays")) {
            return StandInServer.fail("该价格须连住" + integer(policy, "ContinuousDays") + "晚");
        }
        if (LocalDate.now().plusDays(integer(policy, "AdvDays")).isAfter(come)) {
            return StandInServer.fail("该价格须提前" + integer(policy, "AdvDays") + "天预订");
        }
        int rooms = r.integer("roomNumber", 0);
        if (rooms < 1 || rooms > MAX_ROOMS) return StandInServer.fail("房间数不正确");
        JsonArray guests = r.json.has("guests") && r.json.get("guests").isJsonArray() ? r.json.getAsJsonArray("guests") : new JsonArray();
        if (guests.size() == 0) return StandInServer.fail("请填写入住人");
        JsonArray orderGuests = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : guests) {
            String name = text(e.getAsJsonObject(), "UserName").trim();
            if (name.isEmpty()) return StandInServer.fail("请填写入住人姓名");
            names.add(name);
            JsonObject guest = new JsonObject();
            guest.addProperty("UserName", name);
            guest.addProperty("CostCenter", text(e.getAsJsonObject(), "CostCenter"));
            guest.addProperty("ShareAmount", integer(e.getAsJsonObject(), "ShareAmount"));
            orderGuests.add(guest);
        }
        String contactName = r.str("contactName");
        String contactMobile = r.str("contactMobile");
        if (contactName == null || contactName.trim().isEmpty()) return StandInServer.fail("请填写联系人");
        if (contactMobile == null || !contactMobile.matches("1\\d{10}")) return StandInServer.fail("联系人手机号不正确");
        LocalDateTime arrive;
        try {
            arrive = LocalDateTime.parse(r.str("arriveTime"), MINUTE);
        } catch (RuntimeException e) {
            return StandInServer.fail("到店时间不正确");
        }
        int arriveHour = arrive.getHour() + (arrive.toLocalDate().isAfter(come) ? 24 : 0);

        boolean prePay = integer(policy, "GuaranteeType") == 2 || r.integer("reserveType", 2) == 1;
        boolean intercepted = "true".equals(r.str("IsIntercepted"));
        boolean guarantee = !prePay && needGuarantee(policy, rooms, arriveHour);
        JsonObject card = r.json.has("creditCardInfo") && r.json.get("creditCardInfo").isJsonObject()
                ? r.json.getAsJsonObject("creditCardInfo") : null;
        // Without approval the card comes with the order; an approved order is guaranteed afterwards.
        if (guarantee && !intercepted) {
            String cardWrong = checkCard(card);
            if (cardWrong != null) return StandInServer.fail(cardWrong);
        }

        float roomTotal = 0;
        for (LocalDate night = come; night.isBefore(leave); night = night.plusDays(1)) roomTotal += nightPrice(policy, night);
        float service = policy.get("ServiceHtl").getAsFloat() * rooms;
        float amount = roomTotal * rooms + service;

        JsonObject order = new JsonObject();
        synchronized (store) {
            int id = store.nextId();
            String orderId = "H" + id;
            int status = intercepted ? 12 : prePay ? 6 : 1;
            order.addProperty("OrderID", orderId);
            order.addProperty("Status", status);
            order.addProperty("OrderType", 1);
            order.addProperty("CityId", text(hotel, "cityID"));
            JsonObject city = city(store, integer(hotel, "cityID"));
            order.addProperty("CityName", city == null ? "" : text(city, "CityName"));
            order.add("HotelId", hotel.get("hotelId"));
            order.add("HotelName", hotel.get("hotelName"));
            order.add("HotelAddress", hotel.get("address"));
            order.add("RoomTypeName", room.get("roomName"));
            order.addProperty("RoomNumber", rooms);
            order.addProperty("Amount", amount);
            order.addProperty("ServicePrice", service);
            order.addProperty("ComeDate", come.format(DAY));
            order.addProperty("LeaveDate", leave.format(DAY));
            order.addProperty("ArrivedAt", arrive.format(DateTimeFormatter.ofPattern("HH:mm")));
            order.addProperty("OrderDate", LocalDateTime.now().format(SECOND));
            order.addProperty("ContactName", contactName.trim());
            order.addProperty("ContactMobile", contactMobile);
            order.addProperty("CanCancel", true);
            order.addProperty("CanPay", status == 6);
            order.addProperty("PayString", prePay ? "HPAY" + id : "");
            order.addProperty("PaySerialId", "");
            order.add("Guests", orderGuests);
            order.addProperty("ReasonCode", r.str("reasonCode") == null ? "" : r.str("reasonCode"));
            order.addProperty("latitude", parseDouble(text(hotel, "latitude")));
            order.addProperty("longitude", parseDouble(text(hotel, "longitude")));
            order.add("UID", r.user.get("UID"));
            order.add("RoomTypeId", room.get("roomTypeId"));
            order.add("PolicyID", policy.get("PolicyID"));
            order.addProperty("IsPrePay", prePay);
            order.addProperty("NeedGuarantee", guarantee);
            order.addProperty("GuaranteeAmount", r.json.has("GuaranteeAmoun") ? r.json.get("GuaranteeAmoun").getAsFloat() : 0);
            order.addProperty("CardEndCode", guarantee && !intercepted ? cardEnd(card) : "");
            order.addProperty("CardBank", guarantee && !intercepted ? decrypt(text(card, "cardType")) : "");
            order.addProperty("SpecialRequest", r.str("SpecialRequies"));
            order.addProperty("Remarks", r.str("remarks"));
            if (intercepted) {
                order.addProperty("ApprovalID", addApproval(store, order, r.user, names));
            }
            store.table("hotelOrders").add(order);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("SerialId", order.get("OrderID"));
        answer.addProperty("OrderType", 1);
        answer.addProperty("PaySerialId", "");
        answer.add("PayString", order.get("PayString"));
        return answer;
    }

    /** Files the approval of an over-policy order with the booker's approver; returns its id. */
    static int addApproval(Store store, JsonObject order, JsonObject booker, List<String> guests) {
        JsonObject approver = booker;
        for (JsonObject user : store.where("users", "CorpID", text(booker, "CorpID"))) {
            if (user == booker || text(user, "UID").equals(text(booker, "UID"))) continue;
            if (approver == booker || integer(user, "AccessLevel") > integer(approver, "AccessLevel")) approver = user;
        }
        int id = store.nextId();
        JsonObject approval = new JsonObject();
        approval.addProperty("ID", id);
        approval.add("OrderId", order.get("OrderID"));
        approval.add("Status", order.get("Status"));
        approval.addProperty("ApprovalStatus", 0);
        StringBuilder names = new StringBuilder();
        for (String name : guests) names.append(names.length() == 0 ? "" : ",").append(name);
        approval.addProperty("GuestName", names.toString());
        approval.addProperty("BookingMan", fullName(booker));
        // the approval screens read these dates as "/Date(milliseconds)/"
        approval.addProperty("CreatTime", "/Date(" + java.sql.Timestamp.valueOf(text(order, "OrderDate")).getTime() + ")/");
        approval.addProperty("ComeDate", "/Date(" + java.sql.Date.valueOf(text(order, "ComeDate")).getTime() + ")/");
        approval.addProperty("LeaveDate", "/Date(" + java.sql.Date.valueOf(text(order, "LeaveDate")).getTime() + ")/");
        approval.add("HotelName", order.get("HotelName"));
        approval.add("RoomTypeName", order.get("RoomTypeName"));
        approval.add("Quantity", order.get("RoomNumber"));
        approval.add("RoomNumber", order.get("RoomNumber"));
        approval.add("ReasonCode", order.get("ReasonCode"));
        approval.addProperty("IsOutOfLine", 1);
        approval.add("Amount", order.get("Amount"));
        approval.addProperty("ApprovalUserName", fullName(approver));
        approval.addProperty("OrderType", 1);
        approval.add("ApprovalPersonUID", approver.get("UID"));
        approval.add("BookingUID", booker.get("UID"));
        store.table("hotelApprovals").add(approval);
        return id;
    }

    static String fullName(JsonObject user) {
        return text(user, "LastName") + text(user, "FirstName");
    }

    /** The user's orders, newest first; an order CommonRoutes marked paid moves on to status 7. */
    static List<JsonObject> userOrders(Store store, JsonObject user) {
        List<JsonObject> orders = new ArrayList<>(store.where("hotelOrders", "UID", text(user, "UID")));
        synchronized (store) {
            for (JsonObject order : orders) {
                if (integer(order, "Status") == 6 && !text(order, "PaySerialId").isEmpty()) {
                    order.addProperty("Status", 7);
                    order.addProperty("CanPay", false);
                }
            }
        }
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "OrderDate").compareTo(text(a, "OrderDate"));
            }
        });
        return orders;
    }

    static JsonObject ownOrder(Store store, JsonObject user, String orderId) {
        for (JsonObject order : userOrders(store, user)) {
            if (text(order, "OrderID").equals(orderId)) return order;
        }
        return null;
    }

    static JsonObject answerOrder(JsonObject order) {
        JsonObject answer = Store.copy(order);
        for (String key : new String[]{"UID", "RoomTypeId", "PolicyID", "IsPrePay", "NeedGuarantee", "GuaranteeAmount",
                "CardEndCode", "CardBank", "ApprovalID", "CancelReasonID", "SpecialRequest", "Remarks"}) {
            answer.remove(key);
        }
        return answer;
    }

    /**
     * Orders the seed users already have when the server starts, dated from today: an order of
     * zhangsan's awaiting a card guarantee, and one awaiting lisi's approval.
     */
    static void seedOrders(Store store) {
        JsonObject zhangsan = store.first("users", "LoginName", "zhangsan");
        JsonObject hotel = hotel(store, 2001);
        if (zhangsan == null || hotel == null) return;
        LocalDate come = LocalDate.now().plusDays(7);
        JsonObject policy = policy(hotel, "R2001-1", "P2001-2");
        JsonObject guarantee = seedOrder(store, zhangsan, hotel, "R2001-1", policy, come, 1, 13);
        guarantee.addProperty("NeedGuarantee", true);
        guarantee.addProperty("ArrivedAt", "22:00");

        JsonObject over = hotel(store, 1002);
        JsonObject approvalPolicy = policy(over, "R1002-1", "P1002-1");
        JsonObject waiting = seedOrder(store, zhangsan, over, "R1002-1", approvalPolicy, come.plusDays(7), 2, 12);
        waiting.addProperty("ReasonCode", "接待客户需要");
        List<String> guests = new ArrayList<>();
        guests.add(fullName(zhangsan));
        waiting.addProperty("ApprovalID", addApproval(store, waiting, zhangsan, guests));
    }

    static JsonObject seedOrder(Store store, JsonObject user, JsonObject hotel, String roomTypeId, JsonObject policy,
                                LocalDate come, int nights, int status) {
        JsonObject room = room(hotel, roomTypeId);
        LocalDate leave = come.plusDays(nights);
        float amount = 0;
        for (LocalDate night = come; night.isBefore(leave); night = night.plusDays(1)) amount += nightPrice(policy, night);
        int id = store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", "H" + id);
        order.addProperty("Status", status);
        order.addProperty("OrderType", 1);
        order.addProperty("CityId", text(hotel, "cityID"));
        JsonObject city = city(store, integer(hotel, "cityID"));
        order.addProperty("CityName", city == null ? "" : text(city, "CityName"));
        order.add("HotelId", hotel.get("hotelId"));
        order.add("HotelName", hotel.get("hotelName"));
        order.add("HotelAddress", hotel.get("address"));
        order.add("RoomTypeName", room.get("roomName"));
        order.addProperty("RoomNumber", 1);
        order.addProperty("Amount", amount);
        order.addProperty("ServicePrice", 0f);
        order.addProperty("ComeDate", come.format(DAY));
        order.addProperty("LeaveDate", leave.format(DAY));
        order.addProperty("ArrivedAt", "18:00");
        order.addProperty("OrderDate", LocalDateTime.now().minusHours(1).format(SECOND));
        order.add("ContactName", new com.google.gson.JsonPrimitive(fullName(user)));
        order.add("ContactMobile", user.get("Mobilephone"));
        order.addProperty("CanCancel", true);
        order.addProperty("CanPay", false);
        order.addProperty("PayString", "");
        order.addProperty("PaySerialId", "");
        JsonArray guests = new JsonArray();
        JsonObject guest = new JsonObject();
        guest.addProperty("UserName", fullName(user));
        guest.addProperty("CostCenter", "");
        guest.addProperty("ShareAmount", 0);
        guests.add(guest);
        order.add("Guests", guests);
        order.addProperty("ReasonCode", "");
        order.addProperty("latitude", parseDouble(text(hotel, "latitude")));
        order.addProperty("longitude", parseDouble(text(hotel, "longitude")));
        order.add("UID", user.get("UID"));
        order.addProperty("RoomTypeId", roomTypeId);
        order.add("PolicyID", policy.get("PolicyID"));
        order.addProperty("IsPrePay", false);
        order.addProperty("NeedGuarantee", false);
        order.addProperty("CardEndCode", "");
        store.table("hotelOrders").add(order);
        return order;
    }

    // ---- cards

    /** Why the encrypted card can not be taken, or null when it can. */
    static String checkCard(JsonObject card) {
        if (card == null) return "请填写担保信用卡";
        String number = decrypt(text(card, "cardNumber"));
        String cvv = decrypt(text(card, "valiCode"));
        String holder = decrypt(text(card, "masterName"));
        if (!isCardNumber(number)) return "信用卡号不正确";
        if (cvv == null || !cvv.matches("\\d{3}")) return "CVV2码不正确";
        if (holder == null || holder.trim().isEmpty()) return "请填写持卡人姓名";
        return null;
    }

    static String cardEnd(JsonObject card) {
        String number = card == null ? null : decrypt(text(card, "cardNumber"));
        return number == null || number.length() < 4 ? "" : number.substring(number.length() - 4);
    }

    /** 15 to 19 digits that pass the Luhn check. */
    static boolean isCardNumber(String number) {
        if (number == null) return false;
        number = number.trim();
        if (!number.matches("\\d{15,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CARD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers

    /** The hotel city that goes by the id (its own or an alias). */
    static JsonObject city(Store store, int id) {
        for (JsonObject city : store.table("hotelCities")) {
            for (JsonElement e : city.getAsJsonArray("Ids")) {
                if (e.getAsInt() == id) return city;
            }
        }
        return null;
    }

    static JsonObject hotel(Store store, int id) {
        return store.first("hotels", "hotelId", id);
    }

    static String checkDates(LocalDate come, LocalDate leave) {
        if (come == null || leave == null) return "入住或离店日期不正确";
        if (!leave.isAfter(come)) return "离店日期须晚于入住日期";
        if (come.isBefore(LocalDate.now())) return "入住日期不能早于今天";
        return null;
    }

    static LocalDate day(String text) {
        if (text == null || text.length() < 10) return null;
        try {
            return LocalDate.parse(text.substring(0, 10), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Meters between two hotels. */
    static double distance(JsonObject a, JsonObject b) {
        return distance(parseDouble(text(a, "latitude")), parseDouble(text(a, "longitude")), b);
    }

    static double distance(double lat, double lng, JsonObject hotel) {
        double lat2 = parseDouble(text(hotel, "latitude"));
        double lng2 = parseDouble(text(hotel, "longitude"));
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static JsonObject page(List<JsonObject> rows, int page, int pageSize, String listField) {
        int size = Math.max(1, pageSize);
        int number = Math.max(1, page);
        int from = Math.min(rows.size(), (number - 1) * size);
        JsonObject data = new JsonObject();
        data.addProperty("page", number);
        data.addProperty("pageSize", size);
        data.addProperty("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        data.addProperty("totalCount", rows.size());
        data.add(listField, Store.array(copies(rows.subList(from, Math.min(rows.size(), from + size)))));
        return data;
    }

    static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) rows.add(e.getAsJsonObject());
        return rows;
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : rows) copies.add(Store.copy(row));
        return copies;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
