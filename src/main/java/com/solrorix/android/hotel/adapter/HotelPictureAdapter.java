/*
 * Pager adapter that creates one HotelPictureFragment per image, centre-cropped and marked with
 * fromPage 0. The page count follows the size of the list given to the constructor.
 */
package com.solrorix.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPictureAdapter extends FragmentPagerAdapter {
    ArrayList<HotelImageModel> hotelImages;


    public HotelPictureAdapter(FragmentManager fm, ArrayList<HotelImageModel> hotelImages) {
        super(fm);
        this.hotelImages = hotelImages;
    }

    @Override
    public Fragment getItem(int pos) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position, so
        // the image data is set here once per fragment.
        HotelPictureFragment fragment = new HotelPictureFragment();
        HotelImageModel model = hotelImages.get(pos);
        fragment.setImageData(model.imageUrl, model.imageName);
        fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.setFromPage(0);
        return fragment;
    }

    @Override
    public int getCount() {
        return hotelImages.size();
    }
}
