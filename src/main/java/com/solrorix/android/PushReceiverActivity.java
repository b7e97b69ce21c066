/*
 * Turns a tapped push message into the matching detail screen. onCreate reads the YunBarPushModel
 * from its Intent, finishes itself and hands the model to openPushTarget, which picks a branch by
 * action code. Approval codes start their screen at once from infoId. Order codes first query the
 * order through the flight, hotel, train or taxi helper, and the subscriber starts the detail
 * screen through openOrder once a response arrives. Request errors go to Actions.empty(), so a
 * failed query opens nothing.
 */
package com.solrorix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.GetTrainOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.activity.ApprovalDetailActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelApprovalDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.fragment.OrderListFragment;

import java.io.Serializable;

import rx.functions.Action1;
import rx.functions.Actions;

public class PushReceiverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_layout);
        // The caller must put a YunBarPushModel under the key "PushModel". openPushTarget reads
        // its fields with no null check, so a missing extra ends in a NullPointerException.
        YunBarPushModel pushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        // finish() only marks this activity for closing, so the target still opens and replaces
        // this screen in the back stack.
        finish();
        // Passing this after finish() still works for startActivity, because the activity object
        // stays usable until it is destroyed.
        openPushTarget(this, pushModel);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes one push, from this screen or the home screen's push dialog, to its detail screen;
     * unknown action codes open nothing. An order push carries only the order's id: the order is
     * looked up in the user's orders and opened once it has come.
     */
    public static void openPushTarget(final Activity from, YunBarPushModel pushModel) {
        // Captured as final so the anonymous subscribers below can compare against it. The
        // approval branch parses infoId as an int instead.
        final String orderId = pushModel.infoId;
        // The cached user is read only by the flight branch (uid, corpID) and the taxi branch
        // (mobile); the other branches ignore it.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(from);
        // push action codes: 1xxx flight orders, 2xxx hotel orders, 3xxx train orders, 4xxx taxi
        // orders, 6xxx approvals
        switch (pushModel.action) {
            case 2001:
            case 2002:
            case 2003:
                GetHotelOrdersRequest hotelRequest = new GetHotelOrdersRequest();
                hotelRequest.orderId = orderId;
                // The query is by order id, and the first entry of response.data is taken as the
                // order. It is cast to Serializable so it fits the Intent extra.
                HotelBussinessHelper.getHotelOrders(hotelRequest).subscribe(new Action1<GetHotelOrdersResponse>() {
                    @Override
                    public void call(GetHotelOrdersResponse response) {
                        openOrder(from, HotelOrderDetailActivity.class, (Serializable) response.data.get(0));
                    }
                }, Actions.empty());
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                // The flight order list takes no order id: the order is found among the newest.
                GetFlightOrderListRequest flightRequest = new GetFlightOrderListRequest();
                flightRequest.uId = user.uid;
                flightRequest.corpId = user.corpID;
                // Only page 1 with 20 entries is fetched, so an order outside those 20 finds no
                // match and no screen opens.
                flightRequest.pageIndex = 1;
                flightRequest.pageCount = 20;
                FlightBussinessHelper.getFlightOrderList(flightRequest).subscribe(new Action1<GetFlightOrderListResponse>() {
                    @Override
                    public void call(GetFlightOrderListResponse response) {
                        // The whole page is passed to OrderListFragment.processFlightOrder before
                        // the search, so whatever it does to the entries is done before the match
                        // is handed on.
                        OrderListFragment.processFlightOrder(from, response.orderData.orderLists);
                        for (FlightOrderModel order : response.orderData.orderLists) {
                            // The loop does not stop at a match: every entry whose id equals
                            // orderId starts its own detail screen. orderId must not be null,
                            // since equals is called on it.
                            if (orderId.equals(order.id)) openOrder(from, FlightOrderDetailActivity.class, order);
                        }
                    }
                }, Actions.empty());
                break;
            case 3001:
            case 3002:
            case 3003:
                GetTrainOrdersRequest trainRequest = new GetTrainOrdersRequest();
                trainRequest.Id = orderId;
                TrainBusinessHelper.queryTrainOrders(trainRequest).subscribe(new Action1<GetTrainOrdersResponse>() {
                    @Override
                    public void call(GetTrainOrdersResponse response) {
                        // The raw items are turned into view models by
                        // OrderListFragment.trainOrderViewModels, and the first one is opened.
                        // This relies on the Id filter putting the pushed order first.
                        openOrder(from, TrainOrderDetailActivity.class, OrderListFragment.trainOrderViewModels(from, response.items).get(0));
                    }
                }, Actions.empty());
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
                // The taxi order list takes no order id either: the order is found among the newest.
                OrderListRequest taxiRequest = new OrderListRequest();
                // Taxi orders are listed by the user's mobile number rather than by uid, again as
                // one page of 20.
                taxiRequest.tpCustomerPhone = user.mobile;
                taxiRequest.pageIndex = 1;
                taxiRequest.pageSize = 20;
                TaxiBusinessHelper.queryTaxiOrderList(taxiRequest).subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse response) {
                        for (TaxiOrderModel order : response.zcOrderListModel.items) {
                            // As with flights, every entry whose OrderId equals orderId opens a
                            // screen.
                            if (orderId.equals(order.OrderId)) openOrder(from, TaxiOrderDetailActivity.class, order);
                        }
                    }
                }, Actions.empty());
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // The alert text decides the screen: an alert containing 机票 opens
                // ApprovalDetailActivity, and any other alert opens HotelApprovalDetailActivity. A
                // null alert throws here.
                if (pushModel.alert.contains("机票")) {
                    Intent approvalIntent = new Intent(from, ApprovalDetailActivity.class);
                    // infoId must be a decimal integer here; otherwise Integer.parseInt throws
                    // NumberFormatException out of openPushTarget. isUserApproval is set to true
                    // on both screens.
                    approvalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    approvalIntent.putExtra("isUserApproval", true);
                    from.startActivity(approvalIntent);
                } else {
                    Intent approvalIntent = new Intent(from, HotelApprovalDetailActivity.class);
                    approvalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    approvalIntent.putExtra("isUserApproval", true);
                    from.startActivity(approvalIntent);
                }
                break;
        }
    }

    /**
     * Every order branch hands its order to the detail screen under the extra key "data", so each
     * screen receives the same key whatever the business.
     */
    private static void openOrder(Activity from, Class<?> screen, Serializable order) {
        from.startActivity(new Intent(from, screen).putExtra("data", order));
    }
}
