/*
 * Shows one flight ticket change, read from the launching Intent, and lets the user pay for it.
 * onCreate inflates the layout, binds the views, reads the expense type and the serialized
 * ChangeModel, and attaches a ChangeFormatter before showChangeInfo fills every TextView. The pay
 * button is made visible, and serialId is stored, only when the change's status is 7. A click then
 * fetches payment types through PayHelper and, on success, starts an Alipay payment through
 * PayManager. Both helpers report back to one shared listener that hides the button once payment
 * succeeds.
 */
package com.solrorix.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.business.account.GetPaymentMethodResponse;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.pay.PayHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.user.presenter.ChangeFormatter;
import com.solrorix.android.widget.PaperButton;

public class FlightChangeInfoActivity extends BaseActivity {
    /**
     * Formats hope time, class, date and flight number text. It is attached to this activity in
     * onCreate and cleared in onDestroy, so it is only usable in between.
     */
    private ChangeFormatter changePresenter;
    @Bind(R.id.flight_change_passenger)
    TextView flightChangePassenger;
    @Bind(R.id.hope_date)
    TextView hopeDate;
    @Bind(R.id.hope_time)
    TextView hopeTime;
    @Bind(R.id.hope_airline)
    TextView hopeAirline;
    @Bind(R.id.hope_class)
    TextView hopeClass;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.flight_dep_date)
    TextView depDate;
    @Bind(R.id.flight_number)
    TextView classNumber;
    @Bind(R.id.take_off_time)
    TextView depTime;
    @Bind(R.id.take_off_airport)
    TextView depAirport;
    @Bind(R.id.arrive_time)
    TextView arrTime;
    @Bind(R.id.arrive_airport)
    TextView arrAirport;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.price_view)
    TextView price;
    @Bind(R.id.change_rule_1)
    TextView changeRuleRefund;
    @Bind(R.id.change_rule_2)
    TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3)
    TextView changeRuleSign;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;
    @Bind(R.id.hope_layout)
    LinearLayout hopeLayout;

    /**
     * Deserialized from the "CHANGEMODEL" extra in onCreate and read only by showChangeInfo.
     */
    private ChangeModel changeModel;


    /**
     * Filled only when changeStatus is 7, and passed to doALiPay as the payment identifier.
     */
    String serialId;
    PayHelper payHelper;
    private boolean pubExpenses;// 是否以公务支付


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        setUpToolbar();

        if (getSupportActionBar()!=null){
            getSupportActionBar().setTitle("改签信息");
        }

        // The "expensesType" extra must be present, since equals is called on it directly. Only
        // the exact value "PUB" selects public-expense payment.
        pubExpenses = getIntent().getStringExtra("expensesType").equals("PUB");
        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        payHelper = new PayHelper(this);
        changePresenter = new ChangeFormatter();
        // The formatter must be attached, and changeModel read, before showChangeInfo runs,
        // because that method calls the formatter and dereferences the model throughout.
        changePresenter.attachView(this);
        showChangeInfo();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        changePresenter = null;
    }

    private void showChangeInfo() {
        String depAirportName = changeModel.changePortName+changeModel.changePortBuilding;
        String arrAirportName = changeModel.changeArrPortName+changeModel.changeArrPortBuilding;
        String refundRule = "退票规定:"+changeModel.changeRefund;
        String changeRule = "改签规定:"+changeModel.changeCdate;
        String transferRule = "签转规定:"+changeModel.changeTranfer;
        // The hope section is hidden only when the note is exactly the system prompt saying a
        // flight is already chosen. With an empty note, the layout's own visibility is left
        // unchanged.
        if (!StringUtils.isEmpty(changeModel.note)){
            if (changeModel.note.equals("[系统提示] 已选择航班")){
                hopeLayout.setVisibility(View.GONE);
            }else {
                hopeLayout.setVisibility(View.VISIBLE);
            }
        }
        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(changePresenter.formatHopeTime(changeModel));
        hopeClass.setText(changePresenter.formatHopeClass(changeModel));
        if (StringUtils.isEmpty(changeModel.note)){
            // An empty note is shown as "无" (none).
            remark.setText("无");
        }else {
            String note = changeModel.note;
            remark.setText(note);
        }
        if (changeModel.expAirline==null) {
            // Only a null airline shows "不限" (no preference); an empty string is displayed as it
            // is.
            hopeAirline.setText("不限");
        }else {
            hopeAirline.setText(changeModel.expAirline);
        }
        flightChangePassenger.setText(changeModel.passengerName);
        // The date line is guarded by a catch; the time lines below check the string length and
        // show nothing when no time part follows the date.
        try {
            // changedTimeStr starts with a ten-character date followed by one separator and the
            // time. For a 16-character value, characters 0 to 9 go to formatDate, character 10 is
            // skipped, and characters 11 to 15 become depTime below.
            depDate.setText(changePresenter.formatDate(changeModel.changedTimeStr.substring(0, 10)));
        }catch (Exception e){
            e.printStackTrace();
        }
        classNumber.setText(changePresenter.formatFlightNumber(changeModel));
        depTime.setText(changeModel.changedTimeStr.length() > 10 ? changeModel.changedTimeStr.substring(11,changeModel.changedTimeStr.length()) : "");
        // A value of exactly 11 characters gives substring(11, 11), an empty time, rather than an
        // exception.
        arrTime.setText(changeModel.changeArrivalTimeStr.length() > 10 ? changeModel.changeArrivalTimeStr.substring(11,changeModel.changeArrivalTimeStr.length()) : "");
        depAirport.setText(depAirportName);
        arrAirport.setText(arrAirportName);
        // Keeps the text before ';' except its last five characters, then adds "/" and everything
        // after ';'. For example, "ABCDEFGHIJ;XYZ" has ';' at index 10, so the result is
        // "ABCDE/XYZ". The string must contain ';' at index 5 or later, or substring throws.
        className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") - 5)+"/" +
                changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1, changeModel.changeClassStr.length()));
        // spread and changefee are parsed with Float.valueOf, so a null or non-numeric value
        // throws. When isDecimal is false, the (int) cast truncates toward zero, so 99.7 would
        // show as 99. The price line reads "¥spread/¥changeFee".
        String spreadPrice=StringUtils.isDecimal(Float.valueOf(changeModel.spread).floatValue())? String.valueOf(StringUtils.formatDecimal(Float.valueOf(changeModel.spread).floatValue())):String.valueOf((int)Float.valueOf(changeModel.spread).floatValue());
        String changeFeePrice=StringUtils.isDecimal(Float.valueOf(changeModel.changefee).floatValue())? String.valueOf(StringUtils.formatDecimal(Float.valueOf(changeModel.changefee).floatValue())):String.valueOf((int)Float.valueOf(changeModel.changefee).floatValue());
        price.setText("¥"+spreadPrice+"/¥"+
                changeFeePrice);
        changeRuleRefund.setText(refundRule);
        changeRuleChangeTicket.setText(changeRule);
        changeRuleSign.setText(transferRule);
        // Any other status leaves the pay button at its layout visibility and serialId unset.
        if (changeModel.changeStatus==7){
            payBtn.setVisibility(View.VISIBLE);
            serialId = changeModel.serialId;
        }

    }

    /**
     * Reached through the debouncing listener that the view binder attaches to pay_btn.
     */
    @OnClick(R.id.pay_btn)
    void doPay() {
        startPay();
    }

    /**
     * 支付
     */
    private void startPay() {

        // get pay types
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "获取支付方式");
        // The same listener is given to PayHelper and to PayManager, so whichever one reports the
        // result updates this screen.
        final PayManager.OnPaySuccessListener payCallback = new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                if (isSuccess) {
                    // Hiding the button after success stops this screen from starting a second
                    // payment. A failed or cancelled payment leaves it available to retry.
                    payBtn.setVisibility(View.GONE);
                    DialogHelper.showMessage(FlightChangeInfoActivity.this, "支付成功");
                } else {
                    DialogHelper.showMessage(FlightChangeInfoActivity.this, "支付未完成");
                }
            }
        };
        payHelper.setCallback(payCallback);
        // The progress dialog shown above is dismissed in both callbacks, so it stays on screen
        // until the payment-type request answers.
        payHelper.fetchPayTypes(pubExpenses,1, new PayHelper.OnPayTypesLoadedListener() {
            @Override
            public void onPayTypesLoaded(GetPaymentMethodResponse paymentMethod) {
                progressDialog.dismissAllowingStateLoss();
                // The change fee is paid online by Alipay with the change's serial id.
                PayManager payManager = new PayManager(FlightChangeInfoActivity.this, PayManager.FLIGHT_PAY);
                // isForPub is set before doALiPay, so the payment runs with the same expense type
                // that was used to fetch payment types.
                payManager.isForPub = pubExpenses;
                payManager.addOnPaySuccessListener(payCallback);
                payManager.doALiPay(serialId);
            }

            @Override
            public void onPayTypesFailed(String message) {
                progressDialog.dismissAllowingStateLoss();
                // When the failure carries no message, the fallback "获取支付方式失败" (failed to get
                // payment methods) is shown.
                DialogHelper.showMessage(FlightChangeInfoActivity.this, StringUtils.isEmpty(message) ? "获取支付方式失败" : message);
            }
        });
    }
}
