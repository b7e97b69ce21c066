/*
 * Lists the user's delivery addresses in a RecyclerView, grouped by the first letter of each
 * receiver, with an index bar that scrolls to a group. It also overlays UserInfoAddAddressFragment
 * so the user can add or edit an address. getData asks UserAddressViewModel for the list; a
 * non-empty result starts a DataTask, which runs processData off the main thread and then initData
 * on it to install a new adapter and index letters. The floating button and the adapter's edit
 * callback both open the fragment through addEditFragment, and its finish callback or a back press
 * closes it through removePassengerFragment. isAdd and hasEditFragmentAdded carry state from
 * opening the fragment to removing it.
 */
package com.solrorix.android.user.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.adapter.UserDeliveryAddressAdapter;
import com.solrorix.android.user.fragment.UserInfoAddAddressFragment;
import com.solrorix.android.user.viewModel.UserAddressViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    FloatingActionButton floatButton;
    Context context;
    RecyclerView mListView;
    LoadingFragment mLoadingFragment;
    UserAddressViewModel addressViewModel;
    /**
     * Latest list from the view model, assigned only in getData's success callback and read by
     * processData.
     */
    ArrayList<CommonDeliveryAddressModel> deliveryList;
    /**
     * True from addEditFragment until removePassengerFragment finds and removes the fragment;
     * onBackPressed uses it to close the fragment instead of the activity.
     */
    private boolean hasEditFragmentAdded = false;
    UserDeliveryAddressAdapter userAddressAdapter;
    /**
     * sections, data and pendingSectionPositions are rebuilt together by processData, and initData
     * takes the positions as sectionPositions; sectionPositions.get(i) is the list row of the first
     * entry in sections.get(i), so all three must stay in step.
     */
    ArrayList<String> sections = new ArrayList<>();
    ArrayList<CommonDeliveryAddressModel> data = new ArrayList<>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    private ArrayList<Integer> pendingSectionPositions = new ArrayList<>();
    ListIndexView indexlistView;
    /**
     * downX and downY hold the floating button's own position in its parent, captured in onTouch,
     * not the touch point; addEditFragment passes them as the fragment's start position.
     */
    int downX;
    int downY;
    /**
     * Chooses how removePassengerFragment takes the fragment away: true uses the fragment's own
     * remove(), false a FragmentTransaction with a slide-out animation.
     */
    boolean isAdd = false;
    /**
     * Values accepted by updateTitle; any other value leaves the title and button unchanged.
     */
    private static final int EDIT_FLAG = 0;
    private static final int ADD_FLAG = 1;
    private static final int FLAG_NONE = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                // Set before addEditFragment so that a back press before the fragment finishes
                // removes it through its own remove() path.
                isAdd = true;
                addEditFragment(null);
                updateTitle(ADD_FLAG);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_address);
        context = this;
        floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setRippleColor(getResources().getColor(R.color.gray));
        floatButton.setOnClickListener(this);
        addressViewModel = new UserAddressViewModel();
        mListView = (RecyclerView) findViewById(R.id.list_address);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        // The loading fragment is created with this class's name, the same string onStringEvent
        // compares bus events against.
        mLoadingFragment = LoadingFragment.newInstance(UserDeliveryAddressActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.address_progress_layout, mLoadingFragment)
                .show(mLoadingFragment).commitAllowingStateLoss();
        indexlistView = (ListIndexView) findViewById(R.id.index_view);
        indexlistView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The index passed in is a position in sections; it is only valid after
                // initData has taken sectionPositions with the same number of entries.
                mListView.scrollToPosition(sectionPositions.get(index));
            }
        });
        // The touch listener runs before the view's click handling, so downX and downY are set by
        // the time onClick opens the fragment; onTouch returns false so the click still fires.
        floatButton.setOnTouchListener(this);

    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Strings other than this class's name are ignored, so only matching events reload the
        // list.
        if (event.equals(UserDeliveryAddressActivity.class.getName())) {
            getData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 0 is Activity.RESULT_CANCELED; any other result code leaves the list as it is, and the
        // request code is not checked.
        if (resultCode == 0) {
            showLoadingFragment();
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getData() {
        addressViewModel.getData().subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>() {
            @Override
            public void call(ArrayList<CommonDeliveryAddressModel> commonDeliveryAddressModels) {
                deliveryList = commonDeliveryAddressModels;
                // On a null or empty list the loading fragment switches to its empty view and the
                // list and index bar are hidden; otherwise the loading view stays until initData
                // hides it.
                if (deliveryList != null && deliveryList.size() != 0) {
                    DataTask task = new DataTask();
                    task.execute();
                } else {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_address_empty), false);
                    indexlistView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable is shown on screen; any other throwable leaves the
                // current view unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();
                    // An empty server message falls back to the generic user_get_fail text.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.user_get_fail);
                    }
                    if (mLoadingFragment != null) {
                        mLoadingFragment.showErrorView(errorThrowable.getErrorCode(), errorMsg, false);
                    }
                }

            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getX and getY give the view's position relative to its parent, independent of where the
        // finger lands on it.
        int x = (int) view.getX();
        int y = (int) view.getY();
        downX = x;
        downY = y;
        return false;
    }

    /**
     * Runs on the AsyncTask thread; it builds new lists, so the adapter and index bar shown keep
     * reading the old ones until initData takes the new ones.
     */
    private void processData() {
        sections = new ArrayList<>();
        data = new ArrayList<>();
        pendingSectionPositions = new ArrayList<>();
        for (CommonDeliveryAddressModel person : deliveryList) {
            String name = person.receiver;
            // Only the first character of the helper's result is kept, upper-cased, so results
            // starting with 'b' and 'B' share one group.
            String firstLetter = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();
            // The first receiver seen for a letter gets isTitle and adds the letter to sections;
            // later receivers with that letter only record it. For letters B, A, B in list order,
            // sections becomes [B, A] and the first two receivers are titles.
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
                    person.isTitle = true;
                }
            } else {
                sections.add(firstLetter);
                person.isTitle = true;
            }
            person.nameFirstLetter = firstLetter;
            data.add(person);
        }

        // Collections.sort is stable, so receivers keep their list order within a letter and the
        // title-marked one, seen first, stays first in its group; in the example data becomes
        // A(title), B(title), B.
        Collections.sort(data, new firstLetterComparator());


        // Sorting sections in the same String order the comparator uses keeps the i-th section
        // aligned with the i-th title row; [B, A] becomes [A, B].
        Collections.sort(sections);
        // Collects the row of each title in data order; the example gives [0, 1], so index letter
        // A scrolls to row 0 and B to row 1.
        for (int i = 0; i < data.size(); i++) {
            CommonDeliveryAddressModel person = data.get(i);
            if (person.isTitle) {
                pendingSectionPositions.add(i);
            }
        }

    }

    public void initData() {
        // Runs on the main thread from onPostExecute; a fresh adapter is built for every load, and
        // the edit listener is attached to it again.
        userAddressAdapter = new UserDeliveryAddressAdapter(context, this, data);
        userAddressAdapter.setOnEditDoneListener(new UserDeliveryAddressAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(CommonDeliveryAddressModel model) {
                // An edit from the adapter opens the fragment with that row's model, and isAdd
                // false makes its removal use the animated transaction.
                isAdd = false;
                addEditFragment(model);
                updateTitle(EDIT_FLAG);
            }
        });
        mListView.setAdapter(userAddressAdapter);
        indexlistView.setIndexLetters(sections);
        // Swapped only after setIndexLetters, so the index bar and the positions change together
        // on the main thread.
        sectionPositions = pendingSectionPositions;
        hideLoadingFragment();
    }

    public void showLoadingFragment() {
        getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
        mLoadingFragment.showLoadingView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void hideLoadingFragment() {
        // isDestroyed exists only from API 17; below that the hide always runs, and from 17 on it
        // is skipped once the activity is destroyed, since a load can finish after that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
        }
    }

    private void addEditFragment(CommonDeliveryAddressModel addressModel) {
        UserInfoAddAddressFragment fragment = new UserInfoAddAddressFragment();
        // The reveal center is the button's horizontal middle and half its height above its top: a
        // 160-pixel button at x 900, y 1500 gives (980, 1420).
        fragment.setRevealCenter((int) ViewCompat.getX(floatButton) + floatButton.getWidth() / 2, (int) ViewCompat.getY(floatButton) - floatButton.getHeight() / 2);
        fragment.setStartPosition(downX, downY);
        // addressModel is null when adding and the row's model when editing.
        fragment.setData(addressModel);
        mListView.setVisibility(View.GONE);
        // Besides the immediate hide further down, the button is hidden once more after 200 ms.
        floatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatButton.setVisibility(View.GONE);
            }
        }, 200);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.layout_container, fragment, "UserInfoAddAddressFragment").commitAllowingStateLoss();
        // Fragment transactions run asynchronously after commit, so this listener is in place
        // before the fragment starts.
        fragment.setOnEditFinishedListener(new UserInfoAddAddressFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                // The fragment's value overwrites isAdd before removal, so it picks the removal
                // path; both branches reload the list, the add branch showing the loading view
                // first.
                UserDeliveryAddressActivity.this.isAdd = isAdd;
                removePassengerFragment();
                if (!isAdd) {
                    getData();
                } else {
                    showLoadingFragment();
                    getData();
                }
                mListView.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
            }
        });
        floatButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
        hasEditFragmentAdded = true;
        indexlistView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With the fragment open, back only removes it and does not reload the list.
        if (hasEditFragmentAdded) {
            removePassengerFragment();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * @param flag 0 Edit  1 Add;  2 Init
     */
    protected void updateTitle(int flag) {
        // EDIT hides the button, ADD leaves it as addEditFragment set it, and FLAG_NONE shows it
        // again.
        switch (flag) {
            case EDIT_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_editAddress));
                floatButton.setVisibility(View.GONE);
                break;
            case ADD_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_addAddress));
                break;
            case FLAG_NONE:
                getSupportActionBar().setTitle(R.string.user_address);
                floatButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void removePassengerFragment() {
        // Found by the tag given in addEditFragment; when it is absent nothing changes,
        // hasEditFragmentAdded included.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        if (fragment != null) {
            if (!isAdd) {
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            } else {
                // Add path: the fragment removes itself, and the button is shown again after 200
                // ms as well as by the calls below.
                UserInfoAddAddressFragment editFragment = (UserInfoAddAddressFragment) fragment;
                editFragment.remove();
                floatButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            mListView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            hasEditFragmentAdded = false;
            floatButton.setVisibility(View.VISIBLE);
            floatButton.setVisibility(View.VISIBLE);
            // Passing the decor view uses the window's token, so the keyboard is hidden for
            // whichever field in the window holds it.
            hideInput(getWindow().getDecorView());
            indexlistView.setVisibility(View.VISIBLE);
        }
    }

    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    class firstLetterComparator implements Comparator<CommonDeliveryAddressModel> {
        @Override
        public int compare(CommonDeliveryAddressModel person1, CommonDeliveryAddressModel person2) {
            // Compares letters in String natural order, the same order used to sort sections.
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }
    }

    /**
     * processData runs on the AsyncTask worker thread and initData in onPostExecute on the main
     * thread, so views are touched only after the lists are built.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            initData();
        }
    }
}
