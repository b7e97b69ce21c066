/*
 * Collects a train search, meaning departure and arrival city and date, then starts
 * TrainListActivity with the assembled condition. Most of the work is handed to
 * TrainSearchViewModel. This activity keeps the condition object from initCity and records which
 * end is being picked before the city list opens. It writes the picked city into the condition
 * when a result returns, and it clears GuestKeeper before each search.
 */
package com.solrorix.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.train.viewModel.TrainSearchViewModel;
import com.solrorix.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;

public class TrainSearchActivity extends BaseActivity {

    TrainSearchViewModel mTrainSearchViewModel;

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
    boolean isFirst = true;

    /**
     * Condition built by initCity in onCreate, updated in place by onActivityResult and sent to
     * the train list as the "condition" extra.
     */
    TrainConditionModel mCondition;

    public static final String TAG = "TrainSearchFragment";

    @OnClick(R.id.edit_depart_city_layout)
    public void submit1() {
        // The flag is set before the city list opens, so onActivityResult knows which end the
        // returned city fills.
        mTrainSearchViewModel.isSelectDepartCity = true;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }

    @OnClick(R.id.edit_arrive_city_layout)
    public void submit2() {
        mTrainSearchViewModel.isSelectDepartCity = false;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }

    @OnClick(R.id.date_layout)
    public void submit3() {
        mTrainSearchViewModel.showDataPicker(dateView, this);
    }


    @OnClick(R.id.text_change)
    public void submit4() {
        mTrainSearchViewModel.changeCity(mEditDepartCityLayout, mEditArriveCityLayout, departCity, arriveCity, departHint, arriveHint);

    }

    @OnClick(R.id.search_btn)
    public void submit5() {
        // Guest data is cleared on every search tap, even when validation then fails.
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.clear();
        if (mTrainSearchViewModel.isDataValid()) {
            // checkCondition runs on the view model before mCondition is sent, and only in the
            // valid branch.
            mTrainSearchViewModel.checkCondition();
            Intent intent = new Intent(this, TrainListActivity.class);
            intent.putExtra("condition", mCondition);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_search_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setTitle(R.string.train_search_label);
        mTrainSearchViewModel = new TrainSearchViewModel(this);
        serachCntent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the frame still handles it. The
                // transition override applies only to touches below the frame's bottom edge.
                if (!isFirst) {
                    if (event.getY() > serachCntent.getBottom()) {
                        TrainSearchActivity.this.overridePendingTransition(0, R.animator.slide_out_top);

                    }
                }
                return false;
            }
        });

        mCondition = mTrainSearchViewModel.initCity();
        mTrainSearchViewModel.updateCity(departCity, arriveCity);
        mTrainSearchViewModel.setDate(dateView, this);


    }

    /**
     * Any non-null result is taken as a picked city, whatever the request code. If getChange is
     * true the two cities are swapped first, then the end chosen by isSelectDepartCity is
     * overwritten. For example, from A to B with a departure pick of C, the swap gives B to A and
     * the pick gives C to A.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (mTrainSearchViewModel.getChange()) {
                TrainCityModel depart = mCondition.departCity;
                TrainCityModel arrive = mCondition.arriveCity;
                mCondition.departCity = arrive;
                mCondition.arriveCity = depart;
                departCity.setText(mCondition.departCity.siteName);
                arriveCity.setText(mCondition.arriveCity.siteName);
            }
            if (mTrainSearchViewModel.isSelectDepartCity) {
                mCondition.departCity = data.getParcelableExtra("model");
            } else {
                mCondition.arriveCity = data.getParcelableExtra("model");
            }

            mTrainSearchViewModel.updateCity(departCity, arriveCity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus after the base class has torn down.
        Bus.getDefault().unregister(this);
    }
}
