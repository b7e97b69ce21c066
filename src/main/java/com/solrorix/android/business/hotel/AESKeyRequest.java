/*
 * Describes the hotel request that fetches an AES key. It carries no fields of its own, and its
 * overrides pick the hotel business, the AESEncrypt interface and no caching.
 */
package com.solrorix.android.business.hotel;

import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 获取AES密钥请求
 */
public class AESKeyRequest extends RequestData {
    /**
     * 获取业务类型
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    /**
     * 获取接口名称
     */
    @Override
    public String getInterfaceName() {
        return HotelInterface.AES_KEY;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

}
