/*
 * Builds the request for _1_2/ToFindPassword. It sends a verification code and an account token
 * under the keys getCode and loginToken, uses the account business type and turns caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ToFindPasswordRequest extends RequestData {
	/**
	 * getCode is a plain field whose name matches its JSON key, not a getter method.
	 */
	@Expose
	@SerializedName("getCode")
	public String getCode ;//验证码
	@Expose
	@SerializedName("loginToken")
	public String loginToken;//账号

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/ToFindPassword";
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
