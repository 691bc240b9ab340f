/*
 * Lets the user pick dashboard filter values from six spinners and saves them through
 * DashboardApi. Location, plant, process and motor form a chain: each choice requests the next
 * list. Each list response rebuilds its spinner with a placeholder at index 0 whose id is "-1",
 * and on the first load it restores the saved filter value. Alert types and component names load
 * on their own at startup. The filter button turns placeholder ids into empty strings, builds a
 * readable summary of the chosen labels, stores everything and reopens LeftMenuActivity on the
 * dashboard; reset clears the stored filter and leaves the same way.
 */
package com.tm.testmotors.Activity.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterDashboardActivity extends AppCompatActivity implements
        MotorCallback.cityListCallbacks,
        MotorCallback.plantListCallbacks,
        MotorCallback.processListCallbacks,
        MotorCallback.motorListCallbacks,
        AlertCallback.getAlertTypeListCallbacks,
        MotorCallback.motorStatusListCallbacks {
    private static final String TAG = "FILTER_ALERT";
    TextView tvLocation, tvPlant, tvProcess, tvMotors, tvTypeOfAlert, tvCancel, tvActivityTitle, tvReset, tvComponent, tvFilter;
    Spinner spnLocation, spnPlant, spnProcess, spnMotors, spnTypeOfAlert, spnComponent;
    /**
     * Chosen ids handed to DashboardApi.aplyFilter. The listeners write "-1" for a placeholder
     * choice and the filter button turns that into an empty string. locationId holds the city key
     * text itself, and componentId holds a spinner position.
     */
    String locationId = "", plantId = "", processId = "", motorsId = "", alertTypeId = "", componentId = "";
    ProgressDialog progressDialogLoadFirstTime;
    /**
     * Each of the first three flags lets only the first response of its list restore the saved
     * filter value; lists reloaded later by a new parent choice start on the placeholder.
     */
    boolean plantSelectedFirstTime=true,processSelectedFirstTime=true,motorsSelectedFirstTime=true,firstTIme=true;
    /**
     * Display labels; each list starts with a placeholder string at index 0, which the filter
     * button compares against to tell whether anything was chosen.
     */
    ArrayList<String> locationSpinnerList, plantSpinnerList, processSpinnerList, motorsSpinnerList, alertTypeSpinnerList,componentsSpinnerList;
    /**
     * Ids parallel to the label lists: index i here is the id of the label at index i, with "-1"
     * for the placeholder. Location has no id list because its labels serve as its ids.
     */
    ArrayList<String> processSpinnerIdList, plantSpinnerIdList, motorsSpinnerIdList, alertTypeSpinnerIdList, componentsSpinnerIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_dashboard);
        // init must run first, because setSpinner in initArrayLists and the listeners in
        // clickListner use the spinners it looks up.
        init();
        // Created before getData, which shows it.
        progressDialogLoadFirstTime= CommonFunction.initProgressDialog(this);
        initArrayLists();
        // Listeners are attached after initArrayLists, so the id lists they index into already
        // exist.
        clickListner();
        getData();
    }

    /**
     * Resets every spinner to a single placeholder entry and every id list to a single "-1", so
     * index 0 means no choice everywhere. Called on create and again by reset.
     */
    private void initArrayLists() {

        locationSpinnerList = new ArrayList<>();
        plantSpinnerList = new ArrayList<>();
        processSpinnerList = new ArrayList<>();
        motorsSpinnerList = new ArrayList<>();
        alertTypeSpinnerList = new ArrayList<>();
        componentsSpinnerList=new ArrayList<>();

        locationSpinnerList.add(getResources().getString(R.string.select_location));
        plantSpinnerList.add(getResources().getString(R.string.select_plant));
        processSpinnerList.add(getResources().getString(R.string.select_process));
        motorsSpinnerList.add(getResources().getString(R.string.select_motors));
        alertTypeSpinnerList.add(getResources().getString(R.string.select_alert_type));
        componentsSpinnerList.add(getResources().getString(R.string.select_component));

        setSpinner(spnLocation, locationSpinnerList);
        setSpinner(spnPlant, plantSpinnerList);
        setSpinner(spnProcess, processSpinnerList);
        setSpinner(spnMotors, motorsSpinnerList);
        setSpinner(spnTypeOfAlert, alertTypeSpinnerList);
        setSpinner(spnComponent,componentsSpinnerList);

        processSpinnerIdList=new ArrayList<>();
        plantSpinnerIdList=new ArrayList<>();
        motorsSpinnerIdList=new ArrayList<>();
        alertTypeSpinnerIdList=new ArrayList<>();
        componentsSpinnerIdList=new ArrayList<>();
        processSpinnerIdList.add("-1");
        plantSpinnerIdList.add("-1");
        motorsSpinnerIdList.add("-1");
        alertTypeSpinnerIdList.add("-1");
        componentsSpinnerIdList.add("-1");

        // The component label list is replaced after its adapter was built.
        // motorStatusListCallbacksSuccess then appends to this fresh list and gives it a new
        // adapter, rather than adding to the list already on screen.
        componentsSpinnerList=new ArrayList<>();
        componentsSpinnerList.add(getResources().getString(R.string.select_component));
    }

    /**
     * Shows the loader and starts the three independent requests; the plant, process and motor
     * requests follow later from the spinner listeners. Only the motor-list response, the error
     * and parse-failure paths of the city, plant, process and motor callbacks, or onDestroy close
     * the loader.
     */
    private void getData() {
        progressDialogLoadFirstTime.show();
        MotorApi.cityListApi(UserApi.returnUserId(this), this, this);
        AlertApi.getAlertTypeListApi(this, this);
        MotorApi.motorStatusListApi("",this,this);
    }

    private void clickListner() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Start of the chain: choosing a city requests its plants. A restored selection made by
        // setSelection in cityListCallbacksSuccess also arrives here, as Spinner reports
        // programmatic selection changes to its listener.
        spnLocation.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Index 0 is the placeholder: locationId becomes "-1" and no plant request
                        // is made, so the plant spinner keeps whatever entries it had.
                        if (position != 0) {
                            // The label doubles as the id because the city list is built from the
                            // keys of the response object.
                            locationId = locationSpinnerList.get(position);
                            Log.i(TAG, "CityId" + locationId);
                            calltoGetPlantList(locationId);
                        } else {
                            locationId = "-1";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
        spnPlant.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The position indexes plantSpinnerIdList, so that list must match the
                        // adapter's list in length; a mismatch is only logged and the choice
                        // ignored. Position 0 gives "-1", which is still passed on to the process
                        // request.
                        try {
                            plantId = plantSpinnerIdList.get(position);
                            Log.i(TAG, "PlantId" + plantId);
                            callTogetProcessList(plantId);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
        spnProcess.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        try {
                            // As with plants, position 0 yields "-1" and still triggers a motor
                            // request; a position with no id is logged and ignored.
                            processId = processSpinnerIdList.get(position);
                            Log.i(TAG, "ProcessId" + processId);
                            calltoGetMotorList(processId);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
        spnMotors.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Last step of the chain: the motor choice only records its id and starts
                        // no request.
                        motorsId = motorsSpinnerIdList.get(position);
                        Log.i(TAG, "MotorId" + motorsId);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
        spnTypeOfAlert.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Alert type is outside the chain and only records its id.
                        alertTypeId = alertTypeSpinnerIdList.get(position);
                        Log.i(TAG, "alrtTypeSpinnerId" + alertTypeId);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
        spnComponent.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // the component id is the selected position in the spinner
                        componentId = "" + position;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
        // Turns the current choices into stored filter values plus a summary, then leaves for the
        // dashboard.
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder ids "-1" become empty strings before storing, and a component at
                // position 0 (its placeholder) is stored as empty too. A field the user never
                // touched keeps its initial empty string.
                if (locationId.equals("-1"))
                    locationId = "";
                if (plantId.equals("-1"))
                    plantId = "";
                if (processId.equals("-1"))
                    processId = "";
                if (motorsId.equals("-1"))
                    motorsId = "";
                if(alertTypeId.equals("-1"))
                    alertTypeId="";
                if(componentId.equals("0"))
                    componentId="";

                Log.i(TAG, "filterLocationId" + locationId);
                Log.i(TAG, "filterPlantId" + plantId);
                Log.i(TAG, "filterProcessId" + processId);
                Log.i(TAG, "filterMotorsId" + motorsId);
                Log.i(TAG, "filterAlertTypeId" + alertTypeId);
                Log.i(TAG, "componentId" + componentId);

                // Label texts are read straight from the spinners to build the summary and the
                // names stored next to the ids.
                String componentSpinnerText=(String) spnComponent.getSelectedItem();
                String plantSpinnerText=(String) spnPlant.getSelectedItem();
                String processSpinnerText=(String) spnProcess.getSelectedItem();
                String alertSpinnerText=(String) spnTypeOfAlert.getSelectedItem();
                String locationSpinnerText=(String) spnLocation.getSelectedItem();
                String motorSpinnerText=(String) spnMotors.getSelectedItem();

                // Gathers each chosen label in the fixed order location, plant, process, motor,
                // component, alert type, each followed by ", ".
                String allSelected="";

                String plantName="";
                String processName="";
                String motorTag="";
                String componentName="";

                // A label counts as chosen when it differs from its placeholder string. Plant,
                // process, motor and component labels are also kept as names for aplyFilter, while
                // location and alert-type labels go only into the summary.
                if(!locationSpinnerText.equals(getResources().getString(R.string.select_location))){
                    allSelected=allSelected+locationSpinnerText+", ";
                }
                if(!plantSpinnerText.equals(getResources().getString(R.string.select_plant))){
                    allSelected=allSelected+plantSpinnerText+", ";
                    plantName=plantSpinnerText;
                }
                if(!processSpinnerText.equals(getResources().getString(R.string.select_process))){
                    allSelected=allSelected+processSpinnerText+", ";
                    processName=processSpinnerText;
                }
                if(!motorSpinnerText.equals(getResources().getString(R.string.select_motors))) {
                    allSelected = allSelected + motorSpinnerText + ", ";
                    motorTag=motorSpinnerText;
                }
                if(!componentSpinnerText.equals(getResources().getString(R.string.select_component))) {
                    allSelected = allSelected + componentSpinnerText + ", ";
                    componentName=componentSpinnerText;
                }
                if(!alertSpinnerText.equals(getResources().getString(R.string.select_alert_type))) {
                    allSelected = allSelected + alertSpinnerText + ", ";
                }

                // Example: with only location "A" and alert type "B" chosen, allSelected is "A, B,
                // ". Cutting the last two characters gives "A, B", which is then passed to
                // CommonFunction.replaceLast with ", " and " and ". With nothing chosen the string
                // stays empty and this is skipped, since substring with length minus two would
                // throw on it.
                if(!allSelected.equals("")){
                    allSelected=allSelected.substring(0,  allSelected.length() - 2);
                    allSelected=CommonFunction.replaceLast(", " , " and ",allSelected);

                }



                DashboardApi.aplyFilter(FilterDashboardActivity.this, locationId, plantId, processId, motorsId, alertTypeId, componentId,allSelected,plantName,processName,motorTag,componentName);
                // Opens LeftMenuActivity with the dashboard's view id as the "id" extra and
                // finishes this screen, so it is not left behind on the back stack.
                Intent intent = new Intent(FilterDashboardActivity.this, LeftMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id", R.id.llDashboard);
                startActivity(intent);
                finish();
            }
        });

        // Clears the stored filter, rebuilds the placeholder lists and restarts the requests, then
        // opens the dashboard the same way as the filter button.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardApi.clearFilter(FilterDashboardActivity.this);
                initArrayLists();
                getData();
                Intent intent = new Intent(FilterDashboardActivity.this, LeftMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id", R.id.llDashboard);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * These three helpers each request the next level for the current user, passing this activity
     * as the callback that receives the matching success or error call.
     */
    private void calltoGetMotorList(String processId) {
        MotorApi.motorListApi(UserApi.returnUserId(this), processId, this, this);

    }

    private void callTogetProcessList(String plantId) {
        MotorApi.processListApi(UserApi.returnUserId(this), plantId, this, this);
    }

    private void calltoGetPlantList(String locationId) {
        MotorApi.plantListApi(UserApi.returnUserId(this), locationId, this, this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up the labels and spinners and gives the labels the regular font from Constants;
     * nothing else may touch the spinners before this runs.
     */
    private void init() {
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvPlant = (TextView) findViewById(R.id.tvPlant);
        tvProcess = (TextView) findViewById(R.id.tvProcess);
        tvMotors = (TextView) findViewById(R.id.tvMotor);
        tvTypeOfAlert = (TextView) findViewById(R.id.tvTypeOfAlert);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        tvReset = (TextView) findViewById(R.id.tvReset);
        tvComponent = (TextView) findViewById(R.id.tvComponent);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        spnLocation = (Spinner) findViewById(R.id.spnLocation);
        spnPlant = (Spinner) findViewById(R.id.spnPlant);
        spnProcess = (Spinner) findViewById(R.id.spnProcess);
        spnMotors = (Spinner) findViewById(R.id.spnMotor);
        spnTypeOfAlert = (Spinner) findViewById(R.id.spnTypeOfAlert);
        spnComponent=(Spinner)findViewById(R.id.spnComponent);

        Typeface fontRegular = Constants.set_font_regular(this);
        tvLocation.setTypeface(fontRegular);
        tvPlant.setTypeface(fontRegular);
        tvProcess.setTypeface(fontRegular);
        tvMotors.setTypeface(fontRegular);
        tvTypeOfAlert.setTypeface(fontRegular);
        tvCancel.setTypeface(fontRegular);
        tvReset.setTypeface(fontRegular);
        tvActivityTitle.setTypeface(fontRegular);
        tvFilter.setTypeface(fontRegular);
        tvComponent.setTypeface(fontRegular);


    }


    /**
     * Closes the loader only when it is showing, so the many paths that call this need no check of
     * their own.
     */
    public void dismissFirstTimeLoader() {
        if (progressDialogLoadFirstTime.isShowing())
            progressDialogLoadFirstTime.dismiss();
    }

    /**
     * Expects a success object whose keys are the city names; each key becomes an entry after the
     * placeholder. The saved location is reselected by matching its text, and a saved value not in
     * the list gives position 0.
     */
    @Override
    public void cityListCallbacksSuccess(String response) {
        Log.i(TAG, "citySuccess:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject successJsonObject = jsonObject.getJSONObject(Constants.success);
            Iterator<String> iter = successJsonObject.keys();
            locationSpinnerList=new ArrayList<>();
            locationSpinnerList.add(getResources().getString(R.string.select_location));
            while (iter.hasNext()) {
                String key = iter.next();
                locationSpinnerList.add(key);
            }
            setSpinner(spnLocation, locationSpinnerList);

            // Selecting the saved city makes the location listener request that city's plants,
            // which keeps the chain going on first load.
            spnLocation.setSelection(getIdPosition(locationSpinnerList,DashboardApi.getFilterLocationId(FilterDashboardActivity.this)));

        } catch (JSONException e) {
            // A missing success object lands here and the loader is closed. The response is parsed
            // again, and if it carries an error key a snackbar reports that no location is
            // available; a body that is not JSON is only logged.
            e.printStackTrace();
            dismissFirstTimeLoader();
            try {
                JSONObject obj = new JSONObject(response);
                obj.getString(Constants.error);
                CommonFunction.showSnackBar(spnLocation, getResources().getString(R.string.no_location_available), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Builds a new ArrayAdapter bound to the list object passed in, which is why each callback
     * builds a new list and calls this again rather than only reassigning the field. Only the
     * closed view gets the regular font; dropdown rows keep the default look, as only getView is
     * overridden.
     */
    private void setSpinner(Spinner spinner, ArrayList<String> spinnerDataList) {

        final Typeface font_regular = Constants.set_font_regular(FilterDashboardActivity.this);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerDataList) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(font_regular);
                return v;
            }

        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Logs and closes the loader; the location spinner keeps its placeholder.
     */
    @Override
    public void cityListCallbacksError(String response) {
        Log.i(TAG, "cityError:" + response);
        dismissFirstTimeLoader();
    }

    /**
     * Expects success.data as an array of objects with name and id. Labels and ids are added in
     * step, so index i matches in both lists.
     */
    @Override
    public void plantListCallbacksSuccess(String response) {
        Log.i(TAG, "plantSuccess:" + response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            plantSpinnerList = new ArrayList<>();
            plantSpinnerIdList=new ArrayList<>();
            plantSpinnerIdList.add("-1");
            plantSpinnerList.add(getResources().getString(R.string.select_plant));
            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                obj = dataJsonArray.getJSONObject(i);
                plantSpinnerList.add(obj.getString("name"));
                plantSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnPlant, plantSpinnerList);
            // Only the first plant response restores the saved plant id; with no match
            // getIdPosition returns 0 and the placeholder stays.
            if(plantSelectedFirstTime) {
                spnPlant.setSelection(getIdPosition(plantSpinnerIdList,DashboardApi.getFiletPlantId(FilterDashboardActivity.this)));
                plantSelectedFirstTime=false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dismissFirstTimeLoader();
            try {
                JSONObject obj = new JSONObject(response);
                obj.getString(Constants.error);
                // On an error body the plant spinner is reset to just the placeholder, with "-1"
                // as its id, as in the process and motor paths.
                plantSpinnerList = new ArrayList<>();
                plantSpinnerIdList = new ArrayList<>();
                plantSpinnerIdList.add("-1");
                plantSpinnerList.add(getResources().getString(R.string.select_plant));
                setSpinner(spnPlant, plantSpinnerList);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * The request failed outright: the loader is closed and the plant spinner keeps its current
     * entries.
     */
    @Override
    public void plantListCallbacksError(String response) {
        dismissFirstTimeLoader();
        Log.i(TAG, "plantError:" + response);
    }

    /**
     * Same shape and flow as the plant response. It rebuilds labels and ids from success.data and
     * restores the saved process once. On an error body it falls back to the placeholder alone.
     */
    @Override
    public void processListCallbacksSuccess(String response) {
        Log.i(TAG, "processList:" + response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray dataJsonArray = obj.getJSONObject(Constants.success).getJSONArray("data");
            processSpinnerList = new ArrayList<>();
            processSpinnerList.add(getResources().getString(R.string.select_process));
            processSpinnerIdList = new ArrayList<>();
            processSpinnerIdList.add("-1");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                obj = dataJsonArray.getJSONObject(i);
                processSpinnerList.add(obj.getString("name"));
                processSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnProcess, processSpinnerList);

            if(processSelectedFirstTime) {
                spnProcess.setSelection(getIdPosition(processSpinnerIdList,DashboardApi.getFilterProcessId(FilterDashboardActivity.this)));
                processSelectedFirstTime=false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dismissFirstTimeLoader();
            try {
                JSONObject obj = new JSONObject(response);
                obj.getString(Constants.error);
                processSpinnerList = new ArrayList<>();
                processSpinnerList.add(getResources().getString(R.string.select_process));
                processSpinnerIdList = new ArrayList<>();
                processSpinnerIdList.add("-1");

                setSpinner(spnProcess, processSpinnerList);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void processListCallbacksError(String response) {
        dismissFirstTimeLoader();
        Log.i(TAG, "processError:" + response);
    }

    @Override
    public void motorListCallbacksSuccess(String response) {
        // Closed first, since this response ends the startup chain; this path's own parse failure
        // therefore needs no separate dismissal.
        dismissFirstTimeLoader();
        Log.i(TAG, "motorSuccess:" + response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray dataJsonArray = obj.getJSONObject(Constants.success).getJSONArray("data");
            motorsSpinnerList = new ArrayList<>();
            motorsSpinnerList.add(getResources().getString(R.string.select_motors));
            motorsSpinnerIdList = new ArrayList<>();
            motorsSpinnerIdList.add("-1");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                obj = dataJsonArray.getJSONObject(i);
                // Motors are labelled by their tag field rather than a name, so the summary and
                // the stored motor name use this tag.
                motorsSpinnerList.add(obj.getString("tag"));
                motorsSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnMotors, motorsSpinnerList);

            if(motorsSelectedFirstTime) {
                spnMotors.setSelection(getIdPosition(motorsSpinnerIdList,DashboardApi.getFilterMotorId(this)));
                motorsSelectedFirstTime=false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(response);
                obj.getString(Constants.error);
                motorsSpinnerList = new ArrayList<>();
                motorsSpinnerList.add(getResources().getString(R.string.select_motors));
                motorsSpinnerIdList = new ArrayList<>();
                motorsSpinnerIdList.add("-1");
                setSpinner(spnMotors, motorsSpinnerList);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    @Override
    public void motorListCallbacksError(String response) {
        dismissFirstTimeLoader();
        Log.i(TAG, "motorError:" + response);
    }

    /**
     * Here success is an array directly, not an object holding data. The saved alert type is
     * reselected on every response, not only the first, and a parse failure is only logged.
     */
    @Override
    public void getAlertTypeListCallbacksSuccess(String response) {
        Log.i(TAG, "elertTypeSuccess" + response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray dataJsonArray = obj.getJSONArray(Constants.success);
            alertTypeSpinnerList = new ArrayList<>();
            alertTypeSpinnerList.add(getResources().getString(R.string.select_alert_type));
            alertTypeSpinnerIdList = new ArrayList<>();
            alertTypeSpinnerIdList.add("-1");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                obj = dataJsonArray.getJSONObject(i);
                alertTypeSpinnerList.add(obj.getString("name"));
                alertTypeSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnTypeOfAlert, alertTypeSpinnerList);
            spnTypeOfAlert.setSelection(getIdPosition(alertTypeSpinnerIdList,DashboardApi.getFilterAlertTypeId(this)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the alert-type spinner keeps its placeholder and the loader is left as it is.
     */
    @Override
    public void getAlertTypeListCallbacksError(String response) {
        Log.i(TAG, "elertTypeError" + response);
    }

    /**
     * Linear search for the first element equal to id, returning 0 (the placeholder) when none
     * matches. Example: with ["-1", "12", "40"], an id of "40" gives 2, while "" or "7" gives 0.
     */
    int getIdPosition(ArrayList<String> alist,String id){
        int position=0;
        for (int i = 0; i < alist.size(); i++) {
            String data = alist.get(i);
            if(data.equals(id)) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Appends each status name after the component placeholder, so a name's spinner position is
     * its index in success plus one, and that position is the component id. The saved component id
     * is used directly as a position; for example, "2" selects the second name.
     */
    @Override
    public void motorStatusListCallbacksSuccess(String response) {
        Log.i("success",response);
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray dataJsonArray = obj.getJSONArray(Constants.success);


            for (int i = 0; i < dataJsonArray.length(); i++) {
                obj = dataJsonArray.getJSONObject(i);
                componentsSpinnerList.add(obj.getString("name"));

            }
            setSpinner(spnComponent, componentsSpinnerList);

            // An empty saved value means no component was chosen, since the filter button stores
            // position 0 as empty; the placeholder then stays selected.
            if(!DashboardApi.getFilterComponentId(FilterDashboardActivity.this).equals("")){
                    spnComponent.setSelection(Integer.parseInt(DashboardApi.getFilterComponentId(FilterDashboardActivity.this)));
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            try {
                new JSONObject(response);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Only logs; the component spinner keeps its placeholder.
     */
    @Override
    public void motorStatusListCallbacksError(String response) {
        Log.i("Error",response);
    }

    @Override
    protected void onDestroy() {
        // Reset finishes the screen while its reloads still run: the loader goes with it.
        dismissFirstTimeLoader();
        super.onDestroy();
    }
}
