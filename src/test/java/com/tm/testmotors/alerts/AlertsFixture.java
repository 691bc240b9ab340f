package com.tm.testmotors.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Server data for the alert screens' tests, set up as other clients would: a signed-in user of a
 * company of its own (so that no other test's alerts show in its lists), its plants, processes and
 * motors, and the readings that a motor's device sends; and how the tests read the alert screens.
 */
final class AlertsFixture {

    final String userId;
    private final Map<String, String> devices = new HashMap<>();

    AlertsFixture(Context context, String email) throws Exception {
        userId = TestSupport.signUp(context, email).getString("id");
    }

    String plant(String city, String name) throws Exception {
        return TestSupport.plant(userId, city, name);
    }

    String process(String plantId, String name) throws Exception {
        return TestSupport.process(plantId, name);
    }

    /** A motor of the process (learning until its device has sent five readings); answers its id. */
    String motor(String processId, String tag) throws Exception {
        String device = tag + "-" + System.nanoTime();
        String id = TestSupport.post("manageMotor", "userId", userId, "processId", processId, "tag", tag,
                "manufacturer", "ABB", "ratedPower", "7.5", "speed", "1450", "type", "132M",
                "deviceNameCode", device).getJSONObject("success").getString("id");
        devices.put(id, device);
        return id;
    }

    /**
     * The motor's device sends the five readings that end its learning (a learning-finished alert),
     * then one with that drive-end vibration: RMS_Vx 9 raises a critical alert on component 1, 4 a
     * warning.
     */
    void readings(String motorId, double rmsVx) throws Exception {
        TestSupport.readings(devices.get(motorId), 1.2, 1.2, 1.2, 1.2, 1.2, rmsVx);
    }

    // ---------------------------------------------------------------- the screens

    /** The main screen opened with that Intent, once its alert list has answered. */
    static LeftMenuActivity open(Intent intent) {
        return shown(Robolectric.buildActivity(LeftMenuActivity.class, intent).setup().get());
    }

    /** The Alerts section as the drawer and the badges open it: "id" = R.id.llAlerts. */
    static Intent alerts(Context context) {
        return new Intent(context, LeftMenuActivity.class).putExtra("id", R.id.llAlerts);
    }

    /** Waits until the shown alert list has answered. */
    static <T extends Activity> T shown(T activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    /** Shows the Not repaired (0) or the Repaired (1) tab and waits for its list. */
    static void tab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.alert_tabs)).getTabAt(position).select();
        shown(activity);
    }

    /** The rows of the shown list, each "tag: fault line"; none while the no-data view shows. */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listViewUnSolvedAlerts);
        List<String> rows = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(text(row(activity, i), R.id.tvMotorName) + ": " + text(row(activity, i), R.id.tvFualt));
            }
        }
        return rows;
    }

    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listViewUnSolvedAlerts);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks the spinner's item once the screen lists it (or lists exactly those items after its prompt). */
    static void pick(Activity activity, int spinnerId, String item, String... listed) {
        Spinner spinner = activity.findViewById(spinnerId);
        TestSupport.waitFor(() -> listed.length == 0 ? items(spinner).contains(item)
                : items(spinner).equals(Arrays.asList(listed)));
        TestSupport.settle();
        spinner.setSelection(items(spinner).indexOf(item) + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The spinner's items after its prompt. */
    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 1; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }
}
