// Replacement of the app's REST backend: alerts (getAlertList, getAlertTypeList, markSolved,
// closeLearningAlert). The alerts themselves are raised by the readings (Motors.deviceReadings) and
// by new motors (learning).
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

    /** Params userId, status ("0" unsolved, "1" solved) and those of Store.Filter. */
    JSONObject alertList(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        String status = request.param("status").trim();
        Store.Filter filter = new Store.Filter(request);
        List<Store.Alert> list = new ArrayList<>();
        for (Store.Motor motor : store.motorsOf(user)) {
            Store.Process process = store.processes.get(motor.processId);
            if (!filter.matches(store.plants.get(process.plantId)) || !filter.matches(process)
                    || !filter.matches(motor)) {
                continue;
            }
            for (Store.Alert alert : store.alerts.values()) {
                if (alert.motorId.equals(motor.id) && !(status.equals("0") && alert.solved)
                        && !(status.equals("1") && !alert.solved) && filter.matches(alert)) {
                    list.add(alert);
                }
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

    /** Param motorId. Closes (marks solved) the motor's open learning alert; answers it. */
    JSONObject closeLearningAlert(Request request) throws Exception {
        Store.Motor motor = store.motors.get(request.param("motorId").trim());
        if (motor == null) {
            throw Store.error("Unknown motor");
        }
        Store.Alert alert = store.openAlert(motor, Store.LEARNING_PART);
        if (alert == null) {
            throw Store.error("This alert is already closed");
        }
        alert.solved = true;
        alert.solvedDate = System.currentTimeMillis();
        return Users.success(store.alertJson(alert));
    }
}
