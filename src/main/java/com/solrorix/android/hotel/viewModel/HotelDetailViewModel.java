/*
 * Supplies the hotel detail screen with server calls and view helpers. It builds requests for
 * hotel detail, images and rooms and returns the helpers' Observables; getPolicy instead
 * subscribes itself and reports through OnResponseDoneListener. The Activity given to the
 * constructor is used for preferences, resources, strings, inflation and the fragment manager, so
 * every method that touches it needs that Activity alive. Of the four public response fields, only
 * corpPolicyResponse is filled here. The other methods turn text into views or messages.
 */
package com.solrorix.android.hotel.viewModel;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.hotel.GetHotelDetailRequest;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.business.hotel.GetHotelImageListRequest;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.business.hotel.HotelRoomSearchRequest;
import com.solrorix.android.business.hotel.HotelRoomSearchResponse;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.BusinessHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailViewModel {
    Activity activity;

    public CorpPolicyResponse corpPolicyResponse;
    public GetHotelDetailResponse getHotelDetailResponse;
    public GetHotelImageListResponse getHotelImageListResponse;
    public HotelRoomSearchResponse hotelRoomSearchResponse;
    public HotelDetailViewModel(Activity activity){
        this.activity=activity;
    }

    /**
     * Requests the policy whose id is saved in preferences. On success it stores the response
     * before calling the listener with true and an empty message, so the listener can read
     * corpPolicyResponse at once. Only a RequestErrorThrowable reaches the listener, with its
     * message passed as is even if empty; other Throwables reach no callback. The listener may be
     * null.
     */
    public void getPolicy(final OnResponseDoneListener onResponseDoneListener) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(activity.getApplicationContext());

        UserBusinessHelper.getCorpPolicy(request)
                .subscribe(new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        corpPolicyResponse = response;
                        if (onResponseDoneListener != null) {
                            onResponseDoneListener.onResponse(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            if (onResponseDoneListener != null) {
                                onResponseDoneListener.onResponse(false, error.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Always asks for the first page of 20 images.
     */
    public GetHotelImageListRequest getHotelImageListRequest(int id) {
        GetHotelImageListRequest imageListRequest = new GetHotelImageListRequest();
        imageListRequest.hotelId = id;
        imageListRequest.page = 1;
        imageListRequest.pageSize = 20;
        return imageListRequest;
    }
    public Observable<GetHotelImageListResponse> getHotelImages(int id){
        return HotelBussinessHelper.getHotelImageList(getHotelImageListRequest(id));
    }
    public Observable<GetHotelDetailResponse> getHotelDetail(int thisHotelId){
        GetHotelDetailRequest hotelDetailRequest = new GetHotelDetailRequest();
        hotelDetailRequest.hotelId = thisHotelId;
        return   HotelBussinessHelper.getHotelDetail(hotelDetailRequest);

    }

    /**
     * hotelParameter, both of its dates and checkInCity must be non-null, or this throws a
     * NullPointerException. Dates are sent as "YYYY-MM-DD" text.
     */
    private HotelRoomSearchRequest getHotelRoomRequest(HotelConditionModel hotelParameter, String thisHotelId) {
        HotelRoomSearchRequest hotelRequest = new HotelRoomSearchRequest();
        hotelRequest.hotelId = thisHotelId;
        hotelRequest.checkInDate = hotelParameter.checkInDate.format("YYYY-MM-DD");
        hotelRequest.checkOutDate = hotelParameter.checkOutDate.format("YYYY-MM-DD");
        hotelRequest.priceLow = hotelParameter.priceLow;
        hotelRequest.priceHigh = hotelParameter.priceHigh;
        hotelRequest.cityId = hotelParameter.checkInCity.id;
        hotelRequest.isPrePay =hotelParameter.isPrePay;
        return hotelRequest;
    }

    public Observable<HotelRoomSearchResponse> getHotelRoom(HotelConditionModel hotelParameter, String thisHotelId)  {
        return  HotelBussinessHelper.getHotelRoom(getHotelRoomRequest(hotelParameter,thisHotelId));

    }

    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String errorMsg);
    }
    /**
     *以逗号、空格或顿号为分隔的字串， 转化到 list
     */
    public void pushStringToList(String strings, LinearLayout parent) {
        // Only the first separator found is used, tried in the order comma, space, then 、. For
        // example, "WiFi,Free Parking" splits at the comma into "WiFi" and "Free Parking" and
        // keeps the space. Pieces are not trimmed, so "A, B" gives " B", and "A,,B" adds an empty
        // item. Empty text or a null parent leaves the old views in place.
        if (!StringUtils.isEmpty(strings) && parent != null) {
            // Clears earlier items so that repeated calls replace the list instead of adding to
            // it.
            parent.removeAllViews();
            strings = strings.trim();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is a third of default_margin in pixels, and integer division drops
            // the remainder: a 16 px margin gives 5.
            lp.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3, 0, 0);
            if (strings.contains(",")) {
                String[] str = strings.split(",");
                addStringArray(str, parent, lp);
            } else if (strings.contains(" ")) {
                String[] str = strings.split(" ");
                addStringArray(str, parent, lp);
            } else if (strings.contains("、")) {
                String[] str = strings.split("、");
                addStringArray(str, parent, lp);
            } else {
                TextView mTvItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, parent, false);
                mTvItem.setText(strings);
                parent.addView(mTvItem, lp);
            }
        }
    }

    /**
     * Inflates one hotel_detail_item TextView per piece without attaching it at inflate time. Each
     * one is then added with the shared params, so all items get the same margin.
     */
    private void addStringArray(String[] item, LinearLayout parent, LinearLayout.LayoutParams lp) {
        for (String str : item) {
            TextView mTvItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, parent, false);
            mTvItem.setText(str);
            parent.addView(mTvItem, lp);
        }
    }
    /**
     * Picks a template by which dates are present. With neither, intro is returned unchanged. Only
     * decorDate uses hotel_intro_text3. Only openDate, or two equal dates, use hotel_intro_text2
     * with openDate. Different dates use hotel_intro_text with openDate, then decorDate. Dates are
     * inserted as given, with no reformatting.
     */
    public String getHotelIntro(String openDate,String decorDate,String intro){

        if (!StringUtils.isEmpty(openDate) || !StringUtils.isEmpty(decorDate)) {
            if (StringUtils.isEmpty(openDate) && !StringUtils.isEmpty(decorDate)){
                intro = String.format(activity.getString(R.string.hotel_intro_text3), decorDate, intro);
            } else if (!StringUtils.isEmpty(openDate) && StringUtils.isEmpty(decorDate)) {
                intro = String.format(activity.getString(R.string.hotel_intro_text2), openDate, intro);
            } else if (openDate.equals(decorDate)) {
                intro = String.format(activity.getString(R.string.hotel_intro_text2), openDate, intro);
            }else {
                intro = String.format(activity.getString(R.string.hotel_intro_text), openDate, decorDate, intro);
            }
        }
        return intro;
    }
    /**
     * Returns false and shows an ErrorInfoDialog naming the domestic hotel service when
     * BusinessHelper.hasBookingAccess denies access. Otherwise it returns true and shows nothing.
     */
    public  boolean checkCondition(){
        boolean canSubmit = true;
        boolean bookingAccess = BusinessHelper.hasBookingAccess(activity,1);
        if (!bookingAccess) {
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            String msg = String.format(activity.getString(R.string.tip_self_no_access), activity.getString(R.string.hotel_domestic_hotel));
            errorDialog.setErrorText(msg);
            errorDialog.show(activity.getFragmentManager(), "");
            canSubmit = false;
        }
        return canSubmit;
    }

    /**
     * Scales by the screen density and then truncates: at density 1.5, 10 dips give 15 and 3 dips
     * give 4, not 4.5.
     */
    public int  dipsToPixels(float  dips){
         return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, activity.getResources().getDisplayMetrics());
     }
    /**
     * Codes 2449, 2450 and 2451 give fixed texts for no network, connection timeout and fetch
     * failure, and ignore exceptionmessage. Any other code returns exceptionmessage, or the
     * fetch-failure text when it is empty.
     */
    public  String  getErrorStr(int  errorcode,String exceptionmessage){
        String error="" ;
        switch (errorcode)
        {
            case  2449:
                error="无网络链接,请检查网络设置";
                break;
            case  2450:
                error="连接超时,请检查网络或重试";
                break;
            case 2451:
                error="获取数据失败";
                break;
            default:
                if(StringUtils.isEmpty(exceptionmessage))
                {
                    error="获取数据失败";
                }
                else
                    error=exceptionmessage;
            break;
        }
        return error;
    }

}
