/*
 * Request for _1_4/GetUserLoginInfo that has no body fields; it only supplies routing for the
 * account business type, disables caching and returns a null request key.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class UserInfoRequest extends RequestData {
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName()
	{
		return "_1_4/GetUserLoginInfo";
	}

	@Override
	public boolean isNeedCache()
	{
		return false;
	}

	@Override
	public long getCachePeriod()
	{
		return 0;
	}

	@Override
	public String getRequestKey()
	{
		return null;
	}

}
