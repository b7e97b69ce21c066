package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;

import backend.CommonRoutes;
import backend.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * F11-F14: an order opened from the user's flight orders is cancelled while unpaid; once paid
 * and ticketed, a passenger's ticket is refunded or changed; the answer to a change that comes
 * after the order screen is left is let go.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightAfterSaleTest {

    /** Zhangsan's order of CA1502 in economy B, sent to the stand-in as the fill-order screen sends it. */
    static String book(boolean paid) {
        // The body has one passenger, one contact and a first route of CA1502 from SHA to PEK, in
        // sub-class B, on the day Flights.day(30) gives, formatted with date4j's YYYY-MM-DD
        // pattern.
        JsonObject json = new JsonObject();
        json.add("Passengers", new JsonParser().parse("[{\"Name\":\"张三\",\"CardType\":\"身份证\",\"CardNumber\":\"110101198503120035\"}]"));
        json.add("Contacts", new JsonParser().parse("[{\"UserName\":\"张三\",\"Mobilephone\":\"13800138000\"}]"));
        JsonObject route = new JsonObject();
        route.addProperty("Flight", "CA1502");
        route.addProperty("TakeOffDate", Flights.day(30).format("YYYY-MM-DD"));
        route.addProperty("DPortCode", "SHA");
        route.addProperty("APortCode", "PEK");
        route.addProperty("SubClass", "B");
        json.add("FirstRoute", route);
        json.addProperty("CheckPers", 0);
        // The order is created on the server, not through the app, so each test starts from an
        // existing order; ReturnID is the ID that order() later looks up.
        String id = post("api/flight_1_2/NewSaveOnlineOrder1_2/api", json).get("ReturnID").getAsString();
        if (paid) CommonRoutes.markPaid(TestSupport.backend().store, order(id), "AP");
        return id;
    }

    /** One call as zhangsan; fails the test when the stand-in refuses it. */
    static JsonObject post(String path, JsonObject json) {
        StandInServer server = TestSupport.backend();
        // A new session for user U1001 is made on every call and put into the body as authTkn, so
        // callers need no sign-in; the caller's JsonObject gains this field.
        json.addProperty("authTkn", server.store.newSession(server.store.first("users", "UID", "U1001")));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            // The whole JSON goes as one form field named Json, URL-encoded as UTF-8 so the
            // Chinese names arrive intact.
            out.write(("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            // The "\\A" delimiter makes the Scanner return the entire response as a single token,
            // which is then parsed as one JSON object.
            JsonObject answer = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            in.close();
            // Any process_status other than "0" fails the test, and the message carries the path
            // and the full answer.
            if (!"0".equals(answer.get("process_status").getAsString())) throw new AssertionError(path + ": " + answer);
            return answer;
        } catch (java.io.IOException e) {
            // HttpURLConnection reports an HTTP error status by throwing IOException from
            // getInputStream, so such errors also end up as assertion failures here.
            throw new AssertionError(e);
        }
    }

    static JsonObject order(String id) {
        return TestSupport.backend().store.first("flightOrders", "ID", id);
    }

    /** Opens the user's flight orders and taps the CA1502 order. */
    static FlightOrderDetailActivity open() {
        TestSupport.signIn();
        // The tests use index 0 as the flight tab of the user's orders.
        UserOrderListActivity orders = Robolectric.buildActivity(UserOrderListActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        // Waiting for the flight number makes sure the orders have arrived before the row is
        // tapped by its text.
        Flights.waitForText(orders, "CA1502");
        Flights.tap(orders.getWindow().getDecorView(), "CA1502");
        FlightOrderDetailActivity detail = Flights.next(orders, FlightOrderDetailActivity.class);
        Flights.waitForText(detail, "CA1502");
        return detail;
    }

    /** Asks for a change of zhangsan's ticket on the order's detail; returns the change request as the stand-in keeps it. */
    static JsonObject applyForChange(final String id) {
        FlightOrderDetailActivity detail = open();
        detail.findViewById(R.id.change_btn).performClick();
        // Idling the main looper runs the work posted by the click so that the apply-change panel
        // is shown.
        shadowOf(Looper.getMainLooper()).idle();
        // the apply-change panel lists the passengers; the user ticks zhangsan and sends it
        Flights.waitForText(detail, detail.getString(R.string.already_out_ticket));
        detail.findViewById(R.id.check_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.apply_change_btn).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order(id).has("Changes") && order(id).get("Changes").isJsonArray();
            }
        });
        return order(id).getAsJsonArray("Changes").get(0).getAsJsonObject();
    }

    static MaterialDialog latestMaterialDialog() {
        // The latest dialog Robolectric recorded is cast, so this throws ClassCastException if it
        // is a plain Dialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUnpaidOrderIsCancelled() {
        final String id = book(false);
        FlightOrderDetailActivity detail = open();
        detail.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button confirms the cancel prompt; nothing reaches the server before it.
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll ends once the status reaches 5, and only then is the status text
                // compared.
                return order(id).get("Status").getAsInt() == 5;
            }
        });
        assertEquals("已取消", order(id).get("StatusStr").getAsString());
    }

    @Test
    public void aTicketedPassengerIsRefundedWithAReason() {
        final String id = book(true);
        FlightOrderDetailActivity detail = open();
        detail.findViewById(R.id.return_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog refund = latestMaterialDialog();
        Flights.tap(refund.getCustomView(), "张三");
        // no reason yet: the app asks for one
        refund.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.latestDialogText().contains(detail.getString(R.string.select_remark_error)));
        assertEquals(3, order(id).get("Status").getAsInt());

        ((EditText) refund.getCustomView().findViewById(R.id.remark_reason_edit)).setText("会议取消");
        refund.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refund counts as done once the status reaches 14; the first Refunds entry
                // must carry the passenger's name and the typed reason.
                return order(id).get("Status").getAsInt() == 14;
            }
        });
        JsonArray refunds = order(id).getAsJsonArray("Refunds");
        assertEquals("张三", refunds.get(0).getAsJsonObject().get("PName").getAsString());
        assertEquals("会议取消", refunds.get(0).getAsJsonObject().get("Remark").getAsString());
    }

    @Test
    public void aTicketedPassengerAppliesForAChange() {
        String id = book(true);
        assertEquals("张三", applyForChange(id).get("PassengerName").getAsString());
        // Besides the change request naming zhangsan, the first passenger's status on the order
        // becomes 18.
        assertEquals(18, order(id).getAsJsonArray("FltPassengers").get(0).getAsJsonObject().get("Status").getAsInt());
    }

    @Test
    public void aChangeRefusedAfterTheOrderScreenIsLeftDoesNotStopTheApp() {
        String id = book(true);
        // the order screen, started as the order list starts it
        ActivityController<FlightOrderDetailActivity> screen = Robolectric.buildActivity(FlightOrderDetailActivity.class,
                open().getIntent()).setup();
        FlightOrderDetailActivity detail = screen.get();
        Flights.waitForText(detail, "CA1502");
        detail.findViewById(R.id.change_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Flights.waitForText(detail, detail.getString(R.string.already_out_ticket));
        detail.findViewById(R.id.check_box).performClick();
        // the ticket is meanwhile changed from elsewhere, so the server refuses this request
        JsonObject change = new JsonObject();
        change.addProperty("OrderID", id);
        // PassengerID is the ID of the first FltPassengers entry, so this request targets the same
        // ticket the user just ticked.
        change.add("Passengers", new JsonParser().parse("[{\"PassengerID\":" + order(id).getAsJsonArray("FltPassengers")
                .get(0).getAsJsonObject().get("ID").getAsInt() + "}]"));
        // This direct request lands before the app's own, so the order already has one change when
        // the app sends its request.
        post("api/flight_1_2/ApplyChange/api", change);
        detail.findViewById(R.id.apply_change_btn).performClick();
        // the user leaves the order screen before the answer comes; a fatal error would end the app
        screen.pause().stop().destroy();
        TestSupport.withoutCrash(TestSupport::settle);
        // A single stored change means only the directly posted request was recorded, and the
        // app's request added nothing.
        assertEquals(1, order(id).getAsJsonArray("Changes").size());
    }
}
