/*
 * Shows a hotel's pictures in a paged grid and opens a full-screen overlay for a tapped picture.
 * onCreate binds the views, builds the grid adapter with this activity as its item-click listener,
 * and then calls dataManager, which seeds the paging state from the "data" intent extra. After
 * that, onScroll asks for the next page when the last row is visible, and the response callbacks
 * append images and update the state. The fields page, totalPage, isLoading and hasMoreItems are
 * shared by onScroll, getHotelImages and dataManager. setOnClickItem and submit show and hide the
 * overlay as a pair.
 */
package com.solrorix.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetHotelImageListData;
import com.solrorix.android.business.hotel.GetHotelImageListRequest;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.hotel.adapter.HotelPictureGridViewAdapter;
import com.solrorix.android.hotel.viewModel.HotelPicturesViewModel;
import com.solrorix.android.widget.SlidingFrameLayout;
import com.solrorix.android.widget.TouchImageView;
import com.squareup.picasso.Picasso;

import rx.functions.Action1;

public class HotelPicturesActivity extends BaseActivity implements AbsListView.OnScrollListener, HotelPictureGridViewAdapter.OnClickItemListener {

    @Bind(R.id.pic_grid_view)
    GridView picGridView;
    @Bind(R.id.image_name)
    TextView imageName;
    @Bind(R.id.image)
    TouchImageView mImageView;
    @Bind(R.id.fragment)
    SlidingFrameLayout fragment;

    /**
     * isLoading is true while a page request is outstanding, and hasMoreItems gates any further
     * paging; onScroll reads both.
     */
    boolean isLoading = false;
    boolean hasMoreItems = false;

    /**
     * page is the last page requested, and totalPage is the bound that decides hasMoreItems.
     */
    int page;
    int totalPage;
    HotelPicturesViewModel mHotelPicturesViewModel;
    HotelPictureGridViewAdapter hotelPictureGridViewAdapter;
    GetHotelImageListData data;

    @OnClick(R.id.image)
    public void submit() {
        // Undoes setOnClickItem: hides the overlay and leaves full-screen mode.
        fragment.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setOnClickItem(HotelImageModel model) {
        // Shows the overlay, sets the caption, and enters full-screen mode before the image loads.
        // The same large placeholder is used while loading and on error.
        fragment.setVisibility(View.VISIBLE);
        imageName.setText(model.imageName);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Picasso.with(getApplicationContext()).load(model.imageUrl).placeholder(R.drawable.place_holder_big).error(R.drawable.place_holder_big).into(mImageView);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the index of the last visible row. For example, first 10 plus 10 visible gives
        // 20, and equality with a totalItemCount of 20 means the end of the grid is on screen.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        // onScroll fires many times during one scroll, so the isLoading check keeps page from
        // being bumped again while a request is in flight.
        if (!isLoading && hasMoreItems) {
            if (lastVisibleItem == totalItemCount) {
                // The page advances before the request is made; the error handler steps it back.
                page += 1;
                getHotelImages();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pictures_layout);
        ButterKnife.bind(this);
        mHotelPicturesViewModel = new HotelPicturesViewModel();
        setUpToolbar();
        // The toolbar title comes from the "name" intent extra.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The grid's starting images and paging state travel in the "data" parcelable, which
        // dataManager reads.
        data = getIntent().getParcelableExtra("data");
        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        fragment = (SlidingFrameLayout) findViewById(R.id.fragment);
        imageName = (TextView) findViewById(R.id.image_name);
        mImageView = (TouchImageView) findViewById(R.id.image);
        picGridView.setOnScrollListener(this);
        hotelPictureGridViewAdapter = new HotelPictureGridViewAdapter(getApplicationContext());
        hotelPictureGridViewAdapter.setOnClickItemListener(this);

        dataManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves as back; every other item goes to the superclass.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void getHotelImages() {
        isLoading = true;

        // The hotel id comes from the "id" intent extra, with 0 when it is absent; the view model
        // is called with this id and the current page.
        int hotelId = getIntent().getIntExtra("id", 0);
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = page;
        request.pageSize = 20;

        mHotelPicturesViewModel.getHotelImages(hotelId, page).subscribe(new Action1<GetHotelImageListResponse>() {
            @Override
            public void call(GetHotelImageListResponse getHotelImageListResponse) {
                // Paging stops once page reaches totalPage. For example, with totalPage 3, loading
                // page 3 sets hasMoreItems to false.
                hasMoreItems = page != totalPage;
                // New images are appended after those already in the grid and are then redrawn.
                hotelPictureGridViewAdapter.addAll(getHotelImageListResponse.data.hotelImages);
                hotelPictureGridViewAdapter.notifyDataSetChanged();
                // isLoading is cleared here and in the error handler, which also steps the page
                // back so the same page is requested again on the next scroll.
                isLoading = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                page -= 1;
                isLoading = false;
                // Shows the generic error message.
                Toast.makeText(getApplicationContext(), getString(R.string.defalut_error_msg), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * With data present, page and totalPage come from it. Page 1 of 5 enables paging, while page 5
     * of 5 leaves hasMoreItems false. Without data, the grid starts empty with page 0 and
     * totalPage 10, and pages arrive only through onScroll.
     */
    private void dataManager() {
        if (data != null) {
            page = data.page;
            totalPage = data.totalPage;
            if (page < totalPage) {
                hasMoreItems = true;
            }
            hotelPictureGridViewAdapter.addAll(data.hotelImages);
            // The adapter is attached to the grid in this branch and in the null-data branch.
            picGridView.setAdapter(hotelPictureGridViewAdapter);
        } else {
            page = 0;
            totalPage = 10;
            hasMoreItems = true;
            picGridView.setAdapter(hotelPictureGridViewAdapter);
        }

    }
}
