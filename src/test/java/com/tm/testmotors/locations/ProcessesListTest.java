/*
 * Robolectric tests of ProcessesListActivity, the list of one plant's processes. setUp creates a
 * role-3 user, the North Yard plant, its process Pumps and one motor in it. open starts the screen
 * with the plant id as an int extra and waits for the Pumps row. The add and edit forms appear as
 * dialogs, which the dialog helper takes from ShadowDialog.getLatestDialog and asserts are
 * showing. Changes go through the backend, so tests wait for the list to show the new name instead
 * of checking it right after the tap.
 */
package com.tm.testmotors.locations;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.motors.MotorListActivity;
import com.tm.testmotors.Activity.motors.ProcessesListActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The processes of a plant (ProcessesListActivity): add, edit, delete, and what a row and its badge open. */
@RunWith(RobolectricTestRunner.class)
public class ProcessesListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject user;
    private String yard;
    private String pumps;

    @Before
    public void setUp() throws Exception {
        user = LocationData.signIn(app, 3);
        yard = LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        pumps = LocationData.process(yard, "Pumps");
        LocationData.motor(user, pumps, "P-301");
    }

    // the processes of the plant, opened as the plant list opens them
    private ProcessesListActivity open() {
        // The plant id goes in as an int here, while the alerts intents carry ids as strings.
        ProcessesListActivity activity = Robolectric.buildActivity(ProcessesListActivity.class,
                new Intent(app, ProcessesListActivity.class).putExtra("plantId", Integer.parseInt(yard))).setup().get();
        // Every test therefore begins with the server's list already shown.
        LocationData.row(list(activity), "Pumps");
        return activity;
    }

    private static ListView list(ProcessesListActivity activity) {
        return activity.findViewById(R.id.listViewProcesses);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aProcessIsAddedButNotWithAnEmptyName() {
        ProcessesListActivity activity = open();
        activity.findViewById(R.id.tvAddProcesses).performClick();
        Dialog add = dialog();
        // Add with an empty name only shows a toast and keeps the dialog open.
        add.findViewById(R.id.tvAdd).performClick();
        assertEquals("Please enter the process name", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        ((EditText) add.findViewById(R.id.edtProjectName)).setText("Cooling");
        // Once named, Add stores the process, and the list grows to two rows.
        add.findViewById(R.id.tvAdd).performClick();
        LocationData.row(list(activity), "Cooling");
        assertEquals(2, list(activity).getCount());
    }

    @Test
    public void aLongPressEditsAProcessAndDeletesIt() {
        ProcessesListActivity activity = open();
        // The long press opens the edit dialog filled with the current name. Update then renames
        // the process.
        LocationData.longPress(list(activity), "Pumps");
        Dialog edit = dialog();
        EditText name = edit.findViewById(R.id.edtProjectName);
        assertEquals("Pumps", name.getText().toString());
        name.setText("Feed pumps");
        edit.findViewById(R.id.tvUpdate).performClick();
        LocationData.row(list(activity), "Feed pumps");

        LocationData.longPress(list(activity), "Feed pumps");
        // The second long press opens a fresh dialog whose Delete removes the plant's only
        // process. The screen then switches to its error panel with its own add button.
        dialog().findViewById(R.id.tvDelete).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAddProcessesFromError).getVisibility());
    }

    @Test
    public void aProcessOpensItsMotorsAndItsBadgeItsAlerts() {
        ProcessesListActivity activity = open();
        LocationData.click(list(activity), "Pumps");
        // A tap on the row opens MotorListActivity with the process id as an int. The badge's
        // alerts intent instead carries it as a string.
        assertEquals(Integer.parseInt(pumps), TestSupport.next(activity, MotorListActivity.class)
                .getIntent().getIntExtra("processId", -1));

        LocationData.row(list(activity), "Pumps").findViewById(R.id.tvAlertCount).performClick();
        Intent alerts = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeftMenuActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(R.id.llAlerts, alerts.getIntExtra("id", -1));
        assertEquals(pumps, alerts.getStringExtra("processId"));
    }

    @Test
    public void role5NeitherAddsNorEditsProcesses() throws Exception {
        // For role 5 the add panel is hidden, and a long press shows no dialog. A null latest
        // dialog proves this, since no dialog was shown earlier in this test.
        LocationData.setRole(app, user, 5);
        ProcessesListActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.rlAddProcesses).getVisibility());
        LocationData.longPress(list(activity), "Pumps");
        assertNull(ShadowDialog.getLatestDialog());

        // The same user turned to role 4, in a newly opened screen, sees the add panel and gets
        // the filled edit dialog.
        LocationData.setRole(app, user, 4);
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAddProcesses).getVisibility());
        LocationData.longPress(list(activity), "Pumps");
        assertEquals("Pumps", ((EditText) dialog().findViewById(R.id.edtProjectName)).getText().toString());
    }
}
