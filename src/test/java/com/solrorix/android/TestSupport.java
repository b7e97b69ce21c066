package com.solrorix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the stand-in backend, signing in as a user does, and waiting for the
 * app's background calls (RxJava io threads answering on the main looper).
 */
public final class TestSupport {

    public static final String USER = "zhangsan";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** Starts the stand-in backend (once) and points the app at it. */
    public static StandInServer backend() {
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Holds a stand-in answer, on the server's thread, until the test opens the latch. */
    public static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets running calls answer: runs the main looper for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Runs the steps failing on an uncaught error of the main thread, which would stop the app, as
     * it comes or, where the app swallows that failure, once the steps are done; then puts the
     * thread's own handler back.
     */
    public static void withoutCrash(Runnable steps) {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            if (crash[0] == null) crash[0] = e;
            throw new AssertionError("the app stopped", e);
        });
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        if (crash[0] != null) throw new AssertionError("the app stopped", crash[0]);
    }

    /** Starts the launcher and types the user name and password, then taps sign in. */
    public static LoginActivity typeSignIn(String user, String password) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Signs in as the seed user through LoginActivity; returns the intent it starts (the home screen). */
    public static Intent signIn() {
        return signIn(USER);
    }

    /** Signs in as the user (password 123456) through LoginActivity; returns the home screen's intent. */
    public static Intent signIn(String user) {
        final LoginActivity login = typeSignIn(user, PASSWORD);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps a RippleView as a finger does: its ripple runs its frames, then it tells its listener. */
    public static void tapRipple(View ripple) {
        com.andexert.library.RippleView view = (com.andexert.library.RippleView) ripple;
        view.animateRipple(view.getWidth() / 2f, view.getHeight() / 2f);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200; i++) view.draw(canvas);
    }

    /** The texts the latest dialog shows, joined by newlines ("" when there is none). */
    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.getWindow() == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts a screen shows, joined by newlines. */
    public static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
