// Replacement of the app's REST backend: motors and their readings (getMotorList, manageMotor,
// getComboList, uploadImageMotor, getPartList, motorOpration, graphPerformanceData,
// graphHealthData, plotParams with its value/x-axis files, and deviceReadings from the motor's
// device). Each reading sets the components' fault indices, raises or updates alerts and advances
// the motor's learning.
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONObject;

import testmotors.server.BackendServer.Request;
import testmotors.server.BackendServer.Upload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class Motors {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Store store;

    Motors(Store store) {
        this.store = store;
    }

    /** Params userId, processId ("-1", a spinner's prompt, has no motors). */
    JSONObject motorList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String processId = request.param("processId").trim();
        List<Store.Motor> list = new ArrayList<>();
        String nav = "";
        if (Store.given(processId)) {
            Store.Process process = store.processes.get(processId);
            if (process == null || store.plants.get(process.plantId).companyId != user.companyId) {
                throw Store.error("Unknown process");
            }
            list = store.motorsOf(process);
            nav = store.nav(process);
        }
        if (list.isEmpty()) {
            throw Store.error("No motors yet");
        }
        JSONArray data = new JSONArray();
        for (Store.Motor motor : list) {
            data.put(store.motorJson(motor, request.baseUrl));
        }
        JSONObject answer = new JSONObject();
        answer.put("nav", nav);
        answer.put("data", data);
        return Users.success(answer);
    }

    /** Add (userId, processId and the motor fields) or edit (same + id). A new motor starts learning. */
    JSONObject manageMotor(Request request) throws Exception {
        Store.Process process = store.processes.get(request.param("processId").trim());
        if (process == null) {
            throw Store.error("Unknown process");
        }
        if (request.param("tag").trim().isEmpty()) {
            throw Store.error("The motor tag is required");
        }
        Store.Motor motor;
        boolean created = false;
        if (Store.given(request.param("id"))) {
            motor = store.motors.get(request.param("id").trim());
            if (motor == null) {
                throw Store.error("Unknown motor");
            }
        } else {
            motor = new Store.Motor();
            motor.id = store.newId();
            motor.userId = request.param("userId");
            created = true;
        }
        String device = request.param("deviceNameCode").trim();
        if (!device.isEmpty()) {
            for (Store.Motor other : store.motors.values()) {
                if (other != motor && other.field("deviceNameCode").equals(device)) {
                    throw Store.error("The device " + device + " already belongs to motor " + other.field("tag"));
                }
            }
        }
        for (String name : Store.MOTOR_FIELDS) {
            if (created || request.params.containsKey(name)) {
                motor.fields.put(name, name.equals("deviceNameCode") ? device : request.param(name));
            }
        }
        motor.processId = process.id;
        if (created) {
            store.motors.put(motor.id, motor);
            if (store.learningLength > 0) {
                motor.learning = true;
                Store.Alert alert = newAlert(motor, Store.LEARNING_PART, Store.ALERT_LEARNING, System.currentTimeMillis());
                learningTexts(alert, motor);
            }
        }
        return Users.success(store.motorJson(motor, request.baseUrl));
    }

    /** Params manufacturer, efficiency_level, poles, frequency_HZ, ratedVoltage, ratedPower. */
    JSONObject comboList(Request request) throws Exception {
        String[] keys = {"manufacturer", "efficiency_level", "poles", "frequency_HZ", "ratedVoltage", "ratedPower"};
        JSONObject types = new JSONObject();
        for (int i = 0; i < store.motorTypes.length(); i++) {
            JSONObject entry = store.motorTypes.getJSONObject(i);
            boolean matches = true;
            for (String key : keys) {
                if (!entry.getString(key).trim().equalsIgnoreCase(request.param(key).trim())) {
                    matches = false;
                }
            }
            if (matches) {
                JSONObject entryTypes = entry.getJSONObject("types");
                Iterator<String> names = entryTypes.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    types.put(name, entryTypes.getJSONObject(name));
                }
            }
        }
        if (types.length() == 0) {
            throw Store.error("No motor type in the catalogue for these values");
        }
        return Users.success(types);
    }

    /** Multipart: field id, files imageOne (motor) and imageTwo (plate), either may be absent. */
    JSONObject uploadImages(Request request) throws Exception {
        Store.Motor motor = motor(request.param("id"));
        Upload one = request.files.get("imageOne");
        Upload two = request.files.get("imageTwo");
        if (one == null && two == null) {
            throw Store.error("No image was sent");
        }
        if (one != null) {
            motor.imageOne = Users.storeFile(store, "motor-" + motor.id + "-one", one);
        }
        if (two != null) {
            motor.imageTwo = Users.storeFile(store, "motor-" + motor.id + "-two", two);
        }
        return Users.success(store.motorJson(motor, request.baseUrl));
    }

    private Store.Motor motor(String id) {
        Store.Motor motor = store.motors.get(id.trim());
        if (motor == null) {
            throw Store.error("Unknown motor");
        }
        return motor;
    }

    /** Param motorId: its components from its latest reading; "" lists the components. */
    JSONObject partList(Request request) throws Exception {
        String motorId = request.param("motorId").trim();
        Store.Motor motor = motorId.isEmpty() ? null : motor(motorId);
        Store.Reading latest = motor == null || motor.readings.isEmpty() ? null
                : motor.readings.get(motor.readings.size() - 1);
        JSONArray array = new JSONArray();
        for (int i = 0; i < store.parts.size(); i++) {
            Store.Part part = store.parts.get(i);
            Store.Alert alert = motor == null ? null : store.openAlert(motor, part.id);
            JSONObject object = new JSONObject();
            object.put("id", String.valueOf(part.id));
            object.put("name", part.name);
            object.put("varName", part.varName);
            object.put("faultIndex", latest == null ? "10" : Store.number(latest.faultIndex[i]));
            object.put("alertType", alert == null ? String.valueOf(Store.GOOD) : String.valueOf(alert.type));
            object.put("message", part.message);
            object.put("solution", part.solution);
            array.put(object);
        }
        return Users.success(array);
    }

    /** Params motorId, sdate, edate (yyyy-MM-dd, both days included). */
    JSONObject operation(Request request) throws Exception {
        Store.Motor motor = motor(request.param("motorId"));
        long from = Store.parseDay(request.param("sdate"));
        long to = Store.parseDay(request.param("edate")) + DAY;
        List<Store.Reading> list = motor.readings;
        int starts = 0;
        long running = 0;
        for (int i = 0; i < list.size(); i++) {
            Store.Reading reading = list.get(i);
            boolean wasRunning = i > 0 && list.get(i - 1).running;
            if (reading.running && !wasRunning && reading.time >= from && reading.time < to) {
                starts++;
            }
            if (reading.running && i + 1 < list.size()) {
                long start = Math.max(reading.time, from);
                long end = Math.min(list.get(i + 1).time, to);
                if (end > start) {
                    running += end - start;
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("numberStarts", String.valueOf(starts));
        if (list.isEmpty()) {
            object.put("operationHour", "");
            object.put("batteryStatus", "");
        } else {
            object.put("operationHour", Math.round(running / 36000.0) / 100.0);
            double battery = list.get(list.size() - 1).battery;
            object.put("batteryStatus", battery >= store.batteryGreen ? "g" : battery >= store.batteryYellow ? "y" : "r");
        }
        return Users.success(object);
    }

    /** Params varName (one of the six reading keys), date (rows from that day on), motorId. */
    JSONObject performanceData(Request request) throws Exception {
        String varName = request.param("varName").trim();
        boolean known = false;
        for (String key : Store.READING_KEYS) {
            known |= key.equals(varName);
        }
        if (!known) {
            throw Store.error("Unknown variable " + varName);
        }
        Store.Motor motor = motor(request.param("motorId"));
        long from = from(request.param("date"));
        JSONArray data = new JSONArray();
        for (int i = motor.readings.size() - 1; i >= 0; i--) {
            Store.Reading reading = motor.readings.get(i);
            if (reading.time >= from) {
                data.put(row(reading.time, reading.values.get(varName)));
            }
        }
        return graph(data);
    }

    /** Params varName (a component's varName), date (rows from that day on), motorId: its fault index. */
    JSONObject healthData(Request request) throws Exception {
        String varName = request.param("varName").trim();
        int index = -1;
        for (int i = 0; i < store.parts.size(); i++) {
            if (store.parts.get(i).varName.equals(varName)) {
                index = i;
            }
        }
        if (index < 0) {
            throw Store.error("Unknown component " + varName);
        }
        Store.Motor motor = motor(request.param("motorId"));
        long from = from(request.param("date"));
        JSONArray data = new JSONArray();
        for (int i = motor.readings.size() - 1; i >= 0; i--) {
            Store.Reading reading = motor.readings.get(i);
            if (reading.time >= from) {
                data.put(row(reading.time, reading.faultIndex[index]));
            }
        }
        return graph(data);
    }

    /** The graphs' date is the first day shown; "" shows every row. */
    private static long from(String date) {
        return date.trim().isEmpty() ? Long.MIN_VALUE : Store.parseDay(date);
    }

    private static JSONArray row(long time, double value) {
        JSONArray row = new JSONArray();
        row.put(Store.formatTime(time));
        row.put(Store.number(value));
        return row;
    }

    /** Top-level data (newest first) or a top-level error. */
    private static JSONObject graph(JSONArray data) throws Exception {
        JSONObject answer = new JSONObject();
        if (data.length() == 0) {
            answer.put("error", "No data available for this date");
        } else {
            answer.put("data", data);
        }
        return answer;
    }

    /** Params varName (VX, VX_FFT, VZ, VZ_FFT, CURRENT, CURRENT_FFT), date (that day), time, motorId. */
    JSONObject plotParams(Request request) throws Exception {
        String varName = request.param("varName").trim();
        String wave = varName.endsWith("_FFT") ? varName.substring(0, varName.length() - 4) : varName;
        boolean known = false;
        for (String key : Store.WAVE_KEYS) {
            known |= key.equals(wave);
        }
        if (!known) {
            throw Store.error("Unknown variable " + varName);
        }
        Store.Motor motor = motor(request.param("motorId"));
        long day = Store.parseDay(request.param("date"));
        SimpleDateFormat text = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        JSONArray array = new JSONArray();
        for (Store.Reading reading : motor.readings) {
            double[] samples = reading.waves.get(wave);
            if (reading.time >= day && reading.time < day + DAY && samples != null && samples.length > 0) {
                String file = request.baseUrl + "/plot/" + reading.id + "/" + varName;
                JSONObject object = new JSONObject();
                object.put("text", text.format(new Date(reading.time)));
                object.put("value", file + "/value");
                object.put("xAxis", file + "/xAxis");
                array.put(object);
            }
        }
        if (array.length() == 0) {
            JSONObject answer = new JSONObject();
            answer.put("error", "No data available for this date");
            return answer;
        }
        return Users.success(array);
    }

    /**
     * GET /plot/{readingId}/{varName}/{value|xAxis}: comma-separated floats. A waveform has time in
     * seconds on x; an _FFT series is the single-sided magnitude spectrum (plain DFT) of the
     * samples, with frequency in Hz on x. Null when there is no such file.
     */
    static String plotFile(Store store, String path) {
        String[] parts = path.split("/");
        if (parts.length != 3) {
            return null;
        }
        Store.Reading reading = store.readings.get(parts[0]);
        boolean fft = parts[1].endsWith("_FFT");
        String wave = fft ? parts[1].substring(0, parts[1].length() - 4) : parts[1];
        double[] samples = reading == null ? null : reading.waves.get(wave);
        if (samples == null || samples.length == 0 || !(parts[2].equals("value") || parts[2].equals("xAxis"))) {
            return null;
        }
        boolean xAxis = parts[2].equals("xAxis");
        int n = samples.length;
        double[] series;
        if (!fft) {
            series = new double[n];
            for (int i = 0; i < n; i++) {
                series[i] = xAxis ? i / reading.sampleRate : samples[i];
            }
        } else {
            int bins = n / 2 + 1;
            series = new double[bins];
            for (int k = 0; k < bins; k++) {
                if (xAxis) {
                    series[k] = k * reading.sampleRate / n;
                    continue;
                }
                double re = 0;
                double im = 0;
                for (int t = 0; t < n; t++) {
                    double angle = 2 * Math.PI * k * t / n;
                    re += samples[t] * Math.cos(angle);
                    im -= samples[t] * Math.sin(angle);
                }
                double magnitude = Math.sqrt(re * re + im * im) / n;
                series[k] = (k == 0 || 2 * k == n) ? magnitude : 2 * magnitude;
            }
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < series.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(Store.number(series[i]));
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- device readings

    /**
     * Form fields deviceNameCode, time, running, battery, RMS_Vx, RMS_Vz, Mean_T_de_cool, Mean_T_de,
     * RMS_Flux, Mean_Speed_sensor, VX, VZ, CURRENT (comma-separated samples), sampleRate.
     */
    JSONObject deviceReadings(Request request) throws Exception {
        String device = request.param("deviceNameCode").trim();
        Store.Motor motor = null;
        for (Store.Motor candidate : store.motors.values()) {
            if (!device.isEmpty() && candidate.field("deviceNameCode").equals(device)) {
                motor = candidate;
            }
        }
        if (motor == null) {
            throw Store.error("unknown device");
        }
        Store.Reading reading = new Store.Reading();
        reading.motorId = motor.id;
        reading.time = Store.parseTime(request.param("time"));
        reading.running = request.param("running").trim().equals("1");
        reading.battery = decimal(request, "battery");
        for (String key : Store.READING_KEYS) {
            reading.values.put(key, decimal(request, key));
        }
        for (String key : Store.WAVE_KEYS) {
            reading.waves.put(key, samples(request, key));
        }
        String rate = request.param("sampleRate").trim();
        reading.sampleRate = rate.isEmpty() ? 1 : decimal(request, "sampleRate");
        if (reading.sampleRate <= 0) {
            throw Store.error("sampleRate must be above 0");
        }
        reading.faultIndex = new double[store.parts.size()];
        for (int i = 0; i < store.parts.size(); i++) {
            reading.faultIndex[i] = faultIndex(store.parts.get(i), reading);
        }
        reading.id = store.newId();
        store.readings.put(reading.id, reading);
        int at = motor.readings.size();
        while (at > 0 && motor.readings.get(at - 1).time > reading.time) {
            at--;
        }
        motor.readings.add(at, reading);

        if (motor.learning) {
            motor.learnedReadings++;
            Store.Alert alert = store.openAlert(motor, Store.LEARNING_PART);
            if (motor.learnedReadings >= store.learningLength) {
                motor.learning = false;
                if (alert == null) {
                    alert = newAlert(motor, Store.LEARNING_PART, Store.ALERT_LEARNED, reading.time);
                }
                alert.type = Store.ALERT_LEARNED;
                alert.date = reading.time;
            }
            if (alert != null) {
                learningTexts(alert, motor);
            }
        }
        if (!motor.learning) {
            for (int i = 0; i < store.parts.size(); i++) {
                Store.Part part = store.parts.get(i);
                double index = reading.faultIndex[i];
                int type = index < part.critical ? Store.CRITICAL : index < part.warning ? Store.WARNING : 0;
                if (type == 0) {
                    continue;
                }
                Store.Alert alert = store.openAlert(motor, part.id);
                if (alert == null) {
                    alert = newAlert(motor, part.id, type, reading.time);
                    alert.breakdown = part.message;
                    alert.action = part.solution;
                }
                // while open, an alert keeps its worst type and shows the latest fault index
                alert.type = Math.min(alert.type, type);
                alert.faultIndex = index;
            }
        }
        return Users.success("stored");
    }

    /** 10 (healthy) at the part's normal value of its reading, 0 at its limit, one decimal. */
    static double faultIndex(Store.Part part, Store.Reading reading) {
        Double value = reading.values.get(part.reading);
        if (value == null) {
            return 10;
        }
        double index = 10 * (part.limit - value) / (part.limit - part.normal);
        index = Math.max(0, Math.min(10, index));
        return Math.round(index * 10) / 10.0;
    }

    private Store.Alert newAlert(Store.Motor motor, int partId, int type, long date) {
        Store.Alert alert = new Store.Alert();
        alert.id = store.newId();
        alert.motorId = motor.id;
        alert.partId = partId;
        alert.type = type;
        alert.date = date;
        store.alerts.put(alert.id, alert);
        return alert;
    }

    private void learningTexts(Store.Alert alert, Store.Motor motor) {
        if (alert.type == Store.ALERT_LEARNED) {
            alert.breakdown = "Learning finished";
            alert.action = "Ready to predict";
        } else {
            alert.breakdown = "Learning the motor's normal behaviour (" + motor.learnedReadings + " of "
                    + store.learningLength + " readings)";
            alert.action = "Wait until learning has finished";
        }
    }

    private static double decimal(Request request, String key) {
        String text = request.param(key).trim();
        try {
            double value = Double.parseDouble(text);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw Store.error("Invalid " + key + ": " + text);
        }
    }

    private static double[] samples(Request request, String key) {
        String text = request.param(key).trim();
        if (text.isEmpty()) {
            return new double[0];
        }
        List<Double> values = new ArrayList<>();
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                try {
                    values.add(Double.parseDouble(item.trim()));
                } catch (NumberFormatException e) {
                    throw Store.error("Invalid " + key + " sample: " + item);
                }
            }
        }
        double[] samples = new double[values.size()];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = values.get(i);
        }
        return samples;
    }
}
