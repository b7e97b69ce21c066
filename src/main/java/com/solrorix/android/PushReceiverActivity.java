package com.solrorix.android;

import android.content.Intent;
import android.os.Bundle;

import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.user.activity.ApprovalDetailActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelApprovalDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;

public class PushReceiverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_layout);
        // The extra must hold a YunBarPushModel; if it is absent the cast yields null and
        // openPushTarget fails on its first field read.
        YunBarPushModel pushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        openPushTarget(pushModel);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes one push to its detail screen; unknown action codes open nothing, and the activity
     * still closes.
     */
    public void openPushTarget(YunBarPushModel pushModel) {
        // finish() only marks this activity for closing, so the startActivity calls below still
        // run and the target replaces this screen in the back stack.
        finish();
        // push action codes: 1xxx flight orders, 2xxx hotel orders, 3xxx train orders, 6xxx approvals
        switch (pushModel.action) {
            case 2001:
            case 2002:
            case 2003:
                Intent intent1 = new Intent(PushReceiverActivity.this, HotelOrderDetailActivity.class);
                intent1.putExtra("orderId", pushModel.infoId);
                startActivity(intent1);
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                Intent intent = new Intent(PushReceiverActivity.this, FlightOrderDetailActivity.class);
                intent.putExtra("orderId", pushModel.infoId);
                startActivity(intent);
                break;
            case 3001:
            case 3002:
            case 3003:
                Intent trainIntent = new Intent(PushReceiverActivity.this, TrainOrderDetailActivity.class);
                trainIntent.putExtra("orderId", pushModel.infoId);
                startActivity(trainIntent);
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Approval pushes carry no type flag, so the alert text decides: text containing
                // this word opens the flight approval screen, anything else the hotel one. A null
                // alert throws here.
                if (pushModel.alert.contains("机票")) {
                    Intent approvalIntent = new Intent(PushReceiverActivity.this, ApprovalDetailActivity.class);
                    // infoId must be a decimal integer string here; a non-numeric value throws
                    // NumberFormatException and no screen opens.
                    approvalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(approvalIntent);
                } else {
                    Intent approvalIntent = new Intent(PushReceiverActivity.this, HotelApprovalDetailActivity.class);
                    approvalIntent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(approvalIntent);
                }
                break;
        }
    }
}
