/*
 * Requests the member's delivery address list and returns the helper's Observable for the caller
 * to subscribe to.
 */
package com.solrorix.android.user.viewModel;

import com.solrorix.android.business.account.GetMemberDeliverRequest;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.Observable;

public class UserAddressViewModel {

    public Observable<ArrayList<CommonDeliveryAddressModel>> getData(){
        // Sent with no fields set.
        GetMemberDeliverRequest request = new GetMemberDeliverRequest();
        
        return UserBusinessHelper.getMemberDeliverList(request);
    }
}
