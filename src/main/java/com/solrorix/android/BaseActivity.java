package com.solrorix.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.mcxiaoke.bus.Bus;
import com.solrorix.android.fragment.LoadingFragment;

/**
 * Base of the app's screens: each is on the Bus while it lives (its @BusReceiver methods get the
 * events), the action bar's up arrow goes back, and a screen can load its content behind a
 * LoadingFragment, which posts its event name on the Bus to start the load.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, so subclasses' @BusReceiver methods receive
        // events posted at any point while the screen exists. This must stay paired with the
        // unregister in onDestroy.
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a screen that is being torn
        // down. Without this the Bus would keep a reference to the finished activity.
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Does nothing on a screen that has no action bar.
     */
    public void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts a new loading fragment for event into containerId, its spinner in the given colour.
     */
    public void addLoadingFragment(int containerId, String event, int color) {
        addLoadingFragment(getFragmentManager(), containerId, event, color);
    }

    /**
     * The loading fragment now shown, or null when there is none.
     */
    public LoadingFragment findLoadingFragment() {
        return findLoadingFragment(getFragmentManager());
    }

    public void removeLoadingFragment() {
        removeLoadingFragment(getFragmentManager());
    }

    /**
     * Puts a new loading fragment for event into containerId of fm, in place of any earlier one.
     */
    public static void addLoadingFragment(FragmentManager fm, int containerId, String event, final int color) {
        final LoadingFragment loadingFragment = LoadingFragment.newInstance(event);
        // Registered before the commit so it sees the new fragment's view being created. It
        // ignores other fragments and removes itself on the first match, so no callback is left
        // once the view exists. false limits it to fragments of fm itself, not child fragments.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment f, View v, Bundle savedInstanceState) {
                if (f != loadingFragment) {
                    return;
                }
                manager.unregisterFragmentLifecycleCallbacks(this);
                View progress = v.findViewById(R.id.progress_wheel);
                // A layout with no ProgressBar under progress_wheel keeps its default spinner
                // colour.
                if (progress instanceof ProgressBar) {
                    ((ProgressBar) progress).setIndeterminateTintList(ColorStateList.valueOf(color));
                }
            }
        }, false);
        // The tag must match findLoadingFragment. replace drops whatever is already in
        // containerId. commitAllowingStateLoss lets this run after the state has been saved, but
        // the change is lost if that state is restored.
        fm.beginTransaction().replace(containerId, loadingFragment, LoadingFragment.TAG).commitAllowingStateLoss();
    }

    public static LoadingFragment findLoadingFragment(FragmentManager fm) {
        return (LoadingFragment) fm.findFragmentByTag(LoadingFragment.TAG);
    }

    public static void removeLoadingFragment(FragmentManager fm) {
        LoadingFragment loadingFragment = findLoadingFragment(fm);
        if (loadingFragment != null) {
            // Only the exit is animated (enter 0), so the spinner fades out over the content.
            fm.beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loadingFragment).commitAllowingStateLoss();
        }
    }
}
