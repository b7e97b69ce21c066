package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.robolectric.Robolectric;

/**
 * How the user-centre tests reach their screens as a user does: sign in, open the home screen's
 * user tab, tap a row, and follow the screen it starts.
 */
final class UserScreens {

    static final int TAB_MINE = 1;
    static final int TAB_USER = 2;

    private UserScreens() {
    }

    /** Signs in as the seed user and opens the home screen on the given bottom tab. */
    static IndexActivity home(int tab) {
        Intent next = TestSupport.signIn();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        TestSupport.settle();
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(tab, false);
        TestSupport.settle();
        return index;
    }

    /** Taps the view and starts the screen it opens (null when it opens none). */
    static <T extends Activity> T tapAndOpen(Activity from, View view, Class<T> screen) {
        view.performClick();
        TestSupport.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("did not open " + screen.getSimpleName() + ": " + intent);
        }
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle();
        return opened;
    }

    /** Taps the user-centre row (by id) on the home screen and starts its screen. */
    static <T extends Activity> T openFromHub(IndexActivity index, int rowId, Class<T> screen) {
        return tapAndOpen(index, index.findViewById(rowId), screen);
    }

    /** Waits until the activity's window shows the text. */
    static void waitForText(final Activity activity, final String text) {
        waitFor(() -> TestSupport.screenText(activity).contains(text));
    }
}
