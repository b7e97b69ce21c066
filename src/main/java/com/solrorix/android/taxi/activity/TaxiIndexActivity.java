/*
 * Shows a taxi map screen and animates the height of a cover view when the address row is tapped.
 * onCreate wires the views, configures the AMap map through setupMap, passes onCreate to the
 * MapView, and sizes the cover from the screen height. Each later lifecycle callback is forwarded
 * to mapView. showOtherLayout reveals the extra panel and shrinks the cover to a third of
 * mapHeight.
 */
package com.solrorix.android.taxi.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;

public class TaxiIndexActivity extends BaseActivity implements LocationSource {

    ScrollView scrollView;
    MapView mapView;
    AMap map;
    View bottomLayout;
    View otherLayout;
    View addressLayout;
    View coverView;
    int mapHeight;
    LinearLayout.LayoutParams coverParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_index_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        otherLayout = findViewById(R.id.other_layout);
        addressLayout = findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherLayout();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mapView = (MapView) findViewById(R.id.map_view);
        coverView = findViewById(R.id.cover_view);

        setupMap();

        // The map view gets the activity's onCreate here and onResume, onPause,
        // onSaveInstanceState and onDestroy below, so its rendering and saved state follow the
        // activity.
        mapView.onCreate(savedInstanceState);


        // mapHeight is the screen height minus 24dp; a 1920px screen at density 3 gives 1920 − 72
        // = 1848px.
        mapHeight = getResources().getDisplayMetrics().heightPixels - (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics());
        coverParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        // The cover starts 96dp shorter than mapHeight, so 1848 − 288 = 1560px on that screen.
        coverParams.height = mapHeight - (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources()
                        .getDisplayMetrics());
        coverView.setLayoutParams(coverParams);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void setupMap() {
        if (mapView != null) {
            map = mapView.getMap();
            UiSettings settings = map.getUiSettings();
            //控件样式和功能
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setLogoPosition(-1);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Blue fill at alpha 20 of 255 with a transparent stroke draws a faint circle with no
        // outline.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);// 设置定位监听
        map.setMyLocationEnabled(true);// 显示默认的定位圆点
        map.setMyLocationType(1);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }



    final void showOtherLayout() {
        // A hardware layer lets bottomLayout redraw cheaply while the cover resizes every frame;
        // nothing here switches it back.
        bottomLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        otherLayout.setVisibility(View.VISIBLE);
        // Animates from the current cover height to a third of mapHeight, 1560 to 616px on the
        // example screen, over 300 ms. Each frame writes the value into the shared coverParams and
        // reapplies them so the layout updates.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(coverParams.height, mapHeight / 3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverParams.height = (Integer) animation.getAnimatedValue();
                coverView.setLayoutParams(coverParams);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }
}
