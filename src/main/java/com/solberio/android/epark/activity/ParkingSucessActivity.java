/*
 * Shows a parked car's details after parking: airport and terminal, charge start, time elapsed
 * since then, order number, pickup code and two car photos. fillOrderInfo reads the ResultModel
 * passed as "data", loads the photo thumbnails and adds a hidden ParkPicFragment that holds both
 * photo URLs. Tapping a thumbnail shows that fragment at the matching page, and back hides it
 * before leaving. The booking button starts PickCarActivity for a result, and this screen closes
 * when that result is code 100.
 */
package com.solberio.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.user.fragment.ParkPicFragment;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ParkingSucessActivity extends BaseActivity {
    private ResultModel resultModel;
    @Bind(R.id.airport_name) TextView mTvAirportName;
    @Bind(R.id.parking_start_time) TextView mTvParkStartTime;
    @Bind(R.id.parking_time) TextView mTvParkTime;
    @Bind(R.id.order_id) TextView mTvOrderId;
    @Bind(R.id.take_car_pwd) TextView mTvTakeCarPwd;
    @Bind(R.id.car_front_photo) ImageView mTvCarFrontPhoto;
    @Bind(R.id.car_dashboard_photo) ImageView mTvCarDashboardPhoto;

    @OnClick(R.id.booking_btn) void bookingBtn(){

        Intent intent = new Intent(this, PickCarActivity.class);

        // The four extras carry the order number, parked airport, terminal and outbound flight
        // number from orderDetail.
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);

        // onActivityResult does not check request code 1; only the result code decides what
        // happens.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto(){
        // Page 0 is the front photo, the first entry added to photoPaths.
        showPhoto(0);
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto(){
        // Page 1 is the dashboard photo, the second entry in photoPaths.
        showPhoto(1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_sucess_layout);
        ButterKnife.bind(this);
        initActionBar();

        getSupportActionBar().setTitle("停车完成");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

        resultModel = (ResultModel)getIntent().getSerializableExtra("data");

        fillOrderInfo();
    }

    /**
     * After fillOrderInfo it holds exactly two entries, front photo then dashboard photo, with an
     * empty string where a URL is missing.
     */
    ArrayList<String> photoPaths;

    public void fillOrderInfo(){

        if(resultModel.orderService != null){

            mTvAirportName.setText(resultModel.orderDetail.parkedAirport + " " + resultModel.orderDetail.parkedTerminal);
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvOrderId.setText(resultModel.orderDetail.orderNumber);
            mTvTakeCarPwd.setText(resultModel.orderService.fetchCarCode);
            // Elapsed time runs up to now, not to a charge end: a charge start two hours ago gives
            // 7,200,000 ms, and the text does not update while the screen stays open.
            String duration = DateUtils.formatDuration(new Date().getTime() - DateUtils.parse(resultModel.orderService.chargeStart).getTime() );

            mTvParkTime.setText(duration);

            photoPaths = new ArrayList<>();

            // An empty string is added instead of skipping so the indexes stay fixed; a missing
            // front photo still leaves the dashboard photo at index 1.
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


            // The tag check prevents a second fragment when one with that tag already exists, such
            // as after the fragment manager restores it on recreation.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null){
                ParkPicFragment fragment  = new ParkPicFragment();
                fragment.setImageUrls(photoPaths);
                fragment.disableTransparentStatusBar();
                // Adding and hiding in one transaction leaves the fragment ready but invisible
                // until showPhoto; commitAllowingStateLoss lets the commit go through even after
                // state has been saved.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.pic_layout, fragment, "ParkPicFragment")
                        .hide(fragment).commitAllowingStateLoss();
            }

            // Thumbnails load only for non-empty URLs, and the placeholder shows during loading
            // and on error.
            if(!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto))
                Picasso.with(this).load(resultModel.orderService.carFrontPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarFrontPhoto);

            if(!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto))
                Picasso.with(this).load(resultModel.orderService.carDashboardPhoto).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mTvCarDashboardPhoto);
        }


    }

    boolean isPhotoShown = false;

    /**
     * Does nothing if the fragment was never added, for example when orderService was null.
     */
    public void showPhoto(int page){
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment != null){
            ((ParkPicFragment)fragment).showPage(page);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
            isPhotoShown = true;
        }

    }

    public void hidePhoto(){
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");

        if (fragment != null){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            isPhotoShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");

        // Back first hides an open photo viewer, and closes the activity normally only when the
        // viewer is absent or already hidden.
        if(fragment != null && !fragment.isHidden()){
            hidePhoto();
        }else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 closes this screen; any other code keeps it open.
        if(resultCode == 100)
            finish();
    }
}
