/*
 * Places a Beijing taxi order through TaxiOrders and moves it to a state by making the
 * TaxiBusinessHelper queries the screens make. It then opens TaxiOrderDetailActivity with the
 * order as the list returns it, and checks the buttons and actions it offers. listed() finds the
 * order in the first page of 50 of the user's orders, and detail() opens the screen with it as the
 * data extra; both tests go through these two. After a cancel, the status is read straight from
 * the backend store.
 */
package com.solrorix.android.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.taxi.GetDriverByOrderIdRequest;
import com.solrorix.android.business.taxi.GetStatusByOrderIdRequest;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;

/** X6: an order's detail: pay a finished ride (the payment stand-ins answer unpaid), cancel a waiting one. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderDetailTest {

    @After
    public void closeScreens() {
        // Runs after every test, so screens opened through TaxiOrders.open are closed even when a
        // test fails.
        TaxiOrders.closeAll();
    }

    @Test
    public void payAFinishedRideWithAlipay() {
        TestSupport.signIn();
        Intent placed = TaxiOrders.placeInBeijing();
        // The order id comes from the tpOrderId extra of the intent that placing the order
        // started.
        final String id = placed.getStringExtra("tpOrderId");
        // the waiting screen's status poll brings a driver; the route screen's driver query finds
        // him on the way, a later one finds the ride ended
        GetStatusByOrderIdRequest status = new GetStatusByOrderIdRequest();
        status.orderId = id;
        final GetDriverByOrderIdRequest driver = new GetDriverByOrderIdRequest();
        driver.orderId = id;
        final Object[] ended = new Object[1];
        // Nesting makes the queries run strictly in turn: the status query first, then a driver
        // query, then a second driver query once the first has answered. Only the last response is
        // stored, in an array so that the lambda can write it.
        TaxiBusinessHelper.queryTaxiOrderStatus(status).subscribe(s -> TaxiBusinessHelper.queryDriverInfo(driver).subscribe(
                onTheWay -> TaxiBusinessHelper.queryDriverInfo(driver).subscribe(response -> ended[0] = response)));
        TestSupport.waitFor(() -> ended[0] != null);

        TaxiOrderModel order = listed(id);
        // After these queries the list is expected to report 43, the same value TaxiOrderTest
        // waits for when a ride has ended.
        assertEquals(43, order.OrderStatus);
        final TaxiOrderDetailActivity detail = detail(order);
        // An ended but unpaid ride shows wait_pay, offers pay, and hides cancel.
        assertEquals(detail.getString(R.string.wait_pay), ((TextView) detail.findViewById(R.id.status)).getText().toString());
        View pay = detail.findViewById(R.id.pay_btn);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_btn).getVisibility());

        pay.performClick();
        TestSupport.settle();
        // personal payment: UnionPay or Alipay; the Alipay ("支付宝") entry is tapped
        MaterialDialog payTypes = (MaterialDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView types = payTypes.getListView();
        int alipay = 0;
        while (!detail.getString(R.string.pay_alipay).equals(types.getAdapter().getItem(alipay).toString())) alipay++;
        // The row view comes from the adapter's getView, and its index is passed as both position
        // and id, so the dialog's item listener gets a real row.
        types.performItemClick(types.getAdapter().getView(alipay, null, types), alipay, alipay);
        // The test passes once the latest dialog shows the 支付失败 text, so a payment that did not
        // complete is the expected outcome.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains("支付失败");
            }
        });
    }

    @Test
    public void cancelAWaitingOrder() {
        TestSupport.signIn();
        Intent placed = TaxiOrders.placeInBeijing();
        String id = placed.getStringExtra("tpOrderId");
        // A freshly placed order has no driver yet, so the detail screen must offer cancel.
        final TaxiOrderDetailActivity detail = detail(listed(id));
        View cancel = detail.findViewById(R.id.cancel_btn);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirms the cancel in the dialog the button opened.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The screen finishes with result 100, and the stored status becomes 30, the value
        // TaxiOrderTest also expects after a cancel.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals(30, TestSupport.backend().store.first("taxiOrders", "OrderId", id).get("OrderStatus").getAsInt());
    }

    /** The order as the user's taxi order list gets it. */
    static TaxiOrderModel listed(final String id) {
        OrderListRequest request = new OrderListRequest();
        // The list is asked for by this phone number; if the order is not among the first 50 on
        // page 1, found stays null and waitFor below polls until it gives up.
        request.tpCustomerPhone = "13800138000";
        request.pageIndex = 1;
        request.pageSize = 50;
        final TaxiOrderModel[] found = new TaxiOrderModel[1];
        // The callback may run after subscribe returns, so the match is passed out through a
        // one-element array; if ids repeat, the last match wins.
        TaxiBusinessHelper.queryTaxiOrderList(request).subscribe(new Action1<OrderListResponse>() {
            @Override
            public void call(OrderListResponse response) {
                for (TaxiOrderModel model : response.zcOrderListModel.items) {
                    if (id.equals(model.OrderId)) found[0] = model;
                }
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The detail screen as the taxi order list opens it. */
    static TaxiOrderDetailActivity detail(TaxiOrderModel order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiOrderDetailActivity.class);
        // The model is passed whole as the data extra, as the order list does, so the screen needs
        // no lookup of its own.
        intent.putExtra("data", order);
        return TaxiOrders.open(TaxiOrderDetailActivity.class, intent);
    }
}
