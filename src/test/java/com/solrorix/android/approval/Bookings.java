/*
 * Books trips as the booking user by posting JSON bodies to the test backend, then looks up the
 * approval each booking filed. flight, hotel and train build an order body and send it through
 * post; approvalOf turns the returned order id into an approval id. The public order methods stop
 * at the order id. post signs every call with a fresh session token and fails the test on a
 * non-zero process_status; row reads stored rows back for assertions.
 */
package com.solrorix.android.approval;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.TestSupport;

import backend.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Orders that zhangsan books against the policy, sent to the stand-in backend as the app sends
 * them, so each files an approval for his manager lisi; the approval's id is what lisi's push
 * carries.
 */
public final class Bookings {

    private Bookings() {
    }

    static String date(int daysAhead) {
        // The L suffix makes daysAhead * 86400000 long arithmetic, since int would overflow past
        // about 24 days; for example, date(10) is today plus ten days, formatted in the default
        // time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + daysAhead * 86400000L));
    }

    /** A one-way flight that needs approval; returns its approval id. */
    static int flight() {
        return approvalOf(flightOrder());
    }

    /** The same flight; returns its order id. */
    public static String flightOrder() {
        JsonObject json = new JsonObject();
        json.add("Passengers", new JsonParser().parse("[{\"Name\":\"张三\",\"CardType\":\"身份证\",\"CardNumber\":\"110101198503120035\"}]"));
        json.add("Contacts", new JsonParser().parse("[{\"UserName\":\"张三\",\"Mobilephone\":\"13800138000\"}]"));
        JsonObject route = new JsonObject();
        route.addProperty("Flight", "MU5101");
        route.addProperty("TakeOffDate", date(10));
        route.addProperty("DPortCode", "SHA");
        route.addProperty("APortCode", "PEK");
        route.addProperty("SubClass", "Y");
        json.add("FirstRoute", route);
        json.addProperty("IsApproval", "true");
        json.addProperty("CheckPers", 0);
        return post("api/flight_1_2/NewSaveOnlineOrder1_2/api", json).get("ReturnID").getAsString();
    }

    /** Two nights in a hotel, intercepted for approval; returns its approval id. */
    static int hotel() {
        return approvalOf(hotelOrder());
    }

    /** The same stay; returns its order id. */
    public static String hotelOrder() {
        JsonObject json = new JsonObject();
        json.addProperty("hotelId", 1002);
        json.addProperty("roomTypeId", "R1002-1");
        json.addProperty("OTAPolicyID", "OTA-P1002-1");
        json.addProperty("comeDate", date(20));
        // comeDate 20 days ahead and leaveDate 22 days ahead make two nights; arriveTime is the
        // arrival day at 18:00.
        json.addProperty("leaveDate", date(22));
        json.addProperty("roomNumber", 1);
        json.add("guests", new JsonParser().parse("[{\"UserName\":\"张三\"}]"));
        json.addProperty("contactName", "张三");
        json.addProperty("contactMobile", "13800138000");
        json.addProperty("arriveTime", date(20) + " 18:00");
        json.addProperty("IsIntercepted", "true");
        json.addProperty("reasonCode", "接待客户需要");
        return post("api/hotel_1_3/SubmitOrder/api", json).get("SerialId").getAsString();
    }

    /** A train ticket booked with a reason for breaking the policy; returns its approval id. */
    static int train() {
        JsonObject json = new JsonObject();
        JsonObject route = new JsonObject();
        route.addProperty("Train_number", "G2");
        route.addProperty("FromStationName", "上海虹桥");
        route.addProperty("ToStationName", "北京南");
        route.addProperty("DepDate", date(5));
        route.addProperty("Seat_id", 14);
        json.add("FirstRoute", route);
        json.add("Passengers", new JsonParser().parse("[{\"Name\":\"张三\",\"CardNumber\":\"110101198503120035\"}]"));
        json.add("Contacts", new JsonParser().parse("{\"UserName\":\"张三\",\"Mobilephone\":\"13800138000\"}"));
        json.addProperty("RCCode1", "未选最低价");
        return approvalOf(post("api/train_1_1/AddNewOrder/api", json).get("OrderId").getAsString());
    }

    static int approvalOf(String orderId) {
        JsonObject json = new JsonObject();
        json.addProperty("OrderId", orderId);
        // Result holds the approval id as a string; parseInt throws NumberFormatException if it is
        // not a plain integer.
        return Integer.parseInt(post("api/account_1_5/GetApprvoalIDByOrderID/api", json).get("Result").getAsString());
    }

    /** One call as zhangsan; fails the test when the server refuses it. */
    static JsonObject post(String path, JsonObject json) {
        StandInServer server = TestSupport.backend();
        // Every call opens a new session for the booking account's users row and writes the token
        // into the caller's json as authTkn, so the passed object is changed.
        json.addProperty("authTkn", server.store.newSession(server.store.first("users", "LoginName", "zhangsan")));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            // The body is form-encoded with a single field, Json, that holds the URL-encoded JSON
            // text, written as UTF-8 bytes.
            out.write(("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
            // Only process_status "0" counts as success; any other status, like an IOException
            // below, becomes an AssertionError, so a refused booking fails the test at the call
            // that was refused.
            if (!"0".equals(answer.get("process_status").getAsString())) throw new AssertionError(path + ": " + body);
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject row(String table, String key, Object value) {
        return TestSupport.backend().store.first(table, key, value);
    }
}
