/*
 * One page showing a single hotel picture, configured through its setters before its view is
 * created, since onCreateView and onViewCreated read the stored values. fromPage picks between two
 * modes: on the detail page the picture can be tapped to open the full picture page and the bottom
 * bar is hidden, while on the picture page the bar shows the picture's name and its position.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.hotel.activity.HotelDetailActivity;
import com.solrorix.android.widget.TouchImageView;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;

public class HotelPictureFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.image_view)
    TouchImageView mImageView;

    @Bind(R.id.picture_name)
    TextView mPictureName;

    @Bind(R.id.index)
    TextView mIndexText;

    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomView;

    String mUrl;
    String mName;
    int index;
    int count;

    ImageView.ScaleType mScaleType;

    /**
     * Defaults to the detail page mode unless setFromPage is called before the view is created.
     */
    int fromPage = FROM_HOTEL_DETAIL;

    public static final int FROM_HOTEL_DETAIL = 0;
    public static final int FROM_HOTEL_PICTURE = 1;

    @Override
    public void onClick(View v) {
        HotelDetailActivity activity = (HotelDetailActivity) getActivity();
        activity.toPicturePage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hotel_picture_item, container, false);
        ButterKnife.bind(this, view);

        // Without a scale type set, the image keeps the one from the layout.
        if (mScaleType != null) {
            mImageView.setScaleType(mScaleType);
        }

        // Only detail mode registers the tap; any other value shows the bottom bar.
        if (fromPage == FROM_HOTEL_DETAIL) {
            mImageView.setOnClickListener(this);
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The image is loaded in both modes, with the large placeholder shown while loading and on
        // failure.
        Picasso.with(getActivity().getApplicationContext())
                .load(mUrl)
                .placeholder(R.drawable.place_holder_big)
                .error(R.drawable.place_holder_big)
                .into(mImageView);

        if (fromPage == FROM_HOTEL_PICTURE) {
            mPictureName.setText(mName);
            // The index is shown exactly as passed, e.g. setImageIndex(3, 10) gives "3/10".
            mIndexText.setText(index + "/" + count);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Leaked Views Detector
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    public void setImageData(String url, String name) {
        mName = name;
        mUrl = url;
    }

    /**
     * Both values are only displayed in picture page mode.
     */
    public void setImageIndex(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public void setScaleType(ImageView.ScaleType mScaleType) {
        this.mScaleType = mScaleType;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

}
