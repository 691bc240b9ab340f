// Stand-in for Google Play services' GoogleMap (a host program on the phone, not served here): keeps the camera position, the
// markers, the UI settings and the camera listener. Every camera move (animateCamera, moveCamera, a pan on the map view) and the
// first setting of a camera listener post one onCameraChange to the main thread; moves before it runs share that one call.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.invalidate();
            }
        }
    };
    private final UiSettings uiSettings = new UiSettings(redraw);
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraChangeListener cameraChangeListener;
    private boolean settled;
    private boolean changePending;
    private boolean myLocationEnabled;
    private View view;

    GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** Shows the my-location layer (the stand-in keeps only the setting). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The first listener set is also called once, as the map settles, with the camera position of then. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        if (listener != null && !settled) {
            settled = true;
            notifyCameraChange();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.position);
        notifyCameraChange();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    /** Moves the camera without telling the listener yet, as while the user drags the map. */
    void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
        redraw.run();
    }

    void notifyCameraChange() {
        if (changePending) {
            return;
        }
        changePending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                changePending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(cameraPosition);
                }
            }
        });
    }
}
