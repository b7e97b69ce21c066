package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

/**
 * The token is still signed in when the result is "0".
 */
public class CheckTokenResponse extends ResponseData {
}
