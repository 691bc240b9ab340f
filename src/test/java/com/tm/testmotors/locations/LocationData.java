package com.tm.testmotors.locations;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;

/**
 * Server data of the location tests, set up as other clients would: a signed-in user of a company
 * of its own (so its cities hold only what the test makes), and its plants, processes and motors;
 * and the rows of the location, plant and process lists, found by the name they show.
 */
final class LocationData {

    private static int count;

    private LocationData() {
    }

    // registers a user of a new company, with the role given, and stores it as the signed-in user
    static JSONObject signIn(Context context, int roleId) throws Exception {
        JSONObject user = TestSupport.signUp(context, "places" + System.nanoTime() + "-" + (++count) + "@example.com");
        return setRole(context, user, roleId);
    }

    // gives the user the role, as an administrator would, and stores the updated user as signed in
    static JSONObject setRole(Context context, JSONObject user, int roleId) throws Exception {
        JSONObject updated = TestSupport.post("updateUser", "id", user.getString("id"), "roleId", "" + roleId,
                "name", user.getString("name"), "email", user.getString("email"),
                "contactNumber", "600111222", "altNumber", "").getJSONObject("success");
        UserApi.storeLoginData(context, updated);
        return updated;
    }

    static String plant(JSONObject user, String name, String city, double lat, double lng) throws Exception {
        return TestSupport.plant(user.getString("id"), city, name, lat, lng);
    }

    static String process(String plantId, String name) throws Exception {
        return TestSupport.process(plantId, name);
    }

    // a new motor, which opens its learning alert
    static String motor(JSONObject user, String processId, String tag) throws Exception {
        return TestSupport.post("manageMotor", "userId", user.getString("id"), "processId", processId, "tag", tag)
                .getJSONObject("success").getString("id");
    }

    // the row that shows the name, once the list shows it
    static View row(ListView list, String name) {
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tvLocatonName);
                if (title != null && name.contentEquals(title.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // a tap on the row that shows the name
    static void click(ListView list, String name) {
        View row = row(list, name);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    // a long press on the row that shows the name
    static void longPress(ListView list, String name) {
        View row = row(list, name);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
    }
}
