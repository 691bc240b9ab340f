/*
 * Tests the alert filter screen against the backend replacement under Robolectric. Each test signs
 * up a new user through AlertsFixture and posts its plants, processes, motors and readings. It
 * then opens the Alerts section, picks spinner items on AlertFilterActivity and applies them.
 * Finally it checks the rows LeftMenuActivity lists and the filter values AlertApi stores.
 * openFilter and apply are the hops between the two screens: each takes the intent the current
 * screen started last through TestSupport.next, and apply also waits until the alert list has
 * answered.
 */
package com.tm.testmotors.alerts;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.alerts.AlertFilterActivity;
import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.tm.testmotors.alerts.AlertsFixture.alerts;
import static com.tm.testmotors.alerts.AlertsFixture.open;
import static com.tm.testmotors.alerts.AlertsFixture.pick;
import static com.tm.testmotors.alerts.AlertsFixture.rows;
import static com.tm.testmotors.alerts.AlertsFixture.shown;
import static com.tm.testmotors.alerts.AlertsFixture.tab;
import static com.tm.testmotors.alerts.AlertsTest.BEARING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The alert filter's branches: the place cascade, the component and alert type, and a badge over a stored filter. */
@RunWith(RobolectricTestRunner.class)
public class AlertFilterTest {

    /**
     * Robolectric's application; it is the Context for sign-up, the intents and the filter
     * AlertApi stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicking the filter icon makes the alerts screen start AlertFilterActivity; next fails
     * unless that is the screen started, then builds it with the same intent.
     */
    private static AlertFilterActivity openFilter(LeftMenuActivity activity) {
        activity.findViewById(R.id.imgAlertFilter).performClick();
        return TestSupport.next(activity, AlertFilterActivity.class);
    }

    /**
     * tvFilter makes the filter start LeftMenuActivity, and shown returns it only once its
     * progress bar is gone, so the rows read next are the filtered answer.
     */
    private static LeftMenuActivity apply(AlertFilterActivity filter) {
        filter.findViewById(R.id.tvFilter).performClick();
        return shown(TestSupport.next(filter, LeftMenuActivity.class));
    }

    @Test
    public void eachPlaceListsOnlyItsChildrenAndTheMotorAndComponentNarrowTheAlerts() throws Exception {
        // System.nanoTime makes the email, and so the user and its company, new on every run, so
        // only this test's plants are listed.
        AlertsFixture fixture = new AlertsFixture(app, "filter.place" + System.nanoTime() + "@example.com");
        String martorell = fixture.plant("Barcelona", "Martorell");
        String air = fixture.process(martorell, "Air");
        String m1 = fixture.motor(air, "M1");
        // Five readings at 1.2 and then one at RMS_Vx 9 give M1 a learning-finished alert and a
        // critical drive-end bearing alert; M2 and M3 get no readings.
        fixture.readings(m1, 9);
        fixture.motor(fixture.process(martorell, "Gas"), "M2");
        fixture.motor(fixture.process(fixture.plant("Madrid", "Getafe"), "Water"), "M3");

        AlertFilterActivity filter = openFilter(open(alerts(app)));
        // before a pick, the prompts of process and motor list nothing
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // items skips position 0, the prompt, so an empty list means the spinner holds only its
        // prompt.
        assertEquals(Collections.emptyList(), AlertsFixture.items(filter.findViewById(R.id.spnProcess)));
        assertEquals(Collections.emptyList(), AlertsFixture.items(filter.findViewById(R.id.spnMotor)));
        pick(filter, R.id.spnLocation, "Barcelona");
        // Listing exactly Martorell shows that Barcelona offers only its own plant and not Getafe,
        // which is in Madrid.
        pick(filter, R.id.spnPlant, "Martorell", "Martorell");
        // Air and Gas are Martorell's processes; Water belongs to Getafe and must not appear.
        pick(filter, R.id.spnProcess, "Air", "Air", "Gas");
        // Only M1 is listed, because M2 sits under Gas.
        pick(filter, R.id.spnMotor, "M1", "M1");
        // The component narrows M1's two alerts to the bearing one and drops the learning-finished
        // row, as the next assertion shows.
        pick(filter, R.id.spnComponent, "Drive end bearing");
        LeftMenuActivity activity = apply(filter);
        assertEquals(Arrays.asList("M1: " + BEARING), rows(activity));

        // reopened, the filter shows the stored place down to the motor; applied unchanged, it keeps it
        AlertFilterActivity reopened = TestSupport.held(() -> openFilter(activity));
        // The reopened filter asks for each spinner's list in turn. Stepping the held looper makes
        // each answer land in the order it was asked for, until all four spinners show the stored
        // path.
        TestSupport.waitInSteps(() -> TestSupport.selected(reopened, R.id.spnLocation, R.id.spnPlant, R.id.spnProcess,
                R.id.spnMotor).equals(Arrays.asList("Barcelona", "Martorell", "Air", "M1")));
        // Lets answers already asked for arrive before the filter is applied, so none of them
        // lands after tvFilter is clicked.
        TestSupport.settle();
        assertEquals(Arrays.asList("M1: " + BEARING), rows(apply(reopened)));
        // The location is stored as the city name; plant, process and motor are stored as the ids
        // the backend returned.
        assertEquals(Arrays.asList("Barcelona", martorell, air, m1), Arrays.asList(AlertApi.getFilterLocationId(app),
                AlertApi.getFiletPlantId(app), AlertApi.getFilterProcessId(app), AlertApi.getFilterMotorId(app)));
    }

    /**
     * A single component pick is enough to show the red dot, and choosing the prompt again clears
     * both the dot and the narrowing.
     */
    @Test
    public void theComponentAloneShowsTheDotAndItsPromptClearsIt() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "filter.part" + System.nanoTime() + "@example.com");
        String motorId = fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.readings(motorId, 9);

        AlertFilterActivity filter = openFilter(open(alerts(app)));
        pick(filter, R.id.spnComponent, "Drive end bearing");
        LeftMenuActivity activity = apply(filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgFilterRed).getVisibility());
        assertEquals(Arrays.asList("M1: " + BEARING), rows(activity));

        filter = openFilter(activity);
        Spinner component = filter.findViewById(R.id.spnComponent);
        // Position 1 is the first component after the prompt, so this waits until the stored
        // component is shown again.
        TestSupport.waitFor(() -> component.getSelectedItemPosition() == 1);
        component.setSelection(0);
        // Idling delivers the selection change to the screen before tvFilter is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity = apply(filter);
        assertEquals(View.GONE, activity.findViewById(R.id.imgFilterRed).getVisibility());
        // With no filter left, both of M1's alerts come back.
        assertEquals(Arrays.asList("M1: " + BEARING, "M1: M1 Ready to predict"), rows(activity));
    }

    /**
     * M1 has only a critical alert and a learning-finished one, so a Warning filter leaves both
     * tabs empty.
     */
    @Test
    public void anAlertTypeThatNoAlertHasShowsNoAlertsInBothTabs() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "filter.none" + System.nanoTime() + "@example.com");
        String motorId = fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.readings(motorId, 9);

        AlertFilterActivity filter = openFilter(open(alerts(app)));
        pick(filter, R.id.spnTypeOfAlert, "Warning");
        LeftMenuActivity activity = apply(filter);
        // rows returns nothing while the list is hidden, so the no-data view is checked on its
        // own.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewNoData).getVisibility());
        assertEquals(Collections.emptyList(), rows(activity));
        tab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewNoData).getVisibility());
    }

    /**
     * A badge's place extra beats the stored filter; without an extra, the stored Barcelona
     * location still applies.
     */
    @Test
    public void aBadgeOverridesTheStoredPlace() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "filter.badge" + System.nanoTime() + "@example.com");
        fixture.motor(fixture.process(fixture.plant("Barcelona", "Martorell"), "Air"), "M1");
        fixture.motor(fixture.process(fixture.plant("Madrid", "Getafe"), "Water"), "M2");
        // Stores the location Barcelona and leaves the other five filter values empty.
        AlertApi.aplyFilter(app, "Barcelona", "", "", "", "", "");

        assertEquals(Arrays.asList("M1"), AlertsTest.tags(open(alerts(app))));
        assertEquals(Arrays.asList("M2"), AlertsTest.tags(open(alerts(app).putExtra("cityName", "Madrid"))));
    }

    /**
     * Martorell is deleted after Madrid and Getafe are picked, so switching to Barcelona offers no
     * plants and the picked plant must not carry over.
     */
    @Test
    public void aLocationWhosePlantsAreGoneClearsThePickedPlant() throws Exception {
        AlertsFixture fixture = new AlertsFixture(app, "filter.gone" + System.nanoTime() + "@example.com");
        String martorell = fixture.plant("Barcelona", "Martorell");
        fixture.plant("Madrid", "Getafe");

        AlertFilterActivity filter = openFilter(open(alerts(app)));
        pick(filter, R.id.spnLocation, "Madrid");
        pick(filter, R.id.spnPlant, "Getafe", "Getafe");
        TestSupport.post("deleteData", "id", martorell, "type", "plant");
        pick(filter, R.id.spnLocation, "Barcelona");
        // Waits until the plant spinner holds only its prompt, then settles so that no answer is
        // still pending when the filter is applied.
        TestSupport.waitFor(() -> AlertsFixture.items(filter.findViewById(R.id.spnPlant)).isEmpty());
        TestSupport.settle();
        apply(filter);
        assertEquals(Arrays.asList("Barcelona", ""), Arrays.asList(AlertApi.getFilterLocationId(app),
                AlertApi.getFiletPlantId(app)));
    }
}
