/*
 * Shows the insurance options for each passenger in PersonManager's person list and writes the
 * chosen ones back to that list. onCreate reads the options and two flags from the launching
 * Intent. loadPassengers then adds one row per person and seeds passengerInsurances with each
 * person's current insurance, keyed by list index. On confirm, validateInsurance checks that map
 * when insurance is mandatory, saveInsurances copies it into the person list, and the activity
 * finishes with result code 20.
 */
package com.solberio.android.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

import com.solberio.android.BaseActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.GetInsuranceModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.common.PersonManager;
import com.solberio.android.helper.DialogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    public static final String TAG = "FlightEditInsuranceActivity";
    private WebView webView;
    private ProgressBar progressBar;
    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;

    @Bind(R.id.must_buy_tip)
    View mMustBuyTip;
    @Bind(R.id.back_view)
    View mBackView;


    /**
     * Stays null when the insuranceList extra is absent; addInsuranceOptions iterates it, so it
     * must be present whenever the person list is not empty.
     */
    List<GetInsuranceModel> insuranceList;

    boolean isMustInsurance = false;

    // Selected insurance per passenger index
    HashMap<Integer, GetInsuranceModel> passengerInsurances;

    private boolean isBack;


    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("选择保险");
        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceList = (List<GetInsuranceModel>) getIntent().getSerializableExtra("insuranceList");
        }
        isMustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        passengerInsurances = new HashMap<>();

        if (this.isMustInsurance) {
            mMustBuyTip.setVisibility(View.VISIBLE);
        }
        isBack = getIntent().getBooleanExtra("isBack",false);
        if (isBack){
            mBackView.setVisibility(View.VISIBLE);
        }
        loadPassengers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            // Going back skips validation and saving, so the person list keeps its earlier
            // insurances.
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            // Failure leaves the screen open with the message from validateInsurance; only success
            // saves and returns result code 20.
            if (validateInsurance()) {
                saveInsurances();
                setResult(20);
                finish();
            }
        } else {
            ret = false;
        }
        return ret;
    }

    public void saveInsurances() {
        Iterator iterator = passengerInsurances.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, GetInsuranceModel> entry = (Map.Entry<Integer, GetInsuranceModel>) iterator.next();
            // The key is an index into the person list, so that list must keep the order and
            // length it had when loadPassengers ran; a null value clears that person's insurance.
            PersonManager.getInstance().persons.get(entry.getKey()).insurance = entry.getValue();
        }
    }

    public boolean validateInsurance() {
        // With optional insurance anything passes, including no selection; with mandatory
        // insurance a single null entry fails, and an empty map passes.
        if (isMustInsurance) {
            Iterator iterator = passengerInsurances.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, GetInsuranceModel> entry = (Map.Entry<Integer, GetInsuranceModel>) iterator.next();
                if (entry.getValue() == null) {
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");
                    return false;
                }
            }
        }
        return true;
    }

    @OnClick(R.id.insurance_info)
    public void insuranceInfo() {
        openInsuranceInfo();
    }


    public void loadPassengers() {
        for (PersonModel person : PersonManager.getInstance().persons) {
            View itemView = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(person.name);
            // indexOf gives the first equal element, so two equal persons share one key and the
            // later one's insurance replaces the earlier entry; values are null for persons
            // without insurance.
            passengerInsurances.put(PersonManager.getInstance().persons.indexOf(person), person.insurance);

            addInsuranceOptions(linearLayout, person.insurance, PersonManager.getInstance().persons.indexOf(person));
            mFlightInsuranceList.addView(itemView);
        }

    }

    public void addInsuranceOptions(LinearLayout linearLayout, GetInsuranceModel insurance, int index) {
        // A repeat call on the same container replaces its option rows instead of adding to them.
        linearLayout.removeAllViews();
        for (GetInsuranceModel getInsuranceModel : insuranceList) {
            View view = getLayoutInflater().inflate(R.layout.insurance_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.insurance_image);
            TextView text = (TextView) view.findViewById(R.id.insurance_name);
            View insuranceView = view.findViewById(R.id.insurance_view);
            // Options priced 0 get no row. The match is by insOnePrice: with options 20 and 30 and
            // a current insurance priced 30, only the 30 row shows as selected, and null leaves
            // all rows unselected.
            if (getInsuranceModel.insOnePrice != 0) {
                text.setText(getInsuranceModel.insOnePrice + "元航空意外险");
                if (insurance == null) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else if (insurance.insOnePrice == getInsuranceModel.insOnePrice) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                } else {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                }
                // The tag holds the passenger's current insurance, the same on every row; the
                // row's own option goes to the CancelClickListener along with the index and
                // container.
                insuranceView.setTag(insurance);
                insuranceView.setOnClickListener(new CancelClickListener(this, getInsuranceModel, index, linearLayout));
                linearLayout.addView(view);
            }
        }
    }

    public void openInsuranceInfo() {
        String type = "both";
        int count = 0;
        for (GetInsuranceModel getInsuranceModel : insuranceList) {
            // count counts matching entries and type keeps the last match: [20] gives twenty and
            // [30] thirty. [20, 30] and [20, 20] both reach count 2 and give both, [20, 30, 30]
            // ends at 3 with thirty, and a list with no 20 or 30 keeps both.
            if (getInsuranceModel.insOnePrice == 20) {
                type = "twenty";
                count += 1;

            }
            if (getInsuranceModel.insOnePrice == 30) {
                type = "thirty";
                count += 1;
            }
        }

        if (count == 2) {
            type = "both";
        }
        Intent intent = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
        // FlightInsuranceInfoActivity appends this value to its page address as the type
        // parameter.
        intent.putExtra("type", type);
        startActivity(intent);

    }


}
