/*
 * Prepares the hotel introduction screen. It passes a caller-built detail request to
 * HotelBussinessHelper and offers helpers that turn text into intro sentences and item views.
 * getHotelIntro shortens hyphen-separated dates to year and month and places them in an intro
 * template. pushStringToList splits text into one TextView per item inside a given LinearLayout
 * through addStringArray. All view and string work goes through the Activity passed to the
 * constructor.
 */
package com.solrorix.android.hotel.viewModel;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetHotelDetailRequest;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.Observable;

public class HotelIntroductionViewModel {
    Activity activity;

    public HotelIntroductionViewModel(Activity activity) {

        this.activity=activity;
    }
    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest hotelDetailRequest) {
        return   HotelBussinessHelper.getHotelDetail(hotelDetailRequest);
    }
    //将开业时间和装修时间（年月）拼入酒店简介
    public String getHotelIntro(String openDate,String decorDate,String intro){

        // Each date is split on "-" and only parts 0 and 1 are kept, so a Y-M-D value becomes Y年M月
        // and the day is dropped. A non-empty date without a "-" throws
        // ArrayIndexOutOfBoundsException. Template choice follows the dates present: only
        // decoration uses hotel_intro_text3, only opening or two equal dates use
        // hotel_intro_text2, and two different dates use hotel_intro_text.
        if (!StringUtils.isEmpty(openDate) || !StringUtils.isEmpty(decorDate)) {
            if (StringUtils.isEmpty(openDate) && !StringUtils.isEmpty(decorDate)){
                String[] decorDate1 = decorDate.split("-");
                intro = String.format(activity.getString(R.string.hotel_intro_text3), decorDate1[0] + "年" + decorDate1[1] + "月", intro);
            } else if (!StringUtils.isEmpty(openDate) && StringUtils.isEmpty(decorDate)) {
                String[] openDate1 = openDate.split("-");
                intro = String.format(activity.getString(R.string.hotel_intro_text2), openDate1[0] + "年" + openDate1[1] + "月", intro);
            } else if (openDate.equals(decorDate)) {
                String[] decorDate1 = decorDate.split("-");
                intro = String.format(activity.getString(R.string.hotel_intro_text2), decorDate1[0] + "年" + decorDate1[1] + "月", intro);
            }else {
                String[] openDate1 = openDate.split("-");
                String[] decorDate1 = decorDate.split("-");
                intro = String.format(activity.getString(R.string.hotel_intro_text), openDate1[0] + "年" + openDate1[1] + "月", decorDate1[0] + "年" + decorDate1[1] + "月", intro);
            }
        }
        return intro;
    }
    public void pushStringToList(String strings, LinearLayout parent) {
        // Works like HotelDetailViewModel.pushStringToList, except that a newline is tried before
        // comma, space and 、, and the top margin is half of default_margin. For example, "A\nB,C"
        // splits only at the newline, into "A" and "B,C".
        if (!StringUtils.isEmpty(strings) && parent != null) {
            parent.removeAllViews();
            strings = strings.trim();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2, 0, 0);
            if (strings.contains("\n")) {

                String[] str = strings.split("\n");
                addStringArray(str, parent, lp);
            } else if (strings.contains(",")) {

                String[] str = strings.split(",");
                addStringArray(str, parent, lp);
            } else if (strings.contains(" ")) {
                String[] str = strings.split(" ");
                addStringArray(str, parent, lp);
            } else if (strings.contains("、")) {
                String[] str = strings.split("、");
                addStringArray(str, parent, lp);
            }  else {
                TextView mTvItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, parent, false);
                mTvItem.setText(strings);
                parent.addView(mTvItem, lp);
            }
        }
    }

    /**
     * Adds one inflated hotel_detail_item per piece without clearing parent, so calling it
     * directly appends to any existing items.
     */
    public void  addStringArray(String[] item, LinearLayout parent, LinearLayout.LayoutParams lp) {
        for (String str : item) {
            TextView mTvItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, parent, false);
            mTvItem.setText(str);
            parent.addView(mTvItem, lp);
        }
    }
}
