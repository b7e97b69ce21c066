/*
 * Connects UserPassengerActivity's list, floating button and letter index fields to views looked
 * up by id in the given source, and sends the button's clicks to addPassenger. bind must run
 * before the activity touches those fields; unbind clears them.
 */
package com.solrorix.android.user.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;
import com.solrorix.android.widget.ListIndexView;

public class UserPassengerActivity$$ViewBinder<T extends UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted text names the field in
        // that failure message.
        view = (View) finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
        target.mListView = (RecyclerView) finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
        target.mFloatingBtn = (FloatingActionButton) finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
        // The listener goes on the view that was just cast to the button.
        // DebouncingOnClickListener is ButterKnife's wrapper that filters repeated clicks, so
        // doClick reaches addPassenger.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPassenger();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.index_view, "field 'mIndexlistView'");
        target.mIndexlistView = (ListIndexView) finder.castView(view, R.id.index_view, "field 'mIndexlistView'");
    }

    @Override
    public void unbind(T target) {
        // Only the three fields are cleared; the click listener stays on the button view.
        target.mListView = null;
        target.mFloatingBtn = null;
        target.mIndexlistView = null;
    }
}
