/*
 * Shows the processes of one plant, whose id comes from the "plantId" intent extra, and lets some
 * roles add, rename and delete them. onCreate binds the views, sets role-based visibility and
 * listeners, then getData checks connectivity and either requests the list through MotorApi or
 * shows the no-internet panel. The list callback parses the response into LocationModel rows for
 * LocationListAdapter, which also backs the search filter and the row clicks. Add, edit and delete
 * each open a dialog, show the shared progressDialog and call MotorApi with this activity as
 * callback. On success each one shows a snack bar and reloads the list through getProcessListData.
 */
package com.tm.testmotors.Activity.motors;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.LocationListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Lists the processes of a plant and lets permitted roles add, edit and delete them. */
public class ProcessesListActivity extends AppCompatActivity implements
        MotorCallback.processListCallbacks, MotorCallback.addProcessCallbacks,
        MotorCallback.editProcessCallbacks, MotorCallback.deleteProcessCallbacks {

    /**
     * Log tag used by every callback in this activity.
     */
    private static final String TAG = "PROCESS_LIST";
    ProgressBar progressBar;
    /**
     * mTvLocationName shows the "nav" string from the list response, and tvActivityTitle is the
     * anchor view for every snack bar.
     */
    TextView mTvLocationName, tvActivityTitle,
            tvNoInternetTitle, tvNoInternetMessage, tvRefreshInternetCheck, tvErrorTitle, tvErrorMessage,
            tvAddProcesses, tvAddProcessesFromError;
    ImageView imgBack;
    ImageView imgHome, imgSearchProcessesClear, imgProcessesSearch;
    RelativeLayout rlError, rlContent, rlSearchProcesses, rlAddProcesses;
    EditText edtFactoryPlaceSearch, edtProcessesSearch;
    ListView listViewLocation;
    /**
     * Replaced with a new adapter on each successful list load and null until the first one, which
     * is why the search watcher catches NullPointerException.
     */
    LocationListAdapter mLocationListAdapter;
    /**
     * Modal dialog shared by add, edit and delete: it is shown just before each request and
     * dismissed in both the success and the error callback of that request.
     */
    ProgressDialog progressDialog;
    /**
     * No-internet panel, shown both when the device is offline and when the list request fails.
     */
    View viewNoInternet;

    /**
     * The order matters: init and initNoInternetViews fill the view fields that setViewRoleBased
     * and clickListner use, and progressDialog must exist before any dialog action can call show
     * on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processes_list);
        init();
        initNoInternetViews();
        setViewRoleBased();
        progressDialog = CommonFunction.initProgressDialog(this);
        clickListner();
        getData();

    }

    /**
     * Role 5 hides both add controls and roles 3 and 4 show them; for any other role both keep the
     * visibility set in the layout. Roles 3 and 4 are also the only ones the long-click handler
     * lets edit.
     */
    private void setViewRoleBased() {
        int roleId = UserApi.returnRoleId(this);
        if (roleId == 5) {
            rlAddProcesses.setVisibility(View.GONE);
            tvAddProcessesFromError.setVisibility(View.GONE);

        } else if (roleId == 3 || roleId == 4) {
            rlAddProcesses.setVisibility(View.VISIBLE);
            tvAddProcessesFromError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at start-up and again from the refresh button. When offline it only shows the panel and
     * leaves the content, error views and progress bar as they are.
     */
    private void getData() {
        if (CommonFunction.IsInternet(this)) {
            viewNoInternet.setVisibility(View.GONE);
            getProcessListData();

        } else {
            viewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void initNoInternetViews() {
        viewNoInternet = findViewById(R.id.viewNoInternet);
        // These lookups search inside the included no-internet view, not the whole activity
        // layout.
        tvNoInternetTitle = (TextView) viewNoInternet.findViewById(R.id.tvNoInternet);
        tvNoInternetMessage = (TextView) viewNoInternet.findViewById(R.id.tvNoInternetDesc);
        tvRefreshInternetCheck = (TextView) viewNoInternet.findViewById(R.id.tvRefreshInternetCheck);
        Typeface fontRegular, fontLight;
        fontRegular = Constants.set_font_regular(this);
        fontLight = Constants.set_font_light(this);
        tvNoInternetTitle.setTypeface(fontRegular);
        tvNoInternetMessage.setTypeface(fontLight);
        tvRefreshInternetCheck.setTypeface(fontRegular);

    }

    /**
     * Returns -1 when the extra is missing; callers send it as a string, so plant 7 becomes "7"
     * and a missing id becomes "-1".
     */
    private int getPlantId() {
        return getIntent().getIntExtra("plantId", -1);
    }

    /**
     * The inline progress bar, not progressDialog, marks a list load; both list callbacks hide it
     * again. This activity is passed as the last two arguments.
     */
    private void getProcessListData() {
        progressBar.setVisibility(View.VISIBLE);
        MotorApi.processListApi(UserApi.returnUserId(this), "" + getPlantId(), this, this);
    }

    /**
     * edtFactoryPlaceSearch and edtProcessesSearch are looked up with the same id, so both fields
     * refer to one EditText.
     */
    private void init() {
        listViewLocation = (ListView) findViewById(R.id.listViewProcesses);
        edtFactoryPlaceSearch = (EditText) findViewById(R.id.edtProcessesSearch);
        mTvLocationName = (TextView) findViewById(R.id.tvFactoryName);
        tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        imgBack = (ImageView) findViewById(R.id.imgBackArrow);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        tvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        rlError = (RelativeLayout) findViewById(R.id.rlError);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlSearchProcesses = (RelativeLayout) findViewById(R.id.rlSearchProcesses);
        imgSearchProcessesClear = (ImageView) findViewById(R.id.imgSearchProcessesClear);
        edtProcessesSearch = (EditText) findViewById(R.id.edtProcessesSearch);
        imgProcessesSearch = (ImageView) findViewById(R.id.imgSearchProcesses);
        tvAddProcesses = (TextView) findViewById(R.id.tvAddProcesses);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvAddProcessesFromError = (TextView) findViewById(R.id.tvAddProcessesFromError);
        rlAddProcesses = (RelativeLayout) findViewById(R.id.rlAddProcesses);


        Constants.set_font_bold(this);
        Typeface fontRegular = Constants.set_font_regular(this);
        tvActivityTitle.setTypeface(fontRegular);
        mTvLocationName.setTypeface(fontRegular);
        edtProcessesSearch.setTypeface(fontRegular);
        tvAddProcesses.setTypeface(fontRegular);
        tvAddProcessesFromError.setTypeface(fontRegular);
        tvErrorTitle.setTypeface(fontRegular);
        tvErrorMessage.setTypeface(fontRegular);
    }

    /**
     * Wires every listener. It must run after init because it dereferences the views that init
     * looked up.
     */
    private void clickListner() {
        //refresh button listner after internet checking
        tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();

            }
        });
        tvAddProcesses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddProcessDialog();
            }
        });
        tvAddProcessesFromError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddProcessDialog();
            }
        });
        //This listner for open dashboard
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProcessesListActivity.this, LeftMenuActivity.class);
                intent.putExtra("id", R.id.llDashboard);
                startActivity(intent);
            }
        });
        // The row model comes from the adapter at the clicked position, so mLocationListAdapter
        // must already be set, which holds once rows exist.
        listViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LocationModel locationModel = (LocationModel) mLocationListAdapter.getItem(i);

                // The alert branch passes the process id as a string; the else branch parses it to
                // an int for MotorListActivity, so a non-numeric id would throw
                // NumberFormatException.
                if (view.getId() == R.id.tvAlertCount) {
                    Intent intent = new Intent(ProcessesListActivity.this, LeftMenuActivity.class);
                    intent.putExtra("processId", locationModel.getId());
                    intent.putExtra("id", R.id.llAlerts);
                    startActivity(intent);

                } else {
                    Log.i("name", locationModel.getLocationName());
                    Intent intent = new Intent(ProcessesListActivity.this, MotorListActivity.class);
                    intent.putExtra("processId", Integer.parseInt(locationModel.getId()));
                    startActivity(intent);
                }
            }
        });
        // Only roles 3 and 4 get the edit dialog. Returning true in every case consumes the long
        // press, so no item click follows it, even for other roles.
        listViewLocation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                int roleId = UserApi.returnRoleId(ProcessesListActivity.this);
                if (roleId == 3 || roleId == 4) {
                    LocationModel locationModel = (LocationModel) mLocationListAdapter.getItem(i);
                    String id = locationModel.getId();
                    String name = locationModel.getLocationName();
                    showEditProcessDialog(id, name);
                }

                return true;
            }
        });
        edtProcessesSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every keystroke. The catch covers typing before the first
                // successful load, when the adapter is still null.
                try {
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
        //back button listner for return to previous screen
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgProcessesSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar is made visible first and then given the show animation. The
                // clear button and onBackPressed reverse this with the hide animation.
                Animation animShow = AnimationUtils.loadAnimation(ProcessesListActivity.this, R.anim.search_show);
                rlSearchProcesses.setVisibility(View.VISIBLE);
                rlSearchProcesses.setAnimation(animShow);

            }
        });
        imgSearchProcessesClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animHide = AnimationUtils.loadAnimation(ProcessesListActivity.this, R.anim.search_hide);
                rlSearchProcesses.setVisibility(View.GONE);
                rlSearchProcesses.setAnimation(animHide);
            }
        });
    }

    /**
     * Reuses the add-process layout: it hides the add button, shows the update/delete row and
     * pre-fills the current name. An empty name only shows a toast and keeps the dialog open;
     * otherwise the dialog closes before the request is sent.
     */
    public void showEditProcessDialog(final String processID, String processName) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProcessesListActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.add_proccess_activity, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edtProjectName);
        TextView tvAdd = (TextView) dialogView.findViewById(R.id.tvAdd);
        LinearLayout llEdit = (LinearLayout) dialogView.findViewById(R.id.llEdit);
        TextView tvDelete = (TextView) dialogView.findViewById(R.id.tvDelete);
        TextView tvEdit = (TextView) dialogView.findViewById(R.id.tvUpdate);
        tvAdd.setVisibility(View.GONE);
        llEdit.setVisibility(View.VISIBLE);
        edt.setText(processName);
        dialogBuilder.setTitle(getResources().getString(R.string.update_process));

        // The dialog must be created before the click listeners so they can capture it and dismiss
        // it.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String processName = edt.getText().toString();
                if (processName.equals("")) {
                    Toast.makeText(ProcessesListActivity.this, getResources().getString(R.string.process_requered), Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                    callToEditProcess(processID, processName);


                }
            }
        });
        // Delete asks for no confirmation: it closes the dialog and sends the request at once with
        // the captured process id.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                calltoDeleteProcess(processID);
            }
        });


    }

    /**
     * progressDialog stays up until deleteProcessCallbacksSuccess or deleteProcessCallbacksError
     * dismisses it.
     */
    private void calltoDeleteProcess(String processID) {
        progressDialog.show();
        MotorApi.deleteProcessApi(processID, this, this);
    }

    /**
     * Uses the same layout as the edit dialog with its default buttons. A non-empty name closes
     * the dialog and starts the add request.
     */
    public void showAddProcessDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProcessesListActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.add_proccess_activity, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edtProjectName);
        TextView tvAdd = (TextView) dialogView.findViewById(R.id.tvAdd);

        dialogBuilder.setTitle(getResources().getString(R.string.add_processes));

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String processName = edt.getText().toString();
                if (processName.equals("")) {
                    Toast.makeText(ProcessesListActivity.this, getResources().getString(R.string.process_requered), Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                    callToAddProcess(processName);


                }
            }
        });


    }

    /**
     * The new process is attached to the plant from the intent extra, sent as a string.
     */
    private void callToAddProcess(String processName) {
        progressDialog.show();
        MotorApi.addProcessApi(processName, "" + getPlantId(), this, this);
    }

    /**
     * Sends the id, the new name and the plant id; editProcessCallbacksSuccess reloads the list
     * when the server reports success.
     */
    private void callToEditProcess(String id, String name) {
        progressDialog.show();
        MotorApi.editProcessApi(id, name, "" + getPlantId(), this, this);
    }


    /**
     * Back first closes an open search bar; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (rlSearchProcesses.getVisibility() == View.VISIBLE) {
            Animation animHide = AnimationUtils.loadAnimation(this, R.anim.search_hide);
            rlSearchProcesses.setVisibility(View.GONE);
            rlSearchProcesses.setAnimation(animHide);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expects an object under Constants.success that holds a "nav" string and a "data" array whose
     * items have id, name, countMotor, alertCount and alertType. The content area is made visible
     * before parsing starts.
     */
    @Override
    public void processListCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        progressBar.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        // obj is reused: first for the whole response, then for each array item in turn.
        JSONObject obj = null;
        try {
            obj = new JSONObject(success);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            JSONArray array = jsonObject.getJSONArray("data");
            String nav = jsonObject.getString("nav");
            mTvLocationName.setText(nav);
            ArrayList<LocationModel> processModelArrayList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);

                // countMotor is used twice, raw and as a label: a count of "4" gives "4 " followed
                // by the motors_title string.
                LocationModel model = new LocationModel(obj.getString("id"), obj.getString("name"), "", obj.getString("countMotor"), "", obj.getString("countMotor") + " " + getResources().getString(R.string.motors_title), obj.getString("alertCount"), obj.getString("alertType"));

                processModelArrayList.add(model);
            }
            // One random entry per row, so the list and the adapter's random values have equal
            // length.
            ArrayList<Integer> randomList = CommonFunction.getRandomListArray(processModelArrayList.size());
            mLocationListAdapter = new LocationListAdapter(ProcessesListActivity.this, processModelArrayList, randomList);
            listViewLocation.setAdapter(mLocationListAdapter);


        } catch (JSONException e) {
            // Reached when any expected key is missing, including a missing field in a single
            // item. The error panel appears only if the response has a Constants.error key;
            // otherwise the views stay as set above, with content visible and the previous adapter
            // kept.
            e.printStackTrace();
            try {
                obj = new JSONObject(success);
                obj.getString(Constants.error);
                rlError.setVisibility(View.VISIBLE);
                rlContent.setVisibility(View.GONE);
                viewNoInternet.setVisibility(View.GONE);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }


        }
    }

    /**
     * A failed list request is treated as a connectivity problem: only the no-internet panel stays
     * visible.
     */
    @Override
    public void processListCallbacksError(String error) {
        Log.i(TAG, "success:" + error);
        progressBar.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);

    }

    /**
     * Success requires an object under Constants.success. When the response has only an error key,
     * the generic something_wrong text is shown rather than the server's message.
     */
    @Override
    public void addProcessCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        progressDialog.dismiss();
        JSONObject obj = null;
        try {
            obj = new JSONObject(success);
            obj.getJSONObject(Constants.success);
            CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.process_added), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.white));
            getProcessListData();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                obj = new JSONObject(success);
                obj.getString(Constants.error);
                CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.something_wrong), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Only closes the progress dialog; no message is shown for a failed add request.
     */
    @Override
    public void addProcessCallbacksError(String error) {
        Log.i(TAG, "success:" + error);
        progressDialog.dismiss();
    }

    /**
     * Success requires an object under Constants.success. On failure the server's own error text
     * is shown in red.
     */
    @Override
    public void editProcessCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        progressDialog.dismiss();
        JSONObject obj = null;
        try {
            obj = new JSONObject(success);
            obj.getJSONObject(Constants.success);
            CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.process_updated), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.white));
            getProcessListData();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                obj = new JSONObject(success);
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Shows the error string passed to the callback in a red snack bar.
     */
    @Override
    public void editProcessCallbacksError(String error) {
        Log.i(TAG, "success:" + error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));


    }

    /**
     * Unlike add and edit, this uses getString on the success key, which Android's JSONObject
     * accepts for any non-null value, not only a nested object.
     */
    @Override
    public void deleteProcessCallbacksSuccess(String success) {
        Log.i(TAG, "success:" + success);
        progressDialog.dismiss();
        JSONObject obj = null;
        try {
            obj = new JSONObject(success);
            obj.getString(Constants.success);
            CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.process_deleted_success), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.white));
            getProcessListData();
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                obj = new JSONObject(success);
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Same handling as editProcessCallbacksError: close the dialog and show the passed error text.
     */
    @Override
    public void deleteProcessCallbacksError(String error) {
        Log.i(TAG, "success:" + error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

    }
}
