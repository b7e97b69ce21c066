/*
 * Feeds a RecyclerView with one row per CityModel, in list order. Each row shows the city name and
 * a stack of airport items that is rebuilt inside it on every bind. Each airport item gets its own
 * click handler holding that airport, so a tap reports it straight to the owning ParkingActivity.
 * The constructor keeps the caller's list by reference, so after changing that list the caller
 * must notify the adapter.
 */
package com.solrorix.android.epark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.CityModel;
import com.solrorix.android.epark.activity.ParkingActivity;

import java.util.ArrayList;

/**
 * The airport list of the parking screen: one row per city (the located city first, marked), with
 * its airports under it. A tapped airport goes to ParkingActivity.onAirportSelected.
 */
public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.ViewHolder> {

    private final ParkingActivity activity;
    private final ArrayList<CityModel> cities;

    public AirportAdapter(ParkingActivity activity, ArrayList<CityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.park_city_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CityModel city = cities.get(position);
        // When isSucessLocation is true, the name goes through the park_current_city_of format
        // string to mark it as the current city; otherwise the plain name is shown.
        holder.cityName.setText(city.isSucessLocation
                ? String.format(activity.getString(R.string.park_current_city_of), city.cityName) : city.cityName);
        // Holders are reused across cities, so the previous city's airport items must be cleared
        // here or they would pile up under the new city.
        holder.airportsLayout.removeAllViews();
        // A city with no airport list keeps its name row, with nothing under it.
        if (city.airports == null) {
            return;
        }
        for (final AirportModel airport : city.airports) {
            View item = LayoutInflater.from(activity).inflate(R.layout.park_airport_item, holder.airportsLayout, false);
            ((TextView) item.findViewById(R.id.airport_text)).setText(airport.airportName);
            // The charge message is hidden on every airport item in this list.
            item.findViewById(R.id.charge_message).setVisibility(View.GONE);
            item.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onAirportSelected(airport);
                }
            });
            holder.airportsLayout.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return cities == null ? 0 : cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        LinearLayout airportsLayout;

        ViewHolder(View view) {
            super(view);
            cityName = (TextView) view.findViewById(R.id.city_name);
            airportsLayout = (LinearLayout) view.findViewById(R.id.city_airports_layout);
        }
    }
}
