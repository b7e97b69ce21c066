/*
 * Response with no fields of its own; clearData has nothing to reset.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class GetPayActiveCodeResponse extends ResponseData {
	
	public GetPayActiveCodeResponse(){}
	
	@Override
	public void clearData() {

	}
}
