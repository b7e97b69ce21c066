/*
 * Shows one hotel on an AMap map, centred on coordinates from the intent at zoom level 15. Name,
 * lowest price, image URL and address also come from the intent. The activity is the map's
 * info-window adapter and builds a popup from them. The MapView must get each activity lifecycle
 * call (create, resume, pause, save state, destroy), which the overrides pass on. A
 * MapLoadedListener gets this activity and the location for work once the map has loaded.
 */
package com.solberio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelMapDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    MapView mapView;
    AMap aMap;
    String imageUrl;
    String hotelName;
    /**
     * Read from the "lowestPrice" extra. A value of 0 means no price is shown in the popup.
     */
    int lowestPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_layout);

        hotelName = getIntent().getStringExtra("name");
        lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
        imageUrl = getIntent().getStringExtra("img");

        initToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.map1);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，
        // 创建地图
        mapView.onCreate(savedInstanceState);

        // The map must be taken after mapView.onCreate, since the lines above create it there.
        aMap = mapView.getMap();

        UiSettings settings = aMap.getUiSettings();
        // Hides the map's on-screen zoom buttons.
        settings.setZoomControlsEnabled(false);

        // Missing extras default to 0, which would centre the map at latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        LatLng latLng = new LatLng(latitude, longitude);

        // Registers the popup builder before the load listener, so it is in place when the
        // listener runs.
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLoadedListener(new MapLoadedListener(this, latLng));
        // Two camera moves in a row: the first centres on the hotel, the second sets zoom 15
        // around that centre.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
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
        // The map saves its own state into the same bundle after the activity does.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown, while pause and resume call the
        // map first too.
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
    public View getInfoWindow(Marker marker) {
        // Returning null from getInfoWindow makes the map use its default window frame and fill it
        // with getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated each time the map asks for popup contents.
        View infoContent = getLayoutInflater().inflate(R.layout.hotel_detail_map_pop, null);

        ImageView imageView = (ImageView) infoContent.findViewById(R.id.image);
        TextView addressTextView = (TextView) infoContent.findViewById(R.id.address);
        TextView priceTextView = (TextView) infoContent.findViewById(R.id.price);

        if (lowestPrice != 0) {
            // The price is formatted into the localized price_init string.
            String price = String.format(getString(R.string.price_init), lowestPrice);
            SpannableString spanString = new SpannableString(price);
            // True means 12 is in dip, so the first character keeps its size across screen
            // densities.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // In right-to-left locales the last four characters get the text_plus_style
            // appearance, and otherwise only the last one. The formatted string must have at least
            // four characters for the RTL case.
            if (LocaleHelper.isRtl(getApplicationContext())) {
                spanString.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(),
                        R.style.text_plus_style), spanString.length() - 4, spanString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(),
                        R.style.text_plus_style), spanString.length() - 1, spanString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            priceTextView.setText(spanString);
        }

        // When the address is missing or empty its text view is hidden, so the popup shrinks.
        String address = getIntent().getStringExtra("address");

        if (!StringUtils.isEmpty(address)) {
            addressTextView.setText(address);
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        // With no image URL the image view keeps its layout default. Otherwise Picasso loads the
        // image and shows place_holder while loading and on error.
        if (imageUrl == null || "".equals(imageUrl)) {
        } else {
            Picasso.with(this).load(imageUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(imageView);
        }


        return infoContent;
    }
}
