/*
 * Backs the main taxi screen by forwarding estimate, city and order calls to TaxiBusinessHelper
 * and reading and writing saved places and cities through a DBHelper. It also opens the airport
 * pickup screen, builds the styled estimate text, checks remark text and reduces a price estimate
 * response to its cheapest car level. The Activity given to the constructor is kept for the life
 * of the object: it supplies strings, styles and the Intent context, and the DBHelper is built
 * from it.
 */
package com.solrorix.android.taxi.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.amap.api.services.core.PoiItem;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.CityCarLevel;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.taxi.activity.TaxiPickAirportActivity;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;

public class TaxiViewModel {

    private DBHelper dbHelper;

    private Activity activity;

    /**
     * Both fields are set only here, so every method relies on this Activity and the DBHelper
     * created from it.
     */
    public TaxiViewModel(Activity activity) {
        this.activity = activity;
        this.dbHelper = new DBHelper(activity);
    }


    /**
     * 获取滴滴预估价格
     *
     * @param request
     * @return
     */
    public Observable<GetDiEstimatePriceResponse> queryDidiEstFee(GetDiEstimatePriceRequest request) {
        return TaxiBusinessHelper.queryDidiEstFee(request);
    }

    /**
     * 获取易好预估价格
     *
     * @param request
     * @return
     */
    public Observable<GetTaxiTypeResponse> queryYihaoEstFee(Map<String, String> request) {
        return TaxiBusinessHelper.queryYihaoEstFee(request);
    }

    /**
     * 获取滴滴城市信息
     *
     * @param request
     * @return
     */
    public Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest request) {
        return TaxiBusinessHelper.queryDiDiCity(request);
    }

    /**
     * 提交订单
     */
    public Observable<PlaceOrderSolberioResponse> submitTaxiOrder(PlaceOrderSolberioRequest request) {
        return TaxiBusinessHelper.submitTaxiOrder(request);
    }


    public void nextTaxiPickAirportActivity(TaxiCityModel taxiCityModel, PoiItem fromPoiItem, PoiItem poiItem) {
        Intent intent = new Intent(activity, TaxiPickAirportActivity.class);

        // The cast selects the Serializable overload of putExtra; TaxiPickAirportActivity must
        // read the same three keys.
        intent.putExtra("fromTaxiCity", (Serializable) taxiCityModel);
        intent.putExtra("fromPoiItem", fromPoiItem);
        intent.putExtra("location", poiItem);

        activity.startActivity(intent);
    }

    /**
     * 组装报价样式
     *
     * @param estPrice
     * @return
     */
    public SpannableString processEstPriceStyle(int estPrice) {
        // The text is the localized estimate label, then the yuan sign, then the price.
        SpannableString spanString = new SpannableString(activity.getString(R.string.taxi_estimate) + "￥" + estPrice);

        // The first yuan sign marks where styling starts. For a two-character label and price 35,
        // startlen is 2, the sign spans 2 to 3 and the digits span 3 to 5.
        int startlen = spanString.toString().indexOf("￥");

        // The style covers the sign and the digits, but not the label.
        spanString.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), startlen, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Passing true makes the sizes device-independent pixels: 10 for the sign and 12 for the
        // price.
        spanString.setSpan(new AbsoluteSizeSpan(10, true), startlen, startlen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(12, true), startlen + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 组装报价样式，价格为文字（可带小数）
     */
    public SpannableString formatPriceText(String estPrice) {
        // Same layout as processEstPriceStyle, but the price is inserted as given, so a value like
        // 35.5 keeps its decimal and the 12dp span covers every character after the sign.
        SpannableString spanString = new SpannableString(activity.getString(R.string.taxi_estimate) + "￥" + estPrice);
        int startlen = spanString.toString().indexOf("￥");
        spanString.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), startlen, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(10, true), startlen, startlen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(12, true), startlen + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 备注不能含特殊字符；空备注有效
     */
    public boolean isValidRemark(String remark) {
        // matches needs the whole string to match, so the surrounding .* make it true when any
        // listed ASCII or full-width punctuation character appears, and the method returns the
        // negation. A null remark throws.
        return !remark.matches(".*[`~!@#$%^&*()+=|{}':;,\\\\\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？].*");
    }

    /**
     * 获取报价的车型的最小价格
     *
     * @param didiRespones
     * @return
     */
    public int getCarlevelPrice(GetDiEstimatePriceResponse didiRespones) {

        // 0 is returned when the response is null or holds no car levels.
        int price = 0;

        if (didiRespones != null) {

            ArrayList<CityCarLevel> cityCarLevels = new ArrayList<>();

            CityCarLevel cityCarLevel;

            // Only the map values are used; the keys are ignored.
            Iterator<Map.Entry<String, CityCarLevel>> iterator = didiRespones.data.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, CityCarLevel> entry = iterator.next();
                cityCarLevel = entry.getValue();
                cityCarLevels.add(cityCarLevel);

            }
            if (!cityCarLevels.isEmpty()) {
                // Sorting in ascending order and taking the first element gives the lowest price;
                // for levels priced 45, 30 and 60 the result is 30.
                Collections.sort(cityCarLevels, new firstCityCarLevelComparator());
                CityCarLevel cityCarLevel1 = cityCarLevels.get(0);
                price = cityCarLevel1.price;
            }

        }
        return price;
    }


    /**
     * Sorts by int price in ascending order; equal prices compare as 0.
     */
    class firstCityCarLevelComparator implements Comparator<CityCarLevel> {

        @Override
        public int compare(CityCarLevel person1, CityCarLevel person2) {
            int s1 = person1.price;
            int s2 = person2.price;

            int result;
            if (s1 > s2) {
                result = 1;
            } else if (s1 < s2) {
                result = -1;
            } else {
                result = 0;
            }
            return result;
        }
    }

    /**
     * 获取数据库搜索地点历史记录
     *
     * @param isFromPoiItem
     * @return
     */
    public ArrayList<PoiItem> getTaxiSiteHistory(boolean isFromPoiItem) {
        // The flag is passed to DBHelper unchanged and picks which history list is read.
        return dbHelper.getTaxiSiteHistory(isFromPoiItem);
    }

    /**
     * 获取数据库中保存的城市列表
     *
     * @return
     */
    public ArrayList<TaxiCityModel> getTaxiCityData() {
        return dbHelper.getTaxiCityData();
    }

    /**
     * Read from the same DBHelper as getTaxiCityData, but through its own query.
     */
    public ArrayList<TaxiCityModel> getTaxiCityDiDiList() {
        return dbHelper.getTaxiCityDiDiList();
    }


    /**
     * 将接口返回的城市列表加到数据库中
     *
     * @param cityModels
     */
    public void insertTaxiCityList(ArrayList<TaxiCityModel> cityModels) {
        // Writes through the DBHelper created in the constructor.
        dbHelper.insertTaxiCityList(cityModels);
    }


    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
