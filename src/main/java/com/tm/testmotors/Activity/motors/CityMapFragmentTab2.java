package com.tm.testmotors.Activity.motors;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tm.testmotors.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Map tab of the Location section: the user's plants as markers on a map, titled with the
 * plant names. The "data" argument is the plant list answer's success object,
 * {"data": [{"name", "lat", "lng", ...}]}, or "" while the list has not arrived.
 */
public class CityMapFragmentTab2 extends Fragment implements OnMapReadyCallback {

    private static final String TAG = "CityMapFragment";
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_map_fragment_tab2, container, false);
        // the map fragment of the layout is a child of this fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        String data = getArguments() == null ? "" : getArguments().getString("data", "");
        JSONArray plants;
        try {
            plants = new JSONObject(data).getJSONArray("data");
        } catch (JSONException e) {
            Log.i(TAG, "no plants to show: " + e.getMessage());
            return;
        }

        // the camera goes to the middle of the plants that have a position
        double latSum = 0, lngSum = 0;
        int count = 0;
        for (int i = 0; i < plants.length(); i++) {
            try {
                JSONObject plant = plants.getJSONObject(i);
                LatLng latLng = new LatLng(Double.parseDouble(plant.getString("lat")),
                        Double.parseDouble(plant.getString("lng")));
                googleMap.addMarker(new MarkerOptions().position(latLng).title(plant.getString("name")));
                latSum += latLng.latitude;
                lngSum += latLng.longitude;
                count++;
            } catch (JSONException | NumberFormatException e) {
                // a plant without a position gets no marker
                Log.i(TAG, "plant " + i + " has no position: " + e.getMessage());
            }
        }
        if (count > 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latSum / count, lngSum / count), 5.0f));
        }
    }
}
