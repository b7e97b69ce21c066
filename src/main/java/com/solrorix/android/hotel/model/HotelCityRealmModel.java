/*
 * A Realm-persisted city record holding two integer identifiers, a name and its spelling. On a
 * managed instance, the plain getters and setters read and write the stored fields.
 */
package com.solrorix.android.hotel.model;

import io.realm.RealmObject;

/**
 * Extending RealmObject lets instances be stored and queried through Realm.
 */
public class HotelCityRealmModel extends RealmObject {
    private int autoId;
    private int id;
    private String name;
    private String spelling;

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }
}
