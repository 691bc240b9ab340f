/*
 * Shows one motor's readings for a chosen value and day as a line chart. On creation it reads the
 * motor's JSON from the arguments and requests the list of values a motor reports. The reply fills
 * a spinner, and picking an item or a new date clears the chart and requests that value's rows for
 * the motor id and the shown day. Rows arrive in graphHealthDataCallbacksSuccess and are stored
 * reversed in lineChartData; setLineChartData plots them from index onward, so the two step
 * buttons widen or narrow the plotted window by 100 rows. The progress dialog is shown before each
 * request and dismissed in each callback.
 */
package com.tm.testmotors.Activity.motors;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.tm.testmotors.Api.GraphApi;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Callbacks.GraphCallback;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both requests it starts, passing itself to GraphApi and MotorApi.
 */
public class HealthGraphicsFragmentTab3 extends Fragment implements GraphCallback.graphHealthDataCallbacks,
        MotorCallback.motorStatusListCallbacks {
    private static final String TAG = "HEALTH_GRAPHICS";
    View view;

    LineChart motorHealthChart;
    JSONObject motorData;
    /**
     * Holds the keys sent in requests, at the same positions as the display names in
     * motorHealthDataArrayList, so one spinner position selects both. Both lists only grow, filled
     * by motorStatusListCallbacksSuccess.
     */
    ArrayList<String> motorHealthKeysArrayList;
    ArrayList<String> motorHealthDataArrayList;
    Spinner spnMotorHealth;
    ProgressDialog progressDialog;
    TextView tvDate, tvTime, tvRemove50, tvAdd50, tvXLegend, tvVerticalUnitText, tvXLegend1;
    Spinner spnTimePicker;
    /**
     * Rows of the last successful reply, in reverse of the reply's order. Each row is an array
     * whose element 0 is a yyyy-MM-dd HH:mm:ss time and element 1 the value as text.
     */
    JSONArray lineChartData;
    /**
     * Position in lineChartData of the first plotted row. Rows from index to the end are drawn, so
     * a smaller index shows more rows.
     */
    int index = 0;
    /**
     * Set when tvTime opens the time spinner, so that the next selection can be told apart from
     * selections the spinner reports on its own.
     */
    boolean tvTimeSelected = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.health_graphics_fragment_tab3, container, false);
        // The order matters: init must bind the views before clickEvent and updateDate use them,
        // and progressDialog must exist before initSpinnerData shows it.
        getIntentData();
        init();
        progressDialog = CommonFunction.initProgressDialog(getActivity());
        initSpinnerData();
        clickEvent();
        initLineChart();

        return view;
    }


    /**
     * Parses the motor JSON passed under motorData; its id is sent with every health request. A
     * parse failure is only logged, and motorData then stays null.
     */
    private void getIntentData() {
        String data = getArguments().getString("motorData");
        try {
            motorData = new JSONObject(data);
            Log.i("Model", motorData.getString("tag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void clickEvent() {
        spnMotorHealth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The request uses the key at the same position as the shown name. The chart is
                // emptied first, so the previous value's line is not left on screen while the
                // reply is pending.
                String data = motorHealthKeysArrayList.get(i);
                Log.i(TAG, "selected_Key" + data);
                motorHealthChart.setData(new LineData());
                calltoGetHealthdata(data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // myCalendar starts at the current day, so the first request is for today.
        myCalendar = Calendar.getInstance();
        updateDate();

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the day last chosen, and its result goes to the date
                // listener below.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        final ArrayList<String> timePickerValueArray = CommonFunction.getTimePickerValue();
        ArrayAdapter<String> spinnerTime = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, timePickerValueArray);
        spnTimePicker.setAdapter(spinnerTime);
        spnTimePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvTime.setText(timePickerValueArray.get(position));
                // Only a selection that follows a tap on tvTime gets past this check. The key is
                // looked up and logged, and the flag is cleared so later automatic reports don't
                // get past it.
                if (tvTimeSelected) {
                    String data = motorHealthKeysArrayList.get(spnMotorHealth.getSelectedItemPosition());
                    Log.i(TAG, "selected_Key" + data);
                    tvTimeSelected = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spnTimePicker.performClick();
                tvTimeSelected = true;
            }
        });


        tvRemove50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the earliest 100 plotted rows by moving index forward, capped at the row
                // count. With 250 rows and index 0, clicks give 100, 200 and then 250. At 250,
                // setLineChartData leaves the chart unchanged and this guard blocks further
                // clicks.
                if (lineChartData != null && index < lineChartData.length()) {
                    index += 100;
                    if (index > lineChartData.length())
                        index = lineChartData.length();
                    setLineChartData();
                    initLineChart();
                }
            }
        });


        tvAdd50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings back up to 100 earlier rows. From index 150, clicks give 50 and then 0,
                // after which the guard ignores clicks.
                if (index > 0) {
                    if (index >= 100) {
                        index -= 100;
                    } else {
                        index = 0;
                    }
                    setLineChartData();
                    initLineChart();
                }
            }
        });
    }

    Calendar myCalendar;
    /**
     * Writes the picked day into myCalendar, which then sets both the label and the day of the
     * next request.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
            // As a pick of a value does: the chart is cleared and the picked value's points of
            // the new date are asked for (none while the value list has not arrived).
            if (spnMotorHealth.getSelectedItem() != null) {
                motorHealthChart.setData(new LineData());
                calltoGetHealthdata(motorHealthKeysArrayList.get(spnMotorHealth.getSelectedItemPosition()));
            }
        }

    };


    /**
     * Writes the label as the day, the full English month name and a four-digit year.
     * calltoGetHealthdata reads the day back from this text, not from myCalendar.
     */
    private void updateDate() {
        String myFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Sends the key, the motor id and tvDate's day converted to yyyy-MM-dd. The reply goes to
     * graphHealthDataCallbacksSuccess or graphHealthDataCallbacksError, which dismiss the dialog
     * shown here. Without a connection nothing is sent and a snackbar says so, and a motor JSON
     * without an id is reported as a general error.
     */
    private void calltoGetHealthdata(String key) {
        if (CommonFunction.IsInternet(getActivity())) {
            try {
                String motorId = motorData.getString("id");
                String inputFormat = "dd MMM yy";
                String outputFormat = "yyyy-MM-dd";
                String date = CommonFunction.getDate(inputFormat, outputFormat, tvDate.getText().toString());
                progressDialog.show();
                GraphApi.graphHealthDataApi(key, date, motorId, HealthGraphicsFragmentTab3.this, getActivity());
            } catch (JSONException e) {
                e.printStackTrace();
                CommonFunction.showSnackBar(tvDate, getResources().getString(R.string.some_error),
                        ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
            }

        } else
            CommonFunction.showSnackBar(spnMotorHealth, getResources().getString(R.string.internet_error),
                    ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));

    }

    /**
     * Fills the spinner with display names. Setting the adapter makes the spinner report its first
     * item, and the listener from clickEvent then starts the first health request.
     */
    private void setSpinnerData() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, motorHealthDataArrayList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMotorHealth.setAdapter(spinnerArrayAdapter);
    }

    /**
     * The lists are created empty before the request goes out, because the reply appends to them.
     */
    private void initSpinnerData() {
        motorHealthKeysArrayList = new ArrayList<>();
        motorHealthDataArrayList = new ArrayList<>();
        progressDialog.show();
        MotorApi.motorStatusListApi("", HealthGraphicsFragmentTab3.this, getActivity());
    }

    private void init() {
        motorHealthChart = (LineChart) view.findViewById(R.id.motorHealthChart);
        spnMotorHealth = (Spinner) view.findViewById(R.id.spnMotorHealthData);
        tvDate = (TextView)view.findViewById(R.id.tvDate);
        tvTime = (TextView)view.findViewById(R.id.tvTime);
        spnTimePicker = (Spinner)view.findViewById(R.id.spnTimePicker);
        tvRemove50 = (TextView)view.findViewById(R.id.tvRemove50);
        tvAdd50 = (TextView)view.findViewById(R.id.tvAdd50);
        tvXLegend = (TextView)view.findViewById(R.id.tvXLegend);
        tvVerticalUnitText = (TextView)view.findViewById(R.id.tvVerticalUnitText);
        tvXLegend1 = (TextView)view.findViewById(R.id.tvXLegend1);

        Typeface tf_normal = Constants.set_font_regular(getActivity());

        tvDate.setTypeface(tf_normal);
        tvTime.setTypeface(tf_normal);
        tvRemove50.setTypeface(tf_normal);
        tvAdd50.setTypeface(tf_normal);
        tvXLegend.setTypeface(tf_normal);
        tvVerticalUnitText.setTypeface(tf_normal);
        tvXLegend1.setTypeface(tf_normal);
    }

    @Override
    public void graphHealthDataCallbacksSuccess(String success) {
        Log.i(TAG, "success" + success);
        progressDialog.dismiss();
        try {
            // Copies the reply's data array in reverse, so the reply's last row becomes row 0 of
            // lineChartData.
            JSONArray dataArray = new JSONObject(success).getJSONArray("data");

            lineChartData = new JSONArray();
            for (int i = dataArray.length()-1; i >=0; i--) {
                lineChartData.put(dataArray.get(i));
            }


            // With more rows than Constants.HealthGraphLimit, index starts where only the last
            // HealthGraphLimit rows are plotted, and tvAdd50 brings the earlier ones in. Otherwise
            // every row is plotted.
            if (lineChartData.length() != 0) {
                if (lineChartData.length() > Constants.HealthGraphLimit) {
                    index = lineChartData.length() - Constants.HealthGraphLimit;
                } else {
                    index = 0;
                }
                setLineChartData();
                initLineChart();
            } else {
                CommonFunction.showSnackBar(spnMotorHealth, getResources().getString(R.string.no_data_available),
                        ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                motorHealthChart.setData(null);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a data array is read for an error message. If that also fails, the
            // no-data message is shown and the chart is cleared.
            try {
                JSONObject obj = new JSONObject(success);
                String error = obj.getString(Constants.error);
                CommonFunction.showSnackBar(spnMotorHealth, error,
                        ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
                CommonFunction.showSnackBar(spnMotorHealth, getResources().getString(R.string.no_data_available),
                        ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                motorHealthChart.setData(null);
            }
        }
    }


    @Override
    public void graphHealthDataCallbacksError(String error) {
        Log.i(TAG, "Error" + error);
        // Dismisses the dialog and shows the error text, leaving the chart as the item or date
        // listener left it.
        progressDialog.dismiss();
        CommonFunction.showSnackBar(spnMotorHealth, error,
                ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));

    }


    /**
     * Sets the touch, zoom and axis options; it runs at creation and again after every rebuild.
     * The left axis range is fixed at 0 to 10.5 instead of following the data, the right axis is
     * hidden and x labels sit below the chart.
     */
    private void initLineChart() {

        motorHealthChart.getDescription().setEnabled(false);
        motorHealthChart.setTouchEnabled(true);
        motorHealthChart.setDragEnabled(true);
        motorHealthChart.setScaleEnabled(true);
        motorHealthChart.setScaleXEnabled(true);
        motorHealthChart.setScaleYEnabled(true);
        motorHealthChart.setPinchZoom(true);
        motorHealthChart.setPadding(0,20,0,20);
        Typeface tf_normal = Constants.set_font_regular(getActivity());
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(20f);
        llXAxis.setTypeface(tf_normal);

        motorHealthChart.getXAxis();

        LimitLine ll1 = new LimitLine(150f, "Upper Limit");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        ll1.setTypeface(tf_normal);

        LimitLine ll2 = new LimitLine(-30f, "Lower Limit");
        ll2.setLineWidth(4f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setTextSize(10f);
        ll2.setTypeface(tf_normal);

        YAxis leftAxis = motorHealthChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setAxisMaximum(10.5f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);


        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        motorHealthChart.getAxisRight().setEnabled(false);
        motorHealthChart.getAxisLeft().setEnabled(true);
        motorHealthChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        motorHealthChart.animateX(2500);
    }
    /**
     * Parses element 0 of each row, in the device's default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The time of the first plotted row. x holds the milliseconds after it, which a float keeps
     * to the second, where it would round whole epoch milliseconds to about two minutes.
     */
    long startTime;

    /**
     * Rebuilds the chart from row index onward. A fresh LineData has no data set, so createSet
     * runs on every rebuild and its styled set becomes set 0. The first row that parses gives
     * startTime, so a row at 10:05:00 after a first row at 10:00:00 gets x = 300000. A
     * NullPointerException, such as from a null lineChartData or from createSet with no item
     * selected, is logged and ends the rebuild.
     */
    private void setLineChartData() {

        try {
            // Once index has reached the row count, nothing changes and the previous chart stays.
            if (index < lineChartData.length()) {
                motorHealthChart.setData(new LineData());
                LineData data = motorHealthChart.getData();
                ILineDataSet set = data.getDataSetByIndex(0);
                if (set == null) {
                    set = createSet();
                    data.addDataSet(set);
                }
                for (int i = index; i < lineChartData.length(); i++) {
                    JSONArray obj = null;
                    try {
                        obj = lineChartData.getJSONArray(i);
                        try {
                            Date date = format.parse(obj.getString(0));
                            // The x value is the row's time in milliseconds after startTime, which
                            // setXAxisValues turns back into a date label. A row whose time or value
                            // fails to parse is skipped on its own, and the rest are still plotted.
                            if (data.getEntryCount() == 0) {
                                startTime = date.getTime();
                            }
                            data.addEntry(new Entry(date.getTime() - startTime, Float.parseFloat(obj.getString(1))), 0);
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
                // Scrolls the view to the last 7 points after the zoom in and zoom out pair has
                // reset the viewport.
                if (set.getEntryCount() > 0) {
                    // With 20 entries the view's left edge moves to the x of entry 13; with fewer
                    // than 7 entries it moves to entry 0.
                    motorHealthChart.moveViewTo(set.getEntryForIndex(Math.max(0, set.getEntryCount() - 7)).getX(), 50f, YAxis.AxisDependency.LEFT);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * The formatter reads startTime when each label is drawn, so labels follow the latest rebuild.
     * For example, x = 300000 with startTime at 10:00:00 is labelled 10:05. If the helper throws
     * ClassCastException, the raw number is shown instead.
     */
    private void setXAxisValues() {
        XAxis x = motorHealthChart.getXAxis();
        x.setLabelRotationAngle(30);
        // x values are milliseconds after startTime
        x.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String originalTime = "";
                try {
                    originalTime = CommonFunction.getDateFromMiliseconds(startTime + (long) value, "dd/MM/yyyy HH:mm");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    originalTime = value + "";
                }
                return originalTime;
            }
        });

    }

    /**
     * Removes up to count entries from set 0, each time stepping index down by one and removing
     * the entry at the new index. It stops stepping once index reaches 1: with index 5 and count
     * 3, entries 4, 3 and 2 go and index ends at 2. Nothing happens when the chart has no data or
     * no set 0.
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

            motorHealthChart.animateX(2500);

        }
    }


    /**
     * Builds the styled set and also labels the vertical axis with the selected value's display
     * name, so an item must be selected in spnMotorHealth before this runs.
     */
    private LineDataSet createSet() {
        LineDataSet set1 = new LineDataSet(null, "");
        tvVerticalUnitText.setText(spnMotorHealth.getSelectedItem().toString());
        tvXLegend1.setText(getResources().getString(R.string.time));
        set1.setDrawIcons(false);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.transparent1));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // line thickness and point size
        set1.setLineWidth(3f);
        set1.setCircleRadius(2.3f);
        // draw points as solid circles
        set1.setDrawCircleHole(false);
        // text size of values
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);

        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);



        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.TRANSPARENT);
        }

        return set1;
    }


    @Override
    public void motorStatusListCallbacksSuccess(String success) {
        progressDialog.dismiss();
        Log.i("success", success);
        try {
            JSONObject obj = new JSONObject(success);

            JSONArray jsonArray = obj.getJSONArray(Constants.success);
            for (int i = 0; i < jsonArray.length(); i++) {
                obj = jsonArray.getJSONObject(i);
                motorHealthDataArrayList.add(obj.getString("name"));
                motorHealthKeysArrayList.add(obj.getString("varName"));
            }


            setSpinnerData();

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                new JSONObject(success);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }


    @Override
    public void motorStatusListCallbacksError(String error) {
        Log.i("Error", error);
        progressDialog.dismiss();
    }
}
