package com.solrorix.android.train;

import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.train.activity.TrainOrderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchTrainTest {
    @Test
    public void debug() {
        TrainOrderActivity order = TrainBookingTest.openOrderPage("上海虹桥", "shanghaihongqiao", "杭州东", "hangzhoudong", "G7301");
        TrainBookingTest.click(order.findViewById(R.id.submit_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = (Spinner) dialog.findViewById(R.id.spinner_reason);
        System.out.println("SPIN " + reasons + " count " + (reasons == null ? -1 : reasons.getCount()) + " showing " + dialog.isShowing());
        reasons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SEL " + reasons.getSelectedItemPosition());
        TrainBookingTest.click(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
        TestSupport.settle(); TestSupport.settle();
        System.out.println("DIALOG " + TestSupport.latestDialogText().replace('\n','|'));
        System.out.println("NEXT " + shadowOf(order).peekNextStartedActivity());
    }
}
