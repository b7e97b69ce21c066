/*
 * Describes a call to the "_1_3/GetInusrance" interface under the flight business type. The call
 * carries a single oTAType integer. Caching is off: the cache period is zero and the request key
 * is null.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetInsuranceRequest extends RequestData {
	// 0代表国内，1代表国际
	@Expose
	@SerializedName("oTAType")
	public int oTAType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetInusrance";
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
