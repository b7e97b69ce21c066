/*
 * Lists the corporate account's passengers in a RecyclerView and hosts the add and edit form shown
 * over it. loadPassengers builds a request for pages of 20, and loadNextPage and reloadPassengers
 * reuse that request, so loadPassengers must run first. A bus event carrying this class's name
 * triggers loadPassengers. The floating button opens ModifyPassengerFragment in add mode, hiding
 * the list and tracking the open overlay in flags that onBackPressed and the close methods read
 * and clear. PassengerIndexTask runs buildIndex off the UI thread to group passengers by the
 * upper-case pinyin initial of their name, then calls refreshList on the UI thread to show either
 * the raw or the sorted list.
 */
package com.solberio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.PassengerRequest;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.PersonResult;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.util.StringUtils;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ModifyPassengerFragment;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.user.adapter.PassengerAdapter;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * The three screen modes passed to setMode. Each one sets the action-bar title and, except
     * MODE_ADD, the floating button's visibility.
     */
    private static final int MODE_EDIT = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_LIST = 2;
    PassengerRequest passengerRequest;

    /**
     * Current page number. reloadPassengers resets it to 1, and loadPassengers copies it into a
     * new request.
     */
    int page = 1;

    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;
    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;

    Context activity;

    PassengerAdapter passengerAdapter;

    CardSelectListener cardSelectListener;

    IDCardModel idCard;

    /**
     * Each flag marks one overlay as open. onBackPressed checks them in the order add card, then
     * passenger form, then edit form.
     */
    private boolean passengerFormShown = false;
    private boolean addCardShown = false;
    private boolean editFormShown = false;
    UserInfoResponse userInfo;
    /**
     * When true, refreshList shows passengers in load order. When false it shows sortedPassengers,
     * which only buildIndex fills.
     */
    boolean hasLocalPassengers = true;

    /**
     * Set by onTouch from the floating button's position, then passed to the form as its touch
     * point.
     */
    int touchX;
    int touchY;
    boolean isAddingPassenger;

    MyLayoutManager layoutManager;

    ArrayList<String> initials = new ArrayList<>();
    /**
     * Starts true and is cleared by refreshList and appendPassenger once new rows are shown.
     */
    boolean loading = true;

    /**
     * Filled by buildIndex with the same PersonModel objects as passengers, reordered by initial.
     */
    ArrayList<PersonModel> sortedPassengers = new ArrayList<> ();
    /**
     * Source list for buildIndex and for the unsorted display. buildIndex expects it to be
     * non-null.
     */
    ArrayList<PersonModel> passengers;

    /**
     * Positions in sortedPassengers where each initial's group begins, as marked by the indexed
     * flag.
     */
    ArrayList<Integer>sectionIndexes = new ArrayList<>();

    @OnClick(R.id.button_floating_action)
    public void addPassenger() {
        // The button is hidden before the form opens. setMode(MODE_ADD) only changes the title, so
        // it does not undo this.
        mFloatingBtn.setVisibility(View.GONE);
        openAddPassenger();
        setMode(MODE_ADD);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the view's own x and y, not the finger position inside it. Returning false
        // leaves the event unconsumed, so the button's click still fires.
        touchX = (int) v.getX();
        touchY = (int) v.getY();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar home arrow goes through onBackPressed, so it closes overlays in the same
        // order as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        ButterKnife.bind(this);
        initViews();
        getSupportActionBar().setTitle(R.string.user_passenger);
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        activity = this;
        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new PassengerScrollListener(this));
        // Shows a loading indicator under this class's name. The list itself is filled later, when
        // loadPassengers runs.
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        mFloatingBtn.setOnTouchListener(this);
    }

    @BusReceiver
    public void onPassengersRefresh(String className) {
        // Bus events carry a class name, and only one matching this activity reloads the first
        // page.
        if (className.equals(UserPassengerActivity.class.getName())) {
            loadPassengers();
        }
    }

    /**
     * Builds a fresh adapter on every call rather than updating the old one, then switches the
     * list to it. Either list it hands over may be empty, and updateEmptyState handles that case.
     */
    final void refreshList() {
        passengerAdapter = new PassengerAdapter((UserPassengerActivity) activity);
        // The local flag tells the adapter which of the two lists it received.
        if (hasLocalPassengers) {
            passengerAdapter.setData(passengers);
            passengerAdapter.setLocal(true);
        }else {
            passengerAdapter.setData(sortedPassengers);
            passengerAdapter.setLocal(false);
        }
        passengerAdapter.setOnItemClickListener(new PassengerItemClickListener(this));
        mListView.setAdapter(passengerAdapter);
        passengerAdapter.notifyDataSetChanged();
        updateEmptyState();
        // Cleared last, after the adapter is attached, so the flag becomes false only once rows
        // are in place.
        loading = false;
    }

    private void openEditPassenger(PersonModel passenger) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        // The reveal center is the button's horizontal middle and its top edge raised by half its
        // height. For example, a button at x 900, y 1500, sized 160 by 160, gives (980, 1420).
        int x = (int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2;
        int y = (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2;
        fragment.setRevealCenter(x, y);
        fragment.setPassenger(passenger, 2);
        mListView.setVisibility(View.GONE);
        // The list is hidden at once and ShowModifyFormTask runs 200 ms later, on the button's
        // message queue.
        mFloatingBtn.postDelayed(new ShowModifyFormTask(this), 200);
        isAddingPassenger = false;
        fragment.setTouchPoint((float) touchX, (float) touchY);
        fragment.setOnConfirmListener(new ModifyFormListener(this));
        // The tag lets closeModifyPassenger and cancelModifyPassenger find this fragment. The
        // back-stack entry is what their popBackStack call removes.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, fragment, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        // Rebuilds the options menu so it reflects the form now being open.
        invalidateOptionsMenu();
        passengerFormShown = true;
    }

    public void onCardPicked(IDCardModel idCardModel, ArrayList<IDCardModel> identityCards, int defaultIndex) {

    }

    private void openAddPassenger() {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        int x = (int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2;
        int y = (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2;
        fragment.setRevealCenter(x, y);
        // A null passenger puts the shared form into add mode. openEditPassenger passes the chosen
        // passenger to the same call instead.
        fragment.setPassenger(null, 2);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new ShowAddFormTask(this), 200);
        // Read by closeModifyPassenger to decide whether to play the form's closing animation
        // before removing it.
        isAddingPassenger = true;
        fragment.setTouchPoint((float) touchX, (float) touchY);
        fragment.setOnConfirmListener(new AddFormListener(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, fragment, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        passengerFormShown = true;

    }

    @Override
    public void onBackPressed() {
        // Closes only the top-most overlay per press and falls back to the default behaviour when
        // none is open.
        if (addCardShown) {
            closeAddCard();
        }else if (passengerFormShown) {
            closeModifyPassenger();
        }else if (editFormShown) {
            cancelModifyPassenger();
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Relies on loadPassengers having created passengerRequest. It increments that request's page
     * counter, not the page field, so a later loadPassengers call starts again from the page
     * field.
     */
    final void loadNextPage() {
        passengerRequest.page++;
        UserApi.passengers(passengerRequest).enqueue(new NextPageSuccessCallback(this), new NextPageErrorCallback(this));
    }

    public void appendPassenger(PersonResult result) {
        // The last adapter row is the footer. It is reported as removed, the footer is moved to
        // the new last position, and then one passenger is added and the whole list refreshed.
        passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
        passengerAdapter.setFooterPosition(passengerAdapter.getItemCount() - 1);
        passengerAdapter.addPassenger(result.person);
        passengerAdapter.notifyDataSetChanged();
        loading = false;
    }

    /**
     * Requires refreshList to have created passengerAdapter and loadPassengers to have created
     * passengerRequest. It empties the shown data in place, so the adapter's list is cleared
     * directly.
     */
    public void reloadPassengers() {
        showProgress();
        LoadingFragment fragment = findLoadingFragment();
        if (passengerAdapter.getData() != null) {
            passengerAdapter.getData().clear();
        }
        passengerAdapter.notifyDataSetChanged();
        // Resets both counters so the page field and the request start again at page 1.
        passengerRequest.page = page = 1;
        UserApi.passengers(passengerRequest).enqueue(new ReloadSuccessCallback(this, fragment), new ReloadErrorCallback(this, fragment));
    }

    /**
     * Replaces any earlier request, so paging restarts from the page field. The loading fragment
     * is handed to both callbacks.
     */
    final void loadPassengers() {
        LoadingFragment fragment = findLoadingFragment();
        passengerRequest = new PassengerRequest();
        passengerRequest.corpId = userInfo.corpID;
        // Fixed page size of 20. loadNextPage and reloadPassengers keep it because they reuse this
        // request.
        passengerRequest.pageSize = 20;
        passengerRequest.page = page;
        UserApi.passengers(passengerRequest).enqueue(new LoadSuccessCallback(this, fragment),
                new LoadErrorCallback(this, fragment));
    }

    public void showProgress() {
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * Any mode other than the three constants leaves the screen unchanged.
     */
    protected void setMode(int mode) {
        switch (mode) {
            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;
            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing unless the form fragment is found by its tag. In add mode it asks the fragment
     * to play its closing step and schedules CloseModifyTask 200 ms later. The removal, back-stack
     * pop, title and flag reset happen right away in both modes.
     */
    final void closeModifyPassenger() {
        Fragment modifyPassengerFragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (modifyPassengerFragment != null) {
            if (isAddingPassenger) {
                ModifyPassengerFragment fragment = (ModifyPassengerFragment) modifyPassengerFragment;
                fragment.prepareClose();
                mFloatingBtn.postDelayed(new CloseModifyTask(this), 200);
            }

            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(modifyPassengerFragment)
                    .commitAllowingStateLoss();
            // Pops the entry that the open methods pushed with addToBackStack, keeping the back
            // stack in step with the removed fragment.
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setMode(MODE_LIST);
            passengerFormShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            // hideInput needs a non-null view, because it reads that view's window token.
            hideInput(currentFocus());
        }
    }

    /**
     * Hides the soft keyboard attached to the given view's window. It uses HIDE_NOT_ALWAYS, so a
     * keyboard the user opened explicitly is left showing.
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Like closeModifyPassenger, but it always runs prepareClose and CancelModifyTask, whatever
     * isAddingPassenger says. It clears editFormShown instead of passengerFormShown.
     */
    public void cancelModifyPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null) {
            ModifyPassengerFragment modifyPassengerFragment = (ModifyPassengerFragment) fragment;
            modifyPassengerFragment.prepareClose();
            mFloatingBtn.postDelayed(new CancelModifyTask(this), 200);
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(modifyPassengerFragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setMode(MODE_LIST);
            editFormShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(currentFocus());
        }
    }

    /**
     * The card form sits over the edit form, so the edit title is restored. addCardShown is
     * cleared even when no card fragment is found.
     */
    private void closeAddCard() {
        Fragment addCardFragment = getFragmentManager().findFragmentByTag("UserAddCardFragment");
        if (addCardFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(addCardFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        addCardShown = false;
    }

    /**
     * Gives each passenger the upper-case first letter of its name's pinyin. The first passenger
     * met with each new letter is flagged indexed, and the list is then sorted by that letter. For
     * example, initials W, L, W in load order flag the first two; sorting gives L, W, W, so
     * sectionIndexes becomes [0, 1].
     */
    private void buildIndex () {
        initials.clear();
        sortedPassengers.clear();
        sectionIndexes.clear();
        for (PersonModel person : passengers) {
            // Falls back to englishName when name is null or empty. The chosen name must give
            // non-empty pinyin, or substring(0, 1) throws.
            String name = person.name == null || person.name.equals("") ? person.englishName : person.name;
            String initial = StringUtils.toPinyin(name).substring(0, 1).toUpperCase();
            // The first passenger always opens a group. Later ones open one only when their
            // initial is not yet in initials, found by a linear search.
            if (initials.size() == 0) {
                initials.add(initial);
                person.indexed = true;
            }else {
                boolean contains = false;
                for (String s : initials) {
                    if (s.equals(initial)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    initials.add(initial);
                    person.indexed = true;
                }
            }
            person.initial = initial;
            sortedPassengers.add(person);
        }
        // Collections.sort is stable, so each group keeps load order and the passenger flagged
        // indexed stays first in its group.
        Collections.sort(sortedPassengers, new PersonComparator());
        Collections.sort(initials);
        // sectionIndexes is cleared above, so each build records only its own positions.
        for (int i = 0; i < sortedPassengers.size(); i++) {
            if (sortedPassengers.get(i).indexed) {
                sectionIndexes.add(i);
            }
        }
    }

    /**
     * Callback for a confirmed identity card and whether it should become the default. It is
     * stored by setCardSelectListener.
     */
    public interface CardSelectListener {
        void onCardConfirmed (IDCardModel card, boolean setDefault);
    }

    public void setCardSelectListener(CardSelectListener listener) {
        cardSelectListener = listener;
    }

    /**
     * Orders passengers only by their initial string. Every person compared must already have
     * initial set, as buildIndex does before sorting.
     */
    class PersonComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareInitials((PersonModel) lhs, (PersonModel) rhs);
        }

        public int compareInitials(PersonModel p1, PersonModel p2) {
            return p1.initial.compareTo(p2.initial);
        }
    }

    /**
     * Splits the work: buildIndex runs on a background thread, and refreshList, which touches
     * views, runs in onPostExecute on the UI thread. buildIndex clears and refills the lists that
     * refreshList hands to the adapter.
     */
    class PassengerIndexTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            buildIndexInBackground(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onIndexBuilt(result);
        }

        protected Void buildIndexInBackground(Void... params) {
            buildIndex();
            return null;
        }

        protected void onIndexBuilt(Void result) {
            super.onPostExecute(result);
            refreshList();
        }
    }

}
