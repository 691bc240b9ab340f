/*
 * Provisions a SimpleLink device by SmartConfig while the phone stays on the router's network.
 * scanForDevices fills a device list (SSIDs with the device prefix) and a network list, and
 * afterViews preselects the network the phone is on or else the last router used. checkParams
 * validates the form, stores the sent values, starts the transmitter and the progress dialog and
 * calls lookForNewDevice. That method polls the device's status until a match, the timeout or
 * detachment; a match passes the device to MainActivity.deviceConfigured, and the transmitter is
 * stopped on either exit.
 */
package com.tm.testmotors.SimpleLink.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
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

import com.ti.simplelink.smartconfig.SmartConfigTransmitter;
import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.utils.DeviceHttp;
import com.tm.testmotors.SimpleLink.utils.SharedPreferencesInterface_;

import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SmartConfig tab: the phone stays on the router's network and sends its name, password, the
 * device's name and the configuration key through the SmartConfig transmitter; a SimpleLink device
 * that listens joins the network. lookForNewDevice (on a background thread, see
 * NewSmartConfigFragment_) then asks the device whether it joined.
 */
public class NewSmartConfigFragment extends ProvisioningTab {

    private static final String TAG = "NewSmartConfigFragment";

    EditText tab_device_configuration_sc_device_name_editText;
    EditText tab_device_configuration_configuration_key_editText;
    RelativeLayout tab_device_configuration_sc_device_to_configure_layout;
    ImageView tab_device_configuration_sc_start_button;
    RelativeLayout tab_device_configuration_sc_device_name_layout;
    RelativeLayout tab_device_configuration_configuration_key_layout;
    RelativeLayout tab_device_configuration_iot_uuid_layout;
    EditText tab_device_configuration_iot_uuid_name_editText;
    RelativeLayout textViewConnectionTextView;
    ImageView tab_device_configuration_network_to_configure_network_pick_image;
    TextView tab_device_configuration_network_to_configure_network_pick_label;
    ImageView tab_device_configuration_device_to_configure_device_pick_image;
    TextView tab_device_configuration_device_to_configure_device_pick_label;
    RelativeLayout tab_sc_loader_layout;
    TextView tab_sc_loader_label;
    TextView tab_device_configuration_device_connection;
    CheckBox tab_device_sc_configuration_password_checkbox;
    RelativeLayout tab_device_sc_configuration_password_check_layout;
    EditText tab_device_sc_configuration_password_check_editText;
    RelativeLayout tab_device_configuration_sc_layout;
    /**
     * Stored settings read here: the last router, the device's HTTP address and the join timeout
     * in seconds.
     */
    SharedPreferencesInterface_ prefs;

    private WifiManager wifiManager;
    /**
     * SSIDs of SimpleLink access points from the last scan, without duplicates and in scan order.
     */
    private final List<String> devices = new ArrayList<>();
    /**
     * Every other non-empty SSID, the candidates for the network whose credentials are sent.
     */
    private final List<String> networks = new ArrayList<>();
    /**
     * The device the user picked; null means any device, and lookForNewDevice then accepts
     * whichever device reports the sent name.
     */
    private String deviceSSID;
    private String networkSSID;
    /**
     * A new transmitter is created for each start and stopped by lookForNewDevice.
     */
    private SmartConfigTransmitter transmitter;
    // what the running SmartConfig sent, read by lookForNewDevice
    private String sentNetwork;
    private String sentPassword;
    private String sentName;
    private String sentDevice;

    /**
     * Runs once the views are bound; the WifiManager must be set before scanForDevices, which uses
     * it.
     */
    void afterViews() {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        tab_device_sc_configuration_password_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                tab_device_sc_configuration_password_check_editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | (checked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        showLoaderWithText(false, null);
        scanForDevices();
        // SmartConfig sends the credentials of the network that the phone is on
        String current = wifiManager.getConnectionInfo() == null ? null : wifiManager.getConnectionInfo().getSSID();
        // getSSID returns the name in double quotes, which are stripped so it can match the plain
        // scan SSIDs; null becomes "", which matches no network.
        current = current == null ? "" : current.replace("\"", "");
        // The current network wins over the stored last router; if neither is in range, nothing is
        // picked.
        if (networks.contains(current)) {
            pickNetwork(current);
        } else if (networks.contains(prefs.lastRouterSSID().get())) {
            pickNetwork(prefs.lastRouterSSID().get());
        }
        print(getString(R.string.sl_connected_to, current.isEmpty() ? "-" : current));
        setToReady(true);
    }

    void tab_device_configuration_sc_device_name_question_button() {
        showHelp(R.string.sl_device_name_label, R.string.sl_device_name_help);
    }

    void tab_device_configuration_configuration_key_question_button() {
        showHelp(R.string.sl_key_label, R.string.sl_key_help);
    }

    void tab_device_configuration_sc_network_question_button() {
        showHelp(R.string.sl_network_label, R.string.sl_network_help);
    }

    void tab_device_configuration_sc_device_question_button() {
        showHelp(R.string.sl_device_label, R.string.sl_sc_device_help);
    }

    void tab_device_sc_configuration_password_check_button() {
        // Toggling fires the checkbox's listener, so the password field switches between hidden
        // and visible.
        tab_device_sc_configuration_password_checkbox.toggle();
    }

    void tab_device_configuration_sc_start_button() {
        checkParams();
    }

    void tab_device_configuration_device_to_configure_device_pick_image() {
        scanForDevices();
        // Slot 0 holds the any-device entry, so scanned device i sits at i + 1; e.g. two devices
        // give an array of three names.
        final String[] names = new String[devices.size() + 1];
        names[0] = getString(R.string.sl_any_device);
        for (int i = 0; i < devices.size(); i++) {
            names[i + 1] = devices.get(i);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sl_device_label)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing slot 0 clears the pick instead of storing the label text.
                        deviceSSID = which == 0 ? null : names[which];
                        tab_device_configuration_device_to_configure_device_pick_label.setText(names[which]);
                    }
                })
                .show();
    }

    void tab_device_configuration_network_to_configure_network_pick_image() {
        scanForDevices();
        // An empty network list only shows a toast, whereas the device picker always opens.
        if (networks.isEmpty()) {
            showToastWithMessage(getString(R.string.sl_no_router_found));
            return;
        }
        final String[] names = networks.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sl_network_label)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickNetwork(names[which]);
                    }
                })
                .show();
    }

    /**
     * Checks the form; when it is complete, starts the transmitter and looks for the device.
     */
    void checkParams() {
        String password = tab_device_sc_configuration_password_check_editText.getText().toString();
        String name = tab_device_configuration_sc_device_name_editText.getText().toString().trim();
        String key = tab_device_configuration_configuration_key_editText.getText().toString();
        // Wi-Fi must be on, since the transmitter sends over the current network; the checks run
        // in order and only the first problem is reported, and a device pick is optional.
        if (!wifiManager.isWifiEnabled()) {
            showNoWifiPopUp();
        } else if (networkSSID == null) {
            showToastWithMessage(getString(R.string.sl_router_missing));
        } else if (password.isEmpty()) {
            showToastWithMessage(getString(R.string.sl_password_missing));
        } else if (name.isEmpty()) {
            showToastWithMessage(getString(R.string.sl_device_name_missing));
        } else {
            // Only the network is stored; the device pick is not remembered between runs.
            prefs.lastRouterSSID().put(networkSSID);
            // Snapshot of the values that lookForNewDevice compares and returns, so edits made
            // during the search do not affect it.
            sentNetwork = networkSSID;
            sentPassword = password;
            sentName = name;
            sentDevice = deviceSSID;
            transmitter = new SmartConfigTransmitter(prefs.deviceAddress().get());
            // Sends the network name, password, device name, key and trimmed IoT UUID; the key is
            // neither trimmed nor checked, so it may be empty.
            transmitter.start(networkSSID, password, name, key,
                    tab_device_configuration_iot_uuid_name_editText.getText().toString().trim());
            setToReady(false);
            print(getString(R.string.sl_sending_smart_config, networkSSID));
            // The dialog's maximum is the join timeout in seconds, the same span lookForNewDevice
            // waits.
            showProgressDialog(prefs.joinTimeoutSeconds().get(), getString(R.string.sl_waiting_join, networkSSID));
            lookForNewDevice();
        }
    }

    public void print(String message) {
        Log.i(TAG, message);
        tab_device_configuration_device_connection.setText(message);
    }

    /**
     * Reads the scan results: the SimpleLink devices in range and the other networks.
     */
    void scanForDevices() {
        wifiManager.startScan();
        devices.clear();
        networks.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID == null || result.SSID.isEmpty()) {
                    continue;
                }
                // One prefix test puts each SSID into exactly one list, and the contains check
                // drops repeats from several access points with the same name.
                List<String> list = result.SSID.startsWith(DeviceConfiguration.DEVICE_SSID_PREFIX) ? devices : networks;
                if (!list.contains(result.SSID)) {
                    list.add(result.SSID);
                }
            }
        }
        // A picked device that is no longer in range falls back to any device, and the label
        // follows.
        if (deviceSSID != null && !devices.contains(deviceSSID)) {
            deviceSSID = null;
        }
        tab_device_configuration_device_to_configure_device_pick_label.setText(deviceSSID == null
                ? getString(R.string.sl_any_device) : deviceSSID);
    }

    void showNoWifiPopUp() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sl_no_wifi_title)
                .setMessage(R.string.sl_no_wifi_message)
                .setPositiveButton(R.string.sl_wifi_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.sl_cancel, null)
                .show();
    }

    public void setToReady(Boolean isReady) {
        tab_device_configuration_sc_start_button.setEnabled(isReady);
    }

    void showLoaderWithText(Boolean show, String msg) {
        tab_sc_loader_layout.setVisibility(show ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
        tab_sc_loader_label.setText(msg);
    }

    /**
     * Background thread: asks the device until it reports that it joined the network under the name
     * that was sent (and is the device that was picked, if one was), or the time is up. The
     * transmitter stops either way.
     */
    void lookForNewDevice() {
        String address = prefs.deviceAddress().get();
        long start = System.currentTimeMillis();
        // One request per pass plus POLL_MS of sleep; e.g. a 30-second timeout gives at most about
        // 60 requests.
        long deadline = start + prefs.joinTimeoutSeconds().get() * 1000L;
        while (isAdded() && System.currentTimeMillis() < deadline) {
            // Progress is whole seconds since start, e.g. 4700 ms elapsed shows 4.
            updateProgressDialog((int) ((System.currentTimeMillis() - start) / 1000));
            try {
                JSONObject status = DeviceHttp.get(address, "/api/status");
                // All conditions must hold; optString gives "" for a missing key, which never
                // equals the non-empty network or name that was sent, so a partial answer keeps
                // the polling going.
                if (status.optBoolean("joined") && sentNetwork.equals(status.optString("routerSsid"))
                        && sentName.equals(status.optString("name"))
                        && (sentDevice == null || sentDevice.equals(status.optString("ssid")))) {
                    transmitter.stop();
                    closeDialog();
                    // The SSID the device reports is returned, which also covers the any-device
                    // case.
                    final String foundSSID = status.optString("ssid");
                    // deviceConfigured finishes the activity, so it runs on the main thread and
                    // only while the fragment is still attached.
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                ((MainActivity) getActivity()).deviceConfigured(sentName, foundSSID, sentNetwork, sentPassword);
                            }
                        }
                    }, 0L);
                    return;
                }
            } catch (IOException | JSONException e) {
                // Failed requests and unparsable answers are logged, and the loop tries again
                // after the sleep.
                Log.w(TAG, "status: " + e);
            }
            try {
                Thread.sleep(DeviceConfiguration.POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the search at once and falls through to the same
                // stop-and-report path as a timeout.
                break;
            }
        }
        // Reached on timeout, detachment or interrupt; the transmitter stops in each case, but the
        // message appears only while attached.
        transmitter.stop();
        if (isAdded()) {
            closeDialog();
            setToReady(true);
            showToastWithMessage(getString(R.string.sl_device_not_found, sentNetwork));
        }
    }

    private void pickNetwork(String ssid) {
        // Only the SSID is kept; the password comes from the form, since no security type is
        // tracked here.
        networkSSID = ssid;
        tab_device_configuration_network_to_configure_network_pick_label.setText(ssid);
    }
}
