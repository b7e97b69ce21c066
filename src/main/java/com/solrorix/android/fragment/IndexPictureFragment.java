/*
 * Displays one image by setting a drawable resource id as the background of the fragment's
 * ImageView. setImageData stores the id and onViewCreated applies it once, so the id must be set
 * before the view is created; a null id leaves the layout's default. onDestroy passes the fragment
 * to LeakCanary's RefWatcher.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class IndexPictureFragment  extends Fragment implements View.OnClickListener {
    Integer url;
    ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.index_picture_item, container, false);
        mImageView = (ImageView) rootView.findViewById(R.id.image_view);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (url != null) {
         mImageView.setBackgroundResource(url);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only stores the id; a call after the view exists does not change the image.
     */
    public void setImageData(Integer url) {
        this.url = url;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
