/*
 * Builds a MaterialDialog that shows the flight passenger name input instructions with a title and
 * a blue OK button.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class UserAddPassengerFlightInstruction  extends DialogFragment {


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.title(R.string.name_input_instruction_title);
    builder.negativeColorRes(R.color.blue);
    builder.positiveColorRes(R.color.blue);
    builder.positiveText(R.string.ok);
    builder.content(R.string.name_input_flight_instruction);
    return builder.build();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After destruction the fragment is handed to LeakCanary's watcher, which reports it if it
    // stays reachable.
    RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
    refWatcher.watch(this);
  }
}
