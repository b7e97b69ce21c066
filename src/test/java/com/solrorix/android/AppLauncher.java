package com.solrorix.android;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stand-in backend and the app from its launcher under Robolectric, and prints
 * what the sign-in screen shows. Run with: mvn -q -B test-compile exec:exec
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Runs the method as a test so RobolectricTestRunner sets up the Android environment that
        // buildActivity needs.
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Any failure prints its trace on stderr and exits with 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() {
            // The backend starts before the activity, so the app's calls go to it.
            System.out.println("Stand-in backend at " + TestSupport.backend().baseUrl());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("Started " + login.getClass().getName() + ":");
            System.out.print(TestSupport.screenText(login));
        }
    }
}
