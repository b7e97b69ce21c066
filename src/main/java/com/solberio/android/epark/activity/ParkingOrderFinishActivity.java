/*
 * Shows a finished parking order. onCreate reads a ResultModel from the "data" extra and fills in
 * the start time, end time, elapsed duration and service fee. The booking button opens the order
 * detail screen and closes this one.
 */
package com.solberio.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.user.activity.ParkOrderDetailActivity;
import com.solberio.android.util.DateUtils;

public class ParkingOrderFinishActivity extends BaseActivity {

    private ResultModel resultModel;

    @Bind(R.id.parking_start_time) TextView mTvParkStartTime;
    @Bind(R.id.parking_end_time) TextView mTvParkEndTime;
    @Bind(R.id.parking_time) TextView mTvParkTime;
    @Bind(R.id.park_service_price) TextView mTvParkServicePrice;

    @OnClick(R.id.booking_btn) void toParkingDetail(){
        Intent intent  = new Intent(this, ParkOrderDetailActivity.class);
        // Passes tag 2 and the order number under the key "park".
        intent.putExtra("tag", 2);
        intent.putExtra("park", resultModel.orderDetail.orderNumber);
        startActivity(intent);
        // Finishing here means going back from the detail screen does not return to this one.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);
        ButterKnife.bind(this);
        initActionBar();

        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

        resultModel = (ResultModel)getIntent().getSerializableExtra("data");

        fillOrderInfo();
    }

    public void fillOrderInfo(){
        // Nothing is filled when orderService is null, so the views keep their layout text.
        if(resultModel.orderService != null){
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvParkEndTime.setText(resultModel.orderService.chargeEnd);

            long startTime = DateUtils.parse(resultModel.orderService.chargeStart).getTime();
            long endTime = DateUtils.parse(resultModel.orderService.chargeEnd).getTime();

            // Start and end 90 minutes apart give endTime - startTime = 5,400,000 ms, which
            // formatDuration turns into display text.
            String duration = DateUtils.formatDuration(endTime - startTime);
            mTvParkTime.setText(duration);

            // Appending to an empty string turns the fee into text in its default string form,
            // with no extra formatting.
            String price = resultModel.orderService.serviceFee + "";
            mTvParkServicePrice.setText(price);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
