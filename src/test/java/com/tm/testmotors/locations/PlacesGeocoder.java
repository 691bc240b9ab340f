package com.tm.testmotors.locations;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Android's Geocoder for the tests: the screens make a new Geocoder for every lookup, and
 * Robolectric's own shadow keeps its answer per instance, so this one answers every Geocoder with
 * the address a test put nearest to the point (within half a degree), or none.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    private static final List<Address> addresses = new ArrayList<>();

    static void put(double lat, double lng, String city, String country) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setLocality(city);
        address.setCountryName(country);
        address.setAddressLine(0, city + ", " + country);
        addresses.add(address);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        Address nearest = null;
        double best = 0.5;
        for (Address address : addresses) {
            double distance = Math.hypot(address.getLatitude() - lat, address.getLongitude() - lng);
            if (distance <= best) {
                best = distance;
                nearest = address;
            }
        }
        return nearest == null ? new ArrayList<Address>() : new ArrayList<>(Collections.singletonList(nearest));
    }

    static void reset() {
        addresses.clear();
    }
}
