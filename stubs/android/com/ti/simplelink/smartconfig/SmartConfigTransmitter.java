/*
 * Stand-in for TI's SmartConfig transmitter library, which is not served. The real library encodes a
 * network's credentials in Wi-Fi packets that an unconfigured SimpleLink device listens for. This
 * stand-in delivers the same credentials over HTTP to the SimpleLink device stand-in (stubs/device),
 * POST <deviceAddress>/api/smartconfig, once a second until it is stopped, as the real transmitter
 * keeps sending until the device is found.
 */
package com.ti.simplelink.smartconfig;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmartConfigTransmitter {

    private static final long PERIOD_MS = 1000;

    private final String deviceAddress;
    private volatile boolean running;

    public SmartConfigTransmitter(String deviceAddress) {
        this.deviceAddress = deviceAddress.replaceAll("/+$", "");
    }

    /**
     * Starts sending on a thread of its own; key and iotUuid may be empty.
     */
    public void start(String ssid, String password, String deviceName, String key, String iotUuid) {
        final String body = "ssid=" + encode(ssid) + "&password=" + encode(password) + "&name=" + encode(deviceName)
                + "&key=" + encode(key) + "&iotUuid=" + encode(iotUuid);
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    send(body);
                    try {
                        Thread.sleep(PERIOD_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "SmartConfigTransmitter");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(deviceAddress + "/api/smartconfig").openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // no device listening yet: the next round tries again
            Log.d("SmartConfigTransmitter", "not delivered: " + e);
        }
    }
}
