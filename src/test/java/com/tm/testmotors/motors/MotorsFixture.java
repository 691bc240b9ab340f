package com.tm.testmotors.motors;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tm.testmotors.Activity.motors.MotorDetailsActivity;
import com.tm.testmotors.Activity.motors.MotorListActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the motor screens' tests share: a signed-in user with a plant and a process, set up on the
 * backend as other clients would, motors of that process, the readings their devices send, and
 * the steps a user takes on the way to a motor's screens.
 */
final class MotorsFixture {

    final String userId;
    final String plantId;
    final String processId;

    MotorsFixture(Context context, String email) throws Exception {
        // a new app process has no image loader yet; one left by an earlier test waits for ever for
        // a batch that Robolectric dropped from the main looper at that test's end
        Field imageLoader = CustomVolleyRequestQueue.class.getDeclaredField("instance");
        imageLoader.setAccessible(true);
        imageLoader.set(null, null);
        userId = TestSupport.signUp(context, email).getString("id");
        // the user has let the app use storage and location (the motor form asks on opening)
        shadowOf((android.app.Application) context.getApplicationContext()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        plantId = TestSupport.plant(userId, "Barcelona", "Plant of " + email);
        processId = TestSupport.process(plantId, "Pumps");
    }

    // a motor of the process (ABB 7.5 kW) whose device is named after its tag; answers its motor object
    JSONObject motor(String tag) throws Exception {
        return TestSupport.post("manageMotor", "userId", userId, "processId", processId, "tag", tag,
                "reference", "3ABC12O", "manufacturingYear", "2016", "manufacturer", "ABB", "ratedPower", "7.5",
                "ratedVoltage", "400", "ratedCurrent", "14.4", "connection", "Star", "speed", "1460",
                "drive", "DOL", "eff100", "90.4", "frequency_HZ", "50", "deBearing", "6308-2Z/C3",
                "ndeBearing", "6208-2Z/C3", "bearingMan", "SKF", "wifiSetup", "mysimplelink-0001",
                "deviceNameCode", tag + "-" + System.nanoTime(), "deviceMac", "123456", "wifiName", "Plant-WiFi",
                "wifiPassword", "secret123", "type", "132M cast iron", "efficiency_level", "IE3", "poles", "4",
                "deBearing2", "", "ndeBearing2", "", "bearingMan2", "").getJSONObject("success");
    }

    /**
     * One reading that the motor's device sends, taken at the given time: the vibrations RMS_Vx (drive
     * end bearing, fault index 11 - RMS_Vx) and RMS_Vz (alignment, the same), the battery level and
     * whether the motor runs; the temperatures and the flux at their normal values, and 256 samples
     * of each waveform.
     */
    static void reading(JSONObject motor, Date time, double rmsVx, double rmsVz, int battery, boolean running)
            throws Exception {
        StringBuilder wave = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            wave.append(i == 0 ? "" : ",").append(String.format(Locale.US, "%.3f", Math.sin(i * Math.PI / 8)));
        }
        JSONObject answer = TestSupport.post("deviceReadings", "deviceNameCode", motor.getString("deviceNameCode"),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time),
                "running", running ? "1" : "0", "battery", String.valueOf(battery), "RMS_Vx", String.valueOf(rmsVx),
                "RMS_Vz", String.valueOf(rmsVz), "Mean_T_de_cool", "40", "Mean_T_de", "40", "RMS_Flux", "100",
                "Mean_Speed_sensor", "1460", "VX", wave.toString(), "VZ", wave.toString(), "CURRENT", wave.toString(),
                "sampleRate", "2560");
        if (!answer.has("success")) {
            throw new AssertionError(answer.toString());
        }
    }

    // count readings, one a minute up to now, healthy but for the given vibrations
    static void readings(JSONObject motor, int count, double rmsVx, double rmsVz) throws Exception {
        for (int i = count - 1; i >= 0; i--) {
            reading(motor, new Date(System.currentTimeMillis() - i * 60000L), rmsVx, rmsVz, 80, true);
        }
    }

    // uploads a photo of the motor as its edit screen does (multipart, file part imageOne)
    static void photo(JSONObject motor, File image) throws Exception {
        String boundary = "----motor" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + TestSupport.BACKEND_PORT + "/api/uploadImageMotor").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n"
                    + motor.getString("id") + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; "
                    + "name=\"imageOne\"; filename=\"motor.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(image.toPath()));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            if (!new JSONObject(scanner.useDelimiter("\\A").next()).has("success")) {
                throw new AssertionError("photo not stored");
            }
        }
    }

    // the motor as the process's motor list shows it now
    JSONObject listed(String motorId) throws Exception {
        JSONArray data = TestSupport.post("getMotorList", "userId", userId, "processId", processId)
                .getJSONObject("success").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("id").equals(motorId)) {
                return data.getJSONObject(i);
            }
        }
        throw new AssertionError("motor " + motorId + " is not listed");
    }

    // the process's motor list, as the process list opens it, once its motors have arrived
    MotorListActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotorListActivity.class)
                .putExtra("processId", Integer.parseInt(processId));
        final MotorListActivity list = Robolectric.buildActivity(MotorListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        return list;
    }

    // taps the listed motor with that tag and answers its details screen
    static MotorDetailsActivity openDetails(MotorListActivity list, String tag) throws Exception {
        ListView rows = list.findViewById(R.id.listViewMotor);
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((JSONObject) rows.getAdapter().getItem(i)).getString("tag").equals(tag)) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                MotorDetailsActivity details = TestSupport.next(list, MotorDetailsActivity.class);
                idle();
                return details;
            }
        }
        throw new AssertionError("no motor " + tag + " in the list");
    }

    /** Picks the spinner's item with that text, as a user would from its drop-down. */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " to pick");
    }

    // the text of the snackbar the screen shows, or null
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
