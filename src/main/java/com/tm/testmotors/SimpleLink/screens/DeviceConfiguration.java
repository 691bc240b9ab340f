/*
 * Provisions a SimpleLink device through its own access point. scanForDevices splits the Wi-Fi
 * scan results into devices (SSIDs with the device prefix) and routers with their security, and
 * the user picks one of each. checkParams validates the form, copies the values into the sent
 * fields, joins the device's open access point and starts configureDevice on a new thread. That
 * thread posts the router profile and the name until the device answers, then polls its status
 * against the same deadline. Success calls finish(true), which hands the sent values to
 * MainActivity; deviceSSID, routerSSID and retried carry state across the dialogs, the Wi-Fi
 * settings round trip and the retry.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.DeviceHttp;
import com.tm.testmotors.SimpleLink.utils.SecurityType;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Device configuration tab: the phone joins the access point of a SimpleLink device, sends it the
 * router's profile and a name over HTTP, and waits until the device reports that it joined the
 * router. DeviceConfiguration_ binds the views and clicks and runs the wrapped methods on the main
 * thread.
 */
public class DeviceConfiguration extends ProvisioningTab {

    private static final String TAG = "DeviceConfiguration";
    /**
     * A SimpleLink device that waits to be configured runs an access point whose SSID starts with
     * this.
     */
    static final String DEVICE_SSID_PREFIX = "mysimplelink";
    /**
     * Pause between attempts in both loops of configureDevice, also used by
     * NewSmartConfigFragment; a 30-second timeout allows at most about 60 tries, fewer when
     * requests take time.
     */
    static final int POLL_MS = 500;

    TextView tv_tab_device_configuration_start_button;
    TextView tv_tab_device_configuration_start_button1;
    ImageView imgDeviceNameSelect;
    ImageView tab_device_configuration_start_button;
    EditText tab_device_configuration_device_name_editText;
    RelativeLayout tab_device_configuration_device_name_layout;
    RelativeLayout textViewConnectionTextView;
    RelativeLayout tab_device_configuration_device_to_configure_device_pick_layout;
    TextView tab_device_configuration_device_to_configure_device_pick_label;
    ImageView tab_device_configuration_device_to_configure_device_pick_image;
    RelativeLayout tab_device_configuration_device_to_configure_layout;
    RelativeLayout tab_device_configuration_loader_layout;
    TextView tab_device_configuration_loader_label;
    RelativeLayout tab_device_configuration_router_layout;
    TextView tab_device_configuration_router_device_pick_label;
    RelativeLayout tab_device_configuration_router_device_pick_layout;
    ImageView tab_device_configuration_router_device_pick_image;
    TextView tab_device_configuration_device_connection;
    RelativeLayout tab_device_configuration_iot_uuid_layout;
    EditText tab_device_configuration_iot_uuid_name_editText;
    CheckBox tab_device_configuration_password_checkbox;
    RelativeLayout tab_device_configuration_password_check_layout;
    EditText tab_device_configuration_password_check_editText;
    TextView tab_device_configuration_device_to_configure_label;
    TextView tab_device_configuration_device_name_label;
    TextView tab_device_configuration_router_label;
    TextView tab_device_configuration_password_check_label;
    TextView tab_device_configuration_iot_uuid_label;
    TextView tvActivityTitle;
    TextView tvDone;
    ImageView imgWifiSelect;
    ImageView img_backbtn_device_config_fragment;
    /**
     * Stored settings read here: the last device and router picked, the device's HTTP address and
     * the join timeout in seconds.
     */
    SharedPreferencesInterface_ prefs;

    private WifiManager wifiManager;
    /**
     * SSIDs of SimpleLink access points from the last scan, without duplicates and in scan order;
     * scanForDevices rebuilds the list each time.
     */
    private final List<String> devices = new ArrayList<>();
    /**
     * Every other SSID mapped to the security parsed from its capabilities; the LinkedHashMap
     * keeps scan order for the picker, and the first result of a repeated SSID wins.
     */
    private final Map<String, SecurityType> routers = new LinkedHashMap<>();
    /**
     * The picked device's SSID; null means none is picked, which checkParams rejects and which
     * lets scanForDevices restore the last one.
     */
    private String deviceSSID;
    private String routerSSID;
    /**
     * Set once the user has come back from the Wi-Fi settings after a failed attempt; a second
     * failure then clears the device pick instead of opening the settings again.
     */
    private boolean retried;
    // what the running configuration sent to the device, returned by finish(true)
    private String sentDeviceSSID;
    private String sentRouterSSID;
    private SecurityType sentRouterSecurity;
    private String sentPassword;
    private String sentName;

    /**
     * Runs once the views are bound. The WifiManager must be set before scanForDevices, which uses
     * it; the checkbox then switches the password field between hidden and visible, the loader is
     * hidden, the pickers are filled from a scan and start is enabled.
     */
    void afterViews() {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        tab_device_configuration_password_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The input type is replaced whole, so TYPE_CLASS_TEXT must stay in the OR or the
                // field stops being a text field.
                tab_device_configuration_password_check_editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | (checked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        showLoaderWithText(false, null);
        scanForDevices();
        setToReady(true);
    }

    void tab_device_configuration_router_question_button() {
        showHelp(R.string.sl_router_label, R.string.sl_router_help);
    }

    void tab_device_configuration_device_to_configure_question_button() {
        showHelp(R.string.sl_device_label, R.string.sl_device_help);
    }

    void tab_device_configuration_device_name_question_button() {
        showHelp(R.string.sl_device_name_label, R.string.sl_device_name_help);
    }

    /**
     * Done and the back image both leave without a device.
     */
    void tvDone() {
        finish(false);
    }

    void img_backbtn_device_config_fragment() {
        finish(false);
    }

    void tab_device_configuration_start_button() {
        checkParams();
    }

    void tv_tab_device_configuration_start_button() {
        checkParams();
    }

    void tab_device_configuration_device_to_configure_layout() {
        // Rescans first so the dialog lists the access points the system currently holds.
        scanForDevices();
        showDeviceConfigurationDialog();
    }

    void tab_device_configuration_router_layout() {
        scanForDevices();
        // The names are copied into an array, so a click index maps to the entry that was shown
        // even if a later scan refills routers.
        final String[] names = routers.keySet().toArray(new String[0]);
        if (names.length == 0) {
            showToastWithMessage(getString(R.string.sl_no_router_found));
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sl_router_label)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickRouter(names[which]);
                    }
                })
                .show();
    }

    /**
     * Fills the IoT UUID field with a fresh random UUID, which the user may still edit before
     * starting.
     */
    void tab_device_configuration_iot_uuid_button() {
        tab_device_configuration_iot_uuid_name_editText.setText(UUID.randomUUID().toString());
    }

    /**
     * Back from the Wi-Fi settings that were opened when the device could not be reached: one more
     * attempt.
     */
    void onFirstAttemptFailureResult(int resultCode, Intent data) {
        // The retry is marked before checkParams, so if this attempt also fails, configureDevice
        // clears the device pick rather than reopening the settings. resultCode is ignored, so the
        // attempt runs whatever the user did in the settings.
        retried = true;
        scanForDevices();
        checkParams();
    }

    /**
     * Back from the Wi-Fi settings that were opened when no device was found.
     */
    void onSettingsResult(int resultCode, Intent data) {
        // Only refreshes the lists; the device is picked again automatically only when it is the
        // last one used.
        scanForDevices();
    }

    /**
     * Clearing the pick makes checkParams refuse to start until a device is chosen again.
     */
    void resetDeviceToConfigureView() {
        deviceSSID = null;
        tab_device_configuration_device_to_configure_device_pick_label.setText(R.string.sl_pick_device);
    }

    void changeDeviceName(String newName) {
        tab_device_configuration_device_name_editText.setText(newName);
    }

    /**
     * Both start controls change together; they stay disabled while a configuration runs, so a
     * second one cannot start on top of it.
     */
    public void setToReady(Boolean isReady) {
        tab_device_configuration_start_button.setEnabled(isReady);
        tv_tab_device_configuration_start_button.setEnabled(isReady);
    }

    /**
     * Joins the network through Android's WifiManager, then reads the scan results again.
     */
    void connectToSSIDAndGetScanResults(String ssid, SecurityType securityType, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID in double quotes, e.g. Home becomes "Home" with
        // the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (securityType == SecurityType.OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (securityType == SecurityType.WEP) {
            // WEP uses no key management, shared-key authentication and the password as the first
            // WEP key; every type other than OPEN and WEP takes the WPA pre-shared key branch.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // addNetwork returns -1 when the profile is refused; then the phone does not switch, but
        // the message and the rescan still run.
        int networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            // Disconnecting first and enabling with true, which disables the other networks, moves
            // the phone to this network; reconnect then starts the join.
            wifiManager.disconnect();
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
        print(getString(R.string.sl_joining_network, ssid));
        // The rescan also refreshes the "connected to" label, which may still show the old network
        // while the join is under way.
        scanForDevices();
    }

    /**
     * Checks the form; when it is complete, joins the device's access point and configures the
     * device on a worker thread.
     */
    void checkParams() {
        // The password is not trimmed, since spaces can belong to it; the name is.
        String password = tab_device_configuration_password_check_editText.getText().toString();
        String name = tab_device_configuration_device_name_editText.getText().toString().trim();
        // The checks run in order, and only the first missing item is reported.
        if (deviceSSID == null) {
            showToastWithMessage(getString(R.string.sl_device_missing));
        } else if (routerSSID == null) {
            showToastWithMessage(getString(R.string.sl_router_missing));
        } else if (password.isEmpty()) {
            showToastWithMessage(getString(R.string.sl_password_missing));
        } else if (name.isEmpty()) {
            showToastWithMessage(getString(R.string.sl_device_name_missing));
        } else {
            // The picks are stored before joining, so a later scan can restore them even if this
            // attempt fails.
            prefs.lastDeviceSSID().put(deviceSSID);
            prefs.lastRouterSSID().put(routerSSID);
            // Snapshot of the form: the worker thread and finish(true) read only these fields, so
            // edits made while it runs do not change what is sent or returned.
            sentDeviceSSID = deviceSSID;
            sentRouterSSID = routerSSID;
            sentRouterSecurity = routers.get(routerSSID);
            sentPassword = password;
            sentName = name;
            // configureDevice enables start again on each failure path.
            setToReady(false);
            // The device's access point is joined as an open network, so no password is passed.
            connectToSSIDAndGetScanResults(deviceSSID, SecurityType.OPEN, null);
            // The preferences and the UUID are read here on the main thread and handed to the
            // worker as arguments.
            final String address = prefs.deviceAddress().get();
            final int timeoutSeconds = prefs.joinTimeoutSeconds().get();
            final String iotUuid = tab_device_configuration_iot_uuid_name_editText.getText().toString().trim();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    configureDevice(address, timeoutSeconds, iotUuid);
                }
            }).start();
        }
    }

    /**
     * Worker thread: sends the profile and the name until the device answers, then polls its status
     * until it has joined the router or the time is up.
     */
    private void configureDevice(String address, int timeoutSeconds, String iotUuid) {
        // start and deadline serve both phases, so the status polling only gets the time the first
        // phase left; e.g. with a 60-second timeout and a device that answers after 20 s, 40 s
        // remain for the join.
        long start = System.currentTimeMillis();
        long deadline = start + timeoutSeconds * 1000L;
        showLoaderWithText(true, getString(R.string.sl_connecting_device, sentDeviceSSID));
        boolean reached = false;
        // Phase one: both posts must succeed in the same pass, and if the profile posts but the
        // name fails, the next pass sends both again. The loop also ends when the fragment is
        // detached.
        while (!reached && isAdded() && System.currentTimeMillis() < deadline) {
            try {
                DeviceHttp.post(address, "/api/profile", "ssid", sentRouterSSID, "security", sentRouterSecurity.name(),
                        "password", sentPassword, "iotUuid", iotUuid);
                DeviceHttp.post(address, "/api/name", "name", sentName);
                reached = true;
            } catch (IOException | JSONException e) {
                pause();
            }
        }
        // Once the fragment is detached there is nothing to show, so the thread ends quietly.
        if (!isAdded()) {
            return;
        }
        showLoaderWithText(false, null);
        if (!reached) {
            setToReady(true);
            showToastWithMessage(getString(R.string.sl_device_unreachable, sentDeviceSSID));
            // A first failure opens the Wi-Fi settings so the user can join the device's access
            // point by hand; the result comes back under request code 44 to
            // onFirstAttemptFailureResult for one more try. After that retry the pick is cleared
            // instead.
            if (retried) {
                resetDeviceToConfigureView();
            } else {
                // The activity is started from the main thread, and isAdded is checked again
                // because the fragment may have left while the task waited.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 44);
                        }
                    }
                }, 0L);
            }
            return;
        }
        // Phase two: the dialog's maximum is the full timeout, and progress is whole seconds since
        // start, e.g. 12345 ms elapsed shows 12.
        showProgressDialog(timeoutSeconds, getString(R.string.sl_waiting_join, sentRouterSSID));
        while (isAdded() && System.currentTimeMillis() < deadline) {
            updateProgressDialog((int) ((System.currentTimeMillis() - start) / 1000));
            try {
                JSONObject status = DeviceHttp.get(address, "/api/status");
                // Success needs joined to be true and the router SSID the device reports to equal
                // the one sent; optBoolean gives false and optString "" for a missing key, so a
                // partial answer keeps the polling going.
                if (status.optBoolean("joined") && sentRouterSSID.equals(status.optString("routerSsid"))) {
                    closeDialog();
                    print(getString(R.string.sl_device_joined, sentRouterSSID));
                    // Moves the phone from the device's access point back to the router before
                    // returning the result.
                    connectToSSIDAndGetScanResults(sentRouterSSID, sentRouterSecurity, sentPassword);
                    finish(true);
                    return;
                }
            } catch (IOException | JSONException e) {
                // A failed request or an unparsable answer is logged, and the loop tries again
                // after the pause.
                Log.w(TAG, "status: " + e);
            }
            pause();
        }
        // Reached on timeout or detachment; the message is shown only while the fragment is still
        // attached.
        if (isAdded()) {
            closeDialog();
            setToReady(true);
            showToastWithMessage(getString(R.string.sl_device_not_joined, sentRouterSSID));
        }
    }

    /**
     * Sleeps POLL_MS; when interrupted, it sets the thread's interrupt flag again so the caller's
     * thread can still see the interrupt.
     */
    private static void pause() {
        try {
            Thread.sleep(POLL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * true returns the configured device to the caller; false leaves without a device.
     */
    void finish(Boolean moveToDevice) {
        // Any open progress dialog is closed in both cases.
        closeDialog();
        if (moveToDevice) {
            ((MainActivity) getActivity()).deviceConfigured(sentName, sentDeviceSSID, sentRouterSSID, sentPassword);
        } else {
            // Ends the activity without setting a result, so the starting screen gets
            // RESULT_CANCELED.
            getActivity().finish();
        }
    }

    public void print(String message) {
        // The message goes to the log and to the label under the start button.
        Log.i(TAG, message);
        tv_tab_device_configuration_start_button1.setText(message);
    }

    /**
     * Lets the user pick the device to configure among the SimpleLink access points in range, or
     * open the Wi-Fi settings when there is none.
     */
    void showDeviceConfigurationDialog() {
        // With no device in range, the dialog offers the Wi-Fi settings; their result comes back
        // under request code 4 to onSettingsResult, which rescans.
        if (devices.isEmpty()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.sl_device_label)
                    .setMessage(R.string.sl_no_device_found)
                    .setPositiveButton(R.string.sl_wifi_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 4);
                        }
                    })
                    .setNegativeButton(R.string.sl_cancel, null)
                    .show();
            return;
        }
        final String[] names = devices.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sl_device_label)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickDevice(names[which]);
                    }
                })
                .show();
    }

    /**
     * Reads the scan results into SimpleLink devices and routers, and picks the last device and
     * router again when they are in range and nothing is picked yet.
     */
    void scanForDevices() {
        // startScan only requests a scan that completes later, while getScanResults returns the
        // latest results the system holds, so a newly requested scan shows up on a later call.
        wifiManager.startScan();
        // Both collections are rebuilt from scratch, while the current picks are kept even if
        // their SSID is no longer listed.
        devices.clear();
        routers.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Results with no SSID, such as hidden networks, are skipped.
                if (result.SSID == null || result.SSID.isEmpty()) {
                    continue;
                }
                // Any SSID that starts with the prefix counts as a device and is never offered as
                // a router.
                if (result.SSID.startsWith(DEVICE_SSID_PREFIX)) {
                    if (!devices.contains(result.SSID)) {
                        devices.add(result.SSID);
                    }
                } else if (!routers.containsKey(result.SSID)) {
                    routers.put(result.SSID, SecurityType.fromCapabilities(result.capabilities));
                }
            }
        }
        // The last picks are restored only when nothing is picked yet and the stored SSID is in
        // range, so a choice the user made is never overwritten.
        if (deviceSSID == null && devices.contains(prefs.lastDeviceSSID().get())) {
            pickDevice(prefs.lastDeviceSSID().get());
        }
        if (routerSSID == null && routers.containsKey(prefs.lastRouterSSID().get())) {
            pickRouter(prefs.lastRouterSSID().get());
        }
        // getSSID returns the name in double quotes, which are stripped; without connection info
        // the label shows "-".
        String current = wifiManager.getConnectionInfo() == null ? null : wifiManager.getConnectionInfo().getSSID();
        tab_device_configuration_device_connection.setText(getString(R.string.sl_connected_to,
                current == null ? "-" : current.replace("\"", "")));
    }

    void showLoaderWithText(Boolean show, String msg) {
        tab_device_configuration_loader_layout.setVisibility(show ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
        // A null message clears the label.
        tab_device_configuration_loader_label.setText(msg);
    }

    private void pickDevice(String ssid) {
        deviceSSID = ssid;
        tab_device_configuration_device_to_configure_device_pick_label.setText(ssid);
        // a new device is named after its access point until the user gives it a name
        if (tab_device_configuration_device_name_editText.getText().toString().trim().isEmpty()) {
            // For mysimplelink-Lab the prefix is cut, leaving -Lab, and one leading - or _ is
            // dropped, giving Lab; an SSID of just mysimplelink gives an empty name.
            changeDeviceName(ssid.substring(DEVICE_SSID_PREFIX.length()).replaceFirst("^[-_]", ""));
        }
    }

    private void pickRouter(String ssid) {
        routerSSID = ssid;
        // Only the SSID is kept; the router's security is looked up in routers again when
        // configuration starts.
        tab_device_configuration_router_device_pick_label.setText(ssid);
    }
}
