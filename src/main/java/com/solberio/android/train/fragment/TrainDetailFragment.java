/*
 * Shows the detail of one train: the header times and stations, a stop list and loading state
 * filled in by the presenter, and one row per bookable seat type with its remaining count and
 * price. The caller must set the train model and presenter before the view is created, because
 * onCreateView calls showTrain, which reads both at once. Tapping an available seat starts a
 * corporate-policy request with a blocking progress dialog, and its result goes to the policy
 * listener classes. chooseSeat works out a policy flag from the presenter's search condition, and
 * openOrder then starts TrainOrderActivity with the train, seat, condition and fees.
 */
package com.solberio.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.train.FeeInfoModel;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.SeatStockModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.common.fragment.PolicyDialogFragment;
import com.solberio.android.data.AccountHelper;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.PolicyHelper;
import com.solberio.android.train.activity.TrainListActivity;
import com.solberio.android.train.activity.TrainOrderActivity;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.train.presenter.TrainPresenter;
import com.solberio.android.user.UserApi;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.DurationLineView;
import com.solberio.android.widget.PaperButton;

import java.io.Serializable;

/**
 * Listens for its own seat-button clicks; renderSeats registers it only on buttons whose seat has
 * stock.
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TrainDetailFragment";
    @Bind(R.id.number)
    TextView number;//火车车次
    @Bind(R.id.depart_time)
    TextView departTime;//出发时间
    @Bind(R.id.depart_station)
    TextView departStation;//出发站
    @Bind(R.id.arrive_time)
    TextView arriveTime;//到达时间
    @Bind(R.id.arrive_station)
    TextView arriveStation;//到达站
    @Bind(R.id.duration)
    TextView duration;//用时
    /**
     * Handed, with stopInfoList and noNetwork, to the presenter, which drives the loading and
     * offline display of the stop list.
     */
    @Bind(R.id.loading_view)
    View detailLoadingView;
    @Bind(R.id.stop_info_list)
    LinearLayout stopInfoList;
    @Bind(R.id.seat_layout)
    LinearLayout seatList;
    @Bind(R.id.line)
    DurationLineView durationLine;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.no_network_view)
    TextView noNetwork;//无网络显示语句

    /**
     * Read as soon as the view is created. renderSeats removes upper and middle berths from its
     * seats list in place, so the caller's model is changed too.
     */
    TrainListModel trainModel;
    TrainPresenter presenter;
    FeeInfoModel feeInfo;
    CorpPolicyResponse corpPolicy;
    /**
     * When this holds a stock list, each seat row's remaining count comes from it by seat type.
     * Otherwise the seat's own status and remaining fields are used.
     */
    SeatStockModel seatStock;
    /**
     * Passed to the policy dialog in showPolicyDialog.
     */
    String travelDate;

    /**
     * Binding must come before showTrain, because showTrain writes straight into the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.train_detail_layout, container, false);
        ButterKnife.bind(this, view);
        showTrain(trainModel);
        // The duration line is coloured after the header texts are set, using the app's white
        // colour resource.
        durationLine.setColor(getActivity().getResources().getColor(R.color.white));

        return view;
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView renders this model
     * at once.
     */
    public void setTrainModel(TrainListModel train) {
        this.trainModel = train;
    }

    /**
     * Needed before the view is created; showTrain calls loadStopInfo and getDetailObservable on
     * it, and chooseSeat reads its condition.
     */
    public void setPresenter(TrainPresenter presenter) {
        this.presenter = presenter;

    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * Read by openOrder for the service-fee extras, so it must be set before any seat can be
     * ordered.
     */
    public void setFeeInfo(FeeInfoModel feeInfo) {
        this.feeInfo = feeInfo;
    }

    /**
     * Passed to the order screen only in the out-of-policy case chosen in openOrder.
     */
    public void setCorpPolicy(CorpPolicyResponse corpPolicy) {
        this.corpPolicy = corpPolicy;
    }

    /**
     * Fills the header from the model, asks the presenter for the stop list, subscribes to its
     * detail stream, then builds the seat rows.
     */
    private void showTrain(TrainListModel train) {

        number.setText(train.trainNumber);
        departTime.setText(train.departTime);
        arriveTime.setText(train.arriveTime);
        // The depart date string is parsed and formatted again with the helpers in DateUtils.
        departDate.setText(DateUtils.formatDate(DateUtils.parseDate(train.departDate)));

        departStation.setText(train.departStation);
        arriveStation.setText(train.arriveStation);

        duration.setText(DateUtils.formatDuration(train.duration));

        // The start icon marks a station where the train starts; any other departure station gets
        // the pass-by icon. The arrival side below works the same way with the end icon.
        if (train.isStartStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0); //设置左边的图片
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0); //设置左边的图片
        }
        departStation.setText(train.departStation);

        if (train.isEndStation) {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0); //设置左边的图片
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0); //设置左边的图片
        }
        // The presenter gets the list, the loading view and the no-network text, and fills or
        // toggles them itself.
        presenter.loadStopInfo(train.trainNumber, stopInfoList, detailLoadingView, train, noNetwork);
        // Both listeners keep a reference to this fragment so they can act on it when detail data
        // or an error arrives.
        presenter.getDetailObservable().subscribe(new DetailSuccessListener(this), new DetailErrorListener(this));
        renderSeats();
    }

    /**
     * Two passes: first it drops berths from the model's seat list, then it inflates one row per
     * remaining seat into seatList.
     */
    private void renderSeats() {

        // 去掉名称以“中”或“上”结尾的铺位
        for (int i = 0; i < trainModel.seats.size(); i++) {
            // Every seatName must be non-empty here, because the last-character substring starts
            // at length minus one.
            SeatModel seat = trainModel.seats.get(i);
            String substr = seat.seatName.substring(seat.seatName.length() - 1, seat.seatName.length());
            if (substr.equals("中") || substr.equals("上")) {
                trainModel.seats.remove(seat);
                // Stepping back makes the next pass re-check the item that slid into the removed
                // slot. For example, with [A上, B中, C], index 0 removes A上, then B中 is removed at
                // index 0, and C stays.
                i--;
            }

        }

        // The size is read after filtering, so the loop below sees only the kept seats.
        int size = trainModel.seats.size();

        // Clearing first means a second render replaces the rows instead of adding to them.
        seatList.removeAllViews();

        for (int i = 0; i < size; i++) {

            SeatModel seat = trainModel.seats.get(i);
            // Inflated without attaching, so the row can be added at the end with an explicit
            // height.
            View view = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item, seatList, false);
            TextView seatName = (TextView) view.findViewById(R.id.seat_name);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView yupiao = (TextView) view.findViewById(R.id.yupiao);
            PaperButton btn = (PaperButton) view.findViewById(R.id.btn);
            // The name without its final character is shown when it is a sleeper type, so for
            // example "动卧下" shows as "动卧". Failing that, a name containing the senior soft seat
            // string shows just that string; any other name is shown whole.
            String seatNameString = seat.seatName.substring(0, seat.seatName.length() - 1);
            if (seatNameString.equals(getString(R.string.hard_sleeping_berth)) || seatNameString.equals(getString(R.string.soft_sleeping_berth)) || seatNameString.equals("动卧")) {
                seatName.setText(seatNameString);
            } else {
                if (seat.seatName.contains(getString(R.string.senior_soft_seat))) {
                    seatName.setText(getString(R.string.senior_soft_seat));
                } else {
                    seatName.setText(seat.seatName);
                }
            }

            // Each stock entry whose train number matches this train writes this row, so a later
            // match overwrites an earlier one. If none matches, the row keeps the remaining and
            // price text from its layout.
            if (seatStock != null && seatStock.trainStocks != null) {
                int size1 = seatStock.trainStocks.size();
                for (int j = 0; j < size1; j++) {

                    // Seat types map to stock fields: 1 no-seat, 2–4 second class, 5 first class,
                    // 6–8 soft sleeper, 9 business, 12 senior soft sleeper, 16 other, 13 first
                    // soft seat, 14 second soft seat. Any other type gets no text or listener
                    // here.
                    if (trainModel.trainNumber.equals(seatStock.trainStocks.get(j).trainNumber)) {
                        if (seat.seatType == 1) {
                            // "-" or "0" counts as sold out. A null or empty stock string
                            // also counts as sold out.
                            if ("-".equals(seatStock.trainStocks.get(j).noSeatStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).noSeatStock) || "0".equals(seatStock.trainStocks.get(j).noSeatStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                // The stock string is inserted into the remaining-seat template as
                                // it is.
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).noSeatStock));

                                // Only a row with stock gets the seat as its tag and this fragment
                                // as its listener; onClick reads the seat back from that tag.
                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            // The price label is "￥" followed by the seat price, so a price of
                            // 553.5 reads "￥553.5". Each type branch below builds it the same way.
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        // Types 2, 3 and 4 share the second-class stock, so they always show the
                        // same count.
                        if (seat.seatType == 2 || seat.seatType == 3 || seat.seatType == 4) {

                            if ("-".equals(seatStock.trainStocks.get(j).secondClassStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).secondClassStock) || "0".equals(seatStock.trainStocks.get(j).secondClassStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).secondClassStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }

                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        if (seat.seatType == 5) {
                            if ("-".equals(seatStock.trainStocks.get(j).firstClassStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).firstClassStock) || "0".equals(seatStock.trainStocks.get(j).firstClassStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).firstClassStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }

                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        // Types 6, 7 and 8 all read the soft-sleeper stock.
                        if (seat.seatType == 6 || seat.seatType == 7 || seat.seatType == 8) {
                            if ("-".equals(seatStock.trainStocks.get(j).softSleeperStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).softSleeperStock) || "0".equals(seatStock.trainStocks.get(j).softSleeperStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).softSleeperStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }

                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        if (seat.seatType == 9) {
                            if ("-".equals(seatStock.trainStocks.get(j).businessSeatStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).businessSeatStock) || "0".equals(seatStock.trainStocks.get(j).businessSeatStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).businessSeatStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        if (seat.seatType == 12) {
                            if ("-".equals(seatStock.trainStocks.get(j).seniorSoftSleeperStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).seniorSoftSleeperStock) || "0".equals(seatStock.trainStocks.get(j).seniorSoftSleeperStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).seniorSoftSleeperStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        // Type 16 reads the catch-all other stock field.
                        if (seat.seatType == 16) {
                            if ("-".equals(seatStock.trainStocks.get(j).otherStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).otherStock) || "0".equals(seatStock.trainStocks.get(j).otherStock) || "0".equals(seatStock.trainStocks.get(j).otherStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).otherStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        if (seat.seatType == 13) {
                            if ("-".equals(seatStock.trainStocks.get(j).firstSoftSeatStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).firstSoftSeatStock) || "0".equals(seatStock.trainStocks.get(j).firstSoftSeatStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).firstSoftSeatStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                        if (seat.seatType == 14) {
                            if ("-".equals(seatStock.trainStocks.get(j).secondSoftSeatStock) || StringUtils.isEmpty(seatStock.trainStocks.get(j).secondSoftSeatStock) || "0".equals(seatStock.trainStocks.get(j).secondSoftSeatStock)) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStock.trainStocks.get(j).secondSoftSeatStock));

                                btn.setTag(seat);
                                btn.setColor(Color.RED);
                                btn.setClickable(true);
                                btn.setOnClickListener(this);
                            }
                            SpannableString sSpannable = new SpannableString("￥" + seat.price);
                            sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                            btn.setText(sSpannable.toString());
                        }
                    }
                }
            } else {
                // With no stock list, only a seat whose status is 1 can be booked. It still counts
                // as sold out when remaining is empty, "*" or "0".
                if (seat.status == 1) {
                    if (StringUtils.isEmpty(seat.remaining) || "*".equals(seat.remaining) || "0".equals(seat.remaining)) {
                        yupiao.setText("");
                        yupiao.setText(getString(R.string.train_no_seat));
                    } else {
                        yupiao.setText(String.format(getString(R.string.train_remaining_seat), seat.remaining));

                        btn.setTag(seat);
                        btn.setColor(Color.RED);
                        btn.setClickable(true);
                        btn.setOnClickListener(this);
                    }

                    SpannableString sSpannable = new SpannableString("￥" + seat.price);
                    sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                    btn.setText(sSpannable.toString());
                } else {
                    yupiao.setText(getString(R.string.train_no_seat));
                    SpannableString sSpannable = new SpannableString("￥" + seat.price);
                    sSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
                    btn.setText(sSpannable.toString());
                }
            }

            // Each row fills the width and takes its height in pixels from the train_seat_item
            // dimension.
            seatList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.train_seat_item));

        }
    }

    /**
     * withinPolicy is computed only when the condition has both includeStudent and
     * excludeHighSpeed set; otherwise it is false. The train number's first letter picks the
     * check: "G123" or "C5" uses checkHighSpeedSeat with passengerCount, "D7" uses it with
     * ticketType, and "K9" uses checkNormalSeat with sortType.
     */
    public void chooseSeat(SeatModel seat) {
        boolean withinPolicy;
        if (presenter.condition.includeStudent == true && presenter.condition.excludeHighSpeed == true) {

            if (trainModel.trainNumber.startsWith("G") || trainModel.trainNumber.startsWith("C")) {

                withinPolicy = PolicyHelper.checkHighSpeedSeat(getActivity().getApplicationContext(), seat.seatName, presenter.condition.passengerCount);

            } else if (trainModel.trainNumber.startsWith("D")) {
                withinPolicy = PolicyHelper.checkHighSpeedSeat(getActivity().getApplicationContext(), seat.seatName, presenter.condition.ticketType);

            } else {
                withinPolicy = PolicyHelper.checkNormalSeat(getActivity().getApplicationContext(), seat.seatName, presenter.condition.sortType);

            }


        } else {
            withinPolicy = false;
        }
        openOrder(seat, presenter.condition, withinPolicy);
    }


    /**
     * feeInfo must be non-null, because both fee extras are read from it unconditionally.
     */
    public void openOrder(SeatModel seat, TrainConditionModel condition, boolean withinPolicy) {

        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity.class);

        intent.putExtra("train", trainModel);
        intent.putExtra("seat", seat);
        intent.putExtra("condition", condition);
        intent.putExtra("serviceFee", feeInfo.serviceFee);
        intent.putExtra("corpServiceFee", feeInfo.corpServiceFee);
        // The policy response is attached only when the seat is outside policy and both condition
        // flags are set. With either flag off, chooseSeat passes false, but this test still fails,
        // so nothing is attached.
        if (!withinPolicy && condition.includeStudent && condition.excludeHighSpeed) {
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicy);
        }
        startActivity(intent);
    }

    /**
     * The host activity must be a TrainListActivity; the cast throws on any other host.
     */
    @OnClick(R.id.train_back_setting)
    public void toListPage() {
        ((TrainListActivity) getActivity()).hideTrainDetail();
    }

    /**
     * The listener gets this fragment, the seat and the dialog itself. The dialog is shown through
     * the host BaseActivity's support fragment manager.
     */
    public void showPolicyDialog(final SeatModel seat) {
        PolicyDialogFragment policyFragment = new PolicyDialogFragment();
        policyFragment.setTravelInfo(travelDate, 2);
        policyFragment.setPolicyListener(new SeatPolicyListener(this, seat, policyFragment));
        policyFragment.showDialog(((BaseActivity) getActivity()).getSupportFragmentManager(), "");
    }

    /**
     * Every seat row's button shares the btn id, so the seat is told apart by the tag that
     * renderSeats set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                SeatModel seat = (SeatModel) v.getTag();
                checkSeat(seat);
                break;
        }
    }

    /**
     * The progress dialog cannot be cancelled and is passed to both listeners, so closing it is
     * left to whichever of them runs. The request carries the saved account token and is marked as
     * a train request.
     */
    public void checkSeat(final SeatModel seat) {
        final ProgressDialogFragment progressDialog=new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_police));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(),"");
        CorpPolicyRequest corpPolicyRequest = new CorpPolicyRequest();
        corpPolicyRequest.token = AccountHelper.getToken(getActivity());
        corpPolicyRequest.isTrain = true;
        UserApi.service.getCorpPolicy(corpPolicyRequest).subscribe(new PolicySuccessListener(this,progressDialog,seat),new PolicyErrorListener(this,progressDialog));
    }

}
