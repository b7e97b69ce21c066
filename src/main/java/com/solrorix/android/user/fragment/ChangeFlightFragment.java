/*
 * Shows the flights that a booked order can be changed to on a chosen date, and lets the user open
 * a flight's change rules or pick a flight. A date from the arguments, or one picked in the date
 * picker, disables the date row and adds a loading fragment tagged with the event name
 * getFlightInfo. onStringEvent answers that event by asking the shared FlightApplyChangeViewModel
 * to search, and the view model's success or failure event then fills the list or shows an error.
 * The host activity must implement CallBackValue, and setViewModel must be called before any event
 * arrives, because the handlers read the view model directly.
 */
package com.solrorix.android.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightMModel;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.business.flight.SearchChangeFlightRequest;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.adapter.FlightInfoAdapter;
import com.solrorix.android.user.viewModel.FlightApplyChangeViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.BaseFragment;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

/**
 * 机票改签
 */
public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ChangeFlightFragment";
    /**
     * List of flights; it gets its adapter only in trimList, after the first successful search.
     */
    private RecyclerView flightInfoLayout;
    /**
     * Date used for the search and preselected in the picker; it is set from the arguments, from
     * the current date, or from the picker.
     */
    private DateTime selectDate = null;
    private FlightInfoAdapter adapter;
    private FlightApplyChangeViewModel viewModel;
    /**
     * The host activity, captured in onCreateView and used to build the rule dialog and the rule
     * request.
     */
    private Context context;
    /**
     * Host activity cast in onAttach; a host that does not implement CallBackValue throws
     * ClassCastException there.
     */
    private CallBackValue callBackValue;
    /**
     * The most recently added picker; hideDatePicker removes this instance.
     */
    private DatePickerFragment datePicker;
    private RelativeLayout changeDateLayout;
    private TextView changeDate, choiceView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //创建view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_flight, container, false);
        // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
        // while its view exists.
        Bus.getDefault().register(this);
        context = getActivity();
        flightInfoLayout = (RecyclerView) view.findViewById(R.id.flight_info_layout);
        flightInfoLayout.setLayoutManager(new MyLayoutManager(getActivity()));
        changeDateLayout = (RelativeLayout) view.findViewById(R.id.change_date_layout);
        changeDate = (TextView) view.findViewById(R.id.change_date);
        choiceView = (TextView) view.findViewById(R.id.choiceView);
        changeDateLayout.setOnClickListener(this);
        // Must follow the findViewById calls above, since it writes to changeDate and
        // changeDateLayout.
        changeDateTime();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both item actions first report the tapped position to the host with false. Choosing a
        // class row then removes this fragment, while the rule row keeps it and opens the rule
        // dialog.
        adapter = new FlightInfoAdapter(this);
        adapter.setOnItemClickListener(new FlightInfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.class_layout:
                        //选择舱位
                        callBackValue.SendMessageValue(false, position);
                        removeSelf();
                        break;
                    case R.id.class_rule://改签规则
                        callBackValue.SendMessageValue(false, position);
                        createDialog(position);
                        break;
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_date_layout:
                //添加时间选择控件
                addDatePicker();
                break;
        }
    }

    /**
     * 获取数据后
     *
     * @param s 事件名
     */
    @BusReceiver
    public void onStringEvent(String s) {
        if ("getFlightInfoSuccess".equals(s)) {
            choiceView.setVisibility(View.VISIBLE);
            // The date row was disabled when loading started and is re-enabled when the search
            // succeeds or fails.
            trimList();//填充列表
            removeLoadingFragment();
            changeDateLayout.setEnabled(true);
        } else if ("getFlightInfoFailed".equals(s)) {
            changeDateLayout.setEnabled(true);
            // A message stored from a failed request, or a non-empty list, shows the stored
            // message; otherwise the search returned no flights and a fixed no-matching-flights
            // text is shown.
            if (viewModel.errorMessage != null || viewModel.flightInfo.size() != 0) {
                findLoadingFragment().showErrorView(0, viewModel.errorMessage, false);
            } else {
                findLoadingFragment().showErrorView(0, "没有符合条件的航班", false);
            }
        } else if ("getFlightInfo".equals(s)) {
            // This event name is passed to addLoadingFragment in changeDateTime and in the picker
            // callback, and receiving it starts the search.
            getFlightList();
        }
    }

    /**
     * 添加时间选择控件
     */
    private void addDatePicker() {
        // A new picker is built on every tap, with single-day selection and the current selectDate
        // preselected.
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });

        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // A picked date follows the same sequence as a date from the arguments: store it,
                // disable the date row, then add the loading fragment that leads to the search.
                selectDate = fromDate;
                changeDate.setText(fromDate.format("MM月DD日"));
                hideDatePicker();
                changeDateLayout.setEnabled(false);
                addLoadingFragment(R.id.pick_loading_layout, "getFlightInfo",
                        ContextCompat.getColor(getActivity(), R.color.flight));
            }
        });

        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(selectDate, null);

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of that change not being restored.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, datePicker)
                .show(datePicker).commitAllowingStateLoss();
        ViewHelper.hideInput(getView());
    }

    public void hideDatePicker() {
        // Uses no enter animation and slide_out_bottom for the removal of the stored picker.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker).commitAllowingStateLoss();
    }

    /**
     * 设置改签时间
     */
    private void changeDateTime() {
        // Requires arguments to be set. A DATETIME entry starts a search at once; otherwise the
        // current date is only preselected and the user must pick a date.
        Bundle datePickerBundle = getArguments();
        if (datePickerBundle.getSerializable("DATETIME") != null) {
            selectDate = (DateTime) datePickerBundle.getSerializable("DATETIME");
            if (selectDate != null)
                changeDate.setText(selectDate.format("MM-DD"));
            changeDateLayout.setEnabled(false);
            addLoadingFragment(R.id.pick_loading_layout, "getFlightInfo",
                    ContextCompat.getColor(getActivity(), R.color.flight));
        } else {
            selectDate = new DateTime(DateUtils.formatDate(new Date()));
            changeDate.setText("请选择改签日期");
        }
    }

    /**
     * 展示改签规则弹窗
     *
     * @param position 航班在列表中的位置
     */
    private void createDialog(int position) {
        // The progress bar and text view are handed to getChangeRule, which fills them
        // asynchronously while the dialog is already showing.
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View mView = inflater.inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar dialogProgressBar = (ProgressBar) mView.findViewById(R.id.dialog_progress_bar);
        TextView dialogTgqText = (TextView) mView.findViewById(R.id.dialog_tgq_text);
        getChangeRule(viewModel.flightInfo.get(position),
                dialogProgressBar, dialogTgqText);//改签退票规则
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(mView, false);
        builder.title(R.string.flight_rule);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 删除自己
     */
    private void removeSelf() {
        // Removes this fragment with slide_out_right; the bus stays registered until onDestroyView
        // runs.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                .remove(ChangeFlightFragment.this).commitAllowingStateLoss();
    }

    /**
     * 获取航班
     */
    private void getFlightList() {
        SearchChangeFlightRequest data = new SearchChangeFlightRequest();
        // The order id comes from the ORDERID argument, and the date is sent as year-month-day
        // using date4j format tokens.
        data.orderId = getArguments().getString("ORDERID");
        data.mealtime = selectDate.format("YYYY-MM-DD");
        viewModel.getFlightList(data);
    }

    /**
     * 填充改签列表
     */
    private void trimList() {
        // The adapter is attached again on every success, and notifyDataSetChanged redraws the
        // rows if it was already attached.
        adapter.setData(viewModel.flightInfo);
        flightInfoLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setViewModel(FlightApplyChangeViewModel myViewModel) {
        viewModel = myViewModel;
    }

    /**
     * Fetches the change rule for one flight and writes the formatted text into the dialog views.
     * When the refund text equals the change text, or the change text equals the transfer text,
     * and the refund text is longer than 16 characters, the three parts are read as packed into
     * the refund text and cut apart at their label strings. Otherwise each field is prefixed with
     * its label on its own line.
     */
    private void getChangeRule(FlightMModel date, final ProgressBar progressBar,
                               final TextView changeText) {
        viewModel.refundInfo(context, date).subscribe(new Action1<GetAPIChangeRuleResponse>() {
            @Override
            public void call(GetAPIChangeRuleResponse s) {
                StringBuilder sb = new StringBuilder();
                String FlightRule = s.rule.refund;
                String changeRule = s.rule.cDate;
                String tgqRule = s.rule.transfer;
                String fixString = "";
                //规则文本重复时，从退票规则文本中拆分各项
                if ((FlightRule.equals(changeRule) || changeRule.equals(tgqRule))
                        && FlightRule.length() > 16) {
                    int refundIndex = FlightRule.indexOf(getString(R.string.flight_rule_refund));
                    int cDateIndex = FlightRule.indexOf(getString(R.string.flight_rule_change));
                    int transferIndex = FlightRule.indexOf(getString(R.string.flight_rule_transfer));
                    String cDate = "";
                    String refund = FlightRule;
                    String transfer = "";
                    // Cutting happens only when all three labels are found in the order change,
                    // refund, transfer. For example, labels at 0, 20 and 45 in a 70-character text
                    // give change [0,20), refund [20,45) and transfer [45,70); in any other case
                    // the whole refund text is shown alone.
                    if (cDateIndex >= 0 && cDateIndex <= refundIndex && refundIndex <= transferIndex) {
                        cDate = FlightRule.substring(cDateIndex, refundIndex);
                        refund = FlightRule.substring(refundIndex, transferIndex);
                        transfer = FlightRule.substring(transferIndex, FlightRule.length());
                    }
                    if (!StringUtils.isEmpty(refund)) {
                        sb.append(refund).append("\n");
                    }
                    if (!StringUtils.isEmpty(cDate)) {
                        sb.append(cDate).append("\n");
                    }
                    if (!StringUtils.isEmpty(transfer)) {
                        sb.append(transfer).append("\n");
                    }
                    fixString = sb.toString();
                    // Falls back to the none string when nothing was appended; the else branch has
                    // no such fallback and can produce an empty text.
                    if (StringUtils.isEmpty(fixString)) {
                        fixString = getString(R.string.none);
                    }
                } else {
                    // In this branch cDate is labelled as postponed and transfer as endorse, and
                    // empty fields are skipped.
                    String tgq = s.rule.cDate;
                    String ghq = s.rule.refund;
                    String gqsm = s.rule.transfer;
                    StringBuilder fixStringBuilder = new StringBuilder();
                    if (!StringUtils.isEmpty(ghq)) {
                        fixStringBuilder.append(getString(R.string.flight_rule_refund) + ":").append(ghq).append("\n");
                    }
                    if (!StringUtils.isEmpty(tgq)) {
                        fixStringBuilder.append(getString(R.string.flight_rule_postponed) + ":").
                                append(tgq).append("\n");
                    }
                    if (!StringUtils.isEmpty(gqsm)) {
                        fixStringBuilder.append(getString(R.string.flight_rule_endorse) + ":").
                                append(gqsm).append("\n");
                    }
                    fixString = fixStringBuilder.toString();
                }
                progressBar.setVisibility(View.GONE);
                changeText.setVisibility(View.VISIBLE);
                changeText.setText(fixString);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only a RequestErrorThrowable updates the dialog, with its message or a fixed
                // failure text; other errors change nothing here.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e1 = (RequestErrorThrowable) e;
                    String erroMsg = e1.getMessage();
                    if (StringUtils.isEmpty(erroMsg)) {
                        erroMsg = "获取数据失败";
                    }
                    progressBar.setVisibility(View.GONE);
                    changeText.setText(erroMsg);
                }

            }
        });
    }

    /**
     * Implemented by the host activity; this fragment always passes false along with the tapped
     * list position.
     */
    public interface CallBackValue {
        void SendMessageValue(boolean backChoice, int Position);
    }

}
