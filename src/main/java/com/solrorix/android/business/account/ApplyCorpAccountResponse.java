package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

/**
 * The order was paid from the company account when the result is "0".
 */
public class ApplyCorpAccountResponse extends ResponseData {
}
