/*
 * Tests paying one train order from OrderResultActivity against the test backend. Before each
 * test, a unique unpaid order is put into the backend's trainOrders table and the screen is opened
 * for it. The screen is ready once the company pay row shows. Helpers open company pay, request an
 * SMS code, read the code the backend recorded for the mobile number, and type it in, either as
 * sent or changed. A test counts the order as paid only if the stored order object has gained
 * PaySerialId. The routes for code sending and payment are swapped out in some tests and always
 * restored in finally.
 */
package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.user.activity.UserOrderListActivity;

import backend.AccountRoutes;
import backend.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * C6: a booked order is paid from the order result screen. Company pay needs the pay password and
 * the SMS code the server sent; Alipay (a billing stand-in) answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /**
     * The key under which AccountRoutes.SMS_CODES records the code sent to this account.
     */
    private static final String MOBILE = "13800138000";
    private JsonObject order;
    private OrderResultActivity activity;

    @Before
    public void bookAnOrder() {
        TestSupport.signIn();
        // The order as the train booking leaves it on the server: booked, not paid.
        order = new JsonObject();
        // nanoTime makes the id unique, so orders left behind by other tests are not matched.
        order.addProperty("OrderId", "T" + System.nanoTime());
        order.addProperty("PayString", "PAY-" + order.get("OrderId").getAsString());
        order.addProperty("Amount", "553.5");
        StandInServer server = TestSupport.backend();
        server.store.table("trainOrders").add(order);

        // The extras repeat the stored order's id, amount and pay string, so the screen and the
        // backend describe the same order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity.class);
        intent.putExtra("type", OrderResultActivity.ORDER_TYPE_TRAIN);
        intent.putExtra("orderId", order.get("OrderId").getAsString());
        intent.putExtra("amount", "553.5");
        intent.putExtra("payString", order.get("PayString").getAsString());
        intent.putExtra("paySerialId", "");
        activity = Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.corp_pay_view).getVisibility() == View.VISIBLE;
            }
        });
    }

    @After
    public void forgetTheOrder() {
        // Removes the exact object added in bookAnOrder, so the next test starts without it.
        TestSupport.backend().store.table("trainOrders").remove(order);
    }

    /** Opens company pay; its dialog. */
    private MaterialDialog openCorpPay() {
        // Clears any earlier code, so the code read after sending is the one sent in this test.
        AccountRoutes.SMS_CODES.remove(MOBILE);
        activity.findViewById(R.id.corp_pay_view).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("CorpPayDialogFragment") != null;
            }
        });
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CorpPayDialogFragment");
        return (MaterialDialog) fragment.getDialog();
    }

    /** Opens company pay, asks for the SMS code and types the password and code. */
    private MaterialDialog corpPayWith(String password, boolean rightCode) {
        MaterialDialog dialog = openCorpPay();
        View form = dialog.getCustomView();
        form.findViewById(R.id.btn_get_code).performClick();
        // The app says the code was sent once the server has sent it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains(activity.getString(R.string.validity_code_send_tip));
            }
        });
        String code = AccountRoutes.SMS_CODES.get(MOBILE);
        if (!rightCode) {
            // Example: a sent code of "123456" becomes "654321", and any other code becomes
            // "123456", so the typed code never matches.
            code = code.equals("123456") ? "654321" : "123456";
        }
        ((TextView) form.findViewById(R.id.pay_password_text)).setText(password);
        ((TextView) form.findViewById(R.id.validity_code)).setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    private boolean paid() {
        // Depends on the backend writing PaySerialId into the same object added to the table when
        // it records a payment.
        return order.has("PaySerialId");
    }

    @Test
    public void companyPayWithTheRightCodePaysTheOrder() {
        // Checks that the amount passed in the intent is shown with the currency sign.
        assertTrue(TestSupport.screenText(activity).contains("￥553.5"));
        corpPayWith("888888", true);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertTrue(paid());
        assertEquals(UserOrderListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheOrderStaysUnpaid() {
        corpPayWith("888888", false);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the backend's refusal text to appear in a dialog.
                return TestSupport.latestDialogText().contains("校验码错误");
            }
        });
        assertFalse(paid());
    }

    @Test
    public void aPaymentTheServerCannotAnswerShowsPayFailed() {
        // the call is answered with an HTTP error, not a refusal
        StandInServer.Route real = TestSupport.backend().route("api/account_1_3/ApplyCorpAccount/api", null);
        try {
            corpPayWith("888888", true);
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestSupport.latestDialogText().contains(activity.getString(R.string.pay_failed));
                }
            });
        } finally {
            TestSupport.backend().route("api/account_1_3/ApplyCorpAccount/api", real);
        }
        // Gives the failure handling time to dismiss the progress dialog before checking that none
        // is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            assertFalse(f instanceof ProgressDialog);
        }
        assertFalse(paid());
    }

    @Test
    public void cancellingBeforeARefusedCodeAnswersKeepsTheAppRunning() {
        MaterialDialog dialog = openCorpPay();
        // the refusal is held until company pay is cancelled
        final CountDownLatch cancelled = new CountDownLatch(1);
        // One-element arrays let the anonymous route, which runs on the server's thread, set flags
        // the test can read.
        final boolean[] asked = new boolean[1];
        final boolean[] answered = new boolean[1];
        StandInServer.Route real = TestSupport.backend().route("api/account_1_1/GetPayActiveCode/api", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request r) {
                asked[0] = true;
                // Blocks the server's thread, so the refusal arrives only after the dialog has
                // been cancelled.
                TestSupport.await(cancelled);
                answered[0] = true;
                return StandInServer.fail("校验码发送过于频繁");
            }
        });
        try {
            TestSupport.withoutCrash(new Runnable() {
                @Override
                public void run() {
                    dialog.getCustomView().findViewById(R.id.btn_get_code).performClick();
                    TestSupport.waitFor(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            // Cancelling only after the request reached the backend ensures the
                            // answer comes back to a closed dialog.
                            return asked[0];
                        }
                    });
                    dialog.getActionButton(DialogAction.NEGATIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    cancelled.countDown();
                    TestSupport.waitFor(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return answered[0];
                        }
                    });
                    // The refusal reaches the main thread only after answered is set, so the
                    // looper runs a little longer to deliver it inside withoutCrash.
                    TestSupport.settle();
                }
            });
        } finally {
            // Opening the latch again releases the server's thread if a step failed before the
            // test reached countDown.
            cancelled.countDown();
            TestSupport.backend().route("api/account_1_1/GetPayActiveCode/api", real);
        }
    }

    @Test
    public void alipayAnswersUnpaid() {
        activity.findViewById(R.id.alipay_view).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(paid());
        // No screen is started, since the order is not paid.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
