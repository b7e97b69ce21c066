/*
 * The typed flight number is trimmed and upper-cased, then sent with today's date through
 * TaxiFlightInfomationViewModel. When the reply succeeds with a non-empty viewModel.list, each
 * flight becomes a tappable row; otherwise the rows are cleared and an error dialog explains.
 * Tapping a row hands its FlightDynamicModel back to the calling screen and closes this one.
 */
package com.solrorix.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.taxi.viewModel.TaxiFlightInfomationViewModel;
import com.solrorix.android.utils.DateUtils;

/**
 * Looks up today's flight by its number for an airport pickup. Picking a flight returns it to
 * TaxiPickAirportActivity as the "flightDynamic" extra with result code 522.
 */
public class TaxiFlightInformationActivity extends BaseActivity {

    /**
     * Used as the result code in place of RESULT_OK, so the screen that gets the result has to
     * test for this value.
     */
    public static final int RESULT_FLIGHT = 522;

    EditText mEditFlightNum;
    LinearLayout mLayoutResult;
    TaxiFlightInfomationViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_flight_information_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_label_flight));
        viewModel = new TaxiFlightInfomationViewModel();
        mEditFlightNum = (EditText) findViewById(R.id.flight_number_input);
        mLayoutResult = (LinearLayout) findViewById(R.id.flight_result_layout);
        findViewById(R.id.flight_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFlight();
            }
        });
    }

    public void searchFlight() {
        // Example: " ca1234 " becomes "CA1234"; input of only spaces trims to empty, which puts
        // the hint on the field as an error and sends no request.
        String flightNum = mEditFlightNum.getText().toString().trim().toUpperCase();
        if (flightNum.length() == 0) {
            mEditFlightNum.setError(getString(R.string.taxi_flight_hint));
            return;
        }
        FlightDynamicRequest request = new FlightDynamicRequest();
        request.fnum = flightNum;
        // The date is always the current one, so only today's flights can be found; its text form
        // is whatever DateUtils.getCurrentDate().toString() yields.
        request.date = DateUtils.getCurrentDate().toString();
        viewModel.flightDynamic(request, new TaxiFlightInfomationViewModel.OnResponseDoneListener() {
            @Override
            public void onResponseDoneListener(boolean isSucceed, String msg) {
                // Success alone is not enough: a successful reply whose list is null or empty goes
                // to the error branch, which shows taxi_flight_none when msg is null or empty.
                if (isSucceed && viewModel.list != null && viewModel.list.size() > 0) {
                    showFlights();
                } else {
                    // Clearing here keeps rows from an earlier search from staying tappable after
                    // a failed one.
                    mLayoutResult.removeAllViews();
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(msg != null && msg.length() > 0 ? msg : getString(R.string.taxi_flight_none));
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    private void showFlights() {
        // Rows of the previous search are removed first so repeated searches do not stack up.
        mLayoutResult.removeAllViews();
        for (final FlightDynamicModel model : viewModel.list) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.taxi_products_title_item, mLayoutResult, false);
            // A null terminal is shown as an empty string rather than the text "null" in the
            // taxi_flight_row format.
            row.setText(getString(R.string.taxi_flight_row, model.flightNo, model.flightArrAirport,
                    model.flightTerminal == null ? "" : model.flightTerminal, model.flightArrtimePlanDate));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("flightDynamic", model);
                    // setResult has to come before finish so the result goes back with the closing
                    // screen.
                    setResult(RESULT_FLIGHT, intent);
                    finish();
                }
            });
            mLayoutResult.addView(row);
        }
    }
}
