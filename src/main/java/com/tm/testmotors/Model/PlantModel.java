/*
 * Carries the place chosen for a plant: address, city and country as text, plus latitude and
 * longitude, each filled through its own setter.
 */
package com.tm.testmotors.Model;

/**
 * The place picked for a plant: its address, point, city and country.
 */
public class PlantModel {

    String address, city, country;
    /**
     * Both coordinates stay 0.0 until setLat and setLng are called.
     */
    double lat, lng;

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
