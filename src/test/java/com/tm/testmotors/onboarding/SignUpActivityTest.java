/*
 * Robolectric tests for the sign-up screen, reached from the sign-in screen's link once its
 * company suggestions have loaded. The fill helper types all five fields and presses the button,
 * so each validation case changes one field at a time. Success cases look the new account up by
 * logging in straight through the backend and compare it, and what UserApi stored, with what the
 * form sent; failure cases expect a field error or the server's snackbar and no activity started.
 */
package com.tm.testmotors.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Activity.onboarding.SignUpActivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CommonFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.tm.testmotors.onboarding.SignInActivityTest.error;
import static com.tm.testmotors.onboarding.SignInActivityTest.snackbar;
import static com.tm.testmotors.onboarding.SignInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // sign-in screen reached from the splash, then its "sign up" text, the company list loaded
    private SignUpActivity signUpScreen() {
        SignInActivity signIn = SignInActivityTest.signInScreen();
        signIn.findViewById(R.id.txt_dont_have_account_title).performClick();
        SignUpActivity screen = TestSupport.next(signIn, SignUpActivity.class);
        // Suggestions arrive after the screen opens; returning before the adapter is set would
        // leave the count check nothing to compare.
        TestSupport.waitFor(() -> companyField(screen).getAdapter() != null);
        return screen;
    }

    private static AutoCompleteTextView companyField(Activity screen) {
        return (AutoCompleteTextView) screen.findViewById(R.id.edt_company_name_sign_up_activity);
    }

    /**
     * Fields are typed top to bottom and the button pressed once per call, so a test can change
     * one argument and see only that field's error.
     */
    private static void fill(Activity screen, String name, String email, String phone, String password, String company) {
        type(screen, R.id.edt_name_sign_up_activity, name);
        type(screen, R.id.edt_email_sign_up_activity, email);
        type(screen, R.id.edt_main_phone_number_sign_up_activity, phone);
        type(screen, R.id.edt_passwaord_sign_up_activity, password);
        type(screen, R.id.edt_company_name_sign_up_activity, company);
        screen.findViewById(R.id.btn_sign_up_signUp_activity).performClick();
    }

    private static JSONObject login(String email) throws Exception {
        // Logs in through the API with the MD5 hash of secret9, the password the tests type, and
        // returns the success object; getJSONObject throws if the login did not succeed.
        return TestSupport.post("login", "email", email, "password", CommonFunction.md5("secret9")).getJSONObject("success");
    }

    @Test
    public void registersWithAListedCompanyAndUploadsThePickedPicture() throws Exception {
        SignUpActivity screen = signUpScreen();
        JSONArray companies = TestSupport.post("getCompanyList").getJSONArray("success");
        ListAdapter offered = companyField(screen).getAdapter();
        // The suggestions must hold every company the backend returns, in the same order; index 1
        // needs at least two companies.
        assertEquals(companies.length(), offered.getCount());
        assertEquals(companies.getJSONObject(1).getString("name"), offered.getItem(1));

        screen.findViewById(R.id.img_profile_sign_up_activity).performClick();
        // Pressing the picture starts a chooser whose EXTRA_INTENT carries the gallery GET_CONTENT
        // request.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A blank 40 by 30 RGB image is encoded as PNG in memory and served by the shadow content
        // resolver under a made-up media URI, so the screen can read a real picture stream.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Hands the picture to the screen as the chooser's result.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));

        String email = "signup." + System.nanoTime() + "@example.com";
        // Typed in lower case, the listed name must still map to its companyId, as the check after
        // login shows.
        String company = companies.getJSONObject(1).getString("name").toLowerCase();
        fill(screen, "Marta Soler", email, "600123456", "secret9", company);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        TestSupport.next(screen, LeftMenuActivity.class);

        JSONObject user = login(email);
        assertEquals(companies.getJSONObject(1).getString("companyId"), user.getString("companyId"));
        // A path with /files/profile- shows the picture reached the account; the app must hold the
        // same path and id.
        assertTrue(user.getString("profileImage").contains("/files/profile-"));
        assertEquals(user.getString("profileImage"), UserApi.getProfileImage(app));
        assertEquals(user.getString("id"), UserApi.returnUserId(app));
    }

    @Test
    public void aCompanyNotListedIsSentByName() throws Exception {
        SignUpActivity screen = signUpScreen();
        String email = "signup.new." + System.nanoTime() + "@example.com";

        // The unique email in the name ensures no listed company matches, so the name itself must
        // reach the account.
        fill(screen, "Marta Soler", email, "600123456", "secret9", "Taller Soler " + email);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // the main screen starts a task of its own, so back does not return to the sign-up
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only these two bits, so other flags on the intent do not matter.
        assertEquals(task, shadowOf(screen).peekNextStartedActivity().getFlags() & task);

        assertEquals("Taller Soler " + email, login(email).getString("companyName"));
        // No picture was picked here, so the stored profile image is empty.
        assertEquals("", UserApi.getProfileImage(app));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        SignUpActivity screen = signUpScreen();

        fill(screen, "", "m@example.com", "600123456", "secret9", "Acme");
        assertEquals(app.getString(R.string.name_requered), error(screen, R.id.edt_name_sign_up_activity).toString());
        fill(screen, "Marta", "", "600123456", "secret9", "Acme");
        assertEquals(app.getString(R.string.email_requered), error(screen, R.id.edt_email_sign_up_activity).toString());
        fill(screen, "Marta", "m@example", "600123456", "secret9", "Acme");
        assertEquals(app.getString(R.string.valid_email), error(screen, R.id.edt_email_sign_up_activity).toString());
        fill(screen, "Marta", "m@example.com", "", "secret9", "Acme");
        assertEquals(app.getString(R.string.number_requered), error(screen, R.id.edt_main_phone_number_sign_up_activity).toString());
        // Eight digits fail the number check where the nine-digit 600123456 passes.
        fill(screen, "Marta", "m@example.com", "60012345", "secret9", "Acme");
        assertEquals(app.getString(R.string.valid_number), error(screen, R.id.edt_main_phone_number_sign_up_activity).toString());
        fill(screen, "Marta", "m@example.com", "600123456", "", "Acme");
        assertEquals(app.getString(R.string.password_requered), error(screen, R.id.edt_passwaord_sign_up_activity).toString());
        fill(screen, "Marta", "m@example.com", "600123456", "secret9", "");
        assertEquals(app.getString(R.string.company_requered), error(screen, R.id.edt_company_name_sign_up_activity).toString());

        // After a second of looper time no activity has started and no id is stored, so none of
        // the seven failed submits signed anyone up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals("", UserApi.returnUserId(app));
    }

    @Test
    public void anEmailAlreadyRegisteredShowsTheServersError() {
        String email = "signup.twice." + System.nanoTime() + "@example.com";
        // Registered beforehand and its login cleared, so the form submits an email the backend
        // already holds.
        TestSupport.signUp(app, email);
        UserApi.clearLoginData(app);
        SignUpActivity screen = signUpScreen();

        fill(screen, "Marta Soler", email, "600123456", "secret9", "Acme");

        assertEquals("This email is already registered", snackbar(screen));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals("", UserApi.returnUserId(app));
    }
}
