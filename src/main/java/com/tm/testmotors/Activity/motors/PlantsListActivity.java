/*
 * Fetches a list of plants from the server, optionally narrowed to the cityName extra of the
 * launching intent, and shows them in a filterable list whose rows lead to alerts, processes or
 * plant editing. onCreate binds the views and sets fonts, shows or hides the add-plant button by
 * role, wires the listeners, then checks connectivity and starts the request. MotorApi answers
 * through plantListCallbacksSuccess, which builds a new adapter, or plantListCallbacksError, which
 * shows the error panel. The adapter field stays null until the first successful response. One
 * panel serves both for no connection and for server errors, and its refresh text reruns the
 * connectivity check and the request.
 */
package com.tm.testmotors.Activity.motors;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Registered as the plant-list callback receiver, so the activity itself gets the server's reply.
 */
public class PlantsListActivity extends AppCompatActivity implements MotorCallback.plantListCallbacks {
    ListView listViewLocation;
    EditText edtFactoryPlaceSearch;
    TextView mTvLocationName, tvActivityTitle, tvAddPlants;
    ImageView imgBack, imgSearchPlant, imgSearchPlantsClear, imgHome;
    ProgressBar progressBar;
    RelativeLayout rlContent, rlAddPlants, rlSearchPlants;
    LocationListAdapter mPlantListAdapter;
    EditText edtPlantsSearch;
    View viewNoInternet;
    TextView tvNoInternetTitle, tvNoInternetMessage, tvRefreshInternetCheck;
    /**
     * Log tag for the raw success and error payloads.
     */
    private final static String TAG = "PLANT_LIST_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below depend on this order: init and initNoInternetViews fill the fields that
        // setViewRoleBased, clickListner and getData then read, such as viewNoInternet and
        // tvRefreshInternetCheck.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_list);
        init();
        initNoInternetViews();
        setViewRoleBased();
        clickListner();
        getData();
    }

    /**
     * Role ids 4 and 5 hide the add-plant bar and 3 shows it; any other id leaves the visibility
     * set in the layout.
     */
    private void setViewRoleBased() {
        int role_id = UserApi.returnRoleId(PlantsListActivity.this);
        if (role_id == 5 || role_id == 4) {
            rlAddPlants.setVisibility(View.GONE);
        } else if (role_id == 3) {
            rlAddPlants.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from onCreate and from the refresh text. When offline it only shows the panel, sends no
     * request and leaves the progress bar as it is.
     */
    private void getData() {
        if (CommonFunction.IsInternet(this)) {
            viewNoInternet.setVisibility(View.GONE);
            getPlantListData();
        } else {
            viewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void getPlantListData() {
        Intent i = getIntent();
        String cityName = i.getStringExtra("cityName");
        // A missing extra and an empty one both become "", so the API call never gets a null city.
        if (cityName == null || cityName.equals("")) {
            callToGetPlantList("");
        } else {
            callToGetPlantList(cityName);
        }
    }

    private void initNoInternetViews() {
        // The panel's views are looked up inside viewNoInternet rather than in the whole activity
        // layout.
        viewNoInternet = (View) findViewById(R.id.viewNoInternet);
        tvNoInternetTitle = (TextView) viewNoInternet.findViewById(R.id.tvNoInternet);
        tvNoInternetMessage = (TextView) viewNoInternet.findViewById(R.id.tvNoInternetDesc);
        tvRefreshInternetCheck = (TextView) viewNoInternet.findViewById(R.id.tvRefreshInternetCheck);
        Typeface myfontregular = Constants.set_font_regular(this);
        Typeface myfontlight = Constants.set_font_light(this);
        tvNoInternetTitle.setTypeface(myfontregular);
        tvNoInternetMessage.setTypeface(myfontlight);
        tvRefreshInternetCheck.setTypeface(myfontregular);
    }

    private void init() {
        listViewLocation = (ListView)findViewById(R.id.listViewfactory);
        edtFactoryPlaceSearch = (EditText) findViewById(R.id.edtFactorySearch);
        mTvLocationName = (TextView) findViewById(R.id.tvLocationName);
        tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        tvAddPlants = (TextView) findViewById(R.id.tvAddPlants);
        imgBack = (ImageView) findViewById(R.id.imgBackArrow);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlAddPlants = (RelativeLayout) findViewById(R.id.rlAddPlants);
        rlSearchPlants = (RelativeLayout) findViewById(R.id.rlSearchPlants);
        imgSearchPlantsClear = (ImageView) findViewById(R.id.imgSearchPlantsClear);
        edtPlantsSearch = (EditText) findViewById(R.id.edtPlantsSearch);
        imgSearchPlant = (ImageView) findViewById(R.id.imgSearchPlant);
        Constants.set_font_bold(this);
        // A single regular typeface is shared by the title, header, search box and add button.
        Typeface myfont = Constants.set_font_regular(this);
        tvActivityTitle.setTypeface(myfont);
        mTvLocationName.setTypeface(myfont);
        edtPlantsSearch.setTypeface(myfont);
        tvAddPlants.setTypeface(myfont);
    }

    private void callToGetPlantList(String cityName) {
        // The progress bar stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        MotorApi.plantListApi(UserApi.returnUserId(PlantsListActivity.this), cityName, PlantsListActivity.this, PlantsListActivity.this);
    }

    private void clickListner() {
        tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        listViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked view's id decides the target. The row's alert badge (tvAlertCount)
                // opens the alerts section of LeftMenuActivity; any other tap opens its processes.
                if (view.getId() == R.id.tvAlertCount) {
                    LocationModel locationModel = (LocationModel) mPlantListAdapter.getItem(position);
                    // The "" + prefix turns a missing cityName extra into the text "null" rather
                    // than a null message.
                    Log.i("name", "" + getIntent().getStringExtra("cityName"));
                    Log.i("id", locationModel.getId());
                    Intent intent = new Intent(PlantsListActivity.this, LeftMenuActivity.class);
                    intent.putExtra("plantId", locationModel.getId());
                    intent.putExtra("id", R.id.llAlerts);
                    startActivity(intent);
                } else {
                    LocationModel locationModel = (LocationModel) mPlantListAdapter.getItem(position);
                    Log.i("name", locationModel.getLocationName());
                    Intent intent = new Intent(PlantsListActivity.this, ProcessesListActivity.class);
                    // The processes screen gets plantId as an int parsed from the model's string
                    // id, while the alert branch passes the string as it is. An id that is not a
                    // decimal integer throws NumberFormatException here.
                    intent.putExtra("plantId", Integer.parseInt(locationModel.getId()));
                    startActivity(intent);
                }
            }
        });

        listViewLocation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int roleId = UserApi.returnRoleId(PlantsListActivity.this);
                // Only roles 3 and 4 open the edit screen, which gets the plant's id, name and
                // coordinates. For other roles the press does nothing, but returning true still
                // consumes it, so no ordinary click follows the long press.
                if (roleId == 3 || roleId == 4) {
                    LocationModel locationModel = (LocationModel) mPlantListAdapter.getItem(position);
                    Log.i("name", locationModel.getLocationName());
                    Log.i("lat", locationModel.getLat());
                    Log.i("lng", locationModel.getLng());
                    Log.i("plantId", locationModel.getId());
                    Intent intent = new Intent(PlantsListActivity.this, CreatePlantActivity.class);
                    intent.putExtra("plantId", Integer.parseInt(locationModel.getId()));
                    intent.putExtra("plantName", locationModel.getLocationName());
                    intent.putExtra("plantLAT", locationModel.getLat());
                    intent.putExtra("plantLNG", locationModel.getLng());
                    startActivity(intent);
                }
                return true;
            }
        });

        edtPlantsSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs on each keystroke against the current adapter. Typing before the first
                    // successful response hits the null adapter, and the catch below absorbs that.
                    mPlantListAdapter.getFilter().filter(s);
                    mPlantListAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgSearchPlant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim_show = AnimationUtils.loadAnimation(PlantsListActivity.this, R.anim.search_show);
                // The bar is made visible before the show animation is attached, so the animation
                // plays on a visible view.
                rlSearchPlants.setVisibility(View.VISIBLE);
                rlSearchPlants.setAnimation(anim_show);
            }
        });

        imgSearchPlantsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim_hide = AnimationUtils.loadAnimation(PlantsListActivity.this, R.anim.search_hide);
                // Hiding the bar leaves the typed text in place, so the list stays filtered until
                // that text is cleared.
                rlSearchPlants.setVisibility(View.GONE);
                rlSearchPlants.setAnimation(anim_hide);
            }
        });
        tvAddPlants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlantsListActivity.this, CreatePlantActivity.class);
                // The create screen opens with CLEAR_TOP and CLEAR_TASK, plus Constants.plantList
                // under the "jump" key.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("jump", Constants.plantList);
                startActivity(intent);
            }
        });
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlantsListActivity.this, LeftMenuActivity.class);
                // The dashboard entry's view id tells LeftMenuActivity which section to open, the
                // same way the alert branch passes R.id.llAlerts.
                intent.putExtra("id", R.id.llDashboard);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search bar; the next one leaves the activity.
        if (rlSearchPlants.getVisibility() == View.VISIBLE) {
            Animation anim_hide = AnimationUtils.loadAnimation(PlantsListActivity.this, R.anim.search_hide);
            rlSearchPlants.setVisibility(View.GONE);
            rlSearchPlants.setAnimation(anim_hide);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void plantListCallbacksSuccess(String success) {
        // The panel and progress bar are hidden and the content shown before parsing, so a payload
        // that fails both parses still leaves this state.
        Log.i(TAG, "success:" + success);
        progressBar.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        try {
            JSONObject obj = new JSONObject(success);
            // The payload must hold an object under Constants.success with a "nav" string for the
            // header and a "data" array. A missing key throws and sends control to the catch.
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            String nav = jsonObject.getString("nav");
            mTvLocationName.setText(nav);
            JSONArray data = jsonObject.getJSONArray("data");
            ArrayList<LocationModel> plantModelArrayList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                obj = data.getJSONObject(i);
                // Each entry becomes a model with an empty third field. Its sixth field joins the
                // count and a label, e.g. countProcess "4" becomes "4 " plus the processes_title
                // string.
                LocationModel model = new LocationModel(obj.getString("id"),
                        obj.getString("name"),
                        "",
                        obj.getString("countMotor"),
                        obj.getString("countProcess"),
                        obj.getString("countProcess") + " " + getResources().getString(R.string.processes_title),
                        obj.getString("alertCount"),
                        obj.getString("alertType"),
                        obj.getString("lat"),
                        obj.getString("lng"));
                plantModelArrayList.add(model);
            }
            // One random value per plant, so a list of 3 plants gets 3 values; the adapter
            // receives both lists together.
            ArrayList<Integer> randomList = CommonFunction.getRandomListArray(plantModelArrayList.size());
            // The adapter is replaced only after every entry has parsed. A JSONException partway
            // through the array keeps the previous adapter and its rows.
            mPlantListAdapter = new LocationListAdapter(PlantsListActivity.this, plantModelArrayList, randomList);
            listViewLocation.setAdapter(mPlantListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                // The server's error text shows in the panel that a failed request shows.
                plantListCallbacksError(obj.getString(Constants.error));
            } catch (JSONException e1) {
                // If the payload is not JSON or has no error key, the failure is only logged and
                // no message is shown.
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void plantListCallbacksError(String error) {
        Log.i(TAG, "error:" + error);
        // Mirrors the success path: it hides the progress bar and content, shows the panel and
        // puts the server's message in its title. That title is not reset, so it keeps the last
        // error text even when the panel later shows for no connection.
        progressBar.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
        tvNoInternetTitle.setText(error);
    }
}
