/*
 * Shows a list adapter inside an alert dialog and reports the tapped row position to a listener,
 * dismissing after each tap. The caller sets the adapter, title resource id and listener, then
 * shows it; onCreateDialog wires them into an inflated ListView. The title id is saved in the
 * instance state and restored in onCreate, and onDestroy passes the fragment to LeakCanary's
 * RefWatcher.
 */
package com.solrorix.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

public class ListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    ListAdapter mAdapter;

    OnItemSelectedListener mOnItemSelectedListener;

    int titleResId;

    private static final String KEY_TITLE_RES_ID = "titleResId";

    /**
     * The platform recreates dialog fragments through this no-argument constructor, so setup goes
     * through the setters.
     */
    public ListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The listener gets the raw row position; the dialog is dismissed after every tap, with or
     * without a listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(position);
        }
        dismiss();
    }

    public void setTitleResId(int resId) {
        titleResId = resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the key is missing, the field keeps its current value as the default.
            titleResId = savedInstanceState.getInt(KEY_TITLE_RES_ID, titleResId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TITLE_RES_ID, titleResId);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The adapter and title are read only here, when the dialog is built, so setAdapter and
     * setTitleResId must be called before show. The title id is kept across recreation; the
     * adapter is a plain field and is not.
     */
    @Override
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.list_dialog_fragment, null, false);
        ListView mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        // The list view is the only content; no buttons are added, so a row tap or cancel is the
        // way out.
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleResId)
                .setView(view)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
