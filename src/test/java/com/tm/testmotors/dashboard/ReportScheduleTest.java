/*
 * Exercises the weekly report schedule: NewReportActivity lists the days, AddReportSettingActivity
 * ticks them, and ReportListAdapter removes them through the server. Tests either reach the
 * schedule from the dashboard's List tab or build it directly after posting a schedule to the
 * server. Each then waits in loaded until the screen settles in its empty or its listed state.
 * Days are stored as comma-separated numbers, and stored reads them back so each test checks what
 * an action saved, not only what the screen shows.
 */
package com.tm.testmotors.dashboard;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.dashboard.AddReportSettingActivity;
import com.tm.testmotors.Activity.dashboard.NewReportActivity;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.adapter.ReportListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report schedule that the dashboard's "Export PDF" opens: the days the report is sent on. */
@RunWith(RobolectricTestRunner.class)
public class ReportScheduleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the schedule screen as the dashboard's List tab opens it, once the schedule has loaded
    private NewReportActivity openSchedule() {
        // The main screen must draw its chart first, so the tabs and the export link exist before
        // tab 1 is chosen.
        final LeftMenuActivity main = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.pie_chart) != null);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.txt_export_pdf).performClick();
        return loaded(TestSupport.next(main, NewReportActivity.class));
    }

    private static NewReportActivity loaded(final NewReportActivity schedule) {
        // Loading ends in one of two states, the error panel for an empty schedule or the
        // add-report button for a listed one; waiting on either avoids reading rows that are not
        // there yet.
        TestSupport.waitFor(() -> schedule.findViewById(R.id.rlError).getVisibility() == View.VISIBLE
                || schedule.findViewById(R.id.tvAddReport).getVisibility() == View.VISIBLE);
        return schedule;
    }

    private static List<String> days(NewReportActivity schedule) {
        ListView list = schedule.findViewById(R.id.listView);
        // populateItems gives the ListView its rows, whose tvReportDay texts are read in list
        // order.
        shadowOf(list).populateItems();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            days.add(((TextView) list.getChildAt(i).findViewById(R.id.tvReportDay)).getText().toString());
        }
        return days;
    }

    private String every(int day) {
        // Builds the expected row text from resources, the every string, a space, then the day
        // string, so it follows the strings the screen uses.
        return app.getString(R.string.every) + " " + app.getString(day);
    }

    private static JSONArray stored(String userId) throws Exception {
        // The success array holds the user's stored schedules; the tests read object 0.
        return TestSupport.post("getReportSetting", "userId", userId).getJSONArray("success");
    }

    // ticks the days on the settings screen, saves, and returns the schedule screen it goes back to
    private static NewReportActivity save(AddReportSettingActivity settings, int... checkBoxes) {
        // Only ticks; boxes not named keep the state the screen opened with, which is how the edit
        // test keeps Tuesday.
        for (int id : checkBoxes) {
            ((CheckBox) settings.findViewById(id)).setChecked(true);
        }
        settings.findViewById(R.id.tvAddReport).performClick();
        // The settings screen finishes once the server answers; only then is the schedule screen
        // it went back to taken and awaited.
        TestSupport.waitFor(settings::isFinishing);
        return loaded(TestSupport.next(settings, NewReportActivity.class));
    }

    @Test
    public void exportPdfOpensTheScheduleWhereDaysAreAddedListedAndRemoved() throws Exception {
        String userId = TestSupport.signUp(app, "report.days@example.com").getString("id");
        TestSupport.plant(userId, "Valencia", "Report plant");
        NewReportActivity schedule = openSchedule();
        // The account has a plant but no schedule yet, so the empty panel shows.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.rlError).getVisibility());

        // The empty panel's own add link opens the settings screen.
        schedule.findViewById(R.id.tvAddNewReportError).performClick();
        AddReportSettingActivity settings = TestSupport.next(schedule, AddReportSettingActivity.class);
        schedule = save(settings, R.id.chkMonday, R.id.chkWednesday, R.id.chkFriday);
        assertEquals(View.GONE, schedule.findViewById(R.id.rlError).getVisibility());
        assertEquals("[" + every(R.string.monday) + ", " + every(R.string.wednesday) + ", " + every(R.string.friday)
                + "]", days(schedule).toString());

        ListView list = schedule.findViewById(R.id.listView);
        // Deletes row 1, Wednesday.
        list.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        // the rows stay as they are until the server has answered, also through a layout pass
        list.requestLayout();
        assertEquals("[" + every(R.string.monday) + ", " + every(R.string.wednesday) + ", " + every(R.string.friday)
                + "]", days(schedule).toString());
        // The progress dialog closing marks the server's answer; only then is Wednesday gone from
        // the rows.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[" + every(R.string.monday) + ", " + every(R.string.friday) + "]", days(schedule).toString());
        // Monday, Wednesday and Friday are stored as 1,3,5, so removing Wednesday leaves 1,5.
        assertEquals("1,5", stored(userId).getJSONObject(0).getString("days"));
    }

    @Test
    public void editingTicksTheScheduledDaysAndKeepsOneScheduleWithTheDashboardFilter() throws Exception {
        String userId = TestSupport.signUp(app, "report.edit@example.com").getString("id");
        // A schedule on Tuesday, day 2, without filters is posted before the screen opens.
        TestSupport.post("reportSetting", "userId", userId, "days", "2", "id", "", "filters", "");
        // A dashboard filter is stored before the schedule loads, so the settings message can be
        // built from it.
        DashboardApi.aplyFilter(app, "Barcelona", "", "", "", "1", "", "", "", "", "", "");
        NewReportActivity schedule = loaded(Robolectric.buildActivity(NewReportActivity.class).setup().get());

        schedule.findViewById(R.id.tvAddReport).performClick();
        AddReportSettingActivity settings = TestSupport.next(schedule, AddReportSettingActivity.class);
        // The settings screen opens with the stored days ticked.
        assertTrue(((CheckBox) settings.findViewById(R.id.chkTuesday)).isChecked());
        // Adding Sunday, day 7, updates the one schedule rather than adding a second: a single
        // stored object with 2,7.
        schedule = save(settings, R.id.chkSunday);
        assertEquals("[" + every(R.string.tuesday) + ", " + every(R.string.sunday) + "]", days(schedule).toString());
        JSONArray stored = stored(userId);
        assertEquals(1, stored.length());
        assertEquals("2,7", stored.getJSONObject(0).getString("days"));

        // Reopened, the settings message describes the stored filter as the location, "and", then
        // the alarm label.
        schedule.findViewById(R.id.tvAddReport).performClick();
        settings = TestSupport.next(schedule, AddReportSettingActivity.class);
        assertEquals("Barcelona and " + app.getString(R.string.alarm),
                ((TextView) settings.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void removingTheLastDayShowsTheEmptySchedule() throws Exception {
        String userId = TestSupport.signUp(app, "report.last@example.com").getString("id");
        // Thursday is day 4.
        TestSupport.post("reportSetting", "userId", userId, "days", "4", "id", "", "filters", "");
        NewReportActivity schedule = loaded(Robolectric.buildActivity(NewReportActivity.class).setup().get());
        assertEquals("[" + every(R.string.thursday) + "]", days(schedule).toString());
        ListView list = schedule.findViewById(R.id.listView);
        // The adapter is kept before the removal, so the test can check that it is emptied as well
        // as the screen.
        ReportListAdapter thursday = (ReportListAdapter) list.getAdapter();

        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // Removing the last day shows the empty panel, hides the add button and stores an empty
        // days string.
        TestSupport.waitFor(() -> schedule.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, schedule.findViewById(R.id.tvAddReport).getVisibility());
        assertEquals("", stored(userId).getJSONObject(0).getString("days"));
        // the list that showed the day has no row left
        assertEquals(0, thursday.getCount());
    }

    @Test
    public void aRemovalThatIsNotSavedKeepsTheDays() throws Exception {
        String userId = TestSupport.signUp(app, "report.kept@example.com").getString("id");
        TestSupport.post("reportSetting", "userId", userId, "days", "1,3,5", "id", "", "filters", "");
        NewReportActivity schedule = loaded(Robolectric.buildActivity(NewReportActivity.class).setup().get());

        // a schedule without its filters: nothing is sent and the progress dialog goes away
        ReportListAdapter noFilters = new ReportListAdapter(schedule, new JSONObject().put("id", "1").put("days", "1,3,5"),
                new ArrayList<>(Arrays.asList("1", "3", "5")));
        noFilters.removeItem(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, noFilters.getCount());

        // a schedule that the server does not know: it rejects the removal
        ReportListAdapter unknown = new ReportListAdapter(schedule,
                new JSONObject().put("id", "0").put("days", "1,3,5").put("filters", "{}"),
                new ArrayList<>(Arrays.asList("1", "3", "5")));
        unknown.removeItem(1);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, unknown.getCount());
    }
}
