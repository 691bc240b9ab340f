// Stand-in for Google Play services' maps UiSettings (a host program on the phone, not served here): which controls the map shows.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable onChange;
    private boolean zoomControlsEnabled;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Shows "+" and "-" buttons on the map. */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
