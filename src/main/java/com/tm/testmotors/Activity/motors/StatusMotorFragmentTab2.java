/*
 * Loads the status list of one motor when the fragment's view is created and hands the JSON array
 * straight to MotorStatusAdapter. The motor id comes from the "motorsId" argument string and is
 * both sent in the request and given to the adapter. A response holding only an error key shows
 * the no-data view, and a failed request shows the error text in a red snack bar.
 */
package com.tm.testmotors.Activity.motors;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.MotorStatusAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shows the status list of a motor. */
public class StatusMotorFragmentTab2 extends Fragment implements MotorCallback.motorStatusListCallbacks {
    ProgressBar progressBar;
    /**
     * view is the inflated root; init looks up every child through it, so it must be set first.
     */
    View view, viewNoData;
    private ListView listViewStatus;
    private MotorStatusAdapter mMotorStatusAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate, then init, then the request: calltoGetData shows progressBar, which init binds.
        view = inflater.inflate(R.layout.status_motor_fragment, container, false);
        init();
        calltoGetData();
        return view;
    }

    private void calltoGetData() {
        progressBar.setVisibility(View.VISIBLE);
        // getActivity supplies the context, so this must run while the fragment is attached.
        MotorApi.motorStatusListApi(getMotorId(), this, getActivity());
    }

    /**
     * Requires arguments carrying a "motorsId" string; getArguments returns null when none were
     * set, and the call would then throw.
     */
    public String getMotorId() {
        return getArguments().getString("motorsId");
    }

    private void init() {

        listViewStatus = (ListView) view.findViewById(R.id.listViewStatus);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        viewNoData = (View) view.findViewById(R.id.viewNoData);

        LocationModel locationModel = new LocationModel("1", "1) fdsyo vmho adsmgu", "3", "2", "", "3 " + getResources().getString(R.string.factories_title) + " | No Fault > NoAction Requered");
        LocationModel locationModel1 = new LocationModel("2", "2) fdsyo vmho adsmgu", "2", "8", "", "2 " + getResources().getString(R.string.factories_title) + " | No Fault > NoAction Requered");
        LocationModel locationModel2 = new LocationModel("3", "3) fdsyo vmho adsmgu", "1", "6", "", "1 " + getResources().getString(R.string.factories_title) + " | No Fault > NoAction Requered");
        LocationModel locationModel3 = new LocationModel("4", "4) fdsyo vmho adsmgu", "1", "6", "", "1 " + getResources().getString(R.string.factories_title) + " | No Fault > NoAction Requered");
        ArrayList<LocationModel> locationModelArrayList = new ArrayList<>();
        locationModelArrayList.add(locationModel);
        locationModelArrayList.add(locationModel1);
        locationModelArrayList.add(locationModel2);
        locationModelArrayList.add(locationModel3);
        int size = locationModelArrayList.size();
        CommonFunction.getRandomListArray(size);


    }

    /**
     * Expects the array directly under Constants.success, not inside a nested object as the
     * process list response is.
     */
    @Override
    public void motorStatusListCallbacksSuccess(String success) {
        progressBar.setVisibility(View.GONE);
        Log.i("success", success);
        JSONObject obj = null;
        try {
            obj = new JSONObject(success);
            JSONArray array = obj.getJSONArray(Constants.success);
            mMotorStatusAdapter = new MotorStatusAdapter(getActivity(), array, getMotorId());
            listViewStatus.setAdapter(mMotorStatusAdapter);

        } catch (JSONException e) {
            e.printStackTrace();

            // The no-data view appears only when the response carries a Constants.error key; if
            // neither key is present, the list stays empty and nothing else changes.
            try {
                obj = new JSONObject(success);
                obj.getString(Constants.error);
                viewNoData.setVisibility(View.VISIBLE);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }


        }

    }

    /**
     * The snack bar is anchored on the list view and uses the activity for its colours.
     */
    @Override
    public void motorStatusListCallbacksError(String error) {
        progressBar.setVisibility(View.GONE);
        Log.i("Error", error);
        CommonFunction.showSnackBar(listViewStatus, error, ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
    }
}
