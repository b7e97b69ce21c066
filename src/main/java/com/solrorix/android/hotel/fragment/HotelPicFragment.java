/*
 * Fragment that shows a hotel's images in a ViewPager backed by HotelPictureInfoAdapter. setData
 * must be called before the view is created, because onCreateView reads data through dataManager.
 * When data is null the pager gets no adapter, and only the paging fields are set to defaults.
 * setCurrentItem needs both the data and the created view.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetHotelImageListData;
import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.hotel.adapter.HotelPictureInfoAdapter;
import com.solrorix.android.hotel.viewModel.HotelPicturesViewModel;

public class HotelPicFragment extends Fragment implements ViewPager.OnPageChangeListener {
    HotelPicturesViewModel mHotelPicturesViewModel;
    public static final String TAG = "HotelPicFragment";
    ViewPager mViewPager;
    HotelPictureInfoAdapter mPictureAdapter;
    GetHotelImageListData data;
    boolean hasMoreItems = false;
    int page;
    int totalPage;
    public void setData(GetHotelImageListData a_data) {
        this.data = a_data;
    }

    public void setCurrentItem(HotelImageModel model) {
        // If data is null, this line throws before the check.
        if (this.data.hotelImages != null) {
            // indexOf matches by equals and gives -1 for a model not in the list, which ViewPager
            // treats as the first page.
            this.mViewPager.setCurrentItem(this.data.hotelImages.indexOf(model), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_pic_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        mHotelPicturesViewModel = new HotelPicturesViewModel();
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Registers this fragment for page events, but all three callbacks below are empty.
        mViewPager.setOnPageChangeListener(this);
        // Uses the fragment's own FragmentManager rather than its child manager for the page
        // fragments.
        mPictureAdapter = new HotelPictureInfoAdapter(getFragmentManager());
        dataManager();
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Copies the paging state from data and attaches the adapter. It runs once, from onCreateView.
     */
    private void dataManager() {
        if(data == null) {
            this.page = 0;
            this.totalPage = 10;
            this.hasMoreItems = true;
            return;
        }
        this.page = this.data.page;
        this.totalPage = this.data.totalPage;
        // The adapter is attached only while page <= totalPage. For example, page 1 with totalPage
        // 3 attaches it, while page 4 with totalPage 3 leaves the pager empty.
        if (this.page <= this.totalPage) {
            mPictureAdapter.setTotalCount(data.totalCount);
            mPictureAdapter.setHotelImages(data.hotelImages);
            mViewPager.setAdapter(mPictureAdapter);
            mPictureAdapter.notifyDataSetChanged();
            hasMoreItems = true;

        }
    }

}
