/*
 * Connects UserModifyLoginFragment's seven view fields to the views in its inflated layout, and
 * later detaches them. The fragment's ButterKnife.bind(this, view) call reaches bind, which fills
 * every field. unbind clears the same fields, so when a field is added or removed, both methods
 * must still list the same set.
 */
package com.solrorix.android.user.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.PaperButton;

public class UserModifyLoginFragment$$ViewBinder<T extends UserModifyLoginFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair looks up the view by id under source, failing with the quoted field name if the
     * view is absent. It then casts the view to the field's declared type. The field is assigned
     * only after the lookup succeeds.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
        target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
        view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
        target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
        view = finder.findRequiredView(source, R.id.new_password_again, "field 'newPassword2'");
        target.newPassword2 = finder.castView(view, R.id.new_password_again, "field 'newPassword2'");
        view = finder.findRequiredView(source, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
        target.mOldPasswordInputLayout = finder.castView(view, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
        view = finder.findRequiredView(source, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
        target.mNewPasswordInputLayout = finder.castView(view, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
        view = finder.findRequiredView(source, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
        target.newPasswordAgainInputLayout = finder.castView(view, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
        view = finder.findRequiredView(source, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
        target.modifyBtn = finder.castView(view, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
    }

    /**
     * Sets every bound field back to null so the fragment keeps no references to detached views.
     * Any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.oldPassword = null;
        target.newPassword = null;
        target.newPassword2 = null;
        target.mOldPasswordInputLayout = null;
        target.mNewPasswordInputLayout = null;
        target.newPasswordAgainInputLayout = null;
        target.modifyBtn = null;
    }
}
