/*
 * Lists the user's contacts and lets them be added, edited or deleted through network calls.
 * onCreate sets up the toolbar, a floating add button tinted by the type_color extra, and a
 * loading overlay. refreshList builds a new adapter from contactService.contacts and removes the
 * overlay. LoadContactsTask fills that list off the main thread before calling refreshList, while
 * loadContacts asks the server and hands the result to its listeners. The add button and the edit
 * dialog share the nameEdit and phoneEdit fields, which createEditDialog reassigns on every call,
 * so validateForm and saveContact read whichever dialog was built last.
 */
package com.solberio.android.taxi.activity;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ContactListRequest;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.DeleteContactRequest;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.PassengerInfo;
import com.solberio.android.business.account.PassengerRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.taxi.service.ContactService;
import com.solberio.android.user.adapter.ContactAdapter;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_ADD_CONTACT = 100;
    UserInfoResponse userInfo;
    ContactAdapter adapter;
    RecyclerView recyclerView;
    Context context;
    Dialog dialog;
    ArrayList<ContactModel> contacts;

    ContactService contactService;
    EditText nameEdit;
    EditText phoneEdit;


    @Override
    public void onClick(View v) {
        // Passing null builds the dialog in add mode, with empty fields and the add-contact title.
        dialog = createEditDialog(null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;
        contactService = new ContactService();
        // onContactsChanged skips reloading while this is null.
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        // Blue matches the default type_color of 10. Cases 11 and 12 repaint the button in the
        // hotel or train colour, and any other value keeps this blue ripple with the tint from the
        // layout.
        floatingActionButton.setRippleColor(this.getResources().getColor(R.color.blue));
        floatingActionButton.setOnClickListener(this);
        // The overlay stays up until hideLoading, which refreshList calls once the adapter is set.
        showLoading();

        recyclerView = ((RecyclerView) findViewById(R.id.list));
        recyclerView.setLayoutManager(new MyLayoutManager(getApplicationContext()));
        setTypeColor(getIntent().getIntExtra("type_color", 10));
        switch (getIntent().getIntExtra("type_color", 10)) {
            case 10:
                floatingActionButton.setRippleColor(this.getResources().getColor(R.color.blue));
                floatingActionButton
                        .setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                floatingActionButton
                        .setRippleColor(this.getResources().getColor(R.color.hotel_normal_color));
                floatingActionButton.setBackgroundTintList(getResources().getColorStateList(
                        R.color.hotel_normal_color));
                break;
            case 12:
                floatingActionButton
                        .setRippleColor(this.getResources().getColor(R.color.train_normal_color));
                floatingActionButton.setBackgroundTintList(getResources().getColorStateList(
                        R.color.train_normal_color));
                break;
        }

    }



    @BusReceiver
    public void onContactsChanged(String tag) {
        // The bus delivers String tags. Only the tag equal to this class's name triggers a reload,
        // so other screens' broadcasts are ignored.
        if (tag.equals(SelectContactActivity.class.getName()) && userInfo != null) {
            loadContacts(userInfo.corpID);
        }
    }

    /**
     * 返回时刷新联系人列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the child returns result code 0 (the value of RESULT_CANCELED),
        // whatever the request code. The list is hidden and the overlay shown while the request
        // runs.
        if (resultCode == 0) {
            recyclerView.setVisibility(View.GONE);
            showLoading();
            loadContacts(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void deleteContact(int position) {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_delete));
        progressDialog.show(getFragmentManager(), "");
        DeleteContactRequest deleteContactRequest = new DeleteContactRequest();
        // position indexes the adapter's current list, so it must match the row on screen; the
        // success listener receives the same position.
        deleteContactRequest.passengerId = adapter.getContacts().get(position).passengerID;
        UserApi.deleteContact(deleteContactRequest).subscribe(
                new DeleteContactSuccessListener(SelectContactActivity.this, progressDialog, position)
                , new DeleteContactErrorListener(SelectContactActivity.this, progressDialog));
    }

    /**
     * 加载联系人列表
     */
    final void loadContacts(int corpID) {
        ContactListRequest request = new ContactListRequest();
        request.corpId = corpID;
        // Results go to ContactsLoadedListener and failures to ContactsLoadErrorListener, and both
        // hold this activity.
        contactService.getContactList(request).subscribe(new ContactsLoadedListener(this),
                new ContactsLoadErrorListener(this));
    }

    public void showLoading() {
        // Puts the overlay into contact_progress_layout, tagged with this class's name and tinted
        // in the taxi colour.
        showLoadingFragment(R.id.contact_progress_layout,
                SelectContactActivity.class.getName(),
                ContextCompat.getColor(this, R.color.taxi_normal_color));
    }

    public void hideLoading() {
        // isDestroyed exists only from API 17, so older devices skip this check. On newer devices
        // a destroyed activity returns before starting a fragment transaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                isDestroyed()) {
            return;
        }
        // If no fragment carries the tag LoadingFragment, nothing is removed.
        Fragment f = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (f != null) {
            LoadingFragment loadingFragment = (LoadingFragment) f;
            // commitAllowingStateLoss does not throw when an asynchronous callback lands after
            // onSaveInstanceState.
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 创建添加联系人或者编辑联系人的Dialog
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog createEditDialog(ContactModel contact) {
        // Inflated with a null parent, so the custom view gets no layout params from a container;
        // the lint suppression covers this.
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        nameEdit = (EditText) view.findViewById(R.id.user_name);
        phoneEdit = (EditText) view.findViewById(R.id.user_telephone);
        TextView costCenter = (TextView) view.findViewById(R.id.user_costCenter);
        View costLayout = view.findViewById(R.id.cost_line);

        // The shared layout has a cost-centre row, which is hidden for contacts.
        costCenter.setVisibility(View.GONE);
        costLayout.setVisibility(View.GONE);
        if (contact != null) {
            nameEdit.setText(contact.userName);
            phoneEdit.setText(contact.mobilephone);
        }

        MaterialDialog.Builder stringMaterialDialogBuilder = new
                MaterialDialog.Builder(this);
        stringMaterialDialogBuilder.title(contact != null ? R.string.user_editConact :
                R.string.user_addConact);
        stringMaterialDialogBuilder.positiveText(R.string.ok);
        stringMaterialDialogBuilder.negativeText(R.string.cancel);
        stringMaterialDialogBuilder.B(R.color.blue);
        stringMaterialDialogBuilder.x(R.color.blue);
        stringMaterialDialogBuilder.d(false);
        stringMaterialDialogBuilder.customView(view, false);
        // EditDialogCallback receives the contact, which is null when adding, so it can tell an
        // add from an edit.
        stringMaterialDialogBuilder.callback(new EditDialogCallback(this, contact));
        return stringMaterialDialogBuilder.build();
    }

    /**
     * 编辑框的验证
     */
    final boolean validateForm() {
        // Checks run in order and stop at the first failure, which marks only that field: empty
        // name, invalid name, empty phone, invalid phone. The phone format check gets the
        // untrimmed text, so surrounding spaces reach isPhoneNumber.
        if (nameEdit.getText().toString().trim().equals((""))) {
            nameEdit.setError(getString(R.string.tip_input_name));
            return false;
        } else if (!StringUtils.isValidName(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.user_error));
            return false;
        } else if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_num));
            return false;
        } else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    /**
     * 保存联系人到网络
     */
    private void saveContact(ContactModel model) {
        // model supplies only passengerID. Name and phone are read from the edit fields of the
        // last dialog built, so this must run while that dialog's fields still hold the entered
        // values.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<PassengerInfo> passengers = new ArrayList<>();
        ArrayList<IDCardModel> idCardList = new ArrayList<>();// 新建证件列表
        PassengerRequest request = new PassengerRequest();
        // The single passenger is sent with an empty ID-card list, as not an employee and not the
        // default, with passengerType 1.
        PassengerInfo passengerInfo1 = new PassengerInfo();
        passengerInfo1.idCards = idCardList;//证件列表传入
        passengerInfo1.userName = nameEdit.getText().toString();
        passengerInfo1.mobilephone = phoneEdit.getText().toString();
        passengerInfo1.isEmployee = false;
        passengerInfo1.isDefault = false;
        passengerInfo1.passengerId = model.passengerID;
        passengerInfo1.passengerType = 1;
        passengers.add(passengerInfo1);
        request.passengers = passengers;
        UserApi.savePassenger(request).subscribe(
                new SaveContactSuccessListener(SelectContactActivity.this, progressDialog, model)
                , new SaveContactErrorListener(SelectContactActivity.this, progressDialog));
    }



    /**
     * 异步任务加载数据
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and touches only contactService; the UI is updated
            // afterwards in onPostExecute.
            contactService.loadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshList();
        }
    }

    public void refreshList() {
        // A new adapter is built on every refresh. The cast works because onCreate sets context to
        // this activity.
        adapter = new ContactAdapter((SelectContactActivity) context);
        adapter.setContacts(contactService.contacts);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ContactItemClickListener(this));
        adapter.setOnDeleteListener(new ContactDeleteListener(this));
        hideLoading();
    }
}
