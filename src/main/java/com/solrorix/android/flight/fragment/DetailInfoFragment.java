/*
 * Shows the detail panel for one flight: route, date, times, airports, aircraft type, and one row
 * per fare class with price, seats left and a booking button. The host must call setData before
 * the view is created, because onCreateView feeds those fields straight into setDetailData. A
 * booking tap runs mViewModel.canSellPriceTicket, then either asks the refresh listener to reload
 * the list or goes on through the travel-type choice, a same-day return-time check and a policy
 * check to the next page. Change and refund rules are fetched on demand and cached on each class
 * model, and the chosen class is stored in the FlightDataKeeper singleton.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.flight.CanSellPriceTicketResponse;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.common.fragment.SelectTravelTypeFragment;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.model.FlightPolicyRuleModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.DurationLineView;
import com.solrorix.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import rx.functions.Action1;

public class DetailInfoFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "DetailInfoFragment";
    private LinearLayout mLayoutSubClassesView;
    private TextView mTvData;
    private TextView mTvBack;
    private TextView mTvAirLine;
    private TextView mTvAirType;
    private TextView mTvTakeoffTime;
    private TextView mTvCityInfo;
    private TextView mTvDepartAirPort;
    private TextView mTvArriveTime;
    private TextView mTvArriveAirPort;
    private TextView mTvDuration;
    private DurationLineView mDurationLineView;
    /**
     * True when this panel shows the return leg. It reverses the city order, selects backDate,
     * skips the travel-type chooser, enables the same-day time check and stores the choice in
     * backFlightClass.
     */
    boolean isBackTrip;
    FlightListViewModel mViewModel;
    Context context;
    private View mViewStopInfoLayout;
    private TextView mTvStopInfoAirline;
    private View mViewAirlineLine;
    /**
     * May stay null; every use checks for null before calling it.
     */
    OnClickRefreshListener onClickRefreshListener;
    /**
     * Set only by setData and read in onCreateView and by the refresh callbacks, so it must be
     * assigned before the view is built.
     */
    FlightListModel listModel;
    FlightSearchConditionsModel condition;
    String policyDesc;
    int policyLowestPrice;
    /**
     * Stored by setData and passed to setDetailData on view creation, which passes it on to
     * addSubclasses.
     */
    int discountRc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the row container is not attached here; the framework
        // attaches the returned view itself.
        View mViewDetail = inflater.inflate(R.layout.flight_detail_fragment, null);
        context = getActivity();
        initView(mViewDetail);
        // Must follow initView, because setDetailData writes into the views that initView looks
        // up, and it needs listModel and condition from setData.
        setDetailData(listModel, policyLowestPrice, discountRc);
        // The matching unregister is in onDestroy, so the bus holds this fragment only while it is
        // alive.
        Bus.getDefault().register(this);
        return mViewDetail;
    }

    private void initView(View mViewDetail) {
        mTvBack = (TextView) mViewDetail.findViewById(R.id.back);
        mTvBack.setOnClickListener(this);
        mTvAirLine = (TextView) mViewDetail.findViewById(R.id.air_line);
        mTvAirType = (TextView) mViewDetail.findViewById(R.id.air_type);
        mTvTakeoffTime = (TextView) mViewDetail.findViewById(R.id.take_off_time);
        mTvDepartAirPort = (TextView) mViewDetail.findViewById(R.id.take_off_airport);
        mTvCityInfo = (TextView) mViewDetail.findViewById(R.id.city_info);
        mTvData = (TextView) mViewDetail.findViewById(R.id.data);
        mTvArriveTime = (TextView) mViewDetail.findViewById(R.id.arrive_time);
        mTvArriveAirPort = (TextView) mViewDetail.findViewById(R.id.arrive_airport);
        mTvDuration = (TextView) mViewDetail.findViewById(R.id.duration);
        mDurationLineView = (DurationLineView)
                mViewDetail.findViewById(R.id.duration_line);
        mLayoutSubClassesView = (LinearLayout) mViewDetail.findViewById(R.id.subclass_layout);
        mViewStopInfoLayout = mViewDetail.findViewById(R.id.stop_info_layout);
        mViewAirlineLine = mViewDetail.findViewById(R.id.airline_line);
        mTvStopInfoAirline = (TextView) mViewDetail.findViewById(R.id.stop_info_airline);
        // The duration line is drawn in white on this panel.
        mDurationLineView.setColor(getResources().getColor(R.color.white));
    }

    /**
     * Can be called again after the view exists to redraw for another flight; addSubclasses clears
     * the old rows first. The stop section and the plain airline line are mutually exclusive:
     * exactly one is visible.
     */
    public void setDetailData(FlightListModel listModel, int policyLowestPrice, int discountRc) {
        if (listModel.stopFlightInfo != null) {
            mViewStopInfoLayout.setVisibility(View.VISIBLE);
            mViewAirlineLine.setVisibility(View.GONE);

            if (listModel.stopFlightInfo.stopItem != null) {
                // Shows the stop city only when the stop item is present; otherwise the view keeps
                // whatever text it had.
                mTvStopInfoAirline.setText(listModel.stopFlightInfo.stopItem.city);
            }
        } else {
            mViewStopInfoLayout.setVisibility(View.GONE);
            mViewAirlineLine.setVisibility(View.VISIBLE);
        }
        final String code = listModel.airlineCode;
        String sName = FlightHelper.getAirLineShortName(code);
        // The airline short name looked up from the code is joined directly to the flight number,
        // with no separator.
        mTvAirLine.setText(sName + listModel.flight);
        String text = "";
        if (listModel.craftType != null) {
            // The lookup returns one string holding two values around the first comma: the part
            // before goes to airCraftTypeString, the part after to airTypeNameString. For "A,B"
            // that gives "A" and "B". The string must contain a comma, or substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            DBHelper dbHelper = new DBHelper(getActivity().getApplicationContext());
            String type = dbHelper
                    .getAirCraftType(listModel.craftType);
            listModel.airCraftTypeString = type.substring(0, type.indexOf(","));
            listModel.airTypeNameString = type.substring(
                    type.indexOf(",") + 1, type.length());
        }
        if (!TextUtils.isEmpty(listModel.airTypeNameString)
                && !listModel.airTypeNameString.equals("null"))// isEmpty("null")返回false
            text += listModel.airTypeNameString;
        if (!TextUtils.isEmpty(listModel.airCraftTypeString)
                && !listModel.airCraftTypeString.equals("null"))
            text += "(" + listModel.airCraftTypeString + ")";
        // When neither part produced any text, the label is shown with the raw craftType instead.
        if (text.equals("") || text == null)
            text = getString(R.string.flight_type) + ":  " + listModel.craftType;
        mTvAirType.setText(text);
        mTvTakeoffTime.setText(listModel.takeOffTime);

        // condition always holds the outbound direction, so the return leg prints the arrive city
        // first.
        if (isBackTrip) {
            if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
                mTvCityInfo.setText(condition.arriveCity.enName + "-" + condition.departCity.enName);
            } else {
                mTvCityInfo.setText(condition.arriveCity.name + "-" + condition.departCity.name);
            }
        } else {
            if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
                mTvCityInfo.setText(condition.departCity.enName + "-" + condition.arriveCity.enName);
            } else {
                mTvCityInfo.setText(condition.departCity.name + "-" + condition.arriveCity.name);
            }
        }

        // English shows the date as day/month and each airport as its code plus terminal; any
        // other language uses the localized date pattern and the trimmed short name below.
        if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
            if (!isBackTrip) {
                mTvData.setText(condition.departDate.format("D/M"));
            } else {
                mTvData.setText(condition.backDate.format("D/M"));
            }
            mTvArriveAirPort.setText(listModel.aPortCode + " " + listModel.aPortBuilding);
            mTvDepartAirPort.setText(listModel.dPortCode + " " + listModel.dPortBuilding);
        } else {
            if (!isBackTrip) {
                mTvData.setText(condition.departDate.format("M月D日"));
            } else {
                mTvData.setText(condition.backDate.format("M月D日"));
            }
            // When the short name contains the city name, everything up to and including the city
            // name is cut off. For short name "XCityY" and city "City", indexOf gives 1 and the
            // length is 4, so the text shown is "Y" plus the terminal. Any text before the city
            // name is dropped as well.
            String aAirport = listModel.aAirportShortName
                    + listModel.aPortBuilding;
            if (listModel.aAirportShortName.contains(condition.arriveCity.name)) {
                int index = listModel.aAirportShortName
                        .indexOf(condition.arriveCity.name);
                int length = condition.arriveCity.name.length();
                aAirport = listModel.aAirportShortName.substring(
                        index + length, listModel.aAirportShortName.length())
                        + listModel.aPortBuilding;
            }
            mTvArriveAirPort.setText(aAirport);
            String dAirport = listModel.dAirportShortName + listModel.dPortBuilding;
            // Same trimming for the departure airport, using the depart city.
            if (listModel.dAirportShortName.contains(condition.departCity.name)) {
                int index = listModel.dAirportShortName.indexOf(condition.departCity.name);
                int length = condition.departCity.name.length();
                dAirport = listModel.dAirportShortName.substring(index + length,
                        listModel.dAirportShortName.length()) + listModel.dPortBuilding;
            }
            mTvDepartAirPort.setText(dAirport);
        }
        mTvArriveTime.setText(listModel.arriveTime);
        mTvDuration.setText(listModel.flyTime);

        // Fare rows are built last, after all flight-level text is set.
        addSubclasses(listModel, policyLowestPrice, discountRc);

    }

    /**
     * Shows the toast and empties the row container. listModel is left unchanged, so a later
     * setDetailData call rebuilds the rows.
     */
    public void clearClass() {
        ViewHelper.showToast(getActivity().getWindow().getDecorView(), "该舱位已经售完");
        mLayoutSubClassesView.removeAllViews();
    }

    /**
     * Builds one inflated row per entry in model.subClasses. Rows are cleared first, so repeated
     * calls do not add duplicates. With an empty list no rows are added.
     */
    private void addSubclasses(final FlightListModel model, int policyLowestPrice, int discountRc) {
        mLayoutSubClassesView.removeAllViews();
        final int size = model.subClasses.size();
        for (int i = 0; i < size; i++) {
            final FlightClassModel classModel = model.subClasses.get(i);
            View view = getActivity().getLayoutInflater().inflate(R.layout.subclass_layout, null);
            TextView disCount = (TextView) view.findViewById(R.id.discount);
            TextView priceText = (TextView) view.findViewById(R.id.price);
            TextView flightClass = (TextView) view.findViewById(R.id.flight_class);
            TextView quantity = (TextView) view.findViewById(R.id.quantity);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            TextView tgqText = (TextView) view.findViewById(R.id.tgq_text);
            View ruleView = view.findViewById(R.id.change_layout);
            LinearLayout mLayoutChangeTip = (LinearLayout) view.findViewById(R.id.change_tip_layout);
            View line = view.findViewById(R.id.middle_line);
            View classView = view.findViewById(R.id.class_layout);
            PaperButton bookingBtn = (PaperButton) view.findViewById(R.id.booking_btn);
            View bottomLine = view.findViewById(R.id.bottom_line);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            classView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With only one class its rule is already shown inline (see the size == 1
                    // branch below), so tapping the row opens no dialog.
                    if(size==1){
                        return;
                    }
                    createDialog(classModel, model,index);
                }
            });
            disCount.setText(StringUtils.getDiscountByLanguage(classModel.discount,
                    getActivity().getApplicationContext()));
            // The cast truncates toward zero, so an adultPrice of 899.9 shows as 899.
            int price = (int) classModel.adultPrice;
            SpannableString ss = new SpannableString(getString(R.string.rmb) + price);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bookingBtn.setText(ss.toString());
            flightClass.setText(classModel.flightClass.trim() + "\\" + classModel.subClass);
            if (model.quantity > 8) {
                quantity.setText("");
            } else {
                String s = String.format(getString(R.string.train_remaining_seat), classModel.quantity);
                quantity.setText(s);
            }
            // More than 8 seats leave the text blank; 8 or fewer show the count through the
            // localized format string, e.g. 3 fills the placeholder with 3. This assignment runs
            // after the previous one, so it decides the final text.
            if (classModel.quantity > 8) {
                quantity.setText("");
            } else {
                String s = String.format(getString(R.string.train_remaining_seat), classModel.quantity);
                quantity.setText(s);
            }
            if (isBackTrip && classModel.discount < discountRc) {
            }
            // A flight with a single class shows its rule area at once and starts the rule fetch
            // while building the row.
            if (size == 1) {
                mLayoutChangeTip.setVisibility(View.GONE);
                ruleView.setVisibility(View.VISIBLE);
                getChangeRule(classModel, model, progressBar, tgqText);
            }
            // The last row hides its bottom divider. The middle line stays only when there is a
            // single row, because that row's rule area sits below it.
            if (i == size - 1) {
                bottomLine.setVisibility(View.GONE);
                if (size != 1) {
                    line.setVisibility(View.GONE);
                }
            }
            // Copies the flight number, date and airport codes onto the class model. The model is
            // then stored as the button tag, so onClick can rebuild everything the sell check
            // needs from the tag alone.
            classModel.flight = model.flight;
            classModel.takeOffDate = model.takeOffDate;
            classModel.dPortCode = model.dPortCode;
            classModel.aPortCode = model.aPortCode;
            bookingBtn.setTag(classModel);
            bookingBtn.setOnClickListener(this);
            // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT width and WRAP_CONTENT height.
            mLayoutSubClassesView.addView(view, -1, -2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The cast assumes the host is a FlightListActivity; any other host throws
                // ClassCastException here.
                FlightListActivity activity = (FlightListActivity) getActivity();
                activity.shrinkDetailView();
                break;
            case R.id.booking_btn:
                // The tag was set to this row's FlightClassModel in addSubclasses.
                FlightClassModel classModel = (FlightClassModel) view.getTag();
                CanSellPriceTicket(classModel);
                break;
            default:
                break;
        }

    }

    /**
     * The rule fetch starts before the dialog is shown. It fills the dialog's progress bar and
     * text as soon as a cached text exists or the response arrives.
     */
    public void createDialog(final FlightClassModel model, final FlightListModel listModel,final int i) {
        View tipView = LayoutInflater.from(context).inflate(
                R.layout.flight_rule_dialog, null, false);
        ProgressBar dialogProgressBar = (ProgressBar) tipView.findViewById(R.id.dialog_progress_bar);
        TextView dialogTgqText = (TextView) tipView.findViewById(R.id.dialog_tgq_text);
        getChangeRule(model, listModel, dialogProgressBar, dialogTgqText);
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(context);
        mBuilder.customView(tipView, false);
        mBuilder.title(R.string.flight_rule);
        mBuilder.positiveText(R.string.ok);
        mBuilder.negativeColorRes(R.color.blue);
        mBuilder.positiveColorRes(R.color.blue);
        mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        mBuilder.show();
    }


    /**
     * A non-cancelable progress dialog covers the request and is dismissed first in both the
     * success and the error callback.
     */
    private void CanSellPriceTicket(final FlightClassModel classModel) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.flight_get));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        mViewModel.canSellPriceTicket(classModel).subscribe(new Action1<CanSellPriceTicketResponse>() {
            @Override
            public void call(CanSellPriceTicketResponse response) {
                progressDialog.dismiss();
                // Booking goes ahead only when comparePrice is true, noBook is false and lowPrice
                // is false. lowPrice shows one message and any other failed combination another;
                // both then request a list refresh.
                if (response.data.comparePrice && !response.data.noBook) {
                    if (response.data.lowPrice) {
                        ViewHelper.showToast(getActivity().getWindow().getDecorView(),
                                getString(R.string.flight_error2));
                        // Posting through a view queues the refresh on the UI thread's message
                        // queue, so it runs after this callback and its toast have finished.
                        mTvAirLine.post(new Runnable() {
                            @Override
                            public void run() {
                                if(onClickRefreshListener!=null){
                                    onClickRefreshListener.onClickRefresh(listModel);
                                }
                            }
                        });

                    } else {
                        showSelectTravelTypeFragment(classModel);
                    }
                } else {
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(),
                            getString(R.string.flight_error1));
                    mTvAirLine.post(new Runnable() {
                        @Override
                        public void run() {
                            if(onClickRefreshListener!=null){
                                onClickRefreshListener.onClickRefresh(listModel);
                            }
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismiss();
                // Only RequestErrorThrowable shows its message in a dialog; any other error just
                // closes the progress dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    showErrorDialog(errorThrowable.getMessage());
                }
            }
        });
    }

    private void showSelectTravelTypeFragment(final FlightClassModel classModel) {
        // Only the outbound leg asks for the trip type. The return leg reuses the flags already
        // set on condition and goes straight to toNextStep.
        if (!isBackTrip) {
            final SelectTravelTypeFragment selectTravelTypeFragment = new SelectTravelTypeFragment();
            selectTravelTypeFragment.setSelfPolicyDesc(policyDesc, 0);
            selectTravelTypeFragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
                @Override
                public void onConfirmed(int type) {
                    switch (type) {
                        // business trip for oneself
                        case 11:
                            condition.isForPublic = true;
                            condition.isForSelf = true;
                            // hasPolicy is true exactly when the stored user policy id is nonzero.
                            condition.hasPolicy = (PreferencesKeeper.getUserPolicyId(getActivity().getApplicationContext()) == 0) ? false : true;
                            toNextStep(classModel);
                            break;
                        // business trip for someone else
                        case 22:
                            condition.isForPublic = true;
                            condition.isForSelf = false;
                            // This branch hands over to mViewModel.intentActivity instead of
                            // toNextStep, so the return-time and policy checks do not run here.
                            mViewModel.intentActivity((FlightListActivity) getActivity(), condition, classModel, isBackTrip);
                            break;
                        // private trip
                        case 33:
                            // A private trip empties the shared guest list and turns the policy
                            // check off.
                            GuestKeeper.getInstance().guests.clear();
                            condition.hasPolicy = false;
                            condition.isForPublic = false;
                            toNextStep(classModel);
                            break;
                        default:
                            break;
                    }
                    // Runs for every type, including unknown ones. dismissAllowingStateLoss avoids
                    // the IllegalStateException that dismiss throws after the host's state has
                    // been saved.
                    selectTravelTypeFragment.dismissAllowingStateLoss();
                }
            });
            selectTravelTypeFragment.show(getFragmentManager(), "");
        } else {
            toNextStep(classModel);
        }

    }

    /**
     * A non-empty changeRuleText on the class model is used as a cache and skips the request. Only
     * a successful response fills that cache.
     */
    private void getChangeRule(final FlightClassModel model, final FlightListModel listModel,
                               final ProgressBar progressBar, final TextView changeText) {
        if (!StringUtils.isEmpty(model.changeRuleText)) {
            progressBar.setVisibility(View.GONE);
            changeText.setVisibility(View.VISIBLE);
            changeText.setText(model.changeRuleText);
        } else {
            mViewModel.refundInfo(context, model, listModel).subscribe(new Action1<GetAPIChangeRuleResponse>() {
                @Override
                public void call(GetAPIChangeRuleResponse response) {
                    StringBuilder sb = new StringBuilder();
                    String stringC;
                    String stringR;
                    String stringT;
                    String result;
                    final String refund = response.rule.refund;
                    String cDate = response.rule.cDate;
                    String transfer = response.rule.transfer;
                    // When refund equals cDate or cDate equals transfer, and refund is longer than
                    // 16 characters, refund is split at its section labels; otherwise each field
                    // gets its own label. refund and cDate must be non-null, because equals is
                    // called on them.
                    if ((refund.equals(cDate)) || (cDate.equals(transfer))) {
                        if (refund.length() > 16) {
                            // the whole rule is in one text: split it at its section labels
                            int r = refund.indexOf(getString(R.string.flight_rule_refund));
                            int c = refund.indexOf(getString(R.string.flight_rule_change));
                            int t = refund.indexOf(getString(R.string.flight_rule_transfer));
                            // Each cut assumes the labels appear in the order change, refund,
                            // transfer. Given "改签…退票…签转…", c < r < t gives three parts. With a
                            // missing label or another order, the whole text is kept as one part.
                            if (c >= 0 && c <= r && r <= t) {
                                stringC = refund.substring(c, r);
                                stringR = refund.substring(r, t);
                                stringT = refund.substring(t, refund.length());
                            } else {
                                stringC = "";
                                stringR = refund;
                                stringT = "";
                            }
                            // Parts are written in the order refund, change, transfer, each
                            // followed by a newline; empty parts are skipped.
                            if (!StringUtils.isEmpty(stringR)) {
                                sb.append(stringR).append("\n");
                            }
                            if (!StringUtils.isEmpty(stringC)) {
                                sb.append(stringC).append("\n");
                            }
                            if (!StringUtils.isEmpty(stringT)) {
                                sb.append(stringT).append("\n");
                            }
                            result = sb.toString();
                            // If no part had text, the localized "none" string is shown instead of
                            // an empty result.
                            if (StringUtils.isEmpty(result)) {
                                result = getString(R.string.none);
                            }
                        } else {
                            // With 16 characters or fewer the text is too short to split, so each
                            // non-empty field gets its own label and colon. Refund and cDate both
                            // "X" give two lines with the same text under different labels.
                            String cDateText = response.rule.cDate;
                            String refundText = response.rule.refund;
                            String transferText = response.rule.transfer;

                            StringBuilder builder = new StringBuilder();
                            if (!StringUtils.isEmpty(refundText)) {
                                builder.append(getString(R.string.flight_rule_refund) + ":").append(refundText).append("\n");
                            }
                            if (!StringUtils.isEmpty(cDateText)) {
                                builder.append(getString(R.string.flight_rule_postponed) + ":").append(cDateText).append("\n");
                            }
                            if (!StringUtils.isEmpty(transferText)) {
                                builder.append(getString(R.string.flight_rule_endorse) + ":").append(transferText).append("\n");
                            }
                            result = builder.toString();
                        }

                    } else {
                        // When the fields differ they are labeled the same way, in the order
                        // refund, postpone, endorse.
                        String cDateText = response.rule.cDate;
                        String refundText = response.rule.refund;
                        String transferText = response.rule.transfer;

                        StringBuilder builder = new StringBuilder();
                        if (!StringUtils.isEmpty(refundText)) {
                            builder.append(getString(R.string.flight_rule_refund) + ":").append(refundText).append("\n");
                        }
                        if (!StringUtils.isEmpty(cDateText)) {
                            builder.append(getString(R.string.flight_rule_postponed) + ":").append(cDateText).append("\n");
                        }
                        if (!StringUtils.isEmpty(transferText)) {
                            builder.append(getString(R.string.flight_rule_endorse) + ":").append(transferText).append("\n");
                        }
                        result = builder.toString();
                    }

                    // Caching the text on the model lets later calls, such as the class dialog,
                    // show it without another request.
                    model.changeRuleText = result;
                    progressBar.setVisibility(View.GONE);
                    changeText.setVisibility(View.VISIBLE);
                    changeText.setText(result);
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable updates the views; a fixed fallback message
                    // replaces an empty one. Nothing is cached, so the next call requests again.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = "获取数据失败";
                        }
                        progressBar.setVisibility(View.GONE);
                        changeText.setText(errorMsg);
                    }
                }
            });
        }
    }
    protected void toNextStep(final FlightClassModel model){
        // The check runs only for the return leg when both dates fall on the same day. Both legs
        // must already be stored in FlightDataKeeper. The stored times get ":00" appended so that
        // DateTime parses them as hours, minutes and seconds.
        if(isBackTrip && condition.departDate.isSameDayAs(condition.backDate)){
            String dAtime = FlightDataKeeper.getInstance().departListData.arriveTime;
            DateTime dArriveTime =  new DateTime(dAtime + ":00");
            dArriveTime = dArriveTime.plus(0,0,0,0,0,0,0,DateTime.DayOverflow.Abort);
            // The latest return takeoff that counts as close: 30 minutes after the outbound
            // arrival.
            DateTime plusTime = dArriveTime.plus(0,0,0,0,30,0,0,DateTime.DayOverflow.Abort);

            DateTime aDepartTime =  new DateTime(FlightDataKeeper.getInstance().backListData.takeOffTime + ":00");

            aDepartTime = aDepartTime.plus(0,0,0,0,0,0,0,DateTime.DayOverflow.Abort);
            // With an outbound arrival at 10:00, a return takeoff at 09:50 or 10:00 is rejected,
            // 10:20 needs confirmation, and 10:30 or later continues directly.
            if(aDepartTime.lteq(dArriveTime)){
               showErrorDialog(getString(R.string.tip_back_time_error));
                return;
            }else if(aDepartTime.lt(plusTime)){
                // The confirm dialog calls toNextPage directly on confirm, so the time check is
                // not repeated.
                showConfirmDialog(String.format(getString(R.string.tip_back_time_close),dAtime),model);
                return;
            }
        }
        toNextPage(model);
    }

    /**
     * Stores the chosen class in the leg slot of FlightDataKeeper before moving on, so the next
     * page reads it from there.
     */
    private void toNextPage(FlightClassModel model) {
        if (isBackTrip) {
            FlightDataKeeper.getInstance().backFlightClass = model;
        } else {
            FlightDataKeeper.getInstance().departFlightClass = model;
        }
        // A missing isNeedFltRC is set to "F", which on its own skips the policy check below.
        if(condition.isNeedFltRC == null){
            condition.isNeedFltRC = "F";
        }
        // The policy is checked only for a business trip whose user has a policy and whose
        // isNeedFltRC is not "F".
        if (condition.isForPublic && condition.hasPolicy
                && !("F".equals(condition.isNeedFltRC))) {
            // The policy response is read from the in-memory cache, keyed by its class name.
            CorpPolicyResponse policy = (CorpPolicyResponse) CacheManager
                    .getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel resultModel = FlightHelper.checkPolicyRule(model,condition.policyLowestPrice,policy,isBackTrip?condition.backDate:condition.departDate);
            // A legal choice passes a null rule result. Otherwise the result is passed along with
            // the isFltBooking flag copied from condition.
            if (resultModel.isLegal) {
                FlightHelper.toNextPage(getActivity(), isBackTrip, condition, null);
            } else {
                resultModel.isFltBooking = condition.isFltBooking;
                FlightHelper.toNextPage(getActivity(), isBackTrip, condition, resultModel);
            }

        } else {
            FlightHelper.toNextPage(getActivity(), isBackTrip, condition, null);
        }
    }
    /**
     * On confirm it goes straight to toNextPage; no other path continues from this dialog.
     */
    private void showConfirmDialog(String msg,final FlightClassModel model) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(msg);
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                toNextPage(model);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * A content-only dialog with no buttons or callbacks.
     */
    private void showErrorDialog(String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(msg);
        builder.show();
    }

    /**
     * Called with the current listModel after the sell check rejects the chosen fare, so the host
     * can reload the list.
     */
    public interface OnClickRefreshListener {
        void onClickRefresh(FlightListModel listModel);
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads these
     * fields at once. The view model and the condition are held by reference, so changes made
     * here, such as the trip flags, are visible to their other holders.
     */
    public void setData(FlightListViewModel mViewModel, boolean isBackTrip, FlightSearchConditionsModel condition,
                        String policyDesc, FlightListModel listModel, int policyLowestPrice, int discountRc) {
        this.mViewModel = mViewModel;
        this.isBackTrip = isBackTrip;
        this.condition = condition;
        this.policyDesc = policyDesc;
        this.listModel = listModel;
        this.policyLowestPrice = policyLowestPrice;
        this.discountRc = discountRc;
    }

    public void setOnClickRefreshListener(OnClickRefreshListener callBack) {
        this.onClickRefreshListener = callBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        Bus.getDefault().unregister(this);
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // After destruction the fragment is handed to LeakCanary's RefWatcher, which reports it if
        // it is still reachable later.
        refWatcher.watch(this);
    }

}
