/*
 * Lists cities parsed from a JSON string passed in the arguments under "data", and lets the user
 * filter and open them. setData turns each key of the success object into a LocationModel and
 * hands the list to LocationListAdapter. Filtering goes through the adapter's Filter from three
 * places: the search box, SearchLocation, and a "searchLocationBroadcast" receiver. That receiver
 * is active only between onResume and onPause. A row tap opens either the city's alerts in
 * LeftMenuActivity or PlantsListActivity, both keyed by the city name.
 */
package com.tm.testmotors.Activity.motors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.LocationListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListFragmentTab1 extends Fragment {
    View view;
    private static final String TAG = "LocationListFragment";

    /**
     * Null until setData succeeds; the search paths below guard against that.
     */
    LocationListAdapter mLocationListAdapter;
    ListView listViewLocation;
    EditText edtLocationPlaceSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.location_list_fragment, container, false);
        init();
        clickListner();
        // Must run after init(), because it fills listViewLocation. Its error snackbar is anchored
        // on the activity's content, because this view is not yet on screen.
        setData();
        return view;
    }

    private void setData() {
        // Expects success to map each city name to an object with countPlant, countMotor,
        // countProcess, alertCount and alertType. Any missing field throws, and the whole list is
        // dropped in favour of the snackbar in the catch.
        String data = getArguments().getString("data");
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject successObj = obj.getJSONObject(Constants.success);
            Iterator iterator = successObj.keys();
            ArrayList<LocationModel> locationModelArrayList = new ArrayList<>();
            String currentDynamicKey;
            while (iterator.hasNext()) {
                currentDynamicKey = (String) iterator.next();
                JSONObject cityJSonObject = successObj.getJSONObject(currentDynamicKey);
                // The key serves as both id and name. The subtitle joins the counts with the
                // localized titles: countPlant "3" and countMotor "12" give "3 <plants_title> | 12
                // <motors_title>".
                LocationModel model = new LocationModel(currentDynamicKey, currentDynamicKey, cityJSonObject.getString("countPlant"), cityJSonObject.getString("countMotor"), cityJSonObject.getString("countProcess"), cityJSonObject.getString("countPlant") + " " + getResources().getString(R.string.plants_title) + " | " + cityJSonObject.getString("countMotor") + " " + getResources().getString(R.string.motors_title), cityJSonObject.getString("alertCount"), cityJSonObject.getString("alertType"));
                locationModelArrayList.add(model);
            }
            // Sized to the number of cities and passed to the adapter along with the models.
            ArrayList<Integer> randomList = CommonFunction.getRandomListArray(locationModelArrayList.size());
            mLocationListAdapter = new LocationListAdapter(getActivity(), locationModelArrayList, randomList);
            listViewLocation.setAdapter(mLocationListAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            CommonFunction.showSnackBar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.something_wrong), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


    private void init() {
        listViewLocation = (ListView) view.findViewById(R.id.listViewLocation);
        edtLocationPlaceSearch = (EditText) view.findViewById(R.id.edtEnterPlace);
    }

    private void clickListner() {
        // Click event for single list row
        listViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap on the row's alert badge (tvAlertCount, passed on by the adapter) opens the
                // alerts screen for that city. Every other tap opens that city's plant list.
                if (view.getId() == R.id.tvAlertCount) {

                    LocationModel locationModel = (LocationModel) mLocationListAdapter.getItem(position);
                    Log.i("id", locationModel.getId());
                    Intent intent = new Intent(getActivity(), LeftMenuActivity.class);
                    intent.putExtra("cityName", locationModel.getLocationName());
                    intent.putExtra("id", R.id.llAlerts);
                    startActivity(intent);
                } else {
                    LocationModel locationModel = (LocationModel) mLocationListAdapter.getItem(position);
                    Log.i("name", locationModel.getLocationName());
                    Intent intent = new Intent(getActivity(), PlantsListActivity.class);
                    intent.putExtra("cityName", locationModel.getLocationName());
                    startActivity(intent);
                }


            }
        });

        //Search Code
        edtLocationPlaceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filter.filter runs the filtering off the main thread and publishes the
                    // result later. The NullPointerException catch covers a null adapter when
                    // setData failed.
                    mLocationListAdapter.getFilter().filter(s);
                    mLocationListAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same filtering as the search box, but callable from outside the fragment. If the adapter is
     * null it only logs the stack trace.
     */
    public void SearchLocation(CharSequence s) {
        try {
            Log.i("SearchString", "" + s);
            mLocationListAdapter.getFilter().filter(s);
            mLocationListAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the search text from the "Data" extra, with a capital D.
     */
    private BroadcastReceiver mSearchLocationBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String SearchString = intent.getStringExtra("Data");

                Log.i(TAG, "" + SearchString);
                // The adapter is null if setData failed; the search then does nothing, as typing does.
                if (mLocationListAdapter != null) {
                    mLocationListAdapter.getFilter().filter(SearchString);
                    mLocationListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the activity and removed in onPause, so broadcasts reach the list only
        // while this fragment is resumed.
        getActivity().registerReceiver(mSearchLocationBroadcast, new IntentFilter("searchLocationBroadcast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mSearchLocationBroadcast);
    }
}
