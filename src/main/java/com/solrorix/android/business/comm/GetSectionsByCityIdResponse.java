/*
 * Reply listing the sections of a city, read into GetSectionsByCityIdSections entries.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.http.ResponseData;

import java.util.ArrayList;

public class GetSectionsByCityIdResponse extends ResponseData {

    @Expose
    public ArrayList<GetSectionsByCityIdSections> sections;
}
