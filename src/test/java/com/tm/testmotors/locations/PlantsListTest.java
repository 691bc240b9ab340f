/*
 * Robolectric tests of PlantsListActivity, the screen listing the plants of one city. setUp signs
 * in a role-3 user and creates two Bilbao plants, North Yard and Dock Works. North Yard gets one
 * process with one motor; Lisbon's Tagus Mill is created too and must stay off the Bilbao list.
 * Tests open the screen either from the Location section by tapping a city, or directly with only
 * the cityName extra through openBilbao, and then find rows by name through LocationData. The last
 * two tests also exercise pieces behind the list: PLantListAdapter's filter and LocationModel's
 * Parcelable round trip through an Intent.
 */
package com.tm.testmotors.locations;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.motors.CreatePlantActivity;
import com.tm.testmotors.Activity.motors.PlantsListActivity;
import com.tm.testmotors.Activity.motors.ProcessesListActivity;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.adapter.PLantListAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plants of a city (PlantsListActivity): the list and its search, what a row, its badge and a
 * long press open, and a plant passed on in an Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlantsListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject user;
    /**
     * North Yard's id as the server returned it. Tests compare it with the plantId extras, once as
     * a string and once parsed to an int.
     */
    private String yard;

    @Before
    public void setUp() throws Exception {
        user = LocationData.signIn(app, 3);
        yard = LocationData.plant(user, "North Yard", "Bilbao", 43.26, -2.93);
        LocationData.motor(user, LocationData.process(yard, "Pumps"), "P-201");
        LocationData.plant(user, "Dock Works", "Bilbao", 43.27, -2.95);
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.70, -9.13);
    }

    // the plants of Bilbao, opened as the city list opens them
    private PlantsListActivity openBilbao() {
        // Starts the screen as the city list does, with only the city name in the intent. Every
        // row it shows must therefore be looked up from that name.
        return Robolectric.buildActivity(PlantsListActivity.class,
                new Intent(app, PlantsListActivity.class).putExtra("cityName", "Bilbao")).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCityOpensItsPlantsAndAPlantItsProcesses() {
        LeftMenuActivity home = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llLocation)).setup().get();
        // This user has plants, so only the list view is awaited here, not the error panel.
        TestSupport.waitFor(() -> home.findViewById(R.id.listViewLocation) != null);
        LocationData.click((ListView) home.findViewById(R.id.listViewLocation), "Bilbao");

        PlantsListActivity plants = TestSupport.next(home, PlantsListActivity.class);
        ListView list = plants.findViewById(R.id.listViewfactory);
        View row = LocationData.row(list, "North Yard");
        // North Yard's single process, Pumps, gives "1 Processes".
        assertEquals("1 Processes", text(row, R.id.tvLocationDescription));
        LocationData.row(list, "Dock Works");
        // Two rows show that Lisbon's Tagus Mill was left out of Bilbao's list.
        assertEquals(2, list.getCount());
        assertEquals("Bilbao", ((TextView) plants.findViewById(R.id.tvLocationName)).getText().toString());

        LocationData.click(list, "North Yard");
        ProcessesListActivity processes = TestSupport.next(plants, ProcessesListActivity.class);
        LocationData.row((ListView) processes.findViewById(R.id.listViewProcesses), "Pumps");
        // The processes screen heads its list with the city and plant joined by " > ".
        assertEquals("Bilbao > North Yard",
                ((TextView) processes.findViewById(R.id.tvFactoryName)).getText().toString());
    }

    @Test
    public void aPlantsBadgeOpensTheAlertsOfThatPlant() {
        PlantsListActivity plants = openBilbao();
        LocationData.row((ListView) plants.findViewById(R.id.listViewfactory), "North Yard")
                .findViewById(R.id.tvAlertCount).performClick();

        // The plant's badge opens the alerts entry of LeftMenuActivity with the plant id as a
        // string extra.
        Intent alerts = shadowOf(plants).getNextStartedActivity();
        assertEquals(LeftMenuActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(R.id.llAlerts, alerts.getIntExtra("id", -1));
        assertEquals(yard, alerts.getStringExtra("plantId"));
    }

    @Test
    public void aLongPressEditsThePlantForRoles3And4Only() throws Exception {
        for (int role : new int[]{3, 4, 5}) {
            // setRole changes the same user each round and stores it as signed in, so each newly
            // opened screen reads the new role.
            LocationData.setRole(app, user, role);
            PlantsListActivity plants = openBilbao();
            // Only role 3 sees the add panel. Roles 3 and 4 may still edit through a long press,
            // and role 5 may do neither.
            assertEquals(role == 3 ? View.VISIBLE : View.GONE, plants.findViewById(R.id.rlAddPlants).getVisibility());
            LocationData.longPress((ListView) plants.findViewById(R.id.listViewfactory), "North Yard");
            Intent edit = shadowOf(plants).getNextStartedActivity();
            if (role == 5) {
                // A null from getNextStartedActivity means the long press started no activity at
                // all.
                assertNull(edit);
            } else {
                assertEquals(CreatePlantActivity.class.getName(), edit.getComponent().getClassName());
                // The edit screen receives the plant id as an int, while the alerts intent carries
                // it as a string.
                assertEquals(Integer.parseInt(yard), edit.getIntExtra("plantId", 0));
                assertEquals("North Yard", edit.getStringExtra("plantName"));
            }
        }
    }

    @Test
    public void aSearchThatMatchesNoPlantListsNone() {
        PlantsListActivity plants = openBilbao();
        ListView list = plants.findViewById(R.id.listViewfactory);
        // Waiting for a row first makes the search work on the loaded list rather than an empty
        // one.
        LocationData.row(list, "North Yard");
        EditText search = plants.findViewById(R.id.edtPlantsSearch);
        search.setText("dock");
        // "dock" matches "Dock Works" without regard to case, leaving one plant.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        search.setText("docx");
        // "docx" matches nothing. Both the ListView count and its adapter's count must reach zero.
        TestSupport.waitFor(() -> list.getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());

        // the swipe list of plants filters the same way
        ArrayList<LocationModel> models = new ArrayList<>(Arrays.asList(
                new LocationModel("1", "North Yard", "", "", "", ""), new LocationModel("2", "Dock Works", "", "", "", "")));
        // The swipe-list adapter is built directly, with two models and a parallel list of two
        // ints.
        PLantListAdapter swipeList = new PLantListAdapter(plants, models, new ArrayList<>(Arrays.asList(1, 2)));
        AtomicInteger shown = new AtomicInteger(-1);
        // Filtering runs asynchronously. The listener records the adapter's count once the result
        // is published, and -1 marks that this has not happened yet.
        swipeList.getFilter().filter("docx", count -> shown.set(swipeList.getCount()));
        TestSupport.waitFor(() -> shown.get() >= 0);
        assertEquals(0, shown.get());
    }

    @Test
    public void aPlantPassedInAnIntentKeepsItsFieldsAndCoordinates() {
        ListView list = openBilbao().findViewById(R.id.listViewfactory);
        View row = LocationData.row(list, "North Yard");
        // The model is the adapter's own item at the row's position, so it holds the fields the
        // server sent, coordinates included.
        LocationModel yardModel = (LocationModel) list.getAdapter().getItem(list.getPositionForView(row));

        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading a new one back forces the extra through
        // LocationModel's parceling instead of returning the same object. setDataPosition(0)
        // rewinds before reading.
        new Intent().putExtra("plant", yardModel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The read Intent needs LocationModel's class loader before getParcelableExtra can rebuild
        // the model from the parcel.
        read.setExtrasClassLoader(LocationModel.class.getClassLoader());
        LocationModel copy = read.getParcelableExtra("plant");
        // All fields are joined into one string so that a single failure shows every value. The
        // coordinates must come back as 43.26 and -2.93, the values the plant was created with.
        assertEquals(yard + " North Yard 1 Processes 43.26 -2.93", copy.getId() + " " + copy.getLocationName() + " "
                + copy.getDescription() + " " + copy.getLat() + " " + copy.getLng());
    }
}
