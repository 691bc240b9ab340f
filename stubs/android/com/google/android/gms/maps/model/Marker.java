// Stand-in for Google Play services' maps Marker (a host program on the phone, not served here): a marker kept by a GoogleMap,
// which redraws when the marker changes.
package com.google.android.gms.maps.model;

public final class Marker {

    private final Runnable onChange;
    private final String title;
    private LatLng position;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.onChange = onChange;
        this.title = options.getTitle();
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }
}
