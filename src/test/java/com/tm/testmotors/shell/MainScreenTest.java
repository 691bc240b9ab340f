/*
 * Drives the main screen under Robolectric against a new account signed up before each test, by
 * clicking its views and checking the fragment in the home frame, the title bar, row colours,
 * dialogs, toasts and snackbars. Most tests start through open, which builds the activity,
 * optionally with a drawer row id as the "id" extra, and then waits in loaded until no visible
 * ProgressBar is left under the home frame. Drawer tests call settle after each open or close,
 * because the drawer reports itself open only once its slide has finished. open, loaded and banner
 * are package-visible, and SettingsTest reuses them to reach its screens and to read server
 * errors.
 */
package com.tm.testmotors.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.alerts.HomeAlertFragment;
import com.tm.testmotors.Activity.dashboard.DashboardHomeFragment;
import com.tm.testmotors.Activity.motors.MotorsHomeFragment;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Activity.settings.SettingHomeFragment;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.PushMessageService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (LeftMenuActivity): its drawer sections, the location search, logout, leaving
 * the app and the banner of a push message.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context, used to resolve strings and colours and as the store that UserApi
     * reads the signed-in user from.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The signed-up account as JSON; its "id" is what UserApi.returnUserId must keep or clear, and
     * the owner passed to TestSupport.plant.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        // System.nanoTime makes the address differ from test to test, so each sign-up creates a
        // new account and no test sees data planted by another.
        user = TestSupport.signUp(app, "shell" + System.nanoTime() + "@example.com");
    }

    /**
     * The section is the view id of a drawer row, or -1 to send no extra and get the activity's
     * default section, which is the dashboard in drawerShowsTheUserAndSwitchesSections.
     */
    static LeftMenuActivity open(int section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeftMenuActivity.class);
        if (section != -1) {
            intent.putExtra("id", section);
        }
        // setup() takes the activity through create, start and resume, so its views and first
        // fragment exist when loaded starts polling.
        LeftMenuActivity activity = Robolectric.buildActivity(LeftMenuActivity.class, intent).setup().get();
        loaded(activity);
        return activity;
    }

    // waits until the section shown has its data (no spinner), so no answer is left for later
    static void loaded(Activity activity) {
        // The frame is looked up again on each poll. If it is missing, spinning gets null, matches
        // neither type and gives false, so the wait ends at once.
        TestSupport.waitFor(() -> !spinning(activity.findViewById(R.id.home_frame_Layout)));
    }

    /**
     * Depth-first search that stops at the first ProgressBar found showing. isShown is false when
     * the bar or any of its ancestors is not VISIBLE, so a hidden spinner does not count as
     * loading.
     */
    private static boolean spinning(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinning(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Fragment shown(LeftMenuActivity activity) {
        // The fragment currently in the container that the drawer rows swap.
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_frame_Layout);
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing (null) or is not a TextView, which makes a wrong layout fail
        // loudly rather than compare against empty text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean drawerOpen(Activity activity) {
        // DrawerLayout.isDrawerOpen turns true only once the panel has settled fully open, and it
        // stays true until it has fully closed. Checks made straight after a click would therefore
        // see the old state without settle.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.nav_view));
    }

    // lets the drawer's slide run to its end, a frame at a time (nothing draws here to run it)
    private static void settle(Activity activity) {
        // Eight frames of 100 ms give the slide 800 ms of fake time in all. The order in each
        // frame matters: the clock is moved first so that the scroller sees time pass, then queued
        // work runs, and then computeScroll moves the drawer one step.
        for (int frame = 0; frame < 8; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(activity.getMainLooper()).idle();
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private int color(int id) {
        // Resolves a colour resource to the ARGB int that background returns, so the two compare
        // as plain ints.
        return ContextCompat.getColor(app, id);
    }

    private static int background(View view) {
        // Holds only for views whose background is a plain colour. Any other drawable throws
        // ClassCastException, and a view without a background (or a null view, such as a banner
        // that was not found) throws NullPointerException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    // the snackbar that shows the text, or null
    static View banner(View root, String text) {
        // A SnackbarLayout is judged only by its own text and is never searched inside. The tree
        // walk returns the first match, so when two snackbars show the same text, the one earlier
        // in child order wins.
        if (root instanceof Snackbar.SnackbarLayout) {
            TextView message = root.findViewById(android.support.design.R.id.snackbar_text);
            return text.equals(message.getText().toString()) ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = banner(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerShowsTheUserAndSwitchesSections() {
        // frames only as the clock moves: a section's tabs leave with an exit animation that asks
        // for frames until it is drawn, and nothing draws here
        ShadowChoreographer.setPaused(true);
        LeftMenuActivity activity = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class)).setup().get();
        settle(activity);
        loaded(activity);
        // No "id" extra was sent, so the dashboard is the first section.
        assertTrue(shown(activity) instanceof DashboardHomeFragment);
        // The name given at sign-up and the app's version label appear in the drawer header.
        assertEquals("Test User", text(activity, R.id.tvUserName));
        assertEquals("Version 1.0", text(activity, R.id.tvAppVersion));

        // Each row holds the drawer row to click, the fragment class expected in the home frame
        // and the string expected as the title. The dashboard comes last, so llSettings has been
        // left two steps before the check after the loop.
        Object[][] sections = {
                {R.id.llLocation, MotorsHomeFragment.class, R.string.location},
                {R.id.llAlerts, HomeAlertFragment.class, R.string.alerts},
                {R.id.llSettings, SettingHomeFragment.class, R.string.settings},
                {R.id.llDashboard, DashboardHomeFragment.class, R.string.dashboard}};
        for (Object[] section : sections) {
            click(activity, R.id.imgHamburgerIcon);
            settle(activity);
            // The hamburger icon opens the drawer; settle first, or isDrawerOpen would still be
            // false mid-slide.
            assertTrue(drawerOpen(activity));
            click(activity, (Integer) section[0]);
            settle(activity);
            loaded(activity);
            assertTrue(((Class<?>) section[1]).isInstance(shown(activity)));
            assertEquals(app.getString((Integer) section[2]), text(activity, R.id.tvTitle));
            // The chosen row is highlighted in orange.
            assertEquals(color(R.color.orange), background(activity.findViewById((Integer) section[0])));
            // Choosing a row also closes the drawer.
            assertFalse(drawerOpen(activity));
        }
        // Leaving a row puts its normal background back, so only the current row stays orange.
        assertEquals(color(R.color.leftMenuBackground), background(activity.findViewById(R.id.llSettings)));
    }

    @Test
    public void sectionComesFromTheIntent() {
        LeftMenuActivity activity = open(R.id.llSettings);
        assertTrue(shown(activity) instanceof SettingHomeFragment);
        assertEquals(app.getString(R.string.settings), text(activity, R.id.tvTitle));
        // The dashboard filter icon is hidden outside the dashboard, while the alert filter shows
        // on the alerts section.
        assertEquals(View.GONE, activity.findViewById(R.id.imgDashBoardFilter).getVisibility());

        activity = open(R.id.llAlerts);
        assertTrue(shown(activity) instanceof HomeAlertFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAlertFilter).getVisibility());
    }

    @Test
    public void searchTextFiltersTheLocationList() throws Exception {
        // The timestamp keeps this test's city names apart from those planted in other tests.
        String city = "Searchcity" + System.nanoTime();
        for (String cityName : new String[]{city, "Other" + city}) {
            TestSupport.plant(user.getString("id"), cityName, "Plant of " + cityName);
        }
        LeftMenuActivity activity = open(R.id.llLocation);
        // The list view exists only once the location fragment has inflated it, so it is checked
        // for null before its count is read.
        TestSupport.waitFor(() -> activity.findViewById(R.id.listViewLocation) != null
                && ((ListView) activity.findViewById(R.id.listViewLocation)).getCount() >= 2);
        ListView list = activity.findViewById(R.id.listViewLocation);

        click(activity, R.id.imgLocationSearch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSearchLocation).getVisibility());
        ((EditText) activity.findViewById(R.id.edtLocationSearch)).setText("other" + city);
        TestSupport.waitFor(() -> list.getCount() == 1);

        // The clear icon also hides the search bar.
        click(activity, R.id.imgSearchLocationClear);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSearchLocation).getVisibility());
    }

    @Test
    public void logoutAsksThenSignsOut() throws Exception {
        LeftMenuActivity activity = open(-1);
        click(activity, R.id.imgLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(user.getString("id"), UserApi.returnUserId(app));

        click(activity, R.id.imgLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserApi.returnUserId(app));
        TestSupport.next(activity, SignInActivity.class);
    }

    @Test
    public void logoutErrorKeepsTheUser() throws Exception {
        LeftMenuActivity activity = open(-1);
        // the account is gone on the server: its answer is an error
        UserApi.storeLoginData(app, new JSONObject(user.toString()).put("id", "no-such-user"));
        click(activity, R.id.imgLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's error text comes back as a snackbar on this screen, while the activity
        // stays open and the stored id is left unchanged.
        TestSupport.waitFor(() -> banner(activity.getWindow().getDecorView(), "Unknown user") != null);
        assertFalse(activity.isFinishing());
        assertEquals("no-such-user", UserApi.returnUserId(app));
    }

    @Test
    public void backClosesDrawerThenSearchThenAsksBeforeLeaving() {
        LeftMenuActivity activity = open(R.id.llLocation);
        click(activity, R.id.imgHamburgerIcon);
        settle(activity);
        // The first back press only closes the open drawer.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawerOpen(activity));

        click(activity, R.id.imgLocationSearch);
        // With the search bar open, back hides it and asks nothing.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rlSearchLocation).getVisibility());
        // ShadowDialog's latest dialog is reset between tests, so null here means no dialog has
        // been shown in this test yet.
        assertNull(ShadowDialog.getLatestDialog());

        // (yes would end the process: only the question is checked)
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.close_app_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No dismisses the dialog; the looper is idled so the dismissal runs before isShowing is
        // read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushMessageShowsABannerInTheColourOfItsFsi() {
        // setPackage limits the lookup to this app, so the service found is the one its manifest
        // declares for the messaging action.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(PushMessageService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        ActivityController<LeftMenuActivity> controller = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class)).setup();
        loaded(controller.get());
        View screen = controller.get().getWindow().getDecorView();

        // Each row gives the index sent as the "FSI" string, the message text and the colour
        // expected on the banner: "4.9" gives red, "7" yellow and "10" green.
        Object[][] messages = {{"4.9", "Drive end bearing critical", R.color.red},
                {"7", "Alignment warning", R.color.yellow}, {"10", "Cooling good", R.color.green}};
        for (Object[] message : messages) {
            Bundle data = new Bundle();
            data.putString("message", (String) message[1]);
            data.putString("FSI", (String) message[0]);
            deliver(event, data);
            // Idling the activity's looper runs the UI work the service queued, so the toast and
            // the snackbar exist before the checks.
            shadowOf(controller.get().getMainLooper()).idle();
            // The same text appears both as a toast and as the banner.
            assertEquals(message[1], ShadowToast.getTextOfLatestToast());
            assertEquals(color((Integer) message[2]), background(banner(screen, (String) message[1])));
        }

        // a message without an index only shows its toast
        Bundle data = new Bundle();
        data.putString("message", "Learning finished");
        deliver(event, data);
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals("Learning finished", ShadowToast.getTextOfLatestToast());
        assertNull(banner(screen, "Learning finished"));

        // while the screen is paused nothing is shown
        controller.pause();
        // The bundle still has no "FSI" key; only its message is replaced.
        data.putString("message", "While away");
        deliver(event, data);
        assertEquals("Learning finished", ShadowToast.getTextOfLatestToast());
    }

    // starts the push service with the message as the manifest declares it; it stops itself
    private static void deliver(Intent event, Bundle data) {
        // create then startCommand(0, 1) runs the service as the system would for one delivered
        // message, with no flags and start id 1.
        PushMessageService service = Robolectric.buildService(PushMessageService.class,
                new Intent(event).putExtras(data)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
