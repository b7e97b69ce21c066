/*
 * Shows the passengers of the cached user's corporation in a RecyclerView and lets the user add or
 * edit one in a ModifyPassengerFragment laid over the list. getPassenger and reLoadData fetch page
 * one. If more pages exist, the raw results go straight to initData, and scrolling to the end
 * calls getNextPassenger. If that page is the last one, DataTask runs processData in the
 * background to group rows by first letter, then calls initData to build the adapter and the
 * letter index. A LoadingFragment covers the list until initData hides it. hasMoreItems,
 * isLoading, isAdd and the fragment flags are shared by the scroll listener, the fetch callbacks
 * and the back handling.
 */
package com.solrorix.android.user.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SearchPassengersRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ModifyPassengerFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.adapter.UserPassengerAdapter;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener {
    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;
    @Bind(R.id.index_view)
    ListIndexView mIndexlistView;
    /**
     * Set to this in onCreate; initData casts it back to UserPassengerActivity for the adapter.
     */
    Context context;
    /**
     * Filled by onTouch and passed to each ModifyPassengerFragment through setStartPosition.
     */
    int downX;
    int downY;

    @OnClick(R.id.button_floating_action)
    public void addPassenger() {
        mFloatingBtn.setVisibility(View.GONE);
        addAddPassengerFragment();
        updateTitle(ADD_FLAG);
    }

    /**
     * Registered on the floating button in onCreate. It stores the view's own getX/getY, not the
     * event's coordinates, and returns false so the touch isn't consumed and the click still
     * reaches addPassenger.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        int x = (int) arg0.getX();
        int y = (int) arg0.getY();
        downX = x;
        downY = y;

        return false;
    }

    OnCardListener onCardListener;
    UserPassengerAdapter passengerAdapter;
    /**
     * Copied into request.pageNumber by getPassenger. Nothing here increments it (paging
     * increments request.pageNumber instead), and reLoadData resets it to 1.
     */
    int pageIndex = 1;
    MyLayoutManager myLayoutManager;
    /**
     * Created by getPassenger. getNextPassenger and reLoadData reuse it and change its pageNumber,
     * so getPassenger must have run before either one.
     */
    SearchPassengersRequest request;
    private LoadingFragment mLoadingFragment;
    UserInfoResponse userInfo;
    /**
     * onBackPressed checks hasUserAddCardFragment, then hasEditFragmentAdded, then
     * isAddfragmentShown, in that order.
     */
    private boolean hasEditFragmentAdded = false;
    private boolean hasUserAddCardFragment = false;
    private boolean isAddfragmentShown = false;
    /**
     * Results of the first page. initData shows them as received in paged mode; otherwise they are
     * the input to processData.
     */
    ArrayList<PersonModel> responseData;
    /**
     * False only when the last response had at most 20 rows and totalPages equals the requested
     * page number.
     */
    boolean hasMoreItems = true;
    /**
     * Starts true so the scroll listener can't request page two before initData has built the
     * adapter. initData and initNextData reset it to false.
     */
    boolean isLoading = true;
    /**
     * sections, data and pendingSectionPositions are filled by processData on a background
     * thread. They are read only after DataTask finishes, in initData, which takes the positions
     * as sectionPositions, and the index listener.
     */
    ArrayList<String> sections = new ArrayList<String>();  // 字母列表
    ArrayList<PersonModel> data = new ArrayList<PersonModel>();  // 所有数据
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();  // 字母的位置列表
    private ArrayList<Integer> pendingSectionPositions = new ArrayList<Integer>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, so it closes an open
        // passenger fragment before leaving the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_passenger);
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));
        // getPassenger reads corpID from this, so it has to be set before any fetch.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        context = this;

        myLayoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires when the last visible position reaches the final adapter row while
                // scrolling down. With 21 rows, position 20 and dy > 0 qualify. isLoading is set
                // before the request so later scroll events don't send the same page twice.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                if (!isLoading && hasMoreItems) {
                    if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                        isLoading = true;
                        getNextPassenger();
                    }
                }
            }
        });

        // The loading fragment is added at start and covers the list. It is created with this
        // class's name, the same string onStringEvent waits for.
        mLoadingFragment = LoadingFragment.newInstance(UserPassengerActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.passenger_progress_fragment, mLoadingFragment).
                commitAllowingStateLoss();

        mIndexlistView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int indexPosition) {
                // indexPosition indexes the parallel lists sections and sectionPositions. With
                // sections [A, C] and positions [0, 3], touching index 1 scrolls to row 3. The
                // index view is visible only when initData has assigned both lists.
                mListView.scrollToPosition(sectionPositions.get(indexPosition));
            }
        });
        mFloatingBtn.setOnTouchListener(this);
    }

    @BusReceiver
    public void onStringEvent(String cocos2dxMessage) {
        // Only a bus string equal to this class's name starts a fetch; any other string event is
        // ignored.
        if (cocos2dxMessage.equals(UserPassengerActivity.class.getName())) {
            getPassenger();
        }
    }

    private void initData() {
        // A new adapter is built on every call, so each first-page load replaces the list instead
        // of adding to it.
        passengerAdapter = new UserPassengerAdapter((UserPassengerActivity) context);
        // Paged mode shows rows in response order and hides the index, because letters and
        // positions are only computed by processData in single-page mode.
        if (hasMoreItems) {
            passengerAdapter.addAll(responseData);
            passengerAdapter.setHasMoreItems(true);
            mIndexlistView.setVisibility(View.GONE);
        } else {
            // Single-page mode uses the sorted rows. pendingSectionPositions is published to
            // sectionPositions here, on the UI thread after DataTask finishes, so the index
            // listener never reads a list that is still being filled.
            passengerAdapter.addAll(data);
            passengerAdapter.setHasMoreItems(false);
            mIndexlistView.setIndexLetters(sections);
            sectionPositions = pendingSectionPositions;
            mIndexlistView.setVisibility(View.VISIBLE);
        }

        passengerAdapter.setOnEditDoneListener(new UserPassengerAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PersonModel model) {
                addEditFragment(model);
                updateTitle(EDIT_FLAG);
            }
        });

        // notifyDataSetChanged follows setAdapter. Then hideLoadingFragment uncovers the list, and
        // clearing isLoading lets the scroll listener page.
        mListView.setAdapter(passengerAdapter);
        passengerAdapter.notifyDataSetChanged();
        hideLoadingFragment();
        isLoading = false;
    }

    private void addEditFragment(PersonModel personModel) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        // The reveal center is the button's horizontal middle and its top edge minus half its
        // height. For x=900, y=1600, width=height=112, that gives (956, 1544).
        fragment.setRevealCenter((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2,
                (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        fragment.setData(personModel, FLAG_NONE);
        mListView.setVisibility(View.GONE);
        // The list hides at once, but the button hides only after 200 ms.
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        // isAdd decides in removePassengerFragment whether the button is shown again after a
        // delay.
        isAdd = false;
        fragment.setStartPosition(downX, downY);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean added) {
                // When editing finishes, the fragment is closed, the loader is shown and page one
                // is fetched again, from pageIndex, which stays 1. The list and button are shown
                // straight away.
                isAdd = added;
                removePassengerFragment();
                showLoadingFragment();
                getPassenger();
                mListView.setVisibility(View.VISIBLE);
                mFloatingBtn.setVisibility(View.VISIBLE);
            }
        });

        // The tag "ModifyPassengerFragment" is how both remove methods find this fragment, and
        // addToBackStack gives removePassengerFragment an entry to pop.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).
                add(R.id.layout_container1, fragment, "ModifyPassengerFragment").addToBackStack("").
                commitAllowingStateLoss();
        invalidateOptionsMenu();
        // Both the add and edit paths set this flag, so the back key closes either one through
        // removePassengerFragment.
        hasEditFragmentAdded = true;
        mIndexlistView.setVisibility(View.GONE);
    }

    public void setCardListener(OnCardListener listener) {
        this.onCardListener = listener;
    }

    public void addUserCardFragment(IDCardModel cardModel, ArrayList<IDCardModel> cardListNew, int flag) {
    }

    IDCardModel cardModel;

    private void addAddPassengerFragment() {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        fragment.setRevealCenter((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2,
                (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        // A null model opens the fragment for a new passenger rather than an existing one.
        fragment.setData(null, FLAG_NONE);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        // true here, so removePassengerFragment restores the button after 200 ms when this
        // fragment closes.
        isAdd = true;
        fragment.setStartPosition(downX, downY);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean added) {
                // Unlike the edit path, this listener leaves the list and button visibility to
                // removePassengerFragment.
                isAdd = added;
                removePassengerFragment();
                showLoadingFragment();
                getPassenger();
            }
        });

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container1, fragment, "ModifyPassengerFragment").addToBackStack("").commitAllowingStateLoss();
        invalidateOptionsMenu();
        hasEditFragmentAdded = true;
        mIndexlistView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (hasUserAddCardFragment) {
            removeUserCardFragment();
        } else if (hasEditFragmentAdded) {
            removePassengerFragment();
        } else if (isAddfragmentShown) {
            removeAddFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void getNextPassenger() {
        // The page number goes up before the request. A RequestErrorThrowable rolls it back, so
        // the next scroll asks for the same page again.
        request.pageNumber++;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(
                new Action1<SearchPassengersPersonResponse>() {
                    @Override
                    public void call(SearchPassengersPersonResponse response) {
                        // With null results, the adapter's last row is removed and no page is
                        // appended. hasMoreItems and isLoading are left unchanged.
                        if (response.results == null) {
                            // 没有数据
                            passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
                            passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
                            passengerAdapter.notifyDataSetChanged();
                        } else {
                            // 获取到下一页的数据
                            if (response.results.size() <= 20 && response.totalPages == request.pageNumber) {
                                hasMoreItems = false;
                                passengerAdapter.setHasMoreItems(false);
                            } else {
                                hasMoreItems = true;
                                passengerAdapter.setHasMoreItems(true);
                            }
                            initNextData(response);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only this error type undoes the increment and clears isLoading. Other
                        // throwables leave isLoading set, so paging stays stopped.
                        if (throwable instanceof RequestErrorThrowable) {
                            request.pageNumber--;
                            isLoading = false;
                            passengerAdapter.setHasMoreItems(true);
                        }
                    }
                });
    }

    /**
     * 分页访问UI处理
     *
     * @param response
     */
    public void initNextData(SearchPassengersPersonResponse response) {
        // The adapter's last row is removed before the new page is appended. The whole set is then
        // refreshed, and isLoading is cleared for the next scroll.
        passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
        passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
        passengerAdapter.addAll(response.results);
        passengerAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Needs passengerAdapter and request from an earlier load. It clears the adapter's list in
     * place before fetching page one again.
     */
    public void reLoadData() {
        showLoadingFragment();
        if (passengerAdapter.getData() != null) {
            passengerAdapter.getData().clear();
        }
        passengerAdapter.notifyDataSetChanged();
        request.pageNumber = pageIndex = 1;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(
                new Action1<SearchPassengersPersonResponse>() {
                    @Override
                    public void call(SearchPassengersPersonResponse response) {
                        // In this path an empty result also hides the list and index, so only the
                        // empty view shows.
                        if (response.results == null) {
                            mIndexlistView.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                            mLoadingFragment.showEmptyView(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                        } else {
                            if (request.pageSize == 1 && response.results.size() == 0) {
                                mIndexlistView.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                                mLoadingFragment.showEmptyView(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                            } else {
                                // Same last-page rule as getNextPassenger. A single complete page
                                // goes through DataTask, and a partial set goes straight to
                                // initData.
                                hasMoreItems = response.results.size() <= 20 && response.totalPages == request.pageNumber ? false : true;
                                responseData = response.results;
                                if (hasMoreItems) {
                                    initData();
                                } else {
                                    // DataTask runs the grouping and sorting off the UI thread and
                                    // calls initData when it is done.
                                    DataTask task = new DataTask();
                                    task.execute();
                                }
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            // The loading fragment shows the error code and message. isLoading and
                            // the list are left as they were.
                            mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * Builds a new request each time from userInfo.corpID with pageSize 20. It needs userInfo from
     * onCreate.
     */
    private void getPassenger() {
        request = new SearchPassengersRequest();
        request.corpId = (userInfo.corpID);
        request.pageSize = 20;
        request.pageNumber = pageIndex;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(
                new Action1<SearchPassengersPersonResponse>() {
                    @Override
                    public void call(SearchPassengersPersonResponse response) {
                        if (response.results == null) {
                            // The empty message is shown in the loading fragment. Unlike
                            // reLoadData, this path doesn't change the visibility of the list or
                            // index.
                            mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                        } else {
                            if (request.pageSize == 1 && response.results.size() == 0) {
                                mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                            } else {
                                hasMoreItems = response.results.size() <= 20 && response.totalPages == request.pageNumber ? false : true;
                                responseData = response.results;
                                if (hasMoreItems) {
                                    initData();
                                } else {
                                    DataTask task = new DataTask();
                                    task.execute();
                                }
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * The fragment is shown again and switched back to its loading state, because an earlier load
     * may have left an empty or error view.
     */
    public void showLoadingFragment() {
        getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
        mLoadingFragment.showLoadingView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void hideLoadingFragment() {
        // isDestroyed exists only from API 17. A response that arrives after the activity is
        // destroyed returns here without committing a transaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
    }

    /**
     * These flags select the title in updateTitle. FLAG_NONE is also the mode passed to
     * ModifyPassengerFragment.setData.
     */
    private static final int EDIT_FLAG = 0;
    private static final int ADD_FLAG = 1;
    private static final int FLAG_NONE = 2;
    /**
     * Set by both fragment openers and by their finish listeners from the added argument. It is
     * read only in removePassengerFragment.
     */
    boolean isAdd;

    /**
     * EDIT_FLAG hides the button and FLAG_NONE shows it. ADD_FLAG leaves the button alone, because
     * addPassenger has already hidden it.
     */
    protected void updateTitle(int flag) {
        switch (flag) {
            case EDIT_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;
            case ADD_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
            case FLAG_NONE:
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void removePassengerFragment() {
        Fragment removePassengerFragment = getFragmentManager()
                .findFragmentByTag("ModifyPassengerFragment");
        if (removePassengerFragment != null) {
            // Only the add path restores the button after 200 ms. Both paths remove the fragment
            // here (the fragment's own animated remove() would then find it gone and crash).
            if (isAdd) {
                mFloatingBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatingBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(removePassengerFragment).commitAllowingStateLoss();
            // This pops the back-stack entry that addEditFragment or addAddPassengerFragment
            // pushed with addToBackStack("").
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            hasEditFragmentAdded = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(this.getWindow().getDecorView());
            // The index comes back only in single-page mode, the only mode in which processData
            // has computed letters and positions.
            mIndexlistView.setVisibility(hasMoreItems ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInput(View view) {
        // HIDE_NOT_ALWAYS closes the keyboard unless the user opened it explicitly. The decor
        // view's token covers the window the fragment edits in.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * This path calls the fragment's own remove() before committing its own removal. It shows the
     * index unconditionally and clears isAddfragmentShown.
     */
    public void removeAddFragment() {
        final Fragment addFragment = getFragmentManager()
                .findFragmentByTag("ModifyPassengerFragment");
        if (addFragment != null) {
            ModifyPassengerFragment fragment = (ModifyPassengerFragment) addFragment;
            fragment.remove();
            mFloatingBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            }, 200);
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(addFragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            isAddfragmentShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(this.getWindow().getDecorView());
            mIndexlistView.setVisibility(View.VISIBLE);
        }
    }

    private void removeUserCardFragment() {
        // If the tag isn't found, nothing is removed, but the title and flag are still reset, so
        // the back key moves on to the next check.
        Fragment carFragment = getFragmentManager().findFragmentByTag("UserAddCardFragment");
        if (carFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(carFragment).commitAllowingStateLoss();
        }
        // The title goes back to the edit-passenger title while the card screen closes.
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        hasUserAddCardFragment = false;
    }

    public interface OnCardListener {
        public void onCard(IDCardModel card, boolean flag);
    }

    /**
     * 将数据进行处理，按照首字母进行分组
     */
    private void processData() {
        // New lists are made on each run, so repeated loads don't pile up letters or positions.
        sections = new ArrayList<String>();
        data = new ArrayList<PersonModel>();
        pendingSectionPositions = new ArrayList<Integer>();
        for (PersonModel personModel : responseData) {
            String name;
            // userName is used when it is non-empty; otherwise the English full name is used.
            if (personModel.userName != null && !personModel.userName.equals("")) {
                name = personModel.userName;
            } else {
                name = personModel.fullENName;
            }
            String firstLetter = StringUtils.getNameFirstLetter(name);
            // Whatever StringUtils returns is cut to its first character and upper-cased, so "abc"
            // becomes "A". An empty string there would make substring throw.
            firstLetter = firstLetter.substring(0, 1).toUpperCase();// 取出首字母
            // A linear scan of the letters found so far. The first person seen for each new letter
            // is flagged isTitle.
            if (sections.size() != 0) {
                boolean isAdded = false;
                for (String letter : sections) {
                    if (letter.equals(firstLetter)) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    sections.add(firstLetter);
                    personModel.isTitle = true;
                }
            } else {
                sections.add(firstLetter);
                personModel.isTitle = true;
            }
            personModel.nameFirstLetter = firstLetter;
            data.add(personModel);
        }

        // Collections.sort is stable, so rows of one letter keep their response order. Each
        // letter's isTitle person, the first one seen, stays first in its group.
        Collections.sort(data, new firstLetterComparator());
        // Letters sort in plain String order, the same order the comparator gives rows, which
        // keeps sections and positions parallel.
        Collections.sort(sections);

        // pendingSectionPositions records each letter's first row after sorting. Its order
        // matches sections because both are in ascending letter order.
        for (int i = 0; i < data.size(); i++) {
            PersonModel personModel = data.get(i);
            if (personModel.isTitle) {
                // Example: sorted letters A, A, C, C, C give positions [0, 2] for sections [A, C].
                pendingSectionPositions.add(i);
            }
        }
    }

    // 首字母比较器
    class firstLetterComparator implements Comparator<PersonModel> {

        @Override
        public int compare(PersonModel lhs, PersonModel rhs) {

            // Compares only the stored first letters, so two people with the same letter compare
            // as equal.
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    // 异步任务
    class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            initData();
        }

    }
}
