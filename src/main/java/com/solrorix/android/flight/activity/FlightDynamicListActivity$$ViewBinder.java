/*
 * Generated ButterKnife binder for FlightDynamicListActivity. bind finds the two required views by
 * id, casts them and stores them in the activity's fields. unbind clears those fields.
 */
package com.solrorix.android.flight.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class FlightDynamicListActivity$$ViewBinder<T extends com.solrorix.android.flight.activity.FlightDynamicListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout, and the quoted field name
        // is used in its message.
        view = finder.findRequiredView(source, R.id.myRelativeLayout, "field 'mRelativeLayout'");
        target.mRelativeLayout = finder.castView(view, R.id.myRelativeLayout, "field 'mRelativeLayout'");
        view = finder.findRequiredView(source, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRelativeLayout = null;
        target.mRecyclerView = null;
    }
}
