package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

/**
 * Carries only the fields of ResponseData.
 */
public class CreatCorpRegInfoResponse extends ResponseData {
}
