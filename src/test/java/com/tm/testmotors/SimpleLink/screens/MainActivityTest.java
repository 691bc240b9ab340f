/*
 * Each test starts a fresh SimpleLinkDevice server on a free port and stores its address as the
 * activity's device address. It also fakes a Wi-Fi scan listing the device's access point and one
 * WPA2 router, then builds MainActivity_. The helpers fill the forms as a user would: pick opens a
 * row's list dialog and clicks the matching entry, and type sets text directly. The waits last
 * until the screen or the device reaches the expected state. Results are checked both in the
 * activity's result intent and in what the device server recorded.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;
import com.tm.testmotors.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import testmotors.device.SimpleLinkDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SimpleLink set-up screen's tabs (device configuration, SmartConfig, software update), driven
 * as a user would, against the device stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ROUTER = "Plant-WiFi";

    private SimpleLinkDevice device;
    private SharedPreferencesInterface_ prefs;
    private MainActivity_ activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getPort(); the
        // backend address is handed to the device as well.
        device = SimpleLinkDevice.start(0, "http://127.0.0.1:" + TestSupport.BACKEND_PORT + "/");
        Context context = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesInterface_(context);
        // Stored before the activity is built, so the screen talks to this test's device.
        prefs.deviceAddress().put("http://127.0.0.1:" + device.getPort());
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The scan results from which the screen fills its device and router lists: the device's
        // open access point and the WPA2 router.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(device.getApSsid(), "02:00:00:00:00:01", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance(ROUTER, "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2437)));
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Runs the tasks posted during setup, so the tabs are ready before the first click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void configuresThePickedDeviceAndReturnsItToTheMotorForm() {
        fillForm("secret123", "MOTOR-7");
        activity.findViewById(R.id.tv_tab_device_configuration_start_button).performClick();
        // The join dialog must appear before the activity finishes, which shows that the screen
        // waited for the device instead of returning at once.
        waitForJoinDialog();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The progress dialog has been dismissed by the time the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The result intent carries the typed name, the device's access point SSID, the picked
        // router and its password.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("MOTOR-7", result.getStringExtra("deviceName"));
        assertEquals(device.getApSsid(), result.getStringExtra("deviceSSID"));
        assertEquals(ROUTER, result.getStringExtra("routerSSID"));
        assertEquals("secret123", result.getStringExtra("routePassword"));
        // The device recorded the same router, password and name, so the values really reached it.
        assertEquals(ROUTER, device.getRouterSsid());
        assertEquals("secret123", device.getRouterPassword());
        assertEquals("MOTOR-7", device.getName());
    }

    @Test
    public void missingPasswordOrDeviceNameShowsItsMessage() {
        fillForm("", "MOTOR-7");
        activity.findViewById(R.id.tv_tab_device_configuration_start_button).performClick();
        // Idle so that the validation toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sl_password_missing), ShadowToast.getTextOfLatestToast());

        type(R.id.tab_device_configuration_password_check_editText, "secret123");
        // Two spaces count as no name, so the name is checked after trimming, and only once a
        // password is present.
        type(R.id.tab_device_configuration_device_name_editText, "  ");
        activity.findViewById(R.id.tab_device_configuration_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sl_device_name_missing), ShadowToast.getTextOfLatestToast());

        // Neither failure finishes the screen, and the device never received a router SSID.
        assertFalse(activity.isFinishing());
        assertEquals("", device.getRouterSsid());
    }

    @Test
    public void deviceThatNeverJoinsTheRouterShowsTheFailure() {
        // Shortens the screen's wait for the join to two seconds, so the failure shows quickly.
        prefs.joinTimeoutSeconds().put(2);
        // too short for a WPA2 key: the device keeps trying and never joins
        fillForm("short", "MOTOR-7");
        activity.findViewById(R.id.tv_tab_device_configuration_start_button).performClick();

        // The failure text has the router name filled in through the string's format argument.
        final String failure = activity.getString(R.string.sl_device_not_joined, ROUTER);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());
        // The device did get the router SSID, so the request was sent; only the join failed.
        assertEquals(ROUTER, device.getRouterSsid());
        assertFalse(device.isJoined());
    }

    @Test
    public void smartConfigSendsTheNetworkAndReturnsTheDeviceThatJoined() {
        // SmartConfig uses its own fields: the network is picked through the image button, and no
        // device is picked.
        pick(R.id.tab_device_configuration_network_to_configure_network_pick_image, ROUTER);
        type(R.id.tab_device_sc_configuration_password_check_editText, "secret123");
        type(R.id.tab_device_configuration_sc_device_name_editText, "MOTOR-8");
        activity.findViewById(R.id.tab_device_configuration_sc_start_button).performClick();
        waitForJoinDialog();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("MOTOR-8", result.getStringExtra("deviceName"));
        // The device's SSID comes back although none was chosen on this tab, so it is taken from
        // the device that joined.
        assertEquals(device.getApSsid(), result.getStringExtra("deviceSSID"));
        assertEquals(ROUTER, result.getStringExtra("routerSSID"));
        assertEquals("secret123", result.getStringExtra("routePassword"));
        assertEquals("secret123", device.getRouterPassword());
    }

    @Test
    public void softwareUpdateShowsTheVersionsAndUpdatesTheDevice() {
        final TextView current = (TextView) activity.findViewById(R.id.current_sw_version_textview_update);
        TextView newest = (TextView) activity.findViewById(R.id.newest_software_version_title_textview_update);
        // The update button becomes enabled once the check has finished, and that is the signal
        // waited for below.
        activity.findViewById(R.id.check_version_button).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.update_version_button).isEnabled();
            }
        });
        assertEquals("1.0.0", current.getText().toString());
        assertEquals("1.1.0", newest.getText().toString());

        // After the update, the current version shown must equal the newest one found by the
        // check, and the progress bar must stand at 100.
        activity.findViewById(R.id.update_version_button).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.1.0".equals(current.getText().toString());
            }
        });
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.software_update_progressBar)).getProgress());
    }

    // the "waiting for the device to join" dialog is up while the device joins
    private void waitForJoinDialog() {
        final String title = activity.getString(R.string.sl_waiting_join, ROUTER);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Matches only a showing ProgressDialog whose title is the waiting text for
                // ROUTER, so an earlier dialog such as a list picker does not satisfy it.
                return dialog instanceof ProgressDialog && dialog.isShowing()
                        && title.equals(shadowOf(dialog).getTitle().toString());
            }
        });
    }

    // picks the device and the router from their lists, then types the password and the name
    private void fillForm(String password, String name) {
        pick(R.id.tab_device_configuration_device_to_configure_layout, device.getApSsid());
        pick(R.id.tab_device_configuration_router_layout, ROUTER);
        type(R.id.tab_device_configuration_password_check_editText, password);
        type(R.id.tab_device_configuration_device_name_editText, name);
    }

    private void pick(int row, String item) {
        activity.findViewById(row).performClick();
        // Idle so the list dialog is showing before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the entry by its text, so the test does not depend on the order of the scan
        // results.
        int position = Arrays.asList(itemsOf(dialog)).indexOf(item);
        // Clicking by position goes through the list's item click listener, as a tap would.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] itemsOf(AlertDialog dialog) {
        String[] items = new String[dialog.getListView().getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns each adapter item into the text that pick compares, whatever
            // the item's type.
            items[i] = String.valueOf(dialog.getListView().getAdapter().getItem(i));
        }
        return items;
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
