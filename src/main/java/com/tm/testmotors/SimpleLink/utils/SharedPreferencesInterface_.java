package com.tm.testmotors.SimpleLink.utils;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * What the SimpleLink screens remember, in the preferences file "SharedPreferencesInterface": the
 * device's address, the last device and router that were configured, and how long to wait for a
 * device to join its router.
 */
public final class SharedPreferencesInterface_
    extends SharedPreferencesHelper
{

    public SharedPreferencesInterface_(Context context) {
        super(context.getSharedPreferences("SharedPreferencesInterface", Context.MODE_PRIVATE));
    }

    /**
     * Base address of the device's HTTP server, without a trailing slash.
     */
    public StringPrefField deviceAddress() {
        return stringField("deviceAddress", "http://127.0.0.1:18081");
    }

    public StringPrefField lastDeviceSSID() {
        return stringField("lastDeviceSSID", "");
    }

    public StringPrefField lastRouterSSID() {
        return stringField("lastRouterSSID", "");
    }

    /**
     * Seconds to wait, from Start, for the device to report that it joined the router.
     */
    public IntPrefField joinTimeoutSeconds() {
        return intField("joinTimeoutSeconds", 60);
    }

}
