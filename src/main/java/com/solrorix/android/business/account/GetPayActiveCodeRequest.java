/*
 * Request with no payload for the "_1_1/GetPayActiveCode" interface under the account business
 * type. The explicit constructor only calls super, and caching is disabled with a zero period and
 * a null key.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetPayActiveCodeRequest extends RequestData {

	public GetPayActiveCodeRequest() {
		super();
	}
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetPayActiveCode";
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
