/*
 * Shows the user's report settings as a list of days and opens the add-report screen with the
 * current data. onCreate binds the views and listeners, then asks DashboardApi for the settings.
 * The reply comes back through the two callback methods, which dismiss the progress dialog and
 * then either fill the list or show the error layout. reportData and items are shared by that
 * reply, the "updateList" receiver and both add buttons, so the add screen gets whatever the last
 * reply or broadcast left. The receiver is registered in onStart and removed in onDestroy.
 */
package com.tm.testmotors.Activity.dashboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.ReportListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReportActivity extends AppCompatActivity implements DashboardCallbacks.getReportSettingListCallbacks{

    TextView tvTitle,tvAddReport,tvErrorTitle,tvErrorMessage,tvAddNewReportError;
    ImageView imgBack;
    ListView listView;
    ProgressDialog progressDialog;
    /**
     * Starts as an empty object, so the add buttons send "{}" until a reply arrives; it is then
     * replaced by the first entry of the reply's success array.
     */
    JSONObject reportData = new JSONObject();
    ReportListAdapter adapter;
    /**
     * Holds the day numbers shown in the list. It stays null until the response or an "updateList"
     * broadcast sets it, and it is passed as-is to the add screen.
     */
    ArrayList<String> items;
    RelativeLayout rlError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        init();
        progressDialog = CommonFunction.initProgressDialog(this);
        clickListener();
        // Runs last, because it shows progressDialog, which is created just above, and its
        // callbacks use the views bound in init().
        callTogetSettingList();
    }

    private void callTogetSettingList() {
        progressDialog.show();
        // This activity is passed twice; it implements the callbacks interface, so the result
        // arrives in pdfReportSettingListCallbacksSuccess or pdfReportSettingListlCallbacksError.
        DashboardApi.getReportSettingList(UserApi.returnUserId(this),this,this);
    }

    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both add buttons, the header one and the one on the error layout, start the same screen
        // with the same extras: reportData as a JSON string under "data" and the day list under
        // "items".
        tvAddReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewReportActivity.this,AddReportSettingActivity.class);
                intent.putExtra("data",reportData.toString());
                intent.putExtra("items",items);
                startActivity(intent);
            }
        });
        tvAddNewReportError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewReportActivity.this,AddReportSettingActivity.class);
                intent.putExtra("data",reportData.toString());
                intent.putExtra("items",items);
                startActivity(intent);

            }
        });
    }

    private void init() {
        tvTitle = (TextView)findViewById(R.id.tvActivityTitle);
        tvAddReport = (TextView)findViewById(R.id.tvAddReport);
        imgBack = (ImageView)findViewById(R.id.imgBack);
        listView = (ListView)findViewById(R.id.listView);

        tvErrorTitle = (TextView)findViewById(R.id.tvErrorTitle);
        tvErrorMessage = (TextView)findViewById(R.id.tvErrorMessage);
        rlError = (RelativeLayout)findViewById(R.id.rlError);
        tvAddNewReportError = (TextView)findViewById(R.id.tvAddNewReportError);

        Typeface tBold = Constants.set_font_bold(this);
        Typeface tRegular = Constants.set_font_regular(this);

        tvTitle.setTypeface(tBold);

        tvAddReport.setTypeface(tRegular);
        tvAddNewReportError.setTypeface(tRegular);
        tvErrorTitle.setTypeface(tRegular);
        tvErrorMessage.setTypeface(tRegular);
    }

    @Override
    public void pdfReportSettingListCallbacksSuccess(String success) {
        Log.i("Success",success);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(success);
            JSONArray jsonArray = jsonObject.getJSONArray(Constants.success);
            reportData = jsonArray.getJSONObject(0);
            String days = reportData.getString("days");
            // Splits on commas and drops the spaces around them. For example, "1 , 3,5"
            // gives [1, 3, 5]. An empty "days" string gives the single entry [""].
            items = new ArrayList<String>(Arrays.asList(days.split("\\s*,\\s*")));


            // split drops trailing empty strings, so "days" made only of commas, such as ",",
            // gives an empty list and the error layout. An empty "days" gives [""], which the
            // check below handles.
            if (!items.isEmpty()) {
                rlError.setVisibility(View.GONE);
                tvAddReport.setVisibility(View.VISIBLE);

                // Only a non-empty first entry builds a new adapter; with [""] the error layout is
                // shown and the list adapter is not replaced.
                if (!items.get(0).equals("")) {
                    adapter = new ReportListAdapter(NewReportActivity.this, reportData, items);
                    listView.setAdapter(adapter);
                }
                else
                {
                    rlError.setVisibility(View.VISIBLE);
                    tvAddReport.setVisibility(View.GONE);
                }
            } else {
                rlError.setVisibility(View.VISIBLE);
                tvAddReport.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the success path fails. If the body has the error key, the empty-state
            // layout is shown; otherwise getString throws and the failure is only logged.
            try {
                JSONObject jsonObject = new JSONObject(success);
                jsonObject.getString(Constants.error);
                rlError.setVisibility(View.VISIBLE);
                tvAddReport.setVisibility(View.GONE);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void pdfReportSettingListlCallbacksError(String error) {
        Log.i("Success",error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvTitle,error,ContextCompat.getColor(this,R.color.red),ContextCompat.getColor(this,R.color.white));
    }

    @Override
    public void onBackPressed() {
        // The new intent starts LeftMenuActivity in a cleared task (CLEAR_TOP and CLEAR_TASK),
        // with the dashboard menu id under "id".
        super.onBackPressed();
        Intent i = new Intent(this, LeftMenuActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("id",R.id.llDashboard);
        startActivity(i);
        finish();

    }
    /**
     * Receives "updateList" broadcasts that carry the new comma-separated days in "data". The list
     * is rebuilt against the current reportData.
     */
    private BroadcastReceiver updateList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
            {
                String data = intent.getStringExtra("data");
                items = new ArrayList<String>(Arrays.asList(data.split("\\s*,\\s*")));

                // An empty first entry turns items into an empty list, and the adapter is rebuilt
                // in both branches. For example, "2, 4" shows two rows, while "" shows no rows
                // plus the error layout.
                if (items.get(0).equals(""))
                {
                    items = new ArrayList<>();
                    rlError.setVisibility(View.VISIBLE);
                    tvAddReport.setVisibility(View.GONE);
                }
                else
                {
                    rlError.setVisibility(View.GONE);
                    tvAddReport.setVisibility(View.VISIBLE);
                }
                adapter = new ReportListAdapter(NewReportActivity.this, reportData, items);
                listView.setAdapter(adapter);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Listens for intents with the action "updateList".
        registerReceiver(updateList,new IntentFilter("updateList"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateList);
    }
}
