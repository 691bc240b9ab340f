/*
 * Robolectric tests for the sign-in screen, plus the helpers the other onboarding tests import:
 * reaching the screen from the splash, typing into a field, reading a field's error and waiting
 * for a snackbar's text. Each test submits the form and checks what UserApi has stored and which
 * activity, if any, starts next. Accounts are made first through TestSupport.signUp with a unique
 * address, and the stored login is cleared so the splash leads to sign-in.
 */
package com.tm.testmotors.onboarding;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.SplashScreen;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the sign-in screen as the app reaches it: the splash screen with no user stored
    static SignInActivity signInScreen() {
        // Started first so the backend the screens post to is up before any activity is built.
        TestSupport.startBackend();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Six seconds of main-looper time run at once, with no real waiting, so timed work the
        // splash posts has fired before its next activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return TestSupport.next(splash, SignInActivity.class);
    }

    // the text of the snackbar the screen shows, once it is shown
    static String snackbar(Activity activity) {
        TestSupport.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    private static void signIn(SignInActivity screen, String email, String password) {
        type(screen, R.id.edt_email_sign_in, email);
        // The password goes into the field with this sign-up-style id; the form check reads the
        // password error from the same id.
        type(screen, R.id.edt_email_sign_up_activity, password);
        screen.findViewById(R.id.btn_sign_up_signUp_activity).performClick();
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheMainScreen() throws Exception {
        String email = "signin." + System.nanoTime() + "@example.com";
        JSONObject user = TestSupport.signUp(app, email);
        UserApi.clearLoginData(app);
        SignInActivity screen = signInScreen();

        // The test passes only if secret1 is the password TestSupport.signUp registered.
        signIn(screen, email, "secret1");
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // Stored id and email are read once a started activity shows the sign-in finished, then
        // the target is checked.
        assertEquals(user.getString("id"), UserApi.returnUserId(app));
        assertEquals(email, UserApi.getEmail(app));
        TestSupport.next(screen, LeftMenuActivity.class);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        SignInActivity screen = signInScreen();

        signIn(screen, "", "secret1");
        assertEquals(app.getString(R.string.email_requered), error(screen, R.id.edt_email_sign_in).toString());
        signIn(screen, "ana.example.com", "secret1");
        assertEquals(app.getString(R.string.valid_email), error(screen, R.id.edt_email_sign_in).toString());
        signIn(screen, "ana@example.com", "");
        assertEquals(app.getString(R.string.password_requered), error(screen, R.id.edt_email_sign_up_activity).toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // An empty id means no login was stored.
        assertEquals("", UserApi.returnUserId(app));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() {
        String email = "signin.wrong." + System.nanoTime() + "@example.com";
        TestSupport.signUp(app, email);
        UserApi.clearLoginData(app);
        SignInActivity screen = signInScreen();

        signIn(screen, email, "other-password");

        assertEquals("Wrong password", snackbar(screen));
        assertEquals("", UserApi.returnUserId(app));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
