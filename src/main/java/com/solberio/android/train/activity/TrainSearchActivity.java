/*
 * Hosts the train search form, whose city rows, date row, swap control and search button each
 * forward to a TrainSearchHelper built in onCreate. City picks come back through onActivityResult
 * and are written into the TrainConditionModel taken from the helper. The search button validates,
 * saves the search and starts TrainListActivity with that model attached.
 */
package com.solberio.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.PersonManager;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.train.helper.TrainSearchHelper;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.util.DateUtils;
import com.solberio.android.widget.SlidingFrameLayout;

public class TrainSearchActivity extends BaseActivity {

    public static final String SEARCH_FRAGMENT_TAG = "TrainSearchFragment";
    @Bind(R.id.depart_hint)
    TextView departHint;
    @Bind(R.id.arrive_hint)
    TextView arriveHint;
    @Bind(R.id.text_depart_city)
    TextView departCity;
    @Bind(R.id.text_arrive_city)
    TextView arriveCity;
    @Bind(R.id.date)
    TextView dateView;
    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mEditDepartCityLayout;
    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mEditArriveCityLayout;
    @Bind(R.id.train_serach_content)
    SlidingFrameLayout serachCntent;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    @Bind(R.id.gt_switch)
    SwitchCompat mScGtSwitch;
    @Bind(R.id.gt_dc)
    TextView mTvGtdc;

    TrainSearchHelper searchHelper;
    boolean filtrateGd = false;
    TrainConditionModel conditionModel;
    boolean gtEnabled = true;

    @OnClick(R.id.edit_depart_city_layout)
    public void submit1() {
        // isDepart must be set before the city list opens, because onActivityResult reads it to
        // decide whether the returned city becomes fromCity or toCity.
        searchHelper.isDepart = true;
        searchHelper.openCityList(searchHelper.isDepart);

    }

    @OnClick(R.id.edit_arrive_city_layout)
    public void submit2() {
        searchHelper.isDepart = false;
        searchHelper.openCityList(searchHelper.isDepart);

    }

    @OnClick(R.id.date_layout)
    public void submit3() {
        searchHelper.showDatePicker(dateView, this);
    }

    @OnClick(R.id.text_change)
    public void submit4() {
        searchHelper.swapCities(mEditDepartCityLayout, mEditArriveCityLayout, departCity, arriveCity, departHint, arriveHint);
    }

    @OnClick(R.id.search_btn)
    public void submit5() {
        // The PersonManager singleton is reset on every press, even when validation then fails and
        // nothing is started.
        PersonManager.getInstance().reset();
        if (searchHelper.validate()) {
            searchHelper.saveSearch();
            Intent intent = new Intent(TrainSearchActivity.this, TrainListActivity.class);
            // Extras are read by key, so "filtrateGD" and "condition" must match the keys used
            // where TrainListActivity reads them.
            intent.putExtra("filtrateGD", filtrateGd);
            intent.putExtra("condition", conditionModel);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search_layout);
        // Binding must follow setContentView so the ids exist, and searchHelper must be created
        // before any click can arrive, since every handler dereferences it.
        ButterKnife.bind(this);
        setupActionBar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setTitle(R.string.train_search_label);
        searchHelper = new TrainSearchHelper(this);
        serachCntent.setOnTouchListener(new SearchTouchListener(TrainSearchActivity.this));
        mScGtSwitch.setOnCheckedChangeListener(new GtSwitchListener(TrainSearchActivity.this));
        boolean isNightTime = isNightTime();
        if (isNightTime) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        conditionModel = searchHelper.getCondition();
        searchHelper.showCities(departCity, arriveCity);
        searchHelper.initDate(dateView, this);
        // The phone row is hidden when the service phone string is empty.
        if (AccountHelper.getServicePhone(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is treated as a city pick; requestCode and resultCode are not
        // checked.
        if (data == null) {
            return;
        }
        // When the helper reports a swap, fromCity and toCity are exchanged in the model and the
        // labels redrawn before the picked city is written in.
        if (searchHelper.isSwapped()) {
            TrainCityModel temp = conditionModel.fromCity;
            conditionModel.fromCity = conditionModel.toCity;
            conditionModel.toCity = temp;
            departCity.setText(conditionModel.fromCity.name);
            arriveCity.setText(conditionModel.toCity.name);
        }
        // The parcel under "model" replaces one end of the route, and showCities then redraws both
        // labels.
        if (searchHelper.isDepart) {
            conditionModel.fromCity = data.getParcelableExtra("model");
        } else {
            conditionModel.toCity = data.getParcelableExtra("model");
        }
        searchHelper.showCities(departCity, arriveCity);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    public void customer_service_click(View view) {
        DialogHelper.createDialog(this, getString(R.string.customer_service), new CustomerServiceListener(this)).show();
    }

    /**
     * The night window wraps past midnight, so a time counts if it is at or after the start bound
     * or at or before the end bound, joined with OR. Provided getTimeValue keeps time order, 23:15
     * passes the first test, 06:40 the second and 13:00 neither.
     */
    private boolean isNightTime() {
        String nowTime = DateUtils.formatHourMinute(System.currentTimeMillis());

        int nowHour = DateUtils.getTimeValue(nowTime);
        int startHour = DateUtils.getTimeValue("22:00");
        int endHour = DateUtils.getTimeValue("7:00");
      return nowHour >= startHour || nowHour <= endHour;
    }

}
