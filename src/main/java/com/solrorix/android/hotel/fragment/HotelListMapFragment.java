/*
 * Two entry points fill the map: addMarkers() plots the activity's already loaded list, while
 * searchVisibleRegion asks the activity to search around the current view, and its results come
 * back through addMarkers(list). Both clear the old markers, skip hotels without positive
 * coordinates, and fit the camera around those plotted. A marker tap remembers the marker and
 * opens the custom info window, a map tap hides it, and a tap on the window opens that hotel's
 * detail page. The shadow view covers the map from the start of a region search until its results
 * arrive.
 */
package com.solrorix.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.hotel.activity.HotelListActivity;
import com.solrorix.android.hotel.adapter.HotelListAdapter;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Plots the loaded hotels, or those of a searched region, on a map. Each marker title holds the
 * hotel's index in the adapter of the hotels plotted, and the info window uses it to look the
 * hotel up again.
 */
public class HotelListMapFragment extends Fragment implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {

    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.shadow_view)
    FrameLayout maskView;
    /**
     * The last tapped marker, kept so a tap on empty map can close its info window.
     */
    Marker currentMarker;
    /**
     * Whichever adapter the last addMarkers call set; marker titles are positions in it, so a
     * later call changes what existing titles resolve to.
     */
    HotelListAdapter adapter;

    @Override
    public void onMapClick(LatLng latLng) {
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * Reads the hotel's index from the marker title, the same lookup getInfoWindow uses.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        String title = marker.getTitle();
        int pos = StringUtils.parseStringToInteger(title);
        HotelListModel model = adapter.getItem(pos);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.toDetailPage(model);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentMarker = marker;
        marker.showInfoWindow();
        // Returning true marks the click as handled, so the fragment opens the window itself and
        // records the marker first.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_map_fragment, container, false);
        ButterKnife.bind(this, view);
        // The map view must receive the saved state before the map is used in onViewCreated.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself handles marker, window and map taps and draws the info window.
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        currentMarker = null;
        maskView = null;

        // Clears markers and destroys the map view before ButterKnife drops the field, and nulls
        // it so the map is not touched again.
        if (mapView != null) {
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Leaked Views Detector
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * getInfoWindow below supplies the whole window, so no separate contents view is built.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the window from the hotel at the title's index: image, name and a price whose
        // characters get separate styles.
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);

        String title = marker.getTitle();
        int pos = StringUtils.parseStringToInteger(title);
        HotelListModel model = adapter.getItem(pos);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);

        Picasso.with(getActivity().getApplicationContext())
                .load(model.img)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(image);
        name.setText(model.hotelName);
        // The lowest price is cast to int, so 199.9 is shown as 199.
        String text = String.format(getString(R.string.price_init), (int) model.lowestPrice);
        SpannableString ss = new SpannableString(text);
        // The first character is drawn at 12dip.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // English text styles its last four characters, other languages only the last one; for a
        // text of length 8 that is 4..8 or 7..8.
        if (CommonHelper.isEnlishLanuage(getActivity())) {
            ss.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(), R.style.text_plus_style), ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new TextAppearanceSpan(getActivity().getApplicationContext(), R.style.text_plus_style), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        price.setText(ss);
        return view;
    }

    public void searchVisibleRegion() {
        LatLng center = mapView.getMap().getCameraPosition().target;
        VisibleRegion region = mapView.getMap().getProjection().getVisibleRegion();
        // The radius is the straight-line distance between the two near corners of the visible
        // region, the width of the view's bottom edge.
        float radius = AMapUtils.calculateLineDistance(region.nearLeft, region.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.searchVisibleRegion(center, radius);
        activity.disableSortBtn();

        // Covers the map until addMarkers(list) hides it, which it does even for an empty result.
        maskView.setVisibility(View.VISIBLE);
    }


    public void addMarkers(ArrayList<HotelListModel> list) {
        // An empty or missing result only removes the mask, leaving the old markers and camera as
        // they are.
        if (list == null || list.size() == 0) {
            maskView.setVisibility(View.GONE);
            return;
        }

        int count = list.size();
        // Copies the results into a new adapter so titles are list positions, e.g. a marker titled
        // "3" is list.get(3).
        mapView.getMap().clear();
        // The info window and its tap look the titles up in these results, not in the list.
        adapter = new HotelListAdapter(getActivity());
        adapter.addAll(list);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < count; i++) {
            HotelListModel model = list.get(i);
            // Hotels with a latitude or longitude of zero or less get no marker and do not widen
            // the bounds, but still keep their index, so titles can skip numbers.
            if (Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                continue;
            }
            LatLng latlng = new LatLng(Double.valueOf(model.latitude), Double.valueOf(model.longitude));
            boundsBuilder.include(latlng);

            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
            // Marker icons are centred on the position and the title stores the loop index as
            // text.
            mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bd).position(latlng).title(i + "").snippet(model.hotelName).draggable(false));
        }

        // Fits the camera to all plotted markers with 10 pixels of padding; any exception from
        // building the bounds or moving is printed and the camera stays put.
        try {
            LatLngBounds bounds = boundsBuilder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskView.setVisibility(View.GONE);
    }

    public void addMarkers() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        // Uses the list fragment's adapter as is, so titles match that list's positions and the
        // mask is not touched.
        adapter = activity.getLoadedData();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        int count = adapter.getItemCount();
        mapView.getMap().clear();

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < count; i++) {
            HotelListModel model = adapter.getItem(i);
            // The loading row, appended while more pages exist, is no hotel.
            if (model.isLoading == 1 || Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                continue;
            }
            LatLng latlng = new LatLng(Double.valueOf(model.latitude), Double.valueOf(model.longitude));
            boundsBuilder.include(latlng);

            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
            mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bd).position(latlng).title(i + "").snippet(model.hotelName).draggable(false));
        }

        // Same camera fitting as above.
        try {
            LatLngBounds bounds = boundsBuilder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
