/*
 * Lets the user create, update or delete a plant record tied to a map position. Startup reads the
 * intent extras, where a non-zero plantId selects edit mode, then binds the views, builds a
 * location request, and asks for both the map and a Google API client. The chosen position can
 * come from the first location fix, a fixed fallback or the stored plant coordinates, a camera
 * move, or a picked autocomplete suggestion. Each of these paths reverse-geocodes the position and
 * rebuilds plantModelData, which the create/update button sends through PlantApi. The callback
 * methods parse the JSON reply and, on success, return to LeftMenuActivity with the flags set to
 * clear the back stack.
 */
package com.tm.testmotors.Activity.motors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.PlantApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.PlantCallback;
import com.tm.testmotors.Model.PlaceModel;
import com.tm.testmotors.Model.PlantModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.NetUrls;
import com.tm.testmotors.Utility.Permissions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map, location fixes, client connection events, suggestion clicks and PlantApi replies all
 * call back into this one instance, and those callbacks read and overwrite the shared fields
 * below.
 */
public class CreatePlantActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemClickListener,
        PlantCallback.createPlantCallbacks, PlantCallback.editPlantCallbacks, PlantCallback.deletePlantCallbacks {
    private static final String TAG = CreatePlantActivity.class.getSimpleName();
    /**
     * Request code passed with the permission request; onRequestPermissionsResult reacts only when
     * the returned code matches it.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4004;
    AutoCompleteTextView edtPlaceAutocmplete;
    /*UI elements*/
    private GoogleMap mMap;
    MarkerOptions markerOptions;
    Marker marker1;
    /**
     * Location update intervals in milliseconds: 10000 ms normally, and no faster than 5000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private static final String LOG_TAG = "Google Places ";
    /**
     * The Places autocomplete base comes from the testmotors.placesBase system property when it is
     * set, otherwise from the default shown; autocomplete() appends the endpoint path and query to
     * it.
     */
    private static final String PLACES_API_BASE = System.getProperty("testmotors.placesBase", "http://127.0.0.1:18080/maps/api/place");
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = NetUrls.google_map_key;
    /**
     * Filled by autocomplete() in the same loop and order as the adapter's description list, so a
     * list position from onItemClick indexes the matching place id here; null until the first
     * successful query.
     */
    ArrayList<PlaceModel> PlaceResultList = null;
    TextView tvCancel, tvTitle, tvCreate, tvPlaceName, tvLocation, tvAddressValue, tvDelete;
    EditText edtPlaceName;
    SupportMapFragment mapFragment;
    ImageView imgClear;
    /**
     * True until a first position has been applied; onLocationChanged acts only while it is true,
     * and both location paths clear it so later fixes do not move the chosen point.
     */
    boolean currentLocationFlag = true;
    /**
     * Replaced by createPlantDataModel on every position change; callToAddPlant reads its
     * coordinates, city and country when the user submits.
     */
    PlantModel plantModelData;
    ProgressDialog progressDialog;
    boolean fromEdit = false;
    int plantId;
    String plantName, plantLAT, plantLNG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        Constants.plantLongClicked = true;
        // getIntentData must run before init, because init reads fromEdit and plantName to switch
        // the title, button text and delete button into edit mode.
        getIntentData();
        init();
        // Built after init and shared by the create, edit and delete calls, which show it before
        // calling and dismiss it in each callback.
        progressDialog = CommonFunction.initProgressDialog(CreatePlantActivity.this);
        clickListner();
        // The location request has to exist before initMap connects the client, since the
        // connection leads to onConnected and startLocationUpdates, which pass mLocationRequest.
        createLocationRequest();
        initMap();
        // Runtime permission prompts apply only from Android M; older versions get location
        // permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkLocationPermission(CreatePlantActivity.this)) {
                Permissions.requestLocationPermission(CreatePlantActivity.this, REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which keeps the screen in create mode.
        plantId = intent.getIntExtra("plantId", 0);
        plantName = intent.getStringExtra("plantName");
        plantLAT = intent.getStringExtra("plantLAT");
        plantLNG = intent.getStringExtra("plantLNG");

        // Only a non-zero id switches to edit mode, in which init() shows the delete button.
        if (plantId != 0) {
            fromEdit = true;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // Only the first result is checked; a cancelled request has no result and counts as
            // denied. On grant, the map is requested again so onMapReady can turn on the
            // my-location layer.
            // setLocationIfGpsOff dereferences mMap, so it relies on onMapReady having already
            // run.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mapFragment.getMapAsync(this);
            } else {
                setLocationIfGpsOff();
            }
        }

    }

    private void clickListner() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // call Back Press method
                onBackPressed();
            }
        });


        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtPlaceAutocmplete.setText("");
            }
        });

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate the inputs before saving
                if (edtPlaceName.getText().toString().equals("")) {
                    edtPlaceName.requestFocus();
                    edtPlaceName.setError(getResources().getString(R.string.place_requered));
                } else if (edtPlaceAutocmplete.getText().toString().equals("")) {
                    edtPlaceAutocmplete.requestFocus();
                    edtPlaceAutocmplete.setError(getResources().getString(R.string.place_requered));
                } else {
                    callToAddPlant();
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calltoDeletePlant();
            }
        });
    }

    private void calltoDeletePlant() {
        // call To delete plant using Api
        progressDialog.show();
        // The id is sent as text through string concatenation, so plantId 12 becomes "12".
        PlantApi.deletePlantApi("" + plantId, CreatePlantActivity.this, this);
    }

    private void callToAddPlant() {
        // Both branches read plantModelData, so a position must already have been applied through
        // createPlantDataModel before the button is pressed.
        if (fromEdit) {
            // call to edit respose
            progressDialog.show();
            // The edit call passes the plant id first and then the same fields as create;
            // coordinates are turned into text by concatenation, so a latitude of 41.5 is sent as
            // "41.5".
            PlantApi.editPlantApi("" + plantId, UserApi.returnUserId(CreatePlantActivity.this), edtPlaceName.getText().toString(),
                    UserApi.returnCompanyId(CreatePlantActivity.this), "", plantModelData.getCountry(), plantModelData.getCity(), "" + plantModelData.getLat(),
                    "" + plantModelData.getLng(), "", CreatePlantActivity.this, CreatePlantActivity.this);
        } else {
            // call to add plant response
            progressDialog.show();
            PlantApi.createPlantApi(UserApi.returnUserId(this), edtPlaceName.getText().toString(), UserApi.returnCompanyId(this), "",
                    plantModelData.getCountry(), plantModelData.getCity(), "" + plantModelData.getLat(), "" + plantModelData.getLng(),
                    "", this, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void init() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCreate = (TextView) findViewById(R.id.tvCreate);
        tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        edtPlaceName = (EditText) findViewById(R.id.edtPlaceName);
        edtPlaceAutocmplete = (AutoCompleteTextView) findViewById(R.id.edtEnterPlace);
        tvAddressValue = (TextView) findViewById(R.id.tvAddressValue);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        // set fonts to all view
        Typeface typeface = Constants.set_font_regular(CreatePlantActivity.this);
        Typeface lightTypeface = Constants.set_font_light(CreatePlantActivity.this);
        tvCancel.setTypeface(typeface);
        tvTitle.setTypeface(typeface);
        tvCreate.setTypeface(typeface);
        tvPlaceName.setTypeface(typeface);
        tvLocation.setTypeface(typeface);
        edtPlaceName.setTypeface(lightTypeface);
        edtPlaceAutocmplete.setTypeface(lightTypeface);
        tvAddressValue.setTypeface(lightTypeface);
        tvDelete.setTypeface(typeface);

        // Edit mode only relabels the screen and prefills the name; the address and map position
        // are filled later by setLocationIfGpsOff from the stored coordinates.
        if (fromEdit) {
            // Edit views
            tvTitle.setText(getResources().getString(R.string.edit_plant));
            tvCreate.setText(getResources().getString(R.string.update));
            edtPlaceName.setText(plantName);
            tvDelete.setVisibility(View.VISIBLE);
        }

        // The adapter's filter calls autocomplete() from Filter's worker thread, which keeps the
        // network request off the main thread.
        edtPlaceAutocmplete.setAdapter(new GooglePlacesAutocompleteAdapter(CreatePlantActivity.this, R.layout.place_item_list));
        // Picking a suggestion goes to onItemClick, which looks the place up by id and moves the
        // map.
        edtPlaceAutocmplete.setOnItemClickListener(this);
    }


    /**
     * initialize Map Fragment and MAP
     */
    private void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);
        // Location services back the fused location updates, and the Places APIs back getPlaceById
        // in onItemClick; connect() later triggers onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mGoogleApiClient.connect();
    }


    protected void createLocationRequest() {
        // High-accuracy updates every 10 seconds, and no more often than every 5 seconds.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection re-requests updates through the same path used on connect.
        startLocationUpdates();
    }


    protected void startLocationUpdates() {

        // The final argument to {@code requestLocationUpdates()} is a LocationListener
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

            Log.d("NewPlaceActivity", "Location update started ..............: " + pendingResult);
            //noinspection MissingPermission
            Location mCurrentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);

            //noinspection MissingPermission
            if (mCurrentLocation != null) {
                String coordinates = "lat:" + mCurrentLocation.getLatitude() + " and long:" + mCurrentLocation.getLongitude();
                Log.d("getLocation", coordinates);
            } else {
                Log.d("failLocation", "No Location.");
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only the first fix while currentLocationFlag is set moves the camera to zoom level 17, fills
     * both address views from the reverse-geocoded text, and rebuilds the plant model.
     */
    @Override
    public void onLocationChanged(Location location) {
        // animate camera to new location
        LatLng myLatLng = new LatLng(
                location.getLatitude(),
                location.getLongitude());
        if (currentLocationFlag) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 17.0f));

            String address = getAddressFromlatlong(myLatLng);
            edtPlaceAutocmplete.setText(address);
            tvAddressValue.setText(address);

            markerOptions = new MarkerOptions()
                    .position(myLatLng)
                    .draggable(false);
            // The marker stays invisible and only records the chosen position, which the camera
            // listener later moves to the map center.
            marker1 = mMap.addMarker(markerOptions);
            marker1.setVisible(false);
            // Clearing the flag makes later fixes ignored, so the user's panning is not
            // overridden.
            currentLocationFlag = false;

            createPlantDataModel(myLatLng, address);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for onLocationChanged, setLocationIfGpsOff, onItemClick and the camera listener,
        // all of which dereference it.
        mMap = googleMap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Permissions.checkLocationPermission(CreatePlantActivity.this)) {
                // The my-location layer is turned on only when permission is already held; a later
                // grant reaches this method again through getMapAsync.
                mMap.setMyLocationEnabled(true);
            }
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // The catch covers getSystemService returning null. Edit mode always starts at the
        // plant's own position, which a later GPS fix does not replace.
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The fallback position is applied in edit mode, or when the GPS provider is off and
            // no fix can be expected.
            if (fromEdit || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                setLocationIfGpsOff();
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        // On Camera Change Listener to listen for changes on map during Pan and Zoom
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng center = mMap.getCameraPosition().target;
                // On the first change with no marker, the marker is rebuilt from markerOptions
                // when a position was already set and the camera is animated there; otherwise the
                // camera goes to the fixed fallback coordinates and the marker is placed at the
                // current center.
                if (marker1 == null) {
                    if (markerOptions != null) {
                        marker1 = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(
                                        markerOptions.getPosition().latitude,
                                        markerOptions.getPosition().longitude))
                                .draggable(false));
                        marker1.setVisible(false);
                        // animate camera to new location
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                markerOptions.getPosition().latitude,
                                markerOptions.getPosition().longitude), 17.0f));
                    } else {
                        LatLng latLng = new LatLng(41.390205, 2.154007);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                        marker1 = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(center.latitude, center.longitude))
                                .draggable(false));
                        marker1.setVisible(false);
                    }
                } else {
                    // Once a marker exists, it is simply moved to the new center.
                    marker1.setPosition(center);
                }

                // get address from map centers latitudes and longitude
                String address = getAddressFromlatlong(center);
                edtPlaceAutocmplete.setText(address);
                tvAddressValue.setText(address);
                createPlantDataModel(center, address);
            }
        });
    }

    /**
     * In edit mode the stored coordinate strings are parsed, so "41.5" becomes 41.5; otherwise the
     * fixed fallback coordinates are used. Both cases zoom to level 17.
     */
    private void setLocationIfGpsOff() {
        LatLng latLng;
        if (fromEdit) {
            latLng = new LatLng(Double.parseDouble(plantLAT), Double.parseDouble(plantLNG));
        } else {
            latLng = new LatLng(41.390205, 2.154007);
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
        // The text set by the shared helper is overwritten a few lines below with this class's own
        // geocoder result.
        edtPlaceAutocmplete.setText(CommonFunction.getAddressFromlatlong(CreatePlantActivity.this, latLng));

        String address = getAddressFromlatlong(latLng);
        edtPlaceAutocmplete.setText(address);
        tvAddressValue.setText(address);

        markerOptions = new MarkerOptions()
                .position(latLng)
                .draggable(false);
        marker1 = mMap.addMarker(markerOptions);
        marker1.setVisible(false);
        // Clearing the flag keeps a later GPS fix from replacing this position.
        currentLocationFlag = false;
        createPlantDataModel(latLng, address);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the description at this position, and PlaceResultList holds the
        // matching place at the same index, because both lists are built in one loop.
        String description = (String) parent.getItemAtPosition(position);
        Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
        final PlaceModel placeModel = PlaceResultList.get(position);
        Log.i("place Address", placeModel.getAddress());
        Log.i("place Id", placeModel.getPlace_id());
        tvAddressValue.setText(placeModel.getAddress());

        // Place details are fetched asynchronously by id; the map and model change only when the
        // lookup succeeds and returns at least one place.
        Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeModel.getPlace_id())
                .setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(@NonNull PlaceBuffer places) {
                        if (places.getStatus().isSuccess() && places.getCount() > 0) {
                            final Place myPlace = places.get(0);
                            Log.i("Place found: ", myPlace.getName() + " " + myPlace.getLatLng());
                            LatLng queriedLocation = myPlace.getLatLng();
                            // Here the model keeps the suggestion's description as its address
                            // instead of a geocoded one, but the camera animation below fires the
                            // camera listener, which rebuilds the model with the geocoded center
                            // address.
                            createPlantDataModel(queriedLocation, placeModel.getAddress());
                            if (marker1 == null) {
                                // Unlike the other markers, this one is created draggable, but it
                                // is hidden like the rest.
                                marker1 = mMap.addMarker(new MarkerOptions()
                                        .position(myPlace.getLatLng())
                                        .draggable(true));
                                marker1.setVisible(false);
                            } else {
                                marker1.setPosition(myPlace.getLatLng());
                            }
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPlace.getLatLng(), 17.0f));
                        } else {
                            Log.e("", "Place not found");
                        }
                        // The PlaceBuffer is released on both the success and failure paths once
                        // it has been read.
                        places.release();
                    }
                });
    }


    /**
     * Each call replaces plantModelData with a new object. getCityAndCountryName returns a
     * two-slot array whose slots stay null when geocoding fails, and if a setter throws
     * NullPointerException, the full address is used as the city or country instead.
     */
    private void createPlantDataModel(LatLng coordinates, String address) {
        String[] cityAndCountry = getCityAndCountryName(coordinates.latitude, coordinates.longitude);
        plantModelData = new PlantModel();
        plantModelData.setAddress(address);
        plantModelData.setLat(coordinates.latitude);
        plantModelData.setLng(coordinates.longitude);
        try {
            plantModelData.setCity(cityAndCountry[0]);
        } catch (NullPointerException e) {
            e.printStackTrace();
            plantModelData.setCity(address);
        }

        try {
            plantModelData.setCountry(cityAndCountry[1]);
        } catch (NullPointerException e) {
            plantModelData.setCountry(address);
        }
    }


    /**
     * A success reply must hold a JSON object under the Constants.success key. If it does not, or
     * the text is not JSON, the reply is parsed again and a generic error is shown when it holds a
     * string under Constants.error; if it holds neither, the failure is only logged.
     */
    @Override
    public void createPlantCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(success);
            json.getJSONObject(Constants.success);

            CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.plant_aded_success),
                    ContextCompat.getColor(CreatePlantActivity.this, R.color.green),
                    ContextCompat.getColor(CreatePlantActivity.this, R.color.white));

            Intent intent = new Intent(CreatePlantActivity.this, LeftMenuActivity.class);
            // Returns to LeftMenuActivity with clearing flags and passes R.id.llLocation under the
            // "id" extra, then finishes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("id", R.id.llLocation);
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();

            try {
                JSONObject json = new JSONObject(success);
                json.getString(Constants.error);

                CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.something_wrong),
                        ContextCompat.getColor(CreatePlantActivity.this, R.color.red),
                        ContextCompat.getColor(CreatePlantActivity.this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Transport-level failures show the raw error text in a red snackbar after the dialog is
     * dismissed.
     */
    @Override
    public void createPlantCallbacksError(String error) {
        Log.i("Error", error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvTitle, error,
                ContextCompat.getColor(CreatePlantActivity.this, R.color.red),
                ContextCompat.getColor(CreatePlantActivity.this, R.color.white));
    }

    /**
     * Follows the same reply handling as createPlantCallbacksSuccess, but with the update message,
     * which also appears as a toast.
     */
    @Override
    public void editPlantCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(success);
            json.getJSONObject(Constants.success);

            CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.plant_updated_success),
                    ContextCompat.getColor(CreatePlantActivity.this, R.color.green),
                    ContextCompat.getColor(CreatePlantActivity.this, R.color.white));


            Toast.makeText(CreatePlantActivity.this, getResources().getString(R.string.plant_updated_success), Toast.LENGTH_SHORT).show();


            Intent intent = new Intent(CreatePlantActivity.this, LeftMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("id", R.id.llLocation);
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();

            try {
                JSONObject json = new JSONObject(success);
                json.getString(Constants.error);

                CommonFunction.showSnackBar(tvTitle, getResources().getString(R.string.something_wrong),
                        ContextCompat.getColor(CreatePlantActivity.this, R.color.red),
                        ContextCompat.getColor(CreatePlantActivity.this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void editPlantCallbacksError(String error) {
        Log.i("Error", error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvTitle, error,
                ContextCompat.getColor(CreatePlantActivity.this, R.color.red),
                ContextCompat.getColor(CreatePlantActivity.this, R.color.white));
    }

    /**
     * Unlike create and edit, a delete reply counts as success when Constants.success holds a
     * string value, and on failure the server's own error text is shown in a toast.
     */
    @Override
    public void deletePlantCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(success);
            obj.getString(Constants.success);
            Toast.makeText(CreatePlantActivity.this, getResources().getString(R.string.plant_deleted_success), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CreatePlantActivity.this, LeftMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("id", R.id.llLocation);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();

            try {
                JSONObject obj = new JSONObject(success);
                String data = obj.getString(Constants.error);
                Toast.makeText(CreatePlantActivity.this, data, Toast.LENGTH_LONG).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void deletePlantCallbacksError(String error) {
        Log.i("Error", error);
        progressDialog.dismiss();
        Toast.makeText(CreatePlantActivity.this, error, Toast.LENGTH_LONG).show();
    }


    /**
     * ArrayAdapter's own storage goes unused; the count and items come from resultList, which each
     * filter run replaces.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // Reports an empty list before any query has run.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {

            // An index outside resultList yields an empty string instead of throwing.
            String item = "";
            try {
                item = resultList.get(index).toString();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves resultList unchanged and returns empty results, so
                    // publishResults invalidates the list.
                    if (constraint != null) {
                        resultList = autocomplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Results with a positive count refresh the dropdown; any other result
                    // invalidates it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }


    /**
     * Builds base + "/autocomplete/json?key=…&input=…" with the input URL-encoded as UTF-8, so
     * "main st" is sent as "main+st", and reads the whole body in 1024-character chunks. As a side
     * effect it replaces PlaceResultList. It returns null on URL or I/O errors, and on a JSON
     * error it returns whatever was collected before the failure.
     */
    public ArrayList autocomplete(String input) {
        ArrayList resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?key=" + API_KEY);
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            // the request URL carries the API key, so only the endpoint is logged
            Log.i("url", PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places ", e);
            return resultList;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                // The connection is closed on both the success and error paths before the body is
                // parsed.
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            Log.i(TAG, "Result:" + jsonResults);
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // Each prediction must have description and place_id fields; a prediction missing
            // either one stops the loop through the JSONException handler.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions and ids from the results
            resultList = new ArrayList(predsJsonArray.length());
            PlaceResultList = new ArrayList<>();
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                PlaceModel placeModel = new PlaceModel();
                placeModel.setAddress(predsJsonArray.getJSONObject(i).getString("description"));
                placeModel.setPlace_id(predsJsonArray.getJSONObject(i).getString("place_id"));
                PlaceResultList.add(placeModel);
            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }
        return resultList;
    }


    /**
     * Asks the Geocoder for a single match and returns its locality and country name; on an I/O
     * failure or an empty result, the slots stay null.
     */
    public String[] getCityAndCountryName(double latitude, double longitude) {
        String cityAndCountry[] = new String[2];
        try {
            Geocoder gcd = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            cityAndCountry[0] = addresses.get(0).getLocality();
            cityAndCountry[1] = addresses.get(0).getCountryName();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return cityAndCountry;
    }

    /**
     * Returns the matched address lines joined with no separator, so lines "A" and "B" give "AB";
     * it returns an empty string when there is no match or the lookup throws.
     */
    private String getAddressFromlatlong(LatLng location) {
        String result = "";
        Geocoder geocoder = new Geocoder(CreatePlantActivity.this, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    location.latitude, location.longitude, 1);
            if (!addressList.isEmpty()) {
                Log.i("Address:", addressList.get(0).getAddressLine(0));

                Address address = addressList.get(0);
                StringBuilder sb = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence the <= bound; a value of -1 means no
                // lines, and the loop then adds nothing.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
                result = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }
}
