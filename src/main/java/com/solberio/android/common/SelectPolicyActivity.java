/*
 * Lets the user pick passengers for a flight, hotel or train booking and then opens the matching
 * order screen, choosing its behaviour from the businessType intent extra (0 flight, 1 hotel, any
 * other value train when submitting). The base view is a two-page pager of personal and company
 * passenger lists. Adding, searching, modifying and executor selection are layered over it as
 * fragments or a toolbar view, each tracked by a boolean flag that onBackPressed unwinds in a
 * fixed order. Confirming runs count, remaining-ticket and duplicate-name checks, merges passenger
 * objects from the personal list back into the shared PersonManager list, and then shows the
 * executor picker. Submitting fetches the corporate policy only when the user and the condition
 * call for it, and attaches policy data to the order intent under rules that differ for each
 * business.
 */
package com.solberio.android.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.PassengerFilterRequest;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.SearchPassengerRequest;
import com.solberio.android.business.flight.FlightClassModel;
import com.solberio.android.business.hotel.HotelRoomModel;
import com.solberio.android.business.hotel.HotelsRoomPricePolicie;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.common.adapter.PassengerListAdapter;
import com.solberio.android.common.fragment.CompanyPassengerFragment;
import com.solberio.android.common.fragment.PersonalPassengerFragment;
import com.solberio.android.common.fragment.SelectPassengerFragment;
import com.solberio.android.data.AccountHelper;
import com.solberio.android.data.FlightCache;
import com.solberio.android.data.PersonManager;
import com.solberio.android.data.UserInfoManager;
import com.solberio.android.di.component.FlightConditionModule;
import com.solberio.android.di.component.SelectPolicyComponent;
import com.solberio.android.flight.adapter.PassengerSearchAdapter;
import com.solberio.android.flight.model.FlightCityInfo;
import com.solberio.android.flight.model.FlightPolicyRuleModel;
import com.solberio.android.fragment.CancelOrderDialog;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ModifyPassengerFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.fragment.UserAddPassengerFragment;
import com.solberio.android.helper.AirlineHelper;
import com.solberio.android.helper.PolicyHelper;
import com.solberio.android.hotel.activity.HotelOrderActivity;
import com.solberio.android.hotel.fragment.HotelAddPassengerDialog;
import com.solberio.android.hotel.fragment.HotelPolicyDialogFragment;
import com.solberio.android.hotel.fragment.TipDialogFragment;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.train.activity.TrainOrderActivity;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.DateUtils;
import com.solberio.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener {

  FloatingActionButton floatingButton;
  /**
   * Filled by setupComponent; for flights onCreate replaces it with the "condition" intent extra
   * when that extra is present.
   */
  @Inject
  FlightCityInfo flightCondition;
  FlightClassModel flightClass;
  HotelRoomModel hotelRoom;
  TrainListModel trainList;
  SeatModel trainSeat;
  /**
   * isSelectingPassenger, isModifyingPassenger, isAddingPassenger and isSearching record which
   * overlay is showing; onBackPressed checks them to decide what a back press closes.
   */
  boolean isSelectingPassenger = false;
  boolean isModifyingPassenger = false;
  /**
   * Cleared whenever a keyword search starts and when the search view is closed, so results from
   * one query never carry into the next.
   */
  ArrayList<PersonModel> selectedPassengers = new ArrayList<>();
  SelectPassengerFragment selectPassengerFragment;
  public MenuItem doneItem, searchItem;
  RecyclerView recyclerView;
  ViewPager viewPager;
  TabLayout tabLayout;
  PassengerSearchAdapter passengerAdapter;
  int hotelId;
  String hotelName;
  boolean isBackTrip;
  /**
   * Passed to UserAddPassengerFragment.setType; onCreate sets 0 for flights, 2 for hotels and 1
   * for trains.
   */
  int fragmentType;
  /**
   * Window coordinates of the floating button, captured just before the add-passenger form opens.
   */
  int buttonX, buttonY;
  HotelConditionModel hotelCondition;
  TrainConditionModel trainCondition;
  /**
   * Read before the pager adapter is built, because the adapter passes it to both list fragments.
   */
  boolean orderType;
  /**
   * startHotelOrder reads this field (not the local of the same name in checkHotelAmountLimit)
   * when it attaches policy data to an over-limit hotel order.
   */
  CorpPolicyResponse hotelCorpPolicy;
  /**
   * Read by startTrainOrder, which attaches it only when the seat is within train policy.
   */
  CorpPolicyResponse trainCorpPolicy;
  SearchView searchView;
  View searchBarView;
  PassengerPagerAdapter pagerAdapter;
  boolean isAddingPassenger = false;
  boolean isSearching = false;
  boolean hasSearched = false;
  /**
   * Set once from the intent in onCreate; -1 when the extra is missing.
   */
  private int businessType;

  @Override
  public void onClick(View view) {
    // The floating action button is the only view that uses this activity as its click listener.
    switch (view.getId()) {
      case R.id.button_floating_action:
        // Hotels add a guest through a dialog. Every other business records the button position
        // and slides in the full add-passenger form.
        if (businessType == 1) {
          //添加用户
          HotelAddPassengerDialog tip = new HotelAddPassengerDialog();
          tip.setup(false, false, 0, true);
          tip.setListener(new HotelPassengerAddListener(this));
          tip.show(getFragmentManager(), "");
        } else {
          // getLocationInWindow fills index 0 with x and index 1 with y.
          int[] location = new int[2];
          floatingButton.getLocationInWindow(location);
          buttonX = location[0];
          buttonY = location[1];
          showAddPassenger();
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // businessType and orderType must be read before the pager adapter is created below, because
    // its constructor passes both to the list fragments.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_add_layout);
    initToolbar();
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
    // The default of 10 matches the blue case in refreshToolbarColors.
    setTypeColor(getIntent().getIntExtra("type_color", 10));
    recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
    MyLayoutManager myLayoutManager = new MyLayoutManager(this);
    recyclerView.setLayoutManager(myLayoutManager);
    businessType = getIntent().getIntExtra("businessType", -1);
    orderType = getIntent().getBooleanExtra("orderType", false);
    updateTitle();

    // Read for every business type. For hotels the same "classModel" key is read again below as a
    // Parcelable HotelRoomModel.
    if (getIntent().getSerializableExtra("classModel") != null)
      flightClass = (FlightClassModel) getIntent().getSerializableExtra("classModel");
    if (businessType == 0) {
      // The extra replaces the injected condition only when it is present, so the injected
      // instance is used when it is missing.
      if (getIntent().getParcelableExtra("condition") != null)
        flightCondition = getIntent().getParcelableExtra("condition");
      fragmentType = 0;
    }
    if (businessType == 1) {
      // Hotel details are read only when a condition is supplied; otherwise hotelId, hotelName and
      // hotelRoom keep their field defaults.
      if (getIntent().getParcelableExtra("condition") != null) {
        hotelCondition = getIntent().getParcelableExtra("condition");
        hotelId = getIntent().getIntExtra("hotelId", -1);
        hotelName = getIntent().getStringExtra("hotelName");
        hotelRoom = getIntent().getParcelableExtra("classModel");
      }
      fragmentType = 2;
    }
    if (businessType == 2) {
      // Seat and train are read only alongside a condition. resolveTrainPolicy and startTrainOrder
      // use them without null checks.
      if (getIntent().getParcelableExtra("condition") != null) {
        trainCondition = getIntent().getParcelableExtra("condition");
        trainSeat = getIntent().getParcelableExtra("seatModel");
        trainList = getIntent().getParcelableExtra("train");
      }
      fragmentType = 1;
    }
    isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);
    //pager
    viewPager = (ViewPager) findViewById(R.id.add_view_pager);
    pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // With only two pages, an offscreen limit of 1 keeps both list fragments alive whichever tab
    // is showing.
    viewPager.setOffscreenPageLimit(1);
    //tab
    tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    // ARGB colours: unselected tab text is half-transparent white and the selected tab is opaque
    // white.
    tabLayout.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setCurrentItem(0);
    //button
    floatingButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
    floatingButton.setOnClickListener(this);
    // Hidden at start; hideAddPassenger and the back handling for executor selection make it
    // visible again.
    floatingButton.setVisibility(View.GONE);
    viewPager.addOnPageChangeListener(new FragmentHandler(this));
    // Runs last because it styles tabLayout and floatingButton, which are only assigned above.
    refreshToolbarColors();
  }

  /**
   * Maps the type_color extra to a theme: 10 blue, 11 hotel colour, 12 train colour. Any other
   * value leaves the tabs and button unstyled. onCreate and onResume both call it.
   */
  public void refreshToolbarColors() {
    switch (getIntent().getIntExtra("type_color", 10)) {
      case 10:
        tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
        floatingButton.setRippleColor(getResources().getColor(R.color.blue));
        floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
        break;
      case 11:
        tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
        floatingButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
        floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
        break;
      case 12:
        tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
        floatingButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
        floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
        break;

    }
  }

  @Override
  public void setupComponent() {
    SelectPolicyComponent.builder().flightConditionModule(new FlightConditionModule()).build().inject(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.done, menu);
    // Keeps references to the done and search items because the overlay methods toggle their
    // visibility later.
    doneItem = menu.findItem(R.id.done);
    doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    searchItem = menu.findItem(R.id.contact_search);
    searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home behaves like the system back key, so it unwinds overlays first.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (item.getItemId() == R.id.done) {
      confirmPassengers();
      return true;
    } else if (item.getItemId() == R.id.contact_search) {
      // A fresh search bar is inflated each time the search item is chosen and is shown as the
      // action bar's custom view.
      searchBarView = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
      searchView = (SearchView) searchBarView.findViewById(R.id.search_text);
      SpannableString ss = null;
      if (businessType == 1) {
        ss = new SpannableString(getString(R.string.search_passenger));
      } else {
        ss = new SpannableString(getString(R.string.search_passenger));
      }
      // Colours the whole hint text white so it stays readable on the coloured toolbar.
      ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      searchView.setQueryHint(ss);
      searchView.onActionViewExpanded();
      searchView.setOnQueryTextListener(new CancelConfirmCallback(this));
      getSupportActionBar().setDisplayShowCustomEnabled(true);
      getSupportActionBar().setCustomView(searchBarView);
      // Done and search are hidden while searching; onBackPressed restores them when it leaves
      // search mode.
      searchItem.setVisible(false);
      doneItem.setVisible(false);
      // Creates a new result adapter for each search session, replacing any earlier one.
      setupPassengerList();
      recyclerView.setVisibility(View.VISIBLE);
      isSearching = true;
      MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=tripbook");
    }
    // Also reached after the search branch, so search selection reports the item as unhandled.
    return false;
  }

  public void updateTitle() {
    // Flights and trains share one title and hotels use their own. Any other businessType leaves
    // the current title unchanged.
    if (businessType == 0) {
      getSupportActionBar().setTitle(R.string.select_passenger);
    }
    if (businessType == 1) {
      getSupportActionBar().setTitle(R.string.select_consumer);
    }
    if (businessType == 2) {
      getSupportActionBar().setTitle(R.string.select_passenger);
    }
  }

  /**
   * Builds new list fragments, so any selection held by the old pages is discarded.
   */
  public void resetPagerAdapter() {
    pagerAdapter = null;
    pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
    viewPager.setAdapter(pagerAdapter);
  }

  public void showSelectPassenger() {
    // Hides the pager, tabs and button so that only the executor picker fragment shows in the
    // container.
    viewPager.setVisibility(View.GONE);
    floatingButton.setVisibility(View.GONE);
    tabLayout.setVisibility(View.GONE);
    selectPassengerFragment = new SelectPassengerFragment();
    selectPassengerFragment.setBusinessType(businessType);
    selectPassengerFragment.setListener(new CancelSuccessCallback(this));
    selectPassengerFragment.setListener(new ExecutorSelectListener(this));
    // commitAllowingStateLoss lets the transaction go through even after the activity state has
    // been saved.
    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).add(R.id.layout_container, selectPassengerFragment, "SelectPassengerFragment").commitAllowingStateLoss();
    // Set so that back removes the picker and restores the pager.
    isSelectingPassenger = true;
    doneItem.setVisible(false);
    searchItem.setVisible(false);
    getSupportActionBar().setTitle(getString(R.string.policy_executor));
  }

  final void submitOrder() {
    // Any businessType other than 0 or 1, including the -1 default, takes the train path.
    if (businessType == 0)
      submitFlightOrder();
    else if (businessType == 1)
      submitHotelOrder();
    else
      submitTrainOrder();
  }

  private void submitTrainOrder() {
    CorpPolicyRequest request = new CorpPolicyRequest();
    request.corpId = PersonManager.getInstance().user.corpId;
    // Without a company (corpId 0) or with policy turned off, no policy is fetched. checkPolicy is
    // cleared, so resolveTrainPolicy finds no violation and the order opens at once.
    if (request.corpId == 0 || !trainCondition.usePolicy) {
      trainCondition.checkPolicy = false;
      resolveTrainPolicy(trainSeat);
    } else {
      ProgressDialogFragment pdf = new ProgressDialogFragment();
      pdf.setMessage(getString(R.string.send_police));
      pdf.setOnCancelListener(new TrainPolicyCancelListener(this));
      pdf.show(getFragmentManager(), "");
      // The success and error callbacks receive the progress dialog, so they can close it once the
      // request ends.
      UserApi.getCorpPolicy(request).subscribe(new TrainPolicySuccessCallback(this, pdf), new TrainPolicyErrorCallback(this, pdf));
    }
  }

  /**
   * Chooses the policy by train code prefix. "G" or "C" uses highSpeedPolicy. Otherwise "D" uses
   * bulletTrainPolicy through checkSeatPolicy, and any other prefix such as "K" uses
   * normalTrainPolicy through checkNormalSeatPolicy. With checkPolicy off the seat always counts
   * as within policy.
   */
  private void resolveTrainPolicy(SeatModel seat) {
    boolean isOverPolicy = false;
    if (trainCondition.usePolicy && trainCondition.checkPolicy) {
      // The first else below belongs to the inner "D" test; the second belongs to this outer test,
      // which covers codes starting with G or C.
      if (!trainList.trainCode.startsWith("G") && !trainList.trainCode.startsWith("C"))
        if (trainList.trainCode.startsWith("D")) {
          isOverPolicy = PolicyHelper.checkSeatPolicy(getApplicationContext(), seat.seatType, trainCondition.bulletTrainPolicy);
        } else {
          isOverPolicy = PolicyHelper.checkNormalSeatPolicy(getApplicationContext(), seat.seatType, trainCondition.normalTrainPolicy);
        }
      else {
        isOverPolicy = PolicyHelper.checkSeatPolicy(getApplicationContext(), seat.seatType, trainCondition.highSpeedPolicy);
      }
    }
    startTrainOrder(seat, trainCondition, isOverPolicy);
  }

  /**
   * The trainCondition parameter hides the field, so the attach test reads checkPolicy from the
   * field and the other flags from the parameter; resolveTrainPolicy passes the same object for
   * both.
   */
  private void startTrainOrder(SeatModel seat, TrainConditionModel trainCondition, boolean isOverPolicy) {
    Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
    intent.putExtra("train", trainList);
    intent.putExtra("seat", seat);
    intent.putExtra("condition", trainCondition);
    intent.putExtra("serviceFee", getIntent().getFloatExtra("serviceFee", 0));
    intent.putExtra("corpServiceFee", getIntent().getStringExtra("corpServiceFee"));
    // The corporate policy is attached only when policy applies and the seat is within it.
    if (!isOverPolicy && trainCondition.usePolicy && this.trainCondition.checkPolicy) {
      intent.putExtra("corpPolicyResponse", (Serializable) trainCorpPolicy);
    }
    startActivity(intent);
  }

  private void submitHotelOrder() {
    CorpPolicyRequest request = new CorpPolicyRequest();
    request.corpId = PersonManager.getInstance().user.corpId;
    // Only a hotel policy flag equal to "T", ignoring case, triggers the fetch; corpId is set on
    // the request but is not checked here.
    if (!"T".equalsIgnoreCase(PersonManager.getInstance().user.hotelPolicyFlag)) {
      // Without a policy check the order opens with the condition's own price policy and
      // checkPolicy cleared, so startHotelOrder attaches no policy data.
      hotelCondition.checkPolicy = false;
      startHotelOrder(hotelRoom, hotelCondition.pricePolicy);
    } else {
      ProgressDialogFragment pdf = new ProgressDialogFragment();
      pdf.setMessage(getString(R.string.send_police));
      pdf.setOnCancelListener(new HotelPolicyCancelListener(this));
      pdf.show(getFragmentManager(), "");
      UserApi.getCorpPolicy(request).subscribe(new HotelPolicySuccessCallback(this, pdf), new HotelPolicyErrorCallback(this, pdf));
    }
  }

  //检查预定酒店订单是否在政策规定的金额范围内
  private void checkHotelAmountLimit(final HotelRoomModel room) {
    CorpPolicyResponse hotelCorpPolicy = (CorpPolicyResponse) UserInfoManager.getInstance().get(CorpPolicyResponse.class.getName());
    int hotelAmountLimitCommon = hotelCorpPolicy.hotelAmountLimtMax;//默认政策价格
    // With no condition nothing happens: no limit is stored and no order is started.
    if (hotelCondition != null) {
      if (hotelCondition.city != null) {
        String cityCode = hotelCondition.city.id + "," + hotelCondition.areaId;
        if (hotelCorpPolicy.firstLevelCities != null && hotelCorpPolicy.firstLevelCities.contains(cityCode + "")) {
          hotelAmountLimitCommon = hotelCorpPolicy.hotelOneAmountMax;
        } else if (hotelCorpPolicy.secondLevelCities != null && hotelCorpPolicy.secondLevelCities.contains(cityCode + "")) {
          hotelAmountLimitCommon = hotelCorpPolicy.hotelTwoAmountMax;
        }
      } else {
        //如果数据就是按公司限制，如果城市级别不为空，按城市级别分
        hotelAmountLimitCommon = hotelCorpPolicy.hotelAmountLimtMax;
      }
      hotelCondition.policyPrice = hotelAmountLimitCommon;
      // Uses the condition's price policy, not a policy of the room argument.
      checkHotelPolicy(room, hotelCondition.pricePolicy);
    }
  }

  /**
   * Only status 0 continues; any other status returns without a message or an order. For example,
   * with advanceDays 3 and check-in two days away the advance-booking tip shows; with
   * continuousDays 2 and one night the stay-length tip shows.
   */
  public void checkHotelPolicy(HotelRoomModel room, HotelsRoomPricePolicie rp) {
    if (rp.status == 0) {
      int reservation = rp.advanceDays;
      if (reservation > 0) {
        // numDaysFrom counts whole days from today to the check-in date.
        if (DateUtils.today().numDaysFrom(hotelCondition.checkInDate) < reservation) {
          showHotelTip(String.format(getString(R.string.hotel_pre_days_tip), reservation));
          return;
        }
      }
      if (rp.continuousType != 0) {
        int tempContinuous = rp.continuousDays;
        if (hotelCondition.nights < tempContinuous) {
          showHotelTip(String.format(getString(R.string.hotel_continuous_days_tip), tempContinuous));
          return;
        }
      }
      startHotelOrder(room, rp);
    }
  }

  /**
   * Shows the message in a tip dialog only; the caller returns instead of opening the order.
   */
  private void showHotelTip(String message) {
    TipDialogFragment tipDialogFragment = new TipDialogFragment();
    tipDialogFragment.setMessage(message);
    tipDialogFragment.show(getFragmentManager(), "");
  }

  public void showHotelPolicyDialog(final HotelRoomModel hotelRoom, int hotelIndex, final HotelsRoomPricePolicie rp) {
    CorpPolicyResponse hotelCorpPolicy = (CorpPolicyResponse) UserInfoManager.getInstance().get(CorpPolicyResponse.class.getName());
    HotelPolicyDialogFragment dialog = new HotelPolicyDialogFragment();
    // The first daily price is shown in the dialog, so dailyPrices must hold at least one entry.
    float roomPrice = rp.dailyPrices.get(0).price;
    dialog.setCondition(hotelCondition, rp);
    dialog.setPrice(roomPrice, hotelIndex);
    dialog.setPolicyInfo(hotelCorpPolicy.policyName);
    dialog.setPolicyInfo(hotelCorpPolicy.hotelReason);
    dialog.setRoom(hotelRoom);
    dialog.show(getFragmentManager(), "");
  }

  /**
   * Passes the room, price policy and hotel extras on to the order screen. The id, name,
   * hotelImage and idTC extras are copied from this activity's own intent.
   */
  public void startHotelOrder(HotelRoomModel room, HotelsRoomPricePolicie rp) {
    Intent intent = new Intent(SelectPolicyActivity.this, HotelOrderActivity.class);
    intent.putExtra("room", room);
    intent.putExtra("roomPolice", rp);
    intent.putExtra("id", getIntent().getIntExtra("id", 0));
    intent.putExtra("name", getIntent().getStringExtra("name"));
    intent.putExtra("condition", hotelCondition);
    intent.putExtra("hotelImage", (Parcelable) getIntent().getParcelableExtra("hotelImage"));
    intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
    // For stays longer than one night, the first daily price is overwritten with the average
    // price. The policy check below then compares the average with the limit.
    if (hotelCondition.nights > 1) {
      rp.dailyPrices.get(0).price = Float.valueOf(rp.averagePrice);
    }
    if (hotelCondition.usePolicy && hotelCondition.checkPolicy) {
      // For example, an average of 450 against a policyPrice of 400 is over policy, so the limit
      // and the corporate policy are attached. Unlike trains, hotels attach policy data only when
      // over the limit.
      boolean isOverPolicy = rp.dailyPrices.get(0).price > hotelCondition.policyPrice;
      if (isOverPolicy) {
        intent.putExtra("policyPrice", hotelCondition.policyPrice);
        intent.putExtra("corpPolicyResponse", (Serializable) hotelCorpPolicy);
      }
    }
    startActivity(intent);
  }

  private void submitFlightOrder() {
    // setup corp policy request
    CorpPolicyRequest request = new CorpPolicyRequest();
    // Asks for the policy without details.
    request.needDetail = false;
    request.corpId = PersonManager.getInstance().user.corpId;
    // The fetch is skipped when there is no company, policy is off, or the flight policy flag is
    // not "T". policyStatus is then set to "T" and checkPolicy cleared, so submitFlight passes no
    // policy rule.
    if (request.corpId == 0 || !flightCondition.usePolicy || !"T".equalsIgnoreCase(PersonManager.getInstance().user.flightPolicyFlag)) {
      flightCondition.checkPolicy = false;
      flightCondition.policyStatus = "T";
      checkBackTripTime(flightClass);
    } else {
      ProgressDialogFragment pdf = new ProgressDialogFragment();
      pdf.setMessage(getString(R.string.send_police));
      pdf.setOnCancelListener(new FlightPolicyCancelListener(this));
      pdf.show(getFragmentManager(), "");
      UserApi.getCorpPolicy(request).subscribe(new FlightPolicySuccessCallback(this, pdf), new FlightPolicyErrorCallback(this, pdf));
    }
  }

  /**
   * Applies only to a return leg on the same day as the departure. The departing flight's arrival
   * time and the return flight's takeoff time come from FlightCache, with ":00" appended for
   * parsing.
   */
  protected void checkBackTripTime(FlightClassModel flightClass) {
    if (isBackTrip && flightCondition.departDate.isSameDayAs(flightCondition.returnDate)) {
      String time = FlightCache.getInstance().departFlight.arriveTime;
      //可返回时间
      DateTime backTime = new DateTime(time + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
      // Thirty minutes after arrival. For example, an arrival at 14:00 gives a buffer end of
      // 14:30.
      DateTime buffer = backTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
      String backStartTime = FlightCache.getInstance().returnFlight.takeOffTime;

      DateTime startTime = new DateTime(backStartTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

      // A takeoff at or before arrival (say 13:50 after a 14:00 arrival) is an error and stops
      // here.
      if (startTime.lteq(backTime)) {
        String tip = getString(R.string.tip_back_time_error);
        showMessageDialog(tip);
        return;
      }
      // A takeoff after arrival but before the buffer ends (say 14:20) needs the user to confirm;
      // BackTimeConfirmListener carries the flight class on. A takeoff of 14:30 or later falls
      // through to submitFlight.
      if (startTime.lt(buffer)) {
        String tip = String.format(getString(R.string.tip_back_time_close), time);
        showFlightTimeWarning(tip, flightClass);
        return;
      }
    }
    submitFlight(flightClass);
  }

  private void submitFlight(FlightClassModel flightClass) {
    // Stores the chosen cabin in FlightCache for the matching leg before the order screen opens.
    if (isBackTrip) {
      FlightCache.getInstance().returnClass = flightClass;
    } else {
      FlightCache.getInstance().departClass = flightClass;
    }
    if (flightCondition.usePolicy && flightCondition.checkPolicy) {
      CorpPolicyResponse policyResponse = (CorpPolicyResponse) UserInfoManager.getInstance().get(CorpPolicyResponse.class.getName());
      // Checks the cabin against the cached corporate policy for this flight type and departure
      // date.
      FlightPolicyRuleModel rm = AirlineHelper.checkPolicy(flightClass, flightCondition.flightType, policyResponse, flightCondition.departDate);
      if (rm.isLegal) {
        AirlineHelper.startOrder(this, isBackTrip, flightCondition, null);
      } else {
        rm.isFltBooking = flightCondition.fltBooking;
        // A breaking rule is passed on with the booking flag copied from the condition; a legal
        // result passes null, as when policy is not checked.
        AirlineHelper.startOrder(this, isBackTrip, flightCondition, rm);
      }
    } else {
      AirlineHelper.startOrder(this, isBackTrip, flightCondition, null);
    }
  }

  private void showFlightTimeWarning(String tip, final FlightClassModel flightClass) {
    CancelOrderDialog dialog = new CancelOrderDialog();
    dialog.setMessage(tip);
    // On confirm the listener continues the booking with this flight class.
    dialog.setOnConfirmListener(new BackTimeConfirmListener(this, flightClass));
    dialog.show(getFragmentManager(), "");
  }

  private void showMessageDialog(String tip) {
    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setMessage(tip);
    dialog.show(getFragmentManager(), "");
  }

  @Override
  public void onBackPressed() {
    // Overlays close in a fixed priority: modify, add, search, executor selection. Each press
    // closes one layer, and only with none open does the activity finish.
    if (isModifyingPassenger) {
      hideModifyPassenger();
      return;
    }
    if (isAddingPassenger) {
      hideAddPassenger();
      return;
    }
    if (isSearching) {
      // Leaving search clears selections on both list pages and discards the search results.
      pagerAdapter.clearSelection();
      searchBarView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      selectedPassengers.clear();
      passengerAdapter.clear();
      searchItem.setVisible(true);
      doneItem.setVisible(true);
      isSearching = false;
      return;
    }
    if (isSelectingPassenger) {
      hideSelectPassenger();
      // Clears the list selections when the executor picker closes, then shows the pager, button
      // and tabs again.
      pagerAdapter.clearSelection();
      viewPager.setVisibility(View.VISIBLE);
      floatingButton.setVisibility(View.VISIBLE);
      tabLayout.setVisibility(View.VISIBLE);
      return;
    }
    super.onBackPressed();
  }

  /**
   * Overlays the add form above the lists, using fragmentType to set the form type. Menu items and
   * the button stay hidden until hideAddPassenger.
   */
  private void showAddPassenger() {
    UserAddPassengerFragment fragment = new UserAddPassengerFragment();
    fragment.setType(fragmentType);
    fragment.setListener(new MapClickListener(this));
    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).add(R.id.layout_container, fragment, "UserAddPassengerFragment").commitAllowingStateLoss();
    isAddingPassenger = true;
    doneItem.setVisible(false);
    searchItem.setVisible(false);
    floatingButton.setVisibility(View.GONE);
    getSupportActionBar().setTitle(R.string.train_add_passenger_title);
  }

  final void hideAddPassenger() {
    Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
    // If no fragment has the tag, nothing is reset and isAddingPassenger stays true.
    if (fragment != null) {
      getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
      isAddingPassenger = false;
      updateTitle();
      doneItem.setVisible(true);
      searchItem.setVisible(true);
      floatingButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Restores menu items and the title only; onBackPressed restores the pager, tabs and button.
   */
  final void hideSelectPassenger() {
    Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
    if (fragment != null) {
      getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
      isSelectingPassenger = false;
      doneItem.setVisible(true);
      searchItem.setVisible(true);
      updateTitle();
    }
  }

  /**
   * Compares every ordered pair of different positions in the shared passenger list. The first
   * non-null, non-empty name that repeats shows a dialog and returns true. For example, [Li, Wang,
   * Li] stops at i=0, j=2.
   */
  public boolean hasDuplicateName() {
    boolean isDuplicate = false;
    ArrayList<PersonModel> list = PersonManager.getInstance().passengers;
    for (int i = 0; i < list.size(); i++) {
      PersonModel p1 = list.get(i);
      for (int j = 0; j < list.size(); j++) {
        PersonModel p2 = list.get(j);
        if (i != j) {
          if (p1.name != null && !p1.name.equals("") && p1.name.equals(p2.name)) {
            showRepeatNameDialog(String.format(getString(R.string.repeat_name), p1.name));
            isDuplicate = true;
            return isDuplicate;
          }
        }
      }
    }
    return isDuplicate;
  }

  private void showRepeatNameDialog(String message) {
    View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
    TextView tv = (TextView) customView.findViewById(R.id.message);
    // With a null message the text view keeps its layout text.
    if (message != null)
      tv.setText(message);
    MaterialDialog.Builder msBuilder = new MaterialDialog.Builder(this);
    msBuilder.a(R.string.hint);
    msBuilder.v(R.string.ok);
    msBuilder.D(R.string.cancel);
    msBuilder.x(R.color.blue);
    msBuilder.B(R.color.blue);
    msBuilder.a(customView, false);
    // The dialog's buttons are handled by RepeatNameCallback.
    msBuilder.a(new RepeatNameCallback(this));
    msBuilder.i();
  }

  /**
   * Checks run in this order and only the first failure is shown: empty list, per-business
   * passenger cap (flights 9, trains 5, hotels 20), flight cabin seats left, train tickets left,
   * duplicate names. For example, ten flight passengers fail the cap before the seat check.
   */
  public void confirmPassengers() {
    ArrayList<PersonModel> list = PersonManager.getInstance().passengers;
    if (list == null || list.size() == 0) {
      int prompt = businessType == 1 ? R.string.select_hotel_passenger : R.string.select_passenger;
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage(getString(prompt));
      msdf.show(getFragmentManager(), "");
    } else if (businessType == 0 && list.size() > 9) {
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage(getString(R.string.flight_passenger_count_error));
      msdf.show(getFragmentManager(), "");
    } else if (businessType == 2 && list.size() > 5) {
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage(getString(R.string.train_passenger_count_error_tip));
      msdf.show(getFragmentManager(), "");
    } else if (businessType == 1 && list.size() > 20) {
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage(getString(R.string.hotel_passenger_count_error_tip));
      msdf.show(getFragmentManager(), "");
    } else if (flightClass != null && flightClass.quantity < list.size()) {
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage("出行人超过余票数量（" + flightClass.quantity + "张），请重新选择舱位或减少出行人");
      msdf.show(getFragmentManager(), "");
    } else if (trainSeat != null && Integer.parseInt(trainSeat.ticketCount) < list.size() && Integer.parseInt(trainSeat.ticketCount) < list.size()) {
      MessageDialogFragment msdf = new MessageDialogFragment();
      msdf.setMessage("出行人超过余票数量（" + trainSeat.ticketCount + "张），请重新选择座位或减少出行人");
      msdf.show(getFragmentManager(), "");
    } else if (!hasDuplicateName()) {
      // Merging runs before the executor picker, so the shared list holds the personal list's
      // passenger objects when the picker opens.
      mergeSelectedPassengers();
      showSelectPassenger();
    }
  }

  /**
   * For each shared passenger with a non-null id, it swaps in the first entry with an equal id
   * from the personal list's adapter. Shared passengers without a match stay as they are. This
   * relies on page 0 being the PersonalPassengerFragment.
   */
  final void mergeSelectedPassengers() {

    Fragment fragment = pagerAdapter.getItem(0);
    if (fragment != null) {
      PersonalPassengerFragment sf = (PersonalPassengerFragment) fragment;
      PassengerListAdapter adapter = sf.getAdapter();
      if (adapter != null) {
        ArrayList<PersonModel> list = PersonManager.getInstance().passengers;
        for (int i = 0; i < list.size(); i++) {
          PersonModel p1 = list.get(i);
          for (int j = 0; j < adapter.getCount(); j++) {
            PersonModel p2 = adapter.getItem(j);
            if (p1.id != null && p1.id.equals(p2.id)) {
              list.set(i, p2);
              break;
            }
          }
        }
      }
    }
  }

  /**
   * position selects the passenger to edit. The fragment is also put on the back stack, and
   * hideModifyPassenger pops it again.
   */
  public void showModifyPassenger(int position) {
    ModifyPassengerFragment fragment = new ModifyPassengerFragment();
    fragment.setup(position, true, 0);
    fragment.setListener(new CancelErrorCallback(this));
    getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_right, 0)
            .add(R.id.layout_container, fragment, "ModifyPassengerFragment")
            .addToBackStack("")
            .commitAllowingStateLoss();
    isModifyingPassenger = true;
    getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
  }

  public void hideModifyPassenger() {
    Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
    if (fragment != null) {
      getFragmentManager().beginTransaction()
              .setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
      // Resets to the passenger title for every business type, including hotels.
      getSupportActionBar().setTitle(getString(R.string.select_passenger));
      isModifyingPassenger = false;
    }
  }

  @Override
  protected void onResume() {
    // Colours are applied again on each resume.
    refreshToolbarColors();
    super.onResume();
  }

  public void setupPassengerList() {
    passengerAdapter = new PassengerSearchAdapter(this, businessType);
    recyclerView.setAdapter(passengerAdapter);
    passengerAdapter.setOnItemClickListener(new CountdownTask(this));
  }

  /**
   * Clears the old selection and results first so that the new query's results do not mix with
   * them.
   */
  final void startKeywordSearch(String keyword) {
    selectedPassengers.clear();
    passengerAdapter.clear();
    searchPassengersByKeyword(keyword);
  }

  /**
   * Marks that a search ran and records an analytics event with the keyword. It asks for the first
   * page of up to 50 matches, and the callbacks receive the keyword.
   */
  private void searchPassengersByKeyword(final String name) {
    hasSearched = true;
    MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + name + " channel=tripbook");
    SearchPassengerRequest request = new SearchPassengerRequest();
    request.token = AccountHelper.getToken(getApplicationContext());
    request.pageSize = 50;
    request.pageIndex = 1;
    request.keyword = name;

    UserApi.searchPassengers(request).subscribe(new DetailSuccessCallback(this, name), new DetailErrorCallback(this));
  }

  /**
   * Same paging as the keyword search but against the filter endpoint; results go to the status
   * callbacks.
   */
  final void loadFilteredPassengers(String name) {
    PassengerFilterRequest request = new PassengerFilterRequest();
    request.token = AccountHelper.getToken(getApplicationContext());
    request.pageSize = 50;
    request.pageIndex = 1;
    request.keyword = name;

    UserApi.filterPassengers(request).subscribe(new StatusSuccessCallback(this), new StatusErrorCallback(this));
  }

  /**
   * Holds a fixed pair of pages, personal then company, created once per adapter. getItem returns
   * those same instances, so clearSelection and mergeSelectedPassengers act on the fragments this
   * adapter created.
   */
  public class PassengerPagerAdapter extends FragmentPagerAdapter {

    PersonalPassengerFragment personalFragment;
    CompanyPassengerFragment companyFragment;
    Fragment[] pages;
    /**
     * The title array must hold at least two entries, since getPageTitle indexes it by page
     * position.
     */
    String pageTitles[] = getResources().getStringArray(R.array.selectpassenger_title_array);

    public PassengerPagerAdapter(FragmentManager fm) {
      super(fm);
      personalFragment = new PersonalPassengerFragment();
      personalFragment.setBusinessType(businessType);
      personalFragment.setOrderType(orderType);
      // The personal list allows selection but not editing; the company list keeps the fragment's
      // own defaults for both.
      personalFragment.setEditable(false);
      personalFragment.setSelectable(true);
      companyFragment = new CompanyPassengerFragment();
      companyFragment.setBusinessType(businessType);
      companyFragment.setOrderType(orderType);
      pages = new Fragment[]{personalFragment, companyFragment};
    }

    /**
     * Only the company page has a selection switch.
     */
    public void enableSelection() {
      companyFragment.setSelectionEnabled(true);
    }

    public void clearSelection() {
      companyFragment.clearSelection();
      personalFragment.clearSelection();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return pageTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
      return pages[position];
    }

    @Override
    public int getCount() {
      // Must equal the length of pages, or getItem would index past the array.
      return 2;
    }
  }
}
