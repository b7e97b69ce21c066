/*
 * Grid of a hotel's pictures with paging on scroll and a full-screen viewer fragment. The first
 * page of images and the paging numbers can come with the intent as "data". When scrolling reaches
 * the end while more pages remain and no request is running, the page number goes up and the
 * presenter is asked for that page. Its result goes to success and error listener objects. Tapping
 * a picture shows a HotelPicFragment over the grid, and back closes that viewer before leaving the
 * screen.
 */
package com.solberio.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.GetHotelImageListData;
import com.solberio.android.business.hotel.HotelImageListRequest;
import com.solberio.android.business.hotel.HotelImageModel;
import com.solberio.android.hotel.adapter.HotelPicturesAdapter;
import com.solberio.android.hotel.fragment.HotelPicFragment;
import com.solberio.android.hotel.presenter.HotelPicturesPresenter;

public class HotelPicturesActivity extends BaseActivity implements AbsListView.OnScrollListener, HotelPicturesAdapter.PictureClickListener {
    @Bind(R.id.pic_grid_view) GridView picGridView;

    HotelPicturesAdapter picAdapter;
    HotelPicturesPresenter hotelPicturesPresenter;

    /**
     * loading blocks new requests while one runs. hasMore blocks them once no pages are left.
     */
    boolean loading = false;
    boolean hasMore = false;

    int page;
    /**
     * Holds the total page count from the intent data (pageCount), or 10 when no data came.
     */
    int pageSize;

    /**
     * Tracks whether the viewer is visible, so back and the home button close it first.
     */
    boolean picFragmentShown = false;

    GetHotelImageListData imageListData;

    @Override
    public void onPictureClick(HotelImageModel model) {
        showPicFragment(model);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || !hasMore) {
            return;
        }

        // Fires when the last item is visible. Example: first visible 8 plus 12 visible equals a
        // total of 20, so the next page is requested.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // The page number goes up before the request, so the request asks for the next page.
            page++;

            loadNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pictures_layout);
        ButterKnife.bind(this);

        hotelPicturesPresenter = new HotelPicturesPresenter();

        initToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.imageListData = getIntent().getParcelableExtra("data");

        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setOnScrollListener(this);

        picAdapter = new HotelPicturesAdapter(getApplicationContext());
        picAdapter.setPictureClickListener(this);

        initGrid();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (picFragmentShown) {
            hidePicFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void loadNextPage() {
        // Set before the request so further scroll events do not start a second one.
        loading = true;

        int hotelId = getIntent().getIntExtra("id", 0);
        HotelImageListRequest imageListRequest = new HotelImageListRequest();
        imageListRequest.hotelId = hotelId;
        imageListRequest.page = page;
        imageListRequest.pageSize = 20;

        hotelPicturesPresenter.getHotelImages(hotelId, page).subscribe(new PicturesSuccessListener(this),
                new PicturesErrorListener(this));

    }

    /**
     * With no intent data, paging starts at page 0 with hasMore true. With data, the adapter is
     * filled with the first images and set on the grid.
     */
    private void initGrid() {
        if (imageListData == null) {
            page = 0;
            pageSize = 10;
            hasMore = true;
        } else {
            page = imageListData.pageIndex;
            pageSize = imageListData.pageCount;

            // Example: pageIndex 2 with pageCount 5 leaves more pages. When pageIndex reaches
            // pageCount, hasMore stays false and scrolling loads nothing.
            if (page < pageSize) {
                hasMore = true;
            }

            picAdapter.addAll(imageListData.images);
            picGridView.setAdapter(picAdapter);
        }
    }

    public void hidePicFragment() {
        final Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");

        if (fragment != null) {
            // The viewer is hidden, not removed, so later taps reuse it without building a new
            // one.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();

            picFragmentShown = false;
        }
    }

    public void showPicFragment(HotelImageModel model) {
        final Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");

        if (fragment == null) {
            HotelPicFragment picFragment = new HotelPicFragment();
            picFragment.setImageListData(imageListData);

            // On first use the viewer is added hidden and created at once, then given the chosen
            // image and shown.
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .add(R.id.pic_layout, picFragment, "HotelPicFragment")
                    .hide(picFragment)
                    .commitAllowingStateLoss();
            // Runs the add at once, so the fragment is created before showImage is called on it.
            getFragmentManager().executePendingTransactions();
            picFragment.showImage(model);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(picFragment).commitAllowingStateLoss();

            picFragmentShown = true;
        } else {
            // Later taps reuse the hidden viewer: it switches to the tapped image and slides back
            // in.
            HotelPicFragment picFragment = (HotelPicFragment) fragment;
            picFragment.showImage(model);

            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(picFragment).commitAllowingStateLoss();

            picFragmentShown = true;
        }
    }
}
