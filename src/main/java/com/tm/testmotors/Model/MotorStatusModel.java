/*
 * Holds one alert or fault record for a motor as plain strings: ids tying it to a motor, user and
 * part, the alert's code, text, message, suggested solution and image, plus its read and solved
 * state. Three argument-taking constructors cover different subsets of the fields. Any field a
 * constructor does not take stays null until its setter runs, so readers must allow for null
 * depending on how the object was built. Like MotorModel, it is not Parcelable and does no parsing
 * or validation.
 */
package com.tm.testmotors.Model;

public class MotorStatusModel
{
    /**
     * Declares 17 String fields, package-private and null by default. alertImage and faultIndex
     * are declared last, but alertImage is the second parameter in the constructors that take it.
     */
    String id, alertType, code, text, message, solution, status, readStatus, motorId, userId,
            partId, solvedMarkedBy, solvedDate, name, title, alertImage,faultIndex;

    /**
     * Takes 16 values and fills every field except faultIndex. faultIndex stays null, so
     * getFaultIndex on such an object returns null until setFaultIndex is called.
     */
    public MotorStatusModel(String id, String alertImage, String alertType, String code, String text, String message, String solution,
                            String status, String readStatus, String motorId, String userId, String partId, String solvedMarkedBy,
                            String solvedDate, String name, String title)
    {
        this.id = id;
        this.alertImage = alertImage;
        this.alertType = alertType;
        this.code = code;
        this.text = text;
        this.message = message;
        this.solution = solution;
        this.status = status;
        this.readStatus = readStatus;
        this.motorId = motorId;
        this.userId = userId;
        this.partId = partId;
        this.solvedMarkedBy = solvedMarkedBy;
        this.solvedDate = solvedDate;
        this.name = name;
        this.title = title;
    }

    /**
     * Leaves all 17 fields null.
     */
    public MotorStatusModel()
    {

    }

    /**
     * Uses the same sequence as the 16-argument form with faultIndex appended. Java picks the
     * overload by argument count, so adding or dropping that trailing argument at a call site
     * switches constructors and decides whether faultIndex is set.
     */
    public MotorStatusModel(String id, String alertImage, String alertType, String code, String text, String message, String solution, String status, String readStatus, String motorId, String userId, String partId, String solvedMarkedBy, String solvedDate, String name, String title, String faultIndex)
    {
        this.id = id;
        this.alertImage = alertImage;
        this.alertType = alertType;
        this.code = code;
        this.text = text;
        this.message = message;
        this.solution = solution;
        this.status = status;
        this.readStatus = readStatus;
        this.motorId = motorId;
        this.userId = userId;
        this.partId = partId;
        this.solvedMarkedBy = solvedMarkedBy;
        this.solvedDate = solvedDate;
        this.name = name;
        this.title = title;
        this.faultIndex = faultIndex;
    }

    /**
     * Fills only 8 fields. code, text, readStatus, motorId, userId, partId, solvedMarkedBy,
     * solvedDate and alertImage remain null, so their getters return null for objects built here.
     */
    public MotorStatusModel(String id, String alertType, String message, String solution, String status, String name, String title, String faultIndex)
    {
        this.id = id;
        this.alertType = alertType;
        this.message = message;
        this.solution = solution;
        this.status = status;
        this.name = name;
        this.title = title;
        this.faultIndex=faultIndex;
    }

    public String getFaultIndex() {
        return faultIndex;
    }

    public void setFaultIndex(String faultIndex) {
        this.faultIndex = faultIndex;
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

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * readStatus and status are independent fields; setting one never changes the other.
     */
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getSolvedMarkedBy() {
        return solvedMarkedBy;
    }

    public void setSolvedMarkedBy(String solvedMarkedBy) {
        this.solvedMarkedBy = solvedMarkedBy;
    }

    /**
     * solvedDate is kept as the raw string given, with no date parsing or format check.
     */
    public String getSolvedDate() {
        return solvedDate;
    }

    public void setSolvedDate(String solvedDate) {
        this.solvedDate = solvedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
