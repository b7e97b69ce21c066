package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.user.activity.FlightChangeInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F15: a change request of an order shows the passenger, the flight and the change rules; the
 * change fee can be paid only once the request is priced (status 7).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeInfoTest {

    @Test
    public void aChangeRequestShowsItsFlightAndRules() {
        TestSupport.signIn();
        String id = FlightAfterSaleTest.book(true);
        // zhangsan asks to change his ticket, as the apply-change panel sends it
        JsonObject passenger = FlightAfterSaleTest.order(id).getAsJsonArray("FltPassengers").get(0).getAsJsonObject();
        JsonObject apply = new JsonObject();
        apply.addProperty("OrderID", id);
        apply.add("Passengers", new JsonParser().parse("[{\"PassengerID\":" + passenger.get("ID") + ",\"Name\":\"张三\"}]"));
        apply.addProperty("ExpDate", Flights.day(31).format("YYYY-MM-DD"));
        FlightAfterSaleTest.post("api/flight_1_2/ApplyChange/api", apply);
        JsonObject change = FlightAfterSaleTest.order(id).getAsJsonArray("Changes").get(0).getAsJsonObject();
        ChangeModel model = new Gson().fromJson(change, ChangeModel.class);

        FlightChangeInfoActivity info = Robolectric.buildActivity(FlightChangeInfoActivity.class, new Intent()
                .putExtra("expensesType", "PUB").putExtra("CHANGEMODEL", model)).setup().get();
        String shown = TestSupport.screenText(info);
        assertTrue(shown, shown.contains("张三"));
        assertTrue(shown, shown.contains("CA1502"));
        assertTrue(shown, shown.contains("08:30"));
        assertTrue(shown, shown.contains("改签规定:起飞前免费更改"));
        assertEquals(View.GONE, info.findViewById(R.id.pay_btn).getVisibility());
    }
}
