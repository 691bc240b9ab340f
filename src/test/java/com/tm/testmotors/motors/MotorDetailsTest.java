/*
 * Robolectric tests of MotorDetailsActivity and MotorGraphActivity. Each test builds its own user,
 * motor and sensor readings through MotorsFixture under a distinct email, then opens the details
 * from the motor list. The Parameters values, the Status component rows and the Graphics tab's
 * three charts are checked against what the readings must produce. The checks read texts, the
 * resource ids of drawables through Robolectric shadows, and the entries and x-axis labels of
 * MPAndroidChart LineCharts. Answers arrive asynchronously, so tests wait with
 * TestSupport.waitFor, often until no ProgressDialog shows, and call idle after taps that change a
 * tab or open a dialog. Private helpers at the end pick months and dates in the screen's dialogs
 * and step the chart window with the plus and minus buttons.
 */
package com.tm.testmotors.motors;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tm.testmotors.Activity.motors.HealthGraphicsFragmentTab3;
import com.tm.testmotors.Activity.motors.MotorDetailsActivity;
import com.tm.testmotors.Activity.motors.MotorGraphActivity;
import com.tm.testmotors.Activity.motors.ParameterGraphicsFragmentTab1;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.adapter.MotorStatusAdapter;
import com.tm.testmotors.adapter.MotorStatusListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static com.tm.testmotors.motors.MotorsFixture.idle;
import static com.tm.testmotors.motors.MotorsFixture.pick;
import static com.tm.testmotors.motors.MotorsFixture.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A motor's details: its Parameters, Status and Graphics tabs, and a critical component's graph. */
@RunWith(RobolectricTestRunner.class)
public class MotorDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void parametersShowTheMotorAndItsOperationForPickedMonths() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.parameters@example.com");
        JSONObject motor = fixture.motor("P-101");
        // The motor gets a picture file, which must later replace the motor_load placeholder.
        MotorsFixture.photo(motor, new File("src/main/res/drawable/part_bearing.png"));
        // March of last year: one start and an hour's run; now: one start and two minutes' run
        Calendar march = Calendar.getInstance();
        march.set(march.get(Calendar.YEAR) - 1, Calendar.MARCH, 10, 12, 0, 0);
        MotorsFixture.reading(motor, march.getTime(), 1.2, 1, 90, true);
        march.add(Calendar.HOUR_OF_DAY, 1);
        MotorsFixture.reading(motor, march.getTime(), 1.2, 1, 90, false);
        // Readings are written at 3, 2, 1 and 0 minutes ago, stopped at 3 and running from 2 on.
        // That is one start, and a run of 2 minutes, which shows as 2/60 h = 0.03.
        for (int minutes = 3; minutes >= 0; minutes--) {
            MotorsFixture.reading(motor, new Date(System.currentTimeMillis() - minutes * 60000L), 1.2, 1, 15, minutes < 3);
        }

        final MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        assertEquals("P-101", text(details, R.id.tvMotorName));
        TestSupport.waitFor(() -> text(details, R.id.tvOpHourValue).length() > 0);
        assertEquals("P-101 3ABC12O 132M cast iron ABB 7.5 400 14.4 1460 6308-2Z/C3 SKF",
                texts(details, R.id.tvTagValue, R.id.tvReferenceVaue, R.id.tvTypeValue, R.id.tvManufacturerValue,
                        R.id.tvRatedPowerValue, R.id.tvRatedVoltageValue, R.id.tvRatedCurrentValue, R.id.tvSpeedValue,
                        R.id.tvDeBearingValue, R.id.tvBearingManValue));
        // By default only the recent readings count, so last March's start and hour are not
        // included.
        assertEquals("1 0.03", texts(details, R.id.tvNumberOfStartValue, R.id.tvOpHourValue));
        assertEquals(R.drawable.low_battery, resourceOf(((ImageView) details.findViewById(R.id.imgBattery)).getDrawable()));
        final ImageView photo = details.findViewById(R.id.imgMotorImage);
        // the image loader hands its pictures over a tenth of a second after they arrive
        TestSupport.waitFor(() -> {
            // Each attempt advances Robolectric's clock by 100 ms, so the loader's delayed
            // hand-over gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return resourceOf(photo.getDrawable()) != R.drawable.motor_load;
        });

        // Moving the start month of the starts counter back to March adds that month's start: 1 +
        // 1 = 2. The operating hours keep their own start month and stay at 0.03.
        pickMonth(details, R.id.tvNumberOfStartStartMonth, Calendar.MARCH, march.get(Calendar.YEAR));
        TestSupport.waitFor(() -> text(details, R.id.tvNumberOfStartValue).equals("2"));
        // The start month text reads as MM/yyyy.
        assertEquals("03/" + march.get(Calendar.YEAR), text(details, R.id.tvNumberOfStartStartMonth));
        assertEquals("0.03", text(details, R.id.tvOpHourValue));
        pickMonth(details, R.id.tvOpHourStartMonth, Calendar.MARCH, march.get(Calendar.YEAR));
        // Moving the operating-hours month back adds March's hour: 1 + 0.03 = 1.03.
        TestSupport.waitFor(() -> text(details, R.id.tvOpHourValue).equals("1.03"));
    }

    @Test
    public void statusListsTheComponentsColouredByTheirFault() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.status@example.com");
        JSONObject motor = fixture.motor("P-101");
        // five readings end the learning: the drive end bearing is critical (2), the alignment warns (7)
        MotorsFixture.readings(motor, 5, 9, 4);

        // Rows come in a fixed component order, whatever their fault index.
        ListView rows = status(MotorsFixture.openDetails(fixture.openList(), "P-101"));
        assertEquals(5, rows.getAdapter().getCount());
        String[] titles = {"1) Drive end bearing Fault index 2", "2) Alignment Fault index 7",
                "3) Cooling Fault index 10", "4) Stator winding Fault index 10", "5) Rotor Fault index 10"};
        // Per the expected rows, a fault index of 2 is red, 7 is yellow and 10 is green.
        int[] circles = {R.drawable.red_fill_circle, R.drawable.yellow_fill_circle, R.drawable.green_fill_circle,
                R.drawable.green_fill_circle, R.drawable.green_fill_circle};
        int[] pictures = {R.drawable.part_bearing, R.drawable.part_alignment, R.drawable.part_cooling,
                R.drawable.part_winding, R.drawable.part_rotor};
        for (int i = 0; i < 5; i++) {
            View row = rows.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tvLocatonName)).getText().toString());
            // Each row's title is passed as the message, so a failure names the row.
            assertEquals(titles[i], circles[i], resourceOf(row.findViewById(R.id.viewCircle).getBackground()));
            assertEquals(titles[i], pictures[i], resourceOf(((ImageView) row.findViewById(R.id.imgPartImage)).getDrawable()));
        }
        // Only the critical first row is checked for the arrow; it is the row that opens a graph
        // in aCriticalComponentOpensItsFaultIndexGraph.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imgFrontArrow).getVisibility());
        assertEquals("Radial vibration above normal: bearing wear or poor lubrication",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tvLocationDescription)).getText().toString());
    }

    @Test
    public void aStatusWithoutComponentsShowsNoRowAndARecycledRowLosesItsTint() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.status.empty@example.com");
        JSONObject motor = fixture.motor("P-101");
        MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        ListView rows = status(details);
        // an answer that lists no component
        rows.setAdapter(new MotorStatusAdapter(details, new JSONArray(), motor.getString("id")));
        // populateItems makes the shadow ListView lay out its children. With an empty array there
        // must be none.
        shadowOf(rows).populateItems();
        assertEquals(0, rows.getChildCount());

        // the status list of places tints rows 2 and 4 only, also when a row's view is reused
        ArrayList<LocationModel> places = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            places.add(new LocationModel("" + i, "Place " + i, "", "", "", ""));
        }
        // The view built for row 2 is passed back as the convertView of row 0. It must return with
        // no background, so the tint of row 2 is cleared when a view is reused.
        MotorStatusListAdapter placeRows = new MotorStatusListAdapter(details, places, new ArrayList<>(Collections.nCopies(5, 3)));
        View reused = placeRows.getView(2, null, rows);
        assertNull(placeRows.getView(0, reused, rows).getBackground());
    }

    @Test
    public void aCriticalComponentOpensItsFaultIndexGraph() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.graph@example.com");
        JSONObject motor = fixture.motor("P-101");
        // five readings at fault index 2 end the learning, then two at 1.5, a minute apart
        List<String> times = new ArrayList<>();
        // Seven readings are written, one a minute, from 6 minutes ago to now. The first five use
        // 9 and the last two 9.5, which the existing comment gives as fault index 2 and 1.5. times
        // keeps their labels in the same oldest-first order.
        for (int minutes = 6; minutes >= 0; minutes--) {
            Date time = new Date(System.currentTimeMillis() - minutes * 60000L);
            MotorsFixture.reading(motor, time, minutes > 1 ? 9 : 9.5, 4, 80, true);
            times.add(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(time));
        }
        final MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        ListView rows = status(details);

        // only a critical component has a graph to open
        rows.getChildAt(1).performClick();
        assertNull(shadowOf(details).peekNextStartedActivity());
        rows.getChildAt(0).performClick();
        // "-100" tapped before the graph's answer has arrived moves nothing
        final MotorGraphActivity graph = TestSupport.held(() -> {
            MotorGraphActivity opened = TestSupport.next(details, MotorGraphActivity.class);
            opened.findViewById(R.id.tvRemove50).performClick();
            return opened;
        });
        final LineChart chart = graph.findViewById(R.id.motorHealthChart);
        // There is one entry per reading.
        TestSupport.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() == 7);
        assertEquals("Drive end bearing", text(graph, R.id.tvActivityTitle));
        assertEquals("Lubricate the drive end bearing; replace it if the vibration stays high",
                text(graph, R.id.tvAlertDesciption));
        // oldest first
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(1.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0.001f);
        // The labels must match the readings' times formatted as dd/MM/yyyy HH:mm.
        assertEquals(times, labels(chart));

        // a component of the status list is no alert to mark solved: the box comes back unchecked
        CheckBox solved = graph.findViewById(R.id.checkboxSolved);
        solved.setChecked(true);
        idle();
        // No progress dialog stays up, and the box reverts to unchecked.
        assertFalse(loading());
        assertFalse(solved.isChecked());
    }

    @Test
    public void graphicsDrawThePerformanceParameterAndHealthSeriesOfAPickedDate() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.graphics@example.com");
        JSONObject motor = fixture.motor("P-101");
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        twoDaysAgo.set(Calendar.HOUR_OF_DAY, 10);
        twoDaysAgo.set(Calendar.MINUTE, 0);
        MotorsFixture.reading(motor, twoDaysAgo.getTime(), 1.2, 1, 90, true);
        twoDaysAgo.add(Calendar.HOUR_OF_DAY, 1);
        MotorsFixture.reading(motor, twoDaysAgo.getTime(), 1.2, 1, 90, true);
        // Two readings fall two days ago, at 10:00 and 11:00, and 150 more come from readings. One
        // more falls four days ago at 09:00, and none on three days ago itself.
        MotorsFixture.readings(motor, 150, 1.5, 2);
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Calendar fourDaysAgo = Calendar.getInstance();
        fourDaysAgo.add(Calendar.DAY_OF_MONTH, -4);
        fourDaysAgo.set(Calendar.HOUR_OF_DAY, 9);
        MotorsFixture.reading(motor, fourDaysAgo.getTime(), 1.2, 1, 90, true);

        final MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();

        // performance: opens on today's first series; then a date, which draws its readings on,
        // and a series: 152 readings, each at its own time
        final LineChart chart = details.findViewById(R.id.motorPerformanceChart);
        TestSupport.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() > 0 && !loading());
        pickDate(details, threeDaysAgo);
        // A date draws its readings from that day on. Three days ago gives the 2 readings of two
        // days ago plus the 150, that is 152, while the four-days-ago reading is left out.
        waitForEntries(chart, 152);
        TestSupport.waitFor(() -> !loading());
        pick((Spinner) details.findViewById(R.id.spnMotorPerformanceData), "Vibration Z");
        waitForEntries(chart, 152);
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(151).getY(), 0.001f);
        // Distinct labels show that every point has its own time.
        assertEquals(152, new HashSet<>(labels(chart)).size());
        // From 152 points, -100 leaves 52, and +100 restores 152.
        window(details, chart, 52, 152);

        // parameters: the waveforms of that day's readings, 256 samples of the first
        details.findViewById(R.id.tvParameters).performClick();
        idle();
        final LineChart waveform = details.findViewById(R.id.motorPerformanceChart);
        final Spinner times = details.findViewById(R.id.spnTimePicker);
        waitForEntries(waveform, 256);
        TestSupport.waitFor(() -> !loading());
        pickDate(details, twoDaysAgo);
        // Two days ago has two slots, listed as 10:00 AM and 11:00 AM.
        TestSupport.waitFor(() -> times.getAdapter().getCount() == 2 && "10:00 AM".equals(times.getAdapter().getItem(0))
                && !loading());
        waitForEntries(waveform, 256);
        assertEquals("11:00 AM", times.getAdapter().getItem(1));
        window(details, waveform, 156, 255);
        // the later slot, then a date of one slot: that slot's own waveform
        details.findViewById(R.id.tvTime).performClick();
        // Picks the later slot in the time spinner, after tvTime is tapped.
        times.setSelection(1);
        idle();
        TestSupport.waitFor(() -> !loading());
        pickDate(details, fourDaysAgo);
        // Four days ago has a single slot, whose waveform again has 256 samples.
        TestSupport.waitFor(() -> times.getAdapter().getCount() == 1 && !loading());
        waitForEntries(waveform, 256);

        // health: a date, then a component
        details.findViewById(R.id.tvHealth).performClick();
        idle();
        final Spinner components = details.findViewById(R.id.spnMotorHealthData);
        // The component spinner must list all five components.
        TestSupport.waitFor(() -> components.getAdapter() != null && components.getAdapter().getCount() == 5);
        final LineChart health = details.findViewById(R.id.motorHealthChart);
        TestSupport.waitFor(() -> health.getData() != null && health.getData().getEntryCount() > 0 && !loading());
        pickDate(details, threeDaysAgo);
        // As with performance, three days ago draws 152 points.
        waitForEntries(health, 152);
        TestSupport.waitFor(() -> !loading());
        pick(components, "Alignment");
        waitForEntries(health, 152);
        assertEquals(152, new HashSet<>(labels(health)).size());
        assertEquals(9f, health.getData().getDataSetByIndex(0).getEntryForIndex(151).getY(), 0.001f);
        window(details, health, 52, 152);
        // the window stops at both ends and moves by 100 from there
        int[] shown = new int[5];
        int[] buttons = {R.id.tvRemove50, R.id.tvRemove50, R.id.tvAdd50, R.id.tvAdd50, R.id.tvRemove50};
        for (int i = 0; i < buttons.length; i++) {
            details.findViewById(buttons[i]).performClick();
            shown[i] = health.getData().getEntryCount();
        }
        assertEquals("[52, 52, 100, 152, 52]", java.util.Arrays.toString(shown));
    }

    @Test
    public void aDateWithoutReadingsDrawsNothing() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.nodata@example.com");
        fixture.motor("P-101");
        final MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(2).select();
        // With no readings, the performance chart shows a snackbar and holds data with zero
        // entries.
        TestSupport.waitFor(() -> "No data available for this date".equals(snackbar(details)));
        assertEquals(0, ((LineChart) details.findViewById(R.id.motorPerformanceChart)).getData().getEntryCount());
        // "-100" with nothing drawn moves nothing
        details.findViewById(R.id.tvRemove50).performClick();

        details.findViewById(R.id.tvParameters).performClick();
        idle();
        TestSupport.waitFor(() -> !loading());
        // The Parameters chart holds no data at all when there is nothing to draw.
        assertNull(((LineChart) details.findViewById(R.id.motorPerformanceChart)).getData());

        details.findViewById(R.id.tvHealth).performClick();
        idle();
        final LineChart health = details.findViewById(R.id.motorHealthChart);
        // The Health chart, like the performance chart, holds data with zero entries and shows the
        // same snackbar.
        TestSupport.waitFor(() -> health.getData() != null && !loading());
        assertEquals("No data available for this date", snackbar(details));
        assertEquals(0, health.getData().getEntryCount());
    }

    @Test
    public void graphTabsLeaveWithTheGraphicsTabAndBearAnswersWithoutUsableRows() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "details.odd@example.com");
        JSONObject motor = fixture.motor("P-101");
        MotorsFixture.readings(motor, 3, 1.5, 2);
        MotorDetailsActivity details = MotorsFixture.openDetails(fixture.openList(), "P-101");
        TabLayout tabs = details.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        idle();
        details.findViewById(R.id.tvParameters).performClick();
        idle();
        final LineChart waveform = details.findViewById(R.id.motorPerformanceChart);
        // Three readings give one waveform of 256 samples.
        waitForEntries(waveform, 256);
        TestSupport.waitFor(() -> !loading());
        ParameterGraphicsFragmentTab1 parameters = (ParameterGraphicsFragmentTab1) tab(details);

        // no time slots for the date: nothing to draw
        parameters.graphParameterDataCallbacksSuccess("{\"success\":[]}");
        idle();
        assertEquals("No data available", snackbar(details));
        assertNull(waveform.getData());
        // an X file shorter than its Y file (the spectrum's frequencies under the waveform): 129
        // points, of which "-100" leaves 29
        JSONObject slot = TestSupport.post("plotParams", "varName", "VX", "motorId", motor.getString("id"),
                "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), "time", "")
                .getJSONArray("success").getJSONObject(0);
        slot.put("xAxis", slot.getString("xAxis").replace("/VX/", "/VX_FFT/"));
        waveform.setData(new LineData()); // as a pick does before it asks
        parameters.graphParameterDataCallbacksSuccess("{\"success\":[" + slot + "]}");
        // The spectrum's X file gives 129 points. The drawn length follows the shorter X file, not
        // the Y file.
        waitForEntries(waveform, 129);
        TestSupport.waitFor(() -> !loading());
        // 129 - 100 = 29.
        details.findViewById(R.id.tvRemove50).performClick();
        assertEquals(29, waveform.getData().getEntryCount());

        // health rows without a number are left out
        details.findViewById(R.id.tvHealth).performClick();
        idle();
        final LineChart health = details.findViewById(R.id.motorHealthChart);
        // The three readings give three health points before the callback is replaced.
        TestSupport.waitFor(() -> health.getData() != null && health.getData().getEntryCount() == 3 && !loading());
        ((HealthGraphicsFragmentTab3) tab(details)).graphHealthDataCallbacksSuccess("{\"data\":["
                + "[\"2026-01-01 10:02:00\",\"7\"],[\"2026-01-01 10:01:00\",null],[\"2026-01-01 10:00:00\",\"8\"]]}");
        assertEquals(2, health.getData().getEntryCount());
        assertEquals(7f, health.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);

        // the graph tabs go with the Graphics tab: none stays behind in the screen's manager
        tabs.getTabAt(0).select();
        // Idling lets the tab switch remove the Graphics tab before the fragments are listed.
        idle();
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof HealthGraphicsFragmentTab3);
        }
    }

    // the fragment of the Graphics tab's tab that is shown
    private static Fragment tab(MotorDetailsActivity details) {
        // The Graphics tab fills frame_container, and its own child manager holds the shown
        // sub-tab in frame_container1.
        return details.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getChildFragmentManager().findFragmentById(R.id.frame_container1);
    }

    // the Status tab's rows, once they have arrived
    private static ListView status(MotorDetailsActivity details) {
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(0).select();
        idle();
        final ListView rows = details.findViewById(R.id.listViewStatus);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Robolectric does not lay out ListView children by itself. populateItems builds them, so
        // getChildAt works in the callers.
        shadowOf(rows).populateItems();
        return rows;
    }

    // taps the month text and picks a month (0-based) and a year in the month picker
    private static void pickMonth(MotorDetailsActivity details, int monthText, int month, int year) {
        details.findViewById(monthText).performClick();
        idle();
        // The month and year NumberPickers are found by their tags in the dialog's window. The
        // month is the 0-based Calendar value, so Calendar.MARCH, 2, later shows as "03".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View pickers = dialog.getWindow().getDecorView();
        ((NumberPicker) pickers.findViewWithTag("month")).setValue(month);
        ((NumberPicker) pickers.findViewWithTag("year")).setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // taps the graph's date and picks that day
    private static void pickDate(MotorDetailsActivity details, Calendar day) {
        details.findViewById(R.id.tvDate).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes Calendar's 0-based month, as DatePicker does.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // whether the screen still waits for an answer (its progress dialog shows)
    private static boolean loading() {
        // Any showing ProgressDialog counts as still waiting.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void waitForEntries(final LineChart chart, final int count) {
        // Requires the exact count, so a chart that is still growing or shrinking keeps the wait
        // going.
        TestSupport.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() == count);
    }

    // "−100" leaves fewer points, "+100" brings them back
    private static void window(MotorDetailsActivity details, LineChart chart, int fewer, int more) {
        details.findViewById(R.id.tvRemove50).performClick();
        assertEquals(fewer, chart.getData().getEntryCount());
        details.findViewById(R.id.tvAdd50).performClick();
        assertEquals(more, chart.getData().getEntryCount());
    }

    // the x axis' labels of the chart's points
    private static List<String> labels(LineChart chart) {
        List<String> labels = new ArrayList<>();
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each entry's x value is passed through the axis' own formatter, giving the texts the
            // axis prints under the points.
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getX(), chart.getXAxis()));
        }
        return labels;
    }

    private static int resourceOf(Drawable drawable) {
        // Compares drawables by the resource id they were loaded from, as Robolectric's shadow
        // records it.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(MotorDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(MotorGraphActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(MotorDetailsActivity activity, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            // Values are joined with single spaces so several fields compare in one assertion. An
            // empty first value adds no space before the next one.
            joined.append(joined.length() == 0 ? "" : " ").append(text(activity, id));
        }
        return joined.toString();
    }
}
