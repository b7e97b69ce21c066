/*
 * Builds the request for _1_3/UpdatePersonalInformation. It sends the user's editable profile
 * fields and ID card list under capitalized JSON keys, on the account business type with caching
 * off.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

public class UpdatePersonalInformationRequest extends RequestData {
	@Expose
	@SerializedName("LastName")
	public String lastName;
	@Expose
	@SerializedName("MiddleName")
	public String middleName;
	@Expose
	@SerializedName("FirstName")
	public String firstName;
	@Expose
	@SerializedName("UserName")
	public String userName;
	@Expose
	@SerializedName("Email")
	public String email;
	@Expose
	@SerializedName("Gender")
	public String gender;
	@Expose
	@SerializedName("Birthday")
	public String birthday;
	@Expose
	@SerializedName("Country")
	public String country;
	
	/**
	 * This is a primitive int, so an unset value is sent as 0 rather than left out, while null
	 * strings are omitted under Gson's default settings.
	 */
	@Expose
	@SerializedName("DefaultCostCenter")
	public int defaultCostCenter;
	
	/**
	 * These keys match the same-named keys in UserInfoResponse, so values read there map directly
	 * onto this request.
	 */
	@Expose
	@SerializedName("IDCardList")
	public ArrayList<IDCardModel> iDCardList;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/UpdatePersonalInformation";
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
