/*
 * Tests of a booked hotel order, driven through the screens with a backend whose stored rows are
 * checked directly. An order is made through the booking page from HotelBookingTest, or an
 * existing one is picked by status, and is then found through orders(), which calls the same list
 * request the app uses. openDetail() opens the detail with that order model as its intent extra.
 * The base URL of every call lives in URLHelper.getInstance().URL: noNetwork() and the guarantee
 * test redirect it, and TestSupport.backend() is called afterwards to bring it back.
 */
package com.solrorix.android.hotel;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.hotel.activity.HotelGuaranteeActivity;
import com.solrorix.android.hotel.activity.HotelOrderActivity;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.functions.Action1;

/**
 * A booked order: its detail (H12), cancelling it with a reason (H13), and the card guarantee of an
 * order that waits for one (H11).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {

    @Test
    public void anOrdersDetailShowsItAndCancelsIt() {
        // This opens the fill-in page for the named hotel and room type, as built in
        // HotelBookingTest.
        HotelOrderActivity fill = HotelBookingTest.openOrderPage("上海外滩商务酒店", "无早");
        fill.findViewById(R.id.submit_btn).performClick();
        // peek leaves the intent queued, so the following get can still read the order id from it.
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        String orderId = shadowOf(fill).getNextStartedActivity().getStringExtra("orderId");

        // openDetail fails unless the new order is in the user's list.
        HotelOrderDetailActivity detail = openDetail(orderId);
        String text = TestSupport.screenText(detail);
        assertTrue(text, text.contains(orderId) && text.contains("上海外滩商务酒店") && text.contains("张三")
                && text.contains(detail.getString(R.string.handle_ing)));

        detail.findViewById(R.id.cancel_btn).performClick();
        TestSupport.settle();
        // The latest dialog is the list of reasons, and confirming it as offered stores reason 1,
        // as checked below.
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        reasons.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The backend row is looked up by OrderID to confirm the cancellation reached the store.
        JsonObject order = TestSupport.backend().store.first("hotelOrders", "OrderID", orderId);
        assertEquals(2, order.get("Status").getAsInt());
        assertEquals(1, order.get("CancelReasonID").getAsInt());
    }

    @Test
    public void anOrderWaitingForAGuaranteeIsGuaranteedWithACard() {
        // The backend data must already hold an order in status 13 for this user, or
        // orderWithStatus throws.
        HotelOrderModel waiting = orderWithStatus(13);
        HotelOrderDetailActivity detail = openDetail(waiting.orderID);
        TextView next = (TextView) detail.findViewById(R.id.pay_btn);
        assertEquals("继续担保", next.getText().toString());
        next.performClick();
        // The guarantee is started for a result, and its result code is checked as 100 at the end.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(HotelGuaranteeActivity.class.getName(), intent.getComponent().getClassName());

        // opened with no network, the screen says the banks could not be had
        noNetwork();
        // This first instance is thrown away; it only shows the failure toast.
        Robolectric.buildActivity(HotelGuaranteeActivity.class, intent).setup();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // Called only for its effect of pointing the URL back at the backend; its return value is
        // unused.
        TestSupport.backend();

        // A second, fresh instance loads its data from the working backend.
        HotelGuaranteeActivity guarantee = Robolectric.buildActivity(HotelGuaranteeActivity.class, intent).setup().get();
        TestSupport.settle();

        // a number too short for a card is pointed out at once
        type(guarantee, R.id.cedir_card_num, "622202");
        submit(guarantee);
        EditText number = (EditText) guarantee.findViewById(R.id.cedir_card_num);
        // String.valueOf turns a missing error into "null", so a failing check shows that instead
        // of throwing.
        assertEquals(guarantee.getString(R.string.credit_card_number_error1), String.valueOf(number.getError()));

        type(guarantee, R.id.cedir_card_num, "4111111111111111");
        type(guarantee, R.id.cvv_text, "123");
        guarantee.findViewById(R.id.validity_layout).performClick();
        TestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(guarantee, R.id.card_holder_name, "张三");
        type(guarantee, R.id.card_holder_mobile, "13800138000");
        type(guarantee, R.id.id_card_num, "110101198503120033");

        // the server failing the card check (it serves no call under this path) is said, and the
        // screen is free again
        URLHelper.getInstance().URL = TestSupport.backend().baseUrl() + "down/";
        submit(guarantee);
        waitFor(() -> TestSupport.latestDialogText().contains(guarantee.getString(R.string.defalut_error_msg)));
        // No ProgressDialog may remain among the fragments, so the loading state ended with the
        // error.
        for (android.app.Fragment f : guarantee.getFragmentManager().getFragments()) {
            assertFalse(f instanceof ProgressDialog);
        }
        // The URL is restored before the real submission.
        TestSupport.backend();

        submit(guarantee);
        waitFor(guarantee::isFinishing);
        assertEquals(100, shadowOf(guarantee).getResultCode());
        JsonObject order = TestSupport.backend().store.first("hotelOrders", "OrderID", waiting.orderID);
        assertEquals(1, order.get("Status").getAsInt());
        // The stored end code is the last four digits of the card typed.
        assertEquals("1111", order.get("CardEndCode").getAsString());
    }

    /** Taps submit; the screen checks the form half a second later. */
    static void submit(HotelGuaranteeActivity guarantee) {
        guarantee.findViewById(R.id.guarantee_submit_btn).performClick();
        // Idling 600 ms covers the half-second delay before the form is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The app's calls reach no server from now on, as with no network, until TestSupport.backend(). */
    static void noNetwork() {
        // Port 0 asks for any free loopback port, and try-with-resources closes the socket, so
        // nothing listens at that port afterwards.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            URLHelper.getInstance().URL = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        } catch (IOException e) {
            // A failure to open the socket fails the test instead of leaving the URL unchanged.
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The signed-in user's orders, as the order list loads them. */
    static List<HotelOrderModel> orders() {
        // The list and the one-element flag array let the anonymous callback write results the
        // method then returns.
        final List<HotelOrderModel> orders = new ArrayList<>();
        final boolean[] done = {false};
        GetHotelOrdersRequest request = new GetHotelOrdersRequest();
        // Only the first 50 orders are fetched, so an order beyond them is not found.
        request.pageSize = 50;
        HotelBussinessHelper.getHotelOrders(request).subscribe(new Action1<GetHotelOrdersResponse>() {
            @Override
            public void call(GetHotelOrdersResponse response) {
                orders.addAll(response.data);
                done[0] = true;
            }
        });
        // waitFor polls until the callback has run.
        waitFor(() -> done[0]);
        return orders;
    }

    static HotelOrderModel orderWithStatus(int status) {
        // Signs in so that the list is that user's.
        TestSupport.signIn();
        for (HotelOrderModel order : orders()) {
            // The first order in list order with the given status is returned.
            if (order.status == status) return order;
        }
        throw new AssertionError("no order in status " + status);
    }

    /** Opens the order's detail with the intent the order list builds for a tapped row. */
    static HotelOrderDetailActivity openDetail(String orderId) {
        HotelOrderModel found = null;
        for (HotelOrderModel order : orders()) {
            // The loop does not stop, so with duplicate ids the last match wins.
            if (order.orderID.equals(orderId)) found = order;
        }
        // The order id is the failure message when no order matched.
        assertNotNull(orderId, found);
        // The cast picks the Serializable overload of putExtra.
        Intent intent = new Intent().putExtra("data", (Serializable) found);
        return Robolectric.buildActivity(HotelOrderDetailActivity.class, intent).setup().get();
    }
}
