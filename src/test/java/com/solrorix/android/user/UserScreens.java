package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.storage.PreferencesKeeper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * How the user-centre tests reach their screens as a user does: sign in, open the home screen's
 * user tab, tap a row, and follow the screen it starts.
 */
final class UserScreens {

    /**
     * Positions on the home screen's bottom navigation, counted from 0.
     */
    static final int TAB_MINE = 1;
    static final int TAB_USER = 2;

    private UserScreens() {
    }

    /** Signs in as the seed user and opens the home screen on the given bottom tab. */
    static IndexActivity home(int tab) {
        return home(TestSupport.signIn(), tab);
    }

    /** Signs in as another seed user and opens the home screen on the given bottom tab. */
    static IndexActivity homeAs(String user, String password, int tab) {
        final LoginActivity login = TestSupport.typeSignIn(user, password);
        // Signing in is answered asynchronously. peek leaves the intent queued, so the get on the
        // next line still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return home(shadowOf(login).getNextStartedActivity(), tab);
    }

    private static IndexActivity home(Intent next, int tab) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // Lets the home screen finish its start-up work before the tab is switched.
        TestSupport.settle();
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(tab, false);
        // Lets the newly selected tab load before the screen is returned.
        TestSupport.settle();
        return index;
    }

    /** Taps the view and starts the screen it opens (fails when it opens another or none). */
    static <T extends Activity> T tapAndOpen(Activity from, View view, Class<T> screen) {
        view.performClick();
        TestSupport.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue. null means the tap started
        // nothing.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("did not open " + screen.getSimpleName() + ": " + intent);
        }
        // Robolectric does not start the activity from the intent, so it is built and set up here.
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle();
        return opened;
    }

    /** Taps the user-centre row (by id) on the home screen and starts its screen. */
    static <T extends Activity> T openFromHub(IndexActivity index, int rowId, Class<T> screen) {
        return tapAndOpen(index, index.findViewById(rowId), screen);
    }

    /**
     * Posts a call to the stand-in backend as the app does (the request as the "Json" form field,
     * with the signed-in user's token); the answer.
     */
    static JsonObject post(String path, JsonObject json) {
        // Adds the token to the caller's own object, which is changed by this call.
        json.addProperty("authTkn", PreferencesKeeper.getUserToken(RuntimeEnvironment.getApplication()));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is one form field, e.g. {"a":1} is sent as Json=%7B%22a%22%3A1%7D.
            c.getOutputStream().write(("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                // An answer that is not a JSON object makes getAsJsonObject throw
                // IllegalStateException.
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            // I/O failures, including an HTTP error status, which makes getInputStream throw, fail
            // the test.
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity's window shows the text. */
    static void waitForText(final Activity activity, final String text) {
        waitFor(() -> TestSupport.screenText(activity).contains(text));
    }
}
