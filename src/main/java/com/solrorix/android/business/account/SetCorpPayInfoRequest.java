/*
 * Builds the request for the account call at _1_1/SetCorpPayInfo. It sends a password and a mobile
 * number under the JSON keys pwd and mobile, uses the account business type and turns caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SetCorpPayInfoRequest extends RequestData {
	/**
	 * The JSON key is pwd rather than the field name, so renaming psssword does not change what is
	 * sent.
	 */
	@Expose
	@SerializedName("pwd")
	public String psssword;   //密码
	@Expose
	@SerializedName("mobile")
	public String mobile ;//手机号


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SetCorpPayInfo";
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
