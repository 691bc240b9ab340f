/*
 * Builds each request URL from a base address and a path, and sends a GET or a form-encoded POST
 * through HttpURLConnection. It reads the whole answer as UTF-8 and parses it as a single JSON
 * object. get and post differ only in whether call receives a body. Every call opens and closes
 * its own connection, and the class keeps no state.
 */
package com.tm.testmotors.SimpleLink.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP calls to the SimpleLink device: GETs, and POSTs of form fields, each answered with a JSON
 * object. Call these off the main thread.
 */
public final class DeviceHttp {

    /**
     * Used for both connecting and reading, so a silent device fails within seconds with an
     * IOException.
     */
    private static final int TIMEOUT_MS = 3000;

    private DeviceHttp() {
    }

    public static JSONObject get(String address, String path) throws IOException, JSONException {
        return call(address, path, null);
    }

    /**
     * keyValues holds names and values in turn; a null value is sent empty.
     */
    public static JSONObject post(String address, String path, String... keyValues) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time; an odd last name has no value and is dropped, so ("a",
        // "1", "b") sends "a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
        }
        return call(address, path, body.toString());
    }

    private static JSONObject call(String address, String path, String body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address.replaceAll("/+$", "") + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null body means GET. post with no pairs passes "", so it still sends an empty
            // POST.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For error statuses HttpURLConnection throws an IOException here, so only the bodies
            // of successful answers are parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(text.toString("UTF-8"));
        } finally {
            // Runs on success and on every exception, so no connection stays open.
            connection.disconnect();
        }
    }
}
