/*
 * Exercises the user's contacts, delivery addresses, frequent passengers and ID card editor
 * through their own screens, each reached from the user tab with UserScreens. Add flows fill a
 * form by view id, submit it, wait for the new text on screen and read the saved record from the
 * backend store. Delete flows tap the row's delete button, confirm the dialog and wait until the
 * record is gone. Validation tests submit bad input, check the error shown on the field's
 * TextInputLayout, and check that the store has no record. rowShowing and pick find list rows and
 * picker items by the text they display.
 */
package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.activity.UserAddCardActivity;
import com.solrorix.android.user.activity.UserContactActivity;
import com.solrorix.android.user.activity.UserDeliveryAddressActivity;
import com.solrorix.android.user.activity.UserPassengerActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * U7-U9 and C3: the frequent passengers, the contacts and the delivery addresses kept for the
 * user, and the ID document editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Sets text straight on the EditText found under root; the cast throws ClassCastException if
     * the id names another kind of view.
     */
    private static void type(View root, int viewId, String text) {
        ((EditText) root.findViewById(viewId)).setText(text);
    }

    /** Confirms the latest material dialog (the delete confirmation). */
    private static void confirm() {
        // settle first so the confirmation dialog exists; the tap then goes to the positive button
        // of whichever dialog was shown last.
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultPositive).performClick();
    }

    @Test
    public void addAContactThenDeleteIt() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserContactActivity contacts = UserScreens.openFromHub(index, R.id.my_Contact, UserContactActivity.class);
        // Waiting for a seed contact makes sure the list has loaded before a new contact is added.
        UserScreens.waitForText(contacts, "前台刘");

        contacts.findViewById(R.id.button_floating_action).performClick();
        TestSupport.settle();
        // The add form is shown inside fragment_container, so its fields are looked up from there.
        View form = contacts.findViewById(R.id.fragment_container);
        type(form, R.id.user_name, "孙七");
        type(form, R.id.user_telephone, "13500135000");
        form.findViewById(R.id.ok).performClick();
        UserScreens.waitForText(contacts, "13500135000");
        JsonObject saved = TestSupport.backend().store.first("contacts", "UserName", "孙七");
        // The new contact must be stored under the signed-in user's UID.
        assertEquals("U1001", saved.get("OwnerUID").getAsString());

        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list);
        // The row is found by its text, so its position in the list does not matter.
        View row = rowShowing(list, "孙七");
        row.findViewById(R.id.delete_btn).performClick();
        confirm();
        // Two waits: first the store drops the record, then the list redraws without it while the
        // seed contact is still shown.
        waitFor(() -> TestSupport.backend().store.first("contacts", "UserName", "孙七") == null);
        waitFor(() -> rowShowing(list, "孙七") == null && rowShowing(list, "前台刘") != null);
    }

    @Test
    public void aContactNeedsANameAndAMobileNumber() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserContactActivity contacts = UserScreens.openFromHub(index, R.id.my_Contact, UserContactActivity.class);
        contacts.findViewById(R.id.button_floating_action).performClick();
        TestSupport.settle();
        View form = contacts.findViewById(R.id.fragment_container);
        // Both fields are empty on this first submit, and the test expects the name error.
        form.findViewById(R.id.ok).performClick();
        assertEquals(contacts.getString(R.string.tip_input_name),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.user_name_input_layout)).getError()));
        type(form, R.id.user_name, "孙七");
        // With a name given, a five-digit number is entered so that only the phone check fails.
        type(form, R.id.user_telephone, "12345");
        form.findViewById(R.id.ok).performClick();
        assertEquals(contacts.getString(R.string.input_phone_error),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.user_telephone_input_layout)).getError()));
        // settle runs any queued work before the store is read, so a null result means nothing was
        // saved, not that the save is still pending.
        TestSupport.settle();
        assertNull(TestSupport.backend().store.first("contacts", "UserName", "孙七"));
    }

    @Test
    public void addADeliveryAddressThenDeleteIt() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserDeliveryAddressActivity addresses = UserScreens.openFromHub(index, R.id.my_address_layout, UserDeliveryAddressActivity.class);
        // Waits for a seed address so the list has loaded before adding.
        UserScreens.waitForText(addresses, "望京街10号");

        addresses.findViewById(R.id.button_floating_action).performClick();
        TestSupport.settle();
        View form = addresses.findViewById(R.id.layout_container);
        type(form, R.id.recive_name, "李小龙");
        type(form, R.id.reciver_telephone, "13700137000");
        type(form, R.id.Address_detail, "科技园1号");
        type(form, R.id.zipCode, "518057");
        // The places are picked top-down: province, then city, then district.
        pick(form, R.id.type_layout_privince, "广东");
        pick(form, R.id.type_layout_city, "深圳");
        pick(form, R.id.type_layout_canton, "南山区");
        form.findViewById(R.id.userinfoaddress_submit_btn).performClick();
        // The list row joins province, city, district and street detail with no separators, as the
        // awaited text shows.
        UserScreens.waitForText(addresses, "广东深圳南山区科技园1号");
        JsonObject saved = TestSupport.backend().store.first("addresses", "RecipientName", "李小龙");
        // The picked district is stored in Canton as the number 30201, not as its name.
        assertEquals(30201, saved.get("Canton").getAsInt());

        View row = rowShowing((RecyclerView) addresses.findViewById(R.id.list_address), "广东深圳南山区科技园1号");
        row.findViewById(R.id.delete_btn).performClick();
        confirm();
        waitFor(() -> TestSupport.backend().store.first("addresses", "RecipientName", "李小龙") == null);
    }

    @Test
    public void addAFrequentPassengerWithAnIdCardThenDeleteThePassenger() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserPassengerActivity passengers = UserScreens.openFromHub(index, R.id.my_passenger, UserPassengerActivity.class);
        UserScreens.waitForText(passengers, "周明");

        passengers.findViewById(R.id.button_floating_action).performClick();
        TestSupport.settle();
        // The passenger form sits in layout_container1, and its card row starts
        // UserAddCardActivity for a result.
        View form = passengers.findViewById(R.id.layout_container1);
        type(form, R.id.user_passenger_name, "孙悟空");
        form.findViewById(R.id.add_card_view).performClick();
        TestSupport.settle();
        // The card screen is built from the very intent the passenger screen started. Its result
        // is later fed back by hand with receiveResult, because separately built Robolectric
        // activities do not pass results to each other.
        Intent cardRequest = shadowOf(passengers).getNextStartedActivityForResult().intent;
        UserAddCardActivity card = Robolectric.buildActivity(UserAddCardActivity.class, cardRequest).setup().get();
        // This is the number the card test below accepts, while the same number ending in 5 is
        // refused.
        type(card.getWindow().getDecorView(), R.id.user_card_number, "110101198503120033");
        card.findViewById(R.id.ok).performClick();
        TestSupport.settle();
        shadowOf(passengers).receiveResult(cardRequest, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        TestSupport.settle();
        form.findViewById(R.id.passenger_submit_btn).performClick();
        UserScreens.waitForText(passengers, "孙悟空");
        JsonObject saved = TestSupport.backend().store.first("passengers", "UserName", "孙悟空");
        // The card entered on the card screen must be the first entry of the stored passenger's
        // IDCardList.
        assertEquals("110101198503120033",
                saved.getAsJsonArray("IDCardList").get(0).getAsJsonObject().get("CardNumber").getAsString());

        RecyclerView list = (RecyclerView) passengers.findViewById(R.id.user_passenger_list);
        // The passenger row is found by name and deleted; the wait below checks that the passenger
        // record itself is gone.
        rowShowing(list, "孙悟空").findViewById(R.id.delete_btn).performClick();
        confirm();
        waitFor(() -> TestSupport.backend().store.first("passengers", "UserName", "孙悟空") == null);
    }

    @Test
    public void anIdCardIsCheckedBeforeItIsReturned() {
        // The card screen is started directly with an empty card list and flag 0, without going
        // through the passenger screen.
        ArrayList<IDCardModel> cards = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddCardActivity.class);
        intent.putExtra("cardListNew", cards);
        intent.putExtra("flag", 0);
        UserAddCardActivity card = Robolectric.buildActivity(UserAddCardActivity.class, intent).setup().get();
        ((Spinner) card.findViewById(R.id.user_card_type)).setSelection(0);
        // This number differs from the accepted one only in its last digit; the field error and
        // the still-open screen show that it was refused.
        type(card.getWindow().getDecorView(), R.id.user_card_number, "110101198503120035");
        card.findViewById(R.id.ok).performClick();
        assertTrue(((TextInputLayout) card.findViewById(R.id.user_card_number_input_layout)).getError() != null);
        assertFalse(card.isFinishing());

        // Without this settle, the second click would still be blocked by the debounce the first
        // click set.
        TestSupport.settle();
        type(card.getWindow().getDecorView(), R.id.user_card_number, "110101198503120033");
        card.findViewById(R.id.ok).performClick();
        // ButterKnife's click debounce is let go again on the main looper
        TestSupport.settle();
        assertTrue(card.isFinishing());
        // The caller gets result code 3, the card under cardModel, and isAdd 0; the default of -1
        // makes a missing isAdd fail the check.
        assertEquals(3, shadowOf(card).getResultCode());
        IDCardModel result = (IDCardModel) shadowOf(card).getResultIntent().getSerializableExtra("cardModel");
        // cardType 0 matches the spinner selection 0 made before the first submit.
        assertEquals(0, result.cardType);
        assertEquals("110101198503120033", result.cardNumber);
        assertEquals(0, shadowOf(card).getResultIntent().getIntExtra("isAdd", -1));
    }

    /** Opens the picker of the form's row and taps the place. */
    private static void pick(View form, int rowId, String place) {
        // Tapping the row opens an AlertDialog whose province_list holds the choices.
        form.findViewById(rowId).performClick();
        TestSupport.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView places = (ListView) dialog.findViewById(R.id.province_list);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            // Each item view is built fresh from the adapter, so items off screen are checked too;
            // the first item whose texts contain place is clicked.
            View item = places.getAdapter().getView(i, null, places);
            if (TestSupport.texts(item).contains(place)) {
                // performItemClick passes i as both the position and the id to the list's item
                // listener.
                places.performItemClick(item, i, i);
                return;
            }
        }
        // Reaching here means no item in the picker showed the place.
        throw new AssertionError("no " + place);
    }

    /** The list row that shows the text, or null. */
    static View rowShowing(RecyclerView list, String text) {
        // Only the children currently laid out are searched, so a row scrolled out of view counts
        // as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }
}
