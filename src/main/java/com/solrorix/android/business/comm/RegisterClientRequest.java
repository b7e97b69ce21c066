/*
 * Builds the request that registers this client: a topic, an alias and a UID are sent under the
 * keys Topic, Alias and UID. The overrides turn caching off, use the account business type and
 * name the registration interface path.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class RegisterClientRequest extends RequestData {

    /**
     * Field values go out unchanged; a null here is left out of the JSON by Gson's default
     * settings.
     */
    @Expose
    @SerializedName("Topic")
    public String topic;

    @Expose
    @SerializedName("Alias")
    public String alias;

    @Expose
    @SerializedName("UID")
    public String uid;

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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/YunBaRegisterClient";
    }
}
