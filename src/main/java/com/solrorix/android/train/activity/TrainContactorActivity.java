/*
 * Lets the user pick a contact for a train booking, or add and edit contacts. onCreate attaches
 * the adapter and adds a loading fragment tagged with this class's name. A bus event carrying that
 * same name starts the contact request, and its result gets the logged-in user appended before it
 * fills the adapter. A tap returns the chosen contact to the caller. The button or a long press
 * opens a form dialog whose validated input is saved as a passenger, after which the adapter is
 * emptied and the loading step runs again.
 */
package com.solrorix.android.train.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ContactAdapter;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.train.viewModel.TrainContactorViewModel;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class TrainContactorActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.train_contactorList)
    ListView mTrainContactList;

    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatActionButton;

    TrainContactorViewModel mTrainContactorViewModel;
    ContactAdapter mContactAdapter;

    /**
     * Cached user profile, read once in onCreate. Its corp id drives the contact request, and its
     * details form the extra list entry for the user.
     */
    UserInfoResponse mUserInfo;
    /**
     * Replaced on every addLoadingFragment call. removeLoadingFragment and the error view act on
     * whichever instance was added last.
     */
    LoadingFragment loadingFragment;
    /**
     * These form fields point at the views of the most recently built dialog, because
     * onCreateDialog reassigns them each time. checkValue and saveContact read them from here.
     */
    EditText mUername;
    EditText mUserPhone;
    TextView mUserCostCenter;
    View  mCostLine;

    /**
     * The add dialog and the edit dialog are kept in separate fields, and each is overwritten when
     * a new one is built.
     */
    Dialog dialogEdit;
    Dialog mDialogEdit;
    /**
     * Only the contact-list request is kept, so that onDestroy can cancel it.
     */
    Subscription mContactSubscription;

    @OnClick(R.id.button_floating_action)
    public void submit(){

        // Passing null builds the dialog in add mode with empty fields.
        dialogEdit = onCreateDialog(null);
        dialogEdit.show();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactModel model = mContactAdapter.getItem(position);
        Intent intent =new Intent();
        Bundle bundle =new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // The chosen contact goes back to the caller as the serializable extra "model" with result
        // code 2, and then this screen closes.
        setResult(2, intent);
        finish();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_contact_list);

        // Binding must come before the calls below that touch mFloatActionButton and
        // mTrainContactList, which are null until then.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_contacts_title);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFloatActionButton.setRippleColor(getResources().getColor(R.color.blue));
        mTrainContactorViewModel = new TrainContactorViewModel(this, mTrainContactList);
        // Read before the loading step, because the contact callback and onStringEvent dereference
        // it.
        mUserInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mContactAdapter = new ContactAdapter(this);
        // viewManager hides the list, then loadingManager adds the loading fragment and sets the
        // list visible again. After both calls the list is visible and the loading fragment sits
        // in the same layout.
        viewManager();
        loadingManager();

    }

    public void  loadingManager(){
        addLoadingFragment();

    }
    private void getContactList(int corpId){
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        // The subscription is stored for onDestroy; results arrive through the two callbacks.
        mContactSubscription = UserBusinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(final GetContactResponse getContactResponse) {
                // On success the logged-in user is appended as a contact built from the cached
                // profile, so the list offers the user after the server's entries.
                ContactModel model = new ContactModel();
                model.userName = mUserInfo.userName;
                model.mobilephone = mUserInfo.mobile;
                model.email = mUserInfo.userEmail;
                model.uId = mUserInfo.uid;
                getContactResponse.results.add(model);
                removeLoadingFragment();
                mContactAdapter.addAll(getContactResponse.results);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors reach the loading fragment's error view, with a fixed
                // message used when the server sends none.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String errorMsg = error.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "获取数据失败";
                    }
                    loadingFragment.showErrorView(error.getErrorCode(), errorMsg, false);
                }
            }
        });
    }

    public void viewManager(){
        mTrainContactList.setAdapter(mContactAdapter);
        mTrainContactList.setVisibility(View.GONE);
        mTrainContactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the same form in edit mode for that row's contact. Returning
                // true consumes the press, so no item click follows.
                mDialogEdit = onCreateDialog(mContactAdapter.getItem(position));
                mDialogEdit.show();
               return true;
            }
        });
        mTrainContactList.setOnItemClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, which puts an error on that field. The
     * order is: empty name, empty phone, a phone rejected by StringUtils.isPhone, then a name
     * rejected by checkSpeical. For example, a name "Li" with an empty phone sets only the phone
     * error and returns false.
     */
    public boolean checkValue(){
        boolean result = false;
        if( mUername.getText().toString().trim().equals("")){
            mUername.setError(getString(R.string.tip_input_name));
        }else if( mUserPhone.getText().toString().trim().equals("")){
            mUserPhone.setError(getString(R.string.tip_input_phone));
        }else if(!StringUtils.isPhone(mUserPhone.getText().toString())){
            mUserPhone.setError(getString(R.string.input_phone_error));
        }else if(!mTrainContactorViewModel.checkSpeical( mUername.getText().toString().trim())){
            mUername.setError(getString(R.string.flight_name_special));
            mUername.requestFocus();
        }else{
            result = true;
        }
        return result;
    }
    public Dialog  onCreateDialog(final ContactModel contactModel){
        // A fresh form view is inflated for each dialog, and its fields are stored on the
        // activity, replacing those of any earlier dialog.
        View userInfoAddView =  LayoutInflater.from(this) .inflate(R.layout.user_info_add, null, false);
         mUername = (EditText)userInfoAddView.findViewById(R.id.user_name);
         mUserPhone = (EditText)userInfoAddView.findViewById(R.id.user_telephone);
         mUserCostCenter = (TextView)userInfoAddView.findViewById(R.id.user_costCenter);
         mCostLine = userInfoAddView.findViewById(R.id.cost_line);
        // The cost-center row and its divider are hidden, so the form shows only name and phone.
        mUserCostCenter.setVisibility(View.GONE);
        mCostLine.setVisibility(View.GONE);
        if(contactModel !=null){
            mUername.setText(contactModel.userName);
            mUserPhone.setText(contactModel.mobilephone);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // A null contact gives the add title; a non-null contact gives the edit title.
        builder.title(contactModel !=null?R.string.user_editConact:R.string.user_addConact);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(userInfoAddView, false);
        // With auto-dismiss off, a failed check leaves the dialog open with the field error
        // showing. Each branch dismisses only after checkValue passes.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (checkValue()){
                    if(contactModel == null){
                        ContactModel model = new ContactModel();
                        model.userName = mUername.getText().toString();
                        model.mobilephone = mUserPhone.getText().toString();
                        dialog.dismiss();
                        saveContact(model);
                    }else {
                        contactModel.userName = mUername.getText().toString();
                        contactModel.mobilephone = mUserPhone.getText().toString();
                        mContactAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        saveContact(contactModel);
                    }
                }
            }
        });
        return builder.build();
    }
    @BusReceiver
    public void onStringEvent(String event) {
        // The list loads only when the event string equals this class's name, the same string
        // given to LoadingFragment.newInstance; any other string is ignored.
        if(event.equals(TrainContactorActivity.class.getName())){
            getContactList(mUserInfo.corpID);
        }
    }
    /**
     * Builds a one-passenger save request from the dialog's fields. The model supplies only the
     * passenger id, so a new contact sends the passengerID a fresh ContactModel holds.
     */
    private void saveContact (final ContactModel model) {
        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        ArrayList<IDCardModel> IDCardList = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = IDCardList;
        // Name and phone are read untrimmed from the form fields rather than from the model; in
        // edit mode both hold the same text at this point.
        passenger.Name = mUername.getText().toString();
        passenger.MobilePhone = mUserPhone.getText().toString();
        // The passenger is sent as a non-employee with an empty ID card list and type 1.
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.PassengerID = model.passengerID;
        passenger.Type = 1;
        Passengers.add(passenger);
        request.Passengers = Passengers;
        UserBusinessHelper.savePassengerList(request)
                .subscribe(new Action1<SavePassengerListResponse>() {
                    @Override
                    public void call(SavePassengerListResponse response1) {

                        // After a successful save the adapter is emptied and a new loading
                        // fragment is added, repeating the load step from onCreate.
                        ViewHelper.showToast(getWindow().getDecorView(), R.string.save_success);
                        mTrainContactList.setVisibility(View.GONE);
                        mContactAdapter.clear();
                        addLoadingFragment();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error shows its message, or the save-failed text when that
                        // message is empty.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            String errorMsg = error.getMessage();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.save_failed);
                            }
                            ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                        }
                    }
                });

    }

    private void addLoadingFragment() {
        loadingFragment = LoadingFragment.newInstance(TrainContactorActivity.class.getName());
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, where commit would throw.
        getFragmentManager().beginTransaction().add(R.id.train_contact_layout, loadingFragment).commitAllowingStateLoss();
        mTrainContactList.setVisibility(View.VISIBLE);
    }
    public void removeLoadingFragment() {
        // Removal fades the fragment out and acts on the last instance stored in loadingFragment.
        getFragmentManager().beginTransaction().setCustomAnimations(0,
                android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending contact request so that its callback does not touch the views of a
        // destroyed activity. The field is null if no request was ever made.
        if (mContactSubscription != null) {
            mContactSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
