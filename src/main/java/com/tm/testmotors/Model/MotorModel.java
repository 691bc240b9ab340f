/*
 * Holds a motor's nameplate, bearing and usage data, including operating hours and number of
 * starts, as plain strings with nothing beyond get and set access. Unlike MotorDetailsModel it has
 * no Parcelable support, and it carries insulationClass, opHours and numberOfStarts, which that
 * class lacks.
 */
package com.tm.testmotors.Model;

public class MotorModel
{
    /**
     * All fields are Strings and default to null. Counts such as opHours and numberOfStarts are
     * not numeric, so compared as text "9" sorts after "10", and they must be parsed before any
     * arithmetic.
     */
    String opHours, numberOfStarts, mnodel, manufacturingYear, manufacturer, ratedPower, ratedVoltage,
            ratedCurrent, connection, speed, frameSize, insulationClass, deBearing, ndeBearing, bearingMan;

    /**
     * Leaves every field null until a setter is called.
     */
    public MotorModel()
    {

    }

    /**
     * Takes 15 String parameters in a different sequence from MotorDetailsModel's constructor.
     * Since all share one type, an argument shifted by one position compiles and fills the wrong
     * field without warning.
     */
    public MotorModel(String opHours, String numberOfStarts, String mnodel, String manufacturingYear, String manufacturer, String ratedPower, String ratedVoltage, String ratedCurrent, String connection, String speed, String frameSize, String insulationClass, String deBearing, String ndeBearing, String bearingMan) {
        this.opHours = opHours;
        this.numberOfStarts = numberOfStarts;
        this.mnodel = mnodel;
        this.manufacturingYear = manufacturingYear;
        this.manufacturer = manufacturer;
        this.ratedPower = ratedPower;
        this.ratedVoltage = ratedVoltage;
        this.ratedCurrent = ratedCurrent;
        this.connection = connection;
        this.speed = speed;
        this.frameSize = frameSize;
        this.insulationClass = insulationClass;
        this.deBearing = deBearing;
        this.ndeBearing = ndeBearing;
        this.bearingMan = bearingMan;
    }

    public String getOpHours() {
        return opHours;
    }

    public void setOpHours(String opHours) {
        this.opHours = opHours;
    }

    public String getNumberOfStarts() {
        return numberOfStarts;
    }

    public void setNumberOfStarts(String numberOfStarts) {
        this.numberOfStarts = numberOfStarts;
    }

    public String getMnodel() {
        return mnodel;
    }

    public void setMnodel(String mnodel) {
        this.mnodel = mnodel;
    }

    public String getManufacturingYear() {
        return manufacturingYear;
    }

    public void setManufacturingYear(String manufacturingYear) {
        this.manufacturingYear = manufacturingYear;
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

    public String getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(String frameSize) {
        this.frameSize = frameSize;
    }

    /**
     * insulationClass is stored only in this class, so MotorDetailsModel has no matching field to
     * receive it.
     */
    public String getInsulationClass() {
        return insulationClass;
    }

    public void setInsulationClass(String insulationClass) {
        this.insulationClass = insulationClass;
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
}
