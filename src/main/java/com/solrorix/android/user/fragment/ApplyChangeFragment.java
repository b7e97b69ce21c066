/*
 * Lets the user choose passengers from a flight order and submit a ticket change request with a
 * preferred date, time slot, airline, class and remarks. setModel must be called before the view
 * is created, because onViewCreated builds the passenger rows from orderModel. Picker dialogs and
 * setDatePicker write the choices into the exp fields, and row clicks toggle entries in
 * passengers. applay checks that at least one passenger is chosen, builds a ChangeTicketRequest
 * from this state and subscribes to FlightBussinessHelper.changeTicket. Date picking is handed to
 * the host through OnDatePickerListener, and a successful submit is reported through
 * OnFinishListener.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.business.flight.ChangeTicketRequest;
import com.solrorix.android.business.flight.ChangeTicketResponse;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.FlightOrderPassengerModel;
import com.solrorix.android.business.flight.PassengerAppleChangeModel;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class ApplyChangeFragment extends Fragment {

    public static final String TAG = "ApplyChangeFragment";
    @Bind(R.id.hope_date)
    TextView mTvHopeDate;
    @Bind(R.id.hope_time)
    TextView mTvHopeTime;
    @Bind(R.id.hope_airline)
    TextView mTvHopeAirLine;
    @Bind(R.id.hope_class)
    TextView mTvHopeClass;
    @Bind(R.id.remarks)
    EditText mEditRemarks;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutpassengerList;

    /**
     * This is a shared scratch field, not a local: showClassListDialog and showTimePicker both
     * reassign it while building their lists, so afterwards it holds the last entry built.
     */
    ChangeModel model;

    /**
     * Starts at today and is passed to the date picker listener, so the picker opens on the last
     * date set through setDatePicker.
     */
    DateTime dateTime= new DateTime(DateUtils.formatDate(new Date()));

    FlightHelper flightHelper = new FlightHelper();

    FlightOrderModel orderModel;

    /**
     * Holds the selected passengers. Toggling adds and removes the same objects taken from
     * orderModel.passengers, so contains and remove find them again.
     */
    ArrayList<FlightOrderPassengerModel> passengers = new ArrayList<>();

    /**
     * Request values: expDate is reset to today in onViewCreated, and the other three remain empty
     * until the user picks from their dialogs.
     */
    String expDate = "";

    String expTime = "";

    String expAirline = "";

    String expClass = "";

    OnDatePickerListener onDatePickerListener;

    OnFinishListener onFinishListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not resolved
        // against container; binding right after fills the @Bind fields.
        View rootView = inflater.inflate(R.layout.apply_change_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label uses a year-month-day pattern with Chinese characters, while expDate is stored
        // as YYYY-MM-DD; both refer to today.
        mTvHopeDate.setText(new DateTime(DateUtils.formatDate(new Date())).format("YYYY年MM月DD日"));
        expDate = new DateTime(DateUtils.formatDate(new Date())).format("YYYY-MM-DD");
        mTvHopeTime.setText(getString(R.string.no_limit));
        mTvHopeAirLine.setText(getString(R.string.no_limit));
        mTvHopeClass.setText(getString(R.string.no_limit));
        // This reads orderModel.passengers, so it fails if setModel was not called first.
        addPassengerList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment is handed to LeakCanary, which reports it if it is still
        // reachable later.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * 弹出航空公司筛选列表dialog
     */
    public void showAirlineListDialog() {
        final ArrayList<FlightListModel> airlineList = new ArrayList<>();

        // A "no limit" entry with an empty code goes first, so index 0 means no limit and helper
        // airlines follow from index 1.
        FlightListModel model = new FlightListModel();
        model.airlineCode = "";
        model.airlineName = getString(R.string.no_limit);
        airlineList.add(model);
        airlineList.addAll(flightHelper.getAirLineList());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate((R.layout.delivery_type), null, false);
        String[] items = new String[airlineList.size()];
        for (int i = 0; i < airlineList.size(); i++) {
            items[i] = airlineList.get(i).airlineName;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.title(R.string.select_hope_airline);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which,
                CharSequence text) {
                // which indexes items, and items was built in airlineList order, so the same index
                // picks the model. expAirline stores the airline's display name, so choosing the
                // first row stores the no-limit label.
                mTvHopeAirLine.setText(airlineList.get(which).airlineName);
                expAirline = airlineList.get(which).airlineName;
            }
        });
        builder.show();
    }

    public void showClassListDialog() {
        final ArrayList<ChangeModel> classList = new ArrayList<>();
        // className is the text shown in the list and changeClass is the value sent in the
        // request; the no-limit entry's changeClass is empty.
        model = new ChangeModel();
        model.className=getString(R.string.no_limit);
        model.changeClass="";
        classList.add(model);
        model = new ChangeModel();
        model.className=getString(R.string.coach_class);
        model.changeClass="经济舱";
        classList.add(model);
        model = new ChangeModel();
        model.className=getString(R.string.business_or_first_class);
        model.changeClass="公务舱/头等舱";
        classList.add(model);
        String[] items = new String[classList.size()];
        for (int i = 0; i < classList.size(); i++) {
            items[i] = classList.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_hope_class);
        builder.items(items);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which,
                CharSequence text) {
                mTvHopeClass.setText(classList.get(which).className);
                // Unlike the airline dialog, this stores changeClass rather than the shown name,
                // so choosing the first row sets expClass back to empty.
                expClass = classList.get(which).changeClass;
            }
        });
        builder.show();
    }

    public void addPassengerList(){
        // The whole list is rebuilt on every toggle, and checkbox states are derived again from
        // passengers each time.
        mLayoutpassengerList.removeAllViews();
        for (final FlightOrderPassengerModel  model:orderModel.passengers){
            View view = LayoutInflater.from(getActivity()).inflate((R.layout.apply_change_item), null, false);
            TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
            TextView passengerStaus = (TextView) view.findViewById(R.id.passenger_staus);
            AppCompatCheckBox checkBox  = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            View btnView  =  view.findViewById(R.id.content);
            passengerName.setText(model.passengerName);
            // A null changes list makes every passenger selectable through its checkbox. Otherwise
            // only status 3 or 17 can be selected, by tapping the row content; every other status
            // is grayed out, disabled and has its checkbox hidden.
            if (orderModel.changes == null){
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking toggles membership: a passenger already in the list is removed,
                        // otherwise it is added. The rebuild then updates the check marks.
                        if (passengers.contains(model)){
                            passengers.remove(model);
                        }else{
                            passengers.add(model);
                        }
                        addPassengerList();
                    }
                });
                passengerStaus.setText(getOrderStatus(model.status));
            }else{
                if (model.status==3||model.status==17){
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (passengers.contains(model)){
                                passengers.remove(model);
                            }else{
                                passengers.add(model);
                            }
                            addPassengerList();
                        }
                    });
                    passengerStaus.setText(getOrderStatus(model.status));
                }else{
                    btnView.setBackgroundColor(getResources().getColor(R.color.gray_d));
                    btnView.setEnabled(false);
                    checkBox.setVisibility(View.GONE);
                    passengerStaus.setText(getOrderStatus(model.status));
                }
            }


            // The checkbox state comes only from passengers, never from the click itself, so it
            // matches the selection after each rebuild.
            if (passengers.contains(model)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Each row fills the container's width and wraps its content height.
            mLayoutpassengerList.addView(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Must run before the view is created, because onViewCreated passes orderModel to
     * addPassengerList.
     */
    public void setModel(FlightOrderModel orderModel){
        this.orderModel = orderModel;
    }


    @OnClick(R.id.hope_date_layout)
    public void seclectHopeDate() {
        // Does nothing if no listener was set. The chosen date comes back only through
        // setDatePicker.
        if (onDatePickerListener!=null){
            onDatePickerListener.onDatePicker(dateTime);
        }
    }

    @OnClick(R.id.hope_time_layout)
    public void seclectHopeTime() {
        showTimePicker();
    }


    @OnClick(R.id.hope_airline_layout)
    public void seclectHopeAirLine() {
        showAirlineListDialog();
    }

    @OnClick(R.id.hope_class_layout)
    public void seclectHopeClass() {
        showClassListDialog();
    }

    @OnClick(R.id.apply_change_btn)
    public void applay(){
        // checkValue shows its own error dialog when nothing is selected, so no request is sent in
        // that case.
        if (checkValue()){
            changeTicketOrder();
        }
    }

    private void changeTicketOrder(){
        // The progress dialog is shown before the request and dismissed in both the success and
        // the error callback.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<PassengerAppleChangeModel> passengerList = new ArrayList<>();
        // Each selected passenger contributes only its id and name, in selection order.
        for (int i = 0;i<passengers.size();i++){
            PassengerAppleChangeModel passengerModel = new PassengerAppleChangeModel();
            passengerModel.passengerID = passengers.get(i).id;
            passengerModel.name = passengers.get(i).passengerName;
            passengerList.add(passengerModel);
        }
        ChangeTicketRequest changeTicketRequest = new ChangeTicketRequest();
        changeTicketRequest.orderId = orderModel.id;
        changeTicketRequest.passengers = passengerList;
        changeTicketRequest.expDate = expDate;
        changeTicketRequest.expTime = expTime;
        changeTicketRequest.expAirline = expAirline;
        changeTicketRequest.expClass = expClass;
        // The note is whatever is in the remarks field, possibly empty.
        changeTicketRequest.note = mEditRemarks.getText().toString();
        // The callbacks touch the activity and resources, so they do nothing once the fragment
        // has left its activity; the progress dialog went with that activity.
        FlightBussinessHelper.changeTicket(changeTicketRequest).subscribe(new Action1<ChangeTicketResponse>() {
            @Override
            public void call(ChangeTicketResponse changeTicketResponse) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.apply_change_success));
                if (onFinishListener!=null){
                    onFinishListener.onFinishListener();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                // Only a RequestErrorThrowable opens an error dialog, falling back to a generic
                // message when its text is empty; any other error just closes the progress dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.select_changeticket_error);
                    }
                    showErrorDialog(errorMsg);
                }
            }
        });
    }

    private void showErrorDialog(String error){
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");
    }

    /**
     * Returns false only when no passenger is selected.
     */
    private boolean checkValue() {
        boolean success = true;
        if (passengers.size() ==0) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.select_change_error));
            dialog.show(getFragmentManager(), "");
            success = false;
        }
        return success;
    }

    /**
     * 弹出时间筛选列表dialog
     */
    public void showTimePicker() {
        // Index 0 is no limit, followed by six four-hour slots. For example, which = 3 is the
        // 08:00-12:00 entry.
        final ArrayList<ChangeModel> classList = new ArrayList<>();
        model = new ChangeModel();
        model.className = getString(R.string.no_limit);
        model.changeClass="0";
        classList.add(model);
        model = new ChangeModel();
        model.className= "00:00-04:00";
        model.changeClass="1";
        classList.add(model);
        model = new ChangeModel();
        model.className= "04:00-08:00";
        model.changeClass="2";
        classList.add(model);
        model = new ChangeModel();
        model.className= "08:00-12:00";
        model.changeClass="3";
        classList.add(model);
        model = new ChangeModel();
        model.className= "12:00-16:00";
        model.changeClass="4";
        classList.add(model);
        model = new ChangeModel();
        model.className= "16:00-20:00";
        model.changeClass="5";
        classList.add(model);
        model = new ChangeModel();
        model.className= "20:00-24:00";
        model.changeClass="6";
        classList.add(model);
        String[] items = new String[classList.size()];
        for (int i = 0; i < classList.size(); i++) {
            items[i] = classList.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_hope_time);
        builder.items(items);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mTvHopeTime.setText(classList.get(which).className);
                // Stores the shown text, not changeClass, so picking which = 3 sends
                // "08:00-12:00", and picking no limit sends the localized label.
                expTime = classList.get(which).className;
            }
        });
        builder.show();
    }

    /**
     * Maps a passenger status code to its label. Any code not listed, such as 6, gives an empty
     * string.
     */
    private String getOrderStatus(int status) {
        String result = "";
        switch (status) {
            case 1:
                result = getString(R.string.wait_pay);
                break;
            case 2:
                result = getString(R.string.out_ticket_ing);
                break;
            case 3:
                result = getString(R.string.already_out_ticket);
                break;
            case 4:
                result = getString(R.string.reject);
                break;
            case 5:
                result = getString(R.string.already_cancel);
                break;
            case 9:
                result = getString(R.string.already_refund_ticket);
                break;
            case 10:
                result = getString(R.string.refund_part_ticket);
                break;
            case 14:
                result = getString(R.string.refund_ing);
                break;
            case 15:
                result = getString(R.string.wait_handle);
                break;
            case 17:
                result = getString(R.string.already_change);
                break;
            case 18:
                result = getString(R.string.apply_changeing);
                break;
        }
        return result;
    }

    /**
     * The same string is shown and sent as expDate, so its format is the one the request carries.
     * dateTime is kept so the next picker opens on this date.
     */
    public void setDatePicker(String string,DateTime dateTime){
        this.dateTime = dateTime;
        mTvHopeDate.setText(string);
        expDate = string;
    }

    public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener){
        this.onDatePickerListener = onDatePickerListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener){
        this.onFinishListener = onFinishListener;
    }

    /**
     * Implemented by the host to show a date picker starting at the given date.
     */
    public interface OnDatePickerListener{
        void onDatePicker(DateTime dateTime);
    }

    /**
     * Called once after the change request succeeds, and only while the fragment is still attached
     * to an activity.
     */
    public interface OnFinishListener{
        void onFinishListener();
    }
}
