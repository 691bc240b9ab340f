// Stand-in for Google Play services' SupportMapFragment (a host program on the phone, not served here): a support Fragment whose
// view draws the visible markers of its GoogleMap (Web Mercator around the camera target) and lets the user pan by dragging and
// zoom with the "+"/"-" buttons when zoom controls are on; getMapAsync hands the map over later on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws only a flat grey-beige background with a red dot and a title for each visible marker,
 * placed in Web Mercator around the camera target. Google Maps' SupportMapFragment draws map tiles
 * beneath its markers; this stub draws none. Touches here only pan the map with a one-finger drag
 * or tap the drawn "+"/"-" buttons. Google Maps also zooms with a pinch or a double tap, and this
 * stub does neither.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvas view = new MapCanvas(inflater.getContext(), map);
        map.setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setView(null);
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static final class MapCanvas extends View {

        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private float lastX, lastY;
        private boolean dragged;

        MapCanvas(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private double worldSize(float zoom) {
            return 256 * density * Math.pow(2, zoom);
        }

        /** The point {x, y} in pixels of a world map of the given size. */
        private double[] toWorld(LatLng latLng, double world) {
            double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
            return new double[]{(latLng.longitude + 180) / 360 * world,
                    (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world};
        }

        private LatLng fromWorld(double x, double y, double world) {
            double n = Math.PI - 2 * Math.PI * y / world;
            double lng = x / world * 360 - 180;
            lng = ((lng + 180) % 360 + 360) % 360 - 180;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lng);
        }

        private RectF zoomButton(boolean zoomIn) {
            float size = 40 * density, margin = 8 * density;
            float bottom = getHeight() - margin - (zoomIn ? size + margin : 0);
            return new RectF(getWidth() - margin - size, bottom - size, getWidth() - margin, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(229, 227, 223));
            CameraPosition camera = map.getCameraPosition();
            double world = worldSize(camera.zoom);
            double[] center = toWorld(camera.target, world);
            for (Marker marker : map.getMarkers()) {
                if (!marker.isVisible() || marker.getPosition() == null) {
                    continue;
                }
                double[] p = toWorld(marker.getPosition(), world);
                float x = (float) (getWidth() / 2.0 + p[0] - center[0]), y = (float) (getHeight() / 2.0 + p[1] - center[1]);
                paint.setColor(Color.rgb(219, 68, 55));
                canvas.drawCircle(x, y, 8 * density, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x, y - 12 * density, paint);
                }
            }
            if (map.getUiSettings().isZoomControlsEnabled()) {
                drawButton(canvas, zoomButton(true), "+");
                drawButton(canvas, zoomButton(false), "-");
            }
        }

        private void drawButton(Canvas canvas, RectF box, String text) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, box.centerX(), box.centerY() + paint.getTextSize() / 3, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    CameraPosition camera = map.getCameraPosition();
                    double world = worldSize(camera.zoom);
                    double[] center = toWorld(camera.target, world);
                    LatLng target = fromWorld(center[0] - (event.getX() - lastX), center[1] - (event.getY() - lastY), world);
                    map.setCameraPosition(new CameraPosition(target, camera.zoom));
                    lastX = event.getX();
                    lastY = event.getY();
                    dragged = true;
                    return true;
                case MotionEvent.ACTION_UP:
                    CameraPosition now = map.getCameraPosition();
                    if (dragged) {
                        map.notifyCameraChange();
                    } else if (map.getUiSettings().isZoomControlsEnabled() && zoomButton(true).contains(event.getX(), event.getY())) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(now.target, Math.min(21f, now.zoom + 1)));
                    } else if (map.getUiSettings().isZoomControlsEnabled() && zoomButton(false).contains(event.getX(), event.getY())) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(now.target, Math.max(2f, now.zoom - 1)));
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
