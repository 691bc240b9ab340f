/*
 * Covers CreatePlantActivity in its add and edit modes against the server, with PlacesGeocoder
 * shadowing the geocoder. setUp registers two known places, grants location permissions and signs
 * in a user, and LocationData creates the plants a test needs. A plant is added by picking a
 * suggestion, which moves the map, then naming it; edit mode is reached by a long press on a plant
 * row in PlantsListActivity. After each save or delete the screen goes back to the location
 * section of LeftMenuActivity, which started waits for, and plantsOf reads the result back from
 * the server. The remaining tests check the form's checks and where the map starts when location
 * is denied, cancelled or given.
 */
package com.tm.testmotors.locations;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.motors.CreatePlantActivity;
import com.tm.testmotors.Activity.motors.PlantsListActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * CreatePlantActivity: a new plant from a place suggestion, the edit screen (update, delete), the
 * checks of the form and the current location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class CreatePlantTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user, set again before each test; plantsOf reads its id.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        // Reset first so that places registered in another test do not carry over into this one.
        PlacesGeocoder.reset();
        // Each entry ties coordinates to a city and country, which the tests expect in
        // suggestions, camera targets and the address text.
        PlacesGeocoder.put(43.2687, -2.9340, "Bilbao", "Spain");
        PlacesGeocoder.put(38.7075, -9.1364, "Lisbon", "Portugal");
        // Granted by default; the cancelled-request test denies them again before building its
        // screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        user = LocationData.signIn(app, 3);
    }

    private static GoogleMap map(CreatePlantActivity activity) {
        // A one-element array lets the callback lambda store the map, since a local it captures
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The callback can arrive after getMapAsync returns, so the map is awaited.
        TestSupport.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static boolean near(LatLng a, double lat, double lng) {
        // Matches within 1e-4 degrees on each axis rather than by exact double equality.
        return Math.abs(a.latitude - lat) < 1e-4 && Math.abs(a.longitude - lng) < 1e-4;
    }

    // the main screen that the activity went back to once the server had answered
    private static Intent started(CreatePlantActivity activity) {
        // peekNextStartedActivity leaves the intent queued, so the wait can keep checking until
        // the head is LeftMenuActivity; only then is it taken.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && new ComponentName(activity, LeftMenuActivity.class).equals(next.getComponent());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONArray plantsOf(String city) throws Exception {
        // The plants of one city, read from the success.data array.
        return TestSupport.post("getPlantList", "userId", user.getString("id"), "cityName", city)
                .getJSONObject("success").getJSONArray("data");
    }

    @Test
    public void aPlantAddedAtAPickedPlaceIsListedUnderItsCity() throws Exception {
        // An existing Lisbon plant gives the account a location before the add link is used.
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.7075, -9.1364);
        // The id extra opens the main screen at the location section.
        LeftMenuActivity home = Robolectric.buildActivity(LeftMenuActivity.class,
                new Intent(app, LeftMenuActivity.class).putExtra("id", R.id.llLocation)).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.listViewLocation) != null);
        home.findViewById(R.id.txt_add_plant).performClick();
        CreatePlantActivity create = TestSupport.next(home, CreatePlantActivity.class);
        assertEquals("Add plant", ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());

        AutoCompleteTextView place = create.findViewById(R.id.edtEnterPlace);
        place.requestFocus();
        place.setText("guggen");
        // The suggestions are fetched after typing, so the single result is awaited in the
        // adapter.
        TestSupport.waitFor(() -> place.getAdapter().getCount() == 1);
        // The dropdown is shown by hand and its row awaited before the one suggestion is clicked.
        place.showDropDown();
        ListPopupWindow suggestions = shadowOf(app).getLatestListPopupWindow();
        ListView list = suggestions.getListView();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Guggenheim Museum, Bilbao, Spain", list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        GoogleMap map = map(create);
        // Picking the suggestion moves the camera to the Bilbao coordinates registered in setUp.
        TestSupport.waitFor(() -> near(map.getCameraPosition().target, 43.2687, -2.9340));

        ((EditText) create.findViewById(R.id.edtPlaceName)).setText("Riverside Works");
        create.findViewById(R.id.tvCreate).performClick();
        // Creating goes back to the main screen at the location section.
        Intent next = started(create);
        assertEquals(R.id.llLocation, next.getIntExtra("id", -1));

        // That intent is started by hand to check that the plant is listed under Bilbao, the city
        // of the picked place.
        LeftMenuActivity back = Robolectric.buildActivity(LeftMenuActivity.class, next).setup().get();
        TestSupport.waitFor(() -> back.findViewById(R.id.listViewLocation) != null);
        LocationData.click((ListView) back.findViewById(R.id.listViewLocation), "Bilbao");
        PlantsListActivity plants = TestSupport.next(back, PlantsListActivity.class);
        LocationData.row((ListView) plants.findViewById(R.id.listViewfactory), "Riverside Works");
    }

    // the edit screen of the plant, opened by a long press on its row
    private CreatePlantActivity edit(String name) {
        // Every plant edited here is created in Lisbon, so the list is opened for that city.
        PlantsListActivity plants = Robolectric.buildActivity(PlantsListActivity.class,
                new Intent(app, PlantsListActivity.class).putExtra("cityName", "Lisbon")).setup().get();
        LocationData.longPress((ListView) plants.findViewById(R.id.listViewfactory), name);
        return TestSupport.next(plants, CreatePlantActivity.class);
    }

    @Test
    public void theEditScreenShowsThePlantAndUpdatesIt() throws Exception {
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.7075, -9.1364);
        // the phone's GPS is off, so the map starts at the plant
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CreatePlantActivity edit = edit("Tagus Mill");
        assertEquals("Edit plant", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        // Edit mode renames the button to Update and shows Delete.
        assertEquals("Update", ((TextView) edit.findViewById(R.id.tvCreate)).getText().toString());
        EditText name = edit.findViewById(R.id.edtPlaceName);
        assertEquals("Tagus Mill", name.getText().toString());
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.tvDelete).getVisibility());
        // The map is centred on the plant's stored coordinates.
        TestSupport.waitFor(() -> near(map(edit).getCameraPosition().target, 38.7075, -9.1364));

        // Only the name changes; the country read back from the server is still Portugal.
        name.setText("Tagus Mill East");
        edit.findViewById(R.id.tvCreate).performClick();
        assertEquals(R.id.llLocation, started(edit).getIntExtra("id", -1));
        JSONObject plant = plantsOf("Lisbon").getJSONObject(0);
        assertEquals("Tagus Mill East", plant.getString("name"));
        assertEquals("Portugal", plant.getString("countryName"));
    }

    @Test
    public void withTheGpsOnTheEditScreenStillStartsAtThePlantAndKeepsIt() throws Exception {
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.7075, -9.1364);
        // With the GPS on, the map still starts at the plant, and saving without changes keeps the
        // plant's own coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CreatePlantActivity edit = edit("Tagus Mill");
        TestSupport.waitFor(() -> near(map(edit).getCameraPosition().target, 38.7075, -9.1364));
        edit.findViewById(R.id.tvCreate).performClick();
        started(edit);
        JSONObject plant = plantsOf("Lisbon").getJSONObject(0);
        assertEquals(38.7075, plant.getDouble("lat"), 1e-4);
        assertEquals(-9.1364, plant.getDouble("lng"), 1e-4);
    }

    @Test
    public void theEditScreenDeletesThePlant() throws Exception {
        LocationData.plant(user, "Tagus Mill", "Lisbon", 38.7075, -9.1364);
        // Two plants, so the check shows that only the edited one is deleted.
        LocationData.plant(user, "Belem Yard", "Lisbon", 38.6970, -9.2060);
        CreatePlantActivity edit = edit("Belem Yard");
        edit.findViewById(R.id.tvDelete).performClick();
        assertEquals(R.id.llLocation, started(edit).getIntExtra("id", -1));
        JSONArray left = plantsOf("Lisbon");
        assertEquals(1, left.length());
        assertEquals("Tagus Mill", left.getJSONObject(0).getString("name"));
    }

    @Test
    public void aPlantNeedsANameAndAPlace() {
        CreatePlantActivity create = Robolectric.buildActivity(CreatePlantActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = create.findViewById(R.id.edtPlaceName);
        AutoCompleteTextView place = create.findViewById(R.id.edtEnterPlace);
        // Place filled and name empty: the name field gets the error.
        place.setText("Lisbon, Portugal");
        create.findViewById(R.id.tvCreate).performClick();
        assertEquals("Please enter the place", name.getError().toString());

        name.setText("Tagus Mill");
        // Name filled and place empty: the place field gets the error, and in neither case does
        // the screen start another one or finish.
        place.setText("");
        create.findViewById(R.id.tvCreate).performClick();
        assertEquals("Please enter the place", place.getError().toString());
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aCancelledLocationRequestStartsTheMapAtTheDefaultPlace() {
        // Permissions denied, then an empty permission answer as an interrupted request delivers
        // it.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        CreatePlantActivity create = Robolectric.buildActivity(CreatePlantActivity.class).setup().get();
        GoogleMap map = map(create);
        // an interrupted request answers with no result at all
        create.onRequestPermissionsResult(CreatePlantActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[0], new int[0]);
        // Without any location the map goes to the default coordinates the screen falls back to.
        TestSupport.waitFor(() -> near(map.getCameraPosition().target, 41.390205, 2.154007));
        assertFalse(create.isFinishing());
    }

    @Test
    public void aFixOfThePhoneMovesTheMapToTheCurrentLocation() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS on with permissions granted, so a fix from the phone can reach the screen.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CreatePlantActivity create = Robolectric.buildActivity(CreatePlantActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7075);
        here.setLongitude(-9.1364);
        here.setTime(System.currentTimeMillis());
        // The simulated fix at the Lisbon coordinates moves the camera there and, through the
        // shadowed geocoder, fills the address with city and country.
        shadowOf(manager).simulateLocation(here);
        TestSupport.waitFor(() -> near(map(create).getCameraPosition().target, 38.7075, -9.1364));
        TestSupport.waitFor(() -> "Lisbon, Portugal".equals(
                ((TextView) create.findViewById(R.id.tvAddressValue)).getText().toString()));
    }
}
