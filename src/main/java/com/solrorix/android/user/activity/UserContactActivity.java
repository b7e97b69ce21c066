/*
 * Shows the signed-in user's saved contacts as a list grouped by first letter, with a side letter
 * index for jumping to each group. Contacts are fetched for the cached user's corpID through
 * UserBusinessHelper.getContact. DataTask then runs processData on a background thread to sort and
 * group them, and initData runs on the UI thread to bind the adapter and the index. Adding and
 * editing happen in an EditContactsFragment placed over the list, and deleting is started from the
 * adapter's callback. A bus event, activity result code 0, a successful delete and a saved edit
 * each start a fresh fetch.
 */
package com.solrorix.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.DeleteMemberPassengerRequest;
import com.solrorix.android.business.account.DeleteMemberPassengerResponse;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.adapter.UserContactAdapter;
import com.solrorix.android.user.fragment.EditContactsFragment;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView mListView;
    Context context;
    ArrayList<String> sections = new ArrayList<>();
    ArrayList<ContactModel> data = new ArrayList<>();
    FloatingActionButton mFab;
    /**
     * Raw contact list from the last successful fetch; processData reads it on the background
     * thread.
     */
    ArrayList<ContactModel> responseData;
    private LoadingFragment mLoadingFragment;
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    /**
     * Written by processData off the UI thread and copied into sectionPositions only in initData,
     * so the index listener never reads a list that is still being filled.
     */
    private ArrayList<Integer> pendingSectionPositions = new ArrayList<>();
    ListIndexView indexlistView;
    boolean isEditContactFragmentShown = false;
    /**
     * Picks how removeEditContactsFragment takes the edit fragment away: true after the FAB opens
     * it, false after an existing contact is opened, and overwritten by the fragment's own
     * callback.
     */
    boolean isAdd;
    UserContactAdapter contactAdapter;
    UserInfoResponse userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mFab = (FloatingActionButton) findViewById(R.id.button_floating_action);
        mFab.setRippleColor(getResources().getColor(R.color.gray));
        mFab.setOnClickListener(this);
        mLoadingFragment = LoadingFragment.newInstance(UserContactActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.contact_progress_layout, mLoadingFragment).show(mLoadingFragment).commitAllowingStateLoss();
        mListView = (RecyclerView) findViewById(R.id.list);
        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        indexlistView = (ListIndexView) findViewById(R.id.index_view);
        indexlistView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // Index positions line up because sections and pendingSectionPositions are both in
                // ascending letter order, so touch index i scrolls to the first contact of the
                // i-th letter.
                mListView.scrollToPosition(sectionPositions.get(index));
            }
        });

    }

    /**
     * FloatingActionButton
     */
    @Override
    public void onClick(View v) {
        isAdd = true;
        // A null model opens the edit fragment in add mode.
        editContacts(null);
    }

    /**
     * Reloads only for a string event equal to this class's name; any other string is ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(UserContactActivity.class.getName())) {
            getContact(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result code 0, the list is hidden and the loading view shown before the refetch, so
        // stale rows aren't visible while it loads.
        if (resultCode == 0) {
            this.mListView.setVisibility(View.GONE);
            showLoadingFragment();
            getContact(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The position is an index into the adapter's current data, and the passenger ID is read
     * before the request is sent. On success the list and index are hidden behind the loading view
     * until the refetch rebuilds them.
     */
    public void deleteUserContact(final int position) {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(getString(R.string.send_delete));
        dialog.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = contactAdapter.getData().get(position).passengerID;
        UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse passengerResponse) {
                dialog.dismiss();
                getContact(userInfo.corpID);
                indexlistView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                showLoadingFragment();
                ViewHelper.showToast(getWindow().getDecorView(), R.string.delete_success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error dismisses the dialog. A blank message, or a non-request error, falls
                // back to the generic delete failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    dialog.dismiss();
                    if (StringUtils.isEmpty(errorMsg))
                        errorMsg = getString(R.string.delete_failed);
                    ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                } else {
                    dialog.dismiss();
                    ViewHelper.showToast(getWindow().getDecorView(), R.string.delete_failed);
                }
            }
        });
    }

    /**
     * An empty result shows the empty view and leaves the list as it was. A non-empty result is
     * stored in responseData and handed to a new DataTask.
     */
    private void getContact(int corpId) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        UserBusinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse contactResponse) {
                if (contactResponse.results.size() == 0) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_no_contact), false);
                } else {
                    responseData = contactResponse.results;
                    UserContactActivity.DataTask task = new UserContactActivity.DataTask();
                    task.execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only request errors update the loading fragment's error view; other throwables
                // leave the current view unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                }
            }
        });
    }

    /**
     * Builds a new adapter on each reload, binds the edit and delete callbacks, and then publishes
     * the new section letters and positions together before the loading fragment is hidden.
     */
    private void initData() {
        contactAdapter = new UserContactAdapter((UserContactActivity) context);
        contactAdapter.setData(data);
        mListView.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        contactAdapter.setOnEditDoneListener(new UserContactAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(ContactModel model) {
                isAdd = false;
                // The title is set after editContacts returns, so it replaces the add title that
                // editContacts sets.
                editContacts(model);
                getSupportActionBar().setTitle(R.string.user_editConact);
            }
        });
        contactAdapter.setOnDeleteDoneListener(new UserContactAdapter.OnDeleteDoneListener() {
            @Override
            public void onDeleteDone(int pos) {
                deleteUserContact(pos);
            }
        });
        indexlistView.setIndexLetters(sections);
        sectionPositions = pendingSectionPositions;
        hideLoadingFragment();
    }

    /**
     * Rebuilds sections, data and pendingSectionPositions from responseData. This runs on the
     * DataTask background thread, and initData later reads the results on the UI thread.
     */
    private void processData() {
        // Fresh lists are assigned instead of clearing the old ones, so the adapter keeps its old
        // list until initData swaps in the new one.
        sections = new ArrayList<>();
        data = new ArrayList<>();
        pendingSectionPositions = new ArrayList<>();
        for (ContactModel person : responseData) {
            String name = person.userName;
            String firstLetter = StringUtils.getNameFirstLetter(name);
            // Only the first character is kept, upper-cased, so names with different first-letter
            // case share a section.
            firstLetter = firstLetter.substring(0, 1).toUpperCase();
            if (sections.size() != 0) {
                boolean hasAdded = false;
                for (String s : sections) {
                    if (s.equals(firstLetter)) {
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    sections.add(firstLetter);
                    // The first contact found for each letter is marked as that letter's title
                    // row. For example, with Bob, Amy and Ben, Bob and Amy become titles and Ben
                    // does not.
                    person.isTitle = true;
                }
            } else {
                sections.add(firstLetter);
                person.isTitle = true;
            }
            person.nameFirstLetter = firstLetter;
            data.add(person);
        }
        // Collections.sort is stable and the comparator looks only at the letter, so each title
        // contact stays first in its letter group. For Bob, Amy and Ben the result is Amy, Bob,
        // Ben.
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);
        // Records the index of every title row. In the example these are 0 for A and 1 for B,
        // which is the scroll target for each index letter.
        for (int i = 0; i < data.size(); i++) {
            ContactModel person = data.get(i);
            if (person.isTitle) {
                pendingSectionPositions.add(i);
            }
        }
    }

    /**
     * Builds a model that only marks a header and carries the letter text, with no contact fields
     * set.
     */
    private ContactModel createSectionTitleModel(String text) {
        ContactModel titleModel = new ContactModel();
        titleModel.isTitle = true;
        titleModel.nameFirstLetter = text;
        return titleModel;
    }

    public void showLoadingFragment() {
        getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
        mLoadingFragment.showLoadingView();
    }

    public void hideLoadingFragment() {
        // Activity.isDestroyed needs API 17. Below that version the destroyed check is skipped and
        // the loading fragment is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
            // The list and index become visible only along this path, so when the activity is
            // destroyed on API 17 or later they stay as they were.
            mListView.setVisibility(View.VISIBLE);
            indexlistView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the shown flag and makes the list visible even when no edit fragment is found under
     * its tag.
     */
    private void removeEditContactsFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(EditContactsFragment.class.getSimpleName());
        if (fragment != null) {
            if (!isAdd) {
                // An edit opened from a list row leaves with a slide-out animation and the FAB
                // reappears at once.
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                        .remove(fragment).commitAllowingStateLoss();
                mFab.setVisibility(View.VISIBLE);
            } else {
                EditContactsFragment editFragment = (EditContactsFragment) fragment;
                // An add opened from the FAB is removed through the fragment's own remove, and the
                // FAB reappears 200 ms later.
                editFragment.remove();
                mFab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFab.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        isEditContactFragmentShown = false;
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the flag is set but no fragment is found under the tag, the back press is consumed
        // and does nothing.
        if (isEditContactFragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag(EditContactsFragment.class.getSimpleName());
            if (fragment != null) {
                removeEditContactsFragment();
                getSupportActionBar().setTitle(R.string.user_Contact);
            }
        } else
            super.onBackPressed();
    }

    public void editContacts(ContactModel model) {
        EditContactsFragment fragment = new EditContactsFragment();
        // The reveal animation starts from the FAB, horizontally at its centre and half its height
        // above its top. A FAB at x 900, y 1500, sized 168 by 168, gives (984, 1416).
        fragment.setRevealCenter((int) ViewCompat.getX(mFab) + mFab.getWidth() / 2, (int) ViewCompat.getY(mFab) - mFab.getHeight() / 2);
        fragment.setContactModel(model);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.fragment_container, fragment, EditContactsFragment.class.getSimpleName()).commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.user_addConact);
        mListView.setVisibility(View.GONE);
        // The FAB is hidden after 200 ms instead of at once, so it stays on screen while the
        // fragment slides in.
        mFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFab.setVisibility(View.GONE);
            }
        }, 200);
        isEditContactFragmentShown = true;
        fragment.setOnEditContactsListener(new EditContactsFragment.OnEditContactsListener() {
            @Override
            public void onEditContacts(boolean editContacts, boolean isAdd) {
                // The fragment reports whether it was an add, and that value decides which removal
                // path removeEditContactsFragment takes.
                UserContactActivity.this.isAdd = isAdd;
                getSupportActionBar().setTitle(R.string.user_Contact);
                removeEditContactsFragment();
                // Only a saved edit starts a refetch behind the loading view; a cancel just closes
                // the fragment.
                if (editContacts) {
                    showLoadingFragment();
                    getContact(userInfo.corpID);
                    isEditContactFragmentShown = false;
                }
                if (!editContacts) {
                    isEditContactFragmentShown = false;
                }
                mListView.setVisibility(View.VISIBLE);
                mFab.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Orders contacts by their stored first letter alone, so it needs processData to have set
     * nameFirstLetter on every contact first.
     */
    class firstLetterComparator implements Comparator<ContactModel> {

        @Override
        public int compare(ContactModel person1, ContactModel person2) {
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }

    }

    /**
     * Keeps the grouping work off the UI thread. onPostExecute runs on the UI thread, so initData
     * can touch the views. Each successful fetch starts its own task.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            UserContactActivity.this.processData();

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            UserContactActivity.this.initData();
        }
    }
}
