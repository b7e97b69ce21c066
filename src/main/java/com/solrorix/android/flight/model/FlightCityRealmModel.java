/*
 * Realm-persisted record for one flight city. It holds a numeric id, the city code, the local and
 * English names, and an int flag telling whether return trips are allowed. Plain getters and
 * setters expose each field.
 */
package com.solrorix.android.flight.model;

import io.realm.RealmObject;

public class FlightCityRealmModel extends RealmObject {

    private int autoId;
    private String cityId; //航站code
    private String cityName; //航站中文名称
    private String enName; //国际英文名称
    /**
     * Only 1 and 0 are described; the setter stores any int without checking it.
     */
    private int isReturn; //是否可以往返,1为可以往返，0为不行

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }
}
