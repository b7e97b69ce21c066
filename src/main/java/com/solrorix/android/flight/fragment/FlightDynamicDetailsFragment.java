/*
 * Shows the details of one flight's status. onCreateView reads the list passed in the arguments
 * and uses only its first element. It fills in the planned airports and times, the status label
 * and colour, the departure and arrival captions and times, and the check-in counter, gate and
 * baggage belt. It then calls init, which measures the screen and runs timeDifference to compute
 * the progress fraction and end time. init then adds a RingView configured with pose and
 * proportion. pose and proportion are the only state passed from the status branches to the ring,
 * and timeDifference may overwrite the predicted arrival text set earlier.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.widget.RingView;
import com.squareup.leakcanary.RefWatcher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * 动态详情
 */
public class FlightDynamicDetailsFragment extends Fragment {
    RelativeLayout mLayoutDraw;
    TextView mTvPredictArriveTime;
    FlightDynamicListActivity activity;

    ArrayList<FlightDynamicModel> list;
    /**
     * Elapsed fraction of the flight passed to the RingView. It can only become nonzero for the
     * departed status; see timeDifference.
     */
    float proportion;
    /**
     * Set by the status branches in onCreateView before init reads it. For the alternate-landing
     * status, or status text that no branch matches, it keeps its previous value, which is 0 on a
     * new instance.
     */
    int pose;
    /**
     * Status texts compared with flightState; the cancel text is matched with contains and the
     * others with equals.
     */
    final String state0 = "延误";
    final String state1 = "取消";
    final String state2 = "起飞";
    final String state3 = "计划";
    final String state4 = "到达";
    final String state5 = "备降";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (FlightDynamicListActivity) getActivity();
        View v = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);

        View mViewLine = (View) v.findViewById(R.id.view_line);
        LinearLayout dynamicInfo = (LinearLayout) v.findViewById(R.id.dynamic_info);
        RelativeLayout timeLayout = (RelativeLayout) v.findViewById(R.id.time_layout);

        TextView mTvFlightCondition = (TextView) v.findViewById(R.id.flight_condition);//飞行状态
        TextView mTvOff = (TextView) v.findViewById(R.id.predict_off);//预计起飞、实际起飞
        TextView mTvPredictOffTime = (TextView) v.findViewById(R.id.predict_off_time);//预计起飞时间
        TextView mTvArrive = (TextView) v.findViewById(R.id.predict_arrive);//预计到达、实际到达
        this.mTvPredictArriveTime = (TextView) v.findViewById(R.id.predict_arrive_time);//预计到达时间

        TextView mTvCounterNumber = (TextView) v.findViewById(R.id.counter_number);//值机柜台
        TextView mTvBoardingGateNumber = (TextView) v.findViewById(R.id.boarding_gate_number);//登机口
        TextView mTvLuggageNumber = (TextView) v.findViewById(R.id.luggage_number);//行李提取转盘

        TextView mTvPlanOffTime = (TextView) v.findViewById(R.id.plan_off_time);//计划起飞时间
        TextView mTvPlanArriveTime = (TextView) v.findViewById(R.id.plan_arrive_time);//计划到达时间
        TextView mTvPlanOffAirport = (TextView) v.findViewById(R.id.plan_off_airport);//计划起飞机场
        TextView mTvPlanArriveAirport = (TextView) v.findViewById(R.id.plan_arrive_airport);//计划到达机场

        this.mLayoutDraw = (RelativeLayout) v.findViewById(R.id.state);

        // An alpha of 225 out of 255 leaves both backgrounds slightly see-through.
        this.mLayoutDraw.getBackground().setAlpha(225);
        dynamicInfo.getBackground().setAlpha(225);

        Bundle b = getArguments();
        // The arguments must hold an ArrayList of FlightDynamicModel under "list". Every read
        // below takes element 0, so the list must not be empty.
        list = (ArrayList) b.get("list");

        /**
         *赋值
         */
        mTvFlightCondition.setText(this.list.get(0).flightState);//起落状态
        mTvPlanOffAirport.setText(this.list.get(0).flightDepAirport + this.list.get(0).flightHTerminal);//计划起飞机场
        mTvPlanArriveAirport.setText(this.list.get(0).flightArrAirport + this.list.get(0).flightTerminal);//计划到达机场

        // Time strings have the form yyyy-MM-dd HH:mm:ss, the same pattern timeDifference parses,
        // so substring(11, 16) keeps HH:mm. An empty string means no value, which is why most
        // reads below check for "" before cutting.
        mTvPlanOffTime.setText(this.list.get(0).flightDeptimePlanDate.substring(11, 16));//计划起飞时间
        mTvPlanArriveTime.setText(this.list.get(0).flightArrtimePlanDate.substring(11, 16));//计划到达时间

        // This check stands apart from the chain below, and no branch of that chain matches the
        // alternate-landing text, so this status sets no pose.
        if (this.list.get(0).flightState.equals(this.state5)) {//备降
            mTvFlightCondition.setText(getString(R.string.flight_alternate));
            mTvPredictOffTime.setText(this.list.get(0).flightDeptimeDate.equals("") ? getResources().getString(R.string.flight_dynamic_time) : this.list.get(0).flightDeptimeDate.substring(11, 16));
            mTvPredictArriveTime.setText(this.list.get(0).flightArrtimeReadyDate.equals("") ? getResources().getString(R.string.flight_dynamic_time) : this.list.get(0).flightArrtimeReadyDate.substring(11, 16));
            //绿色
            mTvFlightCondition.setTextColor(getResources().getColor(R.color.green_ll));
            mTvOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
            mTvArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
        }


        if (this.list.get(0).flightState.equals(this.state0)) {//延误
            mTvFlightCondition.setText(getString(R.string.flight_dynamic_delayed));

            // Both estimated times must be present. If either is missing, the whole time row and
            // its divider line are hidden rather than shown half filled.
            if (!this.list.get(0).flightDeptimeReadyDate.equals("") && !this.list.get(0).flightArrtimeReadyDate.equals("")) {//有预计的延误时间
                mTvOff.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                mTvArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                //用预计的时间（航旅来的）
                mTvPredictOffTime.setText(this.list.get(0).flightDeptimeReadyDate.substring(11, 16));
                mTvPredictArriveTime.setText(this.list.get(0).flightArrtimeReadyDate.substring(11, 16));

            } else {//无预计的延误时间
                //不显示时间栏
                timeLayout.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
            //红色
            mTvFlightCondition.setTextColor(getResources().getColor(R.color.red));

            pose = 11;
        } else if (this.list.get(0).flightState.contains(this.state1)) {//取消
            // For cancelled flights the time row is hidden and no status colour is set here.
            mTvFlightCondition.setText(getString(R.string.flight_dynamic_abolish));

            //不显示时间栏
            timeLayout.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            pose = 11;
        } else if (this.list.get(0).flightState.equals(this.state2)) {//起飞
            // The actual departure time is cut without an empty check, so flightDeptimeDate must
            // be filled for this status. The arrival time is left to timeDifference. pose 2 is the
            // only value for which timeDifference computes progress.
            mTvFlightCondition.setText(getString(R.string.flight_dynamic_off));
            mTvPredictOffTime.setText(this.list.get(0).flightDeptimeDate.substring(11, 16));

            //绿色
            mTvFlightCondition.setTextColor(getResources().getColor(R.color.green_ll));
            mTvOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
            mTvArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

            pose = 2;
        } else if (this.list.get(0).flightState.equals(this.state3)) {//计划
            mTvFlightCondition.setText(getString(R.string.flight_dynamic_plan));

            mTvOff.setText(getResources().getString(R.string.flight_dynamic_plan_off));
            mTvArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));


            //预计的时间为空活非空都采用这种处理方式，预计正常--》计划的时间，预计异常--》预计
            if ("".equals(this.list.get(0).flightDeptimeReadyDate) && Objects.equals(this.list.get(0).flightArrtimeReadyDate, "")) {
                // When both estimates are empty, the planned times are shown. Otherwise each
                // missing estimate shows the placeholder string and each present one shows its
                // HH:mm.
                mTvPredictOffTime.setText(this.list.get(0).flightDeptimePlanDate.substring(11, 16));
                mTvPredictArriveTime.setText(this.list.get(0).flightArrtimePlanDate.substring(11, 16));
            } else {
                if (this.list.get(0).flightDeptimeReadyDate.equals("")) {
                    mTvPredictOffTime.setText(getResources().getString(R.string.flight_dynamic_time));//预计起飞时间
                } else {
                    mTvPredictOffTime.setText(this.list.get(0).flightDeptimeReadyDate.substring(11, 16));
                }
                if (this.list.get(0).flightArrtimeReadyDate.equals("")) {
                    mTvPredictArriveTime.setText(getResources().getString(R.string.flight_dynamic_time));//预计到达时间
                } else {
                    mTvPredictArriveTime.setText(this.list.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
            }
            //绿色
            mTvFlightCondition.setTextColor(getResources().getColor(R.color.green_ll));

            pose = 1;
        } else if (this.list.get(0).flightState.equals(this.state4)) {//到达
            mTvFlightCondition.setText(getString(R.string.flight_dynamic_arr));
            mTvPredictOffTime.setText(this.list.get(0).flightDeptimeDate.substring(11, 16));
            mTvPredictArriveTime.setText(this.list.get(0).flightArrtimeDate.substring(11, 16));

            //绿色
            mTvFlightCondition.setTextColor(getResources().getColor(R.color.green_ll));
            mTvOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
            mTvArrive.setText(getResources().getString(R.string.flight_dynamic_reality_arr));

            pose = 1;
        }


        // An empty counter, gate or baggage value shows "--" instead of a blank.
        if (this.list.get(0).checkinTable.equals("")) {//值机柜台
            mTvCounterNumber.setText("--");
        } else {
            mTvCounterNumber.setText(this.list.get(0).checkinTable);
        }

        if (this.list.get(0).boardGate.equals("")) {//登机口
            mTvBoardingGateNumber.setText("--");
        } else {
            mTvBoardingGateNumber.setText(list.get(0).boardGate);
        }

        if (this.list.get(0).baggageID.equals("")) {//行李转盘
            mTvLuggageNumber.setText("--");
        } else {
            mTvLuggageNumber.setText(list.get(0).baggageID);
        }


        // A ParseException from any time string stops init before the ring is added, so the view
        // is returned without it.
        try {
            init();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    private void init() throws ParseException {
        // The screen size is passed to the ring as height, then width. timeDifference must run
        // before getOffTempo because it computes proportion; pose was already set in onCreateView.
        RingView view = new RingView(getActivity());

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        int height = wm.getDefaultDisplay().getHeight();//屏幕高度

        view.getSize(height, width);
        this.timeDifference();
        view.getType(pose);
        //进度条：时间进程百分比
        view.getOffTempo(proportion);
        view.invalidate();
        this.mLayoutDraw.addView(view);

    }

    /**
     * The start is the actual departure, falling back to the planned one when empty. The computed
     * end keeps the planned duration: planned 08:00 to 10:30 with departure at 08:40 gives 11:10.
     * A non-empty estimated arrival replaces that end for the progress figure only. The planned
     * strings are parsed unconditionally, so they must both be filled.
     */
    public void timeDifference() throws ParseException {

        String s0 = list.get(0).flightDeptimeDate;//动态预计起飞
        if (list.get(0).flightDeptimeDate.equals("")) {//如果动态预计起飞 为空--> 计划起飞
            s0 = list.get(0).flightDeptimePlanDate;
        }

        String s1 = list.get(0).flightDeptimePlanDate;//计划起飞
        String s2 = list.get(0).flightArrtimePlanDate;//计划到达
        String finishTimeString;
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = sDate.parse(s1);
        Date date2 = sDate.parse(s2);
        Date date0 = sDate.parse(s0);
        // The current time is formatted and parsed again, which drops its milliseconds and gives
        // it the same second precision as the flight times.
        Date curDate = new Date(System.currentTimeMillis());
        String s4 = sDate.format(curDate);

        Date date4 = sDate.parse(s4);
        long finishTime = date2.getTime() - date1.getTime() + date0.getTime();//终点时间
        long beginTime = date0.getTime();//开始时间
        long nowTime = date4.getTime();//当前时间

        if (!list.get(0).flightArrtimeReadyDate.equals("")) {
            String s3 = list.get(0).flightArrtimeReadyDate;//预计到达
            Date date3 = sDate.parse(s3);
            //预计时间不为空为终点时间为预计时间
            long myFinishTime = date3.getTime();
            finishTimeString = "" + myFinishTime;
        } else {
            //预计时间为空则用计算出的终点时间
            finishTimeString = "" + finishTime;
        }

        String left = "" + nowTime;//当前时间
        String right = "" + beginTime;//开始时间

        // All three millisecond values pass through strings into Float before the division below.
        Float life = Float.parseFloat(left);
        Float end = Float.parseFloat(finishTimeString);
        Float began = Float.parseFloat(right);

        // Only the departed status gets progress. A start of 10:00, an end of 12:00 and now 11:30
        // give (now − start) / (end − start) = 0.75. Once now reaches the end, proportion is 0, as
        // for every other status.
        if (pose == 2) {
            if (life - end >= 0) {
                //应到达时间小于当前时间，显示到达正常
                proportion = 0;
            } else {
                proportion = (life - began) / (end - began);
            }
        } else {
            proportion = 0;
        }

        // finishTime is formatted even when an estimated arrival was used for proportion, so the
        // computed time shown is always departure plus the planned duration.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(finishTime);
        String date = formatter.format(calendar.getTime());
        //预计到达一开始等于计划到达时间
        if (list.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && list.get(0).flightArrtimeReadyDate.equals("")) {
            // This runs when the raw status equals the flight_dynamic_off string resource and
            // there is no estimated arrival. It overwrites the arrival text set in onCreateView
            // with the computed end.
            this.mTvPredictArriveTime.setText(date.substring(11, 16));
        } else if (list.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && !Objects.equals(list.get(0).flightArrtimeReadyDate, "")) {
            // The same status with an estimated arrival shows that estimate's HH:mm instead.
            this.mTvPredictArriveTime.setText(list.get(0).flightArrtimeReadyDate.substring(11, 16));
        }

    }
}
