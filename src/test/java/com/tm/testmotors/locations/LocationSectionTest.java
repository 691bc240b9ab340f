/*
 * Robolectric tests of the Location section that LeftMenuActivity opens on. The server data is
 * made through LocationData before the screen opens. setUp signs in a fresh role-3 user of a
 * company of its own, so every city the screen lists comes from plants the test itself creates.
 * Most tests open the screen through openLocation, which waits until either the city list or the
 * error panel shows, and then find rows by their shown name with LocationData.row. Some tests
 * leave or destroy the screen inside TestSupport.held, and one stops the backend and restarts it
 * in a finally block.
 */
package com.tm.testmotors.locations;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.motors.CityListFragmentTab1;
import com.tm.testmotors.Activity.motors.CityMapFragmentTab2;
import com.tm.testmotors.Activity.motors.PlantsListActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Location section (MotorsHomeFragment): the city list with its counts and search, the map of
 * the plants, and what a city row and its alert badge open.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject user;

    /**
     * Role 3 is the role that addPlantIsOfferedToRole3AndNotToRoles4And5 expects to see the
     * add-plant button, so each test starts as a user who is offered plant creation.
     */
    @Before
    public void setUp() throws Exception {
        user = LocationData.signIn(app, 3);
    }

    // the signed-in user's app, opened on the Location section, once the city list has arrived
    private LeftMenuActivity openLocation() {
        // The id extra names the left-menu entry the activity opens on: R.id.llLocation picks this
        // section, just as the badge intents below carry R.id.llAlerts to open the alerts.
        LeftMenuActivity activity = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llLocation)).setup().get();
        // Either condition ends the wait. A user with no plants gets the visible rlError panel and
        // no list view, as aUserWithoutPlantsIsOfferedToAddOne expects, so waiting for the list
        // alone would not be met there.
        TestSupport.waitFor(() -> activity.findViewById(R.id.listViewLocation) != null
                || activity.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Casts to TextView, so the id must name a TextView inside the given row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void locationListsEachCityWithItsCountsAndTheSearchFiltersThem() throws Exception {
        // Bilbao gets two plants and Lisbon one. Only North Yard gets a process with a motor, and
        // a new motor opens its learning alert. That is why Bilbao's badge must read "1 Alerts"
        // while Lisbon's badge is hidden.
        String yard = LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        LocationData.plant(user, "Dock Works", "Bilbao", 43.27, -2.95);
        LocationData.motor(user, LocationData.process(yard, "Pumps"), "P-101");
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.70, -9.13);

        LeftMenuActivity activity = openLocation();
        ListView list = activity.findViewById(R.id.listViewLocation);
        View bilbao = LocationData.row(list, "Bilbao");
        // Counts add up per city: both Bilbao plants, and the single motor that sits under North
        // Yard's process.
        assertEquals("2 Plants | 1 Motors", text(bilbao, R.id.tvLocationDescription));
        assertEquals("1 Alerts", text(bilbao, R.id.tvAlertCount));
        View lisbon = LocationData.row(list, "Lisbon");
        assertEquals("1 Plants | 0 Motors", text(lisbon, R.id.tvLocationDescription));
        assertEquals(View.GONE, lisbon.findViewById(R.id.tvAlertCount).getVisibility());

        ((EditText) activity.findViewById(R.id.edtEnterPlace)).setText("lis");
        // The lowercase "lis" still matches "Lisbon". Waiting on both the adapter count and the
        // child count makes sure the filtered result has been laid out before child 0 is read.
        TestSupport.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("Lisbon", text(list.getChildAt(0), R.id.tvLocatonName));
    }

    // the titles that the map tab draws at its markers, or none while it does not show
    private static Set<String> markerTitles(LeftMenuActivity activity) {
        // Markers are found by what the map draws. The map fragment's view is drawn onto a 400x400
        // bitmap canvas, and Robolectric's ShadowCanvas records each drawn text, which is taken as
        // a marker title.
        Set<String> titles = new HashSet<>();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Yields an empty set while another tab fills frame_container or the map tab has no view
        // yet, so the caller's waitFor simply tries again.
        if (tab instanceof CityMapFragmentTab2 && tab.getView() != null) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
            tab.getChildFragmentManager().findFragmentById(R.id.map).getView().draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                titles.add(drawn.getDrawnTextEvent(i).text);
            }
        }
        return titles;
    }

    @Test
    public void theMapTabShowsAMarkerForEachPlant() throws Exception {
        LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.70, -9.13);
        LeftMenuActivity activity = openLocation();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // the map tab shows the plant list that has arrived by the time it is chosen
        TestSupport.waitFor(() -> {
            // Each attempt selects tab 0 and then tab 1 again, since the map only shows the plants
            // that had arrived when it was chosen. Idling the main looper lets the tab switch and
            // drawing run before the titles are read.
            tabs.getTabAt(0).select();
            tabs.getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            return markerTitles(activity).containsAll(Arrays.asList("North Yard", "Tagus Mill"));
        });
    }

    @Test
    public void aCityOpensItsPlantsAndItsBadgeItsAlerts() throws Exception {
        String yard = LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        LocationData.motor(user, LocationData.process(yard, "Pumps"), "P-102");
        LeftMenuActivity activity = openLocation();
        ListView list = activity.findViewById(R.id.listViewLocation);

        // A tap on the row itself must start PlantsListActivity for that city.
        LocationData.click(list, "Bilbao");
        PlantsListActivity plants = TestSupport.next(activity, PlantsListActivity.class);
        assertEquals("Bilbao", plants.getIntent().getStringExtra("cityName"));

        // The badge is a separate click target inside the row. It opens the alerts entry of
        // LeftMenuActivity filtered by city name, not the plant list.
        LocationData.row(list, "Bilbao").findViewById(R.id.tvAlertCount).performClick();
        Intent alerts = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeftMenuActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(R.id.llAlerts, alerts.getIntExtra("id", -1));
        assertEquals("Bilbao", alerts.getStringExtra("cityName"));
    }

    @Test
    public void theCityListArrivingWhileTheAppIsAwayShowsOnReturn() throws Exception {
        LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        // the user leaves the app before the city list has arrived
        ActivityController<LeftMenuActivity> controller = TestSupport.held(() -> Robolectric.buildActivity(
                LeftMenuActivity.class, new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llLocation))
                .setup().pause().stop());
        // Passes only once CityListFragmentTab1 fills frame_container while the activity is still
        // stopped. Bringing it back with start and resume must then show the Bilbao row.
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof CityListFragmentTab1);
        controller.start().resume();
        LocationData.row((ListView) controller.get().findViewById(R.id.listViewLocation), "Bilbao");
    }

    @Test
    public void listsFailingAfterTheSectionIsLeftAreIgnored() throws Exception {
        // With the backend stopped, the section's list requests fail. The finally block restarts
        // the backend whatever happens, because the other tests need it.
        TestSupport.stopBackend();
        try {
            // the user leaves before the lists have failed
            TextView noInternet = TestSupport.held(() -> {
                ActivityController<LeftMenuActivity> controller = Robolectric.buildActivity(LeftMenuActivity.class,
                        new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llLocation)).setup();
                // The title view is kept before destroy so it can still be read afterwards. The
                // wait expects the late failure to set its internet_error text even though the
                // activity is gone, and settle lets any remaining work run before the test ends.
                TextView title = controller.get().findViewById(R.id.tvNoInternet);
                controller.pause().stop().destroy();
                return title;
            });
            TestSupport.waitFor(() -> noInternet.getText().toString().equals(app.getString(R.string.internet_error)));
            TestSupport.settle();
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void aSearchOfACityListThatCouldNotBeReadFindsNothing() {
        CityListFragmentTab1 cities = new CityListFragmentTab1();
        Bundle data = new Bundle();
        // a city whose counts are missing
        data.putString("data", "{\"success\":{\"Bilbao\":{}}}");
        cities.setArguments(data);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cities).commitNow();
        // The fragment's search listens for this broadcast, with the typed text under "Data".
        // setPackage keeps the broadcast within the app, and idling the looper delivers it. Even
        // "bil", which matches Bilbao's name, must leave zero rows for a list that could not be
        // read.
        app.sendBroadcast(new Intent("searchLocationBroadcast").putExtra("Data", "bil").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) host.findViewById(R.id.listViewLocation)).getCount());
    }

    @Test
    public void addPlantIsOfferedToRole3AndNotToRoles4And5() throws Exception {
        // A plant is created first, so this role-3 user sees the list rather than the no-plants
        // panel.
        LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        assertEquals(View.VISIBLE, openLocation().findViewById(R.id.txt_add_plant).getVisibility());
        for (int role : new int[]{4, 5}) {
            // Each signIn makes a new user of a new company with no plants. For roles 4 and 5
            // neither the list's add button nor the error panel's add button may show.
            LocationData.signIn(app, role);
            LeftMenuActivity activity = openLocation();
            assertEquals(View.GONE, activity.findViewById(R.id.txt_add_plant).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tvErrorAddPlant).getVisibility());
        }
    }

    @Test
    public void aUserWithoutPlantsIsOfferedToAddOne() throws Exception {
        LeftMenuActivity activity = openLocation();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlError).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlContent).getVisibility());
        // With no plants, the error panel replaces the content, and its add button must start
        // CreatePlantActivity.
        activity.findViewById(R.id.tvErrorAddPlant).performClick();
        assertEquals("com.tm.testmotors.Activity.motors.CreatePlantActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
