/*
 * Shows passenger search results with each person's name and a travel policy description for one
 * business type fixed at construction. For types 0, 1 and 2 the description is built on first bind
 * through the flight, hotel or train helper, stored back on the PersonModel and reused on later
 * binds; any other type shows an empty text. Tapping a row hands its PersonModel to the optional
 * OnEditDoneListener. addAll and clearData change the list without notifying, so the caller must
 * trigger the refresh.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightPassengerSearchResultAdapter extends RecyclerView.Adapter<FlightPassengerSearchResultAdapter.ViewHolder> {

    Context context;

    /**
     * Filled only through addAll and emptied by clearData; neither notifies the adapter.
     */
    ArrayList<PersonModel> data = new ArrayList<>();
    private int businessType;

    OnEditDoneListener onEditDoneListener;//点击item，传数据到activity，获取的PersonModel

    public FlightPassengerSearchResultAdapter(Context context, int bussinessType) {
        this.context = context;
        this.businessType = bussinessType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.flight_passenger_search_item, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        PersonModel model = data.get(position);
        // A null or empty userName falls back to fullENName.
        if(model.userName != null && !model.userName.equals("")){
            holder.nameText.setText(model.userName);
        } else {
            holder.nameText.setText(model.fullENName);
        }

        String policy = "";

        // Type 0 reads flightPolicyDesc; when empty it is built once, with the no_policy text used
        // for a null result, and cached on the model so later binds skip the helper.
        if (businessType == 0) {
            if (StringUtils.isEmpty(model.flightPolicyDesc)) {
                policy = FlightHelper.createPolicyDesc(context, model);
                if (policy == null) {
                    policy = context.getString(R.string.no_policy);
                }
                model.flightPolicyDesc = policy;
            }

            policy = model.flightPolicyDesc;
        }

        // Type 1 applies the same caching to hotelPolicyDesc through HotelHelper.
        if (businessType == 1) {
            if (StringUtils.isEmpty(model.hotelPolicyDesc)) {
                policy = HotelHelper.getHotelPolicyDesc(context, model);
                if (policy == null) {
                    policy = context.getString(R.string.no_policy);
                }
                model.hotelPolicyDesc = policy;
            }

            policy = model.hotelPolicyDesc;
        }

        // Type 2 applies the same caching to trainPolicyDesc through TrainHelper.
        if (businessType == 2) {
            if (StringUtils.isEmpty(model.trainPolicyDesc)) {
                policy = TrainHelper.getTrainPolicy(context, model);
                if (policy == null) {
                    policy = context.getString(R.string.no_policy);
                }
                model.trainPolicyDesc = policy;
            }

            policy = model.trainPolicyDesc;
        }

        holder.policyText.setText(policy);
        holder.passengerItemLayout.setTag(model);
        // The model is read back from the tag at click time, so a recycled holder reports the
        // person it currently shows.
        holder.passengerItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonModel personModel = (PersonModel) view.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(personModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends the given entries, duplicates included, without notifying.
     */
    public void addAll(ArrayList<PersonModel> personModelArrayList) {
        data.addAll(personModelArrayList);
    }

    public void clearData() {
        data.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView policyText;
        View passengerItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            policyText = (TextView) itemView.findViewById(R.id.policyText);
            passengerItemLayout = itemView.findViewById(R.id.passenger_item_layout);
        }
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(PersonModel personModel);
    }
}
