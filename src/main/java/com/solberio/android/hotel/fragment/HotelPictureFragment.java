/*
 * Shows one hotel picture, either as a tappable full image or with a caption bar giving its name
 * and position. Callers set the URL, name, index, scale type and mode through the setters before
 * the view is created. onCreateView and onViewCreated read those fields once, so later setter
 * calls do not change a view already shown. onCreateView binds the views and picks the layout by
 * mode, onViewCreated loads the image with Picasso and fills the caption, and onDestroyView
 * unbinds.
 */
package com.solberio.android.hotel.fragment;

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

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.hotel.activity.HotelDetailActivity;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.TouchImageView;
import com.squareup.picasso.Picasso;

public class HotelPictureFragment extends Fragment implements View.OnClickListener {
    //显示模式,大图(无详情文字),小图(有详情文字)
    public static final int MODE_IMAGE = 0, MODE_DETAIL = 1;
    @Bind(R.id.image_view)
    TouchImageView mImageView;
    @Bind(R.id.picture_name)
    TextView mPictureName;
    @Bind(R.id.index)
    TextView mIndexText;
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomView;

    String imageUrl, pictureName;
    ImageView.ScaleType scaleType;
    int index, total;
    int mode = MODE_IMAGE;

    public HotelPictureFragment() {
    }

    @Override
    public void onClick(View v) {
        ((HotelDetailActivity) getActivity()).openPictures();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_picture_item, container, false);
        ButterKnife.bind(this, view);
        if (scaleType != null) {
            mImageView.setScaleType(scaleType);
        }
        // Any mode other than MODE_IMAGE shows the caption bar, but the text is filled only for
        // MODE_DETAIL.
        if (mode == MODE_IMAGE) {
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
        // With no URL set, no request is made and the image view keeps whatever drawable the
        // layout gives it.
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.place_holder_big)
                    .error(R.drawable.place_holder_big)
                    .into(mImageView);
        }
        if (mode == MODE_DETAIL) {
            mPictureName.setText(pictureName);
            // Shown as given with no offset added, so index 2 and total 8 display as 2/8.
            mIndexText.setText(index + "/" + total);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getRefWatcher(getActivity()).a(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the destroyed view hierarchy is released; they stay null
        // until onCreateView runs again.
        ButterKnife.unbind(this);
    }

    public void setPictureInfo(String imageUrl, String pictureName) {
        this.pictureName = pictureName;
        this.imageUrl = imageUrl;
    }

    public void setIndex(int index, int total) {
        this.index = index;
        this.total = total;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
