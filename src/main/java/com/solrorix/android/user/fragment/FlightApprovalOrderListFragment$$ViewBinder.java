/*
 * Connects the fragment's annotated view fields to the views in its layout and routes clicks on
 * the retry text to the fragment's retry method. bind must run before those fields are used, and
 * unbind clears them again.
 */
package com.solrorix.android.user.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class FlightApprovalOrderListFragment$$ViewBinder<T extends FlightApprovalOrderListFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView checks the view against the field's type. The two plain View fields skip
        // the cast.
        view =finder.findRequiredView(source, R.id.list_view,"field 'mRecyclelistView'");
        target.mRecyclelistView =(RecyclerView) finder.castView(view,R.id.list_view,"field 'mRecyclelistView'");
        view =finder.findRequiredView(source, R.id.swipeRefreshLayout,"field 'mLayoutSwipeRefresh'");
        target.mLayoutSwipeRefresh =(SwipeRefreshLayout) finder.castView(view,R.id.swipeRefreshLayout,"field 'mLayoutSwipeRefresh'");
        view =finder.findRequiredView(source, R.id.loading_layout,"field 'mLoadingView'");
        target.mLoadingView =view;
        view =finder.findRequiredView(source, R.id.error_layout,"field 'mErrorLayout'");
        target.mErrorLayout =view;
        view =finder.findRequiredView(source, R.id.error_text,"field 'mErrorText'");
        target.mErrorText=(TextView) finder.castView(view,R.id.error_text,"field 'mErrorText'");
        view =finder.findRequiredView(source, R.id.retry_text,"field 'mRetryText' and method 'retry'");
        target.mRetryText=(TextView) finder.castView(view,R.id.retry_text,"field 'mRetryText'");
        // The debouncing listener ignores further clicks until it re-enables, so a quick double
        // tap calls retry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind(T target) {
    // Every bound field is nulled here, so the fragment must not touch these views until bind runs
    // again.
    target.mRecyclelistView=null;
        target.mLayoutSwipeRefresh =null;
        target.mLoadingView =null;
        target.mErrorLayout =null;
        target.mErrorText =null;
        target.mRetryText=null;

    }
}
