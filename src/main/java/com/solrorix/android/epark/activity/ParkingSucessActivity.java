/*
 * Shows a parked order: the airport and terminal, charge start, order number, fetch-car code, and
 * how long the car has been parked so far. fillOrderInfo also builds a two-entry photo list and
 * adds a hidden ParkPicFragment under the tag "ParkPicFragment". Tapping a thumbnail shows that
 * fragment at page 0 or 1, and back hides it before leaving the screen. The booking button starts
 * PickCarActivity for a result, and a result code of 100 also finishes this screen.
 */
package com.solrorix.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.user.fragment.ParkPicFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ParkingSucessActivity extends BaseActivity{

    @Bind(R.id.airport_name)
    TextView mTvAirportName;

    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;

    @Bind(R.id.parking_time)
    TextView mTvParkTime;

    @Bind(R.id.order_id)
    TextView mTvOrderId;

    @Bind(R.id.take_car_pwd)
    TextView mTvTakeCarPwd;

    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto;

    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto;

    @OnClick(R.id.booking_btn)
    void bookingBtn(){
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        intent.putExtra("fltNum",resultModel.orderDetail.goFlightNumber);
        // Request code 1 is used here, but onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        showPhoto(0);
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        showPhoto(1);
    }

    private ResultModel resultModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_sucess_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("停车完成");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        resultModel = (ResultModel) getIntent().getSerializableExtra("data");
        fillOrderInfo();
    }

    public void fillOrderInfo(){
        // When orderService is null, nothing is filled and no photo fragment is added, so
        // showPhoto later returns without doing anything.
        if(resultModel.orderService!=null){
            // orderDetail is dereferenced without a check, so it must be present whenever
            // orderService is.
            mTvAirportName.setText(resultModel.orderDetail.parkedAirport+" "+resultModel.orderDetail.parkedTerminal);
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvOrderId.setText(resultModel.orderDetail.orderNumber);
            mTvTakeCarPwd.setText(resultModel.orderService.fetchCarCode);

            long startTime = DateUtils.parse(resultModel.orderService.chargeStart).getTime();
            // The duration runs from chargeStart to the moment this method runs and is not
            // refreshed later. A start two hours earlier gives 7,200,000 ms.
            long endTime = new Date().getTime();

            String duration= DateUtils.formatDuration(endTime-startTime);

            mTvParkTime.setText(duration);

            // An empty string takes the place of a missing photo, so index 0 is always the front
            // photo and index 1 the dashboard, matching showPhoto(0) and showPhoto(1).
            photoPaths = new ArrayList<>();
            if(!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)){
                photoPaths.add(resultModel.orderService.carFrontPhoto);
            }else{
                photoPaths.add("");
            }

            if(!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)){
                photoPaths.add(resultModel.orderService.carDashboardPhoto);
            }else{
                photoPaths.add("");
            }

            // The tag lookup avoids a second panel when the fragment manager has restored one
            // after the activity was recreated.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment photoPanelFragment = new ParkPicFragment();
                photoPanelFragment.setImageUrls(photoPaths);
                photoPanelFragment.disableTransparentStatusBar();
                // The panel is added and hidden in the same transaction, so it exists but stays
                // out of view until showPhoto runs.
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.pic_layout, photoPanelFragment, "ParkPicFragment").hide(photoPanelFragment).commitAllowingStateLoss();
            }

            if(!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)){
                Picasso.with(this).load(resultModel.orderService.carFrontPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarFrontPhoto);
            }
            if(!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)){
                Picasso.with(this).load(resultModel.orderService.carDashboardPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarDashboardPhoto);
            }
        }
    }

    ArrayList<String> photoPaths;

    boolean photoPanelShown = false;

    public void showPhoto(int page) {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment == null) {
            return;
        }
        ParkPicFragment photoPanelFragment = (ParkPicFragment) fragment;
        // The page is selected before the show transaction, so the panel opens on the tapped
        // photo.
        photoPanelFragment.showPage(page);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(photoPanelFragment).commitAllowingStateLoss();
        photoPanelShown = true;
    }

    public void hidePhotoPanel() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment == null) {
            return;
        }
        // Only an exit animation is set, so the panel slides out toward the bottom.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
        photoPanelShown = false;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        // While the photo panel is visible, back only hides it; the screen closes on a later back
        // press.
        if (fragment != null && !fragment.isHidden()) {
            hidePhotoPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the started screen closes this one too, whatever the request code.
        if(resultCode==100){
            finish();
        }
    }
}
