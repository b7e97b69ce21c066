/*
 * Robolectric tests that drive the hotel screens against the backend that TestSupport serves. Each
 * test opens a screen with an intent, lets its asynchronous loads land through waitFor or
 * TestSupport.settle, and then reads the views. When one screen starts another, the test takes the
 * started intent from the activity's shadow and builds the next activity from that intent. Two
 * tests replace a backend route with their own handler and put the previous one back in a finally
 * block, so the other tests see the normal answers.
 */
package com.solrorix.android.hotel;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.hotel.activity.HotelAroundActivity;
import com.solrorix.android.hotel.activity.HotelCommentActivity;
import com.solrorix.android.hotel.activity.HotelDetailActivity;
import com.solrorix.android.hotel.activity.HotelIntroductionActivity;
import com.solrorix.android.hotel.activity.HotelMapDetailActivity;
import com.solrorix.android.hotel.activity.HotelPicturesActivity;
import com.solrorix.android.hotel.adapter.HotelAroundListAdapter;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.hotel.model.HotelConditionModel;

import java.time.Duration;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What a hotel's detail leads to: its pictures (H5), introduction (H6) and map (H7); and the
 * screens nothing in the app opens yet, started as their callers would: hotels around (H8) and
 * comments (H9).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelInfoTest {

    @Test
    public void picturesOfTheHotel() {
        // detail() signs in and returns only once the room rows are laid out, so the detail's data
        // has already arrived.
        HotelDetailActivity detail = detail(1001, "上海外滩商务酒店");
        final View pager = detail.findViewById(R.id.pic_pager);
        // This waits until the picture pager has an adapter before asking for the picture page.
        waitFor(() -> ((android.support.v4.view.ViewPager) pager).getAdapter() != null);
        detail.toPicturePage();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call
        // returns the next screen started, not this one.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelPicturesActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent hands it exactly the extras the detail
        // put in.
        HotelPicturesActivity pictures = Robolectric.buildActivity(HotelPicturesActivity.class, intent).setup().get();
        GridView grid = (GridView) pictures.findViewById(R.id.pic_grid_view);
        // The backend serves three pictures for hotel 1001.
        assertEquals(3, grid.getAdapter().getCount());
        // getView builds a fresh cell for the second picture, and clicking it reveals the
        // full-size fragment whose caption is read next.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.fragment).getVisibility());
        assertEquals("大堂", ((TextView) pictures.findViewById(R.id.image_name)).getText().toString());
    }

    @Test
    public void introductionAndMapOfTheHotel() {
        HotelDetailActivity detail = detail(1001, "上海外滩商务酒店");
        detail.findViewById(R.id.introduction_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final HotelIntroductionActivity intro = Robolectric.buildActivity(HotelIntroductionActivity.class, intent).setup().get();
        // The introduction text arrives asynchronously, so waitFor polls until the expected phrase
        // appears.
        waitFor(() -> ((TextView) intro.findViewById(R.id.intro_text)).getText().toString().contains("外滩核心地段"));
        assertTrue(TestSupport.screenText(intro).contains("健身房"));

        // The same detail activity is reused, and the introduction's intent was already taken from
        // the queue, so the next started intent is the map's.
        detail.findViewById(R.id.map_layout).performClick();
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelMapDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotelMapDetailActivity map = Robolectric.buildActivity(HotelMapDetailActivity.class, intent).setup().get();
        // settle runs the pending main-looper work before the address is read.
        TestSupport.settle();
        // The address shown is the "address" extra that detail() put in the intent.
        assertTrue(TestSupport.screenText(map).contains("上海市黄浦区中山东一路20号"));
    }

    @Test
    public void hotelsAroundAHotel() {
        TestSupport.signIn();
        // Only the id and the lowest price of the centre hotel are set, and that is all this
        // screen is given about it.
        HotelListModel center = new HotelListModel();
        center.hotelId = 1001;
        center.lowestPrice = 380;
        Intent intent = new Intent().putExtra("condition", shanghai()).putExtra("hotelListModel", center);
        HotelAroundActivity around = Robolectric.buildActivity(HotelAroundActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) around.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String text = TestSupport.screenText(around);
        // The message argument prints the whole screen text when the check fails.
        assertTrue(text, text.contains("陆家嘴江景酒店") && text.contains("静安寺精品酒店"));
        // Neither the centre hotel itself nor a hotel from another city may be listed.
        assertFalse(text, text.contains("上海外滩商务酒店") || text.contains("王府井大饭店"));
    }

    @Test
    public void commentsOfAHotel() {
        TestSupport.signIn();
        // the first answer cannot be read: the error is shown, and retry brings the comments
        StandInServer.Route real = TestSupport.backend().route(COMMENTS, r -> "[]");
        Intent intent = new Intent().putExtra("id", 1001).putExtra("name", "上海外滩商务酒店");
        HotelCommentActivity comments = Robolectric.buildActivity(HotelCommentActivity.class, intent).setup().get();
        try {
            waitFor(() -> comments.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
            assertEquals("获取数据失败", ((TextView) comments.findViewById(R.id.error_text)).getText().toString());
        } finally {
            // Restoring in finally keeps the broken answer away from the retry and from other
            // tests, even when an assertion above fails.
            TestSupport.backend().route(COMMENTS, real);
        }
        comments.findViewById(R.id.retry_text).performClick();
        // This advances the main looper's clock by one second so that work posted with a delay by
        // the retry becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The list view may exist only once content replaces the error layout, hence the null
        // check before the cast.
        waitFor(() -> comments.findViewById(android.R.id.list) != null
                && ((ListView) comments.findViewById(android.R.id.list)).getCount() == 2);
        assertTrue(TestSupport.screenText(comments).contains("位置很好，房间干净"));
    }

    /**
     * The h160dp qualifier makes the screen short, so the first page fills it and reaching further
     * rows needs a scroll.
     */
    @Test
    @Config(qualifiers = "h160dp")
    public void aPageOfHotelsAroundThatFailsIsAskedForAgain() {
        TestSupport.signIn();
        // two hotels a page: the centre and the nearest come first, the other two on a second
        // page, which cannot be read the first time it is asked for
        final int[] failures = {1};
        // The holder lets the lambda call the real handler, which route() only returns after the
        // lambda has been created.
        final StandInServer.Route[] real = new StandInServer.Route[1];
        real[0] = TestSupport.backend().route(AROUND, r -> {
            // Every request has its page size forced to 2 before it is answered.
            r.json.addProperty("pageSize", 2);
            // The && short-circuits, so only page-2 requests touch the counter: the first one sees
            // 1 > 0, leaves 0 and fails, and the next sees 0 > 0 and reaches the real handler.
            return r.integer("pageIndex", 1) == 2 && failures[0]-- > 0 ? "not an answer" : real[0].handle(r);
        });
        try {
            HotelListModel center = new HotelListModel();
            center.hotelId = 1001;
            Intent intent = new Intent().putExtra("condition", shanghai()).putExtra("hotelListModel", center);
            HotelAroundActivity around = Robolectric.buildActivity(HotelAroundActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) around.findViewById(R.id.list_view);
            final HotelAroundListAdapter hotels = (HotelAroundListAdapter) list.getAdapter();
            waitFor(() -> hotels.getItemCount() == 2);
            // Scrolling 400 px past the two rows makes the screen ask for page 2, which fails.
            list.scrollBy(0, 400);
            // This waits until the one failure has been served.
            waitFor(() -> failures[0] == 0);
            TestSupport.settle();
            // Scrolling away and back again is what makes the screen ask for page 2 once more.
            list.scrollBy(0, -400);
            list.scrollBy(0, 400);
            // The count reaches 3 once the retried page is added, and the third item is then
            // checked by name.
            waitFor(() -> hotels.getItemCount() == 3);
            assertEquals("虹桥机场快捷酒店", hotels.getItem(2).hotelName);
        } finally {
            TestSupport.backend().route(AROUND, real[0]);
        }
    }

    /**
     * These paths must match what the app requests, or the replaced routes are never hit.
     */
    static final String AROUND = "api/hotel_1_3/GetHotelPeripheral/api";
    static final String COMMENTS = "api/hotel_1_3/GetCommentList/api";

    /**
     * Builds a search condition for Shanghai, city id 2, with both the city object and the city
     * name set.
     */
    static HotelConditionModel shanghai() {
        HotelConditionModel condition = new HotelConditionModel();
        HotelCityModel city = new HotelCityModel();
        city.id = 2;
        city.name = "上海";
        condition.checkInCity = city;
        condition.cityName = city.name;
        return condition;
    }

    /** The hotel's detail, opened with the intent the result list builds for it. */
    static HotelDetailActivity detail(int id, String name) {
        // Signs in first, because the detail's calls run as the signed-in user.
        TestSupport.signIn();
        Intent intent = new Intent().putExtra("id", id).putExtra("name", name).putExtra("condition", shanghai())
                .putExtra("address", "上海市黄浦区中山东一路20号");
        final HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        // A room row appearing is what this code treats as the detail having loaded.
        waitFor(() -> ((android.widget.LinearLayout) detail.findViewById(R.id.room_layout)).getChildCount() > 0);
        return detail;
    }
}
