// Stand-in for Google Play services' LocationSettingsStatusCodes (a host program on the phone, not served here): status codes of a settings check.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
