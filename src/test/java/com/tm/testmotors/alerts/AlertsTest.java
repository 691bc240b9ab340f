/*
 * Tests the Alerts section of LeftMenuActivity against the backend replacement. Each test builds
 * its own company's data through AlertsFixture and opens the section with the same intent the
 * drawer uses. It then reads the list rows as "tag: fault line", switches tabs, and follows the
 * app into the filter, the motor graph or the close dialog. Some checks go past the screens to the
 * backend itself or to the logged request URLs.
 */
package com.tm.testmotors.alerts;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.alerts.AlertFilterActivity;
import com.tm.testmotors.Activity.motors.MotorGraphActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.NetUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.tm.testmotors.alerts.AlertsFixture.alerts;
import static com.tm.testmotors.alerts.AlertsFixture.open;
import static com.tm.testmotors.alerts.AlertsFixture.pick;
import static com.tm.testmotors.alerts.AlertsFixture.row;
import static com.tm.testmotors.alerts.AlertsFixture.rows;
import static com.tm.testmotors.alerts.AlertsFixture.shown;
import static com.tm.testmotors.alerts.AlertsFixture.tab;
import static com.tm.testmotors.alerts.AlertsFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Alerts section: the unsolved and solved tabs, the filter, solving a critical alert from its
 * graph, closing a learning-finished alert, and the badges that open the alerts of a place.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /** The drive-end bearing's breakdown, the fault line of its alerts. */
    static final String BEARING = "Radial vibration above normal: bearing wear or poor lubrication";

    /**
     * Robolectric's application, used as the Context for sign-up and for the intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts markSolved with partId 0 for the motor. As the first test shows, this moves the
     * learning-finished alert to the Repaired tab: M2's "Ready to predict" row appears there.
     */
    private static void solveLearning(AlertsFixture fixture, String motorId) {
        TestSupport.post("markSolved", "userId", fixture.userId, "FSI", "0", "breakdown", "", "action", "",
                "motorId", motorId, "solvedMarkedBy", fixture.userId, "partId", "0");
    }

    /**
     * M1 reads 9 (critical) and M2 reads 4 (warning); both fault lines are BEARING. Only M2's
     * learning alert is solved.
     */
    @Test
    public void alertsShowTheUnsolvedAndTheSolved() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "alerts.tabs" + System.nanoTime() + "@example.com");
        String processId = fixture.process(fixture.plant("Barcelona", "Martorell"), "Air");
        String critical = fixture.motor(processId, "M1");
        fixture.readings(critical, 9);
        String warning = fixture.motor(processId, "M2");
        fixture.readings(warning, 4);
        solveLearning(fixture, warning);

        LeftMenuActivity activity = open(alerts(app));
        assertEquals(Arrays.asList("M2: " + BEARING, "M1: " + BEARING, "M1: M1 Ready to predict"), rows(activity));
        // The location line joins city, plant and process with " > ".
        assertEquals("Barcelona > Martorell > Air", text(row(activity, 0), R.id.tvLocatonName));

        tab(activity, 1);
        assertEquals(Arrays.asList("M2: M2 Ready to predict"), rows(activity));
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        // The date is formatted as dd/MM/yyyy in Locale.US; startsWith accepts whatever follows
        // the date in the row.
        assertTrue(text(row(activity, 0), R.id.tvSolvedDate).startsWith(today));
    }

    /**
     * Both learning alerts are solved first, so the unsolved tab holds only the two bearing alerts
     * and the Repaired tab only the learning ones.
     */
    @Test
    public void filterNarrowsBothTabsAndResetClearsIt() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "alerts.filter" + System.nanoTime() + "@example.com");
        String barcelona = fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.readings(barcelona, 9);
        String madrid = fixture.motor(fixture.process(fixture.plant("Madrid", "Getafe"), "Water"), "M2");
        fixture.readings(madrid, 4);
        solveLearning(fixture, barcelona);
        solveLearning(fixture, madrid);
        LeftMenuActivity activity = open(alerts(app));
        // No filter has been applied here yet, so the red dot stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imgFilterRed).getVisibility());

        activity.findViewById(R.id.imgAlertFilter).performClick();
        AlertFilterActivity filter = TestSupport.next(activity, AlertFilterActivity.class);
        pick(filter, R.id.spnLocation, "Madrid");
        filter.findViewById(R.id.tvFilter).performClick();
        activity = shown(TestSupport.next(filter, LeftMenuActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgFilterRed).getVisibility());
        // The Madrid filter leaves only M2, whose warning still shows the bearing fault line.
        assertEquals(Arrays.asList("M2: " + BEARING), rows(activity));
        tab(activity, 1);
        assertEquals(Arrays.asList("M2: M2 Ready to predict"), rows(activity));

        activity.findViewById(R.id.imgAlertFilter).performClick();
        filter = TestSupport.next(activity, AlertFilterActivity.class);
        // tvReset also starts LeftMenuActivity, so next reads the screen that follows the reset.
        filter.findViewById(R.id.tvReset).performClick();
        activity = shown(TestSupport.next(filter, LeftMenuActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.imgFilterRed).getVisibility());
        assertEquals(Arrays.asList("M2: " + BEARING, "M1: " + BEARING), rows(activity));
    }

    /**
     * Clicking a critical alert's row opens MotorGraphActivity for its component; checking Solved
     * there should move the alert to the Repaired tab.
     */
    @Test
    public void solvedOnACriticalAlertsGraphMovesItToTheSolvedTab() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "alerts.solve" + System.nanoTime() + "@example.com");
        String motorId = fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.readings(motorId, 9);
        LeftMenuActivity activity = open(alerts(app));
        assertEquals(Arrays.asList("M1: " + BEARING, "M1: M1 Ready to predict"), rows(activity));

        row(activity, 0).performClick();
        MotorGraphActivity graph = TestSupport.next(activity, MotorGraphActivity.class);
        assertEquals("Drive end bearing", ((TextView) graph.findViewById(R.id.tvActivityTitle)).getText().toString());
        graph.findViewById(R.id.checkboxSolved).performClick();
        // The graph closes itself once the solve request has answered, and only then is the next
        // screen read.
        TestSupport.waitFor(graph::isFinishing);
        activity = shown(TestSupport.next(graph, LeftMenuActivity.class));
        assertEquals(Arrays.asList("M1: M1 Ready to predict"), rows(activity));
        tab(activity, 1);
        assertEquals(Arrays.asList("M1: " + BEARING), rows(activity));

        // Asks the backend directly for the motor's solved alerts (status 1, all other filters
        // empty) to check who marked the alert solved.
        JSONObject solved = TestSupport.post("getAlertList", "userId", fixture.userId, "status", "1", "cityName", "",
                "plantId", "", "processId", "", "motorId", motorId, "alertType", "", "partId", "")
                .getJSONArray("success").getJSONObject(0);
        // The app must send the signed-in user as solvedMarkedBy.
        assertEquals(fixture.userId, solved.getString("solvedMarkedBy"));
    }

    /**
     * RMS_Vx 4 gives a warning, whose row has no close button, plus a learning-finished alert in
     * row 1 that does have one.
     */
    @Test
    public void closeOnALearningFinishedAlertClosesIt() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "alerts.close" + System.nanoTime() + "@example.com");
        String motorId = fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.readings(motorId, 4);
        LeftMenuActivity activity = open(alerts(app));
        assertEquals(Arrays.asList("M1: " + BEARING, "M1: M1 Ready to predict"), rows(activity));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tvClose).getVisibility());

        row(activity, 1).findViewById(R.id.tvClose).performClick();
        Dialog closing = ShadowDialog.getLatestDialog();
        // the rows are bound again while the request is out
        ListView list = activity.findViewById(R.id.listViewUnSolvedAlerts);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Reading the rows populates the list again, which binds every row while the close request
        // is still out.
        rows(activity);
        // Waits until only the warning remains; by then the closing dialog must have been
        // dismissed.
        TestSupport.waitFor(() -> rows(activity).size() == 1);
        assertFalse(closing.isShowing());
        assertEquals(Arrays.asList("M1: " + BEARING), rows(activity));
        tab(activity, 1);
        assertEquals(Arrays.asList("M1: M1 Ready to predict"), rows(activity));

        // it was closed with the close-learning request, not marked solved
        List<String> urls = new ArrayList<>();
        // ShadowLog keeps the app's log lines, and the app logs each request URL under the tag
        // "url".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("url")) {
            urls.add(item.msg);
        }
        assertTrue(urls.contains(NetUrls.closeLearningAlert));
        assertFalse(urls.contains(NetUrls.markSolved));
    }

    /**
     * None of these motors has any readings, so each row is a learning alert.
     */
    @Test
    public void badgesOpenTheAlertsOfTheirPlace() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "alerts.badge" + System.nanoTime() + "@example.com");
        String martorell = fixture.plant("Barcelona", "Martorell");
        String air = fixture.process(martorell, "Air");
        String gas = fixture.process(martorell, "Gas");
        fixture.motor(air, "M1");
        String m2 = fixture.motor(air, "M2");
        fixture.motor(gas, "M3");
        fixture.motor(fixture.process(fixture.plant("Madrid", "Getafe"), "Water"), "M4");

        // the learning alerts of the motors there, as the location, plant, process and motor badges open them
        assertEquals(Arrays.asList("M4"), tags(open(alerts(app).putExtra("cityName", "Madrid"))));
        // The plant badge covers every process of Martorell, so M1, M2 and M3 all show and M4 in
        // Getafe does not.
        assertEquals(Arrays.asList("M1", "M2", "M3"), tags(open(alerts(app).putExtra("plantId", martorell))));
        assertEquals(Arrays.asList("M3"), tags(open(alerts(app).putExtra("processId", gas))));
        // The motor badge passes its id under the extra "motorsId".
        assertEquals(Arrays.asList("M2"), tags(open(alerts(app).putExtra("motorsId", m2))));
    }

    // the motor tags of the rows shown, sorted
    static List<String> tags(LeftMenuActivity activity) {
        // Used by both test classes to compare which motors appear, whatever the order of the
        // rows.
        List<String> tags = new ArrayList<>();
        for (String row : rows(activity)) {
            // The tag is everything before the first colon of a row, so a tag that contained ':'
            // would be cut short.
            tags.add(row.substring(0, row.indexOf(':')));
        }
        // Sorting makes the result independent of the order in which the backend and the list
        // return the rows.
        Collections.sort(tags);
        return tags;
    }
}
