/*
 * Opened from UserAddPassengerFragment's instruction icon when the passenger type is common. It
 * builds a MaterialDialog with a title, the common name-input instructions and a single blue OK
 * button. After destroy, the instance is handed to LeakCanary to be watched for leaks.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class UserAddPassengerInstructionFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title(R.string.name_input_instruction_title);
		builder.positiveText(R.string.ok);
		builder.negativeColorRes(R.color.blue);
		builder.positiveColorRes(R.color.blue);
		builder.content(R.string.name_input_common_instruction);
		return builder.build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	}
}
