/*
 * Shows one hotel on an AMap map with a marker and a custom info window. onCreate reads the name,
 * price, image and coordinates from the intent, creates the MapView and centres the camera at zoom
 * 15. Once the map has loaded, a marker is added and its info window opened. Because getInfoWindow
 * returns null, the map asks getInfoContents for the window body, which lays out price, address
 * and image, and the activity's lifecycle callbacks and saved state are forwarded to the MapView.
 */
package com.solrorix.android.hotel.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelMapDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter{

    MapView mapView;
    AMap aMap;
    String nameString;
    String imgString;
    /**
     * Lowest price from the intent, 0 when absent. A value of 0 leaves the price view untouched in
     * the info window.
     */
    int lowestPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_layout);
        nameString = getIntent().getStringExtra("name");
        lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
        imgString = getIntent().getStringExtra("img");

        setUpToolbar();
        getSupportActionBar().setTitle(nameString);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapView = (MapView)findViewById(R.id.map1);
        // The MapView must receive onCreate with the saved state before getMap is used. The
        // matching pause, resume, save and destroy calls are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Missing coordinates default to 0, which places the marker at latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        final LatLng latlng = new LatLng(latitude, longitude);

        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                // The marker is added only after the map has loaded. Anchoring at 0.5, 0.5 centres
                // the icon on the position, and showInfoWindow triggers the getInfoContents call
                // below.
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
                Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(bd)
                    .position(latlng)
                    .title(nameString)
                    .snippet("")
                    .draggable(false));
                marker.showInfoWindow();
            }
        });
        // The camera moves to the hotel before the map finishes loading, first by position and
        // then to zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public View getInfoContents(Marker marker) {

        View view = getLayoutInflater().inflate(R.layout.hotel_detail_map_pop,
                null);

        ImageView image = ((ImageView)view.findViewById(R.id.image));
        TextView addressText = ((TextView)view.findViewById(R.id.address));
        TextView price = ((TextView)view.findViewById(R.id.price));

        if (lowestPrice != 0){
            // The first character of the formatted price is set to 12dp. The styled tail covers
            // the last four characters for English and the last character otherwise. For a
            // seven-character string, English styles indices 3 to 7 and other languages index 6 to
            // 7, so in English the formatted string needs at least four characters.
            String priceText = String.format(getString(R.string.price_init), lowestPrice);
            SpannableString ss = new SpannableString(priceText);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())){
                ss.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(), R.style.text_plus_style), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(), R.style.text_plus_style), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            price.setText(ss);
        }

        // The address is read from the intent on each call, and its view is hidden when the
        // address is empty.
        String address = getIntent().getStringExtra("address");
        if (!StringUtils.isEmpty(address)) {
            addressText.setText(address);
        } else {
            addressText.setVisibility(View.GONE);
        }

        // Picasso shows the placeholder while loading and on failure. With no image URL, the image
        // view keeps its layout default.
        if (imgString != null && !"".equals(imgString)) {
            Picasso.with(this)
                    .load(imgString)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(image);
        }
        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
