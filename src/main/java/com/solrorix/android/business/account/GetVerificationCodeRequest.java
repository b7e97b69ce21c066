/*
 * Request for the "_1_2/GetVerificationCode" interface under the account business type, sending a
 * single loginToken string. Caching is disabled, the cache period is zero and the request key is
 * null.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetVerificationCodeRequest extends RequestData {
	/** GUID */
	@Expose
	@SerializedName("loginToken")
	public String loginToken;

	/**
	 * Leaves loginToken null until the caller assigns it.
	 */
	public GetVerificationCodeRequest() {
		super();
	}
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetVerificationCode";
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
