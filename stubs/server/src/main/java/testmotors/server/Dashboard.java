// Replacement of the app's REST backend: the dashboard (dashBoard) and each user's report schedule
// (getReportSetting, reportSetting).
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONObject;

import testmotors.server.BackendServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class Dashboard {

    private final Store store;

    Dashboard(Store store) {
        this.store = store;
    }

    /**
     * Params userId and those of Store.Filter; alertType and partId keep the motors with an unsolved
     * alert of that type and component. The motors counted by state; "n/a" counts when the user has
     * plants but no motor and no filter is set; an error when the user has no plant yet (the app then
     * offers "Add location") or when a filter matches no motor.
     */
    JSONObject dashboard(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        Store.Filter filter = new Store.Filter(request);
        boolean filtered = filter.any();

        if (!filtered && store.plantsOf(user).isEmpty()) {
            throw Store.error("No locations yet");
        }
        Set<Store.Plant> plants = new LinkedHashSet<>();
        List<Store.Motor> motors = new ArrayList<>();
        for (Store.Plant plant : store.plantsOf(user)) {
            if (!filter.matches(plant)) {
                continue;
            }
            boolean placeFilter = Store.given(filter.processId) || Store.given(filter.motorId);
            boolean alertFilter = Store.given(filter.alertType) || Store.given(filter.partId);
            if (!placeFilter && !alertFilter) {
                plants.add(plant);
            }
            for (Store.Process process : store.processesOf(plant)) {
                if (!filter.matches(process)) {
                    continue;
                }
                for (Store.Motor motor : store.motorsOf(process)) {
                    if (!filter.matches(motor) || (alertFilter && !hasAlert(motor, filter))) {
                        continue;
                    }
                    motors.add(motor);
                    plants.add(plant);
                }
            }
        }
        if (filtered && motors.isEmpty()) {
            throw Store.error("No motor matches the filter");
        }

        int[] counts = new int[5];
        for (Store.Motor motor : motors) {
            counts[store.state(motor)]++;
        }
        JSONObject object = new JSONObject();
        count(object, "redCount", counts[Store.CRITICAL], motors.size());
        count(object, "orangeCount", counts[Store.WARNING], motors.size());
        count(object, "greenCount", counts[Store.GOOD], motors.size());
        count(object, "learningCount", counts[Store.LEARNING], motors.size());
        Set<String> cities = new LinkedHashSet<>();
        for (Store.Plant plant : plants) {
            cities.add(plant.cityName.toLowerCase(Locale.ROOT));
        }
        object.put("locationCount", String.valueOf(cities.size()));
        object.put("plantCount", String.valueOf(plants.size()));
        object.put("motorCount", String.valueOf(motors.size()));
        object.put("cityName", title(filter));

        // the worst first
        Collections.sort(motors, (a, b) -> Integer.compare(Store.rank(store.state(a)), Store.rank(store.state(b))));
        JSONArray motorList = new JSONArray();
        for (Store.Motor motor : motors) {
            JSONObject item = store.motorJson(motor, request.baseUrl);
            item.put("nav", store.nav(motor));
            Store.Alert worst = null;
            for (Store.Alert alert : store.openAlerts(motor)) {
                if (worst == null || alert.type < worst.type) {
                    worst = alert;
                }
            }
            item.put("breakdown", worst == null ? "" : worst.breakdown);
            item.put("action", worst == null ? "" : worst.action);
            motorList.put(item);
        }
        object.put("motorList", motorList);
        return Users.success(object);
    }

    private boolean hasAlert(Store.Motor motor, Store.Filter filter) {
        for (Store.Alert alert : store.openAlerts(motor)) {
            if (filter.matches(alert)) {
                return true;
            }
        }
        return false;
    }

    /** A state's count and its integer percentage, both "n/a" when there is no motor. */
    private static void count(JSONObject object, String key, int count, int total) throws Exception {
        object.put(key, total == 0 ? "n/a" : String.valueOf(count));
        object.put(key + "Per", total == 0 ? "n/a" : String.valueOf(Math.round(100.0 * count / total)));
    }

    /** What the filter shows: the most precise place, then the alert type and the component. */
    private String title(Store.Filter filter) {
        List<String> parts = new ArrayList<>();
        Store.Motor motor = Store.given(filter.motorId) ? store.motors.get(filter.motorId) : null;
        Store.Process process = Store.given(filter.processId) ? store.processes.get(filter.processId) : null;
        Store.Plant plant = Store.given(filter.plantId) ? store.plants.get(filter.plantId) : null;
        if (motor != null) {
            parts.add(store.nav(motor) + " > " + motor.field("tag"));
        } else if (process != null) {
            parts.add(store.nav(process));
        } else if (plant != null) {
            parts.add(store.nav(plant));
        } else if (Store.given(filter.cityName)) {
            parts.add(filter.cityName);
        }
        if (Store.given(filter.alertType)) {
            try {
                String name = store.alertTypes.get(Integer.parseInt(filter.alertType));
                parts.add(name == null ? filter.alertType : name);
            } catch (NumberFormatException e) {
                parts.add(filter.alertType);
            }
        }
        if (Store.given(filter.partId)) {
            try {
                Store.Part part = store.part(Integer.parseInt(filter.partId));
                parts.add(part == null ? filter.partId : part.name);
            } catch (NumberFormatException e) {
                parts.add(filter.partId);
            }
        }
        return parts.isEmpty() ? "All motors" : String.join(", ", parts);
    }

    /** Param userId: the user's report settings, the newest first. */
    JSONObject reportSettings(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        List<Store.ReportSetting> list = new ArrayList<>();
        for (Store.ReportSetting setting : store.reportSettings.values()) {
            if (setting.userId.equals(user.id)) {
                list.add(0, setting);
            }
        }
        if (list.isEmpty()) {
            throw Store.error("No report settings yet");
        }
        JSONArray array = new JSONArray();
        for (Store.ReportSetting setting : list) {
            array.put(settingJson(setting));
        }
        return Users.success(array);
    }

    /** Params userId, days ("1,3,5": 1 Monday .. 7 Sunday), id ("" creates), filters (JSON text). */
    JSONObject saveReportSetting(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        List<String> days = new ArrayList<>();
        for (String day : request.param("days").split(",")) {
            String value = day.trim();
            if (value.isEmpty()) {
                continue;
            }
            try {
                int number = Integer.parseInt(value);
                if (number < 1 || number > 7) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw Store.error("Invalid day " + value + ", expected 1 (Monday) to 7 (Sunday)");
            }
            if (!days.contains(value)) {
                days.add(value);
            }
        }
        String filters = request.param("filters").trim();
        try {
            filters = filters.isEmpty() ? "{}" : new JSONObject(filters).toString();
        } catch (Exception e) {
            throw Store.error("The filters must be a JSON object");
        }
        Store.ReportSetting setting;
        if (Store.given(request.param("id"))) {
            setting = store.reportSettings.get(request.param("id").trim());
            if (setting == null || !setting.userId.equals(user.id)) {
                throw Store.error("Unknown report setting");
            }
        } else {
            setting = new Store.ReportSetting();
            setting.id = store.newId();
            setting.userId = user.id;
            store.reportSettings.put(setting.id, setting);
        }
        setting.days = String.join(",", days);
        setting.filters = filters;
        JSONArray array = new JSONArray();
        array.put(settingJson(setting));
        return Users.success(array);
    }

    private static JSONObject settingJson(Store.ReportSetting setting) throws Exception {
        JSONObject object = new JSONObject();
        object.put("id", setting.id);
        object.put("days", setting.days);
        object.put("filters", setting.filters);
        return object;
    }
}
