/*
 * Shared base for the Robolectric tests. Every test gets the application and a DB_sqlite on it,
 * helpers to open activities, type, click and check the next started activity, and waiting helpers
 * that idle the main looper until the stub server's answers have been delivered. newUser registers
 * a unique user through the real register screen, then stores a login for it with the flag "0".
 */
package com.ixvonia.edamnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the tests share: the app's answers come from the stub server, so a test waits for them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PASSWORD = "pass&word1"; // with a symbol, as many are
    /**
     * This counts the users made in this run; newUser joins it with System.nanoTime, so names
     * differ both within a run and across runs.
     */
    private static int users;

    final Application app = RuntimeEnvironment.getApplication();
    final DB_sqlite db = new DB_sqlite(app);

    /** Runs the main looper until done holds, as the app's answers arrive from the server. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // The wait lasts 15 seconds in all; when it runs out, fail throws an AssertionError naming
        // what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Idling delivers the Volley callbacks posted to the main looper; the short sleep lets
            // the network threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper a while, so that answers that are still due arrive. */
    static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 1000;
        // The only condition is time, so this always runs about 1000 ms and idles the looper
        // throughout.
        waitFor("nothing", () -> System.currentTimeMillis() > end);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void offline() {
        // With no active network, CheckInternetConnection returns false and screens take their
        // offline paths.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume, so the requests sent from
        // onCreate are already under way when this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so two calls check two starts in
        // turn; when nothing was started it gives null and the comparison fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The register screen, filled in for name and sent. */
    static register signUp(String name) {
        register activity = open(register.class, null);
        type(activity, R.id.editText_username_r, name);
        type(activity, R.id.editText_email_r, name + "@mail.example");
        type(activity, R.id.editText_pass_r, PASSWORD);
        type(activity, R.id.editText_pass2_r, PASSWORD);
        type(activity, R.id.editText_birth, "2000-01-01");
        type(activity, R.id.editText_info, "قارئ");
        click(activity, R.id.sign_up2);
        return activity;
    }

    /** A new user, registered on the server through the register screen, and logged in on this device. */
    String newUser() throws Exception {
        String name = "reader" + (++users) + "_" + System.nanoTime();
        register activity = signUp(name);
        waitForToast("تم التسجيل بنجاح");
        assertStarted(activity, MainActivity.class);
        // The login is stored with the flag "0", whereas keptLoginOpensTheMainMenuAtStart stores
        // "1"; the password is the shared PASSWORD.
        db.updateData_Login(name, PASSWORD, "0");
        return name;
    }
}
