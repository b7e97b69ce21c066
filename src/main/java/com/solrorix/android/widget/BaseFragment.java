package com.solrorix.android.widget;

import android.app.Fragment;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.fragment.LoadingFragment;

/**
 * Base of the fragments that load their content behind a LoadingFragment. The loading fragment is
 * a child of this fragment, put in a container of this fragment's layout; it posts its event name
 * on the Bus when its view is up (and again on retry), which is what starts the load. Its spinner
 * takes the colour given when it is added.
 */
public class BaseFragment extends Fragment {

    /**
     * Adds a loading fragment for event into the container with the id containerId.
     */
    public void initLoadingView(int containerId, String event, int color) {
        addLoadingFragment(containerId, event, color);
    }

    /**
     * Puts a new loading fragment for event into containerId, in place of any earlier one.
     */
    public void addLoadingFragment(int containerId, String event, int color) {
        // The child fragment manager ties the loading fragment to this fragment's lifecycle, and
        // containerId is looked up in this fragment's views.
        BaseActivity.addLoadingFragment(getChildFragmentManager(), containerId, event, color);
    }

    /**
     * The loading fragment now shown, or null when there is none.
     */
    public LoadingFragment findLoadingFragment() {
        // Looks only among this fragment's children, so a loading fragment added to the activity
        // is not found here.
        return BaseActivity.findLoadingFragment(getChildFragmentManager());
    }

    public void removeLoadingFragment() {
        BaseActivity.removeLoadingFragment(getChildFragmentManager());
    }
}
