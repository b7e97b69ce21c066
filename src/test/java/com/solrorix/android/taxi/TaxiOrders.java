/*
 * Places a taxi order by filling a one-product request, submitting it through TaxiBusinessHelper
 * and waiting until the response arrives. It then turns the response's order ids and the route
 * into the intent that starts TaxiOrderActivity. Screens started with open go into one static
 * list, which closeAll walks to pause, stop and destroy each screen before draining the main
 * looper. Each open should be paired with a later closeAll, because only closeAll empties that
 * list.
 */
package com.solrorix.android.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrorix.android.TestSupport;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.taxi.activity.TaxiOrderActivity;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.functions.Action1;

/**
 * A DiDi order placed through the app's TaxiBusinessHelper, as TaxiBookingActivity places it, and
 * the waiting screen's intent it then builds.
 */
final class TaxiOrders {

    /**
     * Controllers of every screen open started, in start order; the list is static, so it is
     * shared by all tests in the JVM and emptied only by closeAll.
     */
    private static final ArrayList<ActivityController<?>> OPENED = new ArrayList<>();

    private TaxiOrders() {
    }

    /** Starts a screen with the intent its caller builds; closeAll ends it after the test. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller);
        // Robolectric's setup runs create, start and resume, so the returned screen is already
        // visible.
        return controller.setup().get();
    }

    /** Closes the screens a test opened, and lets what they posted run (clicks are enabled again by a post). */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Each controller goes through pause, stop and destroy in that order, the sequence
            // Android expects after resume.
            controller.pause().stop().destroy();
        }
        // Clearing keeps a later closeAll from destroying the same controllers a second time.
        OPENED.clear();
        // Idling runs the tasks the destroyed screens left on the main looper, so none of them
        // spill into the next test.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places an order for a ride now in the city from one point to another; returns the waiting screen's intent. */
    static Intent placeNow(int cityId, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        PlaceOrderSolberioRequest request = new PlaceOrderSolberioRequest();
        request.expenseType = 2;
        request.payType = 2;
        request.actualUserName = "zhangsan";
        request.actualUserPhone = "13800138000";
        request.tpCustomerPhone = "13800138000";
        request.cityId = cityId;
        // The locations are built by hand as JSON-like text with unquoted keys; for example from
        // "A", 1.0, 2.0 gives {addr:"A",lat:1.0,lng:2.0}.
        request.startLoc = "{addr:\"" + from + "\",lat:" + fromLat + ",lng:" + fromLng + "}";
        request.destLoc = "{addr:\"" + to + "\",lat:" + toLat + ",lng:" + toLng + "}";
        request.orderTime = "2030-01-01 08:00:00";
        request.orderType = 1;
        request.orderProvider = 19;
        request.rule = 201;
        request.requireLevel = "600";
        // A single product is attached, and its sProdId 600 matches requireLevel "600" as text.
        TaxiProductModel product = new TaxiProductModel();
        product.sProdId = 600;
        product.name = "经济型";
        product.price = 25;
        product.price2 = 25;
        product.priceDetail = new String[]{"2.3"};
        request.products = new ArrayList<>();
        request.products.add(product);

        // The one-element array lets the anonymous subscriber hand the response back, since
        // captured locals must be effectively final.
        final PlaceOrderSolberioResponse[] placed = new PlaceOrderSolberioResponse[1];
        // Only the success value is handled: the action stores the response in placed[0].
        TaxiBusinessHelper.submitTaxiOrder(request).subscribe(new Action1<PlaceOrderSolberioResponse>() {
            @Override
            public void call(PlaceOrderSolberioResponse response) {
                placed[0] = response;
            }
        });
        // The condition is true only once the callback has run, so the intent below is built from
        // a response that has arrived.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return placed[0] != null;
            }
        });
        // The extras carry the response's two ids and the route, with the longitudes under the
        // keys start_lang and dest_lang.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiOrderActivity.class);
        intent.putExtra("tpOrderId", placed[0].tpOrderId);
        intent.putExtra("orderId", placed[0].orderId);
        intent.putExtra("startLoc", from);
        intent.putExtra("start_lat", fromLat);
        intent.putExtra("start_lang", fromLng);
        intent.putExtra("destLoc", to);
        intent.putExtra("dest_lat", toLat);
        intent.putExtra("dest_lang", toLng);
        // orderType 1 matches the orderType set on the request above.
        intent.putExtra("orderType", 1);
        intent.putExtra("switch", false);
        return intent;
    }

    static Intent placeInBeijing() {
        // City id 1 and fixed coordinates for both ends; only placeNow's arguments are chosen
        // here.
        return placeNow(1, "北京市东城区东长安街", 39.9060, 116.3975, "国贸大厦", 39.9087, 116.4597);
    }
}
