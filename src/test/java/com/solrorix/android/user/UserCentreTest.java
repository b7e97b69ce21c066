/*
 * Checks the user tab's header and travel policy dialog, and the personal-information editor,
 * against the seed user U1001 in the backend store. The edit test saves a new name and email, then
 * checks the store, the cached user and the result code. Afterwards it writes the seed values back
 * onto the record it read. The validation test submits a blank name and then a malformed email,
 * expecting each field's error while the screen stays open and the store keeps the seed name.
 */
package com.solrorix.android.user;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.activity.UserInfoModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * U1-U3: the user tab shows who is signed in, their travel policy, and edits their own
 * information.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Test
    public void userTabShowsTheUserAndTheirTravelPolicy() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        String shown = TestSupport.screenText(index);
        assertTrue(shown, shown.contains("张三"));
        assertTrue(shown, shown.contains("示例科技有限公司"));

        // The policy row is tapped inside the wait, so each poll taps again until the dialog text
        // shows the policy name.
        waitFor(() -> {
            index.findViewById(R.id.my_police).performClick();
            return TestSupport.latestDialogText().contains("普通员工差旅标准");
        });
        // The same dialog must also show the user_violation_approve text.
        assertTrue(TestSupport.latestDialogText().contains(index.getString(R.string.user_violation_approve)));
    }

    @Test
    public void editPersonalInformationIsSavedAndShown() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserInfoModifyActivity modify = UserScreens.openFromHub(index, R.id.modify_self_msg, UserInfoModifyActivity.class);
        // the cost centres are loaded for the spinner
        TestSupport.settle();
        ((EditText) modify.findViewById(R.id.user_name)).setText("张三丰");
        ((EditText) modify.findViewById(R.id.user_email)).setText("sanfeng@corp.example");
        modify.findViewById(R.id.ok).performClick();
        // The screen finishing marks the end of the save, so the store is read only after it.
        waitFor(modify::isFinishing);

        JsonObject user = TestSupport.backend().store.first("users", "UID", "U1001");
        assertEquals("张三丰", user.get("UserName").getAsString());
        assertEquals("sanfeng@corp.example", user.get("Email").getAsString());
        // The cached user must carry the new name as well as the store, and the screen must finish
        // with result code 9.
        assertEquals("张三丰", CacheManager.getInstance().getUserInfo(modify).userName);
        assertEquals(9, shadowOf(modify).getResultCode());
        // Puts the seed name and email back on the record that first returned.
        user.addProperty("UserName", "张三");
        user.addProperty("Email", "zhangsan@corp.example");
    }

    @Test
    public void anEmptyNameOrABadEmailIsAskedForAgain() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        UserInfoModifyActivity modify = UserScreens.openFromHub(index, R.id.modify_self_msg, UserInfoModifyActivity.class);
        ((EditText) modify.findViewById(R.id.user_name)).setText("  ");
        // The name is two spaces, so the name check must treat blank text as empty.
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.tip_input_name),
                String.valueOf(((TextInputLayout) modify.findViewById(R.id.user_name_input_layout)).getError()));

        ((EditText) modify.findViewById(R.id.user_name)).setText("张三");
        ((EditText) modify.findViewById(R.id.user_email)).setText("not-an-address");
        // With a valid name restored, only the email check can fail.
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.input_email_error),
                String.valueOf(((TextInputLayout) modify.findViewById(R.id.user_email_input_layout)).getError()));
        // settle runs any queued work so the finish and store checks see its effects.
        TestSupport.settle();
        assertFalse(modify.isFinishing());
        // The stored name is still the seed value, so neither submit saved anything.
        assertEquals("张三", TestSupport.backend().store.first("users", "UID", "U1001").get("UserName").getAsString());
    }
}
