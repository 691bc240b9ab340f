// Replacement of the app's REST backend: alerts (getAlertList, getAlertTypeList, markSolved). The
// alerts themselves are raised by the readings (Motors.deviceReadings) and by new motors (learning).
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONObject;

import testmotors.server.BackendServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Alerts {

    private final Store store;

    Alerts(Store store) {
        this.store = store;
    }

    /**
     * Params userId, status ("0" unsolved, "1" solved), cityName, plantId, processId, motorId,
     * alertType, partId (the component's id, which is its position in the component spinner;
     * "0" is the spinner's prompt). "" (or "-1") means no filter.
     */
    JSONObject alertList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String status = request.param("status").trim();
        String cityName = request.param("cityName").trim();
        String plantId = request.param("plantId").trim();
        String processId = request.param("processId").trim();
        String motorId = request.param("motorId").trim();
        String alertType = request.param("alertType").trim();
        String partId = request.param("partId").trim();
        List<Store.Alert> list = new ArrayList<>();
        for (Store.Motor motor : store.motorsOf(user)) {
            Store.Process process = store.processes.get(motor.processId);
            Store.Plant plant = store.plants.get(process.plantId);
            if ((Store.given(cityName) && !plant.cityName.equalsIgnoreCase(cityName))
                    || (Store.given(plantId) && !plant.id.equals(plantId))
                    || (Store.given(processId) && !process.id.equals(processId))
                    || (Store.given(motorId) && !motor.id.equals(motorId))) {
                continue;
            }
            for (Store.Alert alert : store.alerts.values()) {
                if (!alert.motorId.equals(motor.id)
                        || (status.equals("0") && alert.solved) || (status.equals("1") && !alert.solved)
                        || (Store.given(alertType) && !String.valueOf(alert.type).equals(alertType))
                        || (Store.given(partId) && !partId.equals("0") && !String.valueOf(alert.partId).equals(partId))) {
                    continue;
                }
                list.add(alert);
            }
        }
        if (list.isEmpty()) {
            throw Store.error("No alerts");
        }
        // newest first: by solved date in the solved list, else by the date raised
        Collections.sort(list, (a, b) -> {
            long first = a.solved ? a.solvedDate : a.date;
            long second = b.solved ? b.solvedDate : b.date;
            return first != second ? Long.compare(second, first)
                    : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id));
        });
        JSONArray array = new JSONArray();
        for (Store.Alert alert : list) {
            array.put(store.alertJson(alert));
        }
        return Users.success(array);
    }

    JSONObject alertTypeList(Request request) throws Exception {
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, String> type : store.alertTypes.entrySet()) {
            JSONObject object = new JSONObject();
            object.put("id", String.valueOf(type.getKey()));
            object.put("name", type.getValue());
            array.put(object);
        }
        return Users.success(array);
    }

    /**
     * Params userId, FSI, breakdown, action, motorId, solvedMarkedBy, partId. The alert is the open
     * one of that motor and component (partId "0": its learning alert). Answers the solved alert.
     */
    JSONObject markSolved(Request request) throws Exception {
        Store.Motor motor = store.motors.get(request.param("motorId").trim());
        if (motor == null) {
            throw Store.error("Unknown motor");
        }
        String partText = request.param("partId").trim();
        int partId;
        try {
            partId = partText.isEmpty() ? Store.LEARNING_PART : Integer.parseInt(partText);
        } catch (NumberFormatException e) {
            throw Store.error("Unknown component " + partText);
        }
        Store.Alert alert = store.openAlert(motor, partId);
        if (alert == null) {
            throw Store.error("This alert is already solved");
        }
        alert.solved = true;
        alert.solvedDate = System.currentTimeMillis();
        String solvedBy = request.param("solvedMarkedBy").trim();
        alert.solvedMarkedBy = solvedBy.isEmpty() ? request.param("userId").trim() : solvedBy;
        if (!request.param("breakdown").trim().isEmpty()) {
            alert.breakdown = request.param("breakdown").trim();
        }
        if (!request.param("action").trim().isEmpty()) {
            alert.action = request.param("action").trim();
        }
        return Users.success(store.alertJson(alert));
    }
}
