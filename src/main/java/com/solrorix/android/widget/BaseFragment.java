package com.solrorix.android.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.solrorix.android.R;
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
    public void addLoadingFragment(int containerId, String event, final int color) {
        final FragmentManager fm = getChildFragmentManager();
        final LoadingFragment loadingFragment = LoadingFragment.newInstance(event);
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment f, View v, Bundle savedInstanceState) {
                if (f != loadingFragment) {
                    return;
                }
                manager.unregisterFragmentLifecycleCallbacks(this);
                View progress = v.findViewById(R.id.progress_wheel);
                if (progress instanceof ProgressBar) {
                    ((ProgressBar) progress).setIndeterminateTintList(ColorStateList.valueOf(color));
                }
            }
        }, false);
        fm.beginTransaction().replace(containerId, loadingFragment, LoadingFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The loading fragment now shown, or null when there is none.
     */
    public LoadingFragment findLoadingFragment() {
        return (LoadingFragment) getChildFragmentManager().findFragmentByTag(LoadingFragment.TAG);
    }

    public void removeLoadingFragment() {
        LoadingFragment loadingFragment = findLoadingFragment();
        if (loadingFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loadingFragment).commitAllowingStateLoss();
        }
    }
}
