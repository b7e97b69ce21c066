/*
 * Screen where one insurance option is chosen for each passenger held in the shared
 * PassengerStore. onCreate reads the intent extras, shows the mandatory tip and back view if
 * asked, then buildPassengerList adds one row per passenger and seeds insuranceByPassenger with
 * that passenger's current insurance, keyed by list position. addInsuranceOptions fills each row
 * with the offered models. On the confirm menu item, validateInsuranceSelection checks the map,
 * and applySelectedInsurances writes it back into PassengerStore before result code 20 is set and
 * the activity finishes.
 */
package com.solrorix.android.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetInsuranceModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.data.PassengerStore;
import com.solrorix.android.helper.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    public static final String TAG = "FlightEditInsuranceActivity";
    List<GetInsuranceModel> insuranceList;
    /**
     * Maps a passenger's index in PassengerStore.passengers to the chosen model; a null value
     * means nothing is chosen for that passenger.
     */
    HashMap<Integer, GetInsuranceModel> insuranceByPassenger;
    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;
    private ProgressBar progressBar;
    private WebView webView;
    boolean mustBuyInsurance = false;

    @Bind(R.id.must_buy_tip)
    View mMustBuyTip;
    @Bind(R.id.back_view)
    View mBackView;
    private boolean showBackButton;

    @OnClick(R.id.insurance_info)
    public void insuranceInfo() {
        openInsuranceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getInstance(this).onActivityDestroyed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        // Must run after setContentView and before any @Bind field is used, because the binder
        // looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("选择保险");
        // insuranceList stays null unless the launching intent supplied the serializable extra.
        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceList = (List<GetInsuranceModel>) getIntent().getSerializableExtra("insuranceList");
        }
        mustBuyInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        insuranceByPassenger = new HashMap<>();
        if (mustBuyInsurance) {
            mMustBuyTip.setVisibility(View.VISIBLE);
        }

        showBackButton = getIntent().getBooleanExtra("isBack", false);

        if (showBackButton) {
            mBackView.setVisibility(View.VISIBLE);
        }

        buildPassengerList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.insurance_menu, menu);
        MenuItem confirm = menu.findItem(R.id.confirm);
        confirm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar home arrow behaves like the system back key, so nothing is written to
        // PassengerStore.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            if (validateInsuranceSelection()) {
                applySelectedInsurances();
                // The caller sees result code 20 only when validation passed and the choices were
                // applied.
                setResult(20);
                finish();

            }
        } else {

            handled = false;
        }
        return handled;
    }


    public void applySelectedInsurances() {

        // Each key is a position from buildPassengerList, so this writes into the same list the
        // rows were built from; it assumes that list has not shrunk since.
        for (Map.Entry<Integer, GetInsuranceModel> insuranceEntry : insuranceByPassenger.entrySet()) {
            PassengerStore.getInstance().passengers.get(insuranceEntry.getKey()).insurance = insuranceEntry.getValue();
        }

    }


    public boolean validateInsuranceSelection() {
        if (mustBuyInsurance) {
            // Only entries with a null model fail. For example, with three passengers where the
            // second has no insurance, the loop stops at that entry, shows the message and returns
            // false, so the confirm handler does not finish.
            for (Map.Entry<Integer, GetInsuranceModel> insuranceEntry : insuranceByPassenger.entrySet()) {

                if (insuranceEntry.getValue() == null) {
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");

                    return false;
                }
            }

            return true;
        }
        return true;
    }


    public void buildPassengerList() {
        // Each passenger gets one inflated row holding a name and its own option list, appended in
        // list order.
        for (PersonModel person : PassengerStore.getInstance().passengers) {
            View passengerItem = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView passengerName = (TextView) passengerItem.findViewById(R.id.passenger_name);
            LinearLayout passengerInsuranceList = (LinearLayout) passengerItem.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(person.applyUserName);
            // The key comes from indexOf, which returns the first equal element, so two passengers
            // that compare equal would share one key.
            insuranceByPassenger.put(PassengerStore.getInstance().passengers.indexOf(person), person.insurance);
            addInsuranceOptions(passengerInsuranceList, person.insurance, PassengerStore.getInstance().passengers.indexOf(person));


            mFlightInsuranceList.addView(passengerItem);
        }
    }

    public void addInsuranceOptions(LinearLayout layout, GetInsuranceModel checkedModel, int passengerPosition) {
        // Clearing first lets the same row be rebuilt in place without duplicating its options.
        layout.removeAllViews();
        for (GetInsuranceModel model : insuranceList) {
            View insuranceItem = getLayoutInflater().inflate(R.layout.insurance_item, null);
            ImageView insuranceImage = (ImageView) insuranceItem.findViewById(R.id.insurance_image);
            TextView insuranceName = (TextView) insuranceItem.findViewById(R.id.insurance_name);
            View clickView = insuranceItem.findViewById(R.id.insurance_view);
            // Models priced at 0 get no option view at all.
            if (model.insOnePrice != 0) {
                insuranceName.setText(model.insOnePrice + "元航空意外险");
                if (checkedModel == null) {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else if (checkedModel.insOnePrice == model.insOnePrice) {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                } else {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                }
                // Every option in the row carries the passenger's current model as its tag, not
                // the option's own model.
                clickView.setTag(checkedModel);
                clickView.setOnClickListener(new InsuranceOptionClickListener(this, model, passengerPosition, layout));
                layout.addView(insuranceItem);
            }

        }
    }


    public void openInsuranceInfo() {
        String type = "both";
        int priceNum = 0;
        // Each model priced 20 or 30 sets type and bumps priceNum. If only a 30 model is present,
        // type ends as "thirty" with priceNum 1. If a 20 and a 30 are present, priceNum reaches 2
        // and type is reset to "both". If neither price appears, the initial "both" stays.
        for (GetInsuranceModel insuranceModel : insuranceList) {
            if (insuranceModel.insOnePrice == 20) {
                type = "twenty";
                priceNum++;
            }
            if (insuranceModel.insOnePrice == 30) {
                type = "thirty";
                priceNum++;
            }

        }

        if (priceNum == 2) {
            type = "both";
        }
        Intent insuranceInfoIntent = new Intent(this, FlightInsuranceInfoActivity.class);
        insuranceInfoIntent.putExtra("type", type);
        startActivity(insuranceInfoIntent);
    }


}
