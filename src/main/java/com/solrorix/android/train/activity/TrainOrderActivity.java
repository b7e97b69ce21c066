/*
 * Builds the order page from the intent extras, then draws the passenger rows from the guest list
 * in GuestKeeper. Those rows are drawn again whenever a passenger, a cost centre or the loaded
 * cost-centre list changes. The guest list is the shared state: the rows, the passenger editor and
 * the cost-centre dialog all address a guest by its index in that list, which is kept as the tag
 * of the row's buttons. The contact comes from the view model at start and can later be replaced
 * by a pick from TrainContactorActivity. Submitting validates through the view model, shows a
 * progress dialog and subscribes to the order request.
 */
package com.solrorix.android.train.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.train.AddNewOrderResponse;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.train.fragment.TrainModifyPassengerFragment;
import com.solrorix.android.train.fragment.TrainPolicyRuleFragment;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.train.viewModel.TrainOrderViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Train order page: the chosen train and seat, the passengers (the signed-in user when booking for
 * oneself, otherwise the guests chosen in SelectPolicyActivity), the contact, the cost centre of
 * each passenger on a business trip, the fees and the total. Submitting asks for an over-policy
 * reason first when the seat is outside the policy, then goes to OrderResultActivity (type 2).
 * Started by TrainDetailFragment.toOrderPage and SelectPolicyActivity.toTrainOrderPage with the
 * extras "train", "seat", "condition", "serviceFee", "corpServiceFee" and, for an over-policy seat,
 * "corpPolicyResponse".
 */
public class TrainOrderActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "TrainOrderActivity";

    Toolbar mToolbar;
    TextView mTvTrainNumber;
    TextView mTvDepartStation;
    TextView mTvArriveStation;
    TextView mTvDepartTime;
    TextView mTvArriveTime;
    TextView mTvDepartDate;
    TextView mTvDuration;
    TextView mTvSeatName;
    TextView mTvSeatPrice;
    LinearLayout mLayoutPassengerList;
    TextView mTvContactName;
    TextView mTvContactPhone;
    TextView mTvServiceFee;
    TextView mTvCorpServiceFee;
    TextView mTvAmount;

    TrainOrderViewModel mViewModel;
    TrainListModel mListModel;
    SeatModel mSeatModel;
    /**
     * Carried from the search. isForSelf, isForPublic, departDate and the chosen reason code
     * decide how this page behaves.
     */
    TrainConditionModel condition;
    CorpPolicyResponse corpPolicyResponse;
    /**
     * The contact sent with the order; onActivityResult replaces it with the one picked in
     * TrainContactorActivity.
     */
    ContactModel contact;
    /**
     * Items of the first cost centre. It stays null until the load succeeds, and while it is null
     * both default matching in addPassenger and showCostCenterDialog do nothing.
     */
    ArrayList<CostCenterSelectItem> itemModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.train_order_title);

        mTvTrainNumber = (TextView) findViewById(R.id.number);
        mTvDepartStation = (TextView) findViewById(R.id.depart_station);
        mTvArriveStation = (TextView) findViewById(R.id.arrive_station);
        mTvDepartTime = (TextView) findViewById(R.id.depart_time);
        mTvArriveTime = (TextView) findViewById(R.id.arrive_time);
        mTvDepartDate = (TextView) findViewById(R.id.depart_date);
        mTvDuration = (TextView) findViewById(R.id.duration);
        mTvSeatName = (TextView) findViewById(R.id.seat_name);
        mTvSeatPrice = (TextView) findViewById(R.id.price);
        mLayoutPassengerList = (LinearLayout) findViewById(R.id.passenger_list);
        mTvContactName = (TextView) findViewById(R.id.contactor);
        mTvContactPhone = (TextView) findViewById(R.id.contactor_phone);
        mTvServiceFee = (TextView) findViewById(R.id.serverfee_price);
        mTvCorpServiceFee = (TextView) findViewById(R.id.tripManage_price);
        mTvAmount = (TextView) findViewById(R.id.amount);
        findViewById(R.id.contactor_layout).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mViewModel = new TrainOrderViewModel(this);
        mListModel = getIntent().getParcelableExtra("train");
        mSeatModel = getIntent().getParcelableExtra("seat");
        condition = getIntent().getParcelableExtra("condition");
        // Present only when the seat is outside the policy of a business trip; its reasons feed
        // the reason dialog, since the condition's parcel does not carry them.
        corpPolicyResponse = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        if (corpPolicyResponse != null) {
            condition.trainReason = corpPolicyResponse.trainReason;
        }

        // Booking for oneself travels alone; for others the guests were chosen before this page.
        if (condition.isForSelf) {
            mViewModel.setPassenger();
        }
        // setContact below reads this field, so it must be set before setContact runs.
        contact = mViewModel.addContact(null);

        // initTrainInfo dereferences the "train", "seat" and "condition" extras, so all three must
        // be present.
        initTrainInfo();
        setContact();
        // A missing "serviceFee" extra counts as 0; the view model returns the text that is shown.
        mTvServiceFee.setText(mViewModel.setServiceFree(getIntent().getFloatExtra("serviceFee", 0)));
        mTvCorpServiceFee.setText(mViewModel.setCorpServiceFree(getIntent().getStringExtra("corpServiceFee")));
        // The rows are drawn now so they appear before the cost centres arrive; on a business
        // trip, the callback below draws them again.
        addPassenger();

        if (condition.isForPublic) {
            mViewModel.getCostCenter(new TrainOrderViewModel.OnResponseDoneListener() {
                @Override
                public void onResponse(boolean flag, String message) {
                    if (flag) {
                        // Only the first cost centre's items are offered. A response with no cost
                        // centres still sets an empty list, so the page stops treating cost
                        // centres as not yet loaded.
                        if (mViewModel.costResponse != null && mViewModel.costResponse.costCenters.size() > 0) {
                            itemModel = mViewModel.costResponse.costCenters.get(0).selecteItems;
                        } else {
                            itemModel = new ArrayList<>();
                        }
                        addPassenger();
                    } else {
                        // On failure itemModel stays null, so the cost-centre dialog will not
                        // open.
                        mViewModel.showErrorDialog(message);
                    }
                }
            });
        }
    }

    private void initTrainInfo() {
        mTvTrainNumber.setText(mListModel.trainNumber);
        mTvDepartStation.setText(mListModel.fromStationName);
        mTvArriveStation.setText(mListModel.toStationName);
        mTvDepartTime.setText(mListModel.departTime);
        mTvArriveTime.setText(mListModel.arriveTime);
        // date4j's "YYYY-MM-DD" pattern gives a four-digit year with a two-digit month and day.
        mTvDepartDate.setText(condition.departDate.format("YYYY-MM-DD"));
        // runTime is read as minutes; for example, 125 is shown as two hours and five minutes.
        mTvDuration.setText(DateUtils.convertDuration(mListModel.runTime));
        mTvSeatName.setText(mSeatModel.seatName);
        mTvSeatPrice.setText("￥" + mSeatModel.seatPrice);
    }

    private void setContact() {
        mTvContactName.setText(contact.userName);
        mTvContactPhone.setText(contact.mobilephone);
    }

    /**
     * Redraws one row per guest. Each guest gets its default ID card and a display name, and on a
     * business trip its default cost centre once the cost centres are loaded.
     */
    public void addPassenger() {
        // The rows are rebuilt from scratch, so repeated calls never duplicate them.
        mLayoutPassengerList.removeAllViews();
        ArrayList<PersonModel> passengers = GuestKeeper.getInstance().guests;
        // A missing guest list is replaced by an empty one that is stored back into GuestKeeper.
        // The page then shows no rows, and later index lookups read that same list.
        if (passengers == null) {
            passengers = new ArrayList<>();
            GuestKeeper.getInstance().guests = passengers;
        }
        int size = passengers.size();
        for (int i = 0; i < size; i++) {
            PersonModel passenger = passengers.get(i);
            // Inflating against the list without attaching lets the row take its layout params
            // from the list before addView.
            View view = LayoutInflater.from(this).inflate(R.layout.train_order_passenger_row, mLayoutPassengerList, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView costInfo = (TextView) view.findViewById(R.id.cost_info_sector);
            View costCenterLayout = view.findViewById(R.id.cost_center_layout);
            View editBtn = view.findViewById(R.id.edit);

            FlightHelper.getDefaultCard(passenger);
            // The chosen card is marked "T" and the others "F", as the passenger editor reads them.
            if (passenger.cardList != null) {
                for (IDCardModel card : passenger.cardList) {
                    card.isDefault = card == passenger.mSelectedCard ? "T" : "F";
                }
            }
            // A display name is made once and kept in applyUserName: the user name when there is
            // one, otherwise lastName, "/" and firstName. isUserCNName records which form was
            // used.
            if (StringUtils.isEmpty(passenger.applyUserName)) {
                if (StringUtils.isEmpty(passenger.userName)) {
                    passenger.applyUserName = StringUtils.formatEmptyString(passenger.lastName) + "/" + StringUtils.formatEmptyString(passenger.firstName);
                    passenger.isUserCNName = false;
                } else {
                    passenger.applyUserName = passenger.userName;
                    passenger.isUserCNName = true;
                }
            }
            name.setText(passenger.applyUserName);
            // Shows the chosen card's type name and number, or a prompt to enter a card when none
            // is chosen.
            if (passenger.mSelectedCard != null) {
                info.setText(StringUtils.getIDCardNamebyId(getApplicationContext(), passenger.mSelectedCard.cardType) + " " + passenger.mSelectedCard.cardNumber);
            } else {
                info.setText(R.string.input_cardNumber);
            }

            if (condition.isForPublic) {
                // The default cost centre is matched by id only while the guest has none, so a
                // choice made in the dialog is not overwritten. If several items match, the last
                // one wins because the loop does not stop.
                if (passenger.costCenter == null && itemModel != null) {
                    for (CostCenterSelectItem item : itemModel) {
                        if (passenger.defaultCostCenter == item.id) {
                            passenger.costCenter = item;
                        }
                    }
                }
                if (passenger.costCenter != null) {
                    costInfo.setText(String.format(getString(R.string.flight_cost_center), passenger.costCenter.itemText));
                } else {
                    costInfo.setText(R.string.select_costCenter_hint);
                }
                // The guest's index, which onClick passes to showCostCenterDialog.
                costCenterLayout.setTag(i);
                costCenterLayout.setOnClickListener(this);
            } else {
                // Private trips have no cost centre, so the row hides it.
                costCenterLayout.setVisibility(View.GONE);
            }
            // The guest's index, which onClick passes to showModifyPassengerFragment.
            editBtn.setTag(i);
            editBtn.setOnClickListener(this);
            mLayoutPassengerList.addView(view);
        }
        // The total is refreshed with every redraw, from the view model and the chosen seat.
        mTvAmount.setText("￥" + mViewModel.getAmount(mSeatModel));
    }

    @Override
    public void onClick(View v) {
        // Row buttons share the same ids across rows, so the tag, not the id, tells which guest
        // was tapped.
        switch (v.getId()) {
            case R.id.edit:
                showModifyPassengerFragment((int) v.getTag());
                break;
            case R.id.cost_center_layout:
                showCostCenterDialog((int) v.getTag());
                break;
            case R.id.contactor_layout:
                Intent intent = new Intent(this, TrainContactorActivity.class);
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent, 2);
                break;
            case R.id.submit_btn:
                // An over-policy seat needs a reason first; the reason dialog submits when it is
                // confirmed.
                if (corpPolicyResponse != null && StringUtils.isEmpty(condition.selectedReasonCode)) {
                    // The fragment gets the condition, whose trainReason was filled from
                    // corpPolicyResponse in onCreate.
                    TrainPolicyRuleFragment fragment = new TrainPolicyRuleFragment();
                    fragment.setCondition(condition);
                    fragment.setOnConfirmedListener(new TrainPolicyRuleFragment.OnConfirmedListener() {
                        @Override
                        public void onConfirmed() {
                            submitOrder();
                        }
                    });
                    fragment.show(getFragmentManager(), "TrainPolicyRuleFragment");
                } else {
                    submitOrder();
                }
                break;
        }
    }

    public void showCostCenterDialog(final int p) {
        // Nothing opens until the cost centres have loaded.
        if (itemModel == null) return;
        String[] items = new String[itemModel.size()];
        for (int i = 0; i < itemModel.size(); i++) {
            items[i] = itemModel.get(i).itemText;
        }
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_costCenter_hint,
                items, new ViewHelper.OnListItemClickedListener() {
                    @Override
                    public void onListItemClicked(int pos, String value) {
                        // p is the guest index taken from the row tag. The chosen item becomes
                        // that guest's cost centre, and the redraw shows it.
                        GuestKeeper.getInstance().guests.get(p).costCenter = itemModel.get(pos);
                        addPassenger();
                    }
                });
        dialog.show();
    }

    private void showModifyPassengerFragment(int index) {
        final TrainModifyPassengerFragment fragment = new TrainModifyPassengerFragment();
        // The editor is told which guest to edit and whether the trip is a business trip.
        fragment.setData(index, condition.isForPublic, TrainModifyPassengerFragment.FLAG_MODIFY_TRAIN_PASSENGER);
        fragment.setOnEditFinishedListener(new TrainModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isNew) {
                removeModifyPassengerFragment();
                addPassenger();
            }
        });
        // commitAllowingStateLoss lets the transaction run even after the activity's state was
        // saved; the change is then lost if that state is restored.
        getFragmentManager().beginTransaction().add(R.id.modify_passenger_layout, fragment, TrainModifyPassengerFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * Returns whether an editor was open; onBackPressed uses this to choose between closing the
     * editor and leaving the page.
     */
    private boolean removeModifyPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TrainModifyPassengerFragment.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    private void submitOrder() {
        // When checkValue returns false, no progress dialog is shown and no request is sent.
        if (!mViewModel.checkValue(condition, contact, corpPolicyResponse)) {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        // The amount is taken before the request, so the result page receives the total as it was
        // when submitted.
        final String amount = mViewModel.getAmount(mSeatModel);
        mViewModel.submitOrder(mListModel, mSeatModel, condition, contact).subscribe(new Action1<AddNewOrderResponse>() {
            @Override
            public void call(AddNewOrderResponse response) {
                // The progress dialog is dismissed on both the success and the error path.
                progressDialog.dismissAllowingStateLoss();
                // A response that reports failure shows the server's message and leaves the user
                // on the page to try again.
                if (!response.isSuccess) {
                    mViewModel.showFailedMsg(response.errorMsg);
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                intent.putExtra("type", OrderResultActivity.ORDER_TYPE_TRAIN);
                intent.putExtra("orderId", response.orderId);
                intent.putExtra("amount", amount);
                intent.putExtra("payString", response.payString);
                intent.putExtra("paySerialId", response.paySerialId);
                startActivity(intent);
                // finish closes the order page, so going back from the result page does not return
                // here.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                // Only a RequestErrorThrowable supplies a message; any other error is shown with
                // an empty one.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = throwable.getMessage();
                }
                mViewModel.showFailedMsg(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TrainContactorActivity answers with result code 2 and the contact under "model".
        if (requestCode == 2 && resultCode == 2 && data != null) {
            ContactModel model = (ContactModel) data.getSerializableExtra("model");
            if (model != null) {
                contact = model;
                setContact();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open passenger editor closes first; leaving the page asks for confirmation.
        if (!removeModifyPassengerFragment()) {
            mViewModel.createDialog(mToolbar);
        }
    }
}
