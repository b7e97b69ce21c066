/*
 * Parameterless request for the "_1_1/GetMemberDeliverList" interface under the account business
 * type. It declares no payload fields, turns caching off with a zero period and returns a null
 * request key.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetMemberDeliverRequest extends RequestData{
	public GetMemberDeliverRequest()
	{
		
	}
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetMemberDeliverList";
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
