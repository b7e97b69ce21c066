/*
 * Response with no fields; its clearData override does nothing.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class LogoutResponse extends ResponseData {
	
	
	@Override
	public void clearData() {
	}
}
