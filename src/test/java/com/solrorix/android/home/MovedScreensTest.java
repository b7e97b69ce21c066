/*
 * Builds activities directly with Robolectric and checks what they show. One test follows the home
 * screen's tappable pager page to the web page it starts; the other starts two screens from a bare
 * intent and checks that their layout comes up. Both first call TestSupport.signIn so the screens
 * find a signed-in user.
 */
package com.solrorix.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.BannerWebViewActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.taxi.activity.TaxiIndexActivity;
import com.solrorix.android.user.activity.UserActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens whose only copy was in the other version's tree: the home banner's page, and the screens only their manifest entries open. */
@RunWith(RobolectricTestRunner.class)
public class MovedScreensTest {

    @Test
    public void theBannerOpensTheHandbook() {
        // signIn returns an intent, and the home screen is built from it.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, TestSupport.signIn()).setup().get();
        ViewGroup pager = (ViewGroup) index.findViewById(R.id.pic_pager);
        View banner = null;
        // Keeps the last pager child with a click listener, so the last one found is tapped if
        // several take taps; if none does, banner stays null and assertNotNull fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) banner = pager.getChildAt(i);
        }
        assertNotNull(banner);
        banner.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, and the same intent
        // is then used to build the page so it gets whatever extras the banner put in.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, next).setup().get();
        assertEquals("操作手册", page.getSupportActionBar().getTitle());
        assertNotNull(page.findViewById(R.id.web_insurance_info));
    }

    @Test
    public void theScreensNothingOpensStartFromTheirManifestEntries() {
        TestSupport.signIn();
        // Built without an intent of its own, so the screen has to come up with no extras; only
        // signIn's side effect is needed here.
        TaxiIndexActivity taxi = Robolectric.buildActivity(TaxiIndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, taxi.findViewById(R.id.address_layout).getVisibility());
        assertNotNull(taxi.findViewById(R.id.map_view));

        UserActionActivity action = Robolectric.buildActivity(UserActionActivity.class).setup().get();
        assertEquals("公司活动", action.getSupportActionBar().getTitle());
        // A non-empty content frame shows that setup set a layout.
        assertTrue(((ViewGroup) action.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
