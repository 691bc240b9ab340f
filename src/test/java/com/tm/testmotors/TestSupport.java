package com.tm.testmotors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Utility.CommonFunction;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import testmotors.server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend replacement on the port the build gives
 * (-Dbackend.port, 18180 by default), setting up its data as other clients would, waiting for
 * Volley's answers, which arrive on the main looper, and following the app from screen to screen.
 */
public final class TestSupport {

    public static final int BACKEND_PORT = Integer.getInteger("testmotors.backendPort", 18180);
    private static BackendServer backend;

    private TestSupport() {
    }

    // starts the backend replacement unless one already answers on its port
    public static synchronized void startBackend() {
        if (backend == null && !listening(BACKEND_PORT)) {
            try {
                backend = BackendServer.start(BACKEND_PORT, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // POSTs a form to /api/<endpoint> of the backend and returns its answer
    public static JSONObject post(String endpoint, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + BACKEND_PORT + "/api/" + endpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // registers a user of a company of its own (so that no other test's plants show in its lists)
    // with the backend and stores it as the app's signed-in user
    public static JSONObject signUp(Context context, String email) {
        startBackend();
        try {
            JSONObject user = post("register", "name", "Test User", "email", email, "contactNumber", "600111222",
                    "altNumber", "", "password", CommonFunction.md5("secret1"), "company", "Company of " + email,
                    "companyId", "").getJSONObject("success");
            UserApi.storeLoginData(context, user);
            return user;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // a plant of the user's company at that point; answers its id
    public static String plant(String userId, String city, String name, double lat, double lng) throws Exception {
        return post("managePlant", "userId", userId, "name", name, "companyId", "", "description", "",
                "countryName", "Spain", "cityName", city, "lat", "" + lat, "lng", "" + lng, "status", "")
                .getJSONObject("success").getString("id");
    }

    public static String plant(String userId, String city, String name) throws Exception {
        return plant(userId, city, name, 41.3, 2.1);
    }

    public static String process(String plantId, String name) throws Exception {
        return post("manageProcess", "plantId", plantId, "name", name).getJSONObject("success").getString("id");
    }

    // the readings a motor's device sends, one a minute up to now, each with that drive-end
    // vibration (RMS_Vx) and otherwise at the components' normal values
    public static void readings(String device, double... rmsVx) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; i < rmsVx.length; i++) {
            post("deviceReadings", "deviceNameCode", device,
                    "time", format.format(new Date(System.currentTimeMillis() - (rmsVx.length - i) * 60000L)),
                    "running", "1", "battery", "80", "RMS_Vx", String.valueOf(rmsVx[i]), "RMS_Vz", "1",
                    "Mean_T_de_cool", "40", "Mean_T_de", "40", "RMS_Flux", "100", "Mean_Speed_sensor", "1450");
        }
    }

    // builds and shows the screen that the given one started last, as Android would
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    // the items that the screen's spinners show as picked
    public static List<String> selected(Activity activity, int... spinnerIds) {
        List<String> items = new ArrayList<>();
        for (int id : spinnerIds) {
            items.add(String.valueOf(((Spinner) activity.findViewById(id)).getSelectedItem()));
        }
        return items;
    }

    // idles the main looper for half a second, a user's pace, so that answers already asked for arrive
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // runs the action with the main looper's queue held: answers that arrive meanwhile wait to be
    // queued until it ends, so none of them is handled before the action's own messages
    public static <T> T held(Callable<T> action) throws Exception {
        synchronized (Looper.getMainLooper().getQueue()) {
            return action.call();
        }
    }

    // idles the main looper, held, in steps half a second apart until the condition holds: what one
    // step asks for is answered in the next, so answers are handled in the order the screen asked
    // for them, however the network orders them; fails after thirty seconds
    public static void waitInSteps(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        do {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            Thread.sleep(500);
            held(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return null;
            });
        } while (!condition.call());
    }

    // idles the main looper until the condition holds, failing after thirty seconds
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
