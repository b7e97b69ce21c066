/*
 * Shows a company's staff as a selectable list and writes the chosen people back to the shared
 * guest list when the done button is pressed. The staff are fetched from the corporate-staff
 * request in pages of 50. The scroll listener, the request callbacks and the adapter setup share
 * pageIndex, isLoading and hasMoreItems, which decide when the next page is fetched and when the
 * loading footer goes away. The first fetch starts only when a bus string event equal to this
 * class's name arrives, so onCreateView registers with the bus and onDestroy unregisters. A
 * single-page response is grouped into letter sections and shown in the indexable list, while
 * multi-page responses are appended unsorted to the plain list.
 */
package com.solrorix.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetCorpStuffRequest;
import com.solrorix.android.business.account.GetCorpStuffResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.common.OnSelectPersonDoneListener;
import com.solrorix.android.common.adapter.PassengerListAdapter;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.IndexableListView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EmployeeListFragment extends Fragment implements AbsListView.OnScrollListener {
    public static final String TAG = "EmployeeListFragment";
    /**
     * The letter headings, the sectioned rows with title rows placed before their people, and the
     * indexes of those title rows within data. processData fills all three, and the same lists are
     * handed to the adapter constructor.
     */
    ArrayList<String> sections = new ArrayList<String>();
    ArrayList<PersonModel> data = new ArrayList<PersonModel>();
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    /**
     * When false, initData never reveals the done button, which onCreateView starts hidden.
     */
    boolean hasButton=true;
    boolean showPolicy = true;
    OnSelectPersonDoneListener onSelectPersonDoneListener;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Passed to the adapter and used to pick the empty-selection toast: 1 gives the hotel
     * passenger message, and any other value gives the general one.
     */
    int selectType;

    public void setHasButton(boolean hasButton) {
        this.hasButton = hasButton;
    }

    /**
     * The working selection. If no caller sets it before onViewCreated, it is seeded with a copy
     * of the current guests, and the done button copies it back into the guest list.
     */
    ArrayList<PersonModel> personContainer;

    public void setPersonContainer(ArrayList<PersonModel> personContainer) {
        this.personContainer = personContainer;

    }

    public void setShowPolicy(boolean showPolicy) {
        this.showPolicy = showPolicy;
    }

    /**
     * Compares by nameFirstLetter with String.compareTo. processData sets that field on every
     * title and person row before sorting, and Collections.sort is stable, so rows with the same
     * letter keep their arrival order.
     */
    class FirstLetterComparator implements Comparator<PersonModel> {

        @Override
        public int compare(PersonModel lhs, PersonModel rhs) {
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    /**
     * The 1-based page number sent with each request. onScroll advances it before fetching, and
     * the request-error path steps it back.
     */
    int pageIndex = 1;
    /**
     * Starts true, so onScroll cannot fetch more before the first page has been shown. initData
     * and the error callback clear it.
     */
    boolean isLoading = true;
    boolean hasMoreItems = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the last item becomes visible
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // The footer row counts in totalItemCount. For example, with 50 rows plus the footer the
        // total is 51, so firstVisibleItem 40 with 11 visible gives 51 and requests page 2.
        if (!isLoading&&hasMoreItems&&(lastInScreen == totalItemCount)) {
            pageIndex++;
            getAllEmployee();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public EmployeeListFragment() {
    }

    View mDoneBtn;
    IndexableListView listView;
    PassengerListAdapter adapter;
    GetCorpStuffResponse stuffResponse;
    UserInfoResponse userInfo;
    ListView mListView;
    View loadingFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.passenger_list_layout, container, false);
        // Needed so onStringEvent receives the event that starts loading. It is paired with the
        // unregister in onDestroy.
        Bus.getDefault().register(this);
        mListView = (ListView) rootView.findViewById(R.id.list);
        // Paging is driven only by the plain list. The indexable list used for single-page results
        // has no scroll listener.
        mListView.setOnScrollListener(this);

        mDoneBtn = rootView.findViewById(R.id.btn);
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is the GuestKeeper list object itself, not a copy, so clearing and
                // refilling it replaces the stored selection in place.
                ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
                if(personContainer != null){
                    persons.clear();
                    persons.addAll(personContainer);
                }
                if (persons == null || persons.size() == 0) {
                    // A toast is shown instead of finishing when nothing is selected, and the
                    // listener is only called for a non-empty selection.
                    int msgId = selectType==1?R.string.select_hotel_passenger:R.string.select_passenger;
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(), msgId);
                } else {
                    if(onSelectPersonDoneListener != null)
                    onSelectPersonDoneListener.onSelectPersonDone();
                }
            }
        });
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        listView = (IndexableListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only forwards its position to the adapter's selection handling.
                adapter.selectPosition(position);
            }
        });
        listView.setFastScrollEnabled(true);
        // The footer is attached only to the plain list, and setHasMoreItems(false) removes it
        // again.
        loadingFooterView = inflater.inflate(R.layout.loading_footer_view, null, false);
        mListView.addFooterView(loadingFooterView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadingFragment fragment = LoadingFragment.newInstance(EmployeeListFragment.class.getName());
        // The name given to newInstance is the same string that onStringEvent accepts.
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        getFragmentManager().beginTransaction().add(R.id.content_container, fragment, "LoadingFragment").commitAllowingStateLoss();
        // When no caller supplied a selection, the current guests seed it so that earlier choices
        // carry over.
        if(personContainer == null){
            personContainer = new ArrayList<>();
            personContainer.addAll(GuestKeeper.getInstance().guests);
        }
    }

    /**
     * Empties the shown rows, puts the loading screen back if it is absent and restarts at page
     * one. It sends no request itself; the next getAllEmployee call fetches from page one.
     */
    public void reLoadData(){
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        Fragment fr = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fr == null) {
            LoadingFragment fragment = LoadingFragment.newInstance(EmployeeListFragment.class.getName());
            getFragmentManager().beginTransaction().add(R.id.content_container, fragment, "LoadingFragment").commitAllowingStateLoss();
        }
        pageIndex = 1;
    }
    @BusReceiver
    public void onStringEvent(String event) {
        // Other string events on the bus are ignored. Only this class's name triggers a fetch.
        if (EmployeeListFragment.class.getName().equals(event)) {
            getAllEmployee();
        }
    }

    public void reload(){
        // This needs an adapter, so it must only be called after initData has run at least once.
        adapter.notifyDataSetChanged();
    }

    private void removeLoadingFragment() {
        Fragment fr = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (null != fr) {
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(fr).commitAllowingStateLoss();
        }
    }

    private void getAllEmployee() {
        // Set before the request so that onScroll cannot start a second fetch while this one is in
        // flight.
        isLoading = true;
        GetCorpStuffRequest request = new GetCorpStuffRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity().getApplicationContext());
        // Together with pageNumber this asks for rows 51 to 100 when pageIndex is 2.
        request.pageSize = 50;
        request.pageNumber = pageIndex;
        UserBusinessHelper.getCorpStaff(request).subscribe(new Action1<GetCorpStuffResponse>() {
                                                               @Override
                                                               public void call(GetCorpStuffResponse getCorpStuffResponse) {
                                                                   if (getCorpStuffResponse.stuffs != null) {
                                                                       // An empty first page only removes the footer.
                                                                       // isLoading stays true and the loading screen stays,
                                                                       // so neither scrolling nor initData runs afterwards.
                                                                       if(pageIndex == 1&&getCorpStuffResponse.stuffs.size() == 0){
                                                                           setHasMoreItems(false);
                                                                       }else{
                                                                           // For example, with totalPages 3, page 3 ends
                                                                           // paging. Page 2 returning 50 rows leaves it open,
                                                                           // and any empty page also ends it.
                                                                           if(getCorpStuffResponse.totalPages == pageIndex||getCorpStuffResponse.stuffs.size() == 0){
                                                                               setHasMoreItems(false);
                                                                           }else {
                                                                               setHasMoreItems(true);
                                                                           }
                                                                           stuffResponse = getCorpStuffResponse;
                                                                     // A single-page result is kept in the memory cache
                                                                     // under the response class name, then sorted into
                                                                     // sections. Other results go straight to the plain
                                                                     // list.
                                                                     if(stuffResponse.totalPages == 1){
                                                                         CacheManager.getInstance().putBeanToMemoryCache(GetCorpStuffResponse.class.getName(), getCorpStuffResponse);
                                                                         processData();
                                                                     }else{
                                                                         initData();
                                                                     }

                                                                       }

                                                                   }
                                                               }
                                                           }, new

                                                                   Action1<Throwable>() {
                                                                       @Override
                                                                       public void call(Throwable throwable) {
                                                                           if (throwable instanceof RequestErrorThrowable) {
                                                                               RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                                                               // Stepping back means pageIndex again names the last
                                                                               // page that loaded. Paging is then switched off and
                                                                               // the error is shown on the loading screen.
                                                                               if(pageIndex>1){
                                                                                   pageIndex--;
                                                                               }
                                                                               isLoading = false;
                                                                               setHasMoreItems(false);
                                                                               Fragment fr = getFragmentManager().findFragmentByTag("LoadingFragment");
                                                                               if (fr != null) {
                                                                                   ((LoadingFragment) fr).showErrorView(error.getErrorCode(), error.getMessage(), false);
                                                                               }
                                                                           } else {
                                                                               // Errors that are not RequestErrorThrowable show the
                                                                               // default message and leave pageIndex and
                                                                               // hasMoreItems as they were.
                                                                               isLoading = false;
                                                                               Fragment fr = getFragmentManager().findFragmentByTag("LoadingFragment");
                                                                               if (fr != null) {
                                                                                   ((LoadingFragment) fr).showErrorView(0, getString(R.string.defalut_error_msg), false);
                                                                               }
                                                                           }
                                                                       }
                                                                   });
    }
    private void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        // Only the false case touches the footer. Passing true never re-adds a footer that was
        // already removed.
        if (!hasMoreItems)
            mListView.removeFooterView(loadingFooterView);
    }

    private void initData() {
        // The adapter is created lazily on the first call and reused for every later page.
        if (adapter == null)
            adapter = new PassengerListAdapter(getActivity(), selectType, showPolicy, sectionPositions,sections);
        // For a single page a fresh adapter is always built from the sectioned data and shown in
        // the indexable list, while the plain list is hidden.
        if (stuffResponse.totalPages == 1) {
            adapter = new PassengerListAdapter(getActivity(),selectType,showPolicy, sectionPositions, sections);
            adapter.addAll(data);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            // Later pages are appended to the adapter already attached to the plain list.
            // setAdapter is called only when the first page arrives.
            adapter.addAll(stuffResponse.stuffs);
            if (pageIndex == 1)
                mListView.setAdapter(adapter);
        }
        // If the fragment has lost its activity, isLoading stays true and the loading screen is
        // not removed.
        if (getActivity() != null) {
            if(hasButton)
            mDoneBtn.setVisibility(View.VISIBLE);
            isLoading = false;
            removeLoadingFragment();
        }
    }

    /**
     * Title rows carry only the isTitle flag and the letter, which is enough for them to sort
     * ahead of their people.
     */
    private PersonModel createSectionTitleModel(String firstLetter) {
        PersonModel sectionTitle = new PersonModel();
        sectionTitle.isTitle = true;
        sectionTitle.nameFirstLetter = firstLetter;
        return sectionTitle;
    }

    private void processData() {
        sections.clear();
        data.clear();
        // The list is emitted on a new thread, but onNext and onCompleted are delivered on the
        // main thread, so data and sections are only changed there.
        Observable.from(stuffResponse.stuffs)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PersonModel>() {
                    @Override
                    public void onCompleted() {
                        // Each title row is added just before the first person with its letter.
                        // The stable sort therefore keeps it ahead of every person sharing that
                        // letter.
                        Collections.sort(data, new FirstLetterComparator());
                        Collections.sort(sections);
                        // For example, Wang, Li, Liu arrive as W-title, Wang, L-title, Li, Liu.
                        // After sorting they become L-title, Li, Liu, W-title, Wang, which gives
                        // positions 0 and 3, matching sections L and W.
                        for (int i = 0; i < data.size(); i++) {
                            PersonModel personModel = data.get(i);
                            if (personModel.isTitle) {
                                sectionPositions.add(Integer.valueOf(i));
                            }
                        }

                        initData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PersonModel personModel) {
                        // The heading is the first character of StringUtils.getNameFirstLetter for
                        // the user name, in upper case.
                        String firstLetter = StringUtils.getNameFirstLetter(personModel.userName).substring(0, 1).toUpperCase();
                        // A linear scan keeps each letter in sections only once, and a title row
                        // is added only the first time a letter appears.
                        if (sections.size() != 0) {
                            boolean isContains = false;
                            for (String str : sections) {
                                if (str.equals(firstLetter)) {
                                    isContains = true;
                                    break;
                                }
                            }
                            if (!isContains) {
                                sections.add(firstLetter);
                                data.add(createSectionTitleModel(firstLetter));
                            }

                        } else {
                            sections.add(firstLetter);
                            data.add(createSectionTitleModel(firstLetter));
                        }
                        // Person rows are stamped with the same letter as their heading, which the
                        // comparator then sorts on.
                        personModel.nameFirstLetter = firstLetter;
                        data.add(personModel);

                    }
                });
    }

    /**
     * Returns null until initData has run for the first time.
     */
    public PassengerListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the bus registration made in onCreateView, so no further events reach this
        // fragment.
        Bus.getDefault().unregister(this);
        // Hands the destroyed fragment to LeakCanary, which reports it if it is still held in
        // memory afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
