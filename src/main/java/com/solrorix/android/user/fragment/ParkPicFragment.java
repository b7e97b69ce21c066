/*
 * Shows a set of image URLs in a ViewPager. Callers set the URLs, the origin name and the status
 * bar option before the view is created. onCreateView reads these, sizes the status bar
 * placeholder, then setupPager hands the URLs to a ParkPicAdapter on the pager. The back button
 * either asks ParkOrderDetailActivity to hide the photos or removes this fragment itself.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.R;
import com.solrorix.android.user.activity.ParkOrderDetailActivity;
import com.solrorix.android.user.adapter.ParkPicAdapter;

import java.util.ArrayList;

public class ParkPicFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public static final String TAG="ParkPicFragment";
    FrameLayout container;


    ViewPager viewPager;

    @Bind(R.id.fragment_place_holder_view)
    View placeView;

    ArrayList<String> imageUrls;
    ParkPicAdapter pagerAdapter;

    boolean isLoaded = false;
    boolean useTransparentStatusBar=true;

    int itemCount;

    String fromActivity;

    /**
     * Read only by setupPager during onCreateView, so it must be set before the view is created to
     * reach the adapter.
     */
    public void setImageUrls(ArrayList<String> urls){
        this.imageUrls=urls;
    }

    public void setFromActivity(String from){
        this.fromActivity=from;
    }


    /**
     * Scrolls with animation; it needs onCreateView to have created viewPager and does nothing
     * when no URLs were set.
     */
    public void showPage(int idx){
        if(this.imageUrls !=null){
            viewPager.setCurrentItem(idx,true);
        }
    }


    @OnClick(R.id.back_btn)
    public void backBtn(){
        // The constant comes first, so a null fromActivity goes to closeFragment; a match casts
        // the host activity to ParkOrderDetailActivity.
        if("ParkOrderDetailActivity".equals(this.fromActivity)){
            ((ParkOrderDetailActivity)getActivity()).hideParkPhoto();
        }else{

            closeFragment();
        }

    }



    public void closeFragment(){
        // Hides this fragment with a slide-out animation, committing with state loss allowed so
        // the commit does not throw after state is saved, then pops the back stack.
        getFragmentManager().beginTransaction().setCustomAnimations(0,R.animator.slide_out_right).hide(this).commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.park_pic_fragment_layout,container,false);

        ButterKnife.bind(this,view);


        //如果系统支持透明状态栏 则设置透明状态栏
        if (Build.VERSION.SDK_INT >= 21 && useTransparentStatusBar) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            // INVISIBLE keeps the placeholder's space under the transparent status bar, while GONE
            // below collapses it.
            placeView.setVisibility(View.INVISIBLE);
        }else {
            placeView.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);


        pagerAdapter = new ParkPicAdapter(getFragmentManager());



        setupPager();



        return view;
    }

    /**
     * Only takes effect if called before onCreateView, which reads the flag.
     */
    public void disableTransparentStatusBar(){
        useTransparentStatusBar=false;
    }


    /**
     * With no URLs nothing is bound; otherwise the adapter is attached with every image.
     */
    private void setupPager(){
        // itemCount 0 leaves the pager with no adapter, yet isLoaded is still set.
        if (imageUrls == null){
            itemCount=0;
            isLoaded =true;
        }else {
            itemCount=this.imageUrls.size();

            // The count and image list are given to the adapter before it is attached to the
            // pager.
            pagerAdapter.setTotalCount(itemCount);
            pagerAdapter.setHotelImages(imageUrls);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            isLoaded = true;
        }
    }

    /**
     * The page change callbacks have empty bodies, so registering the listener adds no behaviour.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
