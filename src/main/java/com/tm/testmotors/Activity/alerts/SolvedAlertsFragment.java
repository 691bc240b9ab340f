/*
 * Shows the solved alerts list. On view creation it binds the list, progress bar, no-data view and
 * no-internet view, then requests alerts from AlertApi with status "1", the current filter ids and
 * itself as callback. The success callback fills the list through an AlertListAdapter or, when the
 * reply carries an error entry instead, shows the no-data view. The error callback shows the
 * no-internet view. The refresh text inside that view repeats the whole request.
 */
package com.tm.testmotors.Activity.alerts;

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

public class SolvedAlertsFragment extends Fragment implements AlertCallback.getAlertListCallbacks {

    View view;
    ListView listView;
    ProgressBar progressBar;
    AlertListAdapter mAlertListAdapter;
    private static final String TAG = "SOLVED_ALERT";

    //No internet view
    View viewNoInternet;
    TextView tvNoInternetTitle;
    TextView tvNoInternetMessage;
    TextView tvRefreshInternetCheck;

    //No data view
    View noDataAlertView;
    TextView tvNoDataErrorTitle;
    TextView tvNoDataErrorMsg;

    public SolvedAlertsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares its layout with the unsolved list, which is why the list id carries the unsolved
        // name.
        view = inflater.inflate(R.layout.unsolved_alert_fragment, container, false);

        // init and initNoInternetViews must run before getData, which toggles the views they look
        // up, and clickEvent needs the refresh text found by initNoInternetViews.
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

    private void getData() {
        // When offline, only the no-internet view is made visible and no request is sent; the list
        // keeps whatever visibility it had before.
        if (CommonFunction.IsInternet(getActivity())) {
            viewNoInternet.setVisibility(View.GONE);
            noDataAlertView.setVisibility(View.GONE);
            // Resets the screen to the list-with-spinner state before each request, so a retry
            // clears an earlier no-data or no-internet view.
            listView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            String locationId = AlertApi.getFilterLocationId(getActivity());
            String plantId = AlertApi.getFiletPlantId(getActivity());
            String processId = AlertApi.getFilterProcessId(getActivity());
            String motorsId = AlertApi.getFilterMotorId(getActivity());
            String alertTypeId = AlertApi.getFilterAlertTypeId(getActivity());
            String componentId = AlertApi.getFilterComponentId(getActivity());

            // The second argument "1" asks for solved alerts, where the unsolved list passes "0";
            // the reply arrives in one of the two callbacks below.
            AlertApi.getAlertListApi(UserApi.returnUserId(getActivity()), "1", locationId, plantId, processId, motorsId, alertTypeId, componentId, this, getActivity());
        } else {
            viewNoInternet.setVisibility(View.VISIBLE);
        }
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

        // Only the error title is shown inside the no-data view.
        tvNoDataErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void getAlertListCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        // The spinner is hidden before parsing, so it also disappears when the reply cannot be
        // parsed.
        progressBar.setVisibility(View.GONE);

        try {
            JSONObject obj = new JSONObject(success);
            // Throws JSONException when the success key is missing or is not an array, which sends
            // control to the error-key check below.
            JSONArray jsonArray = obj.getJSONArray(Constants.success);
            // The third argument is 2 here and 1 in the unsolved list.
            mAlertListAdapter = new AlertListAdapter(getActivity(), jsonArray, 2);
            listView.setAdapter(mAlertListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();

            try {
                JSONObject obj = new JSONObject(success);
                // The value is only used as an existence test. If the error key is present, the
                // no-data view replaces the list; if it is absent, or the text is not JSON, the
                // exception is printed and the views stay as they were.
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
        // A failed request reuses the no-internet view, so its refresh text also retries after
        // server or transport errors.
        viewNoInternet.setVisibility(View.VISIBLE);
        noDataAlertView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
