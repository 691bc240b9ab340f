/*
 * Lets the user pick alert filter values from six spinners and saves them through AlertApi before
 * returning to the alerts screen. Location, plant, process and motor form a cascade: choosing an
 * item in one spinner requests the next list, and each success callback rebuilds that spinner and,
 * on its first load, selects the value saved earlier. The alert type and component lists load once
 * from getData. Every list holds a prompt at index 0 whose id is "-1" (components use their
 * position, so their prompt is "0"), and Filter turns these into "" before saving. A single
 * progress dialog, shown by getData, is closed when the motor list arrives or by the error paths
 * of the cascade.
 */
package com.tm.testmotors.Activity.alerts;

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

public class AlertFilterActivity extends AppCompatActivity implements MotorCallback.cityListCallbacks, MotorCallback.plantListCallbacks,
        MotorCallback.processListCallbacks, MotorCallback.motorListCallbacks, AlertCallback.getAlertTypeListCallbacks, MotorCallback.motorStatusListCallbacks {

    Spinner spnLocation, spnPlant, spnProcess, spnMotors, spnTypeOfAlert, spnComponent;
    TextView tvActivityTitle, tvReset, tvCancel, tvLocation, tvPlant, tvProcess, tvMotors, tvFilter, tvTypeOfAlert, tvComponent;

    /**
     * Location entries are names only; with no id list, the selected name itself serves as
     * locationId and as the argument of the plant request.
     */
    ArrayList<String> locationSpinnerList;
    ArrayList<String> processSpinnerList;
    /**
     * Each id list is index-aligned with its name list: spinner position i maps to id i, with "-1"
     * at index 0 beside the prompt.
     */
    ArrayList<String> processSpinnerIdList;

    ArrayList<String> plantSpinnerList;
    ArrayList<String> plantSpinnerIdList;
    ArrayList<String> motorsSpinnerList;
    ArrayList<String> motorsSpinnerIdList;
    ArrayList<String> alertTypeSpinnerList;
    ArrayList<String> alertTypeSpinnerIdList;
    /**
     * Filled from the motor status list; the selected component is stored as its position in this
     * list, not as an id.
     */
    ArrayList<String> componentsSpinnerList;
    ArrayList<String> componentsSpinnerIdList;
    /**
     * Current selections: "-1" marks a chosen prompt ("0" for componentId), and "" is both the
     * initial value and the value saved when nothing is chosen.
     */
    String locationId = "";
    String plantId = "";
    String processId = "";
    String motorsId = "";
    String alertTypeId = "";
    String componentId = "";
    /**
     * True until the matching list first arrives, so the saved filter value is applied only to
     * that first load; later reloads triggered by the user leave the new adapter on its first
     * item, the prompt.
     */
    boolean plantSelectedFirstTime = true;
    boolean processSelectedFirstTime = true;
    boolean motorsSelectedFirstTime = true;
    private static final String TAG = "FILTER_ALERT";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_filter);
        // init must come first, because setSpinner in initArrayLists and the listeners need the
        // views it looks up. The dialog is built before getData, which shows it. Listeners are
        // attached before the requests so that a callback's setSelection reaches them and
        // continues the cascade.
        init();
        progressDialog = CommonFunction.initProgressDialog(this);
        initArrayLists();
        clickListner();
        getData();

    }

    private void initArrayLists()
    {
        locationSpinnerList = new ArrayList<>();
        plantSpinnerList = new ArrayList<>();
        processSpinnerList = new ArrayList<>();
        motorsSpinnerList = new ArrayList<>();
        alertTypeSpinnerList = new ArrayList<>();
        componentsSpinnerList = new ArrayList<>();


        // Each spinner starts with only its prompt until its request returns.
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
        setSpinner(spnComponent, componentsSpinnerList);


        processSpinnerIdList = new ArrayList<>();
        plantSpinnerIdList = new ArrayList<>();
        motorsSpinnerIdList = new ArrayList<>();
        alertTypeSpinnerIdList = new ArrayList<>();
        componentsSpinnerIdList = new ArrayList<>();

        // The "-1" ids sit at index 0 to match the prompts, so position 0 reads back as "-1".
        processSpinnerIdList.add("-1");
        plantSpinnerIdList.add("-1");
        motorsSpinnerIdList.add("-1");
        alertTypeSpinnerIdList.add("-1");
        componentsSpinnerIdList.add("-1");

        componentsSpinnerList = new ArrayList<>();

        componentsSpinnerList.add(getResources().getString(R.string.select_component));

    }

    private void getData() {
        // Starts three separate requests: cities, which begin the location, plant, process, motor
        // cascade; alert types; and motor statuses, which supply the component names.
        progressDialog.show();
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

        spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt: locationId becomes "-1" and no plant request is made,
                // so the plant spinner keeps the list it already has.
                if (position != 0) {
                    // The selected city name is kept as the location value, not its position.
                    locationId = locationSpinnerList.get(position);
                    Log.i(TAG, "CityId" + locationId);
                    calltoGetPlantList(locationId);
                } else {
                    locationId = "-1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnPlant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every path that rebuilds the lists keeps one id per name, the plant error
                // branch too ("-1" beside the prompt), so choosing the prompt clears plantId. The
                // catch absorbs a position without an id instead of crashing.
                try {
                    plantId = plantSpinnerIdList.get(position);
                    Log.i(TAG, "PlantId" + plantId);
                    // This also runs for the prompt, sending "-1" as the plant id to the process
                    // request.
                    callTogetProcessList(plantId);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnProcess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // As with plants, the prompt also triggers a request: position 0 yields "-1", and
                // calltoGetMotorList("-1") is still sent.
                try {
                    processId = processSpinnerIdList.get(position);
                    Log.i(TAG, "ProcessId" + processId);
                    calltoGetMotorList(processId);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnMotors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Last level of the cascade: selecting a motor only records its id, with no
                // further request.
                motorsId = motorsSpinnerIdList.get(position);
                Log.i(TAG, "MotorId" + motorsId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnComponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The component value is the position itself. For example, the third entry
                // (position 2) becomes "2", and the prompt becomes "0".
                componentId = position+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnTypeOfAlert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looked up by position in the aligned id list, so the prompt gives "-1".
                alertTypeId = alertTypeSpinnerIdList.get(position);
                Log.i(TAG, "alrtTypeSpinnerId" + alertTypeId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" (prompt chosen; "0" for the component) is turned into "" before saving. This
                // rewrites the fields themselves, so a second click in this activity sees "" too.
                if (locationId.equals("-1")) {
                    locationId = "";
                }
                if (plantId.equals("-1")) {
                    plantId = "";
                }
                if (processId.equals("-1")) {
                    processId = "";
                }
                if (motorsId.equals("-1")) {
                    motorsId = "";
                }
                if (alertTypeId.equals("-1")) {
                    alertTypeId = "";
                }
                if (componentId.equals("0")) {
                    componentId = "";
                }

                // Example: plant "12" chosen with the process prompt left selected saves plantId
                // "12" and processId "".
                Log.i(TAG, "filterLocationId" + locationId);
                Log.i(TAG, "filterPlantId" + plantId);
                Log.i(TAG, "filterProcessId" + processId);
                Log.i(TAG, "filterMotorsId" + motorsId);
                Log.i(TAG, "filterAlertTypeId" + alertTypeId);
                Log.i(TAG, "componentId" + componentId);

                // The six values are passed with componentId before alertTypeId.
                AlertApi.aplyFilter(AlertFilterActivity.this, locationId, plantId, processId, motorsId,componentId, alertTypeId);
                // Starts LeftMenuActivity with clear flags and the alerts menu id under "id", then
                // finishes this screen.
                Intent intent = new Intent(AlertFilterActivity.this, LeftMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id", R.id.llAlerts);
                startActivity(intent);
                finish();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved filter through AlertApi, rebuilds the lists and reloads them,
                // then returns to the alerts screen the same way Filter does.
                AlertApi.clearFilter(AlertFilterActivity.this);
                initArrayLists();
                getData();
                Intent intent = new Intent(AlertFilterActivity.this, LeftMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id", R.id.llAlerts);
                startActivity(intent);
                finish();
            }
        });
    }

    private void calltoGetMotorList(String processId) {
        MotorApi.motorListApi(UserApi.returnUserId(this), processId, this, this);
    }

    private void callTogetProcessList(String plantId) {
        MotorApi.processListApi(UserApi.returnUserId(this), plantId, this, this);
    }

    /**
     * locationName is the city name taken from the location spinner, since locations have no ids.
     */
    private void calltoGetPlantList(String locationName) {
        MotorApi.plantListApi(UserApi.returnUserId(this), locationName, this, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void init() {
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvPlant = (TextView) findViewById(R.id.tvPlant);
        tvProcess = (TextView) findViewById(R.id.tvProcess);
        tvMotors = (TextView) findViewById(R.id.tvMotor);
        tvTypeOfAlert = (TextView) findViewById(R.id.tvTypeOfAlert);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        tvReset = (TextView) findViewById(R.id.tvReset);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        tvComponent =(TextView) findViewById(R.id.tvComponent);

        spnLocation = (Spinner) findViewById(R.id.spnLocation);
        spnPlant = (Spinner) findViewById(R.id.spnPlant);
        spnProcess = (Spinner) findViewById(R.id.spnProcess);
        spnMotors = (Spinner) findViewById(R.id.spnMotor);
        spnTypeOfAlert = (Spinner) findViewById(R.id.spnTypeOfAlert);
        spnComponent = (Spinner)findViewById(R.id.spnComponent);

        Typeface font_regular = Constants.set_font_regular(this);
        tvLocation.setTypeface(font_regular);
        tvPlant.setTypeface(font_regular);
        tvProcess.setTypeface(font_regular);
        tvMotors.setTypeface(font_regular);
        tvTypeOfAlert.setTypeface(font_regular);
        tvCancel.setTypeface(font_regular);
        tvReset.setTypeface(font_regular);
        tvActivityTitle.setTypeface(font_regular);
        tvFilter.setTypeface(font_regular);
        tvComponent.setTypeface(font_regular);
    }

    public void dissmissProgress() {
        // Guarded by isShowing so several paths, onDestroy included, can call it after the dialog
        // is already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void cityListCallbacksSuccess(String object) {

        Log.i(TAG, "citySuccess:" + object);
        try {
            JSONObject jsonObject = new JSONObject(object);
            // The success value is an object whose keys are the city names; its values are not
            // read.
            JSONObject successJsonObject = jsonObject.getJSONObject(Constants.success);
            Iterator<?> keys = successJsonObject.keys();
            locationSpinnerList = new ArrayList<>();
            locationSpinnerList.add(getResources().getString(R.string.select_location));
            while (keys.hasNext()) {
                String currentDynamicKey = (String) keys.next();
                locationSpinnerList.add(currentDynamicKey);
            }
            setSpinner(spnLocation, locationSpinnerList);
            // Restores the saved location by name. Selecting it fires the location listener, which
            // requests plants. If the name is not found, getIdPosition returns 0, the prompt, and
            // the cascade stops there.
            spnLocation.setSelection(getIdPosition(locationSpinnerList, AlertApi.getFilterLocationId(this)));
        } catch (JSONException e) {
            e.printStackTrace();
            dissmissProgress();
            // Reparses the response to look for an error key. If it is present, a red snackbar
            // says no locations are available; if it is absent, getString throws and the inner
            // catch only logs.
            try {
                JSONObject obj = new JSONObject(object);
                obj.getString(Constants.error);
                CommonFunction.showSnackBar(spnLocation, getResources().getString(R.string.no_location_available), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Binds a fresh adapter over nameArray, which puts the spinner back on its first item. Only
     * getView is overridden, so the regular font applies to the closed spinner's text, while
     * dropdown rows keep the default style.
     */
    private void setSpinner(Spinner spnName, ArrayList<String> nameArray) {
        Typeface font_regular = Constants.set_font_regular(this);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, nameArray) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(font_regular);
                return v;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnName.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void cityListCallbacksError(String object) {
        // A failed city request ends the cascade, so the loader is closed here.
        progressDialog.dismiss();
        Log.i(TAG, "cityError:" + object);
    }

    @Override
    public void plantListCallbacksSuccess(String object) {
        Log.i(TAG, "plantSuccess:" + object);
        try {
            JSONObject obj = new JSONObject(object);
            // Expects success.data to be an array of objects with name and id; a missing key at
            // any level falls into the catch.
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            plantSpinnerList = new ArrayList<>();
            plantSpinnerIdList = new ArrayList<>();
            plantSpinnerIdList.add("-1");
            plantSpinnerList.add(getResources().getString(R.string.select_plant));
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                obj = data.getJSONObject(i);
                plantSpinnerList.add(obj.getString("name"));
                plantSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnPlant, plantSpinnerList);

            if (plantSelectedFirstTime) {
                // Example: a saved plant "12" at index 3 selects position 3, which fires the plant
                // listener and requests that plant's processes.
                spnPlant.setSelection(getIdPosition(plantSpinnerIdList, AlertApi.getFiletPlantId(this)));
                plantSelectedFirstTime = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dissmissProgress();
            try {
                JSONObject obj = new JSONObject(object);
                obj.getString(Constants.error);
                // On an error response the list shrinks to its prompt, keeping names and ids
                // aligned.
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

    @Override
    public void plantListCallbacksError(String object) {
        progressDialog.dismiss();
        Log.i(TAG, "plantError:" + object);
    }

    @Override
    public void processListCallbacksSuccess(String object) {
        Log.i(TAG, "processList:" + object);
        try {
            JSONObject obj = new JSONObject(object);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            JSONArray array = jsonObject.getJSONArray("data");
            processSpinnerList = new ArrayList<>();
            processSpinnerList.add(getResources().getString(R.string.select_process));
            processSpinnerIdList = new ArrayList<>();
            processSpinnerIdList.add("-1");
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                processSpinnerList.add(obj.getString("name"));
                processSpinnerIdList.add(obj.getString("id"));

            }
            setSpinner(spnProcess, processSpinnerList);
            if (processSelectedFirstTime) {
                // Restores the saved process on first load, which then requests its motors through
                // the process listener.
                spnProcess.setSelection(getIdPosition(processSpinnerIdList, AlertApi.getFilterProcessId(this)));
                processSelectedFirstTime = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dissmissProgress();
            try {
                JSONObject obj = new JSONObject(object);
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
    public void processListCallbacksError(String object) {
        progressDialog.dismiss();
        Log.i(TAG, "processError:" + object);
    }

    @Override
    public void motorListCallbacksSuccess(String object) {
        // The motor list ends the cascade, so the loader closes first, whether parsing succeeds or
        // not.
        progressDialog.dismiss();
        Log.i(TAG, "motorSuccess:" + object);
        try {
            JSONObject obj = new JSONObject(object);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            JSONArray array = jsonObject.getJSONArray("data");
            motorsSpinnerList = new ArrayList<>();
            motorsSpinnerList.add(getResources().getString(R.string.select_motors));
            motorsSpinnerIdList = new ArrayList<>();
            motorsSpinnerIdList.add("-1");
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                // Motors are shown by their "tag" field rather than a name.
                motorsSpinnerList.add(obj.getString("tag"));
                motorsSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnMotors, motorsSpinnerList);
            if (motorsSelectedFirstTime) {
                spnMotors.setSelection(getIdPosition(motorsSpinnerIdList, AlertApi.getFilterMotorId(this)));
                motorsSelectedFirstTime = false;
            }

        } catch (JSONException e) {
            // No dismiss is needed here because the dialog was closed on entry.
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(object);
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
    public void motorListCallbacksError(String object) {
        progressDialog.dismiss();
        Log.i(TAG, "motorError:" + object);
    }

    @Override
    public void getAlertTypeListCallbacksSuccess(String success) {
        Log.i(TAG, "elertTypeSuccess" + success);
        try {
            JSONObject obj = new JSONObject(success);
            // Unlike the cascade lists, the success value here is the array itself, not an object
            // holding data.
            JSONArray array = obj.getJSONArray(Constants.success);
            alertTypeSpinnerList = new ArrayList<>();
            alertTypeSpinnerList.add(getResources().getString(R.string.select_alert_type));
            alertTypeSpinnerIdList = new ArrayList<>();
            alertTypeSpinnerIdList.add("-1");
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                alertTypeSpinnerList.add(obj.getString("name"));
                alertTypeSpinnerIdList.add(obj.getString("id"));
            }
            setSpinner(spnTypeOfAlert, alertTypeSpinnerList);
            // There is no first-time flag here: this list loads once per getData, so the saved
            // type is restored each time it arrives.
            spnTypeOfAlert.setSelection(getIdPosition(alertTypeSpinnerIdList, AlertApi.getFilterAlertTypeId(this)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAlertTypeListCallbacksError(String error) {
        Log.i(TAG, "elertTypeError" + error);
    }

    /**
     * Linear search for the first entry equal to id, returning 0 (the prompt) when none matches.
     * For example, ["-1","12","15"] with "15" gives 2, and with "" or a null id gives 0.
     */
    int getIdPosition(ArrayList<String> arrayList, String id) {
        int position = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            String data = arrayList.get(i);
            if (data.equals(id)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void motorStatusListCallbacksSuccess(String object) {
        Log.i("success", object);
        try {
            JSONObject obj = new JSONObject(object);
            JSONArray array = obj.getJSONArray(Constants.success);
            // Each status entry contributes only its name, appended after the prompt that
            // initArrayLists placed in the list.
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                componentsSpinnerList.add(obj.getString("name"));
            }
            setSpinner(spnComponent, componentsSpinnerList);

            // The saved component is a position, so it is restored by parsing it back to a number;
            // an empty saved value leaves the prompt selected.
            if(!AlertApi.getFilterComponentId(this).equals("")) {
                spnComponent.setSelection(Integer.parseInt(AlertApi.getFilterComponentId(this)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                new JSONObject(object);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void motorStatusListCallbacksError(String object) {
        Log.i("Error", object);
    }

    @Override
    protected void onDestroy() {
        // Reset finishes the screen while its reloads still run: the loader goes with it.
        dissmissProgress();
        super.onDestroy();
    }
}
