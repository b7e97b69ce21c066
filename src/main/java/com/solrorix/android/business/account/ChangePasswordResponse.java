package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

/**
 * The password was changed when the result is "0".
 */
public class ChangePasswordResponse extends ResponseData {
}
