/*
 * Holds state for applying a flight change: the selectable airline, time-slot and cabin lists, the
 * flattened flight search result and the last search error. Network calls go through
 * FlightBussinessHelper and FlightAPI. The search reports its outcome by posting
 * getFlightInfoSuccess or getFlightInfoFailed on the default Bus, and a submitted change posts
 * flightOrderChangeSuccess once the success dialog dismisses itself. Callers read the public lists
 * only after the matching make method or event, since each list is null until then.
 */
package com.solrorix.android.user.viewModel;

import android.content.Context;
import android.content.DialogInterface;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.business.flight.ChangeTicketRequest;
import com.solrorix.android.business.flight.ChangeTicketResponse;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.FlightMModel;
import com.solrorix.android.business.flight.GetAPIChangeRuleRequest;
import com.solrorix.android.business.flight.GetAPIChangeRuleResponse;
import com.solrorix.android.business.flight.SearchChangeFlightRequest;
import com.solrorix.android.business.flight.SearchChangeFlightResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.http.FlightAPI;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class FlightApplyChangeViewModel {
    /**
     * Set only by a failed search whose error is a RequestErrorThrowable; the fragment reads it to
     * choose its error text.
     */
    public String errorMessage;
    /**
     * Flattened search result: each group head followed by its sub-entries, replaced by a new list
     * on every successful response.
     */
    public ArrayList<FlightMModel> flightInfo;//航班列表
    public ArrayList<FlightListModel> airlineList;//航司
    public ArrayList<ChangeModel> timeList;//时间段
    public ArrayList<ChangeModel> classList;//舱位
    private Context context;
    /**
     * Scratch field reused while building timeList and classList; each list entry is still a
     * separate instance.
     */
    private ChangeModel model;

    public FlightApplyChangeViewModel(Context context) {
        this.context = context;
    }

    /**
     * 制作航司列表
     */
    public void makeFlightAirline() {
        // The first entry means unlimited and carries an empty airline code, placed ahead of the
        // airlines from FlightHelper.
        airlineList = new ArrayList<>();
        FlightHelper helper = new FlightHelper();
        FlightListModel model = new FlightListModel();
        model.airlineCode = "";
        model.airlineName = "不限";
        airlineList.add(model);
        airlineList.addAll(helper.getAirLineList());
    }

    /**
     * 制作时间列表
     */
    public void makeHopeTime() {
        // Seven entries: code 0 for unlimited, then codes 1 to 6 for consecutive four-hour windows
        // from 00:00 to 24:00, in that order.
        timeList = new ArrayList<>();
        model = new ChangeModel();
        model.className = "不限";
        model.changeClass = "0";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "00:00-04:00";
        model.changeClass = "1";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "04:00-08:00";
        model.changeClass = "2";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "08:00-12:00";
        model.changeClass = "3";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "12:00-16:00";
        model.changeClass = "4";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "16:00-20:00";
        model.changeClass = "5";
        timeList.add(model);
        model = new ChangeModel();
        model.className = "20:00-24:00";
        model.changeClass = "6";
        timeList.add(model);
    }

    /**
     * 制作舱位列表
     */
    public void makeClassList() {
        // Display names come from string resources, while changeClass holds fixed literal values.
        classList = new ArrayList<>();
        model = new ChangeModel();
        model.className = context.getString(R.string.coach_class);
        model.changeClass = "经济舱";
        classList.add(model);
        model = new ChangeModel();
        model.className = context.getString(R.string.business_or_first_class);
        model.changeClass = "公务舱/头等舱";
        classList.add(model);
    }

    /**
     * 发送改签申请
     *
     * @param data           data
     * @param context        context
     * @param progressDialog progressDialog
     */
    public void sendApply(ChangeTicketRequest data, final Context context,
                          final ProgressDialog progressDialog) {
        // On success the dialog shows the success text, and the bus event is posted only after the
        // dialog dismisses itself. On failure a RequestErrorThrowable supplies its message or a
        // fallback string, and any other error passes an empty message to loadFailed.
        FlightBussinessHelper.changeTicket(data).subscribe(new Action1<ChangeTicketResponse>() {
            @Override
            public void call(ChangeTicketResponse s) {
                progressDialog.loadSuccess(context.getString(R.string.apply_change_success));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Bus.getDefault().post("flightOrderChangeSuccess");
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                String errorMsg = "";
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e1 = (RequestErrorThrowable) e;
                    errorMsg = e1.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = context.getString(R.string.select_changeticket_error);
                    }
                }
                progressDialog.loadFailed(errorMsg);
            }
        });
    }

    /**
     * 获取航班列表
     *
     * @param data data
     */
    public void getFlightList(SearchChangeFlightRequest data) {
        // Flattening sets isTitle true on each group head and false on its sub-entries, so two
        // groups with three and one sub-entries give six items: title, sub, sub, sub, title, sub.
        // A response with no flights posts the failure event without touching errorMessage, which
        // the fragment shows as no matching flights when errorMessage is null.
        FlightBussinessHelper.searchChangeFlight(data)
                .subscribe(new Action1<SearchChangeFlightResponse>() {
                    @Override
                    public void call(SearchChangeFlightResponse s) {
                        flightInfo = new ArrayList<>();
                        for (int i = 0; i < s.flights.size(); i++) {
                            s.flights.get(i).flightMModel.isTitle = true;
                            flightInfo.add(s.flights.get(i).flightMModel);
                            for (int x = 0; x < s.flights.get(i).flightMModelArrayList.size(); x++){
                                s.flights.get(i).flightMModelArrayList.get(x).isTitle = false;
                                flightInfo.add(s.flights.get(i).flightMModelArrayList.get(x));
                            }
                        }
                        if (flightInfo.size()==0){
                            Bus.getDefault().post("getFlightInfoFailed");
                        }else{
                        Bus.getDefault().post("getFlightInfoSuccess");}
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The message is kept only for a RequestErrorThrowable, but the failure
                        // event is posted for every error.
                        if (e instanceof RequestErrorThrowable) {
                            errorMessage = e.getMessage();
                        }
                        Bus.getDefault().post("getFlightInfoFailed");
                    }
                });

    }

    /**
     * Same conversion as ChangeFlightViewModel.makeDate: yyyy-MM-dd in, the 年月日 pattern out, and
     * ParseException on any other input.
     */
    public String makeDate(String strDate) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long dateTime = df.parse(strDate).getTime();
        SimpleDateFormat mDf = new SimpleDateFormat("yyyy年MM月dd日");
        return mDf.format(dateTime);
    }

    /**
     * 获取航班改签规则
     */
    public Observable<GetAPIChangeRuleResponse> refundInfo(Context context, FlightMModel data) {
        // Copies the flight's identifying fields into the rule request and adds the corp id from
        // preferences. The Observable is not subscribed here, so the caller attaches the handlers,
        // as ChangeFlightFragment.getChangeRule does.
        FlightAPI flightAPI = new FlightAPI();
        GetAPIChangeRuleRequest rule = new GetAPIChangeRuleRequest();
        rule.guid = data.Guid;
        rule.fNo = data.Flight;
        rule.room = data.SubClass;
        rule.oTAType = data.OTAType;
        rule.flightDate = data.TakeOffDate;
        rule.orgAirportCode = data.DPortCode;
        rule.dstAirportCode = data.APortCode;
        rule.corpId = PreferencesKeeper.getUserCropId(context);
        return flightAPI.getAPIChangeRule(rule);
    }
}
