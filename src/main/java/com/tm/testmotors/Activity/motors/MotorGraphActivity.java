/*
 * Shows the health history of one motor component as a line chart and lets the user mark its alert
 * as solved. init parses the "alertData" extra into motorObject and fills the header from it, then
 * calltoGetData asks GraphApi for the points. The success callback reverses them into
 * lineChartData, picks a start index so only the newest Constants.HealthGraphLimit entries of that
 * reversed list are plotted, and draws them. index, lineChartData and startTime are shared by that
 * callback, the two paging buttons and the x-axis label formatter, so plotting sets startTime
 * before labels are drawn. Checking the solved box calls AlertApi; on success the screen opens the
 * alerts section of LeftMenuActivity and closes, and on failure it unchecks the box.
 */
package com.tm.testmotors.Activity.motors;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.Api.GraphApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.Callbacks.GraphCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.VerticalTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotorGraphActivity extends AppCompatActivity implements AlertCallback.solveAlertCallbacks,GraphCallback.graphHealthDataCallbacks {
    private static final String TAG = "MOTOR_GRAPH";
    //    LineChart
    LineChart motorHealthChart;
    VerticalTextView tvVerticalUnitText,tvXUnitText;
    TextView tvMotorTitle,tvActivityTitle,tvAlertMessage,tvAlertDescription,tvSolved,tvRemove50,tvAdd50;
    CheckBox checkBoxSolved;
    LinearLayout llSolveAlert;
    ImageView imgBack;

    // CustomDialog
    ProgressDialog progressDialog;

    JSONObject motorObject;
    /**
     * The server's "data" array in reverse order; null until the first successful graph response,
     * which is why the paging buttons test it.
     */
    JSONArray lineChartData;

    // Date Format
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Start index of the displayed data
    int index = 0;

    // The time of the first plotted point. x holds the milliseconds after it, which a float keeps
    // to the second, where it would round whole epoch milliseconds to about two minutes.
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because clickEvent and calltoGetData use both the views and
        // motorObject it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_graph);
        progressDialog = CommonFunction.initProgressDialog(this);
        init();
        clickEvent();
        calltoGetData();

    }

    // Calling to API
    private void calltoGetData() {
        // "motorId" is read from the alert data first, falling back to the "motorId" intent extra
        // when that key is missing; "varName" has no fallback, so without it no request is sent
        // and the progress dialog is never shown. The chart gets an empty LineData while the
        // request runs.
        if (CommonFunction.IsInternet(this)) {
            String motorId, varKey;

            try {
                try {
                    motorId = motorObject.getString("motorId");
                } catch (JSONException e) {
                    e.printStackTrace();
                    motorId = getIntent().getStringExtra("motorId");
                }
                varKey = motorObject.getString("varName");
                progressDialog.show();
                motorHealthChart.setData(new LineData());
                initLineChart();
                GraphApi.graphHealthDataApi(varKey, "2018-01-01", motorId, this, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.internet_error), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
        }
    }

    // View Click Event
    private void clickEvent() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only a check sends the request; the box is unchecked again by code after failures, which
        // calls this listener with false and so sends nothing.
        checkBoxSolved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    callToSolveAlert();
                }
            }
        });
        tvRemove50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves the start forward by 100 and caps it at the length. For example, length
                // 250 goes from 0 to 100, 200, then 250. At 250, setLineChartData() draws nothing
                // new. Nothing moves before data has arrived.
                if (lineChartData != null && index<lineChartData.length()){

                    index = index+100;

                    if (index>lineChartData.length()){
                        index=lineChartData.length();
                    }


                    setLineChartData();
                    initLineChart();



                }
            }
        });

        // Moves the start back by 100 and floors it at 0, for example 250 to 150, 50, then 0; at 0
        // the click does nothing. initLineChart re-applies the axis settings after each replot.
        tvAdd50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index>0) {
                    if (index>100) {
                        index=index-100;

                    } else {
                        index=0;
                    }

                    setLineChartData();
                    initLineChart();
                }
            }
        });

    }

    // CallToSolve Alert
    private void callToSolveAlert() {

        // The request needs the keys FSI, breakdown, action, motorId and partId from the alert
        // data, and the logged-in user's id is sent both as the user and as the one marking it
        // solved.
        progressDialog.show();
        try {

            String FSI = motorObject.getString("FSI");
            String breakdown = motorObject.getString("breakdown");
            String action = motorObject.getString("action");
            String motorId = motorObject.getString("motorId");
            String partId = motorObject.getString("partId");
            String userId = UserApi.returnUserId(this);
            String solvedMarkedBy = UserApi.returnUserId(this);


            AlertApi.solveAlertApi(userId, FSI, breakdown, action, motorId, solvedMarkedBy, partId, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
            // Data lacking a key (a component of the motor's status list has no FSI or partId)
            // sends nothing, so the screen is given back and the box unchecked as on a failure.
            progressDialog.dismiss();
            checkBoxSolved.setChecked(false);
        }
    }


    /**
     * The reply counts as success only if it holds an object under Constants.success. Otherwise
     * the string under Constants.error is shown, and if that is missing too the failure is only
     * logged, with the box unchecked either way.
     */
    @Override
    public void solveAlertCallbacksSuccess(String success) {

        Log.i(TAG, "success:" + success);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(success);
            jsonObject.getJSONObject(Constants.success);
            CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.alert_solved), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.white));
            Toast.makeText(this, getResources().getString(R.string.alert_solved), Toast.LENGTH_SHORT).show();

            // Opens the menu screen with the alerts view id as "id" and finishes this one, so back
            // does not return to the solved alert.
            Intent intent = new Intent(this, LeftMenuActivity.class);
            intent.putExtra("id", R.id.llAlerts);
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();

            checkBoxSolved.setChecked(false);
            try {
                JSONObject jsonObject = new JSONObject(success);
                String error = jsonObject.getString(Constants.error);
                CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

    }

    @Override
    public void solveAlertCallbacksError(String error) {
        Log.i(TAG, "error:" + error);
        progressDialog.dismiss();
        checkBoxSolved.setChecked(false);
        CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }


    /**
     * If the extra is missing or not JSON, motorObject stays null; initViews then lands in its
     * NullPointerException branch and the header keeps its layout text.
     */
    private void init() {

        String data = getIntent().getStringExtra("alertData");
        try {
            motorObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initViews();

    }

    private void initViews() {
        tvMotorTitle = findViewById(R.id.tvMotorName);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvAlertMessage = findViewById(R.id.tvAlertMessage);
        tvAlertDescription = findViewById(R.id.tvAlertDesciption);
        tvSolved = findViewById(R.id.tvSolved);
        imgBack = findViewById(R.id.imgBack);
        checkBoxSolved = findViewById(R.id.checkboxSolved);
        llSolveAlert=findViewById(R.id.llSolveAlert);
        motorHealthChart = findViewById(R.id.motorHealthChart);
        tvVerticalUnitText = findViewById(R.id.tvVerticalUnitText);
        tvXUnitText = findViewById(R.id.tvXLegend1);

        tvRemove50=findViewById(R.id.tvRemove50);
        tvAdd50=findViewById(R.id.tvAdd50);

        Typeface typefaceRegular = Constants.set_font_regular(this);
        Constants.set_font_light(this);

        tvRemove50.setTypeface(typefaceRegular);
        tvAdd50.setTypeface(typefaceRegular);
        tvVerticalUnitText.setTypeface(typefaceRegular);
        tvActivityTitle.setTypeface(typefaceRegular);
        tvMotorTitle.setTypeface(typefaceRegular);
        tvAlertMessage.setTypeface(typefaceRegular);
        tvAlertDescription.setTypeface(typefaceRegular);
        tvXUnitText.setTypeface(typefaceRegular);

        // Two shapes of alert data are accepted: partId, partName, FSI, action and breakdown, or,
        // when any of those keys is missing, id, name, faultIndex, solution and message.
        // tvAlertMessage is set twice and the breakdown or message text wins. The title reads, for
        // example, partId "3", partName "Bearing" and FSI "7" as "3) Bearing" followed by the
        // fault_index string and "7". Texts set before a missing key in the first shape stay if
        // the second shape fails as well.
        try {
            String partID = motorObject.getString("partId");
            String partName = motorObject.getString("partName");
            String fSI = motorObject.getString("FSI");
            String resultMSG = partID + ") " + partName + " " + getResources().getString(R.string.fault_index) + " " + fSI;
            tvMotorTitle.setText(resultMSG);
            tvAlertMessage.setText(resultMSG);
            String actionMSG = motorObject.getString("action");
            tvAlertDescription.setText(actionMSG);
            String breakDownMSG = motorObject.getString("breakdown");
            tvAlertMessage.setText(breakDownMSG);
            tvActivityTitle.setText(motorObject.getString("partName"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
            try {
                String partID = motorObject.getString("id");
                String partName = motorObject.getString("name");
                String fSI = motorObject.getString("faultIndex");
                String resultMSG = partID + ") " + partName + " " + getResources().getString(R.string.fault_index) + " " + fSI;
                tvMotorTitle.setText(resultMSG);
                tvAlertMessage.setText(resultMSG);
                String actionMSG = motorObject.getString("solution");
                tvAlertDescription.setText(actionMSG);
                String breakDownMSG = motorObject.getString("message");
                tvAlertMessage.setText(breakDownMSG);
                tvActivityTitle.setText(motorObject.getString("name"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

    }

    @Override
    public void graphHealthDataCallbacksSuccess(String success) {
        Log.i(TAG, "success" + success);

        progressDialog.dismiss();
        try {
            JSONObject mainObject = new JSONObject(success);
            JSONArray dataArray = mainObject.getJSONArray("data");
//Reverse the array order
            lineChartData=new JSONArray();
            for (int i=dataArray.length()-1;i>=0;i--){

                lineChartData.put(dataArray.get(i));
            }



            // With N entries and a limit of L, N > L gives index N - L, so only the last L entries
            // are plotted; otherwise all are. An empty array clears the chart and shows the
            // no-data message.
            if (lineChartData.length() != 0) {
//                Setting Graph Index
                if (lineChartData.length()>Constants.HealthGraphLimit){
                    index = lineChartData.length() - Constants.HealthGraphLimit;

                }else {
                    index = 0;
                }

                setLineChartData();
                initLineChart();

            } else {
                CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.no_data_available), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
                motorHealthChart.setData(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            // A reply without a "data" array shows its Constants.error string, or the no-data
            // message and an empty chart when that is absent too.
            try {
                JSONObject mainObject = new JSONObject(success);
                String error = mainObject.getString(Constants.error);
                CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));

            } catch (JSONException e1) {
                e1.printStackTrace();

                CommonFunction.showSnackBar(tvActivityTitle, getResources().getString(R.string.no_data_available), ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
                motorHealthChart.setData(null);
            }


        }
    }

    @Override
    public void graphHealthDataCallbacksError(String error) {
        // The chart keeps the empty LineData set before the request.
        Log.i(TAG, "Error" + error);

        progressDialog.dismiss();

        CommonFunction.showSnackBar(tvActivityTitle, error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Runs after every replot, so removeAllLimitLines drops any limit lines from earlier runs. The
     * left axis is fixed at 0 to 10.5 whatever the values, the right axis is hidden, and animateX
     * replays a 2.5-second draw each time.
     */
    private void initLineChart() {
        motorHealthChart.getDescription().setEnabled(false);
        motorHealthChart.setTouchEnabled(true);
        motorHealthChart.setDragEnabled(true);
        motorHealthChart.setScaleEnabled(true);
        motorHealthChart.setScaleXEnabled(true);
        motorHealthChart.setScaleYEnabled(true);
        motorHealthChart.setPinchZoom(true);
        motorHealthChart.setPadding(0, 20, 0, 20);


//        Dashed Line Limit
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);

        motorHealthChart.getXAxis();

        Typeface tf = Constants.set_font_regular(this);

        LimitLine ll1 = new LimitLine(150f, "Upper Limit");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        ll1.setTypeface(tf);

        LimitLine ll2 = new LimitLine(-30f, "Lower Limit");
        ll2.setLineWidth(4f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setTextSize(10f);
        ll2.setTypeface(tf);

        YAxis leftAxis = motorHealthChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMaximum(10.5f);

        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        motorHealthChart.getAxisRight().setEnabled(false);
        motorHealthChart.getAxisLeft().setEnabled(true);

        motorHealthChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        motorHealthChart.animateX(2500);
    }

    /**
     * Each call replaces the chart's data with a fresh LineData, so earlier points are dropped
     * rather than appended to, and the set is always null there, so createSet runs every time.
     * When index equals the length, nothing is redrawn and the chart keeps its last points. The
     * NullPointerException catch covers lineChartData being null before any data arrives.
     */
    private void setLineChartData() {
        try {

            if (index<lineChartData.length()) {

//                setting new empty data again
                motorHealthChart.setData(new LineData());


                LineData data = motorHealthChart.getData();


                ILineDataSet set = data.getDataSetByIndex(0);

                if (set == null) {
                    set = createSet();
                    data.addDataSet(set);
                }


                // Each element must be an inner array of [time as "yyyy-MM-dd HH:mm:ss", value as
                // text]. The time becomes milliseconds after startTime for x. An element that is
                // not an array, or has an unparsable time or value, is skipped.
                for (int i=index;i<lineChartData.length();i++){
                    try {

                        JSONArray innerArray=lineChartData.getJSONArray(i);

                        try {

                            Date date = format.parse(innerArray.getString(0));
                            long timeToDate = date.getTime();
                            // startTime is taken from the first entry that parses, since the count
                            // stays 0 until then; points at 10:00:00 and 10:00:30 get x values 0
                            // and 30000.
                            if (data.getEntryCount() == 0) {
                                startTime = timeToDate;
                            }
                            data.addEntry(new Entry(timeToDate - startTime, Float.parseFloat(innerArray.getString(1))), 0);

                        } catch (ParseException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                setXAxisValues();
                data.notifyDataChanged();
                motorHealthChart.notifyDataSetChanged();

                motorHealthChart.zoomIn();
                motorHealthChart.zoomOut();
                motorHealthChart.animateX(2500);

                // The view starts at the last 7 points.
                if (set.getEntryCount() > 0) {
                    // Math.max keeps the index at 0 for short sets: 5 entries move to entry 0, 20
                    // entries to entry 13. The view is placed at y value 50 on the left axis.
                    motorHealthChart.moveViewTo(set.getEntryForIndex(Math.max(0, set.getEntryCount() - 7)).getX(), 50f, YAxis.AxisDependency.LEFT);
                }
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * x values are milliseconds after startTime, so labels turn them back into dates. Rotation
     * keeps the long labels from overlapping.
     */
    private void setXAxisValues() {
        final XAxis xAxis = motorHealthChart.getXAxis();

//        Rotating the label for the x axis value
        xAxis.setLabelRotationAngle(30f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = "";
                try {

                    // Labels show minutes, so points within the same minute share a label text;
                    // the float x is cast to long before being added back to startTime.
                    label = CommonFunction.getDateFromMiliseconds(startTime + (long) value, "dd/MM/yyyy HH:mm");
                }catch (ClassCastException e){
                    e.printStackTrace();
                    label=value+"";
                }

                return label;
            }
        });

    }

    /**
     * For each of count steps, while index is above 1, it lowers index by one and removes the
     * set's entry at that new position, so it shifts the same start that the paging buttons use
     * and stops once index reaches 1.
     */
    private void removeLastEntry(int count) {

        LineData data = motorHealthChart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set != null) {
                for (int i = 1; i <= count; i++) {
                    if (index > 1) {
                        Entry e = set.getEntryForIndex(--index);

                        data.removeEntry(e, 0);

                        data.notifyDataChanged();
                        motorHealthChart.notifyDataSetChanged();
                        motorHealthChart.invalidate();
                    }
                }
            }

            //Animation for Removing data
            motorHealthChart.animateX(2500);


        }
    }

    /**
     * Also sets the axis captions: the vertical one from "partName", which keeps its text when
     * that key is missing, and the horizontal one from the time string. The line colour is
     * transparent1, so the shape is carried by the filled area and the circles.
     */
    private LineDataSet createSet() {

        LineDataSet set1 = new LineDataSet(null, "");
        try {
            tvVerticalUnitText.setText(motorObject.getString("partName"));
            tvXUnitText.setText(getResources().getString(R.string.time));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        set1.setDrawIcons(false);
        set1.setColor(ContextCompat.getColor(this,R.color.transparent1));
        set1.setCircleColor(ContextCompat.getColor(this,R.color.colorPrimary));
        set1.setLineWidth(3.0f);
        set1.setCircleRadius(2.3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.TRANSPARENT);
        }

        return set1;
    }


}
