// Stand-in for Google Play services' location LocationListener (a host program on the phone, not served here): receives new locations.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
