/*
 * Wraps the support library's runtime-permission calls. Each check method compares
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED through isGranted. Each request method
 * asks ActivityCompat for its permissions in one call. isLocationEnabled is separate: it asks the
 * LocationManager whether a location provider is on.
 */
package com.tm.testmotors.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The result of a request reaches the activity's
 * onRequestPermissionsResult with the request code given here.
 */
public class Permissions {

    public static boolean checkStoragePermission(Activity activity) {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for write and read storage together in one system request; the answer for both comes
     * back under the same request code.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * True only when both fine and coarse location are granted; if either one is denied the result
     * is false.
     */
    public static boolean checkLocationPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestLocationPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    // true when the device's location (GPS or network) is switched on
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service gives false instead of throwing; either provider being on is
        // enough for true.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
