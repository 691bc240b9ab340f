/*
 * Holds one alert record as fifteen string fields and implements Parcelable so that Android can
 * pass it between components. Objects come from one of three field constructors, from the empty
 * constructor plus setters, or from CREATOR, which rebuilds an instance through the Parcel
 * constructor. writeToParcel and the Parcel constructor must handle the same fields in the same
 * sequence, because a parcel stores values by position, not by name. The field constructors differ
 * only in how many trailing fields they fill; any field left out stays null and is written and
 * read back as null.
 */
package com.tm.testmotors.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertModel implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     * Their declaration order differs from the parcel order, in which partName follows motorId and
     * title and path come last.
     */
    String id;
    String alertImage;
    String alertType;
    String code;
    String text;
    String message;
    String status;
    String readStatus;
    String motorId;
    String path;
    String title;
    String partName;
    String solvedMarkedBy;
    String solvedDate;
    String motorName;

    public String getMotorName() {
        return motorName;
    }

    public void setMotorName(String motorName) {
        this.motorName = motorName;
    }

    /**
     * Fills every field except title and path, which stay null; an alert built this way still
     * returns null from getTitle() and getPath() after a parcel round trip.
     */
    public AlertModel(String id, String alertImage, String alertType, String code, String text, String message, String status, String readStatus, String motorId, String partName, String solvedMarkedBy, String solvedDate, String motorName) {
        this.id = id;
        this.alertImage = alertImage;
        this.alertType = alertType;
        this.code = code;
        this.text = text;
        this.message = message;
        this.status = status;
        this.readStatus = readStatus;
        this.motorId = motorId;
        this.partName = partName;
        this.solvedMarkedBy = solvedMarkedBy;
        this.solvedDate = solvedDate;
        this.motorName = motorName;
    }

    /**
     * With this twelve-argument form, motorName, title and path stay null, so callers that need
     * the motor name must call setMotorName afterwards.
     */
    public AlertModel(String id, String alertImage, String alertType, String code, String text, String message, String status, String readStatus, String motorId, String partName, String solvedMarkedBy, String solvedDate) {
        this.id = id;
        this.alertImage = alertImage;
        this.alertType = alertType;
        this.code = code;
        this.text = text;
        this.message = message;
        this.status = status;
        this.readStatus = readStatus;
        this.motorId = motorId;
        this.partName = partName;
        this.solvedMarkedBy = solvedMarkedBy;
        this.solvedDate = solvedDate;
    }

    /**
     * This is the only field constructor that sets all fifteen fields. Its trailing arguments,
     * motorName then title then path, follow the same order as the tail of the parcel layout.
     */
    public AlertModel(String id, String alertImage, String alertType, String code, String text, String message, String status, String readStatus, String motorId, String partName, String solvedMarkedBy, String solvedDate, String motorName, String title, String path) {
        this.id = id;
        this.alertImage = alertImage;
        this.alertType = alertType;
        this.code = code;
        this.text = text;
        this.message = message;
        this.status = status;
        this.readStatus = readStatus;
        this.motorId = motorId;
        this.partName = partName;
        this.solvedMarkedBy = solvedMarkedBy;
        this.solvedDate = solvedDate;
        this.motorName = motorName;
        this.title = title;
        this.path = path;
    }

    /**
     * Reads the strings back in exactly the sequence writeToParcel wrote them, from id first to
     * path last. Inserting, removing or reordering a read without the matching write shifts every
     * later value. For example, dropping the code read would put the written code value into text
     * and the text value into message.
     */
    public AlertModel(Parcel in) {
        id = in.readString();
        alertImage = in.readString();
        alertType = in.readString();
        code = in.readString();
        text = in.readString();
        message = in.readString();
        status = in.readString();
        readStatus = in.readString();
        motorId = in.readString();
        partName = in.readString();
        solvedMarkedBy = in.readString();
        solvedDate = in.readString();
        motorName = in.readString();
        title = in.readString();
        path = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static CREATOR field to rebuild
     * AlertModel objects and arrays from a parcel.
     */
    public static final Creator<AlertModel> CREATOR = new Creator<AlertModel>() {
        @Override
        public AlertModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new AlertModel(in);
        }

        @Override
        public AlertModel[] newArray(int size) {
            // Only the array is allocated here; every slot starts as null.
            return new AlertModel[size];
        }
    };

    /**
     * Leaves all fifteen fields null; callers fill them through the setters.
     */
    public AlertModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlertImage() {
        return alertImage;
    }

    public void setAlertImage(String alertImage) {
        this.alertImage = alertImage;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getMotorId() {
        return motorId;
    }

    public void setMotorId(String motorId) {
        this.motorId = motorId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getSolvedMarkedBy() {
        return solvedMarkedBy;
    }

    public void setSolvedMarkedBy(String solvedMarkedBy) {
        this.solvedMarkedBy = solvedMarkedBy;
    }

    public String getSolvedDate() {
        return solvedDate;
    }

    public void setSolvedDate(String solvedDate) {
        this.solvedDate = solvedDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns 0 because the object contains only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fifteen fields in the order the Parcel constructor reads them; the flags argument
     * i is not used. Null fields are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(alertImage);
        parcel.writeString(alertType);
        parcel.writeString(code);
        parcel.writeString(text);
        parcel.writeString(message);
        parcel.writeString(status);
        parcel.writeString(readStatus);
        parcel.writeString(motorId);
        parcel.writeString(partName);
        parcel.writeString(solvedMarkedBy);
        parcel.writeString(solvedDate);
        parcel.writeString(motorName);
        parcel.writeString(title);
        parcel.writeString(path);
    }
}
