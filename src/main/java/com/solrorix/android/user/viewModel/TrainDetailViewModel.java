/*
 * Builds a partial train refund from the chosen passengers and returns the helper's Observable;
 * the caller subscribes to it.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.train.PartRefundRequest;
import com.solrorix.android.business.train.PartRefundResponse;
import com.solrorix.android.business.train.TrainOrderPassengerModel;
import com.solrorix.android.train.help.TrainBusinessHelper;

import java.util.ArrayList;

import rx.Observable;

public class TrainDetailViewModel {
    public Observable<PartRefundResponse> refundTicketOrder(ArrayList<TrainOrderPassengerModel> selectPassengerModel) {

        return TrainBusinessHelper.submitPartRefund(getRequest(selectPassengerModel));
    }

    /**
     * Only element 0 is read, so the order id, card number and name all come from the first
     * passenger and the others are ignored. An empty list makes ArrayList.get(0) throw
     * IndexOutOfBoundsException.
     */
    private PartRefundRequest getRequest(ArrayList<TrainOrderPassengerModel> selectPassengerModel) {
        PartRefundRequest partRefundRequest = new PartRefundRequest();
        partRefundRequest.orderID = selectPassengerModel.get(0).orderID;
        partRefundRequest.pCardNo = selectPassengerModel.get(0).cardTypeNumber;
        partRefundRequest.pname = selectPassengerModel.get(0).passengerName;

        return partRefundRequest;
    }
}
