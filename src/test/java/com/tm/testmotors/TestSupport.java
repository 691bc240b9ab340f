package com.tm.testmotors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
import java.util.Scanner;
import java.util.concurrent.Callable;

import testmotors.server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend replacement on the port the build gives
 * (-Dbackend.port, 18080 by default), setting up its data as other clients would, waiting for
 * Volley's answers, which arrive on the main looper, and following the app from screen to screen.
 */
public final class TestSupport {

    public static final int BACKEND_PORT = Integer.getInteger("testmotors.backendPort", 18080);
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

    // registers a user with the backend and stores it as the app's signed-in user
    public static JSONObject signUp(Context context, String email) {
        startBackend();
        try {
            JSONObject user = post("register", "name", "Test User", "email", email, "contactNumber", "600111222",
                    "altNumber", "", "password", CommonFunction.md5("secret1"), "company", "", "companyId", "1")
                    .getJSONObject("success");
            UserApi.storeLoginData(context, user);
            return user;
        } catch (Exception e) {
            throw new AssertionError(e);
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
