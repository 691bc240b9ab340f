/*
 * Robolectric tests drive the forgot-password screen the way a user reaches it, from the splash
 * through the sign-in screen's link, against the backend the sign-in helpers start. The send
 * helper types an address and presses the button, and each test checks one outcome: the server's
 * confirmation toast with the screen closing, local field errors with no toast and no closing, or
 * the server's error in a snackbar. Typing, error reading and snackbar waiting are borrowed from
 * SignInActivityTest.
 */
package com.tm.testmotors.onboarding;

import android.app.Application;
import android.os.Looper;

import com.tm.testmotors.Activity.onboarding.ForgotPasswordActivity;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tm.testmotors.onboarding.SignInActivityTest.error;
import static com.tm.testmotors.onboarding.SignInActivityTest.snackbar;
import static com.tm.testmotors.onboarding.SignInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // sign-in screen reached from the splash, then its "forgot password" text
    private ForgotPasswordActivity forgotScreen() {
        SignInActivity signIn = SignInActivityTest.signInScreen();
        signIn.findViewById(R.id.txt_forgot_password_sign_in).performClick();
        return TestSupport.next(signIn, ForgotPasswordActivity.class);
    }

    private static void send(ForgotPasswordActivity screen, String email) {
        type(screen, R.id.edt_email, email);
        screen.findViewById(R.id.btn_forgot_forgot_activity).performClick();
    }

    @Test
    public void theServersMessageIsShown() {
        // The nanosecond suffix gives each run a fresh address, so the sign-up cannot clash with
        // an account an earlier run left on the backend.
        String email = "forgot." + System.nanoTime() + "@example.com";
        TestSupport.signUp(app, email);
        // Sign-up leaves the new login stored, and clearing it lets the splash lead to sign-in as
        // forgotScreen needs.
        UserApi.clearLoginData(app);
        ForgotPasswordActivity screen = forgotScreen();

        send(screen, email);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The instructions to reset your password have been sent to " + email,
                ShadowToast.getTextOfLatestToast());
        // A successful request also closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEmailIsCheckedBeforeItIsSent() {
        ForgotPasswordActivity screen = forgotScreen();

        send(screen, "");
        assertEquals(app.getString(R.string.email_requered), error(screen, R.id.edt_email).toString());
        // An address with no dot in its domain part gets the format error, not the required one.
        send(screen, "ana@example");
        assertEquals(app.getString(R.string.valid_email), error(screen, R.id.edt_email).toString());

        // A second of looper time passes so the test can show that neither failed check led to a
        // toast or to the screen closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anUnknownEmailShowsTheServersError() {
        ForgotPasswordActivity screen = forgotScreen();

        send(screen, "nobody." + System.nanoTime() + "@example.com");

        assertEquals("No account with this email", snackbar(screen));
        assertFalse(screen.isFinishing());
    }
}
