/*
 * Binds the view with id view_pager into UserModifyPassWordActivity.mViewPager when the activity
 * is bound, failing if the view is missing, and clears the field again on unbind.
 */
package com.solrorix.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.MyViewPager;

public class UserModifyPassWordActivity$$ViewBinder<T extends UserModifyPassWordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
    }
}
