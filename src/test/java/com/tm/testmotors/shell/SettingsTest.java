/*
 * Drives the settings screens reached from the main screen's drawer (account, profile editing,
 * profile picture, password change and the FAQ) under Robolectric, with a new account signed up
 * before each test. Navigation reuses MainScreenTest.open, loaded and banner, and moves from
 * screen to screen through TestSupport.next. Results are checked both on screen (field values,
 * field errors, toasts, snackbars) and in stored state: the user data that UserApi holds and the
 * record the server returns on a direct login. Form checks loop over a table in which each row
 * pairs the inputs with the field expected to carry the error and the message it must show.
 */
package com.tm.testmotors.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Activity.settings.AccountActivity;
import com.tm.testmotors.Activity.settings.ChangePasswordActivity;
import com.tm.testmotors.Activity.settings.EditAccountActivity;
import com.tm.testmotors.Activity.settings.FAQAcitivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the main screen's drawer: account (edit the profile and its picture, change the
 * password) and the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context, used to resolve strings and as the store UserApi reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept to check the prefilled form and to sign in again. The direct login posts show that the
     * account's password is "secret1", sent as its MD5.
     */
    private String email;

    @Before
    public void setUp() {
        // System.nanoTime gives each test its own address, so no account carries over from an
        // earlier test.
        email = "settings" + System.nanoTime() + "@example.com";
        TestSupport.signUp(app, email);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        // Null when the field has no error; callers pass the result through String.valueOf, so a
        // missing error fails as "null" against the expected message.
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Without this, an error set by an earlier case would stay on its field and could satisfy the
     * next case's assertion by itself.
     */
    private static void clearErrors(Activity activity, int... ids) {
        for (int id : ids) {
            ((EditText) activity.findViewById(id)).setError(null);
        }
    }

    // Settings row of the drawer, then the Account row
    private AccountActivity openAccount(LeftMenuActivity main) {
        // Needs a main screen opened on the settings section, because the account row lives in
        // that fragment.
        main.findViewById(R.id.rl_account).performClick();
        return TestSupport.next(main, AccountActivity.class);
    }

    private EditAccountActivity openEditAccount() {
        AccountActivity account = openAccount(MainScreenTest.open(R.id.llSettings));
        account.findViewById(R.id.rl_change_profile_info).performClick();
        return TestSupport.next(account, EditAccountActivity.class);
    }

    private ChangePasswordActivity openChangePassword() {
        AccountActivity account = openAccount(MainScreenTest.open(R.id.llSettings));
        account.findViewById(R.id.rlChangePassword).performClick();
        return TestSupport.next(account, ChangePasswordActivity.class);
    }

    private void waitForToast(String text) {
        // The latest toast must match the whole text exactly.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editAccountSavesAndTheDrawerShowsTheNewName() throws Exception {
        // Built through a controller, not MainScreenTest.open, so that the main screen can be
        // paused and resumed afterwards to make its drawer read the new name.
        ActivityController<LeftMenuActivity> main = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llSettings)).setup();
        main.get().findViewById(R.id.rl_account).performClick();
        AccountActivity account = TestSupport.next(main.get(), AccountActivity.class);
        account.findViewById(R.id.rl_change_profile_info).performClick();
        EditAccountActivity edit = TestSupport.next(account, EditAccountActivity.class);
        // The form opens filled with what the sign-up stored: name, email and phone.
        assertEquals("Test User", text(edit, R.id.edt_first_name_edit_account_activity));
        assertEquals(email, text(edit, R.id.edt_email_edit_account_activity));
        assertEquals("600111222", text(edit, R.id.edt_phone_number_edit_account_activity));

        // Prefixing the unique address keeps the new one unique too.
        String newEmail = "renamed" + email;
        type(edit, R.id.edt_first_name_edit_account_activity, "Marta Vidal");
        type(edit, R.id.edt_email_edit_account_activity, newEmail);
        type(edit, R.id.edt_phone_number_edit_account_activity, "699888777");
        type(edit, R.id.edt_alt_number_edit_account_activity, "911222333");
        edit.findViewById(R.id.txt_edit_account_save).performClick();
        waitForToast(app.getString(R.string.update_success));

        // The saved name is also stored locally, where UserApi reads it.
        assertEquals("Marta Vidal", UserApi.getUserName(app));
        // Logging in with the new email proves the server accepted the change. Its "success"
        // object then gives back the numbers it stored.
        JSONObject stored = TestSupport.post("login", "email", newEmail, "password", CommonFunction.md5("secret1"))
                .getJSONObject("success");
        assertEquals("699888777", stored.getString("contactNumber"));
        assertEquals("911222333", stored.getString("altNumber"));

        // back on the main screen, its drawer
        main.pause().resume();
        assertEquals("Marta Vidal", text(main.get(), R.id.tvUserName));
    }

    @Test
    public void editAccountChecksTheFormBeforeSaving() {
        EditAccountActivity edit = openEditAccount();
        int name = R.id.edt_first_name_edit_account_activity;
        int mail = R.id.edt_email_edit_account_activity;
        int phone = R.id.edt_phone_number_edit_account_activity;
        // Each row holds name, email, phone, the field expected to show the error and the message.
        // "ana@" is refused as an email, and the eight-digit "60011122" is refused where the
        // nine-digit "600111222" passes.
        Object[][] cases = {
                {"", email, "600111222", name, R.string.name_requered},
                {"Ana", "", "600111222", mail, R.string.email_requered},
                {"Ana", "ana@", "600111222", mail, R.string.valid_email},
                {"Ana", email, "", phone, R.string.number_requered},
                {"Ana", email, "60011122", phone, R.string.valid_number}};
        for (Object[] form : cases) {
            clearErrors(edit, name, mail, phone);
            type(edit, name, (String) form[0]);
            type(edit, mail, (String) form[1]);
            type(edit, phone, (String) form[2]);
            // The form checks run on a click of btn_delete, and each case sets an error before
            // anything is sent.
            edit.findViewById(R.id.btn_delete).performClick();
            assertEquals(app.getString((Integer) form[4]), String.valueOf(error(edit, (Integer) form[3])));
        }
        // After the looper runs, no toast has appeared and the stored name is unchanged, so none
        // of the invalid forms was saved.
        shadowOf(edit.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Test User", UserApi.getUserName(app));
    }

    @Test
    public void editAccountShowsTheServersRefusal() {
        String taken = "taken" + System.nanoTime() + "@example.com";
        // Registering a second account directly on the server makes its address taken before the
        // edit tries to use it.
        TestSupport.post("register", "name", "Other", "email", taken, "contactNumber", "600000000", "altNumber", "",
                "password", CommonFunction.md5("secret1"), "company", "", "companyId", "1");
        EditAccountActivity edit = openEditAccount();
        type(edit, R.id.edt_email_edit_account_activity, taken);
        edit.findViewById(R.id.txt_edit_account_save).performClick();
        // The server's refusal shows as a snackbar, and the locally stored email keeps its old
        // value.
        TestSupport.waitFor(() -> MainScreenTest.banner(edit.getWindow().getDecorView(),
                "This email is already registered") != null);
        assertEquals(email, UserApi.getEmail(app));
    }

    @Test
    public void pickedProfilePictureIsUploadedAndShown() throws Exception {
        // the app's image loader lives as long as the process; a test before this one may have
        // left it waiting for a hand-on that the reset main looper dropped: start it afresh
        Field loader = CustomVolleyRequestQueue.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        ActivityController<LeftMenuActivity> main = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class)).setup();
        MainScreenTest.loaded(main.get());
        // Clicking the user name in the drawer opens the profile editor directly.
        main.get().findViewById(R.id.tvUserName).performClick();
        EditAccountActivity edit = TestSupport.next(main.get(), EditAccountActivity.class);

        edit.findViewById(R.id.imgProfileImage).performClick();
        // The picture tap starts a chooser for a result; its intent is needed to send the result
        // back.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 120 by 90 PNG is encoded in memory, and the shadow content resolver serves these bytes
        // for the chosen URI.
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Sends the chosen URI back as the chooser's answer, which starts the upload.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        waitForToast(app.getString(R.string.profile_image_changed));

        String url = UserApi.getProfileImage(app);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The uploaded picture is served as a JPEG with at least one byte, even though the
            // picked file was a PNG.
            assertEquals("image/jpeg", connection.getContentType());
            assertTrue(in.read() >= 0);
        }
        // The editor shows the picture as a bitmap once the upload succeeds.
        assertTrue(((ImageView) edit.findViewById(R.id.imgProfileImage)).getDrawable() instanceof BitmapDrawable);

        // back on the main screen, its drawer loads the new picture, as uploaded: resized to 300 by 300
        main.pause().resume();
        ImageView drawerImage = main.get().findViewById(R.id.imgUserImage);
        TestSupport.waitFor(() -> {
            // the image loader hands its answers on after a short delay
            shadowOf(main.get().getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable shown = drawerImage.getDrawable();
            // A width of 300 from a 120-wide source shows that the drawer loaded the server's
            // resized copy, not the local bitmap.
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 300;
        });
    }

    @Test
    public void changePasswordThenTheNewOneSignsIn() {
        ChangePasswordActivity screen = openChangePassword();
        type(screen, R.id.edtOldPassword, "secret1");
        type(screen, R.id.edtNewPassword, "better2");
        type(screen, R.id.edtConfermPassword, "better2");
        screen.findViewById(R.id.tvChangePassword).performClick();
        // A finished change shows this toast and closes the screen.
        waitForToast("Your password has been changed");
        assertTrue(screen.isFinishing());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The sign-in screen may start other screens as it opens; draining them leaves only the
        // one its sign-in starts for the check below.
        while (shadowOf(signIn).getNextStartedActivity() != null) {
            // forget the screens started on the way here
        }
        type(signIn, R.id.edt_email_sign_in, email);
        // The password goes into the field with id edt_email_sign_up_activity, which the sign-in
        // screen uses as its password input.
        type(signIn, R.id.edt_email_sign_up_activity, "better2");
        signIn.findViewById(R.id.btn_sign_up_signUp_activity).performClick();
        // Waits until the sign-in starts a screen, which must be the main screen; the new password
        // is accepted.
        TestSupport.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        TestSupport.next(signIn, LeftMenuActivity.class);
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPassword() {
        ChangePasswordActivity screen = openChangePassword();
        int old = R.id.edtOldPassword;
        int fresh = R.id.edtNewPassword;
        int confirm = R.id.edtConfermPassword;
        // Rows give old, new and confirm passwords, the field expected to show the error and the
        // message. The five-letter "short" is refused as a new or confirm password, a new password
        // equal to the old one is refused on the new field, and confirm values that differ are
        // refused on the confirm field.
        Object[][] cases = {
                {"", "better2", "better2", old, R.string.old_password_mandatory},
                {"secret1", "", "better2", fresh, R.string.new_password_mandatory},
                {"secret1", "short", "short", fresh, R.string.valid_password},
                {"secret1", "better2", "", confirm, R.string.conferm_password_mandatory},
                {"secret1", "better2", "short", confirm, R.string.valid_password},
                {"secret1", "secret1", "secret1", fresh, R.string.old_new_password_same},
                {"secret1", "better2", "better3", confirm, R.string.new_conferm_password_not_matched}};
        for (Object[] form : cases) {
            clearErrors(screen, old, fresh, confirm);
            type(screen, old, (String) form[0]);
            type(screen, fresh, (String) form[1]);
            type(screen, confirm, (String) form[2]);
            screen.findViewById(R.id.tvChangePassword).performClick();
            assertEquals(app.getString((Integer) form[4]), String.valueOf(error(screen, (Integer) form[3])));
        }

        // a wrong old password: the server refuses and the screen stays
        type(screen, old, "guessed");
        type(screen, fresh, "better2");
        type(screen, confirm, "better2");
        screen.findViewById(R.id.tvChangePassword).performClick();
        TestSupport.waitFor(() -> MainScreenTest.banner(screen.getWindow().getDecorView(),
                "The old password is wrong") != null);
        assertFalse(screen.isFinishing());
        // The old password still logs in directly, so the refused change left the account as it
        // was.
        assertTrue(TestSupport.post("login", "email", email, "password", CommonFunction.md5("secret1")).has("success"));
    }

    @Test
    public void faqOpensFromSettings() {
        LeftMenuActivity main = MainScreenTest.open(R.id.llSettings);
        main.findViewById(R.id.rl_faq).performClick();
        FAQAcitivity faq = TestSupport.next(main, FAQAcitivity.class);
        assertEquals(app.getString(R.string.faq_text), text(faq, R.id.tvFaq));
        // The back icon closes the FAQ screen.
        faq.findViewById(R.id.imgBack).performClick();
        assertTrue(faq.isFinishing());
    }
}
