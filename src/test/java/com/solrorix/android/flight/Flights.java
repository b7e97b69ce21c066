package com.solrorix.android.flight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.TestSupport;

import backend.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import hirondelle.date4j.DateTime;

/**
 * What the flight tests share: finding and tapping what a screen shows, as a user does, and
 * following the screen an activity starts.
 */
public final class Flights {

    private Flights() {
    }

    /** A day some weeks ahead, so every flight of the timetable is still on sale. */
    static DateTime day(int daysAhead) {
        return DateTime.today(java.util.TimeZone.getDefault()).plusDays(daysAhead);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text: the nearest view from it upwards that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("not shown: " + text + "\n" + TestSupport.texts(root));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text. */
    static void waitForText(final Activity activity, final String text) {
        try {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestSupport.screenText(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + "\n" + TestSupport.screenText(activity), e);
        }
    }

    /** Runs the steps while the stand-in answers the call at path with route, then puts its own route back. */
    static void withRoute(String path, StandInServer.Route route, Runnable steps) {
        StandInServer server = TestSupport.backend();
        StandInServer.Route own = server.route(path, route);
        try {
            steps.run();
        } finally {
            server.route(path, own);
        }
    }

    /** Waits for the screen to start an activity of the type (others started meanwhile are passed over), and starts it. */
    public static <T extends Activity> T next(final Activity from, final Class<T> type) {
        final Intent[] found = new Intent[1];
        try {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Intent intent;
                    while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                        if (type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
                    }
                    return found[0] != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(type.getSimpleName() + " not started; last dialog: " + TestSupport.latestDialogText(), e);
        }
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
