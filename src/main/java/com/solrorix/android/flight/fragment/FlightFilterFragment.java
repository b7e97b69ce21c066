/*
 * Shows a filter panel with a single-choice cabin list of three rows and a multi-select airline
 * list, both built by hand as rows in LinearLayouts. setData has to run before the view is
 * created, because onViewCreated reads the filter model's classFilterType and filterAirLines. Each
 * cabin row is a PersonModel whose isUserCNName flag marks the chosen row, and a tap rewrites
 * classFilterType and rebuilds the rows. An airline tap adds or removes an entry directly in the
 * filter model's list, and the button passes control back through OnBeginFilterListener.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.flight.AirLineModel;
import com.solrorix.android.flight.model.FlightFilterModel;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.widget.RadioButton;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

/**
 * 用于显示筛选页面
 */
public class FlightFilterFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "FlightFilterFragment";

    LinearLayout airLineList;
    LinearLayout classLayoutList;
    FlightFilterModel filterModel;

    OnBeginFilterListener onBeginFilterListener;

    /**
     * Cabin rows in display order: index 0 is no limit, 1 is coach and 2 is first class, with
     * isUserCNName set on the selected one.
     */
    ArrayList<PersonModel> select = new ArrayList<>();

    ArrayList<AirLineModel> filterAirLines;

    PersonModel model;

    /**
     * The filter model is kept by reference, so airline taps edit the caller's object, while the
     * airlines are copied into this fragment's own list; a null airLines makes addAll throw.
     */
    public void setData(FlightFilterModel model, ArrayList<AirLineModel> airLines) {
        this.filterModel = model;
        if (this.filterAirLines == null)
            filterAirLines = new ArrayList<>();
        filterAirLines.clear();
        filterAirLines.addAll(airLines);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (onBeginFilterListener != null) {
                    onBeginFilterListener.onBeginFilter();
                }
                break;
            case R.id.item_layout:
                // The tag is the row index that updateClasslist set on item_layout.
                int position = (int) view.getTag();
                // Every flag is cleared first so only the tapped row stays selected.
                for (PersonModel personModel : select) {
                    personModel.isUserCNName = false;
                }
                select.get(position).isUserCNName = true;

                // Row index maps to classFilterType as 0 to 1, 1 to 2 and any other index to 3,
                // which is the reverse of the mapping in onViewCreated.
                if (position == 0) {
                    filterModel.classFilterType = 1;
                } else if (position == 1) {
                    filterModel.classFilterType = 2;
                } else {
                    filterModel.classFilterType = 3;
                }
                // All rows are re-inflated so the radio buttons show the new choice.
                updateClasslist();

                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flight_filter_content, container, false);
        airLineList = (LinearLayout) v.findViewById(R.id.airline_list);

        classLayoutList = (LinearLayout) v.findViewById(R.id.class_layout);

        v.findViewById(R.id.btn).setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //  初始化第一行仓布列表
        model = new PersonModel();
        model.userName = getString(R.string.no_limit);
        // Rows are appended without clearing here; onDestroyView empties select so a re-created
        // view starts again from three rows.
        select.add(model);
        model = new PersonModel();
        model.userName = getString(R.string.coach_class);
        select.add(model);
        model = new PersonModel();
        model.userName = getString(R.string.first_class);
        select.add(model);

        // Type 1 selects the first row and 3 the third; any other value, 2 included, selects the
        // coach row.
        if (filterModel.classFilterType == 1) {
            select.get(0).isUserCNName = true;
            select.get(1).isUserCNName = false;
            select.get(2).isUserCNName = false;
        } else if (filterModel.classFilterType == 3) {
            select.get(0).isUserCNName = false;
            select.get(1).isUserCNName = false;
            select.get(2).isUserCNName = true;
        } else {
            select.get(0).isUserCNName = false;
            select.get(1).isUserCNName = true;
            select.get(2).isUserCNName = false;
        }

        updateClasslist();
        updateAirLinesLayout();
    }

    @Override
    public void onDestroyView() {
        // References are dropped here, and filterModel becomes null, so setData must be called
        // again before the view is created again.
        airLineList.removeAllViews();
        airLineList = null;
        select.clear();
        if (filterAirLines != null) {
            filterAirLines.clear();
            filterAirLines = null;
        }
        filterModel = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // The destroyed fragment is handed to the leak watcher.
        refWatcher.watch(this);
    }

    /**
     * Inflates one row per entry in select on each call, tagging its item_layout with the index
     * and sending its clicks to onClick.
     */
    private void updateClasslist() {
        classLayoutList.removeAllViews();
        for (int i = 0; i < select.size(); i++) {
            PersonModel mCabinModel = select.get(i);
            View v = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_item, null);
            TextView classNoLimit = (TextView) v.findViewById(R.id.class_no_limit);
            RadioButton radioButton = (RadioButton) v.findViewById(R.id.radio_no_limit);
            View itemLayout = v.findViewById(R.id.item_layout);
            itemLayout.setTag(i);
            itemLayout.setOnClickListener(this);

            classNoLimit.setText(mCabinModel.userName);
            if (mCabinModel.isUserCNName) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            classLayoutList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    /**
     * 更新航空公司筛选列表
     */
    private void updateAirLinesLayout() {

        // Builds one row per airline in filterAirLines, with the logo looked up from the airline
        // code; the checkbox starts checked when that code is already in the filter model's list.
        airLineList.removeAllViews();
        for (int i = 0; i < filterAirLines.size(); i++) {
            AirLineModel item = filterAirLines.get(i);
            View v = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_airline_item, null);
            ImageView mImage = (ImageView) v.findViewById(R.id.image);
            TextView mText = (TextView) v.findViewById(R.id.text);
            final AppCompatCheckBox mCheckBox = (AppCompatCheckBox) v.findViewById(R.id.check_box);
            mText.setText(item.shortName);

            int logoImg = FlightHelper.getAirLineLogoByCode(item.code);
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(logoImg);

            boolean backup = false;
            // Matching is by code rather than object identity, so saved selections held as other
            // AirLineModel instances are still found.
            for (AirLineModel airline : filterModel.filterAirLines) {
                if (airline.code.equals(item.code)) {
                    backup = true;
                }
            }

            // 恢复已保存的选择状态
            final boolean checked = backup;
            // The saved state is applied on a later pass of the checkbox's message queue rather
            // than immediately.
            mCheckBox.post(new Runnable() {
                @Override
                public void run() {
                    mCheckBox.setChecked(checked);
                }
            });

            v.setTag(item);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by code: a match is unchecked and removed, and the loop breaks at
                    // once after remove so iteration does not continue over the changed list; with
                    // no match the checkbox is checked and the tapped model is appended.
                    AirLineModel model = (AirLineModel) v.getTag();
                    boolean isUnSelect = false;
                    for (AirLineModel airLineModel : filterModel.filterAirLines) {
                        if (airLineModel.code.equals(model.code)) {
                            mCheckBox.setChecked(false);
                            filterModel.filterAirLines.remove(airLineModel);
                            isUnSelect = true;
                            break;
                        }
                    }
                    if (!isUnSelect) {
                        mCheckBox.setChecked(true);
                        filterModel.filterAirLines.add(model);
                    }
                }
            });
            airLineList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    /**
     * The listener is invoked when the btn view is tapped.
     */
    public void setOnBeginFilterListener(OnBeginFilterListener onBeginFilterListener) {
        this.onBeginFilterListener = onBeginFilterListener;
    }


    public interface OnBeginFilterListener {
        void onBeginFilter();
    }
}
