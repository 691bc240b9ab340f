// Replacement of the app's REST backend: the state that the server keeps in memory (seeded from the
// data files) and the figures every answer is computed from (motor states, counts, paths, JSON shapes).
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Motor (and place) states as the lists show them: 1 critical, 2 warning, 3 good, 4 learning. */
    static final int CRITICAL = 1;
    static final int WARNING = 2;
    static final int GOOD = 3;
    static final int LEARNING = 4;

    /** Alert types: 1 critical, 2 warning, 3 learning, 4 learning finished. */
    static final int ALERT_LEARNING = 3;
    static final int ALERT_LEARNED = 4;

    /** The learning alerts have no component: partId 0. */
    static final int LEARNING_PART = 0;

    /** The readings that feed the performance graph and the components. */
    static final String[] READING_KEYS = {"RMS_Vx", "RMS_Vz", "Mean_T_de_cool", "Mean_T_de", "RMS_Flux", "Mean_Speed_sensor"};
    /** The waveforms of a reading. */
    static final String[] WAVE_KEYS = {"VX", "VZ", "CURRENT"};

    /** The motor fields that manageMotor stores as sent. */
    static final String[] MOTOR_FIELDS = {"model", "tag", "reference", "manufacturingYear", "manufacturer", "ratedPower",
            "ratedVoltage", "ratedCurrent", "connection", "speed", "drive", "eff100", "frequency_HZ", "deBearing",
            "ndeBearing", "bearingMan", "wifiSetup", "deviceNameCode", "deviceMac", "wifiName", "wifiPassword", "type",
            "efficiency_level", "poles", "deBearing2", "ndeBearing2", "bearingMan2", "frameSize"};

    static class Company {
        int id;
        String name;
    }

    static class User {
        String id;
        int companyId;
        int roleId;
        String name, email, password, contactNumber, altNumber, token;
        String profileImage = "";
    }

    static class Plant {
        String id;
        int companyId;
        String userId, name, description, countryName, cityName, lat, lng, status;
    }

    static class Process {
        String id, plantId, name;
    }

    static class Motor {
        String id, processId, userId;
        final Map<String, String> fields = new LinkedHashMap<>();
        String imageOne = "", imageTwo = "";
        boolean learning;
        int learnedReadings;
        final List<Reading> readings = new ArrayList<>();

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    static class Reading {
        String id, motorId;
        long time;
        boolean running;
        double battery;
        final Map<String, Double> values = new HashMap<>();
        final Map<String, double[]> waves = new HashMap<>();
        double sampleRate;
        /** Fault index of each component (same order as Store.parts). */
        double[] faultIndex;
    }

    static class Part {
        int id;
        String name, varName, message, solution, reading;
        double normal, limit, warning, critical;
    }

    static class Alert {
        String id, motorId;
        int partId, type;
        double faultIndex;
        String breakdown, action;
        long date;
        boolean solved;
        long solvedDate;
        String solvedMarkedBy = "";
    }

    static class ReportSetting {
        String id, userId, days, filters;
    }

    // data files
    final List<JSONObject> places = new ArrayList<>();
    JSONArray motorTypes;
    final List<Part> parts = new ArrayList<>();
    final Map<Integer, String> alertTypes = new LinkedHashMap<>();
    int learningLength;
    int defaultRoleId;
    double batteryGreen, batteryYellow;

    // state
    final Map<Integer, Company> companies = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Plant> plants = new LinkedHashMap<>();
    final Map<String, Process> processes = new LinkedHashMap<>();
    final Map<String, Motor> motors = new LinkedHashMap<>();
    final Map<String, Alert> alerts = new LinkedHashMap<>();
    final Map<String, Reading> readings = new HashMap<>();
    final Map<String, ReportSetting> reportSettings = new LinkedHashMap<>();
    final Map<String, BackendServer.Upload> files = new HashMap<>();
    private int nextId = 1;

    Store(File dataDir) throws IOException {
        try {
            load(dataDir);
        } catch (JSONException e) {
            throw new IOException("Bad data file in " + dataDir + ": " + e.getMessage(), e);
        }
    }

    private void load(File dataDir) throws IOException, JSONException {
        JSONArray companyArray = new JSONArray(read(dataDir, "companies.json"));
        for (int i = 0; i < companyArray.length(); i++) {
            JSONObject object = companyArray.getJSONObject(i);
            Company company = new Company();
            company.id = object.getInt("companyId");
            company.name = object.getString("name");
            companies.put(company.id, company);
        }
        JSONArray placeArray = new JSONArray(read(dataDir, "places.json"));
        for (int i = 0; i < placeArray.length(); i++) {
            places.add(placeArray.getJSONObject(i));
        }
        motorTypes = new JSONArray(read(dataDir, "motor_types.json"));
        JSONArray partArray = new JSONArray(read(dataDir, "parts.json"));
        for (int i = 0; i < partArray.length(); i++) {
            JSONObject object = partArray.getJSONObject(i);
            Part part = new Part();
            part.id = object.getInt("id");
            part.name = object.getString("name");
            part.varName = object.getString("varName");
            part.message = object.getString("message");
            part.solution = object.getString("solution");
            part.reading = object.getString("reading");
            part.normal = object.getDouble("normal");
            part.limit = object.getDouble("limit");
            part.warning = object.getDouble("warning");
            part.critical = object.getDouble("critical");
            parts.add(part);
        }
        JSONArray typeArray = new JSONArray(read(dataDir, "alert_types.json"));
        for (int i = 0; i < typeArray.length(); i++) {
            JSONObject object = typeArray.getJSONObject(i);
            alertTypes.put(object.getInt("id"), object.getString("name"));
        }
        JSONObject settings = new JSONObject(read(dataDir, "settings.json"));
        learningLength = settings.getInt("learningLength");
        defaultRoleId = settings.getInt("defaultRoleId");
        batteryGreen = settings.getDouble("batteryGreen");
        batteryYellow = settings.getDouble("batteryYellow");
    }

    private static String read(File dataDir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    // ---------------------------------------------------------------- lookups

    static BackendServer.ApiError error(String message) {
        return new BackendServer.ApiError(message);
    }

    User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw error("Unknown user");
        }
        return user;
    }

    /** The plants the user sees: those of the user's company. */
    List<Plant> plantsOf(User user) {
        List<Plant> list = new ArrayList<>();
        for (Plant plant : plants.values()) {
            if (plant.companyId == user.companyId) {
                list.add(plant);
            }
        }
        return list;
    }

    List<Process> processesOf(Plant plant) {
        List<Process> list = new ArrayList<>();
        for (Process process : processes.values()) {
            if (process.plantId.equals(plant.id)) {
                list.add(process);
            }
        }
        return list;
    }

    List<Motor> motorsOf(Process process) {
        List<Motor> list = new ArrayList<>();
        for (Motor motor : motors.values()) {
            if (motor.processId.equals(process.id)) {
                list.add(motor);
            }
        }
        return list;
    }

    List<Motor> motorsOf(Plant plant) {
        List<Motor> list = new ArrayList<>();
        for (Process process : processesOf(plant)) {
            list.addAll(motorsOf(process));
        }
        return list;
    }

    /** Every motor of the user's company. */
    List<Motor> motorsOf(User user) {
        List<Motor> list = new ArrayList<>();
        for (Plant plant : plantsOf(user)) {
            list.addAll(motorsOf(plant));
        }
        return list;
    }

    Plant plantOf(Motor motor) {
        return plants.get(processes.get(motor.processId).plantId);
    }

    List<Alert> openAlerts(Motor motor) {
        List<Alert> list = new ArrayList<>();
        for (Alert alert : alerts.values()) {
            if (!alert.solved && alert.motorId.equals(motor.id)) {
                list.add(alert);
            }
        }
        return list;
    }

    Alert openAlert(Motor motor, int partId) {
        for (Alert alert : openAlerts(motor)) {
            if (alert.partId == partId) {
                return alert;
            }
        }
        return null;
    }

    Part part(int id) {
        for (Part part : parts) {
            if (part.id == id) {
                return part;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- states and counts

    /** A motor's state: its worst open alert (critical, warning), learning while it learns, else good. */
    int state(Motor motor) {
        boolean warning = false;
        for (Alert alert : openAlerts(motor)) {
            if (alert.type == CRITICAL) {
                return CRITICAL;
            }
            if (alert.type == WARNING) {
                warning = true;
            }
        }
        if (warning) {
            return WARNING;
        }
        return motor.learning ? LEARNING : GOOD;
    }

    /** Severity order of the states: critical, warning, learning, good. */
    static int rank(int state) {
        switch (state) {
            case CRITICAL:
                return 0;
            case WARNING:
                return 1;
            case LEARNING:
                return 2;
            default:
                return 3;
        }
    }

    /** The worst state of the motors ("3", good, when there are none). */
    String worstState(Collection<Motor> list) {
        int worst = GOOD;
        for (Motor motor : list) {
            int state = state(motor);
            if (rank(state) < rank(worst)) {
                worst = state;
            }
        }
        return String.valueOf(worst);
    }

    /** The number of unsolved alerts of the motors. */
    String openAlertCount(Collection<Motor> list) {
        int count = 0;
        for (Motor motor : list) {
            count += openAlerts(motor).size();
        }
        return String.valueOf(count);
    }

    // ---------------------------------------------------------------- paths (nav)

    String nav(Plant plant) {
        return plant.cityName + " > " + plant.name;
    }

    String nav(Process process) {
        return nav(plants.get(process.plantId)) + " > " + process.name;
    }

    /** Where a motor is: city > plant > process. */
    String nav(Motor motor) {
        return nav(processes.get(motor.processId));
    }

    // ---------------------------------------------------------------- JSON shapes

    String url(String baseUrl, String fileName) {
        return fileName == null || fileName.isEmpty() ? "" : baseUrl + "/files/" + fileName;
    }

    JSONObject userJson(User user, String baseUrl) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", user.id);
        object.put("companyId", String.valueOf(user.companyId));
        Company company = companies.get(user.companyId);
        object.put("companyName", company == null ? "" : company.name);
        object.put("name", user.name);
        object.put("email", user.email);
        object.put("password", user.password);
        object.put("contactNumber", user.contactNumber);
        object.put("altNumber", user.altNumber);
        object.put("roleId", user.roleId);
        object.put("profileImage", url(baseUrl, user.profileImage));
        return object;
    }

    JSONObject motorJson(Motor motor, String baseUrl) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", motor.id);
        for (String name : MOTOR_FIELDS) {
            object.put(name, motor.field(name));
        }
        Process process = processes.get(motor.processId);
        object.put("processId", motor.processId);
        object.put("plantId", process.plantId);
        object.put("cityName", plants.get(process.plantId).cityName);
        object.put("imageOne", url(baseUrl, motor.imageOne));
        object.put("imageTwo", url(baseUrl, motor.imageTwo));
        object.put("status", motor.learning ? "learning" : "active");
        object.put("alertCount", String.valueOf(openAlerts(motor).size()));
        object.put("alertType", String.valueOf(state(motor)));
        return object;
    }

    JSONObject alertJson(Alert alert) throws JSONException {
        Motor motor = motors.get(alert.motorId);
        Part part = part(alert.partId);
        JSONObject object = new JSONObject();
        object.put("id", alert.id);
        object.put("partId", String.valueOf(alert.partId));
        object.put("partName", part == null ? "Learning" : part.name);
        object.put("varName", part == null ? "" : part.varName);
        object.put("FSI", number(alert.faultIndex));
        object.put("alertType", String.valueOf(alert.type));
        object.put("breakdown", alert.breakdown);
        object.put("action", alert.action);
        object.put("status", alert.solved ? "1" : "0");
        object.put("date", formatTime(alert.date));
        object.put("solvedDate", alert.solved ? formatTime(alert.solvedDate) : "");
        object.put("solvedMarkedBy", alert.solvedMarkedBy);
        object.put("motorId", motor.id);
        object.put("tag", motor.field("tag"));
        object.put("manufacturer", motor.field("manufacturer"));
        object.put("ratedPower", motor.field("ratedPower"));
        object.put("speed", motor.field("speed"));
        object.put("type", motor.field("type"));
        object.put("nav", nav(motor));
        Process process = processes.get(motor.processId);
        object.put("processId", process.id);
        object.put("plantId", process.plantId);
        object.put("cityName", plants.get(process.plantId).cityName);
        return object;
    }

    // ---------------------------------------------------------------- deleting

    void deleteMotor(Motor motor) {
        motors.remove(motor.id);
        for (Reading reading : motor.readings) {
            readings.remove(reading.id);
        }
        List<String> gone = new ArrayList<>();
        for (Alert alert : alerts.values()) {
            if (alert.motorId.equals(motor.id)) {
                gone.add(alert.id);
            }
        }
        for (String id : gone) {
            alerts.remove(id);
        }
    }

    void deleteProcess(Process process) {
        for (Motor motor : motorsOf(process)) {
            deleteMotor(motor);
        }
        processes.remove(process.id);
    }

    void deletePlant(Plant plant) {
        for (Process process : processesOf(plant)) {
            deleteProcess(process);
        }
        plants.remove(plant.id);
    }

    // ---------------------------------------------------------------- values

    static String formatTime(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(time));
    }

    static long parseTime(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw error("Invalid time " + text + ", expected " + TIME_FORMAT);
        }
    }

    /** The start of a day given as yyyy-MM-dd. */
    static long parseDay(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw error("Invalid date " + text + ", expected yyyy-MM-dd");
        }
    }

    /** A number as text: whole numbers without decimals, others as a float ("7", "7.5"). */
    static String number(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.valueOf((float) value);
    }

    /** "" and "-1" (a spinner's prompt) mean "no filter". */
    static boolean given(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equals("-1");
    }

    /**
     * The filter that the alert list and the dashboard take: params cityName, plantId, processId,
     * motorId, alertType, partId (the component's id, its position in the component spinner; "0" is
     * the spinner's prompt). "" (or "-1") means no filter.
     */
    static final class Filter {
        final String cityName, plantId, processId, motorId, alertType, partId;

        Filter(BackendServer.Request request) {
            cityName = request.param("cityName").trim();
            plantId = request.param("plantId").trim();
            processId = request.param("processId").trim();
            motorId = request.param("motorId").trim();
            alertType = request.param("alertType").trim();
            String part = request.param("partId").trim();
            partId = part.equals("0") ? "" : part;
        }

        boolean any() {
            return given(cityName) || given(plantId) || given(processId) || given(motorId) || given(alertType)
                    || given(partId);
        }

        boolean matches(Plant plant) {
            return (!given(cityName) || plant.cityName.equalsIgnoreCase(cityName))
                    && (!given(plantId) || plant.id.equals(plantId));
        }

        boolean matches(Process process) {
            return !given(processId) || process.id.equals(processId);
        }

        boolean matches(Motor motor) {
            return !given(motorId) || motor.id.equals(motorId);
        }

        boolean matches(Alert alert) {
            return (!given(alertType) || String.valueOf(alert.type).equals(alertType))
                    && (!given(partId) || String.valueOf(alert.partId).equals(partId));
        }
    }
}
