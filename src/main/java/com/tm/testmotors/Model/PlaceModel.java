package com.tm.testmotors.Model;

/**
 * One suggestion of the place search: its text and the id that resolves it.
 */
public class PlaceModel {

    String address, place_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
