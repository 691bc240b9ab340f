// Replacement of the app's REST backend: cities, plants and processes (getCityList, getPlantList,
// managePlant, deleteData, getProcessList, manageProcess), and the stand-in of the places web
// service (autocomplete and place details) answered from the places data file.
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONObject;

import testmotors.server.BackendServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Locations {

    private final Store store;

    Locations(Store store) {
        this.store = store;
    }

    /** Param userId: the user's plants grouped by city name, with their counts. */
    JSONObject cityList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        Map<String, List<Store.Plant>> cities = new LinkedHashMap<>();
        for (Store.Plant plant : store.plantsOf(user)) {
            List<Store.Plant> list = cities.get(plant.cityName);
            if (list == null) {
                list = new ArrayList<>();
                cities.put(plant.cityName, list);
            }
            list.add(plant);
        }
        if (cities.isEmpty()) {
            throw Store.error("No locations yet");
        }
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, List<Store.Plant>> city : cities.entrySet()) {
            int processCount = 0;
            List<Store.Motor> motors = new ArrayList<>();
            for (Store.Plant plant : city.getValue()) {
                processCount += store.processesOf(plant).size();
                motors.addAll(store.motorsOf(plant));
            }
            JSONObject object = new JSONObject();
            object.put("countPlant", String.valueOf(city.getValue().size()));
            object.put("countProcess", String.valueOf(processCount));
            object.put("countMotor", String.valueOf(motors.size()));
            object.put("alertCount", store.openAlertCount(motors));
            object.put("alertType", store.worstState(motors));
            answer.put(city.getKey(), object);
        }
        return Users.success(answer);
    }

    /** Params userId, cityName ("" for every city). */
    JSONObject plantList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String cityName = request.param("cityName").trim();
        JSONArray data = new JSONArray();
        for (Store.Plant plant : store.plantsOf(user)) {
            if (Store.given(cityName) && !plant.cityName.equalsIgnoreCase(cityName)) {
                continue;
            }
            data.put(plantJson(plant));
        }
        if (data.length() == 0) {
            throw Store.error("No plants yet");
        }
        JSONObject answer = new JSONObject();
        answer.put("nav", Store.given(cityName) ? cityName : "All locations");
        answer.put("data", data);
        return Users.success(answer);
    }

    private JSONObject plantJson(Store.Plant plant) throws Exception {
        List<Store.Motor> motors = store.motorsOf(plant);
        JSONObject object = new JSONObject();
        object.put("id", plant.id);
        object.put("name", plant.name);
        object.put("companyId", String.valueOf(plant.companyId));
        object.put("description", plant.description);
        object.put("countryName", plant.countryName);
        object.put("cityName", plant.cityName);
        object.put("lat", plant.lat);
        object.put("lng", plant.lng);
        object.put("status", plant.status);
        object.put("countProcess", String.valueOf(store.processesOf(plant).size()));
        object.put("countMotor", String.valueOf(motors.size()));
        object.put("alertCount", store.openAlertCount(motors));
        object.put("alertType", store.worstState(motors));
        return object;
    }

    /** Create (no id) or edit (id): userId, name, companyId, description, countryName, cityName, lng, lat, status. */
    JSONObject managePlant(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String name = request.param("name").trim();
        if (name.isEmpty()) {
            throw Store.error("The plant name is required");
        }
        Store.Plant plant;
        if (Store.given(request.param("id"))) {
            plant = store.plants.get(request.param("id").trim());
            if (plant == null || plant.companyId != user.companyId) {
                throw Store.error("Unknown plant");
            }
        } else {
            plant = new Store.Plant();
            plant.id = store.newId();
            plant.userId = user.id;
            plant.companyId = user.companyId;
            String companyId = request.param("companyId").trim();
            if (!companyId.isEmpty()) {
                try {
                    if (store.companies.containsKey(Integer.parseInt(companyId))) {
                        plant.companyId = Integer.parseInt(companyId);
                    }
                } catch (NumberFormatException e) {
                    // not a company id: the user's company is kept
                }
            }
            store.plants.put(plant.id, plant);
        }
        plant.name = name;
        plant.description = request.param("description");
        plant.countryName = request.param("countryName").trim();
        plant.cityName = request.param("cityName").trim();
        plant.lat = request.param("lat").trim();
        plant.lng = request.param("lng").trim();
        plant.status = request.param("status");
        return Users.success(plantJson(plant));
    }

    /** Params id, type (plant, process or motor): deletes it and what hangs under it. */
    JSONObject deleteData(Request request) throws Exception {
        String id = request.param("id").trim();
        String type = request.param("type").trim();
        if (type.equals("plant")) {
            Store.Plant plant = store.plants.get(id);
            if (plant == null) {
                throw Store.error("Unknown plant");
            }
            store.deletePlant(plant);
            return Users.success("The plant has been deleted");
        } else if (type.equals("process")) {
            Store.Process process = store.processes.get(id);
            if (process == null) {
                throw Store.error("Unknown process");
            }
            store.deleteProcess(process);
            return Users.success("The process has been deleted");
        } else if (type.equals("motor")) {
            Store.Motor motor = store.motors.get(id);
            if (motor == null) {
                throw Store.error("Unknown motor");
            }
            store.deleteMotor(motor);
            return Users.success("The motor has been deleted");
        }
        throw Store.error("Unknown type " + type);
    }

    /** Params userId, plantId ("-1", a spinner's prompt, has no processes). */
    JSONObject processList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String plantId = request.param("plantId").trim();
        List<Store.Plant> scope = new ArrayList<>();
        String nav = "";
        if (Store.given(plantId)) {
            Store.Plant plant = store.plants.get(plantId);
            if (plant == null || plant.companyId != user.companyId) {
                throw Store.error("Unknown plant");
            }
            scope.add(plant);
            nav = store.nav(plant);
        }
        JSONArray data = new JSONArray();
        for (Store.Plant plant : scope) {
            for (Store.Process process : store.processesOf(plant)) {
                data.put(processJson(process));
            }
        }
        if (data.length() == 0) {
            throw Store.error("No processes yet");
        }
        JSONObject answer = new JSONObject();
        answer.put("nav", nav);
        answer.put("data", data);
        return Users.success(answer);
    }

    private JSONObject processJson(Store.Process process) throws Exception {
        List<Store.Motor> motors = store.motorsOf(process);
        JSONObject object = new JSONObject();
        object.put("id", process.id);
        object.put("name", process.name);
        object.put("plantId", process.plantId);
        object.put("countMotor", String.valueOf(motors.size()));
        object.put("alertCount", store.openAlertCount(motors));
        object.put("alertType", store.worstState(motors));
        return object;
    }

    /** Add (name, plantId) or edit (same + id). */
    JSONObject manageProcess(Request request) throws Exception {
        String name = request.param("name").trim();
        if (name.isEmpty()) {
            throw Store.error("The process name is required");
        }
        Store.Plant plant = store.plants.get(request.param("plantId").trim());
        if (plant == null) {
            throw Store.error("Unknown plant");
        }
        Store.Process process;
        if (Store.given(request.param("id"))) {
            process = store.processes.get(request.param("id").trim());
            if (process == null) {
                throw Store.error("Unknown process");
            }
        } else {
            process = new Store.Process();
            process.id = store.newId();
            store.processes.put(process.id, process);
        }
        process.name = name;
        process.plantId = plant.id;
        return Users.success(processJson(process));
    }

    // ---------------------------------------------------------------- places

    /** GET /maps/api/place/autocomplete/json?input=: the places whose description holds the input. */
    static JSONObject autocomplete(Store store, String input) throws Exception {
        String needle = input.trim().toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        // Places match by a case-insensitive substring of "name, city, country" from the places
        // data file, and each prediction has only description and place_id. The public places
        // autocomplete service also gives each prediction further fields, such as types, terms and
        // structured_formatting.
        for (JSONObject place : store.places) {
            String description = description(place);
            if (description.toLowerCase(Locale.ROOT).contains(needle)) {
                JSONObject prediction = new JSONObject();
                prediction.put("description", description);
                prediction.put("place_id", place.getString("place_id"));
                predictions.put(prediction);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK");
        answer.put("predictions", predictions);
        return answer;
    }

    /** GET /maps/api/place/details/json?placeid=. */
    static JSONObject placeDetails(Store store, String placeId) throws Exception {
        JSONObject answer = new JSONObject();
        for (JSONObject place : store.places) {
            if (place.getString("place_id").equals(placeId.trim())) {
                JSONObject location = new JSONObject();
                location.put("lat", place.getDouble("lat"));
                location.put("lng", place.getDouble("lng"));
                JSONObject geometry = new JSONObject();
                geometry.put("location", location);
                // The result has only place_id, name, formatted_address and geometry.location. The
                // public place details service also returns further fields, such as
                // address_components and types.
                JSONObject result = new JSONObject();
                result.put("place_id", place.getString("place_id"));
                result.put("name", place.getString("name"));
                result.put("formatted_address", description(place));
                result.put("geometry", geometry);
                answer.put("status", "OK");
                answer.put("result", result);
                return answer;
            }
        }
        answer.put("status", "NOT_FOUND");
        return answer;
    }

    /** "name, city, country" (the name is left out when it is the city itself). */
    private static String description(JSONObject place) throws Exception {
        String name = place.getString("name");
        String city = place.getString("city");
        String country = place.getString("country");
        return (name.equalsIgnoreCase(city) ? "" : name + ", ") + city + ", " + country;
    }
}
