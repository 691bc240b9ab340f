// Stand-in for Google Play services' OnMapReadyCallback (a host program on the phone, not served here): receives the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
