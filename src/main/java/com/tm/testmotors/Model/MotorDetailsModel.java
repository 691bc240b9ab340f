/*
 * Holds one motor record as plain strings (device identity, network credentials, nameplate
 * ratings, bearing details, status and alert fields) and lets it cross Android component
 * boundaries by implementing Parcelable. An instance is filled in one of three ways: the
 * all-argument constructor, setters after the empty constructor, or the platform rebuilding it
 * from a Parcel. writeToParcel emits every field in one fixed sequence, the Parcel constructor
 * reads them back in that same sequence, and CREATOR is how the platform reaches that constructor.
 * Nothing is parsed or validated, so null and empty strings pass through the parcel round trip
 * unchanged.
 */
package com.tm.testmotors.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MotorDetailsModel implements Parcelable
{
    /**
     * Every attribute is a String, even ones that read as numbers such as year, power, voltage,
     * speed or poles, so any arithmetic or numeric comparison needs parsing by the caller. The
     * fields are package-private and start as null.
     */
    String alertCount, id, imageOne, imageTwo, deviceNameCode, deviceMac, wifiName, wifiPassword, model,tag, reference, manufacturingYear,
            efficiency_level, frequency_HZ, manufacturer, ratedPower, ratedVoltage, ndeBearing2, deBearing2,eff100,drive
            , ratedCurrent, connection, speed,type, poles, frameSize, deBearing, ndeBearing, bearingMan,status;

    /**
     * Takes 33 positional String parameters in the same sequence the parcel uses. Because they all
     * share one type, two swapped arguments still compile and silently land in the wrong fields,
     * so check a call site position by position when editing it.
     */
    public MotorDetailsModel(String alertCount, String id, String imageOne,String imageTwo, String deviceNameCode, String deviceMac, String wifiName,
                             String wifiPassword, String model, String tag, String reference, String manufacturingYear,
                             String efficiency_level, String frequency_HZ, String manufacturer,
                             String ratedPower,String ratedVoltage,String ndeBearing2, String deBearing2,String eff100,
                             String drive, String ratedCurrent, String connection,String speed,String type,
                             String poles, String frameSize, String deBearing, String ndeBearing,
                             String bearingMan, String status,String processId,String alertType)
    {

        this.alertCount = alertCount;
        this.id = id;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.deviceNameCode = deviceNameCode;
        this.deviceMac = deviceMac;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.model = model;
        this.tag = tag;
        this.reference = reference;
        this.manufacturingYear = manufacturingYear;
        this.efficiency_level = efficiency_level;
        this.frequency_HZ = frequency_HZ;
        this.manufacturer = manufacturer;
        this.ratedPower = ratedPower;
        this.ratedVoltage = ratedVoltage;
        this.ndeBearing2 = ndeBearing2;
        this.deBearing2 = deBearing2;
        this.eff100 = eff100;
        this.drive = drive;
        this.ratedCurrent = ratedCurrent;
        this.connection = connection;
        this.speed = speed;
        this.type = type;
        this.poles = poles;
        this.frameSize = frameSize;
        this.deBearing = deBearing;
        this.ndeBearing = ndeBearing;
        this.bearingMan = bearingMan;
        this.status = status;
        this.processId = processId;
        this.alertType = alertType;
    }


    /**
     * processId and alertType sit after the constructor in the source but belong to the same
     * record. They are the last two values written to the parcel and the last two read back from
     * it.
     */
    String processId;
    String alertType;

    /**
     * Leaves every field null, so callers fill what they need through the setters. Any field that
     * is never set is still parcelled, as null.
     */
    public MotorDetailsModel()
    {

    }
    /**
     * A Parcel carries no field names, so each readString takes the next value in the stream, and
     * this sequence must mirror writeToParcel exactly. Example: if the reads of model and tag were
     * swapped, an object written with model "M1" and tag "T1" would come back with model "T1" and
     * tag "M1", and no error would be raised. Adding a field means inserting one read here and one
     * write in writeToParcel at the same position, or every later field shifts by one.
     */
    public MotorDetailsModel(Parcel in)
    {
        alertCount = in.readString();
        id = in.readString();
        imageOne = in.readString();
        imageTwo = in.readString();
        deviceNameCode = in.readString();
        deviceMac = in.readString();
        wifiName = in.readString();
        wifiPassword = in.readString();
        model = in.readString();
        tag = in.readString();
        reference = in.readString();
        manufacturingYear = in.readString();
        efficiency_level = in.readString();
        frequency_HZ = in.readString();
        manufacturer = in.readString();
        ratedPower = in.readString();
        ratedVoltage = in.readString();
        ndeBearing2 = in.readString();
        deBearing2 = in.readString();
        eff100 = in.readString();
        drive = in.readString();
        ratedCurrent = in.readString();
        connection = in.readString();
        speed = in.readString();
        type = in.readString();
        poles = in.readString();
        frameSize = in.readString();
        deBearing = in.readString();
        ndeBearing = in.readString();
        bearingMan = in.readString();
        status = in.readString();
        processId = in.readString();
        alertType = in.readString();
    }

    public String getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(String alertCount) {
        this.alertCount = alertCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getDeviceNameCode() {
        return deviceNameCode;
    }

    public void setDeviceNameCode(String deviceNameCode) {
        this.deviceNameCode = deviceNameCode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * Returns the wifi password exactly as stored. It is written to the parcel alongside the other
     * fields.
     */
    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getManufacturingYear() {
        return manufacturingYear;
    }

    public void setManufacturingYear(String manufacturingYear) {
        this.manufacturingYear = manufacturingYear;
    }

    public String getEfficiency_level() {
        return efficiency_level;
    }

    public void setEfficiency_level(String efficiency_level) {
        this.efficiency_level = efficiency_level;
    }

    public String getFrequency_HZ() {
        return frequency_HZ;
    }

    public void setFrequency_HZ(String frequency_HZ) {
        this.frequency_HZ = frequency_HZ;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(String ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    public String getNdeBearing2() {
        return ndeBearing2;
    }

    public void setNdeBearing2(String ndeBearing2) {
        this.ndeBearing2 = ndeBearing2;
    }

    public String getDeBearing2() {
        return deBearing2;
    }

    public void setDeBearing2(String deBearing2) {
        this.deBearing2 = deBearing2;
    }

    public String getEff100() {
        return eff100;
    }

    public void setEff100(String eff100) {
        this.eff100 = eff100;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoles() {
        return poles;
    }

    public void setPoles(String poles) {
        this.poles = poles;
    }

    public String getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(String frameSize) {
        this.frameSize = frameSize;
    }

    public String getDeBearing() {
        return deBearing;
    }

    public void setDeBearing(String deBearing) {
        this.deBearing = deBearing;
    }

    public String getNdeBearing() {
        return ndeBearing;
    }

    public void setNdeBearing(String ndeBearing) {
        this.ndeBearing = ndeBearing;
    }

    public String getBearingMan() {
        return bearingMan;
    }

    public void setBearingMan(String bearingMan) {
        this.bearingMan = bearingMan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * Returning 0 tells the platform that the parcelled contents hold no file descriptors, which
     * matches the fact that only strings are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    // Write order must match the read order in MotorDetailsModel(Parcel)
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The flags argument i is not consulted. All 33 fields go through writeString, which
        // accepts null, so a partly filled object built with the empty constructor still parcels
        // and comes back with the same nulls.
        parcel.writeString(alertCount);
        parcel.writeString(id);
        parcel.writeString(imageOne);
        parcel.writeString(imageTwo);
        parcel.writeString(deviceNameCode);
        parcel.writeString(deviceMac);
        parcel.writeString(wifiName);
        parcel.writeString(wifiPassword);
        parcel.writeString(model);
        parcel.writeString(tag);
        parcel.writeString(reference);
        parcel.writeString(manufacturingYear);
        parcel.writeString(efficiency_level);
        parcel.writeString(frequency_HZ);
        parcel.writeString(manufacturer);
        parcel.writeString(ratedPower);
        parcel.writeString(ratedVoltage);
        parcel.writeString(ndeBearing2);
        parcel.writeString(deBearing2);
        parcel.writeString(eff100);
        parcel.writeString(drive);
        parcel.writeString(ratedCurrent);
        parcel.writeString(connection);
        parcel.writeString(speed);
        parcel.writeString(type);
        parcel.writeString(poles);
        parcel.writeString(frameSize);
        parcel.writeString(deBearing);
        parcel.writeString(ndeBearing);
        parcel.writeString(bearingMan);
        parcel.writeString(status);
        parcel.writeString(processId);
        parcel.writeString(alertType);
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when rebuilding
     * the object, so renaming or removing it breaks unparcelling. createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<MotorDetailsModel> CREATOR = new Creator<MotorDetailsModel>() {
        @Override
        public MotorDetailsModel createFromParcel(Parcel in) {
            return new MotorDetailsModel(in);
        }

        @Override
        public MotorDetailsModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The platform uses it
            // when unmarshalling typed arrays of this class.
            return new MotorDetailsModel[size];
        }
    };
}
