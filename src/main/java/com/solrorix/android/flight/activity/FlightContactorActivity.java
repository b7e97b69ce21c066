/*
 * Screen for choosing one to three passengers from the user's contacts, and for adding or editing
 * a contact in a dialog. On creation it seeds the selection from the "links" extra and shows a
 * loading fragment. It fetches contacts when a bus string equal to this class name arrives, fills
 * the adapter and removes the loader. A successful save clears the list and re-adds the loader.
 * The done menu returns the selection under "model". The dialog EditText fields and the view
 * model's single listener are shared state that each new dialog or request overwrites.
 */
package com.solrorix.android.flight.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.flight.adapter.FlightContactAdapter;
import com.solrorix.android.flight.viewModel.FlightContactorViewModel;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

//国内机票选择乘机人界面
public class FlightContactorActivity extends BaseActivity {
    @Bind(R.id.flight_contactorList)
    ListView mListViewFlightContactor;

    /**
     * The positive-button handler in onCreateDialog dismisses the dialog through this field.
     * Callers must assign the returned dialog here before the button is clicked, as action and the
     * long-click listener do.
     */
    Dialog dialogEdit;
    /**
     * These point at the inputs of the most recently built dialog. checkValue and saveContact read
     * them, so building a new dialog redirects those reads.
     */
    EditText username;
    EditText userPhone;
    FlightContactAdapter contactAdapter;
    LoadingFragment loadingFragment;
    UserInfoResponse userInfoResponse;
    private FlightContactorViewModel mViewModel;

    @OnClick(R.id.button_floating_action)
    public void action() {
        // A null model opens the dialog in add mode with empty fields.
        dialogEdit = onCreateDialog(null);
        dialogEdit.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new FlightContactorViewModel();
        setContentView(R.layout.flight_contactor_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_contacts_title);
        userInfoResponse = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Tapping a row toggles its selection: a contained contact is removed, otherwise it is
        // appended to the selected list, then the list redraws.
        mListViewFlightContactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactModel contactModel = contactAdapter.getItem(position);
                if (contactAdapter.hasContained(contactModel)) {
                    contactAdapter.removePerson(contactModel);
                } else {
                    //hasContained为false时设为选中
                    contactAdapter.selectedContacts.add(contactModel);
                }
                contactAdapter.notifyDataSetChanged();
            }
        });
        // A long press opens the dialog in edit mode for that row's contact. Returning true
        // consumes the event, so the item click does not also fire.
        mListViewFlightContactor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialogEdit = onCreateDialog(contactAdapter.getItem(position));
                dialogEdit.show();
                return true;
            }
        });
        contactAdapter = new FlightContactAdapter(this);
        mListViewFlightContactor.setAdapter(contactAdapter);
        mListViewFlightContactor.setVisibility(View.GONE);

        FloatingActionButton floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setRippleColor(getResources().getColor(R.color.blue));
        addLoadingFragment();

        // Seeds the selection with the contacts passed in under "links"; the cast expects that
        // extra to be an ArrayList of ContactModel.
        contactAdapter.setSelectedContacts((ArrayList<ContactModel>) getIntent().getSerializableExtra("links"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem menuSearchItem = menu.findItem(R.id.contact_search);
        menuSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuSearchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Done accepts 1 to 3 selected contacts. With 0, or with 4 and more, it only shows a toast
        // and keeps the screen open. For example, 2 calls doSelected and 4 shows the over-limit
        // toast.
        if (item.getItemId() == R.id.done) {
            //当乘机人为空时，进行提示
            if (contactAdapter.getSelectedContacts().size() == 0) {
                ViewHelper.showToast(getWindow().getDecorView(), R.string.select_contacts);
            } else if (contactAdapter.getSelectedContacts().size() <= 3) {
                doSelected();
            } else {
                //乘机人大于3人时提示
                ViewHelper.showToast(getWindow().getDecorView(), R.string.flightcontactor);
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Adds the loading fragment over the contact layout, keyed with this class name, and makes the
     * list visible. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved.
     */
    private void addLoadingFragment() {
        loadingFragment = LoadingFragment.newInstance(FlightContactorActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.flight_contactor_layout, loadingFragment)
                .commitAllowingStateLoss();
        mListViewFlightContactor.setVisibility(View.VISIBLE);
    }

    public void removeLoadingFragment() {
        loadingFragment.stopSpinning();
        getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out)
                .remove(loadingFragment).commitAllowingStateLoss();
    }

    /**
     * Starts the contact request for the given id, then installs the listener for its result. That
     * listener replaces any earlier one, such as the save listener.
     */
    private void getContact(int id) {
        mViewModel.getContact(id, userInfoResponse);
        mViewModel.mOnFlightContactorListener = new FlightContactorViewModel.OnFlightContactorListener() {
            @Override
            public void OnFlightContactor(boolean isSuccess, String errorMessage) {
                if (isSuccess) {
                    removeLoadingFragment();
                    // Results are appended to the adapter. saveContact clears the adapter before a
                    // reload, so rows are not duplicated.
                    contactAdapter.addAll(mViewModel.getContactResponse.results);
                } else {
                    // An empty error message falls back to a fixed text, and the view model's
                    // getContactCode is passed to the error view.
                    errorMessage = StringUtils.isEmpty(errorMessage) ? "获取数据失败" : errorMessage;
                    loadingFragment.showErrorView(mViewModel.getContactCode, errorMessage, false);
                }
            }
        };
    }

    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(final ContactModel viewModel) {
        final ContactModel addModel = new ContactModel();
        View addContactor;
        addContactor = LayoutInflater.from(this).inflate(R.layout.user_info_add, null, false);
        username = (EditText) addContactor.findViewById(R.id.user_name);
        userPhone = (EditText) addContactor.findViewById(R.id.user_telephone);
        TextView cost = (TextView) addContactor.findViewById(R.id.user_costCenter);
        View costLine = addContactor.findViewById(R.id.cost_line);
        //隐藏成本中心
        cost.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);

        //当点击列表不为空时，自动赋值
        if (viewModel != null) {

            username.setText(viewModel.userName);
            userPhone.setText(viewModel.mobilephone);
        }

        final Dialog editDialog = ViewHelper.buildDialog(this,
                viewModel != null ? R.string.user_editConact : R.string.user_addConact,
                addContactor, new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        if (checkValue()) {
                            if (viewModel == null) {
                                addModel.userName = username.getText().toString();
                                addModel.mobilephone = userPhone.getText().toString();

                                dialogEdit.dismiss();
                                saveContact(addModel);
                            } else {
                                // The passed contact object is changed in place before the save
                                // request, so the change stays on that object whatever the save
                                // outcome.
                                viewModel.userName = username.getText().toString();
                                viewModel.mobilephone = userPhone.getText().toString();
                                //当修改列表的时候如果选中进行动态的修改
                                for (ContactModel c : contactAdapter.getSelectedContacts()) {
                                    if (!StringUtils.isEmpty(c.uId)) {
                                        if (c.uId.equals(viewModel.uId)) {
                                            c.userName = viewModel.userName;
                                            c.mobilephone = viewModel.mobilephone;
                                        }
                                    }
                                }
                                contactAdapter.notifyDataSetChanged();
                                dialogEdit.dismiss();
                                saveContact(viewModel);
                            }
                        }
                    }
                });
        return editDialog;
    }

    /**
     * Returns true when no character of the name is special. It tests one character at a time and
     * stops at the first hit, so "Li#" returns false at '#'. An empty name returns true.
     */
    public boolean checkSpeical(String name) {
        int length = name.length();
        for (int i = 0; i < length; i++) {
            String nameStr = String.valueOf(name.charAt(i));
            //过滤特殊字符
            if (isCheckSpeicalSucess(nameStr)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCheckSpeicalSucess(String str) {
        // The class holds ASCII punctuation plus full-width and CJK punctuation. matches needs the
        // whole string to match, so only a single-character string can return true.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    /**
     * Checks run in order and stop at the first failure, which alone gets an error: empty name,
     * empty phone, phone format per StringUtils.isPhone, then special characters in the name. All
     * of them use the trimmed text.
     */
    private boolean checkValue() {
        boolean result = false;
        if (username.getText().toString().trim().equals("")) {
            username.setError(getString(R.string.tip_input_name));
        } else if (userPhone.getText().toString().trim().equals("")) {
            userPhone.requestFocus();
            userPhone.setError(getString(R.string.tip_input_phone));
        } else if (!StringUtils.isPhone(userPhone.getText().toString().trim())) {
            userPhone.requestFocus();
            userPhone.setError(getString(R.string.input_phone_error));
        } else if (!checkSpeical(username.getText().toString().trim())) {
            //添加乘机人姓名，不能包含特殊字符校验规则
            username.setError(getString(R.string.flight_name_special));
            username.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Sends the model and the current dialog texts to the view model, then replaces the shared
     * listener with the save handler.
     */
    private void saveContact(ContactModel model) {
        String name = username.getText().toString();
        String phone = userPhone.getText().toString();
        mViewModel.saveContact(model, name, phone);
        mViewModel.mOnFlightContactorListener = new FlightContactorViewModel.OnFlightContactorListener() {
            @Override
            public void OnFlightContactor(boolean isSuccess, String errorMessage) {
                if (isSuccess) {
                    ViewHelper.showToast(getWindow().getDecorView(), R.string.save_success);
                    // On success the list is hidden and emptied and the loading fragment is
                    // re-added. This returns the screen to the state onCreate leaves it in before
                    // contacts load.
                    mListViewFlightContactor.setVisibility(View.GONE);
                    contactAdapter.clear();
                    addLoadingFragment();
                } else {
                    errorMessage = StringUtils.isEmpty(errorMessage) ? getString(R.string.save_failed) : errorMessage;
                    ViewHelper.showToast(getWindow().getDecorView(), errorMessage);
                }
            }
        };
    }


    /**
     * Bus handler: only a string equal to this class name, the tag the loading fragment is created
     * with, triggers a contact fetch. Other strings are ignored.
     */
    @BusReceiver
    public void onStringEvent(String e) {
        if (e.equals(FlightContactorActivity.class.getName())) {
            getContact(userInfoResponse.corpID);
        }
    }

    /**
     * Hands the selected list back under "model" with RESULT_FIRST_USER and closes the screen;
     * onOptionsItemSelected calls it only for 1 to 3 contacts.
     */
    public void doSelected() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", contactAdapter.getSelectedContacts());
        intent.putExtras(bundle);
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

}
