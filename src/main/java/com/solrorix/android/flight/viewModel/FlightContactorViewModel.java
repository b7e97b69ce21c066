/*
 * Loads and saves the flight booker's contacts, reporting each outcome to one
 * OnFlightContactorListener as a success flag plus an optional message. saveContact wraps a single
 * passenger in a SavePassengerListRequest and sends it. getContact fetches the corporation's
 * contacts, appends the logged-in user as an extra entry, and keeps the result both in
 * getContactResponse and in the in-memory cache. It also records any server error code in
 * getContactCode. mOnFlightContactorListener must be assigned before either call, because every
 * callback dereferences it without a null check.
 */
package com.solrorix.android.flight.viewModel;

import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

public class FlightContactorViewModel {

    /**
     * Error code of the last failed getContact call that raised a RequestErrorThrowable; it is not
     * cleared when a later call succeeds.
     */
    public int getContactCode;

    /**
     * Last successful getContact result, including the appended user entry; it is the same object
     * placed in the memory cache, so a change to one shows in the other.
     */
    public GetContactResponse getContactResponse;

    public OnFlightContactorListener mOnFlightContactorListener;

    /**
     * Only passengerID is taken from contactModel; name and phone come from the separate
     * arguments, so the values passed in override whatever the model holds.
     */
    public void saveContact(ContactModel contactModel, String userName, String mobilePhone) {
        ArrayList<SavePassengerList> PassengerList = new ArrayList<>();
        // Sent as an empty list, so the saved passenger carries no ID cards.
        ArrayList<IDCardModel> IDCardList = new ArrayList<>();
        SavePassengerListRequest savePassengerListRequest = new SavePassengerListRequest();
        SavePassengerList savePassengerList = new SavePassengerList();
        savePassengerList.IDCardList = IDCardList;
        savePassengerList.Name = userName;
        savePassengerList.MobilePhone = mobilePhone;
        savePassengerList.IsEmoloyee = false;
        savePassengerList.IsServer = false;
        savePassengerList.PassengerID = contactModel.passengerID;
        savePassengerList.Type = 1;
        PassengerList.add(savePassengerList);
        savePassengerListRequest.Passengers = PassengerList;
        UserBusinessHelper.savePassengerList(savePassengerListRequest).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse savePassengerListResponse) {
                // The response body is not read; success only tells the listener to proceed.
                mOnFlightContactorListener.OnFlightContactor(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Throwables other than RequestErrorThrowable are reported with no message, so the
                // caller shows its generic text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    mOnFlightContactorListener.OnFlightContactor(false, error.getMessage());
                } else {
                    mOnFlightContactorListener.OnFlightContactor(false, null);
                }
            }
        });
    }

    public void getContact(int corpId, final UserInfoResponse userInfoResponse) {
        GetContactRequest getContactRequest = new GetContactRequest();
        getContactRequest.CorpID = corpId;
        UserBusinessHelper.getContact(getContactRequest).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse getContactResponse) {
                FlightContactorViewModel.this.getContactResponse = getContactResponse;
                ContactModel contactModel = new ContactModel();
                contactModel.userName = userInfoResponse.userName;
                contactModel.mobilephone = userInfoResponse.mobile;
                contactModel.email = userInfoResponse.userEmail;
                contactModel.uId = userInfoResponse.uid;
                // The user is appended only when a mobile number is present; otherwise results
                // stay as the server returned them. results must be non-null here or add throws
                // NullPointerException.
                if (userInfoResponse.mobile != null) {
                    getContactResponse.results.add(contactModel);
                }
                // Cached under the response class's name, so a later put with the same key
                // replaces this entry.
                CacheManager.getInstance().putBeanToMemoryCache(GetContactResponse.class.getName(), getContactResponse);
                mOnFlightContactorListener.OnFlightContactor(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    getContactCode = error.getErrorCode();
                    mOnFlightContactorListener.OnFlightContactor(false, error.getMessage());
                } else {
                    mOnFlightContactorListener.OnFlightContactor(false, null);
                }
            }
        });
    }

    public interface OnFlightContactorListener {

        void OnFlightContactor(boolean success, String msg);
    }
}
