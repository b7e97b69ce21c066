/*
 * Drives the train list screen. It builds search, remaining-ticket and stop-lookup requests from
 * the shared condition, and it fills a stop timeline layout from a stop lookup response.
 * searchTrain and SearchRemainingTickets return unsubscribed Observables for the caller to run.
 * searchCheci subscribes itself and updates the given views when a result or an error arrives.
 * condition must be assigned before any request is built.
 */
package com.solrorix.android.train.viewModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.train.RemainTicketItem;
import com.solrorix.android.business.train.RemainingTicketsRequest;
import com.solrorix.android.business.train.SearchCheciRequest;
import com.solrorix.android.business.train.SearchCheciResponse;
import com.solrorix.android.business.train.SearchTrainRequest;
import com.solrorix.android.business.train.SearchTrainResponse;
import com.solrorix.android.business.train.StopInfoModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.helper.BusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class TrainListViewModel {

    Activity mActivity;
    /**
     * Every request builder reads departCity, arriveCity and departDate from this field, so a null
     * value makes them throw.
     */
    public TrainConditionModel condition;

    public TrainListViewModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * On success the loading view is hidden and the rows are rebuilt. On error the loading view is
     * hidden and noNetwork shows a no-network message with the empty-state image. The subscription
     * is not kept, so it cannot be cancelled from here.
     */
    public void searchCheci(String trainNumber, final LinearLayout stopInfoList, final View detailLoadingView,
                            final TrainListModel trainListModel, final TextView noNetwork) {
        searchCheci(trainNumber).subscribe(new Action1<SearchCheciResponse>() {
            @Override
            public void call(SearchCheciResponse searchCheciResponse) {
                detailLoadingView.setVisibility(View.GONE);
                // When stations is null, only the loading view is hidden and any existing rows
                // stay in place.
                if (searchCheciResponse.stations != null) {
                    addStopInfo(searchCheciResponse.stations, stopInfoList, trainListModel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                detailLoadingView.setVisibility(View.GONE);
                noNetwork.setVisibility(View.VISIBLE);
                noNetwork.setText("无网络链接,请检查网络设置");
                noNetwork.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
            }
        });
    }

    //网络请求车次
    private Observable<SearchCheciResponse> searchCheci(String trainNumber) {
        return TrainBusinessHelper.searchCheci(getsearchCheciRequest(trainNumber));
    }

    /**
     * Returns the search stream without subscribing, so no request is sent until the caller
     * subscribes.
     */
    public Observable<SearchTrainResponse> searchTrain() {
        return TrainBusinessHelper.queryTrainList(getSearchRequest());
    }

    public Observable<ArrayList<RemainTicketItem>> SearchRemainingTickets() {
        return TrainBusinessHelper.queryTrainRemainingTickets(getRemainingTicketsRequest());
    }

    //火车车次请求
    private SearchCheciRequest getsearchCheciRequest(String trainNumber) {
        SearchCheciRequest request = new SearchCheciRequest();
        request.trainNumber = trainNumber;
        // The date is sent in the same YYYY-MM-DD form that TrainConditionModel writes to its
        // parcel.
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    //火车搜索请求
    private SearchTrainRequest getSearchRequest() {
        SearchTrainRequest request = new SearchTrainRequest();
        // Cities are sent by display name, siteName, not by spelling.
        request.fromCity = condition.departCity.siteName;
        request.toCity = condition.arriveCity.siteName;
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    //火车余票请求
    private RemainingTicketsRequest getRemainingTicketsRequest() {
        RemainingTicketsRequest request = new RemainingTicketsRequest();
        request.from = condition.departCity.siteName;
        request.to = condition.arriveCity.siteName;
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    /**
     * Rebuilds the stop timeline from scratch, with one inflated row per stop in list order. An
     * empty list leaves the layout with no rows.
     */
    private void addStopInfo(List<StopInfoModel> info, LinearLayout stopInfoList, TrainListModel trainListModel) {
        /* init */
        stopInfoList.removeAllViews();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        int size = info.size();
        for (int i = 0; i < size; i++) {
            StopInfoModel model = info.get(i);
            View view = inflater.inflate(R.layout.train_stop_info_item, stopInfoList, false);
            View topLine = view.findViewById(R.id.top_line);
            View bottomLine = view.findViewById(R.id.bottom_line);
            TextView timeText = (TextView) view.findViewById(R.id.time);
            TextView stationText = (TextView) view.findViewById(R.id.station);
            TextView stopDurationText = (TextView) view.findViewById(R.id.stop_duration);

            /* set data */
            if (i == 0) {
                topLine.setVisibility(View.INVISIBLE);
            }

            if (i == size - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            }

            timeText.setText(model.to_time);

            stationText.setText(model.to_stations_name);
            // The first row's duration text is left untouched. The last row gets an empty string.
            // Middle rows show the minutes between from_time and to_time, filled into the
            // train_stop_duration_label resource.
            if (i > 0) {
                String duration = "";
                if (i < size - 1) {
                    int m = DateUtils.getMinuteBetweenTimes(model.from_time, model.to_time);
                    duration += String.format(mActivity.getString(R.string.train_stop_duration_label), m);
                }
                stopDurationText.setText(duration);
            }

            String sPin = model.to_station_pinyin;
            if (sPin != null) {
                // The boarding station is coloured with train_normal_color and the destination in
                // red. If both pinyin values match the same stop, red wins because it is applied
                // second.
                if (sPin.equals(trainListModel.fromStationPin)) {
                    int contentColor = mActivity.getResources().getColor(R.color.train_normal_color);
                    stationText.setTextColor(contentColor);
                    timeText.setTextColor(contentColor);
                }

                if (sPin.equals(trainListModel.toStationPin)) {
                    int dstColor = mActivity.getResources().getColor(R.color.red);
                    stationText.setTextColor(dstColor);
                    timeText.setTextColor(dstColor);
                }
            }
            /* add to layout */
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Every row gets the same fixed height from default_cell_height and stretches to the
            // full width.
            int height = mActivity.getResources().getDimensionPixelSize(R.dimen.default_cell_height);
            stopInfoList.addView(view, width, height);
        }
    }

    public boolean checkCondition() {
        // Returns the result of BusinessHelper.hasBookingAccess for this activity with the code 2.
        boolean isGoTrainCheck = BusinessHelper.hasBookingAccess(mActivity, 2);
        return isGoTrainCheck;
    }
}
