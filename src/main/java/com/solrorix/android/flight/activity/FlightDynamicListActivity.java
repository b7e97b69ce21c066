/*
 * Shows flight-status results for either a flight number or a departure/arrival route on a date,
 * chosen by the "id" extra. onCreate reads the extras and calls loadPage, which sets the toolbar
 * text and adds a LoadingFragment. A bus String event carrying this class's name then starts
 * getDynamicData. The response string is parsed into a list of FlightDynamicModel: several results
 * fill a RecyclerView, while a single result or a tapped row opens a FlightDynamicDetailsFragment
 * instead. isDetailsFragmentShow and myFragment link the add and remove methods with
 * onBackPressed.
 */
package com.solrorix.android.flight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.flight.adapter.FlightDynamicListAdapter;
import com.solrorix.android.flight.fragment.FlightDynamicDetailsFragment;
import com.solrorix.android.flight.viewModel.FlightDynamicListViewModel;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class FlightDynamicListActivity extends BaseActivity {


    public static final String TAG = FlightDynamicListActivity.class.getSimpleName();

    /**
     * Performs the status request. Its getDynamicDataCode is passed on as the error code when a
     * request fails.
     */
    FlightDynamicListViewModel mViewModel;

    @Bind(R.id.flight_dynamic_listView)
    RecyclerView mRecyclerView;

    @Bind(R.id.myRelativeLayout)
    RelativeLayout mRelativeLayout;

    /**
     * Holds the results of the last response and is replaced wholesale by the parsed JSON. Its
     * size decides between the list and details views and how Back behaves.
     */
    private ArrayList<FlightDynamicModel> list;

    /**
     * The most recently added details fragment. Each add creates a new one, and remove detaches
     * this one.
     */
    private FlightDynamicDetailsFragment myFragment;

    /**
     * Written by ifToday and read by setbarTitle. The initial 3 matches no branch there, so no
     * subtitle is set unless ifToday reassigns it.
     */
    private int timeType = 3;//0:today;1:tomorrow;2:other day;4:yesterday

    private String myDepartCity;
    private String myArriveCity;

    private boolean isDetailsFragmentShow;
    private boolean isLoadingShow;

    private String mydepartCode;
    private String myArriveCode;
    private String myFlightDate;

    private String myDateTime;

    private String myFlightNO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flight_dynamic_list);
        ButterKnife.bind(this);
        setUpToolbar();
        mViewModel = new FlightDynamicListViewModel();
        list = new ArrayList<>();
        Intent intent = getIntent();
        // Selects which extras are read. Flight-number searches leave the city and code fields
        // null, and route searches leave myFlightNO null; setbarTitle and the request depend on
        // this. Any other value loads nothing.
        String where = intent.getStringExtra("id");

        if (where.equals("travel") || where.equals("FlightDynamicActivity")) {
            myFlightNO = intent.getStringExtra("flightNo");
            myFlightDate = intent.getStringExtra("date");
            myDateTime = intent.getStringExtra("mydate");
            loadPage();
        } else if (where.equals("legSearch")) {
            myArriveCode = intent.getStringExtra("arriveCode");
            mydepartCode = intent.getStringExtra("departCode");
            myFlightDate = intent.getStringExtra("date");
            myDateTime = intent.getStringExtra("mydate");
            myArriveCity = intent.getStringExtra("arriveCity");
            myDepartCity = intent.getStringExtra("departCity");
            loadPage();
        }
    }

    @Override
    public void onBackPressed() {
        // With exactly one result the details fragment is the only view, so Back leaves the
        // activity. With several results Back closes the details and shows the list again.
        if (isDetailsFragmentShow && list.size() != 1) {
            removeFlightDynamicDetailsFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void setbarTitle() {
        if (timeType == 0) {
            // substring(5) drops the first five characters of myDateTime before the day word is
            // appended.
            getSupportActionBar().setSubtitle(myDateTime.substring(5, myDateTime.length()) + " " + getString(R.string.today));
        } else if (timeType == 1) {
            getSupportActionBar().setSubtitle(myDateTime.substring(5, myDateTime.length()) + " " + getString(R.string.tomorrow));
        } else if (timeType == 2) {
            getSupportActionBar().setSubtitle(myDateTime.substring(5, myDateTime.length()) + " " + DateUtils.getWeek(getApplicationContext(), myFlightDate));
        } else if (timeType == 4) {
            getSupportActionBar().setSubtitle(myDateTime.substring(5, myDateTime.length()) + " " + getString(R.string.yesterday));
        }
        // A null flight number means a route search, so the title shows the city pair; otherwise
        // exChange uppercases the first two characters of the flight number.
        if (myFlightNO == null) {
            getSupportActionBar().setTitle(myDepartCity + "-" + myArriveCity);
        } else {
            getSupportActionBar().setTitle(exChange(myFlightNO));
        }
    }


    public void initVertical() {
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        MyLayoutManager myLayoutManager = new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(myLayoutManager);
        FlightDynamicListAdapter dynamicAdapter = new FlightDynamicListAdapter(FlightDynamicListActivity.this, list);

            // A tap wraps the chosen model in a one-element list, shadowing the field, and stores
            // it under "list". This is the same argument shape the single-result path in
            // getDynamicData builds.
            dynamicAdapter.setOnClickItemListener(new FlightDynamicListAdapter.OnClickItemListener() {
                @Override
                public void setOnClickItem(FlightDynamicModel flightDynamicModel) {
                    ArrayList<FlightDynamicModel> list = new ArrayList<>();
                    list.add(flightDynamicModel);

                    getSupportActionBar().setTitle(flightDynamicModel.flightNo);
                    addFlightDynamicDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    myFragment.setArguments(bundle);
                }
            });


        mRecyclerView.setAdapter(dynamicAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);

    }


    /**
     * Classifies myFlightDate, which must match the yyyy-MM-dd part of the pattern. It compares
     * the millisecond value of that date's midnight with today's midnight.
     */
    private void ifToday() {
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date choiceDate = null;
        try {
            choiceDate = sDate.parse(myFlightDate + " " + "00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long choiceTime = choiceDate.getTime();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String now = sDate.format(curDate);
        Date dateNow = null;
        try {
            dateNow = sDate.parse(now.substring(0, 11) + " " + "00:00");
            long sysTime = dateNow.getTime();

            if (sysTime == choiceTime) {
                timeType = 0;
            } else if (choiceTime == sysTime + 1000 * 60 * 60 * 24) {
                timeType = 1;
            } else if (choiceTime == sysTime - 1000 * 60 * 60 * 24) {
                timeType = 4;
            } else {
                timeType = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void getDynamicData() {
        FlightDynamicRequest request = new FlightDynamicRequest();
        // Unused criteria stay null, so a flight-number search sends only fnum and date, while a
        // route search sends dep, arr and date.
        request.dep = mydepartCode;
        request.arr = myArriveCode;
        request.date = myFlightDate;
        request.fnum = myFlightNO;
        mViewModel.getDynamicData(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse FlightDynamicResponse) {
                String data = FlightDynamicResponse.FltVarFlightResult;
                String mydata = "";
                // The result may be a single object rather than an array. Wrapping it in brackets
                // lets one Gson list type handle both forms: {...} becomes [{...}] and parses to a
                // one-element list.
                if (data.substring(0, 1).equals("[")) {
                    mydata = data;
                } else {
                    mydata = "[" + data + "]";
                }
                Gson gson = new Gson();
                Type listType = new TypeToken<List<FlightDynamicModel>>() {
                }.getType();
                list = gson.fromJson(mydata, listType);
                isLoadingShow = true;
                // Errors arrive inside the first element. A non-empty error_code shows its
                // errorMsg in the loading fragment, which stays on screen.
                if (!list.isEmpty() && list.get(0).error_code != null && !list.get(0).error_code.equals("")) {
                    showErrorView(0, list.get(0).errorMsg);
                } else {
                    removeLoadingFragment();
                    // Zero or several results go to the list view. Exactly one result skips the
                    // list and opens the details directly.
                    if (list.size() != 1) {
                        initVertical();
                    } else {
                        addFlightDynamicDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", list);
                        myFragment.setArguments(bundle);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    showErrorView(mViewModel.getDynamicDataCode, errorMsg);
                }
            }
        });
    }


    private void loadPage() {
        ifToday();
        setbarTitle();
        // The class name passed here is the same string onStringEvent checks before requesting
        // data.
        LoadingFragment loadingFragment = LoadingFragment.newInstance(FlightDynamicListActivity.class.getName());
        getFragmentManager().beginTransaction()
                .add(R.id.flight_dynamic_loadingfragment, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
        // mRecyclerView is already bound in onCreate, so the list stays hidden until initVertical
        // or removeFlightDynamicDetailsFragment makes it visible.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(FlightDynamicListActivity.class.getName())) {
            getDynamicData();
        }
    }

    private void showErrorView(int errorCode, String errorInfo) {
        isLoadingShow = true;
        // An empty message falls back to a default string. Nothing is shown if no fragment with
        // the "LoadingFragment" tag is present.
        if (StringUtils.isEmpty(errorInfo)) {
            errorInfo = getString(R.string.defalut_error_msg);
        }
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            loadingFragment.showErrorView(errorCode, errorInfo, false);
        }
    }

    public void removeLoadingFragment() {
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            // The spinner is stopped and the fragment faded out only while it is attached. The
            // flag is cleared whenever the tagged fragment exists.
            if (loadingFragment.isAdded()) {
                loadingFragment.stopSpinning();
                getFragmentManager().beginTransaction().setCustomAnimations(-1, R.animator.fade_out)
                        .remove(loadingFragment).commitAllowingStateLoss();
            }
            isLoadingShow = false;
        }
    }


    //fragment影藏和显示
    private void addFlightDynamicDetailsFragment() {
        // A fresh fragment is created on each call, and callers set its arguments after this add
        // is committed. The background and transparent action bar switch to the details look,
        // which removeFlightDynamicDetailsFragment reverses.
        myFragment = new FlightDynamicDetailsFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.flight_dynamic_details_fragment, myFragment, "FlightDynamicFragment")
                .commitAllowingStateLoss();
        isDetailsFragmentShow = true;
        mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.bg_dynamic720));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void removeFlightDynamicDetailsFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right).remove(myFragment).commitAllowingStateLoss();
        isDetailsFragmentShow = false;
        mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.bg_dynamic_s));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));

        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Only route searches restore the city-pair title. For a flight-number search the title
        // set on tap remains.
        if (myDepartCity != null)
            getSupportActionBar().setTitle(myDepartCity + "-" + myArriveCity);
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Uppercases the first two characters and appends the rest unchanged: "mu5101" becomes
     * "MU5101", and digits pass through, so "3u8888" becomes "3U8888". Input shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String exChange(String arg0) {
        StringBuilder strBu = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            if (arg0.substring(i, i + 1).equals(arg0.substring(i, i + 1).toLowerCase()))
                strBu.append((arg0.substring(i, i + 1).toUpperCase()));
            else {
                strBu.append((arg0.substring(i, i + 1)));
            }
        }
        String result = strBu.toString() + arg0.substring(2, arg0.length());
        return result;
    }


}
