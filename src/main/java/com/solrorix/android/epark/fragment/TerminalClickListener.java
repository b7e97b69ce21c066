/*
 * One instance is made per terminal row, with that terminal and its airport fixed at construction,
 * so a tap needs no lookup.
 */
package com.solrorix.android.epark.fragment;

import android.view.View;

import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.TerminalsModel;

/**
 * A tapped terminal row: shows the terminal and hands airport and terminal to the host's listener.
 */
class TerminalClickListener implements View.OnClickListener {

    private final ParkSelectAirportFragment fragment;
    private final TerminalsModel terminal;
    private final AirportModel airport;

    TerminalClickListener(ParkSelectAirportFragment fragment, TerminalsModel terminal, AirportModel airport) {
        this.fragment = fragment;
        this.terminal = terminal;
        this.airport = airport;
    }

    @Override
    public void onClick(View v) {
        // The text is set before the listener check, so the choice shows on screen even when no
        // host listener is registered.
        fragment.buildingText.setText(terminal.terminalName);
        if (fragment.airportListener != null) {
            fragment.airportListener.onTerminalSelected(airport, terminal);
        }
    }
}
