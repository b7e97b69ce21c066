/*
 * Singleton holding a guest list, an executor person and an isLegal flag. clear keeps the list
 * object, while destroy sets it to null; clear calls guests.clear() without a null check, so it
 * relies on destroy not having run.
 */
package com.solrorix.android.storage;

import com.solrorix.android.business.account.PersonModel;

import java.util.ArrayList;

public class GuestKeeper {
    public ArrayList<PersonModel> guests;
    public PersonModel executor;
    /**
     * Starts as true, and both clear and destroy reset it to true.
     */
    public boolean isLegal = true;

    private static final class Singleton {
        public static final GuestKeeper instance = new GuestKeeper();
    }

    public static GuestKeeper getInstance() {
        return Singleton.instance;
    }

    private GuestKeeper() {
        guests = new ArrayList<PersonModel>();
    }

    public void clear() {
        guests.clear();
        executor = null;
        isLegal = true;
    }

    public void destroy() {
        if(guests != null) {
            guests.clear();
            guests = null;
        }
        executor = null;
        isLegal = true;
    }
}
