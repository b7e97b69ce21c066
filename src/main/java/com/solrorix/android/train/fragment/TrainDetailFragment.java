/*
 * Shows one train's detail screen: a header with times, stations, date and run time, a stop list
 * loaded through the TrainListViewModel, and one row per seat class with its price and remaining
 * count. The host must call setData and setViewModel before the view is created, because
 * onCreateView fills everything from them. It must also call setSearchData before a seat is
 * chosen, because the order intents read its fees. Seat rows are drawn at once from the train's
 * own seat data and redrawn when the remaining-ticket stream emits. Tapping an available seat
 * opens a travel-type dialog. The choice sets flags on the view model's condition and leads to the
 * order page or a policy selection page.
 */
package com.solrorix.android.train.fragment;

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

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.train.RemainTicketItem;
import com.solrorix.android.business.train.RemainingTicketsResponse;
import com.solrorix.android.business.train.SearchTrainResponse;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.common.fragment.SelectTravelTypeFragment;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.train.activity.TrainListActivity;
import com.solrorix.android.train.activity.TrainOrderActivity;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.train.viewModel.TrainListViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.DurationLineView;
import com.solrorix.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The fragment is the click listener only for the seat buttons it makes bookable, so onClick can
 * rely on the tag set on those buttons.
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TrainDetailFragment";
    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;

    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;

    @Bind(R.id.duration)
    TextView duration;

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
    TextView noNetwork;

    /**
     * Supplies the stop search, the remaining-ticket stream and the condition object. The
     * travel-type dialog rewrites the condition's flags, and the seat policy check reads them.
     */
    TrainListViewModel mTrainListViewModel;


    /**
     * setRemainingTicket removes entries from this model's seats list in place. The same object is
     * later put into the order intents, so it carries the trimmed list.
     */
    TrainListModel currentListModel;

    SearchTrainResponse mSearchTrainResponse;

    /**
     * Stays null until the remaining-ticket stream first emits. setRemainingTicket chooses between
     * server counts and the seat model's own fields by this null check.
     */
    RemainingTicketsResponse remainingTicketsResponse;

    /**
     * Passed to the travel-type dialog as the description of the traveller's own policy.
     */
    String policyDesc;

    /**
     * Attached to the order intent only when a public trip needs the policy check and the chosen
     * seat failed it.
     */
    CorpPolicyResponse corpPolicyResponse;

    /**
     * Kept so that onDestroyView can stop the stream before the views its callbacks touch are
     * gone.
     */
    Subscription remainingTicketsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.train_detail_layout, container, false);
        // Binding must come before initDetailData, which writes straight into the bound views.
        ButterKnife.bind(this, view);
        // currentListModel must already be set through setData. Otherwise initDetailData
        // dereferences null.
        initDetailData(currentListModel);
        durationLine.setColor(getActivity().getResources().getColor(R.color.white));
        return view;
    }

    /**
     * These setters only store values and redraw nothing. They are meant to be called before the
     * view is created or before a seat is chosen.
     */
    public void setData(TrainListModel listModel) {
        currentListModel = listModel;
    }

    public void setViewModel(TrainListViewModel viewModel) {
        mTrainListViewModel = viewModel;
    }

    public void setPolicy(String description) {
        policyDesc = description;
    }

    public void setSearchData(SearchTrainResponse response) {
        mSearchTrainResponse = response;
    }

    public void setCorpPolicy(CorpPolicyResponse response) {
        corpPolicyResponse = response;
    }

    @Override
    public void onDestroyView() {
        if (remainingTicketsSubscription != null) {
            // Unsubscribing stops the success and error callbacks, which walk seatList, from
            // running after the view is destroyed. The field is then nulled so no stale
            // subscription stays referenced.
            remainingTicketsSubscription.unsubscribe();
            remainingTicketsSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Fills the header from the train model, starts the stop search and the remaining-ticket
     * stream, and then draws the seat rows once right away.
     */
    private void initDetailData(TrainListModel currentListModel) {
        number.setText(currentListModel.trainNumber);
        departTime.setText(currentListModel.departTime);
        arriveTime.setText(currentListModel.arriveTime);
        // departDate arrives as a string, so it is parsed into a date and formatted again in short
        // form.
        departDate.setText(DateUtils.shortDate(DateUtils.dateFromString(currentListModel.departDate)));
        departStation.setText(currentListModel.fromStationName);
        arriveStation.setText(currentListModel.toStationName);
        duration.setText(DateUtils.convertDuration(currentListModel.runTime));
        // isFirstStation chooses a start icon over the pass-by icon at the left of the departure
        // station. isLastStation does the same with an end icon for arrival.
        if (currentListModel.isFirstStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        departStation.setText(currentListModel.fromStationName);
        if (currentListModel.isLastStation) {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        // The view model gets the stop list container, the loading view and the no-network view,
        // so it can fill stops and switch those views itself.
        mTrainListViewModel.searchCheci(currentListModel.trainNumber, stopInfoList, detailLoadingView, currentListModel,
                noNetwork);
        // On each emission the new list replaces any earlier response. The rows are then rebuilt,
        // so each rebuild discards rows made from older data.
        remainingTicketsSubscription = mTrainListViewModel.SearchRemainingTickets().subscribe(new Action1<ArrayList<RemainTicketItem>>() {
            @Override
            public void call(ArrayList<RemainTicketItem> remainTicketItems) {
                // The fresh counts are kept and the seat rows rebuilt from them before the row
                // spinners are hidden.
                remainingTicketsResponse = new RemainingTicketsResponse();
                remainingTicketsResponse.remainTickets = remainTicketItems;
                setRemainingTicket();
                // The loop runs after the rebuild, so it reaches the freshly inflated rows.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure remainingTicketsResponse keeps its previous value. The rows drawn
                // earlier keep their counts, and only the per-row spinners give way to the count
                // text.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        });
        // This first draw does not wait for the stream. While remainingTicketsResponse is still
        // null, each row takes its availability from the seat model's seatBookable and seatYupiao.
        setRemainingTicket();


    }

    //设置剩余票数
    private void setRemainingTicket() {
        //去掉中和上座位
        for (int j = 0; j < currentListModel.seats.size(); j++) {
            SeatModel seatModel = currentListModel.seats.get(j);
            // Takes the last character of seatName. A name ending in "中" or "上" is removed from
            // the list, so of three names ending in 上, 中 and 下 only the one ending in 下 keeps a
            // row.
            String lastChar = seatModel.seatName.substring(seatModel.seatName.length() - 1, seatModel.seatName.length());
            if (lastChar.equals("中") || lastChar.equals("上")) {
                currentListModel.seats.remove(seatModel);
                // Removing shifts later entries down by one, so j steps back to examine the entry
                // that moved into the freed slot. For example, with two removable names at indexes
                // 0 and 1, both are caught while j stays at 0.
                j--;
            }
        }
        // Taken after trimming, so the row count matches the seats left in the list.
        int count = currentListModel.seats.size();
        // Old rows are cleared first so a redraw from the stream replaces rows rather than
        // appending a second set.
        seatList.removeAllViews();
        for (int i = 0; i < count; i++) {
            final SeatModel model = currentListModel.seats.get(i);
            View view = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item, seatList, false);
            TextView seatName = (TextView) view.findViewById(R.id.seat_name);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView yupiaoText = (TextView) view.findViewById(R.id.yupiao);
            PaperButton button = (PaperButton) view.findViewById(R.id.btn);

            //显示去掉中、上后的坐席名称
            String weizhongshang = model.seatName.substring(0, model.seatName.length() - 1);
            // weizhongshang is seatName without its last character. If that matches the hard or
            // soft sleeping berth label, it is shown, so a berth name with one trailing character
            // loses that character. Otherwise a name containing the senior soft seat label shows
            // only that label, and any other name is shown in full.
            if (weizhongshang.equals(getString(R.string.hard_sleeping_berth)) || weizhongshang.equals(getString(R.string.soft_sleeping_berth))) {
                seatName.setText(weizhongshang);
            } else {
                if (model.seatName.contains(getString(R.string.senior_soft_seat)))
                    seatName.setText(getString(R.string.senior_soft_seat));
                else
                    seatName.setText(model.seatName);
            }
            //判断是否查询了剩余票数
            if (remainingTicketsResponse != null && remainingTicketsResponse.remainTickets != null) {
                int remainingTicketssize = remainingTicketsResponse.remainTickets.size();
                for (int t = 0; t < remainingTicketssize; t++) {
                    // Only entries whose train_number equals this train's number are used. If
                    // several match, the last one wins. If none match, the row keeps the count and
                    // button text from the layout.
                    if (currentListModel.trainNumber.equals(remainingTicketsResponse.remainTickets.get(t).train_number)) {
                        // seatId selects which count field to read: 1 reads YZ_YP, 2 to 4 read
                        // YW_YP, 5 reads RZ_YP, 6 to 8 read RW_YP, 9 reads SW_YP, 12 reads TDZ_YP,
                        // 13 reads RZ1_YP, 14 reads RZ2_YP and 16 reads GW_YP. In every case "-",
                        // an empty value or "0" shows the no-seat text. A seatId outside these
                        // values gets neither a count nor a price here.
                        if (model.seatId == 1) {
                            if (remainingTicketsResponse.remainTickets.get(t).YZ_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).YZ_YP) || remainingTicketsResponse.remainTickets.get(t).YZ_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                // The count string is inserted into the remaining-seat format as
                                // it came from the server, without parsing.
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).YZ_YP));
                                // Tag, red colour, clickability and listener are set only when
                                // tickets remain. Rows without tickets stay unclickable, and
                                // onClick can cast the tag to SeatModel.
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            // The price text is "￥" followed by seatPrice, so a seatPrice of 120
                            // yields "￥120". The span covers only the first character, the
                            // currency sign.
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                        // Three seatIds share the single YW_YP count, so every berth level of this
                        // class shows the same number.
                        if (model.seatId == 2 || model.seatId == 3 || model.seatId == 4) {
                            //硬卧、上、中、下
                            if (remainingTicketsResponse.remainTickets.get(t).YW_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).YW_YP) || remainingTicketsResponse.remainTickets.get(t).YW_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).YW_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if (model.seatId == 5) {
                            //软座
                            if (remainingTicketsResponse.remainTickets.get(t).RZ_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).RZ_YP) || remainingTicketsResponse.remainTickets.get(t).RZ_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).RZ_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        // As with YW_YP, one RW_YP count serves all three seatIds.
                        if (model.seatId == 6 || model.seatId == 7 || model.seatId == 8) {
                            //软卧
                            if (remainingTicketsResponse.remainTickets.get(t).RW_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).RW_YP) || remainingTicketsResponse.remainTickets.get(t).RW_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).RW_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if (model.seatId == 9) {
                            //商务座、特等座
                            if (remainingTicketsResponse.remainTickets.get(t).SW_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).SW_YP) || remainingTicketsResponse.remainTickets.get(t).SW_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).SW_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                        if (model.seatId == 12) {
                            //商务座、特等座
                            if (remainingTicketsResponse.remainTickets.get(t).TDZ_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).TDZ_YP) || remainingTicketsResponse.remainTickets.get(t).TDZ_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).TDZ_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                        if (model.seatId == 16) {
                            // Same rule as the other classes: "-", empty or "0" count as no
                            // tickets.
                            if (remainingTicketsResponse.remainTickets.get(t).GW_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).GW_YP) || remainingTicketsResponse.remainTickets.get(t).GW_YP.equals("0") || remainingTicketsResponse.remainTickets.get(t).GW_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).GW_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                        if (model.seatId == 13) {
                            //一等座
                            if (remainingTicketsResponse.remainTickets.get(t).RZ1_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).RZ1_YP) || remainingTicketsResponse.remainTickets.get(t).RZ1_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).RZ1_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                        if (model.seatId == 14) {
                            //二等座
                            if (remainingTicketsResponse.remainTickets.get(t).RZ2_YP.equals("-") || StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t).RZ2_YP) || remainingTicketsResponse.remainTickets.get(t).RZ2_YP.equals("0")) {
                                yupiaoText.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), remainingTicketsResponse.remainTickets.get(t).RZ2_YP));
                                button.setTag(model);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            }
                            SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                    }
                }
            } else {
                // Fallback when no server counts exist. A seat marked seatBookable 1 is offered
                // only if seatYupiao is not empty, "*" or "0". Any other seatBookable value always
                // shows the no-seat text.
                if (model.seatBookable == 1) {//可以预订
                    if (StringUtils.isEmpty(model.seatYupiao) || "*".equals(model.seatYupiao) || "0".equals(model.seatYupiao)) {
                        yupiaoText.setText("");
                        yupiaoText.setText(getString(R.string.train_no_seat));
                    } else {
                        // seatYupiao is inserted as it stands into the remaining-seat format.
                        yupiaoText.setText(String.format(getString(R.string.train_remaining_seat), model.seatYupiao));
                        button.setTag(model);
                        button.setColor(Color.RED);
                        button.setClickable(true);
                        button.setOnClickListener(this);
                    }
                } else { //不可以预订(无票)
                    yupiaoText.setText(getString(R.string.train_no_seat));
                }
                // Unlike the server branch, the fallback sets the price for every row regardless
                // of seatId.
                SpannableString spannableString = new SpannableString("￥" + model.seatPrice);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(spannableString.toString());
            }
            // Each row is added full width at the fixed height given by the train_seat_item
            // dimension.
            seatList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.train_seat_item));
        }
    }

    /**
     * Checks the chosen seat against the company's rules before opening the order page. The check
     * runs only when the condition marks the trip as public and needing a reason check. Otherwise
     * legal stays false, but the three-argument overload then ignores it, because it applies the
     * same two flags.
     */
    public void toOrderPage(SeatModel model) {
        boolean legal = false;
        if (mTrainListViewModel.condition.isForPublic && mTrainListViewModel.condition.isTrainNeedRc) {
            // The first letter of the train number selects the policy field. For example, "G123"
            // and "C45" are checked against policyGSeat, "D7" against policyDSeat, and any other
            // prefix against policyCSeat through checkPTKSeat.
            if (currentListModel.trainNumber.startsWith("G") || currentListModel.trainNumber.startsWith("C")) {
                legal = TrainHelper.checkDGSeat(getActivity().getApplicationContext(), model.seatName, mTrainListViewModel.condition.policyGSeat);
            } else if (currentListModel.trainNumber.startsWith("D")) {
                legal = TrainHelper.checkDGSeat(getActivity().getApplicationContext(), model.seatName, mTrainListViewModel.condition.policyDSeat);
            } else {
                legal = TrainHelper.checkPTKSeat(getActivity().getApplicationContext(), model.seatName, mTrainListViewModel.condition.policyCSeat);
            }
        }
        toOrderPage(model, mTrainListViewModel.condition, legal);
    }

    public void toOrderPage(SeatModel model, TrainConditionModel conditionModel, boolean seatLegal) {
        // The order page receives the train model with its trimmed seat list, the chosen seat, the
        // condition and both service fees.
        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", currentListModel);
        intent.putExtra("seat", model);
        intent.putExtra("condition", conditionModel);
        // mSearchTrainResponse must have been set through setSearchData before a seat is chosen,
        // or this line dereferences null.
        intent.putExtra("serviceFee", mSearchTrainResponse.serviceFee);
        intent.putExtra("corpServiceFee", mSearchTrainResponse.corpServiceFee);
        // The company policy goes along only for an out-of-policy seat on a public trip that needs
        // the check, so the order page gets it exactly when a reason may be required.
        if (!seatLegal && conditionModel.isForPublic && conditionModel.isTrainNeedRc) {
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicyResponse);
        }
        startActivity(intent);
    }

    @OnClick(R.id.train_back_setting)
    public void toListPage() {
        // The host activity must be a TrainListActivity, since the cast fails for any other host.
        // Removing the detail fragment is left to that activity.
        TrainListActivity activity = (TrainListActivity) getActivity();
        activity.removeDetailFragment();
    }

    @Override
    public void onClick(View v) {
        // Only seat buttons reach this method, and they receive the listener only while tickets
        // remain, so the tag always holds their SeatModel.
        switch (v.getId()) {
            case R.id.btn:
                final SeatModel model = (SeatModel) v.getTag();
                final SelectTravelTypeFragment fragment = new SelectTravelTypeFragment();
                // The dialog is given the stored policy description along with the value 2, which
                // is also the businessType sent to the policy page.
                fragment.setSelfPolicyDesc(policyDesc, 2);
                // The condition flags written below live on the view model's shared condition, so
                // they persist into later clicks and later screens that read it.
                fragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed(int type) {
                        switch (type) {
                            // Choice 11 marks the trip as public and for the user themselves, then
                            // goes straight to the order page with the policy check.
                            case 11:
                                mTrainListViewModel.condition.isForPublic = true;
                                mTrainListViewModel.condition.isForSelf = true;
                                toOrderPage(model);
                                break;
                            // Choice 22 marks a public trip for someone else. It clears the kept
                            // guest list and opens the policy selection page instead of the order
                            // page. The seat travels under the key "seatModel" rather than "seat".
                            case 22:
                                mTrainListViewModel.condition.isForPublic = true;
                                mTrainListViewModel.condition.isForSelf = false;
                                GuestKeeper.getInstance().guests.clear();
                                Intent intent = new Intent(getActivity()
                                        .getApplicationContext(), SelectPolicyActivity.class);
                                intent.putExtra("businessType", 2);
                                intent.putExtra("condition", mTrainListViewModel.condition);
                                intent.putExtra("seatModel", model);
                                intent.putExtra("train", currentListModel);
                                intent.putExtra("serviceFee", mSearchTrainResponse.serviceFee);
                                intent.putExtra("corpServiceFee", mSearchTrainResponse.corpServiceFee);
                                startActivity(intent);
                                break;
                            // Choice 33 clears the guests and marks the trip as not public.
                            // toOrderPage then skips the policy check and attaches no company
                            // policy. isForSelf is left as an earlier choice set it.
                            case 33:
                                GuestKeeper.getInstance().guests.clear();
                                mTrainListViewModel.condition.isForPublic = false;
                                toOrderPage(model);
                                break;
                        }
                        // The dialog closes after any choice, including a type value that matches
                        // none of the three cases and so does nothing else.
                        fragment.dismiss();
                    }
                });
                // The dialog is shown with an empty tag, so the fragment manager cannot find it
                // later by tag.
                fragment.show(getFragmentManager(), "");
                break;
        }
    }
}
