/*
 * Drives the motor screens under Robolectric against the backend on TestSupport.BACKEND_PORT: each
 * test first builds a MotorsFixture with its own email, which signs up a new user with one plant
 * and one process and grants the permissions the form asks for, then creates motors on the backend
 * and walks the screens a user would. Answers from the backend and the type catalogue arrive
 * asynchronously, so each step that depends on them waits with TestSupport.waitFor before
 * asserting. The private helpers at the end do the repeated user steps: running the SimpleLink
 * set-up, choosing from dialogs, handing back gallery pictures, long-pressing a motor into its
 * edit form, and reading texts and tags.
 */
package com.tm.testmotors.motors;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tm.testmotors.Activity.motors.CreateMotorActivity;
import com.tm.testmotors.Activity.motors.MotorListActivity;
import com.tm.testmotors.Activity.motors.ProcessesListActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.screens.MainActivity_;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testmotors.device.SimpleLinkDevice;

import static com.tm.testmotors.motors.MotorsFixture.idle;
import static com.tm.testmotors.motors.MotorsFixture.pick;
import static com.tm.testmotors.motors.MotorsFixture.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The motors of a process: the list and its search, adding a motor with its device, editing one. */
@RunWith(RobolectricTestRunner.class)
public class MotorsTest {

    /**
     * The application Robolectric runs each test in; the helpers use it for intents, system
     * services and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aProcessOpensItsMotorsAndTheSearchFiltersThem() throws Exception {
        // A distinct email per test gives a separate user, plant and process, so the lists here
        // show only the motors this test created.
        MotorsFixture fixture = new MotorsFixture(app, "motors.list@example.com");
        fixture.motor("P-101");
        fixture.motor("F-202");
        // The fixture keeps ids as strings, while the processes screen reads plantId as an int
        // extra.
        Intent intent = new Intent(app, ProcessesListActivity.class).putExtra("plantId", Integer.parseInt(fixture.plantId));
        final ProcessesListActivity processes = Robolectric.buildActivity(ProcessesListActivity.class, intent).setup().get();
        final ListView processRows = processes.findViewById(R.id.listViewProcesses);
        // The fixture made exactly one process, so a count of 1 means the backend's answer has
        // reached the adapter; populateItems then builds the row views so that getChildAt(0)
        // exists to be tapped.
        TestSupport.waitFor(() -> processRows.getAdapter() != null && processRows.getAdapter().getCount() == 1);
        shadowOf(processRows).populateItems();
        processRows.performItemClick(processRows.getChildAt(0), 0, 0);

        final MotorListActivity list = TestSupport.next(processes, MotorListActivity.class);
        final ListView rows = list.findViewById(R.id.listViewMotor);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Tags come from the adapter's JSON items, in the order the motors were created.
        assertEquals("[P-101, F-202]", tags(rows).toString());
        // The header joins the plant's place, the plant's name and the process name with " > ".
        assertEquals("Barcelona > Plant of motors.list@example.com > Pumps", text(list, R.id.tvProcessesName));
        shadowOf(rows).populateItems();
        // Built from fixture.motor's values ABB, 7.5 and 1460 with the KW and RPM units appended.
        assertEquals("ABB | 7.5KW | 1460RPM", ((TextView) rows.getChildAt(0).findViewById(R.id.tvLocationDescription))
                .getText().toString());

        // The search bar is hidden until the search icon is tapped.
        list.findViewById(R.id.imgSearchMotors).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlSearchMotors).getVisibility());
        ((EditText) list.findViewById(R.id.edtMotorSearch)).setText("f-2");
        // "f-2" matches "F-202" despite the case, and the filter's result is waited for rather
        // than read at once.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("[F-202]", tags(rows).toString());
        ((EditText) list.findViewById(R.id.edtMotorSearch)).setText("f-3");
        // A query matching no tag leaves the list empty rather than falling back to all motors.
        TestSupport.waitFor(() -> rows.getCount() == 0);
        assertEquals("[]", tags(rows).toString());
    }

    @Test
    public void addMotorSetsUpItsDeviceFillsTheTypeAndListsIt() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "motors.add@example.com");
        // The simulated SimpleLink device posts its readings to the backend at the given base URL
        // and exposes its own port and access-point SSID for the set-up screen.
        SimpleLinkDevice device = SimpleLinkDevice.start(0, "http://127.0.0.1:" + TestSupport.BACKEND_PORT + "/");
        try {
            // One reading an hour.
            device.setReadingIntervalSeconds(3600);
            MotorListActivity list = fixture.openList();
            // The new process has no motors yet, so the list shows its error panel, and the add
            // link inside it is the way to the form.
            assertEquals(View.VISIBLE, list.findViewById(R.id.rlError).getVisibility());
            list.findViewById(R.id.tvAddMotorFromError).performClick();
            final CreateMotorActivity form = TestSupport.next(list, CreateMotorActivity.class);

            String name = "PUMP-" + System.nanoTime();
            // After the set-up result returns, the form holds the device name, the router SSID and
            // the device's access point, as asserted next.
            setUpDevice(form, device, name);
            assertEquals(name, text(form, R.id.edtDeviceName));
            assertEquals("Plant-WiFi", text(form, R.id.tvSelectWifiNetwork));
            assertEquals(device.getApSsid(), text(form, R.id.tvSetUpSimpleLinkDevice));

            // Picking all six catalogue fields makes the form ask the catalogue for the types of
            // that combination; four entries arrive for ABB IE3, 4 poles, 50 Hz, 400 V, 7.5 kW.
            chooseAbb75kW(form);
            final Spinner type = form.findViewById(R.id.spnType);
            TestSupport.waitFor(() -> type.getAdapter().getCount() == 4);
            // A catalogue type fills speed, rated current, efficiency and both bearings, e.g. 1455
            // RPM and 14.7 A for the aluminium frame against 1460 for the cast iron one in
            // fixture.motor.
            pick(type, "132M aluminium");
            assertEquals("1455", text(form, R.id.edtSpeed));
            assertEquals("14.7", text(form, R.id.edtRatedCurrent));
            assertEquals("90.4", text(form, R.id.edtEff));
            assertEquals("6308-2Z/C3", text(form, R.id.edtDeBearing));
            assertEquals("6208-2Z/C3", text(form, R.id.edtNdeBearing));
            pick((Spinner) form.findViewById(R.id.spnConnection), "Delta");
            pick((Spinner) form.findViewById(R.id.spnDrive), "VFD");
            ((EditText) form.findViewById(R.id.edtTag)).setText("PUMP-7");
            // the digits 3+1+3+2+2+1+4 = 16 ask for the check letter of 6, O
            ((EditText) form.findViewById(R.id.edtReference)).setText("3GAA132214-ADA");
            // With the wrong check letter the form only shows a snackbar; nothing is started,
            // which the next assertion checks.
            form.findViewById(R.id.tvCreateMotor).performClick();
            idle();
            assertEquals(form.getString(R.string.enter_valid_reference), snackbar(form));
            assertNull(shadowOf(form).peekNextStartedActivity());

            ((EditText) form.findViewById(R.id.edtReference)).setText("3GAA132214-ADO");
            // The motor photo ends up as imageOne and the plate photo as imageTwo, as checked at
            // the end.
            photo(form, R.id.imgMotorImage);
            photo(form, R.id.imgPlateImage);
            form.findViewById(R.id.tvCreateMotor).performClick();
            // Creating posts to the backend; the form starts the motor list only once that answer
            // has come back.
            TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
            final MotorListActivity listed = TestSupport.next(form, MotorListActivity.class);
            final ListView rows = listed.findViewById(R.id.listViewMotor);
            TestSupport.waitFor(() -> rows.getAdapter() != null);
            // The new motor is the process's only one, so it is the first item.
            JSONObject motor = (JSONObject) rows.getAdapter().getItem(0);
            assertEquals("PUMP-7", motor.getString("tag"));
            // Values picked on the form and values set by the device set-up end up on the same
            // stored motor.
            assertEquals("132M aluminium | 1455 | Delta | VFD | " + name + " | Plant-WiFi", motor.getString("type") + " | "
                    + motor.getString("speed") + " | " + motor.getString("connection") + " | " + motor.getString("drive")
                    + " | " + motor.getString("deviceNameCode") + " | " + motor.getString("wifiName"));
            // Both uploaded pictures are served from the backend's /files/ path.
            assertTrue(motor.getString("imageOne").startsWith("http://127.0.0.1:" + TestSupport.BACKEND_PORT + "/files/"));
            assertTrue(motor.getString("imageTwo").startsWith("http://127.0.0.1:" + TestSupport.BACKEND_PORT + "/files/"));
        } finally {
            // Stopped in finally so the device does not outlive a failing test.
            device.stop();
        }
    }

    @Test
    public void longPressEditsTheMotorAndUpdatesIt() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "motors.edit@example.com");
        String id = fixture.motor("P-101").getString("id");
        // The edit helper long-presses the first row, here the only motor.
        final CreateMotorActivity form = edit(fixture.openList());
        // In edit mode the create button shows the update text instead.
        assertEquals(form.getString(R.string.update), text(form, R.id.tvCreateMotor));
        assertEquals("P-101", text(form, R.id.edtTag));
        assertEquals("ABB", ((Spinner) form.findViewById(R.id.spnManufacturer)).getSelectedItem());
        assertEquals("132M cast iron", ((Spinner) form.findViewById(R.id.spnType)).getSelectedItem());
        assertEquals("1460", text(form, R.id.edtSpeed));
        // each of the six catalogue answers the form asks for on opening lists the types once
        assertEquals(4, ((Spinner) form.findViewById(R.id.spnType)).getAdapter().getCount());

        ((EditText) form.findViewById(R.id.edtTag)).setText("P-101B");
        // Choosing Other for rated power lets the rated power be typed, here 8.
        pick((Spinner) form.findViewById(R.id.spnRatedPower), form.getString(R.string.other));
        ((EditText) form.findViewById(R.id.edtRatedPower)).setText("8");
        // The edit form saves through tvCreate, while the new-motor path clicks tvCreateMotor.
        form.findViewById(R.id.tvCreate).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        final MotorListActivity list = TestSupport.next(form, MotorListActivity.class);
        final ListView rows = list.findViewById(R.id.listViewMotor);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        shadowOf(rows).populateItems();
        assertEquals("P-101B", text(rows.getChildAt(0), R.id.tvLocatonName));
        // Typed power 8 is listed as "8KW".
        assertEquals("ABB | 8KW | 1460RPM", text(rows.getChildAt(0), R.id.tvLocationDescription));
        // The same id shows that the motor was updated in place, not added as a new one.
        assertEquals(id, ((JSONObject) rows.getAdapter().getItem(0)).getString("id"));
    }

    @Test
    public void theEditFormDeletesTheMotor() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "motors.delete@example.com");
        fixture.motor("P-101");
        fixture.motor("F-202");
        // The first row is P-101, the first motor created, so that is the one deleted.
        final CreateMotorActivity form = edit(fixture.openList());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvDelete).getVisibility());
        form.findViewById(R.id.tvDelete).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        final ListView rows = TestSupport.next(form, MotorListActivity.class).findViewById(R.id.listViewMotor);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        assertEquals("[F-202]", tags(rows).toString());
    }

    @Test
    public void aCancelledCameraKeepsTheMotorsPhoto() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "motors.camera@example.com");
        JSONObject motor = fixture.motor("P-101");
        // Uploaded the way the edit screen does, so the motor has a stored photo before the form
        // opens.
        MotorsFixture.photo(motor, new File("src/main/res/drawable/part_bearing.png"));
        String photo = fixture.listed(motor.getString("id")).getString("imageOne");
        // With the camera permission granted, choosing the camera starts a camera intent instead
        // of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final CreateMotorActivity form = edit(fixture.openList());
        form.findViewById(R.id.imgMotorImage).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent camera = shadowOf(form).getNextStartedActivity();
        // A cancelled camera hands back no data.
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.tvCreate).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Saving after the cancelled camera still returns to the motor list.
        assertEquals(MotorListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The stored photo URL is unchanged by the cancelled capture.
        assertEquals(photo, fixture.listed(motor.getString("id")).getString("imageOne"));
    }

    @Test
    public void theReferenceMustEndWithTheLetterOfItsDigitSum() throws Exception {
        MotorsFixture fixture = new MotorsFixture(app, "motors.reference@example.com");
        String id = fixture.motor("P-101").getString("id");
        final CreateMotorActivity form = edit(fixture.openList());
        // 5 + 8 = 13: the check letter of 3 is W, in either case
        for (String wrong : new String[]{"REF-58", "REF-58-C", "REF-58-Y"}) {
            ((EditText) form.findViewById(R.id.edtReference)).setText(wrong);
            form.findViewById(R.id.tvCreate).performClick();
            idle();
            // The wrong input is passed as the assertion message so a failure shows which
            // reference slipped through.
            assertEquals(wrong, form.getString(R.string.enter_valid_reference), snackbar(form));
        }
        // None of the three wrong references led to a save.
        assertNull(shadowOf(form).peekNextStartedActivity());

        ((EditText) form.findViewById(R.id.edtReference)).setText("ref-58-w");
        form.findViewById(R.id.tvCreate).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The lower-case reference passes the check and is stored exactly as typed.
        assertEquals("ref-58-w", fixture.listed(id).getString("reference"));
    }

    @Test
    public void aCombinationMissingFromTheCatalogueOffersOnlyOther() throws Exception {
        // The fixture is needed only for sign-in and permissions; the form is opened directly with
        // a process id of 1.
        new MotorsFixture(app, "motors.combo@example.com");
        CreateMotorActivity form = Robolectric.buildActivity(CreateMotorActivity.class,
                new Intent(app, CreateMotorActivity.class).putExtra("processId", 1)).setup().get();
        final Spinner type = form.findViewById(R.id.spnType);
        pick((Spinner) form.findViewById(R.id.spnManufacturer), "SIEMENS");
        pick((Spinner) form.findViewById(R.id.spnEfficiencyLevel), "EFF1");
        pick((Spinner) form.findViewById(R.id.spnNumberOfPoles), "12");
        pick((Spinner) form.findViewById(R.id.spnFrequency), "60");
        pick((Spinner) form.findViewById(R.id.spnRatedVoltage), "690");
        pick((Spinner) form.findViewById(R.id.spnRatedPower), "0.06");
        // For a combination absent from the catalogue the type list holds two entries, the second
        // being Other.
        TestSupport.waitFor(() -> type.getAdapter().getCount() == 2);
        assertEquals(form.getString(R.string.other), type.getAdapter().getItem(1));

        // the catalogue's answer for the next combination replaces the type list; each pick asks
        // the catalogue again, so the picks come at a user's pace
        int[] spinners = {R.id.spnManufacturer, R.id.spnEfficiencyLevel, R.id.spnNumberOfPoles,
                R.id.spnFrequency, R.id.spnRatedVoltage, R.id.spnRatedPower};
        String[] combination = {"ABB", "IE3", "2", "50", "400", "11"};
        for (int i = 0; i < spinners.length; i++) {
            pick((Spinner) form.findViewById(spinners[i]), combination[i]);
            // Lets the catalogue answer each pick before the next one is made.
            TestSupport.settle();
        }
        // Three entries with 160M cast iron at index 1 mean the answer for the full ABB
        // combination has replaced the Other-only list.
        TestSupport.waitFor(() -> type.getAdapter().getCount() == 3);
        assertEquals("160M cast iron", type.getAdapter().getItem(1));
        // Speed stays empty until a catalogue type is chosen, and choosing Other does not fill it
        // either.
        assertEquals("", text(form, R.id.edtSpeed));
        pick(type, form.getString(R.string.other));
        assertEquals(View.VISIBLE, form.findViewById(R.id.edtType).getVisibility());
        assertEquals("", text(form, R.id.edtSpeed));
    }

    // grants what the set-up asks for, runs the SimpleLink set-up screen and returns its result to the form
    private void setUpDevice(CreateMotorActivity form, SimpleLinkDevice device, String name) {
        // The set-up screen reaches the device through this stored address, here the simulated
        // device's local port.
        new SharedPreferencesInterface_(app).deviceAddress().put("http://127.0.0.1:" + device.getPort());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The fake Wi-Fi scan offers both the device's access point and the plant network, so the
        // set-up dialogs can list each one.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(device.getApSsid(), "02:00:00:00:00:01", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance("Plant-WiFi", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2437)));
        form.findViewById(R.id.llSetUpTIDevice).performClick();
        // Kept before TestSupport.next so the result can later be delivered against the intent
        // that started the set-up screen.
        Intent started = shadowOf(form).peekNextStartedActivity();
        final MainActivity_ setUp = TestSupport.next(form, MainActivity_.class);
        idle();
        choose(setUp, R.id.tab_device_configuration_device_to_configure_layout, device.getApSsid());
        choose(setUp, R.id.tab_device_configuration_router_layout, "Plant-WiFi");
        ((EditText) setUp.findViewById(R.id.tab_device_configuration_password_check_editText)).setText("secret123");
        ((EditText) setUp.findViewById(R.id.tab_device_configuration_device_name_editText)).setText(name);
        setUp.findViewById(R.id.tv_tab_device_configuration_start_button).performClick();
        // The set-up screen finishes itself once configuration is done.
        TestSupport.waitFor(setUp::isFinishing);
        // The set-up screen's result is handed back to the form explicitly, as the form's
        // onActivityResult would receive it.
        shadowOf(form).receiveResult(started, shadowOf(setUp).getResultCode(), shadowOf(setUp).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.llConfigureWifi).getVisibility());
    }

    /**
     * Taps a row that opens a list dialog and clicks the item whose text matches; fails if none
     * matches.
     */
    private static void choose(Activity activity, int row, String item) {
        activity.findViewById(row).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (String.valueOf(dialog.getListView().getAdapter().getItem(i)).equals(item)) {
                dialog.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }

    /**
     * The same combination as the motor that fixture.motor creates.
     */
    private static void chooseAbb75kW(CreateMotorActivity form) {
        pick((Spinner) form.findViewById(R.id.spnManufacturer), "ABB");
        pick((Spinner) form.findViewById(R.id.spnEfficiencyLevel), "IE3");
        pick((Spinner) form.findViewById(R.id.spnNumberOfPoles), "4");
        pick((Spinner) form.findViewById(R.id.spnFrequency), "50");
        pick((Spinner) form.findViewById(R.id.spnRatedVoltage), "400");
        pick((Spinner) form.findViewById(R.id.spnRatedPower), "7.5");
    }

    // taps the photo, chooses the gallery and hands back a picture
    private void photo(CreateMotorActivity form, int image) throws Exception {
        form.findViewById(image).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the photo dialog is the gallery, which the form opens through a chooser.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Named after the view id so the motor and plate pictures do not overwrite each other.
        File picture = new File(app.getCacheDir(), "picture-" + image + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 30 bitmap is enough to produce a valid PNG for the form to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handed back as the chooser's result with the file's Uri as its data.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    // long-presses the first motor of the list and answers the edit form once the catalogue has answered
    private static CreateMotorActivity edit(MotorListActivity list) {
        ListView rows = list.findViewById(R.id.listViewMotor);
        shadowOf(rows).populateItems();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        final CreateMotorActivity form = TestSupport.next(list, CreateMotorActivity.class);
        // More than two type entries means the catalogue's answer has arrived, unlike the
        // Other-only list of two.
        TestSupport.waitFor(() -> ((Spinner) form.findViewById(R.id.spnType)).getAdapter().getCount() > 2);
        idle();
        return form;
    }

    /**
     * Reads the adapter's JSON items, so it needs no row views and works before populateItems.
     */
    private static List<String> tags(ListView rows) throws Exception {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            tags.add(((JSONObject) rows.getAdapter().getItem(i)).getString("tag"));
        }
        return tags;
    }

    /**
     * Reads a TextView's text from an activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same for a view inside a list row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
