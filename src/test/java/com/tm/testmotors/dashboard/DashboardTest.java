/*
 * Drives the main screen's dashboard under Robolectric against accounts created on the server
 * through TestSupport. Each test signs up a user and builds plants, processes and motors with the
 * small helpers here. It then opens LeftMenuActivity and checks the counts, pie slices, list rows
 * and the screens each control starts. Loading is asynchronous, so openMainScreen and pick wait on
 * view state before any assertion, and the main looper is idled after a selection so its listeners
 * have run. The filter tests go to FilterDashboardActivity and back, and one reads the stored
 * filter again through DashboardApi.
 */
package com.tm.testmotors.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.dashboard.FilterDashboardActivity;
import com.tm.testmotors.Activity.motors.CreatePlantActivity;
import com.tm.testmotors.Activity.motors.MotorDetailsActivity;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Dashboard section of the main screen: Graph and List tabs, alert count, add location. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The Robolectric application serves as the context for the server helpers and as the source
     * of the string resources, so expected labels come from the same resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String signUp(String email) throws Exception {
        // Keeps only the id field of the signup answer, which the plant and motor helpers take as
        // the owner.
        return TestSupport.signUp(app, email).getString("id");
    }

    private String plant(String userId, String city, String name) throws Exception {
        return TestSupport.plant(userId, city, name);
    }

    private String process(String plantId, String name) throws Exception {
        return TestSupport.process(plantId, name);
    }

    // a motor; with a drive-end vibration (RMS_Vx) it gets the five readings that end its learning
    private String motor(String userId, String processId, String tag, double rmsVx) throws Exception {
        // The nano-time suffix gives each motor its own device code, so two motors with the same
        // tag, in one test or across tests on the same server, do not share one device.
        String device = tag + "-" + System.nanoTime();
        // Creates the motor and reads its id from the success object; the rating and type fields
        // are fixed, and no assertion here looks at them.
        String id = TestSupport.post("manageMotor", "userId", userId, "processId", processId, "tag", tag,
                "manufacturer", "ABB", "ratedPower", "7.5", "speed", "1450", "type", "132M",
                "deviceNameCode", device).getJSONObject("success").getString("id");
        // A zero vibration posts no readings, which is how the learning motor is made; otherwise
        // all five readings carry the same value, e.g. 9 for the critical motor and 1.2 for the
        // good one.
        if (rmsVx > 0) {
            TestSupport.readings(device, rmsVx, rmsVx, rmsVx, rmsVx, rmsVx);
        }
        return id;
    }

    private LeftMenuActivity openMainScreen() {
        final LeftMenuActivity activity = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
        // The load counts as done once the progress bar is gone and either the pie chart exists or
        // the error panel shows; waiting on both outcomes lets one helper serve accounts with
        // motors and accounts whose dashboard ends on the error panel.
        TestSupport.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && (activity.findViewById(R.id.pie_chart) != null
                || activity.findViewById(R.id.rlError).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView; a missing view makes getText fail with a
        // NullPointerException rather than return a wrong value.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // picks the spinner's item of that text once the screen has loaded it
    private static void pick(Activity activity, int spinnerId, String item) {
        final Spinner spinner = activity.findViewById(spinnerId);
        // The spinner's items come from the server, and on the filter screen one pick reloads the
        // next spinner, so the item is awaited before it is selected.
        TestSupport.waitFor(() -> position(spinner, item) >= 0);
        TestSupport.settle();
        // The position is looked up again after settling instead of reusing a value found during
        // the wait.
        spinner.setSelection(position(spinner, item));
        // Idling the main looper runs the spinner's selection listener, which the following pick
        // depends on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String item) {
        // Linear search by equality with the item text, so item must not be null; -1 when absent
        // keeps the wait in pick going.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    // a user whose Barcelona plant has a critical and a good motor
    private String twoMotors(String email) throws Exception {
        String userId = signUp(email);
        // Both motors share one Barcelona > Martorell > Air path, so the list rows and the filter
        // picks below see a single location, plant and process.
        String processId = process(plant(userId, "Barcelona", "Martorell"), "Air");
        motor(userId, processId, "M-critical", 9);
        motor(userId, processId, "M-good", 1.2);
        return userId;
    }

    @Test
    public void graphTabShowsThePieAndTheCounts() throws Exception {
        String userId = signUp("dash.graph@example.com");
        String processId = process(plant(userId, "Barcelona", "Martorell"), "Air");
        motor(userId, processId, "M-critical", 9);
        motor(userId, processId, "M-warning", 4);
        motor(userId, processId, "M-good", 1.2);
        motor(userId, processId, "M-learning", 0);

        LeftMenuActivity activity = openMainScreen();

        // One plant in one city gives 1 location and 1 plant, and all four motors count, including
        // the learning one that has no readings.
        assertEquals("1", text(activity, R.id.tv_location_value));
        assertEquals("1", text(activity, R.id.tv_plant_value));
        assertEquals("4", text(activity, R.id.tv_motors_value));
        assertEquals("1", text(activity, R.id.tv_motor_status_critical_value));
        // Each of the four states holds one motor, so each share is 1 / 4 = 25%, shown in
        // parentheses.
        assertEquals("(25%)", text(activity, R.id.tv_motor_status_critical_value_perc));
        assertEquals("(25%)", text(activity, R.id.tv_motor_status_learning_value_perc));
        PieDataSet slices = ((PieChart) activity.findViewById(R.id.pie_chart)).getData().getDataSet();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            labels.add(slices.getEntryForIndex(i).getLabel());
        }
        // Each slice label pairs the share with the count, one slice per state, here four times
        // "25% (1)".
        assertEquals("[25% (1), 25% (1), 25% (1), 25% (1)]", labels.toString());
        // The banner text is the alert count, a space, then the alerts_click_to_view string.
        assertEquals("2 " + app.getString(R.string.alerts_click_to_view), text(activity, R.id.tvNewAlerts));
    }

    @Test
    public void listTabShowsTheMotorsAndARowOpensItsDetails() throws Exception {
        twoMotors("dash.list@example.com");
        LeftMenuActivity activity = openMainScreen();

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1, the List tab, only queues the switch; idling lets it finish before the
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        // Robolectric does not lay out the ListView on its own, so populateItems builds the child
        // rows that getChildAt reads.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // Row 0 is the critical motor, ahead of the good one; its alert type uses the alarm string
        // and its path joins city, plant and process with " > ".
        assertEquals("M-critical", ((TextView) row.findViewById(R.id.tvMotorName)).getText().toString());
        assertEquals(app.getString(R.string.alarm), ((TextView) row.findViewById(R.id.tvAlertType)).getText().toString());
        assertEquals("Barcelona > Martorell > Air", ((TextView) row.findViewById(R.id.tvPath)).getText().toString());
        assertEquals(app.getString(R.string.good),
                ((TextView) list.getChildAt(1).findViewById(R.id.tvAlertType)).getText().toString());

        // The click starts MotorDetailsActivity with the row's motor as a JSON string in the
        // motorData extra, and that screen shows the same tag.
        row.performClick();
        MotorDetailsActivity details = TestSupport.next(activity, MotorDetailsActivity.class);
        JSONObject motor = new JSONObject(details.getIntent().getStringExtra("motorData"));
        assertEquals("M-critical", motor.getString("tag"));
        assertEquals("M-critical", text(details, R.id.tvMotorName));
    }

    @Test
    public void alertCountOpensTheAlertsSection() throws Exception {
        twoMotors("dash.alerts@example.com");
        LeftMenuActivity activity = openMainScreen();

        // The count does not open a separate screen: it starts LeftMenuActivity again with the
        // llAlerts view id in the id extra.
        activity.findViewById(R.id.tvNewAlerts).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeftMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.llAlerts, intent.getIntExtra("id", -1));
    }

    @Test
    public void filterNarrowsTheDashboardAndResetClearsIt() throws Exception {
        twoMotors("dash.filter@example.com");
        LeftMenuActivity activity = openMainScreen();

        // The filter icon opens FilterDashboardActivity; each pick below waits for the spinner
        // that the previous pick fills.
        activity.findViewById(R.id.imgDashBoardFilter).performClick();
        FilterDashboardActivity filter = TestSupport.next(activity, FilterDashboardActivity.class);
        pick(filter, R.id.spnLocation, "Barcelona");
        pick(filter, R.id.spnPlant, "Martorell");
        pick(filter, R.id.spnProcess, "Air");
        pick(filter, R.id.spnMotor, "M-critical");
        pick(filter, R.id.spnTypeOfAlert, "Critical");
        // reopened, the filter shows the stored place down to the motor; applied unchanged, it keeps it
        for (int applied = 0; applied < 2; applied++) {
            // Applying starts a new LeftMenuActivity, which is awaited until its chart exists.
            filter.findViewById(R.id.tvFilter).performClick();
            activity = TestSupport.next(filter, LeftMenuActivity.class);
            final LeftMenuActivity filtered = activity;
            TestSupport.waitFor(() -> filtered.findViewById(R.id.pie_chart) != null);
            // The header joins the chosen path with " > " and adds the alert type after a comma;
            // with the filter on, only M-critical counts and the red icon shows that a filter is
            // active.
            assertEquals("Barcelona > Martorell > Air > M-critical, Critical", text(activity, R.id.tv_all_motor));
            assertEquals("1", text(activity, R.id.tv_motors_value));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDashboardFilterRed).getVisibility());

            activity.findViewById(R.id.imgDashBoardFilter).performClick();
            // The reopened screen replaces filter, so the second pass applies it unchanged and the
            // reset after the loop runs on the latest filter screen.
            FilterDashboardActivity reopened = filter = TestSupport.held(
                    () -> TestSupport.next(filtered, FilterDashboardActivity.class));
            // The reopened spinners fill one after another from the stored filter, so the wait
            // runs until all four show the stored names.
            TestSupport.waitInSteps(() -> TestSupport.selected(reopened, R.id.spnLocation, R.id.spnPlant, R.id.spnProcess,
                    R.id.spnMotor).equals(Arrays.asList("Barcelona", "Martorell", "Air", "M-critical")));
            TestSupport.settle();
        }

        // Reset returns to the main screen without a filter: the header reads all_motors and both
        // motors count again.
        filter.findViewById(R.id.tvReset).performClick();
        activity = TestSupport.next(filter, LeftMenuActivity.class);
        final LeftMenuActivity cleared = activity;
        TestSupport.waitFor(() -> cleared.findViewById(R.id.pie_chart) != null);
        assertEquals(app.getString(R.string.all_motors), text(activity, R.id.tv_all_motor));
        assertEquals("2", text(activity, R.id.tv_motors_value));
    }

    @Test
    public void addLocationOpensThePlantFormWhenThereIsNoPlant() throws Exception {
        signUp("dash.empty@example.com");
        LeftMenuActivity activity = openMainScreen();

        // An account with no plant ends on the error panel with its message and the add-location
        // button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlError).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvErrorMessage).getVisibility());
        activity.findViewById(R.id.tvAddLocationBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePlantActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aPlantWithoutMotorsShowsNaCountsAndNoAlertCount() throws Exception {
        String userId = signUp("dash.na@example.com");
        // A plant without process or motor: the location counts, but with zero motors each state
        // shows n/a, no share can be taken and the pie has no slice.
        plant(userId, "Madrid", "Getafe");
        LeftMenuActivity activity = openMainScreen();

        assertEquals("1", text(activity, R.id.tv_location_value));
        assertEquals("0", text(activity, R.id.tv_motors_value));
        assertEquals("n/a", text(activity, R.id.tv_motor_status_critical_value));
        assertEquals("(n/a)", text(activity, R.id.tv_motor_status_ok_value_perc));
        assertEquals(0, ((PieChart) activity.findViewById(R.id.pie_chart)).getData().getDataSet().getEntryCount());
        // With no motors the alert banner is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvNewAlerts).getVisibility());
    }

    @Test
    public void aFilterThatMatchesNoMotorShowsTheEmptyPanelWithoutAddLocation() throws Exception {
        twoMotors("dash.nomatch@example.com");
        // The filter is stored before the main screen opens, so the first load already applies it
        // and matches neither motor.
        DashboardApi.aplyFilter(app, "Barcelona", "", "", "", "2", "", "Barcelona and Warning", "", "", "", "");
        LeftMenuActivity activity = openMainScreen();

        // The no-match case shows the error panel in place of the content, but hides the message
        // and the add-location button that the plantless account shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlError).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlContent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvErrorMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvAddLocationBtn).getVisibility());
    }

    @Test
    public void aLocationWhosePlantsAreGoneClearsThePickedPlant() throws Exception {
        // The address is made unique per run.
        String userId = signUp("dash.gone." + System.nanoTime() + "@example.com");
        String martorell = plant(userId, "Barcelona", "Martorell");
        plant(userId, "Madrid", "Getafe");
        LeftMenuActivity activity = openMainScreen();

        activity.findViewById(R.id.imgDashBoardFilter).performClick();
        FilterDashboardActivity filter = TestSupport.next(activity, FilterDashboardActivity.class);
        pick(filter, R.id.spnLocation, "Madrid");
        pick(filter, R.id.spnPlant, "Getafe");
        // Martorell is deleted on the server while Getafe is picked, so Barcelona has no plant
        // left.
        TestSupport.post("deleteData", "id", martorell, "type", "plant");
        // Picking Barcelona reloads the plant spinner down to a single entry, and the plant picked
        // before must not survive the change.
        pick(filter, R.id.spnLocation, "Barcelona");
        Spinner plants = filter.findViewById(R.id.spnPlant);
        TestSupport.waitFor(() -> plants.getCount() == 1);
        TestSupport.settle();
        filter.findViewById(R.id.tvFilter).performClick();
        // After applying, the stored location is Barcelona and the stored plant is empty, so
        // Getafe is not kept under a city it does not belong to.
        assertEquals(Arrays.asList("Barcelona", ""), Arrays.asList(DashboardApi.getFilterLocationId(app),
                DashboardApi.getFiletPlantId(app)));
    }

    @Test
    public void anAnswerAfterTheScreenWasStoppedOrLeftCrashesNothing() throws Exception {
        twoMotors("dash.late." + System.nanoTime() + "@example.com");
        // sent to the background before the answer: it is shown on return
        ActivityController<LeftMenuActivity> stopped = TestSupport.held(
                () -> Robolectric.buildActivity(LeftMenuActivity.class).setup().pause().stop());
        // The bar is looked up while the screen is stopped; its hiding marks that the answer has
        // come in.
        View progress = stopped.get().findViewById(R.id.progressBar);
        TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        // Restarting and idling lets the screen show what arrived while it was stopped: both
        // motors.
        stopped.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(stopped.get(), R.id.tv_motors_value));

        // left before the answer
        View leftProgress = TestSupport.held(() -> {
            // The screen starts its request on setup and is destroyed right after, before the
            // answer.
            ActivityController<LeftMenuActivity> left = Robolectric.buildActivity(LeftMenuActivity.class).setup();
            View bar = left.get().findViewById(R.id.progressBar);
            left.pause().stop().destroy();
            return bar;
        });
        // Only the hiding of the bar is awaited; the test passes when the late answer throws
        // nothing.
        TestSupport.waitFor(() -> leftProgress.getVisibility() == View.GONE);
    }
}
