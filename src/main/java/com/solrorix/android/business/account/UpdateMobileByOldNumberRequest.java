/*
 * Builds the request for _1_2/UpdateMobileByOldNumber. It sends the verification code the user
 * received together with the new mobile number under the keys getCode and newMobilePhone, on the
 * account business type with caching off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class UpdateMobileByOldNumberRequest extends RequestData {
	/**
	 * The code and the new number go out together in one call.
	 */
	@Expose
	@SerializedName("getCode")
	public String getCode ;//获取到的验证码
	@Expose
	@SerializedName("newMobilePhone")
	public String newMobilePhone;//手机号码

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/UpdateMobileByOldNumber";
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
