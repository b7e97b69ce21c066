/*
 * Builds the request for _1_3/SetCorpPayPwd. It sends a payment password and a verification code
 * under the keys pwd and code, uses the account business type and is never cached.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SetCorpPayPwdRequest extends RequestData{
	@Expose
	@SerializedName("pwd")
	public String payPwd ;//交易密码
	@Expose
	@SerializedName("code")
	public String payCode ;//验证码


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/SetCorpPayPwd";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * A zero period matches isNeedCache returning false.
	 */
	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
