/*
 * Opens the settings screen from the user tab and checks three actions: choosing English, signing
 * out, and the offer of a newer version. The language test picks the third item of the dialog. It
 * then checks the stored preference and that a home screen built from the started intent resolves
 * strings in English. The sign-out test confirms a dialog, then checks that the sign-in screen
 * starts and that the app's login state and cached user are cleared.
 */
package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.activity.UserSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * U10 and S10: the settings screen switches the language, signs out, and offers the newer app
 * version the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Settings is reached the way a user reaches it, through the user tab's settings row.
     */
    private static UserSettingsActivity openSettings() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        return UserScreens.openFromHub(index, R.id.my_settings, UserSettingsActivity.class);
    }

    @Test
    public void switchingToEnglishShowsTheEnglishStrings() {
        UserSettingsActivity settings = openSettings();
        settings.findViewById(R.id.select_language).performClick();
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.contentListView);
        // Index 2 is the item the preference check below expects to be "en"; getChildAt needs the
        // dialog's list laid out, which the settle above provides.
        items.performItemClick(items.getChildAt(2), 2, 2);
        TestSupport.settle();

        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", ""));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        // A new IndexActivity is built from the started intent, and its English title shows the
        // language switch took effect.
        IndexActivity english = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
        assertEquals("My orders", english.getString(R.string.user_order_list_title));
    }

    @Test
    public void signingOutReturnsToTheSignInScreen() {
        UserSettingsActivity settings = openSettings();
        settings.findViewById(R.id.logout).performClick();
        confirm();
        // The screen finishes after sign-out, so the started intent and the cleared state are read
        // only after that.
        waitFor(settings::isFinishing);

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(((SolberioApplication) settings.getApplication()).isLoggedIn());
        assertNull(CacheManager.getInstance().getUserInfo(settings));
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() {
        UserSettingsActivity settings = openSettings();
        // The has_new_version label shows that the version check has answered, so the tap waits
        // for it.
        UserScreens.waitForText(settings, settings.getString(R.string.has_new_version));
        settings.findViewById(R.id.update).performClick();
        TestSupport.settle();
        String offer = TestSupport.latestDialogText();
        // Each assertion also uses the dialog text as its message, so a failure prints what was
        // offered.
        assertTrue(offer, offer.contains("1.1"));
        assertTrue(offer, offer.contains("修复已知问题"));
    }

    /**
     * Settles, then taps the positive button of the latest dialog, the same as PeopleTest's
     * confirm.
     */
    private static void confirm() {
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultPositive).performClick();
    }
}
