/*
 * Shows the hotel list as price markers on an AMap map and lets a long press pick a new
 * destination. Markers come either from a passed hotel list or from the activity's adapter. Each
 * marker's title holds the hotel's index, which the info window and click handlers use to look the
 * hotel up in the adapter. A long press starts an async reverse geocode; its callback matches a
 * city, hands it to the activity and drops a destination marker. maskView covers the map while a
 * load or geocode is pending. onCreateView must run before the map methods, since it creates the
 * marker list, geocoder and city helper.
 */
package com.solberio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelListModel;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.hotel.activity.HotelListActivity;
import com.solberio.android.hotel.adapter.HotelListAdapter;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.util.DelayUtils;
import com.solberio.android.util.StringUtils;

import java.util.ArrayList;

public class HotelListMapFragment extends Fragment implements
        AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMapLongClickListener,
        AMap.OnMarkerClickListener ,GeocodeSearch.OnGeocodeSearchListener{


    @Bind(R.id.map)
    MapView mapView;

    @Bind(R.id.shadow_view)
    FrameLayout maskView;

    @Bind(R.id.count_message)
    TextView mCountMessage;

    @Bind(R.id.button_long)
    View buttonLong;


    /**
     * Holds only hotel markers. locationMarker is kept apart, so clearHotelMarkers leaves the
     * destination marker on the map.
     */
    ArrayList<Marker> markers;

    /**
     * Holds the last tapped marker so that a tap on empty map can hide its info window. It is
     * cleared in onDestroyView.
     */
    Marker selectedMarker;

    /**
     * Only showAdapterMarkers assigns this. getInfoWindow and onInfoWindowClick read hotels from
     * it by marker title, so it must be set before a hotel marker is tapped.
     */
    HotelListAdapter adapter;

    /**
     * Stores the long-press point because the geocode callback receives only the address. The
     * callback uses it to place the destination marker and passes it to the activity.
     */
    LatLng longPressLatLng;
    GeocodeSearch geocodeSearch;
    private ActivityHelper cityHelper;
    Marker locationMarker;


    /**
     * When the activity reports no more pages, shows the "no more hotels" message on the content
     * view. Otherwise it shows the mask and asks the activity for the next page. The mask is
     * hidden again by the marker methods or hideMask.
     */
    @OnClick(R.id.get_more)
    public void getHotelMore() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        if (!activity.hasMoreHotels()) {
            DialogHelper.showMessage(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "没有更多的酒店");
        } else {
            maskView.setVisibility(View.VISIBLE);
            activity.loadMoreHotels();
        }

    }


    /**
     * Builds the "N in this area, showing first M" line, where M is the number of hotel rows in
     * the adapter. Example: sum 150 and 21 adapter items with more pages gives M = 20, because the
     * last row is not a hotel. M is 0 when the adapter is null. When a single placeholder row
     * gives -1, M is clamped to 0.
     */
    public void setCountMessage(int sum) {
        HotelListActivity activity = (HotelListActivity) getActivity();
        int count = 0;

        if (adapter != null) {


            if (activity.hasMoreHotels()) {
                count = adapter.getItemCount() - 1;
            } else {
                count = adapter.getItemCount();
            }
        }
        CharSequence stringMessage;
        // Html.fromHtml turns the font tag into a red span around the shown count.
        stringMessage = Html.fromHtml("当前范围共" + sum + "家," + "展示前"
                + "<font color=#F44336>" + (count >= 0 ? count : 0) + "</font>" + "家");
        mCountMessage.setText(stringMessage);

    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The title is the hotel's list index set in the marker loops. The destination marker's
        // title "9999" is skipped before adapter.getHotel.
        int position = StringUtils.toInt(marker.getTitle());
        if (position == 9999) {
            return;
        }
        HotelListModel hotelModel = adapter.getHotel(position);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.openHotelDetail(hotelModel);
    }

    /**
     * Returning true consumes the tap, so only this handler acts on it. It records the marker and
     * opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        marker.showInfoWindow();

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_map_fragment, container, false);
        ButterKnife.bind(this, view);
        // The MapView needs onCreate with the saved state before getMap is used in onViewCreated.
        mapView.onCreate(savedInstanceState);
        // The marker list is created here. Calling clearHotelMarkers or either marker method
        // before this point would iterate a null list.
        markers = new ArrayList<>();
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        cityHelper=new ActivityHelper(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the map's marker, info-window, map-click, info-window-click
        // and long-press listener. The map itself comes from the view created just above.
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
        mapView.getMap().setOnMapLongClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references the unbinder does not null. maskView is also nulled here, so mask
        // calls after this point would fail.
        selectedMarker = null;
        maskView = null;
        if (mapView != null) {
            // Markers are cleared and the map destroyed before unbinding. mapView is then nulled so
            // later calls can see the view is gone.
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView=null;
        }
        // Nulls the four fields set by the binder, including mapView and maskView again.
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroyed fragment to the application's ref watcher via watch.
        SolberioApplication.getRefWatcher(getActivity()).watch(this);
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window layout to getInfoWindow.
        return null;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getInfoWindow(Marker marker) {
        // A new info view is inflated for every call, with no parent, since AMap attaches it
        // itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);

        int position = StringUtils.toInt(marker.getTitle());
        ImageView imageIcon = (ImageView) view.findViewById(R.id.image_icon);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        // 9999 marks the long-press destination marker
        if (position == 9999) {
            nameView.setText("目的地");
            priceView.setText(marker.getSnippet());
            imageIcon.setVisibility(View.GONE);
        } else {
            HotelListModel hotelModel = adapter.getHotel(position);
            nameView.setText(hotelModel.name);
            // For a hotel, the price line shows the score, then goodRate followed by 好评 (good
            // reviews).
            priceView.setText(hotelModel.score + " " + hotelModel.goodRate + "好评");
            imageIcon.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Searches around the current camera center. The radius value is the width of the visible
     * region's near edge, in metres from calculateLineDistance. The activity stores the area and
     * reloads, and the mask stays up until markers are redrawn.
     */
    public void searchMapArea() {
        LatLng target = mapView.getMap().getCameraPosition().target;
        VisibleRegion visibleRegion = mapView.getMap().getProjection().getVisibleRegion();
        float distance = AMapUtils.calculateLineDistance(visibleRegion.nearLeft, visibleRegion.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.setSearchArea(target, distance);
        activity.refreshHotels();

        maskView.setVisibility(View.VISIBLE);
    }


    /**
     * Replaces all hotel markers with one marker per hotel that has coordinates, then fits the
     * camera to them. A null or empty list only hides the mask and keeps the old markers.
     */
    public void showHotelMarkers(ArrayList<HotelListModel> hotels) {
        if (hotels == null || hotels.size() == 0) {
            maskView.setVisibility(View.GONE);

            return;
        }
        int count = hotels.size();

        clearHotelMarkers();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < count; i++) {
            HotelListModel model = hotels.get(i);
            // Only positive latitude and longitude are plotted. A skipped hotel still uses up its
            // index, so hotels 0 and 2 valid with 1 skipped gives titles "0" and "2".
            if (Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                continue;
            }
            LatLng latLng = new LatLng(Double.valueOf(model.latitude), Double.valueOf(model.longitude));
            boundsBuilder.include(latLng);
            // The price label layout is rendered to a bitmap that becomes the marker icon, for
            // example "¥<price>起".
            View el = View.inflate(getActivity(), R.layout.map_item, null);
            TextView textPrice = (TextView) el.findViewById(R.id.hotel_price);
            textPrice.setText("¥" + model.price + "起");
            Bitmap markerBitmap = viewToBitmap(el);

            // Anchoring at 0.5, 0.5 centres the icon on the hotel's point.
            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(markerBitmap))
                    .position(latLng)
                    .title("" + i)
                    .snippet(model.name)
                    .draggable(false));
            markers.add(marker);

        }

        // When every hotel was skipped, the builder has no points. Any exception from build or
        // moveCamera is printed, and the camera keeps its position. The 10 is padding around the
        // bounds.
        try {
            LatLngBounds latLngBounds = boundsBuilder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

        maskView.setVisibility(View.GONE);
    }

    /**
     * Removes each marker from the map before emptying the list. Only clearing the list would
     * leave the markers drawn.
     */
    public void clearHotelMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Same plotting as showHotelMarkers, but it reads hotels from the activity's adapter and
     * stores that adapter for info window lookups. An empty or missing adapter returns before the
     * mask is touched.
     */
    public void showAdapterMarkers() {
        adapter = ((HotelListActivity) getActivity()).getHotelAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        // The last adapter item is excluded only when more pages exist, since only then does the
        // adapter hold a trailing non-hotel row.
        int count = adapter.getItemCount();
        if (((HotelListActivity) getActivity()).hasMoreHotels()) {
            // Example: 11 items with more pages plots indices 0 to 9.
            count--;
        }

        clearHotelMarkers();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < count; i++) {
            HotelListModel model = adapter.getHotel(i);
            if (Double.valueOf(model.latitude) <= 0 || Double.valueOf(model.longitude) <= 0) {
                continue;
            }
            LatLng latLng = new LatLng(Double.valueOf(model.latitude), Double.valueOf(model.longitude));
            boundsBuilder.include(latLng);
            View el = View.inflate(getActivity(), R.layout.map_item, null);
            TextView textPrice = (TextView) el.findViewById(R.id.hotel_price);
            textPrice.setText("¥" + model.price + "起");
            Bitmap markerBitmap = viewToBitmap(el);
            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(markerBitmap))
                    .position(latLng)
                    .title("" + i)
                    .snippet(model.name)
                    .draggable(false));
            markers.add(marker);

        }
        maskView.setVisibility(View.GONE);

        try {
            LatLngBounds latLngBounds = boundsBuilder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size. layout then gives it those
     * bounds, so the drawing cache is not zero-sized. The returned bitmap is the view's own
     * drawing cache.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The mask and the hidden long-press button stay that way until the geocode callback or a
        // later load changes them.
        maskView.setVisibility(View.VISIBLE);
        buttonLong.setVisibility(View.GONE);
        longPressLatLng = latLng;
        LatLonPoint p = new LatLonPoint(latLng.latitude, latLng.longitude);
        reverseGeocode(p);

    }

    public void reverseGeocode(LatLonPoint p) {

        // Searches within 300 metres of the point, using AMAP coordinates. The result arrives in
        // onRegeocodeSearched on this listener.
        RegeocodeQuery query = new RegeocodeQuery(p, 300F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the success code checked for; any other code, or a missing address, hides the
        // mask and returns.
        if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            maskView.setVisibility(View.GONE);
            return;
        }
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null ) {
                String cityName= regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // An empty formatted address, or one under 3 characters, is treated as a failed
                // location. It shows the failure tip and hides the mask.
                if ( TextUtils.isEmpty(cityName)||cityName.length()<3) {
                    DialogHelper.showMessage(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.hotel_location_failed));
                    maskView.setVisibility(View.GONE);
                    return;
                }

                String tcityName;
                // Falls back to the province when the address has no city.
                if ( TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())) {
                    tcityName=regeocodeResult.getRegeocodeAddress().getProvince();
                }else {
                    tcityName=regeocodeResult.getRegeocodeAddress().getCity();
                }

                // Matches a city by the first two characters of its name. A name shorter than 2
                // characters matches no city.
                ArrayList<HotelCityModel> hotelCityModels = tcityName.length()<2 ? new ArrayList<HotelCityModel>() : cityHelper.findCities(tcityName.substring(0,2));
                // Uses the first matching city. With no match, the activity is not told, but the
                // destination marker is still drawn.
                if (hotelCityModels.size()>0){
                    HotelCityModel cityModel= hotelCityModels.get(0);
                    ((HotelListActivity)getActivity()).setCityLocation(cityModel,longPressLatLng);
                }



                // Removing the previous destination marker keeps at most one on the map.
                if (locationMarker != null)
                    locationMarker.remove();

                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.ic_mark_green));
                // The "9999" title routes this marker to the destination branch of getInfoWindow.
                // The snippet holds the full address shown there.
                locationMarker = mapView.getMap().addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(bitmap)
                        .position(longPressLatLng)
                        .title("9999")
                        .snippet(cityName)
                        .draggable(false));
                locationMarker.showInfoWindow();

                DelayUtils.delay(getActivity(), 1000L);
            }



        }
    }

    public void hideMask() {
        // Lets the activity dismiss the loading mask from outside the fragment.
        maskView.setVisibility(View.GONE);
    }
}
