/*
 * Holds one location summary as ten string fields, including counts and coordinates kept as text,
 * and implements Parcelable so that Android can pass it between components. Instances come from
 * four constructors that take growing leading runs of the fields, from the empty constructor with
 * setters, or from CREATOR, which calls the Parcel constructor. writeToParcel and the Parcel
 * constructor list the fields in the same sequence, which here also matches declaration order: id
 * first and lng last. Fields that a constructor skips stay null and remain null after a parcel
 * round trip.
 */
package com.tm.testmotors.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationModel implements Parcelable {

    /**
     * Fields are package-private, so other classes in this package can read them directly. Values
     * such as motors, alertCount, lat and lng are stored as strings, so callers must parse them
     * before using them as numbers.
     */
    String id;
    String locationName;
    String factories;
    String motors;
    String processes;
    String description;
    String alertCount;

    /**
     * Only the eight- and ten-argument constructors, the Parcel constructor and setAlertType set
     * this field; the six- and seven-argument constructors leave it null.
     */
    String alertType;

    /**
     * The coordinates stay null unless the ten-argument constructor, the Parcel constructor or the
     * setters supply them.
     */
    String lat;
    String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Returns the shared static CREATOR object rather than building a new one.
     */
    public static Creator<LocationModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * The only constructor besides the Parcel one that sets lat and lng.
     */
    public LocationModel(String id, String locationName, String factories, String motors, String processes, String description, String alertCount, String alertType, String lat, String lng) {
        this.id = id;
        this.locationName = locationName;
        this.factories = factories;
        this.motors = motors;
        this.processes = processes;
        this.description = description;
        this.alertCount = alertCount;
        this.alertType = alertType;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Android uses this static field to rebuild LocationModel objects from a parcel.
     * createFromParcel can reach the protected Parcel constructor because this anonymous class is
     * nested inside LocationModel.
     */
    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            // Allocates size slots, each null; no LocationModel objects are created here.
            return new LocationModel[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LocationModel(Parcel in) {
        id = in.readString();
        locationName = in.readString();
        factories = in.readString();
        motors = in.readString();
        processes = in.readString();
        description = in.readString();
        alertCount = in.readString();
        alertType = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    /**
     * All ten fields start null; callers populate them through the setters.
     */
    public LocationModel() {

    }

    /**
     * Fills the first six fields. alertCount, alertType, lat and lng stay null, so for example
     * getAlertCount() returns null rather than "0".
     */
    public LocationModel(String id, String locationName, String factories, String motors, String processes, String description) {
        this.id = id;
        this.locationName = locationName;
        this.factories = factories;
        this.motors = motors;
        this.processes = processes;
        this.description = description;
    }

    /**
     * Adds alertCount to the six-argument form; alertType, lat and lng stay null.
     */
    public LocationModel(String id, String locationName, String factories, String motors, String processes, String description, String alertCount) {
        this.id = id;
        this.locationName = locationName;
        this.factories = factories;
        this.motors = motors;
        this.processes = processes;
        this.description = description;
        this.alertCount = alertCount;
    }

    /**
     * Adds alertType, which leaves only lat and lng null; they are still null after a parcel round
     * trip.
     */
    public LocationModel(String id, String locationName, String factories, String motors, String processes, String description, String alertCount,String alertType) {
        this.id = id;
        this.locationName = locationName;
        this.factories = factories;
        this.motors = motors;
        this.processes = processes;
        this.description = description;
        this.alertCount = alertCount;
        this.alertType = alertType;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getFactories() {
        return factories;
    }

    public void setFactories(String factories) {
        this.factories = factories;
    }

    public String getMotors() {
        return motors;
    }

    public void setMotors(String motors) {
        this.motors = motors;
    }

    public String getProcesses() {
        return processes;
    }

    public void setProcesses(String processes) {
        this.processes = processes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(String alertCount) {
        this.alertCount = alertCount;
    }

    /**
     * Returns 0 because the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten fields in the order the Parcel constructor reads them; the flags parameter i
     * is not used. A new field needs its write here and its read there at the same position, or
     * every later field shifts by one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(locationName);
        parcel.writeString(factories);
        parcel.writeString(motors);
        parcel.writeString(processes);
        parcel.writeString(description);
        parcel.writeString(alertCount);
        parcel.writeString(alertType);
        parcel.writeString(lat);
        parcel.writeString(lng);
    }
}
