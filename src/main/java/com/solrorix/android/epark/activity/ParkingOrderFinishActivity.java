/*
 * Shows the summary of a finished parking order. onCreate reads a ResultModel from the "data"
 * extra, and fillOrderInfo shows the charge start and end, the time between them and the service
 * fee. The booking button opens ParkOrderDetailActivity for the same order number and then closes
 * this screen.
 */
package com.solrorix.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.user.activity.ParkOrderDetailActivity;

public class ParkingOrderFinishActivity extends BaseActivity {

    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;

    @Bind(R.id.parking_end_time)
    TextView mTvParkEndTime;

    @Bind(R.id.parking_time)
    TextView mTvParkTime;

    @Bind(R.id.park_service_price)
    TextView mTvParkServicePrice;

    private ResultModel resultModel;

    @OnClick(R.id.booking_btn)
    void toParkingDetail(){
        Intent intent = new Intent(this, ParkOrderDetailActivity.class);
        // Passes a tag of 2 and the order number under "park" to the detail screen.
        intent.putExtra("tag", 2);
        intent.putExtra("park", resultModel.orderDetail.orderNumber);
        startActivity(intent);
        // Finishing here means that going back from the detail screen does not return to this
        // summary.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);
        ButterKnife.bind(this);
        setUpToolbar();

        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        resultModel = (ResultModel) getIntent().getSerializableExtra("data");
        fillOrderInfo();

    }

    public void fillOrderInfo(){
        // When orderService is null, none of the four text views are filled and they keep their
        // layout text.
        if(resultModel.orderService!=null){
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvParkEndTime.setText(resultModel.orderService.chargeEnd);

            // Both charge strings must parse, because the parse results are dereferenced directly.
            // For example, 10:00 to 12:30 gives 9,000,000 ms, which is passed to formatDuration.
            long startTime = DateUtils.parse(resultModel.orderService.chargeStart).getTime();
            long endTime = DateUtils.parse(resultModel.orderService.chargeEnd).getTime();

            String duration= DateUtils.formatDuration(endTime-startTime);

            mTvParkTime.setText(duration);

            // String concatenation turns the fee into text. A bare int passed to setText would be
            // read as a resource id.
            String money=""+resultModel.orderService.serviceFee;
            mTvParkServicePrice.setText(money);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
