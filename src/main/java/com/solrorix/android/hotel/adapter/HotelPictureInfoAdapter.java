/*
 * Pager adapter for browsing hotel images with a 1-based index, marked with fromPage 1. The image
 * list is supplied after construction; until then the count is 0, and addHotelImages appends to it
 * and refreshes the pager.
 */
package com.solrorix.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPictureInfoAdapter extends FragmentPagerAdapter {
    ArrayList<HotelImageModel> hotelImages;
    /**
     * Passed to each fragment next to its 1-based index. For example, position 0 with a total of
     * 25 gives 1 and 25.
     */
    int totalCount;

    public HotelPictureInfoAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setHotelImages(ArrayList<HotelImageModel> hotelImages) {
        this.hotelImages = hotelImages;
    }

    public void addHotelImages(ArrayList<HotelImageModel> data) {
        // Does nothing before setHotelImages; otherwise it appends to the very list that was
        // passed to setHotelImages.
        if (hotelImages != null) {
            hotelImages.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return hotelImages == null ? 0 : hotelImages.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();
        HotelImageModel model = hotelImages.get(position);
        fragment.setImageData(model.imageUrl, model.imageName);
        fragment.setImageIndex(position + 1, totalCount);
        // No scale type is passed here, unlike the centre-cropped pager that uses fromPage 0.
        fragment.setScaleType(null);
        fragment.setFromPage(1);
        return fragment;
    }
}
