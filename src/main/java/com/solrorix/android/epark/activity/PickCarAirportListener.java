/*
 * Terminal-selected hook for PickCarActivity. It stores the chosen airport and terminal, shows
 * their names in pickBuildingText, and hides the terminal list.
 */
package com.solrorix.android.epark.activity;

import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.TerminalsModel;
import com.solrorix.android.epark.fragment.ParkSelectAirportFragment;

/**
 * A terminal picked in PickCarActivity's terminal list: the car is given back there.
 */
class PickCarAirportListener implements ParkSelectAirportFragment.OnTerminalSelectedListener {

    private final PickCarActivity activity;

    PickCarAirportListener(PickCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTerminalSelected(AirportModel airport, TerminalsModel terminal) {
        // PickCarSubmitSuccessAction later passes terminal.terminalName on to the result screen,
        // so these two fields must be set before a booking.
        activity.selectedAirport = airport;
        activity.terminal = terminal;
        // The airport and terminal names are joined with no separator.
        activity.pickBuildingText.setText(airport.airportName + terminal.terminalName);
        activity.hideAirportFragment();
    }
}
