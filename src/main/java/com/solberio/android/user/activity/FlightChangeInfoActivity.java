/*
 * Shows one ticket change record for a flight and lets the user pay for it. onCreate reads the
 * expense type and a serialized ChangeModel from the Intent and builds the payment checker and the
 * formatter. fillViews then copies the model's fields, some through FlightFormatter, into the
 * bound views. The pay button is made visible only for status 7, and its click loads payment types
 * using the public-expense flag.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.payment.CorpPayChecker;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.user.presenter.FlightFormatter;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.PaperButton;

public class FlightChangeInfoActivity extends BaseActivity {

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
     * Read once in onCreate and used throughout fillViews, so a missing extra makes fillViews fail
     * on its first field access.
     */
    private ChangeModel changeModel;

    /**
     * True only when the expensesType extra is exactly "PUB"; passed as the first argument of
     * loadPayTypes.
     */
    private boolean isPublic;


    @OnClick(R.id.pay_btn)
    void doPay() {
        startPayment();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签信息");
        }
        // The expensesType extra is required: getStringExtra gives null when it is absent, and
        // calling equals on that throws.
        isPublic = getIntent().getStringExtra("expensesType").equals("PUB");
        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        paymentService = new CorpPayChecker(this);
        formatter = new FlightFormatter();
        formatter.attach(this);
        fillViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        formatter = null;
    }

    private FlightFormatter formatter;

    private void fillViews() {
        // The airport texts join name and building with no separator; each rule text gets its
        // label prefix before the raw model value.
        String changePortName = changeModel.changePortName + changeModel.changePortBuilding,
                changeArrPortName = changeModel.changeArrPortName + changeModel.changeArrPortBuilding,
                changeRefund = "退票规定:" + changeModel.changeRefund,
                changeCdate = "改签规定:" + changeModel.changeCdate,
                changeTransfer = "签转规定:" + changeModel.changeTranfer,
                spreadStr, changeFeeStr;
        // hopeLayout visibility is set only when a note exists: the fixed system notice hides it,
        // any other note shows it, and an empty note leaves the layout's own visibility.
        if (!StringUtils.isEmpty(changeModel.note)) {
            if (changeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
            }
        }


        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(formatter.getHopeTime(changeModel));
        hopeClass.setText(formatter.getHopeClass(changeModel));
        if (StringUtils.isEmpty(changeModel.note)) {
            remark.setText("无");
        } else {
            String note = changeModel.note;
            remark.setText(note);
        }

        // Only null shows the unrestricted placeholder; an empty string is shown as it is.
        if (changeModel.expAirline == null) {
            hopeAirline.setText("不限");
        } else {
            hopeAirline.setText(changeModel.expAirline);
        }

        flightChangePassenger.setText(changeModel.passengerName);
        // The first 10 characters, the yyyy-MM-dd part, go to formatDate; a shorter string or a
        // formatting error is printed, and depDate keeps its previous text.
        try {
            depDate.setText(formatter.formatDate(changeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        classNumber.setText(formatter.getFlightNumber(changeModel));
        // For "yyyy-MM-dd HH:mm" this shows "HH:mm"; a string with no time part after the date
        // shows nothing. changeArrivalTimeStr has the same rule.
        depTime.setText(changeModel.changedTimeStr.length() > 10 ? changeModel.changedTimeStr.substring(11, changeModel.changedTimeStr.length()) : "");
        // Index 10 is the separator after the date, so the time starts at 11; a string of exactly
        // 11 characters gives an empty time.
        arrTime.setText(changeModel.changeArrivalTimeStr.length() > 10 ? changeModel.changeArrivalTimeStr.substring(11, changeModel.changeArrivalTimeStr.length()) : "");
        depAirport.setText(changePortName);
        arrAirport.setText(changeArrPortName);
        // part before ';' without its last 5 characters, then the part after ';'
        className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") - 5) + "/" + changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1, changeModel.changeClassStr.length()));
        // amounts keep decimals only when they have a fractional part
        spreadStr = StringUtils.hasFraction(Float.valueOf(changeModel.spread)) ? String.valueOf(StringUtils.round(Float.valueOf(changeModel.spread))) : String.valueOf((int) (float) Float.valueOf(changeModel.spread));
        changeFeeStr = StringUtils.hasFraction(Float.valueOf(changeModel.changefee)) ? String.valueOf(StringUtils.round(Float.valueOf(changeModel.changefee))) : String.valueOf((int) (float) Float.valueOf(changeModel.changefee));
        price.setText("¥" + spreadStr + "/¥" + changeFeeStr);
        changeRuleRefund.setText(changeRefund);
        changeRuleChangeTicket.setText(changeCdate);
        changeRuleSign.setText(changeTransfer);

        // Status 7 is the only case that shows the pay button and records serialId; for any other
        // status serialId stays null.
        if (changeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            serialId = changeModel.serialId;
        }
    }


    String serialId;

    CorpPayChecker paymentService;

    /**
     * The pay-method callback is set before the load starts; the progress dialog shown here goes,
     * with this activity, to the result callback, and this method never dismisses it.
     */
    private void startPayment() {
        ProgressDialogFragment payDialog = DialogHelper.showProgress(this, "获取支付方式");
        paymentService.setCallback(new PayMethodCallback(this));
        paymentService.loadPayTypes(isPublic, 1, new PayResultCallback(this, payDialog));
    }

}
