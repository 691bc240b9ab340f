/*
 * Shows the motors of one process, whose id comes in the "processId" intent extra, and sends the
 * user on to motor details, editing or creation. onCreate binds views and fonts, wires listeners
 * and calls getData. getData either shows the no-internet view or asks MotorApi for the list, with
 * this activity as the callback. A successful response builds a MotorListAdapter from the
 * response's data array, and that adapter also serves the search box filter and item clicks. The
 * progress bar, error panel, no-internet view and content layout are shown or hidden on each of
 * these paths.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.Model.MotorDetailsModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.adapter.MotorListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements motorListCallbacks so MotorApi can hand the list response, or a failure message, back
 * to this activity.
 */
public class MotorListActivity extends AppCompatActivity implements MotorCallback.motorListCallbacks{
    private static final String TAG = "MOTOR_LIST";
    TextView mTvLocationName,tvActivityTitle;
    ImageView imgBack,imgHome,imgSearchLocationClear,imgLocationSearch;
    TextView tvAddMotor,txtfromError;
    ListView listViewLocation;
    /**
     * Null until the first successful response, so the item listeners and the search filter depend
     * on motorListCallbacksSuccess having run.
     */
    MotorListAdapter mMotorListAdapter;
    RelativeLayout rlSearchLocation,rlError;
    EditText edtLocationSearch;
    TextView tvNoInternetTitle,tvNoInternetMessage,tvRefreshInternetCheck;
    View viewNoInternet;
    TextView tvErroTtitle,tvErrorMessage;
    ProgressBar progressBar;
    LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_list);
        init();
        initNoInternetViews();
        clickListner();
        getData();
    }

    /***
     * Method to load the motor list if internet is available, else show the no internet view
     */
    private void getData() {
        // Connectivity is checked again on every call, including each press of the retry button in
        // the no-internet view.
        if (CommonFunction.IsInternet(this)){
            viewNoInternet.setVisibility(View.GONE);
            calltoGetMotorListData();
        }else {
            viewNoInternet.setVisibility(View.VISIBLE);
            tvNoInternetTitle.setText(getResources().getString(R.string.internet_error));
            // The error panel and content are hidden so the no-internet view is the only panel
            // left showing.
            rlError.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
        }
    }

    /***
     * init and set fonts of no internet views
     */
    private void initNoInternetViews() {
        viewNoInternet = findViewById(R.id.viewNoInternet);
        tvNoInternetTitle = (TextView)viewNoInternet.findViewById(R.id.tvNoInternet);
        tvNoInternetMessage = (TextView)viewNoInternet.findViewById(R.id.tvNoInternetDesc);
        tvRefreshInternetCheck = (TextView)viewNoInternet.findViewById(R.id.tvRefreshInternetCheck);

        Typeface font_regular = Constants.set_font_regular(this);
        Typeface font_light = Constants.set_font_light(this);

        tvNoInternetTitle.setTypeface(font_regular);
        tvNoInternetMessage.setTypeface(font_light);
        tvRefreshInternetCheck.setTypeface(font_regular);
    }

    /***
     * Method to call motor list
     */
    private void calltoGetMotorListData() {
        progressBar.setVisibility(View.VISIBLE);
        // The process id is sent as text, so an intent with processId 7 sends "7", and one without
        // the extra sends "-1".
        MotorApi.motorListApi(UserApi.returnUserId(this),""+getProcessId(),MotorListActivity.this,this);
    }

    /***
     * Method to get process id from intent
     * @return process id, or -1 if not passed
     */
    private int getProcessId() {
        // Read from the intent each time it is called; -1 is the default when the extra is absent.
        return getIntent().getIntExtra("processId",-1);
    }

    /***
     * Method to init elements
     */
    private void init() {
        listViewLocation = (ListView)findViewById(R.id.listViewMotor);
        mTvLocationName = (TextView)findViewById(R.id.tvProcessesName);
        tvActivityTitle = (TextView)findViewById(R.id.tvActivityTitle);
        imgBack = (ImageView)findViewById(R.id.imgBackArrow);
        imgHome = (ImageView)findViewById(R.id.imgHome);
        rlSearchLocation = (RelativeLayout)findViewById(R.id.rlSearchMotors);
        imgSearchLocationClear = (ImageView)findViewById(R.id.imgSearchMotorsClear);
        edtLocationSearch = (EditText)findViewById(R.id.edtMotorSearch);
        imgLocationSearch = (ImageView)findViewById(R.id.imgSearchMotors);
        tvAddMotor = (TextView)findViewById(R.id.tvAddMotors);
        tvErroTtitle = (TextView)findViewById(R.id.tvErrorTitle);
        tvErrorMessage = (TextView)findViewById(R.id.tvErrorMessage);
        rlError = (RelativeLayout)findViewById(R.id.rlError);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        txtfromError =(TextView)findViewById(R.id.tvAddMotorFromError);
        llContent = (LinearLayout)findViewById(R.id.llContent);

        Constants.set_font_bold(this);
        Typeface font_regular = Constants.set_font_regular(this);

        tvActivityTitle.setTypeface(font_regular);
        mTvLocationName.setTypeface(font_regular);
        edtLocationSearch.setTypeface(font_regular);
        tvAddMotor.setTypeface(font_regular);
        tvErroTtitle.setTypeface(font_regular);
        txtfromError.setTypeface(font_regular);
        tvErrorMessage.setTypeface(font_regular);
    }

    /***
     * Method to add click listner
     */
    private void clickListner() {
        // Retry reruns getData, so it either requests the list again or keeps the no-internet
        // view.
        tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MotorListActivity.this,LeftMenuActivity.class);
                // Passes the dashboard menu item's resource id as the "id" extra to
                // LeftMenuActivity.
                intent.putExtra("id",R.id.llDashboard);
                startActivity(intent);
            }
        });

        listViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the raw JSONObjects of the response, so the item at
                // the position is cast straight back to JSONObject.
                JSONObject jsonObject=(JSONObject)mMotorListAdapter.getItem(position);
                try {
                    Log.i("name",jsonObject.getString("tag"));
                    Intent intent = new Intent(MotorListActivity.this, MotorDetailsActivity.class);
                    // If "tag" is missing, getString throws and the catch below skips opening the
                    // details screen entirely.
                    intent.putExtra("name",jsonObject.getString("tag"));
                    // Concatenating with "" turns the object into its JSON text, which the next
                    // screen receives as a string.
                    intent.putExtra("motorData",""+jsonObject);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        listViewLocation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject=(JSONObject)mMotorListAdapter.getItem(position);
                Intent intent = new Intent(MotorListActivity.this,CreateMotorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The edit form receives the whole motor as JSON text, fromEdit set to 1 and this
                // screen's process id.
                intent.putExtra("motorData",""+jsonObject);
                intent.putExtra("fromEdit",1);
                intent.putExtra("processId",getProcessId());
                startActivity(intent);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        edtLocationSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typing before any list has loaded leaves the adapter null; the
                    // NullPointerException catch below absorbs that case.
                    mMotorListAdapter.getFilter().filter(s);
                    mMotorListAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgLocationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar is made visible first and then given the show animation, which
                // runs as it appears.
                Animation animShow = AnimationUtils.loadAnimation( MotorListActivity.this, R.anim.search_show);
                rlSearchLocation.setVisibility(View.VISIBLE);
                rlSearchLocation.setAnimation(animShow);
            }
        });

        imgSearchLocationClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animHide = AnimationUtils.loadAnimation( MotorListActivity.this, R.anim.search_hide);
                rlSearchLocation.setVisibility(View.GONE);
                rlSearchLocation.setAnimation(animHide);
            }
        });

        tvAddMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MotorListActivity.this, CreateMotorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("processId",getProcessId());
                startActivity(intent);
            }
        });

        txtfromError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MotorListActivity.this, CreateMotorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("processId",getProcessId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and only leaves the screen when the bar is already
        // hidden.
        if (rlSearchLocation.getVisibility() == View.VISIBLE) {
            Animation animHide = AnimationUtils.loadAnimation( this, R.anim.search_hide);
            rlSearchLocation.setVisibility(View.GONE);
            rlSearchLocation.setAnimation(animHide);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void motorListCallbacksSuccess(String success) {
        Log.i(TAG,"success:"+success);
        progressBar.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        // Content is shown before parsing, so the catch branch must hide it again when the body
        // turns out to be an error.
        llContent.setVisibility(View.VISIBLE);
        try {
            JSONObject obj = new JSONObject(success);
            // Expects a body shaped like {success: {data: [...], nav: "..."}}, where the key comes
            // from Constants.success.
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            JSONArray data = jsonObject.getJSONArray("data");
            String nav = jsonObject.getString("nav");
            // The nav string becomes the header text above the list.
            mTvLocationName.setText(nav);
            ArrayList<MotorDetailsModel> motorModelArrayList = new ArrayList<>();
            ArrayList<JSONObject> newData = new ArrayList<JSONObject>();
            // Each element is added to newData, the list the adapter shows. Every field is read
            // with getString, so one missing key in any element throws and aborts the whole list
            // before the adapter is replaced.
            for (int i=0; i<data.length(); i++){
                JSONObject explrObject = data.getJSONObject(i);
                newData.add(explrObject);
                String alertCount = explrObject.getString("alertCount");
                String id = explrObject.getString("id");
                String imageOne = explrObject.getString("imageOne");
                String imageTwo = explrObject.getString("imageTwo");
                String deviceNameCode = explrObject.getString("deviceNameCode");
                String deviceMac = explrObject.getString("deviceMac");
                String wifiName = explrObject.getString("wifiName");
                String wifiPassword = explrObject.getString("wifiPassword");
                // Unlike the other fields, name is not read from the element and is always passed
                // as an empty string.
                String name = "";
                String tag = explrObject.getString("tag");
                String reference = explrObject.getString("reference");
                String manufacturingYear = explrObject.getString("manufacturingYear");
                String efficiency_level = explrObject.getString("efficiency_level");
                String frequency_HZ = explrObject.getString("frequency_HZ");
                String manufacturer = explrObject.getString("manufacturer");
                String ratedPower = explrObject.getString("ratedPower");
                String ratedVoltage = explrObject.getString("ratedVoltage");
                String ndeBearing2 = explrObject.getString("ndeBearing2");
                String deBearing2 = explrObject.getString("deBearing2");
                String eff100 = explrObject.getString("eff100");
                String drive = explrObject.getString("drive");
                String ratedCurrent = explrObject.getString("ratedCurrent");
                String connection = explrObject.getString("connection");
                String speed = explrObject.getString("speed");
                String type = explrObject.getString("type");
                String poles = explrObject.getString("poles");
                String frameSize = explrObject.getString("frameSize");

                String deBearing = explrObject.getString("deBearing");
                String ndeBearing = explrObject.getString("ndeBearing");
                String bearingMan = explrObject.getString("bearingMan");

                String status = explrObject.getString("status");
                String processId = explrObject.getString("processId");
                String alertType = explrObject.getString("alertType");

                MotorDetailsModel motorModelObj = new MotorDetailsModel(alertCount,id,imageOne,imageTwo,deviceNameCode,deviceMac,
                        wifiName,wifiPassword,name,tag,reference,manufacturingYear,efficiency_level,frequency_HZ,
                        manufacturer,ratedPower,ratedVoltage,ndeBearing2,deBearing2,eff100,drive,ratedCurrent,
                        connection,speed,type,poles,frameSize,deBearing,ndeBearing,bearingMan,status,processId,
                        alertType);
                motorModelArrayList.add(motorModelObj);
            }
            CommonFunction.getRandomListArray(motorModelArrayList.size());
            // A new adapter is made for every successful response and replaces the previous one on
            // the list view.
            mMotorListAdapter = new MotorListAdapter(this,newData);
            listViewLocation.setAdapter(mMotorListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            // The body is parsed again to look for the error key. Only when that key exists does
            // the error panel replace the content; otherwise the content stays visible with
            // whatever list it already had.
            try {
                JSONObject obj = new JSONObject(success);
                obj.getString(Constants.error);
                rlError.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void motorListCallbacksError(String error) {
        Log.i(TAG,"error:"+error);
        progressBar.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);
        tvNoInternetTitle.setText(error);
    }
}
