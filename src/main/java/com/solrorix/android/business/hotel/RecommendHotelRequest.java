/*
 * Asks for the recommended hotel list from the GetBoutiqueHotels interface path under the hotel
 * business type. It declares no fields of its own and turns caching off, returning no cache period
 * and no request key.
 */
package com.solrorix.android.business.hotel;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class RecommendHotelRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetBoutiqueHotels";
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
