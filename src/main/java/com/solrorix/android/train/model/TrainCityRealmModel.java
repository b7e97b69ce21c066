/*
 * A Realm-stored record for one train site, holding an integer id, a spelling, a display name and
 * a fromOrTo integer.
 */
package com.solrorix.android.train.model;

import io.realm.RealmObject;

public class TrainCityRealmModel extends RealmObject {
    private int autoId;
    private String siteSpell;
    private String siteName;
    private int fromOrTo;

    /**
     * Realm needs a public no-argument constructor so it can build instances when reading records.
     */
    public TrainCityRealmModel() {

    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getSiteSpell() {
        return siteSpell;
    }

    public void setSiteSpell(String siteSpell) {
        this.siteSpell = siteSpell;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }
}
