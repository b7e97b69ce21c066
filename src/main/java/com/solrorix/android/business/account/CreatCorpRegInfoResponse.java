package com.solrorix.android.business.account;

import com.solrorix.android.network.BaseResponse;

/**
 * Carries only the fields of BaseResponse.
 */
public class CreatCorpRegInfoResponse extends BaseResponse {
}
