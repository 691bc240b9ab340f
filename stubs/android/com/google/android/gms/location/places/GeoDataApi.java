// Stand-in for Google Play services' GeoDataApi (a host program on the phone, not served here): looks place ids up in the places
// replacement of the backend server, GET <base>/details/json?key=<key>&placeid=<id>, on a worker thread. The base is the System
// property "testmotors.placesBase" (default http://127.0.0.1:18080/maps/api/place), the key "testmotors.placesKey" (default empty).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    private static final int SUCCESS = 0;
    private static final int ERROR = 13;

    /** Answers with a PlaceBuffer of the places found, on the main thread; its status fails when any lookup fails. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        final PendingResult<PlaceBuffer> result = new PendingResult<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Place> places = new ArrayList<>();
                int status = SUCCESS;
                for (String id : placeIds) {
                    try {
                        Place place = fetch(id);
                        if (place == null) {
                            status = ERROR;
                        } else {
                            places.add(place);
                        }
                    } catch (Exception e) {
                        status = ERROR;
                    }
                }
                result.setResult(new PlaceBuffer(new Status(status), places));
            }
        }, "GeoDataApi").start();
        return result;
    }

    private static Place fetch(String placeId) throws Exception {
        String base = System.getProperty("testmotors.placesBase", "http://127.0.0.1:18080/maps/api/place");
        String key = System.getProperty("testmotors.placesKey", "");
        URL url = new URL(base + "/details/json?key=" + URLEncoder.encode(key, "UTF-8")
                + "&placeid=" + URLEncoder.encode(placeId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            if (!"OK".equals(answer.optString("status"))) {
                return null;
            }
            JSONObject place = answer.getJSONObject("result");
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            return new Place(place.optString("place_id", placeId), place.optString("name"),
                    new LatLng(location.getDouble("lat"), location.getDouble("lng")));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
