/*
 * Turns a raw flight search result into list data for display and keeps the state that later
 * filtering, sorting and price lookups read. processFlightData drops return flights that clash
 * with the outbound leg, fills in display fields and a first fare class, and records the lowest
 * fare by date. It then sorts by take-off time and starts an asynchronous stop-info lookup before
 * posting PROCESS_FLIGHT_DONE on the event bus. conditionModel and isBackTrip must be set before
 * searchFlights or processFlightData run. filterFlightData, sortFlightListData and
 * findLowestPriceInPolicyTime all work on the lists that processFlightData fills.
 */
package com.solrorix.android.flight.viewModel;

import android.content.Context;
import android.content.Intent;

import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.flight.AirLineModel;
import com.solrorix.android.business.flight.CanSellPriceTicketRequest;
import com.solrorix.android.business.flight.CanSellPriceTicketResponse;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.FlightSearchRequest;
import com.solrorix.android.business.flight.GetAPIChangeRuleRequest;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.business.flight.GetStopInfoRequest;
import com.solrorix.android.business.flight.StopFlightInfo;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.enumtype.FlightSortEnum;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.flight.model.FlightDurationComparator;
import com.solrorix.android.flight.model.FlightFilterModel;
import com.solrorix.android.flight.model.FlightPriceAsceComparator;
import com.solrorix.android.flight.model.FlightPriceDsceComparator;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.model.FlightTimeComparator;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.http.FlightAPI;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * mFlightListData and adapterFilterData hold the same FlightListModel objects, so changing
 * subClasses through one list shows through the other.
 */
public class FlightListViewModel extends FlightBaseViewModel {
    @Override
    protected void injectViewModel() {
        // The injected component fills flightAPI.
        getComponent().inject(this);
    }
    @Inject
    public FlightAPI flightAPI;

    /**
     * Event string posted once processed data is ready; the empty-result path does not post it.
     */
    public static final String PROCESS_FLIGHT_DONE = "processFlightDone";
    public CorpPolicyResponse corpPolicyResponse;
    public ArrayList<AirLineModel> filterAirLines;
    public FlightSearchConditionsModel conditionModel;
    /**
     * Only a plain flag here; nothing in this class reads it.
     */
    public boolean isSearchLowestPrice = true;
    /**
     * When true together with a round trip, the search request and filterBackData work on the
     * return leg.
     */
    public boolean isBackTrip;

    private ArrayList<FlightListModel> mFlightListData;
    /**
     * Truncated adultPrice of the cheapest flight from the last non-empty processFlightData call.
     */
    public int LowestPrice;
    /**
     * Created lazily on the first insert; keys are the date strings passed in, so the same date
     * overwrites its earlier price.
     */
    public HashMap<String, Integer> lowestPriceMap;
    /**
     * Tracks whether the last filterFlightData call returned a filtered list, so that a reset to
     * "all" happens only once.
     */
    public boolean isFiltered = false;
    /**
     * Working copy of the processed flights that the filters read; each flight's subClassesTemp
     * keeps its full class list so filters can be undone.
     */
    public ArrayList<FlightListModel> adapterFilterData = new ArrayList<>();
    public FlightFilterModel filterModel = new FlightFilterModel();

    public void insertLowestPrice(String date, int price) {
        if (lowestPriceMap == null) {
            lowestPriceMap = new HashMap<>();
        }
        lowestPriceMap.put(date, price);
    }

    public int getLowestPriceByDate(String date) {
        // A date that was never inserted, or a null map, gives 0, so callers cannot tell "no
        // price" from a price of 0.
        return lowestPriceMap != null && lowestPriceMap.get(date) != null ? lowestPriceMap.get(date) : 0;
    }


    public Observable<CanSellPriceTicketResponse> canSellPriceTicket(FlightClassModel flightClass) {
        // The request is built by getCancelSellPriceTicket from the chosen class alone.
        return FlightBussinessHelper.canSellPriceTicket(getCancelSellPriceTicket(flightClass));
    }

    private CanSellPriceTicketRequest getCancelSellPriceTicket(FlightClassModel flightClass) {
        CanSellPriceTicketRequest request = new CanSellPriceTicketRequest();
        request.solberioGuid = flightClass.miutripguid;
        request.flight = flightClass.flight;
        request.subClass = flightClass.subClass;
        // Airport is the two port codes joined with no separator, for example "PEK" and "SHA" give
        // "PEKSHA".
        request.airport = flightClass.dPortCode + flightClass.aPortCode;
        request.departDate = flightClass.takeOffDate;
        return request;
    }

    public void processFlightData(ArrayList<FlightListModel> flightListModels) {
        // This runs before the empty check, so a same-day return search whose flights all clash
        // reaches the empty branch.
        flightListModels = filterBackData(flightListModels);
        if (flightListModels.size() == 0) {
            // On an empty result only mFlightListData is replaced; filterAirLines,
            // adapterFilterData and the lowest price keep their earlier values, and no bus event
            // is posted.
            mFlightListData = flightListModels;
        } else {
            ArrayList<StopFlightInfo> processFlightSrc = new ArrayList<>();

            // The airline list is rebuilt on each non-empty call, one entry per airline code seen.
            filterAirLines = new ArrayList<>();
            for (FlightListModel flightListModel : flightListModels) {
                // Take-off time in minutes since midnight, which findLowestPriceInPolicyTime
                // compares against its window.
                flightListModel.takeOffTimeMinute = DateUtils.convertTimeStrToMinute(flightListModel.takeOffTime);
                flightListModel.dAirportShortName = StringUtils.shortAirPortName(flightListModel.dAirport);
                flightListModel.aAirportShortName = StringUtils.shortAirPortName(flightListModel.aAirport);
                flightListModel.airLineLogo = FlightHelper.getAirLineLogoByCode(flightListModel.airlineCode);

                // Copies the flight's own top-level fare into a class model, so the fare shown on
                // the flight row is also the first entry of its class list.
                FlightClassModel classModel = new FlightClassModel();
                classModel.OTAType = flightListModel.OTAType;
                classModel.adultOilFee = flightListModel.adultOilFee;
                classModel.adultPrice = flightListModel.adultPrice;
                classModel.adultStandardPrice = flightListModel.adultStandardPrice;
                classModel.adultTax = flightListModel.adultTax;
                classModel.childOilFee = flightListModel.childOilFee;
                classModel.childPrice = flightListModel.childPrice;
                classModel.childStandardPrice = flightListModel.childStandardPrice;
                classModel.childTax = flightListModel.childTax;
                classModel.discount = flightListModel.discount;
                classModel.flightClass = flightListModel.flightClass;
                classModel.guid = flightListModel.guid;
                classModel.miutripguid = flightListModel.miutripguid;
                classModel.quantity = flightListModel.quantity;
                classModel.subClass = flightListModel.subClass;
                classModel.serverFee = flightListModel.serverFee;
                if (flightListModel.subClasses == null) {
                    flightListModel.subClasses = new ArrayList<>();
                }

                // Inserted at index 0, ahead of any classes the server sent.
                flightListModel.subClasses.add(0, classModel);


                // Only flights with stops are gathered for the later stop-info request.
                if (flightListModel.stopTimes > 0) {
                    StopFlightInfo flightInfo = new StopFlightInfo();
                    flightInfo.flightNo = flightListModel.flight;
                    flightInfo.takeOffDate = flightListModel.takeOffDate;
                    processFlightSrc.add(flightInfo);
                }

                String code = flightListModel.airlineCode;
                String name = FlightHelper.getAirLineName(code);
                String shortName = FlightHelper.getAirLineShortName(code);
                flightListModel.airlineShortName = shortName;
                flightListModel.airShortName = name;
                boolean isContain = false;
                for (AirLineModel airLineModel : filterAirLines) {
                    // The match uses endsWith rather than equals, so an existing code that ends
                    // with the new code counts as a duplicate.
                    if (airLineModel.code.endsWith(code)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    filterAirLines.add(new AirLineModel(code, shortName));
                }
            }

            // Sorting by ascending price puts the cheapest flight at index 0; the int cast drops
            // any fraction.
            Collections.sort(flightListModels, new FlightPriceAsceComparator());
            LowestPrice = (int) flightListModels.get(0).adultPrice;
            // Keyed by the outbound depart date even when the return leg is shown.
            insertLowestPrice(conditionModel.departDate.toString(), LowestPrice);

            // The list is re-sorted by take-off time, so the displayed order is by time, not
            // price.
            Collections.sort(flightListModels, new FlightTimeComparator());
            if (processFlightSrc.size() > 0) {
                // Asynchronous; its result is written into mFlightListData later, after this
                // method has returned.
                getStopInfo(processFlightSrc);
            }
            mFlightListData = flightListModels;
            // Cleared and refilled rather than replaced, so references to this list held elsewhere
            // see the new data.
            adapterFilterData.clear();
            adapterFilterData.addAll(flightListModels);
            for (FlightListModel flightListModel : adapterFilterData) {
                // Snapshot of the full class list, including the inserted first class, that the
                // filters restore from.
                flightListModel.subClassesTemp = new ArrayList<>();
                flightListModel.subClassesTemp.addAll(flightListModel.subClasses);
            }
            Bus.getDefault().post(PROCESS_FLIGHT_DONE);
        }
    }

    // On a same-day return trip, drops return flights that take off no later than the outbound flight lands
    private ArrayList<FlightListModel> filterBackData(ArrayList<FlightListModel> list) {
        // Both dates come from conditionModel, so it must be set; the outbound arrival comes from
        // FlightDataKeeper's departListData.
        if (isBackTrip && conditionModel.departDate.isSameDayAs(conditionModel.backDate)) {
            ArrayList<FlightListModel> deleleList = new ArrayList<>();

            String dADate = FlightDataKeeper.getInstance().departListData.arriveDate;
            String dAtime = FlightDataKeeper.getInstance().departListData.arriveTime;
            // Appending ":00" turns the stored hour and minute into a time-only date4j value that
            // can be compared with take-off times.
            DateTime dArriveTime = new DateTime(dAtime + ":00");
            dArriveTime = dArriveTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

            String arriveHour = dAtime.substring(0, 2);
            // An outbound arrival in hour 00 replaces the whole list with an empty one, so no
            // return flights remain.
            if (arriveHour.equals("00")) {
                list = new ArrayList<>();
            } else {
                for (FlightListModel flightListModel : list) {
                    DateTime aDepartTime = new DateTime(flightListModel.takeOffTime + ":00");
                    aDepartTime = aDepartTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                    // Times are compared only when the return flight takes off on the outbound
                    // arrival date; for example, an arrival at 10:30 removes a 10:30 take-off but
                    // keeps 10:35.
                    if (dADate.equals(flightListModel.takeOffDate)) {
                        if (aDepartTime.lteq(dArriveTime)) {
                            deleleList.add(flightListModel);
                        }
                    }
                }
                // Removal happens after the loop, so the list is not changed while it is being
                // iterated.
                list.removeAll(deleleList);
            }
        }

        return list;
    }

    public void intentActivity(FlightListActivity activity, FlightSearchConditionsModel conditionModel, FlightClassModel classModel, boolean isBackTrip) {
        // Clears the shared guest list before the policy-selection screen opens, so that screen
        // starts with no travellers selected.
        GuestKeeper.getInstance().guests.clear();
        Intent intent = new Intent(activity.getApplicationContext(), SelectPolicyActivity.class);
        // Sends businessType 0 along with the search conditions, the chosen class and the leg flag
        // as extras for the next screen.
        intent.putExtra("businessType", 0);
        intent.putExtra("condition", conditionModel);
        intent.putExtra("classModel", classModel);
        intent.putExtra("isBackTrip", isBackTrip);
        activity.startActivity(intent);
    }

    /**
     * Fare-class fields (guid, sub-class, OTA type) and flight fields (number, date, airports) go
     * into one change-rule request, with the corp id read from preferences.
     */
    public Observable<GetAPIChangeRuleResponse> refundInfo(Context context, FlightClassModel classModel, FlightListModel flightListModel) {
        GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
        request.guid = classModel.guid;
        request.fNo = flightListModel.flight;
        request.room = classModel.subClass;
        request.oTAType = classModel.OTAType;
        request.flightDate = flightListModel.takeOffDate;
        request.orgAirportCode = flightListModel.dPortCode;
        request.dstAirportCode = flightListModel.aPortCode;
        request.corpId = PreferencesKeeper.getUserCropId(context);
        return FlightBussinessHelper.getAPIChangeRule(request);
    }


    public Observable<CorpPolicyResponse> getPolicy(Context context) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        // Asks for a fresh policy rather than a cached one.
        request.isNeedCache = false;
        request.policyId = PreferencesKeeper.getUserPolicyId(context);
        return UserBusinessHelper.getCorpPolicy(request);
    }


    private FlightSearchRequest getSearchRequest() {
        FlightSearchRequest request = new FlightSearchRequest();
        request.Airline = "";

        // A round trip on its return leg swaps the cities and searches on backDate; every other
        // case searches the outbound route on departDate.
        if (conditionModel.isSingleTrip == false && isBackTrip) {
            request.DepartCity = conditionModel.arriveCity.code;
            request.ArriveCity = conditionModel.departCity.code;
            // date4j format pattern, giving a value such as 2024-05-01 style year-month-day text.
            request.DepartDate = conditionModel.backDate.format("YYYY-MM-DD");
        } else {
            request.DepartCity = conditionModel.departCity.code;
            request.ArriveCity = conditionModel.arriveCity.code;
            request.DepartDate = conditionModel.departDate.format("YYYY-MM-DD");
        }
        request.ClassNo = "";
        // FlightWay is "S" for a single trip and "D" otherwise, whichever leg is being searched.
        if (conditionModel.isSingleTrip) {
            request.FlightWay = "S";
        } else {
            request.FlightWay = "D";
        }
        return request;
    }

    public ArrayList<FlightListModel> filterFlightData() {
        ArrayList<FlightListModel> filterData;
        // Class type 1 with no airline filter after a filtered state undoes the filters: it
        // restores each flight's full class list and returns adapterFilterData itself, not a copy.
        if (filterModel.classFilterType == 1 && filterModel.filterAirLines.isEmpty() && isFiltered) {
            isFiltered = false;
            for (FlightListModel flightListModel : adapterFilterData) {
                flightListModel.subClasses.clear();
                flightListModel.subClasses.addAll(flightListModel.subClassesTemp);
            }
            filterData = adapterFilterData;
        } else {
            // Any other case counts as filtered, including type 1 with no airlines on the first
            // call, which returns a plain copy of all flights.
            isFiltered = true;
            filterData = new ArrayList<>();
            if (filterModel.filterAirLines.isEmpty()) {
                filterData.addAll(adapterFilterData);
            } else {
                // Full class lists are restored before airline matching, so an earlier class
                // filter does not leak into this result.
                for (FlightListModel flightListModel : adapterFilterData) {
                    flightListModel.subClasses.clear();
                    flightListModel.subClasses.addAll(flightListModel.subClassesTemp);
                }
                for (FlightListModel flightListModel : adapterFilterData) {
                    boolean isContain = false;
                    for (AirLineModel model : filterModel.filterAirLines) {
                        // Airline codes are matched exactly here, unlike the endsWith check used
                        // when the airline list was built.
                        if (model.code.equals(flightListModel.airlineCode)) {
                            isContain = true;
                            break;
                        }

                    }

                    if (isContain) {
                        filterData.add(flightListModel);
                    }
                }
            }
            // Types 2 and 3 rebuild each flight's class list from subClassesTemp and drop flights
            // left with no classes; for example, classes [A with the label, B without] give [A]
            // for type 2 and [B] for type 3.
            if (filterModel.classFilterType == 2) {
                for (FlightListModel filterFlightListModel : filterData) {
                    filterCoachClass(filterFlightListModel);
                }
                ArrayList<FlightListModel> data = new ArrayList<>();
                for (FlightListModel filterFlightListModel : filterData) {
                    if (!filterFlightListModel.filterClasses.isEmpty()) {
                        // subClasses is replaced in place on the shared model, so the unfiltered
                        // list now shows the same narrowed classes until it is restored.
                        filterFlightListModel.subClasses.clear();
                        filterFlightListModel.subClasses.addAll(filterFlightListModel.filterClasses);
                        data.add(filterFlightListModel);
                    }
                }
                filterData = data;
            } else if (filterModel.classFilterType == 3) {
                for (FlightListModel filterFlightListModel : filterData) {
                    filterFirstClass(filterFlightListModel);
                }
                ArrayList<FlightListModel> data = new ArrayList<>();
                for (FlightListModel filterFlightListModel : filterData) {
                    if (!filterFlightListModel.filterClasses.isEmpty()) {
                        filterFlightListModel.subClasses.clear();
                        filterFlightListModel.subClasses.addAll(filterFlightListModel.filterClasses);
                        data.add(filterFlightListModel);
                    }
                }
                filterData = data;
            }
        }
        return filterData;
    }


    public ArrayList<FlightListModel> sortFlightListData(ArrayList<FlightListModel> data, FlightSortEnum type) {
        // Sorts the passed list in place and returns that same list; enum values without a case
        // leave the order unchanged.
        switch (type) {
            case sortByTime:
                Collections.sort(data, new FlightTimeComparator());
                break;
            case sortByPriceAsce:
                Collections.sort(data, new FlightPriceAsceComparator());
                break;
            case sortByPriceDsce:
                Collections.sort(data, new FlightPriceDsceComparator());
                break;
            case sortByDuration:
                Collections.sort(data, new FlightDurationComparator());
                break;
        }
        return data;
    }


    private void filterCoachClass(FlightListModel flightListModel) {
        // Keeps the classes whose trimmed flightClass contains this label; filterFirstClass keeps
        // the opposite set.
        String caString = "经济舱";
        if (flightListModel.filterClasses == null) {
            flightListModel.filterClasses = new ArrayList<>();
        }
        flightListModel.filterClasses.clear();
        // Reads from subClassesTemp, not subClasses, so repeated filtering always starts from the
        // full set of classes.
        for (FlightClassModel flightClassModel : flightListModel.subClassesTemp) {
            if (flightClassModel.flightClass.trim().contains(caString)) {
                flightListModel.filterClasses.add(flightClassModel);
            }
        }
    }

    private void filterFirstClass(FlightListModel flightListModel) {
        String caString = "经济舱";
        if (flightListModel.filterClasses == null) {
            flightListModel.filterClasses = new ArrayList<>();
        }
        flightListModel.filterClasses.clear();
        for (FlightClassModel flightClassModel : flightListModel.subClassesTemp) {
            // The complement of filterCoachClass: the same label, negated, so each class falls
            // into exactly one of the two filters.
            if (!flightClassModel.flightClass.trim().contains(caString)) {
                flightListModel.filterClasses.add(flightClassModel);
            }
        }
    }


    public int[] findLowestPriceInPolicyTime(int departTime) {
        // The window is 60 minutes on each side and includes both ends; for example, a departTime
        // of 480 (08:00) selects take-offs from 420 to 540.
        int preTime = departTime - 60;
        int lastTime = departTime + 60;

        ArrayList<FlightListModel> list = new ArrayList<>();
        // Needs mFlightListData from processFlightData; it searches all processed flights, not the
        // filtered view.
        for (FlightListModel flightListModel : mFlightListData) {
            if (flightListModel.takeOffTimeMinute >= preTime && flightListModel.takeOffTimeMinute <= lastTime) {
                list.add(flightListModel);
            }
        }

        int policyLowestPrice ;
        int largestPrice ;

        int[] newPriceArr;
        if (list.size() > 0) {

            int size = list.size();
            // This sort orders only the local copy, so the order of mFlightListData is not
            // disturbed.
            Collections.sort(list,new FlightPriceAsceComparator());
            policyLowestPrice = (int) list.get(0).adultPrice;
            largestPrice = (int) list.get(size - 1).adultPrice;

            newPriceArr = new int[]{policyLowestPrice, largestPrice};
        } else {
            // No flight in the window gives {0, 0}, and a single flight gives the same value
            // twice.
            newPriceArr = new int[]{0, 0};
        }
        return newPriceArr;
    }

    public Observable<ArrayList<FlightListModel>> searchFlights() {
        return FlightBussinessHelper.searchFlights(getSearchRequest());
    }

    public void getStopInfo(ArrayList<StopFlightInfo> info) {
        GetStopInfoRequest getStopInfoRequest = new GetStopInfoRequest();
        getStopInfoRequest.flightStops = info;

        // Matches returned entries to flights by flight number; if several entries share a number,
        // the last one wins.
        FlightBussinessHelper.getStopInfo(getStopInfoRequest).subscribe(new Action1<ArrayList<StopFlightInfo>>() {
            @Override
            public void call(ArrayList<StopFlightInfo> stopFlightInfos) {
                for (FlightListModel flightListModel : mFlightListData) {
                    for (StopFlightInfo stopFlightInfo : stopFlightInfos) {
                        if (flightListModel.flight.equals(stopFlightInfo.flightNo)) {
                            flightListModel.stopFlightInfo = stopFlightInfo;
                        }
                    }
                }
                // Posted after the models are updated, so listeners can refresh rows that show
                // stops.
                Bus.getDefault().post("getStopInfo");
            }
        }, new Action1<Throwable>() {
            // Errors are swallowed: flights keep no stop info and no bus event is posted.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
