/*
 * Shows a company's passenger contacts in one of two lists, fetched page by page from a search
 * service. A request starts when a string event equal to this class name arrives on the bus, and
 * each result goes to one of two views. When the service reports a single page, the people are
 * grouped by first letter on a background task and shown in the indexable list. Otherwise pages
 * are appended to the plain list, and scrolling to its end requests the next page. A
 * LoadingFragment covers the lists until data or an error view is shown.
 */
package com.solrorix.android.common.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.SearchPassengersPersonResponse;
import com.solrorix.android.business.account.SearchPassengersRequest;
import com.solrorix.android.common.adapter.ContactListAdapter;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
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

import rx.functions.Action1;

public class ContactListFragment extends Fragment implements AbsListView.OnScrollListener{

    public static final String TAG = "ContactListFragment";
    /**
     * Number of people requested per page; sent as the request's pageSize.
     */
    private static final int PAGE_SIZE = 20;
    IndexableListView listView;
    ArrayList<PersonModel> responseData;
    ArrayList<String> sections = new ArrayList<String>();
    ArrayList<PersonModel> data = new ArrayList<PersonModel>();
    /**
     * Indexes in the grouped list where each letter title sits; filled by processData and handed
     * to the adapter by reference.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    ContactListAdapter adapter;
    ListView mListView;
    int pageIndex = 1;
    /**
     * Starts true so onScroll cannot request a page before the first response arrives.
     */
    boolean isLoading = true;
    boolean hasMoreItems = false;
    View loadingFooterView;
    /**
     * Passed to the adapter constructor, so it must be set before the first response creates the
     * adapter.
     */
    int selectedType;
    private LoadingFragment mLoadingFragment;
    private View loadingLayout;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Here i is the first visible row, i1 the visible count and i2 the total row count, footer
     * included.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        //滚动到底部
        if (!isLoading && hasMoreItems) {
            // The last row is on screen, e.g. first 15 + visible 5 == total 20, so the next page
            // is requested.
            if (i + i1 == i2){
                pageIndex++;
                getAllContact();
            }
        }
    }

    public void setSelectType(int type) {
        this.selectedType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.contact_list_layout, container, false);
        mListView = (ListView) rootView.findViewById(R.id.contact_list);
        // mListView is the paged list and gets the scroll listener and loading footer; listView is
        // the fast-scroll grouped list used for single-page results.
        mListView.setOnScrollListener(this);
        listView = (IndexableListView) rootView.findViewById(R.id.list_view);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the clicked view, so whichever adapter is attached gets
                // the selection.
                ContactListAdapter adapter = (ContactListAdapter) parent.getAdapter();
                adapter.selectPosition(position);
            }
        });
        loadingLayout = rootView.findViewById(R.id.passenger_progress_fragment);
        // The loading fragment is given this class name, the same string onStringEvent waits for.
        mLoadingFragment = LoadingFragment.newInstance(ContactListFragment.class.getName());
        getFragmentManager().beginTransaction().add(R.id.passenger_progress_fragment, mLoadingFragment).commitAllowingStateLoss();
        loadingFooterView = inflater.inflate(R.layout.loading_footer_view, null, false);
        mListView.addFooterView(loadingFooterView);
        // Registered here and unregistered in onDestroy; onStringEvent receives events only while
        // registered.
        Bus.getDefault().register(this);
        return rootView;
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Only events equal to this class name start a fetch; other strings on the bus are
        // ignored.
        if (event.equals(ContactListFragment.class.getName())) {
            getAllContact();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Empties the current adapter and shows the loading view again. When the loading fragment
     * exists, the class-name event is posted, which reaches onStringEvent and fetches again.
     */
    public void reLoadData(){
        if(adapter != null){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        if (mLoadingFragment != null) {
            getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
            Bus.getDefault().post(ContactListFragment.class.getName());
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingFragment = LoadingFragment.newInstance(ContactListFragment.class.getName());
            getFragmentManager().beginTransaction().add(R.id.passenger_progress_fragment, mLoadingFragment).commitAllowingStateLoss();
        }
        // Returns paging to the first page, so a later fetch replaces rather than appends.
        pageIndex = 1;
    }

    /**
     * Calls the adapter directly, so a response must already have created it.
     */
    public void reload() {
        adapter.notifyDataSetChanged();
    }

    private void getAllContact() {
        // Marks a request in flight so onScroll cannot start a second one for the same page.
        isLoading = true;
        SearchPassengersRequest request = new SearchPassengersRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity().getApplicationContext());
        request.pageSize = PAGE_SIZE;
        request.pageNumber = pageIndex;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse searchPassengersPersonResponse) {
                if (searchPassengersPersonResponse.results == null) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                    return;
                }
                if (pageIndex == 1 && searchPassengersPersonResponse.results.size() == 0) {
                    setHasMoreItems(false);
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                    return;
                }
                // No more pages once this page is the last by totalPages or came back empty. For
                // example, totalPages 3 at pageIndex 3 removes the footer.
                if (searchPassengersPersonResponse.totalPages == pageIndex || searchPassengersPersonResponse.results.size() == 0) {
                    setHasMoreItems(false);
                } else {
                    setHasMoreItems(true);
                }
                responseData = searchPassengersPersonResponse.results;
                // A single page goes into the memory cache under the response class name and is
                // grouped on a background task. Multi-page results skip grouping and are appended
                // as they arrive.
                if(searchPassengersPersonResponse.totalPages == 1) {
                    CacheManager.getInstance().putBeanToMemoryCache(searchPassengersPersonResponse.getClass().getName(), searchPassengersPersonResponse);
                    DataTask task = new DataTask();
                    task.execute();
                }
                else {
                    initDataListView();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Steps pageIndex back so it names the last page that loaded; page 1 is never
                // decremented below 1.
                if(pageIndex > 1) {
                    pageIndex --;
                }
                isLoading = false;
                setHasMoreItems(false);
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                } else {
                    // Errors other than RequestErrorThrowable are shown with code 0 and the
                    // generic message.
                    mLoadingFragment.showErrorView(0, getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    public void hideLoadingFragment() {
        getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds sections, data and sectionPositions from responseData alone. For each person it
     * uses userName, or fullENName when userName is null or empty, and inserts one title model
     * before the first person of each new letter.
     */
    private void processData() {
        sections.clear();
        data.clear();
        sectionPositions.clear();
        for (PersonModel orderPassenger : responseData) {
            String name;
            if (orderPassenger.userName != null && !orderPassenger.userName.equals(""))
                name = orderPassenger.userName;
            else
                name = orderPassenger.fullENName;
            // StringUtils turns the name into its first-letter form. Only its first character,
            // uppercased, is kept as the group key.
            String itemLetter = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();
            // Same effect as a contains check: a title is added only the first time a letter
            // appears.
            if (sections.size() != 0) {
                boolean hasSame = false;
                for (String sectionsLetter : sections) {
                    if (sectionsLetter.equals(itemLetter)) {
                        hasSame = true;
                        break;
                    }
                }
                if (!hasSame) {
                    sections.add(itemLetter);
                    data.add(createSectionTitleModel(itemLetter));
                }
            } else {
                sections.add(itemLetter);
                data.add(createSectionTitleModel(itemLetter));
            }
            orderPassenger.nameFirstLetter = itemLetter;
            data.add(orderPassenger);

        }
        // Collections.sort is stable, so each title stays ahead of the people sharing its letter.
        // For example, Bob, Amy, Ben gives B-title, Bob, A-title, Amy, Ben, which sorts to
        // A-title, Amy, B-title, Bob, Ben with positions 0 and 2.
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);
        // 找出分组的位置
        for (int i = 0; i < data.size(); i++) {
            PersonModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    private void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (!hasMoreItems) {
            // Removing the footer also stops onScroll, since hasMoreItems is now false.
            mListView.removeFooterView(loadingFooterView);
        }
    }

    private void initDataListView() {
        // The adapter is created once and reused, so each later page is appended to it.
        if (adapter == null) {
            adapter = new ContactListAdapter(getActivity(), selectedType, sections, sectionPositions);
        }
        adapter.addAll(responseData);
        // The adapter is attached only for the first page; later pages only add rows to the
        // attached adapter.
        if (pageIndex == 1) {
            mListView.setAdapter(adapter);
        }
        // Loading state and the overlay are only cleared while attached to an activity.
        if (getActivity() != null) {
            isLoading = false;
            hideLoadingFragment();
        }
    }

    /**
     * Runs on the main thread after processData. It builds a fresh adapter over the grouped data,
     * shows the indexable list and hides the paged list.
     */
    private void initData(){
        adapter = new ContactListAdapter(getActivity(), selectedType, sections, sectionPositions);
        adapter.addAll(data);

        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        if (getActivity() != null) {
            isLoading = false;
            hideLoadingFragment();
        }

    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private PersonModel createSectionTitleModel(String letter) {
        PersonModel person = new PersonModel();
        person.isTitle = true;
        person.nameFirstLetter = letter;
        return person;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // LeakCanary is told to watch this fragment after destruction.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Groups on a worker thread in doInBackground, then builds the adapter in onPostExecute on the
     * main thread.
     */
    class DataTask extends AsyncTask<Void, Integer, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initData();
        }
    }

    /**
     * Orders rows only by nameFirstLetter. processData sets that field on every person and title
     * before sorting.
     */
    class firstLetterComparator implements Comparator<PersonModel> {
        @Override
        public int compare(PersonModel lhs, PersonModel rhs) {
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }
}
