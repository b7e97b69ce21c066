/*
 * Response type with no fields and only an empty public constructor.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class GetVerificationCodeResponse extends ResponseData{
	
	public GetVerificationCodeResponse(){}
	
}
