/*
 * Drives the account screens under Robolectric against the stub server: logging in, remembered
 * login, registration and its refusals, the main menu's buttons, the profile and the email change,
 * logging out, and the no_connection and tray screens. A test that needs an account gets a fresh
 * one from newUser, then opens screens with open, fills fields with type, presses with click and
 * waits for the server's answer with waitForToast or waitFor. assertStarted reads the next started
 * intent, and db checks what the screens stored.
 */
package com.ixvonia.edamnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, remembered login, register, the main menu, profile, no_connection and tray. */
public class AccountTest extends AppTest {

    @Test
    public void loginOpensTheMainMenuAndKeepsTheLogin_wrongPasswordIsRefused() throws Exception {
        // This is a fresh user already registered on the stub server, so the login checks run
        // against a real account.
        String name = newUser();
        MainActivity main = open(MainActivity.class, null);
        type(main, R.id.editText_username_log, name);
        type(main, R.id.editText_pass_log, "wrong-password");
        click(main, R.id.login);
        waitForToast("البيانات غير صحيحة");
        // A refused login must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.editText_pass_log, PASSWORD);
        // The check box is ticked before the second login, and get_Check reads "1" afterwards.
        click(main, R.id.checkBox);
        click(main, R.id.login);
        waitForToast("تم  تسجيل الدخول");
        assertStarted(main, Main3Activity.class);
        assertEquals("1", db.get_Check());
        assertEquals(name, db.get_username());
    }

    @Test
    public void keptLoginOpensTheMainMenuAtStart() {
        // A login with the flag "1" is stored before MainActivity opens, so its start goes
        // straight to the menu and fills the username field.
        db.updateData_Login("kept", PASSWORD, "1");
        MainActivity main = open(MainActivity.class, null);
        assertStarted(main, Main3Activity.class);
        assertEquals("kept", ((TextView) main.findViewById(R.id.editText_username_log)).getText().toString());
    }

    @Test
    public void registerRefusesEachWrongField() {
        register activity = open(register.class, null);
        // Each row differs from a valid form in one field only, so each refusal toast is tied to
        // one check; the birth field is never typed.
        String[][] cases = {
                // user, email, password, again, info, the refusal
                {"u", "u@mail.example", PASSWORD, "other", "info", "يرجي كتابة كلمة المرور بشكل صحيح"},
                {"", "u@mail.example", PASSWORD, PASSWORD, "info", "يرجي كتابة اسم المستخدم"},
                {"u", "u@mail.example", PASSWORD, PASSWORD, "", "يرجي كتابة نبذة عن نفسك"},
                {"u", "", PASSWORD, PASSWORD, "info", "يرجي كتابة الايميل"},
                {"u", "mail.example", PASSWORD, PASSWORD, "info", "يرجي كتابة الايميل بشكل صحيح"},
                {"u", "u@mail.example", "", "", "info", "يرجي كتابة كلمة المرور"},
                {"u", "u@mail.example", "short", "short", "info", "يجب ان تحنوي كلمة المرو 8 رموز علي الاقل"},
        };
        for (String[] c : cases) {
            type(activity, R.id.editText_username_r, c[0]);
            type(activity, R.id.editText_email_r, c[1]);
            type(activity, R.id.editText_pass_r, c[2]);
            type(activity, R.id.editText_pass2_r, c[3]);
            type(activity, R.id.editText_info, c[4]);
            click(activity, R.id.sign_up2);
            // The latest toast must be this case's refusal, and the form must still be visible.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_register).getVisibility());
        }
    }

    @Test
    public void registerStoresTheUserAndReturnsToLogin_aTakenNameIsRefused_theScreensReachEachOther() throws Exception {
        // newUser has already registered this name, so signing up with it again must be refused.
        String name = newUser();
        // After newUser, the device holds this name and the email that was typed at sign-up.
        assertEquals(name, db.get_username());
        assertEquals(name + "@mail.example", db.get_email());

        register again = signUp(name);
        waitForToast("عفوا! يوجد خطأ أو اسم المستخدم موجود مسبقا");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ly_register).getVisibility());

        // The sign-in link and MainActivity's sign_up button lead to each other's screen.
        click(again, R.id.Sign_in);
        assertStarted(again, MainActivity.class);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.sign_up);
        assertStarted(main, register.class);
    }

    @Test
    public void mainMenuOpensEachScreenAndStartsTheService() {
        Main3Activity menu = open(Main3Activity.class, null);
        // Creating the menu starts MyService, which is read from the application's list of started
        // services.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // buttons and screens are paired by index.
        int[] buttons = {R.id.novels, R.id.mask, R.id.suggestion, R.id.profile, R.id.sitting};
        Class<?>[] screens = {Novel.class, mask.class, suggestion.class, profile.class, sitting.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            assertStarted(menu, screens[i]);
        }
    }

    @Test
    public void profileShowsTheUserFromTheServer() throws Exception {
        final String name = newUser();
        // An old email is stored first, so the test can see the server's value replace it.
        db.updateData_profile(name, PASSWORD, "old@mail.example");
        final profile activity = open(profile.class, null);
        waitFor("the profile", () -> name.equals(((TextView) activity.findViewById(R.id.username)).getText().toString()));
        assertEquals(name + "@mail.example", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals(name + "@mail.example", db.get_email());
        // The progress view is hidden once the profile has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.prog).getVisibility());
    }

    @Test
    public void profileChangesTheEmail_logOutForgetsTheLogin() throws Exception {
        final String name = newUser();
        profile activity = open(profile.class, null);
        // The Edit menu item reveals the edit button, and that button reveals the email field.
        shadowOf(activity).clickMenuItem(R.id.Edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_edit_email).getVisibility());
        click(activity, R.id.btn_edit_email);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_email).getVisibility());
        type(activity, R.id.edit_email, "new@mail.example");
        click(activity, R.id.save);
        waitForToast("تم التعديل");
        assertEquals("new@mail.example", db.get_email());

        // A second profile screen must get the changed email back from the server, not only from
        // the device.
        final profile reopened = open(profile.class, null);
        waitFor("the new email from the server",
                () -> "new@mail.example".equals(((TextView) reopened.findViewById(R.id.email)).getText().toString()));

        // The login is remembered first, so logging out can be seen to reset get_Check to "0".
        db.updateData_Login(name, PASSWORD, "1");
        shadowOf(reopened).clickMenuItem(R.id.Log_Out);
        assertStarted(reopened, MainActivity.class);
        assertEquals("0", db.get_Check());
        // After logging out, the stored username is the text "null".
        assertEquals("null", db.get_username());
    }

    @Test
    public void backOnNoConnectionOpensTheMainMenu() {
        no_connection activity = open(no_connection.class, null);
        // Back must start the menu and finish this screen.
        activity.onBackPressed();
        assertStarted(activity, Main3Activity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trayOpens() {
        tray activity = open(tray.class, null);
        // The content view holds exactly one child, which shows the screen's layout was set.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
