/*
 * Response for SetCorpPayInfo; it adds no fields to ResponseData.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class SetCorpPayInfoResponse extends ResponseData {
}
