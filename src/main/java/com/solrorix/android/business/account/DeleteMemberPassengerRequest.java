/*
 * Builds the account call that removes a saved passenger, identified by passengerID. Caching is
 * off, with a zero period and a null key.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class DeleteMemberPassengerRequest extends RequestData {
    @Expose
    public int passengerID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/DeleteMemberPassenger";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
