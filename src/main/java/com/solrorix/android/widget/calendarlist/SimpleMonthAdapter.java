/*
 * Shows one SimpleMonthView per list row, each a month counted forward from a start month, and
 * tracks the user's day selection across all rows. getView works out the row's year and month and
 * packs them into a parameter map for the view, together with the selection, select type and
 * single-choice flag. Taps come back from each view through onDayClick into onDayTapped. That
 * method updates the selection and calls notifyDataSetChanged, so every visible month redraws.
 */
package com.solrorix.android.widget.calendarlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SimpleMonthAdapter extends BaseAdapter implements SimpleMonthView.OnDayClickListener{

    protected static final int MONTHS_IN_YEAR = 12;

    private final Context mContext;
    private final DatePickerController mController;
    private final TypedArray typedArray;
    /**
     * Start and end of the current pick; lastDay stays null until a range is closed, and always in
     * single-choice mode.
     */
    private DateTime beginDay;
    private DateTime lastDay;

    /**
     * True while a range has a start but no end; closing the range resets it to false.
     */
    private boolean hasSelectedBeginDay = false;

    private boolean isSingleChoice = false;

    private DateTime minDate;
    private DateTime maxDate;

    private final DateTime dateTime;

    private int selectType;

    public SimpleMonthAdapter(Context context, DatePickerController controller, TypedArray typedArray, int selectMyType) {
        this.typedArray = typedArray;
        mContext = context;
        mController = controller;
        // For select type 4, rows and the lower bound start at yesterday: today at midnight is
        // parsed and moved back 24*3600000 ms, one day. Otherwise rows start today and minDate
        // stays unset until setMinDate.
        if(selectMyType==4) {
            // Start from yesterday (today at midnight minus one day)
            Date date=null;
            DateTime time=DateUtils.getCurrentDate();

            String mytime=time+" 00:00:00";
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sDate.parse(mytime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Long mydateTime=date.getTime() -24*3600000;
            java.util.Date dat = new Date(mydateTime);
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
            sdf.format(dat);
            DateTime mydateTime1 = new DateTime(sdf.format(dat));
            this.minDate=mydateTime1;
            dateTime = minDate;
        } else {
            dateTime = DateUtils.getCurrentDate();
        }

    }

    @Override
    public int getCount() {
        return mController.geMonthCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int monthSkip = position % 12;
        int startYear = dateTime.getYear();

        SimpleMonthView v;
        HashMap<String, Object> drawingParams = null;
        if (convertView != null) {
            v = (SimpleMonthView) convertView;
            // Reuse the drawing parameters kept in the recycled view's tag
            drawingParams = (HashMap<String, Object>) v.getTag();
        } else {
            v = new SimpleMonthView(mContext, typedArray, this.minDate,this.maxDate);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            // Set up the new view
            v.setClickable(true);
            v.setOnDayClickListener(this);
        }
        if (drawingParams == null) {
            drawingParams = new HashMap<String, Object>();
        }
        // Cleared because begin_day is only put when set, so a recycled map could otherwise keep
        // an earlier start day.
        drawingParams.clear();
        // With start month 11, row 3 gives (3+11)%12 = 2, and row 1 gives 0, which is mapped to 12
        // just below.
        final int month = (monthSkip + dateTime.getMonth()) % MONTHS_IN_YEAR;

        // Any month below the start month lands in the next year: month 2 after start 11 is
        // startYear + 1, while 12 stays in startYear.
        final int month1 = month==0 ? 12 : month;

        // Months before the start month belong to the following year
        final int year1 = month1 < this.dateTime.getMonth() ? startYear + 1 : startYear;


        v.reuse();

        if (this.beginDay != null) {
            drawingParams.put("begin_day", this.beginDay);
        }
        drawingParams.put("last_day", this.lastDay);

        // Inverted in the map: 0 means single choice, 1 means range selection.
        drawingParams.put("is_single_choice", isSingleChoice ? 0 : 1);

        drawingParams.put("select_type", selectType);


        drawingParams.put("year", year1);
        drawingParams.put("month", month1);


        drawingParams.put("select_type", selectType);

        drawingParams.put("has_selected_begin_date", hasSelectedBeginDay);

        v.setMonthParams(drawingParams);
        v.invalidate();

        return v;
    }



    @Override
    public void onDayClick(SimpleMonthView simpleMonthView, DateTime dateTime) {
        if(dateTime != null) {
            onDayTapped(dateTime);
        }
    }

    protected void onDayTapped(DateTime day) {
        // Single choice replaces the pick at once and is the only path that reports to the
        // controller, with a null last day.
        if(isSingleChoice) {
            beginDay = day;
            lastDay = null;
            setSelectedDay(beginDay ,lastDay);
            mController.onDayOfMonthSelected(day, null);
        } else if(beginDay == null || !hasSelectedBeginDay){
            beginDay = day;
            lastDay = null;
            hasSelectedBeginDay = true;
            notifyDataSetChanged();
        } else if(beginDay != null && day.lt(beginDay)){
            beginDay = day;
            lastDay = null;
            hasSelectedBeginDay = true;
            notifyDataSetChanged();
        } else{

            // Type 2 needs an end strictly after the start, and a repeat tap on the start returns
            // without redrawing; other types accept a one-day range.
            if(selectType==2){
                if(day.isSameDayAs(beginDay)){
                    return;
                }
                if(day.gt(beginDay) &&  hasSelectedBeginDay) {
                    lastDay = day;
                    hasSelectedBeginDay = false;
                }
            }else{
                if((day.isSameDayAs(beginDay) || day.gt(beginDay)) &&  hasSelectedBeginDay) {
                    lastDay = day;
                    hasSelectedBeginDay = false;
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Leaves hasSelectedBeginDay untouched, so that flag still decides whether the next range tap
     * closes or restarts the range.
     */
    public void setSelectedDay(DateTime beginDay, DateTime lastDay) {
        this.beginDay = beginDay;
        this.lastDay = lastDay;
        notifyDataSetChanged();
    }

    /**
     * Neither this nor setSelectType redraws; both take effect on the next getView.
     */
    public void setSingleChoice(boolean singleChoice) {
        isSingleChoice = singleChoice;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public DateTime getBeginDate() {
        return beginDay;
    }

    public DateTime getLastDate() {
        return lastDay;
    }

    /**
     * Reads the selectType field, so call setSelectType first; for type 4 the argument is ignored
     * and yesterday is used instead.
     */
    public void setMinDate(DateTime minDate) {
        if(selectType==4) {
            // Minimum is yesterday (today at midnight minus one day)
            Date date=null;
            DateTime time=DateUtils.getCurrentDate();

            String mytime=time+" 00:00:00";
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sDate.parse(mytime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Long mydateTime=date.getTime() -24*3600000;
            java.util.Date dat = new Date(mydateTime);
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
            sdf.format(dat);
            DateTime mydateTime1 = new DateTime(sdf.format(dat));
            this.minDate=mydateTime1;
        } else {
            this.minDate = minDate;
        }
        notifyDataSetChanged();
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = maxDate;
        notifyDataSetChanged();
    }
}
