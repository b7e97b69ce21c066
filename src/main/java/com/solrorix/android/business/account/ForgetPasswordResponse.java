/*
 * Parses the forgotten-password reply with no fields of its own.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class ForgetPasswordResponse extends ResponseData {

}
