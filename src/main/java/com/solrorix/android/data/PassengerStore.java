package com.solrorix.android.data;

import com.solrorix.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * Singleton holding the passengers of the current flight booking and whether the chosen flight
 * asks for reason codes; the passenger list starts out empty.
 */
public class PassengerStore {
    public ArrayList<PersonModel> passengers;
    public boolean hasReasonCode;

    /**
     * Holder class. The instance is built on the first getInstance call, and class initialization
     * makes that thread-safe without locking.
     */
    private static final class Singleton {
        public static final PassengerStore instance = new PassengerStore();
    }

    public static PassengerStore getInstance() {
        return Singleton.instance;
    }

    private PassengerStore() {
        passengers = new ArrayList<PersonModel>();
    }

    /**
     * The list is cleared in place, so anyone holding passengers sees it empty.
     */
    public void reset() {
        passengers.clear();
        hasReasonCode = false;
    }
}
