/*
 * Shows the unsolved alerts list and reloads it on demand. getData checks connectivity and reads
 * the saved filter ids from AlertApi. Non-null values from the fragment arguments (cityName,
 * plantId, processId, motorsId) then override the location, plant, process and motor filters, and
 * the request goes out with status "0" and this fragment as callback. The callbacks either fill
 * the list through AlertListAdapter, show the no-data view when the reply holds an error entry, or
 * show the no-internet view on failure. Besides the first load and the refresh text, a broadcast
 * with action refreshView reruns getData while the fragment is resumed.
 */
package com.tm.testmotors.Activity.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.AlertListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnsolvedAlertsFragment extends Fragment implements AlertCallback.getAlertListCallbacks {

    View view;
    ListView listView;
    ProgressBar progressBar;
    AlertListAdapter mAlertListAdapter;
    private static final String TAG = "UNSOLVED_ALERT";

    //No internet view
    View viewNoInternet;
    TextView tvNoInternetTitle;
    TextView tvNoInternetMessage;
    TextView tvRefreshInternetCheck;

    //No data view
    View noDataAlertView;
    TextView tvNoDataErrorTitle;
    TextView tvNoDataErrorMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses the same layout and view ids as the solved list.
        view = inflater.inflate(R.layout.unsolved_alert_fragment, container, false);
        // The view lookups must come before getData, which toggles those views, and before
        // clickEvent, which needs the refresh text.
        init();
        initNoInternetViews();

        getData();

        clickEvent();

        return view;
    }

    private void clickEvent() {
        tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
    }

    /**
     * Called from onCreateView, from the refresh text and from the refreshView receiver; each call
     * sends a new request.
     */
    public void getData() {
        if (CommonFunction.IsInternet(getActivity())) {
            viewNoInternet.setVisibility(View.GONE);
            noDataAlertView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            String locationId = AlertApi.getFilterLocationId(getActivity());
            String plantId = AlertApi.getFiletPlantId(getActivity());
            String processId = AlertApi.getFilterProcessId(getActivity());
            String motorsId = AlertApi.getFilterMotorId(getActivity());
            String alertTypeId = AlertApi.getFilterAlertTypeId(getActivity());
            String componentId = AlertApi.getFilterComponentId(getActivity());

            // Each argument getter dereferences getArguments() directly, so this path needs
            // arguments set on the fragment; HomeAlertFragment passes its own arguments before
            // showing tab 0. An absent key returns null and keeps the saved filter. For example,
            // with plantId "7" in the arguments and a saved plant filter of "3", the request uses
            // "7". The alert type and component filters have no override.
            if(getIntentCityName()!=null){
                locationId = getIntentCityName();
            }
            if(getIntentPlantId()!=null){
                plantId = getIntentPlantId();
            }
            if(getIntentProcessId()!=null){
                processId = getIntentProcessId();
            }
            if(getIntentMotorsId()!=null){
                motorsId = getIntentMotorsId();
            }

            // Status "0" asks for unsolved alerts, where the solved list passes "1".
            AlertApi.getAlertListApi(UserApi.returnUserId(getActivity()), "0", locationId, plantId, processId, motorsId, alertTypeId, componentId, this, getActivity());

        } else {

            // Unlike the solved list, this also hides the list when offline, leaving only the
            // no-internet view.
            viewNoInternet.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }
    }

    public String getIntentCityName() {
        return getArguments().getString("cityName");
    }

    public String getIntentPlantId(){
        Bundle bundle = getArguments();
        // Logs the whole bundle each time it is called; getData calls it twice per request.
        Log.i("bundle",bundle.toString());
        return bundle.getString("plantId");
    }

    public String getIntentProcessId(){
        return getArguments().getString("processId");
    }

    public String getIntentMotorsId(){
        return getArguments().getString("motorsId");
    }


    private void initNoInternetViews() {

        viewNoInternet = view.findViewById(R.id.viewNoInternet);
        tvNoInternetTitle = (TextView) viewNoInternet.findViewById(R.id.tvNoInternet);
        tvNoInternetMessage = (TextView) viewNoInternet.findViewById(R.id.tvNoInternetDesc);
        tvRefreshInternetCheck = (TextView) viewNoInternet.findViewById(R.id.tvRefreshInternetCheck);

        Typeface fontRegular = Constants.set_font_regular(getActivity());
        Typeface fontLight = Constants.set_font_light(getActivity());

        tvNoInternetTitle.setTypeface(fontRegular);
        tvNoInternetMessage.setTypeface(fontLight);
        tvRefreshInternetCheck.setTypeface(fontRegular);

    }

    private void init() {

        listView = (ListView) view.findViewById(R.id.listViewUnSolvedAlerts);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noDataAlertView = view.findViewById(R.id.viewNoData);
        tvNoDataErrorTitle = (TextView) noDataAlertView.findViewById(R.id.tvErrorTitle);
        tvNoDataErrorMsg = (TextView) noDataAlertView.findViewById(R.id.tvErrorMessage);

        Typeface fontReglar = Constants.set_font_regular(getActivity());
        tvNoDataErrorTitle.setTypeface(fontReglar);
        tvNoDataErrorMsg.setTypeface(fontReglar);

        tvNoDataErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void getAlertListCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        // Hidden first, so the spinner stops even when parsing fails below.
        progressBar.setVisibility(View.GONE);

        try {
            JSONObject obj = new JSONObject(success);
            // A missing or non-array success entry throws and falls through to the error-key
            // check; 1 is passed to the adapter here and 2 in the solved list.
            JSONArray jsonArray = obj.getJSONArray(Constants.success);
            mAlertListAdapter = new AlertListAdapter(getActivity(), jsonArray, 1);
            listView.setAdapter(mAlertListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                // The value is only used as an existence test. When the error key is present the
                // no-data view replaces the list; otherwise the exception is printed and the views
                // are left as they were.
                obj.getString(Constants.error);
                noDataAlertView.setVisibility(View.VISIBLE);
                viewNoInternet.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void getAlertListCallbacksError(String error) {
        Log.i(TAG, "error:" + error);
        progressBar.setVisibility(View.GONE);
        // Failures reuse the no-internet view, so its refresh text retries them as well.
        viewNoInternet.setVisibility(View.VISIBLE);
        noDataAlertView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Reruns getData whenever a refreshView broadcast arrives; any exception is printed instead of
     * propagating out of onReceive.
     */
    private BroadcastReceiver mRefreshViewReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so broadcasts arrive only while the
        // fragment is resumed. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(mRefreshViewReciever, new IntentFilter("refreshView"));


    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mRefreshViewReciever);
    }
}
