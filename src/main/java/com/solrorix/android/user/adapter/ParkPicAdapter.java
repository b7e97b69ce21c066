/*
 * Pages through a list of image strings. For each page it builds a picture fragment that shows the
 * image and a one-based position out of totalCount.
 */
package com.solrorix.android.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.solrorix.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class ParkPicAdapter extends FragmentPagerAdapter
{
    ArrayList<String> parkImages;
    /**
     * Used as the total in each page's position label. It is set separately and is not tied to the
     * size of the list.
     */
    int totalCount;

    public ParkPicAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }


    public void setHotelImages(ArrayList<String> parkImages)
    {
        this.parkImages = parkImages;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages, so setHotelImages must run before any page can be built.
        return parkImages == null ? 0 : parkImages.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        HotelPictureFragment fragment = new HotelPictureFragment();
        fragment.setImageData(parkImages.get(position), "");
        // Adding 1 to the position makes the label one-based, so the first page reads 1 of
        // totalCount.
        fragment.setImageIndex(position + 1, totalCount);
        fragment.setScaleType(null);
        fragment.setFromPage(1);
        return fragment;
    }

}
