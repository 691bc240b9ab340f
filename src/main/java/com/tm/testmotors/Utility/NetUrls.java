/*
 * Holds the backend endpoints as string constants, each formed by joining a path name to one base
 * address. The base is read from a system property when the class first loads. Because every field
 * is a static final computed at that moment, the property must be set before NetUrls is first
 * used; changing it later has no effect on any endpoint.
 */
package com.tm.testmotors.Utility;

/**
 * Addresses of the backend. The base address is a setting (system property
 * "testmotors.baseUrl"); by default it points at the replacement server on this machine.
 */
public class NetUrls {

    /**
     * The base must end with a slash, since each endpoint is plain concatenation with no
     * separator: a base ending in api joined to login gives apilogin, not api/login.
     */
    public static final String baseUrl = System.getProperty("testmotors.baseUrl", "http://127.0.0.1:18080/api/");

    /**
     * Every endpoint below follows the same rule: the fixed path name appended directly to
     * baseUrl.
     */
    public static final String register = baseUrl + "register";
    public static final String login = baseUrl + "login";
    public static final String logout = baseUrl + "logout";
    public static final String updateUser = baseUrl + "updateUser";
    public static final String forgot = baseUrl + "forgot";
    public static final String change_password = baseUrl + "change_password";
    public static final String uploadProfileImage = baseUrl + "uploadProfileImage";

    public static final String getCompanyList = baseUrl + "getCompanyList";
    public static final String managePlant = baseUrl + "managePlant";
    public static final String deleteData = baseUrl + "deleteData";

    public static final String getCityList = baseUrl + "getCityList";
    public static final String getPlantList = baseUrl + "getPlantList";
    public static final String getProcessList = baseUrl + "getProcessList";
    public static final String manageProcess = baseUrl + "manageProcess";
    public static final String getMotorList = baseUrl + "getMotorList";
    public static final String manageMotor = baseUrl + "manageMotor";
    public static final String getComboList = baseUrl + "getComboList";
    public static final String uploadImageMotor = baseUrl + "uploadImageMotor";
    public static final String getPartList = baseUrl + "getPartList";
    public static final String motorOpration = baseUrl + "motorOpration";

    public static final String getAlertList = baseUrl + "getAlertList";
    public static final String getAlertTypeList = baseUrl + "getAlertTypeList";
    public static final String markSolved = baseUrl + "markSolved";
    public static final String closeLearningAlert = baseUrl + "closeLearningAlert";

    public static final String dashBoard = baseUrl + "dashBoard";
    public static final String getReportSetting = baseUrl + "getReportSetting";
    public static final String reportSetting = baseUrl + "reportSetting";
    public static final String generatePdf = baseUrl + "generatePdf";

    public static final String graphPerformanceData = baseUrl + "graphPerformanceData";
    public static final String graphHealthData = baseUrl + "graphHealthData";
    public static final String plotParams = baseUrl + "plotParams";

    // key of the places web service; the replacement server asks for none
    public static final String google_map_key = System.getProperty("testmotors.placesKey", "");
}
