/*
 * Pairs an airline code with its short name, set once by the constructor; it has no Gson
 * annotations.
 */
package com.solrorix.android.business.flight;

public class AirLineModel {
    public String code;
    public String shortName;
    /**
     * The name argument is stored in shortName.
     */
    public AirLineModel(String code, String name) {
        this.code = code;
        this.shortName = name;
    }
}
