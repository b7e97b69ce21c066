/*
 * Parses the pay-code reply with no fields of its own.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class GenForgetPayCodeResponse extends ResponseData {
}
