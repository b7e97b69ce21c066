/*
 * Collects a hotel booking from the data passed in the starting intent, the cached user and the
 * shared GuestKeeper guest list, then sends it to the server. onCreate reads that input, fills the
 * form, and starts two asynchronous lookups: cost centres (public trips only) and the hotel's
 * guarantee policy. Room count and arrival hour are the inputs the rest depends on: changing
 * either rebuilds the guest rows, the total or the guarantee box. Whether the guarantee box is
 * visible decides whether a card is required, verified with the server and attached. A successful
 * submit clears the shared guests and hands the order to the result screen.
 */
package com.solrorix.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.hotel.GetGuaranteePolicyRequest;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.business.hotel.HotelsRoomPriceInfo;
import com.solrorix.android.business.hotel.SubmitHotelOrderGuest;
import com.solrorix.android.business.hotel.SubmitHotelOrderRequest;
import com.solrorix.android.business.hotel.SubmitHotelOrderResponse;
import com.solrorix.android.business.hotel.ValidateCreditCardResponse;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.hotel.fragment.AddCreditCardFragment;
import com.solrorix.android.hotel.fragment.HotelArriveTimeDialog;
import com.solrorix.android.hotel.fragment.HotelRoomCountDialog;
import com.solrorix.android.hotel.model.CacheCreditCardInfoModel;
import com.solrorix.android.hotel.model.CreditCardInfoModel;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.hotel.viewModel.HotelOrderViewModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Fills in and submits a hotel order for the room and price policy chosen on HotelDetailActivity
 * or SelectPolicyActivity: room count, one guest per room, contact, arrival time, room
 * requirements, cost centre and, when the hotel's guarantee policy asks for it, a credit card.
 * A submitted order goes on to OrderResultActivity.
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for HotelRequireActivity, which answers with RESULT_CODE_REQUIRE.
     */
    public static final int REQUEST_CODE_REQUIRE = 10;
    /**
     * Upper bound for the room-count dialog, and the cap when pre-filled guests set the room
     * count, e.g. twelve picked guests give ten rooms.
     */
    private static final int MAX_ROOM_COUNT = 10;

    TextView mRoomCountText;
    LinearLayout mGuestList;
    EditText mContactName;
    EditText mContactMobile;
    TextView mArriveTimeText;
    TextView mRequireText;
    View mCostCenterLayout;
    Spinner mCostCenterSpinner;
    View mGuaranteeLayout;
    TextView mGuaranteeDesc;
    TextView mGuaranteeAmount;
    TextView mCardText;
    View mCardContainer;
    TextView mTotalAmount;

    HotelOrderViewModel mHotelOrderViewModel;
    HotelConditionModel condition;
    HotelRoomModel room;
    HotelsRoomPricePolicie pricePolicie;
    UserInfoResponse userInfo;
    GetGuaranteePolicyResponse guaranteePolicy;
    CacheCreditCardInfoModel cardInfo;
    CostCenterSelectItem selectedCostCenter;
    int hotelId;
    /**
     * Starts at one room; onCreate may raise it from the picked guests, the room-count dialog may
     * change it later.
     */
    int roomCount = 1;
    /**
     * Hour of arrival; values past 23 are early hours of the day after check-in.
     */
    int arriveHour = 18;
    /**
     * Count of nights between check-in and check-out, set once in onCreate; the room price and the
     * guarantee amount are both multiplied by it.
     */
    int nights;
    /**
     * Always two entries: index 0 goes to SpecialRequies and index 1 to remarks in buildRequest,
     * and refreshRequire reads both, so a replacement array from HotelRequireActivity must keep
     * that shape.
     */
    String[] roomRequire = {"", ""};
    /**
     * When true no guarantee is ever asked (isNeedGuarantee returns false) and the order is sent
     * with reserveType 1 instead of 2.
     */
    boolean isPrePay;
    /**
     * Sent as IsIntercepted, hides the guarantee box, and is passed on to the result screen.
     */
    boolean isApproval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_layout);
        setUpToolbar();

        mHotelOrderViewModel = new HotelOrderViewModel(this);
        // The condition, room and policy extras are required: their fields are read below without
        // null checks.
        condition = getIntent().getParcelableExtra("condition");
        room = getIntent().getParcelableExtra("room");
        pricePolicie = getIntent().getParcelableExtra("roomPolice");
        hotelId = getIntent().getIntExtra("id", 0);
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Computed before anything else that prices the stay, because getRoomPrice and the
        // guarantee amount use it.
        nights = condition.checkInDate.numDaysFrom(condition.checkOutDate);
        // A policy with guaranteeType 2 is treated as prepaid even when the search condition is
        // not.
        isPrePay = condition.isPrePay || pricePolicie.guaranteeType == 2;
        // As on the flight order: approval type 1 always needs approval, 2 only for an order over
        // the policy limit (the caller then passes the corporate policy).
        isApproval = condition.isForPublic && userInfo != null && (userInfo.approvalType == 1
                || userInfo.approvalType == 2 && getIntent().hasExtra("corpPolicyResponse"));

        // The hotel name from the intent titles the toolbar and is also shown in the header below.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.hotel_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.room_name)).setText(room.roomName + " " + (pricePolicie.bedType == null ? "" : pricePolicie.bedType));
        ((TextView) findViewById(R.id.date)).setText(DateUtils.shortDate(condition.checkInDate, getApplicationContext())
                + "-" + DateUtils.shortDate(condition.checkOutDate, getApplicationContext()) + "  " + nights + getString(R.string.night));
        ((TextView) findViewById(R.id.cancel_rule)).setText(pricePolicie.cancelRule);
        View overPolicyText = findViewById(R.id.over_policy_text);
        // The over-policy hint shows exactly when the caller passed a corporate policy response,
        // the same extra that can switch on approval type 2.
        overPolicyText.setVisibility(getIntent().hasExtra("corpPolicyResponse") ? View.VISIBLE : View.GONE);

        mRoomCountText = (TextView) findViewById(R.id.room_count_text);
        mGuestList = (LinearLayout) findViewById(R.id.guest_list);
        mContactName = (EditText) findViewById(R.id.contact_name);
        mContactMobile = (EditText) findViewById(R.id.contact_mobile);
        mArriveTimeText = (TextView) findViewById(R.id.arrive_time_text);
        mRequireText = (TextView) findViewById(R.id.require_text);
        mCostCenterLayout = findViewById(R.id.cost_center_layout);
        mCostCenterSpinner = (Spinner) findViewById(R.id.cost_center_spinner);
        mGuaranteeLayout = findViewById(R.id.guarantee_layout);
        mGuaranteeDesc = (TextView) findViewById(R.id.guarantee_desc);
        mGuaranteeAmount = (TextView) findViewById(R.id.guarantee_amount);
        mCardText = (TextView) findViewById(R.id.card_text);
        mCardContainer = findViewById(R.id.card_fragment_container);
        mTotalAmount = (TextView) findViewById(R.id.total_amount);

        findViewById(R.id.room_count_layout).setOnClickListener(this);
        findViewById(R.id.arrive_time_layout).setOnClickListener(this);
        findViewById(R.id.require_layout).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mCardText.setOnClickListener(this);

        // Contact fields are pre-filled from the cached user; with no cached user they stay empty
        // and checkValue will stop the submit.
        if (userInfo != null) {
            mContactName.setText(getUserName(userInfo));
            mContactMobile.setText(userInfo.mobile);
        }
        // Guests picked on SelectPolicyActivity fill the rooms first.
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        // A single picked guest leaves one room; only two or more guests raise the room count, one
        // room per guest up to MAX_ROOM_COUNT.
        if (guests != null && guests.size() > 1) {
            roomCount = Math.min(guests.size(), MAX_ROOM_COUNT);
        }
        // Must run after the views are found: refreshGuests also writes the room count text and
        // the total through refreshAmount.
        refreshGuests();
        refreshArriveTime();
        refreshRequire();

        // Cost centres matter only to public trips; private ones hide the section and leave
        // selectedCostCenter null, so no cost centre is sent.
        if (condition.isForPublic) {
            getCostCenter();
        } else {
            mCostCenterLayout.setVisibility(View.GONE);
        }
        // The guarantee box is updated only when this reply or its error arrives; until then
        // guaranteePolicy is null and isNeedGuarantee is false.
        getGuaranteePolicy();
    }

    /**
     * Joins last and first name with no space, treating null parts as empty; e.g. lastName "A" and
     * firstName "B" give "AB", and both null or empty fall back to userName.
     */
    private String getUserName(UserInfoResponse user) {
        String name = (user.lastName == null ? "" : user.lastName) + (user.firstName == null ? "" : user.firstName);
        return StringUtils.isEmpty(name) ? user.userName : name;
    }

    @Override
    public void onClick(View view) {
        // Each clickable row registered in onCreate routes here by view id.
        switch (view.getId()) {
            case R.id.room_count_layout:
                showRoomCountDialog();
                break;
            case R.id.arrive_time_layout:
                showArriveTimeDialog();
                break;
            case R.id.require_layout:
                Intent intent = new Intent(this, HotelRequireActivity.class);
                intent.putExtra("roomRequire", roomRequire);
                // Sends the current two requirement strings so the screen opens with them; the
                // answer is handled in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_REQUIRE);
                break;
            case R.id.card_text:
                showAddCardFragment();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, result code or a missing intent leaves roomRequire unchanged.
        if (requestCode == REQUEST_CODE_REQUIRE && resultCode == HotelRequireActivity.RESULT_CODE_REQUIRE && data != null) {
            roomRequire = data.getStringArrayExtra("requireResult");
            refreshRequire();
        }
    }

    private void showRoomCountDialog() {
        HotelRoomCountDialog dialog = new HotelRoomCountDialog();
        // Range 1 to MAX_ROOM_COUNT, opening on the current count.
        dialog.setData(1, MAX_ROOM_COUNT, roomCount);
        dialog.setOnSelectedListener(new HotelRoomCountDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int value) {
                roomCount = value;
                // Guest rows and total depend on the room count, and so does the guarantee check,
                // so both are refreshed.
                refreshGuests();
                refreshGuarantee();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void showArriveTimeDialog() {
        HotelArriveTimeDialog dialog = new HotelArriveTimeDialog();
        dialog.setTitle(getString(R.string.hotel_arrive_time));
        // Arrival on the day of check-in can not be earlier than the next full hour.
        int minHour = 12;
        if (condition.checkInDate.isSameDayAs(DateUtils.getCurrentDate())) {
            // On a same-day check-in the floor is the next full hour but never below noon; e.g. at
            // 9:xx it stays 12, at 15:xx it becomes 16, at 23:xx it becomes 24, shown as next day
            // 0:00.
            minHour = Math.min(Math.max(minHour, java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 1), 30);
        }
        // The dialog opens at the current arrival hour, raised to the floor if it is earlier, e.g.
        // an 18 with a floor of 20 opens at 20.
        dialog.setInitValue(minHour, Math.max(minHour, arriveHour));
        dialog.setOnSelectedListener(new HotelArriveTimeDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int value) {
                arriveHour = value;
                refreshArriveTime();
                // Arrival time is one of the inputs of HotelHelper.isNeedGuarantee, so the
                // guarantee box may appear or vanish here.
                refreshGuarantee();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * One name field per room; names already typed are kept.
     */
    private void refreshGuests() {
        // Names typed so far are read before the rows are removed; rows beyond the new count are
        // dropped with their names.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < mGuestList.getChildCount(); i++) {
            names.add(((EditText) mGuestList.getChildAt(i).findViewById(R.id.guest_name)).getText().toString());
        }
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        mGuestList.removeAllViews();
        for (int i = 0; i < roomCount; i++) {
            View item = getLayoutInflater().inflate(R.layout.hotel_order_guest_item, mGuestList, false);
            EditText name = (EditText) item.findViewById(R.id.guest_name);
            // Order of preference per row: a name already typed, then the picked guest at the same
            // position, then the user's own name for the first room when booking for self.
            if (i < names.size()) {
                name.setText(names.get(i));
            } else if (guests != null && i < guests.size()) {
                name.setText(guests.get(i).userName);
            } else if (i == 0 && condition.isForSelf && userInfo != null) {
                name.setText(getUserName(userInfo));
            }
            mGuestList.addView(item);
        }
        mRoomCountText.setText(roomCount + getString(R.string.hotel_count_room));
        refreshAmount();
    }

    private void refreshArriveTime() {
        // Hours 24 and up map back into 0 to 23 with a next-day prefix, e.g. 25 shows as next day
        // 1:00.
        int hour = arriveHour > 23 ? arriveHour - 24 : arriveHour;
        mArriveTimeText.setText((arriveHour > 23 ? getString(R.string.hotel_next_day) : "") + hour + ":00");
    }

    private void refreshRequire() {
        // E.g. {"A", "B"} shows "A B", {"", "B"} shows "B" after trimming, and two empty entries
        // show the no-requirement text.
        String text = roomRequire[0] + (StringUtils.isEmpty(roomRequire[1]) ? "" : " " + roomRequire[1]);
        mRequireText.setText(StringUtils.isEmpty(text.trim()) ? getString(R.string.hotel_no_require) : text.trim());
    }

    /**
     * Price of every night of one room; a policy that lists only one price counts it for each
     * night.
     */
    private float getRoomPrice() {
        ArrayList<HotelsRoomPriceInfo> prices = pricePolicie.priceInfo;
        float price = 0;
        if (prices == null || prices.size() == 0) {
            return price;
        }
        // With at least one price per night the first nights are summed, e.g. nights 3 and prices
        // 100, 120, 110, 130 give 330; with fewer prices, even two of three, the first price is
        // multiplied, e.g. 100 for 3 nights gives 300.
        if (prices.size() >= nights) {
            for (int i = 0; i < nights; i++) {
                price += prices.get(i).salePrice;
            }
        } else {
            price = prices.get(0).salePrice * nights;
        }
        return price;
    }

    private float getAmount() {
        // The service fee is charged once per room, not per night: a 330 stay, fee 20 and 2 rooms
        // give (330 + 20) × 2 = 700.
        return getRoomPrice() * roomCount + pricePolicie.serviceFee * roomCount;
    }

    private void refreshAmount() {
        // The cast truncates, so 699.9 shows as 699.
        mTotalAmount.setText(getString(R.string.rmb) + (int) getAmount());
    }

    private boolean isNeedGuarantee() {
        // Prepaid orders and a missing or failed policy lookup never need a guarantee; otherwise
        // HotelHelper decides from the policy, room count and arrival hour.
        return !isPrePay && guaranteePolicy != null && HotelHelper.isNeedGuarantee(guaranteePolicy, roomCount, arriveHour);
    }

    /**
     * The card is asked for only when the guarantee policy needs one for this room count and
     * arrival time, and the order goes without approval; an approved order is guaranteed later.
     */
    private void refreshGuarantee() {
        if (isNeedGuarantee() && !isApproval) {
            // First-night price is 0 when the policy lists no prices; it feeds the guarantee
            // amount shown.
            float firstNight = pricePolicie.priceInfo == null || pricePolicie.priceInfo.size() == 0 ? 0 : pricePolicie.priceInfo.get(0).salePrice;
            mGuaranteeDesc.setText(HotelHelper.getGuaranteePolicyDesc(getApplicationContext(), guaranteePolicy));
            mGuaranteeAmount.setText(getString(R.string.rmb) + (int) HotelHelper.getGuaranteeAmount(guaranteePolicy, firstNight, roomCount, nights));
            // This visibility is later read by checkValue, submit and buildRequest to decide
            // whether a card is required, verified and sent.
            mGuaranteeLayout.setVisibility(View.VISIBLE);
        } else {
            mGuaranteeLayout.setVisibility(View.GONE);
        }
    }

    private void getGuaranteePolicy() {
        GetGuaranteePolicyRequest request = new GetGuaranteePolicyRequest();
        // Both dates go out in the same pattern buildRequest uses for comeDate and leaveDate.
        request.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        request.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.hotelId = hotelId;
        request.roomTypeId = room.roomTypeId;
        request.pricePolicyId = pricePolicie.policyID;
        mHotelOrderViewModel.getGuaranteePolicy(request).subscribe(new Action1<GetGuaranteePolicyResponse>() {
            @Override
            public void call(GetGuaranteePolicyResponse response) {
                guaranteePolicy = response;
                refreshGuarantee();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed lookup clears any earlier policy, which hides the guarantee box so no
                // card is asked.
                guaranteePolicy = null;
                refreshGuarantee();
            }
        });
    }

    private void getCostCenter() {
        GetCorpCostRequest request = new GetCorpCostRequest();
        // Without a cached user the lookup is made with corp id 0.
        request.corpId = userInfo == null ? 0 : userInfo.corpID;
        mHotelOrderViewModel.getCostCenter(request, new HotelOrderViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String message) {
                // Any failure, a missing response, no cost centre or a first centre without
                // entries hides the section and leaves selectedCostCenter null.
                if (!isSuccess || mHotelOrderViewModel.getCorpCostResponse == null
                        || mHotelOrderViewModel.getCorpCostResponse.costCenters.size() == 0
                        || mHotelOrderViewModel.getCorpCostResponse.costCenters.get(0).selecteItems.size() == 0) {
                    mCostCenterLayout.setVisibility(View.GONE);
                    return;
                }
                // The entries of the first cost centre, as the flight and train orders offer them.
                final ArrayList<CostCenterSelectItem> costCenters = mHotelOrderViewModel.getCorpCostResponse.costCenters.get(0).selecteItems;
                ArrayList<String> titles = new ArrayList<>();
                for (CostCenterSelectItem model : costCenters) {
                    titles.add(model.itemText);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(HotelOrderActivity.this, R.layout.spinner_item, titles);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                mCostCenterSpinner.setAdapter(adapter);
                mCostCenterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Spinner positions match the costCenters list because titles were built
                        // from it in the same order.
                        selectedCostCenter = costCenters.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Set directly so an entry is chosen even if the spinner never reports a
                // selection.
                selectedCostCenter = costCenters.get(0);
                mCostCenterLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showAddCardFragment() {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        // Hands the previously entered card, or null, so editing starts from it.
        fragment.setCardData(cardInfo);
        fragment.setOnAddFinishedListener(new AddCreditCardFragment.OnAddFinishedListener() {
            @Override
            public void onAddFinished(CacheCreditCardInfoModel cacheCreditCardInfoModel) {
                cardInfo = cacheCreditCardInfoModel;
                // Only the card's end code is shown; the full details stay in cardInfo for
                // verifyCard and buildRequest.
                mCardText.setText(String.format(getString(R.string.hotel_card_end_code), cardInfo.endCode));
                mCardContainer.setVisibility(View.GONE);
            }
        });
        mCardContainer.setVisibility(View.VISIBLE);
        // Replaces any card form already in the container, so repeated taps do not stack
        // fragments; commitAllowingStateLoss avoids the exception a plain commit throws after
        // state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.card_fragment_container, fragment, AddCreditCardFragment.TAG).commitAllowingStateLoss();
    }

    private void showErrorDialog(String message) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(message);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Checks the form top to bottom and stops at the first mistake: guest names, contact, then
     * the guarantee card.
     */
    private boolean checkValue() {
        // Only the rows on screen are checked, one per room, so every room needs a non-blank guest
        // name.
        for (int i = 0; i < mGuestList.getChildCount(); i++) {
            EditText name = (EditText) mGuestList.getChildAt(i).findViewById(R.id.guest_name);
            if (StringUtils.isEmpty(name.getText().toString().trim())) {
                showErrorDialog(getString(R.string.hotel_tip_guest_name));
                return false;
            }
        }
        if (StringUtils.isEmpty(mContactName.getText().toString().trim())) {
            showErrorDialog(getString(R.string.hotel_tip_contact_name));
            return false;
        }
        // The trimmed mobile number must pass StringUtils.isPhone; an empty field fails here too.
        if (!StringUtils.isPhone(mContactMobile.getText().toString().trim())) {
            showErrorDialog(getString(R.string.hotel_tip_contact_mobile));
            return false;
        }
        // A card is required exactly when the guarantee box is showing.
        if (mGuaranteeLayout.getVisibility() == View.VISIBLE && cardInfo == null) {
            showErrorDialog(getString(R.string.hotel_tip_add_card));
            return false;
        }
        return true;
    }

    private void submit() {
        if (!checkValue()) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog();
        // The dialog cannot be dismissed by the user; every path below, and both outcomes of
        // submitOrder, dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setInfo(getString(R.string.submit));
        progressDialog.show(getFragmentManager(), "");
        if (mGuaranteeLayout.getVisibility() == View.VISIBLE) {
            // The card number is checked with the server before the order goes out.
            mHotelOrderViewModel.verifyCard(cardInfo.cardModel.cardNumber.trim()).subscribe(new Action1<ValidateCreditCardResponse>() {
                @Override
                public void call(ValidateCreditCardResponse response) {
                    // Only the string "true" in data.isValid counts as valid; a missing data block
                    // or any other value stops the submit with the card-number error.
                    if (response.data == null || !"true".equals(response.data.isValid)) {
                        progressDialog.dismissAllowingStateLoss();
                        showErrorDialog(getString(R.string.credit_card_number_error1));
                    } else {
                        submitOrder(progressDialog);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    progressDialog.dismissAllowingStateLoss();
                    // Server errors carry their own message; any other failure shows the default
                    // error text.
                    showErrorDialog(throwable instanceof RequestErrorThrowable ? throwable.getMessage() : getString(R.string.defalut_error_msg));
                }
            });
        } else {
            submitOrder(progressDialog);
        }
    }

    private SubmitHotelOrderRequest buildRequest() {
        SubmitHotelOrderRequest request = new SubmitHotelOrderRequest();
        request.OTAType = pricePolicie.OTAType;
        request.hotelId = hotelId;
        // A condition without a check-in city sends city id 0.
        request.cityId = condition.checkInCity == null ? 0 : condition.checkInCity.id;
        request.roomOTAType = room.roomOTAType;
        request.roomTypeId = room.roomTypeId;
        request.OTAPolicyID = pricePolicie.OTAPolicyID;
        request.policyUid = pricePolicie.policyID;
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.roomNumber = roomCount;
        // Without a cached user the contact id is sent empty.
        request.contactId = userInfo == null ? "" : userInfo.uid;
        request.contactName = mContactName.getText().toString().trim();
        request.contactMobile = mContactMobile.getText().toString().trim();
        // The guest mobile is always the contact's number; guest rows carry no phone of their own.
        request.guestMobile = request.contactMobile;
        // Hours past 23 move the date to the day after check-in, e.g. arriveHour 25 sends check-in
        // plus one day with "01:00", while 18 sends the check-in day with "18:00".
        request.arriveTime = (arriveHour > 23 ? condition.checkInDate.plusDays(1) : condition.checkInDate).format("YYYY-MM-DD")
                + " " + String.format("%02d", arriveHour > 23 ? arriveHour - 24 : arriveHour) + ":00";
        request.reserveType = isPrePay ? 1 : 2;
        request.SpecialRequies = roomRequire[0];
        request.remarks = roomRequire[1];
        request.IsIntercepted = isApproval;
        // No selected reason sends an empty reason code.
        request.reasonCode = condition.selectedReason == null ? "" : condition.selectedReason.reasonCode;
        if (selectedCostCenter != null) {
            // Without a selected cost centre ApprovalCostID and the guests' cost-centre fields are
            // left unset.
            request.ApprovalCostID = String.valueOf(selectedCostCenter.id);
        }

        ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
        request.guests = new ArrayList<>();
        for (int i = 0; i < mGuestList.getChildCount(); i++) {
            EditText name = (EditText) mGuestList.getChildAt(i).findViewById(R.id.guest_name);
            SubmitHotelOrderGuest guest = new SubmitHotelOrderGuest();
            guest.userName = name.getText().toString().trim();
            // A row keeps the picked guest's ids only while its name is unchanged from the guest
            // at the same position; an edited name is sent as a plain name, except that the first
            // room of a self booking gets the user's id.
            if (persons != null && i < persons.size() && guest.userName.equals(persons.get(i).userName)) {
                guest.uid = persons.get(i).uId;
                guest.pid = persons.get(i).passengerId;
            } else if (i == 0 && condition.isForSelf && userInfo != null) {
                guest.uid = userInfo.uid;
            }
            if (selectedCostCenter != null) {
                guest.costCenterId = selectedCostCenter.id;
                guest.costCenter = selectedCostCenter.itemText;
            }
            request.guests.add(guest);
        }

        // Same visibility test as checkValue and submit, so the card fields sent here are the ones
        // just verified.
        if (mGuaranteeLayout.getVisibility() == View.VISIBLE) {
            float firstNight = pricePolicie.priceInfo.get(0).salePrice;
            request.GuaranteeType = "1";
            // Same formula as the amount shown in the guarantee box, from first night, room count
            // and nights.
            request.GuaranteeAmoun = HotelHelper.getGuaranteeAmount(guaranteePolicy, firstNight, roomCount, nights);
            // Every card field travels AES-encrypted, as the guarantee screen sends them.
            CreditCardInfoModel card = new CreditCardInfoModel();
            card.cardNumber = mHotelOrderViewModel.encrypt(cardInfo.cardModel.cardNumber);
            card.cardType = mHotelOrderViewModel.encrypt(cardInfo.cardModel.cardType == null ? "" : cardInfo.cardModel.cardType);
            card.valiCode = mHotelOrderViewModel.encrypt(cardInfo.cardModel.valiCode);
            card.periodDate = mHotelOrderViewModel.encrypt(cardInfo.cardModel.periodDate);
            card.masterName = mHotelOrderViewModel.encrypt(cardInfo.cardModel.masterName);
            card.masterMobileNumber = mHotelOrderViewModel.encrypt(cardInfo.cardModel.masterMobileNumber);
            // The document type is always the app's ID-card string, whatever card was entered.
            card.certificatesType = mHotelOrderViewModel.encrypt(getString(R.string.IDCard));
            card.certificatesNumber = mHotelOrderViewModel.encrypt(cardInfo.cardModel.certificatesNumber);
            request.creditCardInfo = card;
        } else {
            // Non-guaranteed orders carry no card and guarantee type "0".
            request.GuaranteeType = "0";
        }
        return request;
    }

    private void submitOrder(final ProgressDialog progressDialog) {
        // Taken before the request goes out, so the result screen gets the guarantee state the
        // order was built with.
        final boolean needGuarantee = isNeedGuarantee();
        mHotelOrderViewModel.submitOrder(buildRequest()).subscribe(new Action1<SubmitHotelOrderResponse>() {
            @Override
            public void call(SubmitHotelOrderResponse response) {
                progressDialog.dismissAllowingStateLoss();
                // Emptying the shared guest list keeps this order's guests from pre-filling the
                // next booking.
                GuestKeeper.getInstance().guests.clear();
                Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                intent.putExtra("type", OrderResultActivity.ORDER_TYPE_HOTEL);
                intent.putExtra("orderId", response.serialId);
                // Sends the truncated total shown on this screen, as a string.
                intent.putExtra("amount", String.valueOf((int) getAmount()));
                intent.putExtra("isPrePay", isPrePay);
                intent.putExtra("isNeedGuarantee", needGuarantee);
                intent.putExtra("isApproval", isApproval);
                intent.putExtra("payString", response.payString);
                intent.putExtra("paySerialId", response.paySerialId);
                startActivity(intent);
                // Finishing stops the back button from returning to a form already submitted.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                // A server error with an empty message falls back to the default text like any
                // other failure.
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                showErrorDialog(StringUtils.isEmpty(message) ? getString(R.string.defalut_error_msg) : message);
            }
        });
    }
}
