/*
 * Shows a corporate account's contacts in an indexed list and lets the user add, edit or delete
 * them, or pick one to send back to the caller. onCreate only sets up the views and shows a
 * loading fragment. Contacts are fetched when a bus string event equals this class's name, which
 * is also the name given to LoadingFragment.newInstance, or when a result with code 0 arrives.
 * getContact then runs DataTask, which calls the view model's processData off the main thread, and
 * initData binds the adapter and removes the loading fragment. The username and userPhone fields
 * belong to the most recently built dialog and are read by checkValue and saveContact.
 */
package com.solrorix.android.taxi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.DeleteMemberPassengerRequest;
import com.solrorix.android.business.account.DeleteMemberPassengerResponse;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.viewModel.SelectContactViewModel;
import com.solrorix.android.user.adapter.UserContactAdapter;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    UserContactAdapter contactAdapter;
    /**
     * Reassigned on every onCreateDialog call, so validation and saving always read the inputs of
     * the last dialog built.
     */
    EditText username;
    EditText userPhone;
    RecyclerView mListView;
    /**
     * Dismissed by saveContact once a save finishes, so a dialog must be stored here before its
     * save request can complete.
     */
    Dialog dialogEdit;
    ListIndexView indexlistView;
    SelectContactViewModel selectContactViewModel;
    /**
     * Result code set when a contact is picked; the chosen ContactModel is put in the result
     * intent under the "data" extra.
     */
    public static final int CONTACT_EDIT = 100;
    UserInfoResponse userInfo;
    /**
     * Latest results list from the server; only its size is checked here, to choose between the
     * empty view and processing.
     */
    ArrayList<ContactModel> responseData;

    @Override
    public void onClick(View v) {
        // Only the floating button registers this listener, and passing null builds the dialog in
        // add mode.
        dialogEdit = onCreateDialog(null);
        dialogEdit.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;
        selectContactViewModel = new SelectContactViewModel();
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        FloatingActionButton button = (FloatingActionButton) findViewById(R.id.button_floating_action);
        button.setRippleColor(getResources().getColor(R.color.blue));
        button.setOnClickListener(this);

        // The loading fragment covers the list until initData removes it, or until it is switched
        // to its empty or error view.
        showLoadingFragment();

        mListView = (RecyclerView) findViewById(R.id.list);

        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);

        indexlistView = (ListIndexView) findViewById(R.id.index_view);

        indexlistView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index is mapped through the view model's sectionPositions, so that
                // list must line up with the sections passed to setIndexLetters in initData.
                mListView.scrollToPosition(selectContactViewModel.sectionPositions.get(index));
            }
        });



    }

    @BusReceiver
    public void onStringEvent(String name) {
        // Only events carrying this class's name trigger a reload; other strings on the bus are
        // ignored.
        if (name.equals(SelectContactActivity.class.getName())) {
            // Without cached user info there is no corp ID, so nothing is requested and the
            // loading fragment stays up.
            if (userInfo != null) {

                getContact(userInfo.corpID);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with result code 0, which equals RESULT_CANCELED, hides the list, adds
        // a new loading fragment and reloads the whole list.
        if (resultCode == 0) {
            mListView.setVisibility(View.GONE);
            showLoadingFragment();
            getContact(userInfo.corpID);

        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * The position is used twice: once to read the passenger ID now, and again in the success
     * callback to find the row to remove.
     */
    public void deleteUserContact(final int position) {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(getString(R.string.send_delete));
        // The progress dialog is shown before the request and closed in both the success and the
        // error callback.
        dialog.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = contactAdapter.getData().get(position).passengerID;

        UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse deleteMemberPassengerResponse) {

                dialog.dismissAllowingStateLoss();
                // Looks up the element at the position and removes it by object, then refreshes
                // the whole list rather than a single item.
                contactAdapter.getData().remove(contactAdapter.getData().get(position));
                contactAdapter.notifyDataSetChanged();
                ViewHelper.showToast(getWindow().getDecorView(), R.string.delete_success);


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Any error closes the progress dialog; only RequestErrorThrowable shows a message.
                dialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    //处理结果
                    String errorMsg = requestErrorThrowable.getMessage();
                    // Falls back to a generic failure text when the server error carries no
                    // message.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.delete_failed);
                    }
                    ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                }


            }
        });
    }

    private void getContact(int corpId) {

        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        selectContactViewModel.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse contactResponse) {
                //更新数据
                selectContactViewModel.getContactResponse = contactResponse;
                responseData = contactResponse.results;
                // An empty result shows the empty view inside the loading fragment and skips
                // DataTask, so the adapter is not rebuilt.
                if (responseData.size() == 0) {
                    Fragment progressFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (progressFragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) progressFragment;
                        loadingFragment.showEmptyView(getString(R.string.tip_no_contact), false);
                    }
                } else {
                    // Non-empty results are processed on a background thread; initData then runs
                    // on the main thread in onPostExecute.
                    DataTask task = new DataTask();
                    task.execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RequestErrorThrowable are ignored, so the loading fragment
                // keeps its current view.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    Fragment progressFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (progressFragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) progressFragment;
                        loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    public void showLoadingFragment() {
        LoadingFragment mLoadingFragment = LoadingFragment.newInstance(SelectContactActivity.class.getName());
        // Every call adds a new fragment under the "LoadingFragment" tag; commitAllowingStateLoss
        // lets this run even after the state has been saved.
        getFragmentManager().beginTransaction().add(R.id.contact_progress_layout, mLoadingFragment, "LoadingFragment")
                .commitAllowingStateLoss();
    }

    public void hideLoadingFragment() {
        // isDestroyed only exists from API 17, so older versions skip that check and always
        // attempt the removal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !isDestroyed()) {
            Fragment progressFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
            if (progressFragment != null) {
                LoadingFragment loadingFragment = (LoadingFragment) progressFragment;
                getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
            }

        }
    }

    /**
     * A null model builds an empty add dialog, and a non-null model builds an edit dialog filled
     * with that contact's name and phone.
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(final ContactModel contactmodel) {
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        username = (EditText) view.findViewById(R.id.user_name);
        userPhone = (EditText) view.findViewById(R.id.user_telephone);
        TextView cost = (TextView) view.findViewById(R.id.user_costCenter);
        View costLine = view.findViewById(R.id.cost_line);
        // The cost center row and its divider line are part of the shared layout but are not used
        // for contacts.
        cost.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        if (contactmodel != null) {
            username.setText(contactmodel.userName);

            userPhone.setText(contactmodel.mobilephone);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(contactmodel != null ? R.string.user_editConact : R.string.user_addConact);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // With auto-dismiss off, a valid positive press keeps the dialog open; saveContact closes
        // it through dialogEdit.
        builder.autoDismiss(false);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // If validation fails, the error is shown on a field and the dialog stays open for
                // correction.
                if (checkValue()) {

                    if (contactmodel == null) {
                        ContactModel model = new ContactModel();
                        // Passenger ID 0 marks a new contact; saveContact uses it to choose
                        // between reloading the list and updating a row in place.
                        model.passengerID = 0;
                        model.userName = username.getText().toString();
                        model.mobilephone = userPhone.getText().toString();
                        saveContact(model);
                    } else {
                        // The original model is passed only for its passengerID and index; the
                        // name and phone saved come from the input fields.
                        saveContact(contactmodel);
                    }
                }
            }
        });

        return builder.build();

    }

    //校验
    private boolean checkValue() {
        // Checks run in order: empty name, name rejected by checkSpeical, empty phone, then phone
        // format. The first failure sets an error and returns false.
        if (username.getText().toString().trim().equals("")) {
            username.setError(getString(R.string.tip_input_name));
            return false;
        }
        if (!StringUtils.checkSpeical(username.getText().toString().trim())) {
            username.setError(getString(R.string.user_error));
            return false;
        }

        if (userPhone.getText().toString().trim().equals("")) {
            userPhone.requestFocus();
            userPhone.setError(getString(R.string.input_phone_num));
            return false;
        }
        // Unlike the earlier checks, the phone format check receives the untrimmed text.
        if (!StringUtils.isPhone(userPhone.getText().toString())) {
            userPhone.requestFocus();
            userPhone.setError(getString(R.string.input_phone_error));
            return false;
        }

        return true;
    }

    /**
     * Builds a request holding a single passenger, with an empty ID card list, from the current
     * field values and the model's passenger ID.
     */
    private void saveContact(final ContactModel model) {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        ArrayList<IDCardModel> IDCardList = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();

        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = IDCardList;
        passenger.Name = username.getText().toString();
        passenger.MobilePhone = userPhone.getText().toString();
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        // 0 for a new contact; otherwise the existing ID, so the server updates that passenger.
        passenger.PassengerID = model.passengerID;
        passenger.Type = 1;
        Passengers.add(passenger);
        request.Passengers = Passengers;


        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse saveResponse) {
                dialog.dismiss();
                // Closes the add or edit dialog, which stays open because auto-dismiss is off.
                dialogEdit.dismiss();

                ViewHelper.showToast(getWindow().getDecorView(), R.string.save_success);
                // Edits update the row at model.index in place with the field text; new contacts
                // trigger a full reload so the server's new entry and its section appear.
                if (model.passengerID != 0) {
                    contactAdapter.getData().get(model.index).userName = username.getText().toString();
                    contactAdapter.getData().get(model.index).mobilephone = userPhone.getText().toString();
                    contactAdapter.notifyDataSetChanged();
                } else {
                    showLoadingFragment();
                    getContact(userInfo.corpID);

                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                // Only RequestErrorThrowable closes the edit dialog and shows a message; other
                // errors close just the progress dialog and leave the input open.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    //处理结果
                    String errorMsg = requestErrorThrowable.getMessage();
                    dialogEdit.dismiss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.save_failed);

                    }
                    ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                }
            }
        });

    }


    public void initData() {
        // A new adapter is created on every load, so the edit and delete listeners below are
        // registered again each time.
        contactAdapter = new UserContactAdapter((SelectContactActivity) context);
        contactAdapter.setData(selectContactViewModel.data);

        mListView.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();

        // Picking a contact ends the screen and hands the contact back with the CONTACT_EDIT
        // result.
        contactAdapter.setOnEditDoneListener(new UserContactAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(ContactModel user) {
                Intent intent = new Intent();
                intent.putExtra("data", user);

                setResult(CONTACT_EDIT, intent);

                finish();
            }
        });

        contactAdapter.setOnDeleteDoneListener(new UserContactAdapter.OnDeleteDoneListener() {
            @Override
            public void onDeleteDone(int pos) {
                // Delete requests from the adapter go to deleteUserContact with the adapter
                // position.
                deleteUserContact(pos);
            }
        });
        // The index bar letters come from the same processing pass as sectionPositions, which the
        // touch listener in onCreate relies on.
        indexlistView.setIndexLetters(selectContactViewModel.sections);

        // Removing the loading fragment at the end reveals the newly bound list.
        hideLoadingFragment();


    }
    /**
     * Keeps processData off the main thread and calls initData once it finishes, so the adapter is
     * never bound to half-processed data.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            selectContactViewModel.processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            initData();
        }
    }
}
