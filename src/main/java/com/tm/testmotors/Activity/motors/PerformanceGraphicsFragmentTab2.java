/*
 * Shows one motor's sensor history as a chart of points. A spinner picks the series, a date picker
 * picks the day, and two buttons page through the rows. The motor JSON comes in through the
 * fragment arguments and supplies the id sent with each request. Each request goes through
 * GraphApi with this fragment as its callback. A success response is stored reversed in
 * lineChartData, a start index is chosen, and setLineChartData plots rows from that index to the
 * end, with x as milliseconds after startTime. The paging buttons only move index and replot the
 * stored rows, without a new request.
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
import android.text.Html;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.tm.testmotors.Api.GraphApi;
import com.tm.testmotors.Callbacks.GraphCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.VerticalTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceGraphicsFragmentTab2 extends Fragment implements GraphCallback.graphPerformanceDataCallbacks {
    private static final String TAG = "PERFORMANCE_GRAPHICS";
    View view;
    JSONObject motorData;
    TextView tvDate,tvTime,tvRemove50,tvAdd50,tvXLegend;
    VerticalTextView tvVerticalUnitText;
    Spinner spnMotorPerformance,spnTimePicker;
    /**
     * Three parallel lists filled by initSpinnerData. The same position gives a series' request
     * key, its spinner label and its HTML axis label with unit.
     */
    ArrayList<String> motorPerformanceKeysArrayList,motorPerformanceDataArrayList,motorPerformanceDataWithUnitArrayList;
    LineChart motorPerformanceChart;
    /**
     * First row of lineChartData to plot; every row from here to the end is drawn. The success
     * callback sets it and the paging buttons move it in steps of 100.
     */
    int index =0;
    /**
     * Response rows in the reverse of the order the server sent them; null until the first
     * successful response.
     */
    JSONArray lineChartData;
    /**
     * Holds the chosen day; clickEvent starts it at the current time.
     */
    Calendar myCalendar;
    ProgressDialog progressDialog;
    /**
     * Set when tvTime opens the time spinner, so the time spinner's listener clears the chart only
     * for a selection started from tvTime.
     */
    Boolean tvTimeClicked=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.perforamance_graphics_fragment_tab2,container,false);

        // Order matters here. init must find the views first, and initSpinnerData must fill the
        // lists before setSpinnerData builds the adapter. The progress dialog must also exist
        // before clickEvent runs, because clickEvent calls updateDate, which reads the spinner's
        // selected position.
        getIntentData();
        init();

        progressDialog= CommonFunction.initProgressDialog(getActivity());
        initSpinnerData();
        setSpinnerData();
        clickEvent();

        initLineChart();

        return view;
    }

    private void getIntentData() {
        // Expects a "motorData" argument holding JSON object text. If it fails to parse, the error
        // is only logged and motorData is not assigned.
        String data=getArguments().getString("motorData");
        try {
            motorData=new JSONObject(data);
            Log.i("Model",motorData.getString("tag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clickEvent() {
        spnMotorPerformance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions match motorPerformanceKeysArrayList because the adapter is built from
                // the parallel label list.
                String key=motorPerformanceKeysArrayList.get(i);
                Log.i(TAG,"selected_Key"+key);
                // A new series starts with the window at row 0 until its response sets the index.
                index=0;
                // Positions 2 and 3 are the two temperature series, whose left axis may start
                // above zero; every other series keeps zero as the axis floor.
                if(i==2 || i==3){
                    motorPerformanceChart.getAxisLeft().setStartAtZero(false);

                }else{
                    motorPerformanceChart.getAxisLeft().setStartAtZero(true);
                }
                // The chart is emptied while the request for the new series runs.
                motorPerformanceChart.setData(new LineData());
                calltoGetPerformancedata(key);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The calendar starts at the current moment, and updateDate replaces init's placeholder
        // text with today's date.
        myCalendar=Calendar.getInstance();
        updateDate();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's current day, and the picked day arrives
                // through the date listener.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvTime has no picker of its own; it opens spnTimePicker's list.
                spnTimePicker.performClick();
                tvTimeClicked=true;
            }
        });
        // The time choices come from CommonFunction.getTimePickerValue, and the picked text is
        // copied into tvTime.
        final ArrayList<String> timePickerValueArray= CommonFunction.getTimePickerValue();
        ArrayAdapter<String> spinnerTime=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,timePickerValueArray);

        spnTimePicker.setAdapter(spinnerTime);
        spnTimePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String dateTime=timePickerValueArray.get(position);
                tvTime.setText(dateTime);
                // Only here is the chart cleared, and the flag is reset so later selections don't
                // clear it. No new request is made for a time change.
                if(tvTimeClicked){
                    String key=motorPerformanceKeysArrayList.get(spnMotorPerformance.getSelectedItemPosition());
                    Log.i(TAG,"selected_Key"+key);
                    motorPerformanceChart.setData(new LineData());
                    tvTimeClicked=false;
                }
                }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvRemove50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the window start forward by 100 rows, so fewer points are shown, and
                // clamps it to the row count. For example, with 350 rows, index 300 becomes 400
                // and is clamped to 350. At that point setLineChartData plots nothing new and the
                // chart keeps its old data. Nothing moves before data has arrived.
                if (lineChartData != null && index < lineChartData.length()) {
                    index+=100;
                    if (index > lineChartData.length()) {
                        index = lineChartData.length();
                    }
                    setLineChartData();
                    initLineChart();
                }
            }
        });
        tvAdd50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the window start back by 100 rows, so more points are shown, and stops at
                // 0. For example, index 250 becomes 150 and index 60 becomes 0. At 0 a press does
                // nothing.
                if(index > 0) {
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
    /**
     * The picked date replaces the calendar's year, month and day and is then written to tvDate,
     * and the selected series is asked for from that date.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
            calltoGetPerformancedata(motorPerformanceKeysArrayList.get(spnMotorPerformance.getSelectedItemPosition()));
        }

    };

    private void updateDate() {
        String myFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvDate.setText(sdf.format(myCalendar.getTime()));

        String key=motorPerformanceKeysArrayList.get(spnMotorPerformance.getSelectedItemPosition());
        Log.i(TAG,"selected_Key"+key);
        // Only clears the chart. New data is requested by the date picker and when the motor
        // spinner selection fires.
        motorPerformanceChart.setData(new LineData());
    }

    private void calltoGetPerformancedata(String key) {
        // Reads back the date shown in tvDate and converts it with CommonFunction.getDate into a
        // yyyy-MM-dd string for the request.
        String date=CommonFunction.getDate("dd MMM yy","yyyy-MM-dd",tvDate.getText().toString());
        // Without a connection no request is made, and the chart keeps whatever it showed.
        if (CommonFunction.IsInternet(getActivity())) {
            try {
                String id=motorData.getString("id");
                // The dialog is shown only after the id has been read, and either callback
                // dismisses it.
                progressDialog.show();
                GraphApi.graphPerformanceDataApi(key,date,id,this,getActivity());
            } catch (JSONException e) {
                e.printStackTrace();
                CommonFunction.showSnackBar(tvDate, getResources().getString(R.string.some_error),ContextCompat.getColor(getActivity(),R.color.red),ContextCompat.getColor(getActivity(),R.color.white));
            }

        } else {
            CommonFunction.showSnackBar(spnMotorPerformance, getResources().getString(R.string.internet_error),ContextCompat.getColor(getActivity(),R.color.red),ContextCompat.getColor(getActivity(),R.color.white));
        }

    }

    private void setSpinnerData() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, motorPerformanceDataArrayList); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMotorPerformance.setAdapter(spinnerArrayAdapter);


    }

    private void initSpinnerData() {
        motorPerformanceKeysArrayList=new ArrayList<>();
        motorPerformanceDataArrayList=new ArrayList<>();
        motorPerformanceDataWithUnitArrayList=new ArrayList<>();
        // Request keys sent to the graph API, in the same order as the labels below.
        motorPerformanceKeysArrayList.add("RMS_Vx");
        motorPerformanceKeysArrayList.add("RMS_Vz");
        motorPerformanceKeysArrayList.add("Mean_T_de_cool");
        motorPerformanceKeysArrayList.add("Mean_T_de");
        motorPerformanceKeysArrayList.add("RMS_Flux");
        motorPerformanceKeysArrayList.add("Mean_Speed_sensor");
        motorPerformanceDataArrayList.add("Vibration X");
        motorPerformanceDataArrayList.add("Vibration Z");
        motorPerformanceDataArrayList.add("Cooling Temperature ");
        motorPerformanceDataArrayList.add("Environment Temperature");
        motorPerformanceDataArrayList.add("Magnetic Field");
        motorPerformanceDataArrayList.add("Motor Speed");
        // The axis labels are HTML so the units can use superscripts; createSet renders them with
        // Html.fromHtml.
        motorPerformanceDataWithUnitArrayList.add("Vibration X [ m/s<sup><small>2</small></sup> ]");
        motorPerformanceDataWithUnitArrayList.add("Vibration Z [ m/s<sup><small>2</small></sup> ]");
        motorPerformanceDataWithUnitArrayList.add("Cooling Temperature [ <sup><small>o</small></sup>C] ");
        motorPerformanceDataWithUnitArrayList.add("Environment Temperature [ <sup><small>o</small></sup>C ]");
        motorPerformanceDataWithUnitArrayList.add("Magnetic Field [ mV ]");
        motorPerformanceDataWithUnitArrayList.add("Motor Speed [ RPM ]");

    }

    private void init() {
        motorPerformanceChart=(LineChart)view.findViewById(R.id.motorPerformanceChart);
        spnMotorPerformance=(Spinner)view.findViewById(R.id.spnMotorPerformanceData);
        tvDate=(TextView)view.findViewById(R.id.tvDate);
        tvTime=(TextView)view.findViewById(R.id.tvTime);
        spnTimePicker=(Spinner)view.findViewById(R.id.spnTimePicker);
        tvRemove50=(TextView)view.findViewById(R.id.tvRemove50);
        tvAdd50=(TextView)view.findViewById(R.id.tvAdd50);
        tvXLegend=(TextView)view.findViewById(R.id.tvXLegend);
        tvVerticalUnitText=(VerticalTextView)view.findViewById(R.id.tvVerticalUnitText);
        Typeface typeface=Constants.set_font_regular(getActivity());
        tvDate.setTypeface(typeface);
        tvTime.setTypeface(typeface);
        // Placeholder only: the updateDate call in clickEvent overwrites it with today's date.
        tvDate.setText("1 JAN 2017");
        tvRemove50.setTypeface(typeface);
        tvAdd50.setTypeface(typeface);
        tvXLegend.setTypeface(typeface);
        tvVerticalUnitText.setTypeface(typeface);
    }
    @Override
    public void graphPerformanceDataCallbacksSuccess(String success) {
        Log.i(TAG, "success" + success);
        progressDialog.dismiss();

        try {
            // A response without a "data" array goes to the catch below, which leaves the previous
            // lineChartData in place.
            JSONArray dataArray=new JSONObject(success).getJSONArray("data");
            lineChartData=new JSONArray();
            // Rows are copied last to first, which reverses the server's order.
            for(int i=dataArray.length()-1;i>=0;i--){
                lineChartData.put(dataArray.get(i));

            }
            if(lineChartData.length()!=0) {
                // With more rows than Constants.PerformanceGraphLimit, the window starts 1000 rows
                // from the end. For example, 2500 rows gives index 1500, so rows 1500 to 2499 are
                // plotted.
                if (lineChartData.length() > Constants.PerformanceGraphLimit) {
                    index = lineChartData.length() - Constants.PerformanceGraphLimit;
                } else {
                    index=0;
                }

                setLineChartData();
                initLineChart();
            }else{
                // An empty result clears the chart, so it shows the chart library's no-data state.
                motorPerformanceChart.setData(null);
                initLineChart();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // When the body lacks the expected shape, a message stored under Constants.error
                // is shown if there is one; otherwise the chart is cleared.
                String errorMessage=new JSONObject(success).getString(Constants.error);
                try {
                    CommonFunction.showSnackBar(spnMotorPerformance,errorMessage,ContextCompat.getColor(getActivity(),R.color.red),ContextCompat.getColor(getActivity(),R.color.white));

                }catch (IllegalStateException ex){
                    ex.printStackTrace();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                motorPerformanceChart.setData(null);
            }

        }
    }

    @Override
    public void graphPerformanceDataCallbacksError(String error) {
        Log.i(TAG, "Error" + error);
        // The error text from the API layer is shown as it was received.
        progressDialog.dismiss();
        CommonFunction.showSnackBar(spnMotorPerformance, error,ContextCompat.getColor(getActivity(),R.color.red),ContextCompat.getColor(getActivity(),R.color.white));
    }

    private void initLineChart() {
        // Runs after every replot as well as at creation, so these settings are applied again and
        // the 2500 ms x animation replays each time.
        motorPerformanceChart.getDescription().setEnabled(false);

        // enable touch gestures
        motorPerformanceChart.setTouchEnabled(true);
        motorPerformanceChart.setDragEnabled(true);
        motorPerformanceChart.setScaleEnabled(true);
        motorPerformanceChart.setScaleXEnabled(true);
        motorPerformanceChart.setScaleYEnabled(true);

        motorPerformanceChart.setPinchZoom(true);

        YAxis leftAxis = motorPerformanceChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawZeroLine(false);

        motorPerformanceChart.getAxisRight().setEnabled(false);
        motorPerformanceChart.getAxisLeft().setEnabled(true);


        XAxis xAxis=motorPerformanceChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        motorPerformanceChart.animateX(2500);
    }
    /**
     * Parses row timestamps in the device's default time zone and locale, because neither is set
     * here.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The time of the first plotted row. x holds the milliseconds after it, which a float keeps
     * to the second, where it would round whole epoch milliseconds to about two minutes.
     */
    long startTime;
    private void setLineChartData() {
        try {
            // An index at or past the row count plots nothing and leaves the chart's current data.
            if(index<lineChartData.length()) {
                // A fresh LineData has no data sets, so the lookup below finds none. createSet
                // therefore always supplies the set, picking up the current spinner label.
                motorPerformanceChart.setData(new LineData());

                LineData data = motorPerformanceChart.getData();
                ILineDataSet set = data.getDataSetByIndex(0);
                if (set == null) {
                    set = createSet();
                    data.addDataSet(set);
                }
                // Each row is an array of [timestamp text, value text]. A row that isn't an array,
                // or whose timestamp or value fails to parse, is logged and skipped. X holds the
                // milliseconds after startTime.
                for (int i = index; i < lineChartData.length(); i++) {
                    try {
                        JSONArray obj = lineChartData.getJSONArray(i);

                        try {
                            Date mDate =format.parse(obj.getString(0));
                            long timeInMilliseconds = mDate.getTime();
                            // startTime comes from the first row that parses, so if the first row
                            // fails the origin moves to the next good row. For example, rows at
                            // 10:00:00 and 10:00:30 become x = 0 and x = 30000.
                            if (data.getEntryCount() == 0) {
                                startTime = timeInMilliseconds;
                            }
                            data.addEntry(new Entry(timeInMilliseconds - startTime, Float.parseFloat(obj.getString(1))), 0);

                        } catch (ParseException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The formatter reads startTime when labels are drawn, so it follows the latest
                // replot.
                setXAxisValues();

                // let the chart know it's data has changed
                data.notifyDataChanged();
                motorPerformanceChart.notifyDataSetChanged();
                motorPerformanceChart.zoomIn();
                motorPerformanceChart.zoomOut();
                motorPerformanceChart.animateX(2500);
                // The view starts at the last 7 points.
                if (set.getEntryCount() > 0) {
                    motorPerformanceChart.moveViewTo(set.getEntryForIndex(Math.max(0, set.getEntryCount() - 7)).getX(), 50f, YAxis.AxisDependency.LEFT);
                }
            }
        }catch (NullPointerException e){
            // Reached, for example, when no response has set lineChartData yet. The index check
            // throws, and the chart is left as it was.
            e.printStackTrace();
        }
    }

    private void setXAxisValues() {
        XAxis xAxis = motorPerformanceChart.getXAxis();

        xAxis.setLabelRotationAngle(30);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String date="";
                try {

                    // The axis value is the milliseconds after startTime, shown as a date and
                    // time label.
                    date=CommonFunction.getDateFromMiliseconds(startTime+(long)value,"dd/MM/yyyy HH:mm");
                }catch (ClassCastException e){
                    // If the conversion throws a ClassCastException, the raw axis value is shown
                    // as the label instead.
                    e.printStackTrace();
                    date=""+value;
                }
                return date;
            }
        });
    }

    /**
     * For each i below notAppearedCount, and also below one less than the row count, removes
     * whatever entry sits at position i of the first data set at that moment, then redraws.
     * Nothing happens when there is no chart data or no first set. An IndexOutOfBoundsException
     * from a position past the set's end is logged.
     */
    private void removeLastEntry(int notAppearedCount) {
        try {

            LineData data = motorPerformanceChart.getData();

            if (data != null) {

                ILineDataSet set = data.getDataSetByIndex(0);

                if (set != null) {
                    for (int i = 0; i < notAppearedCount;i++) {
                        if (i < lineChartData.length() - 1) {
                            Entry e = set.getEntryForIndex(i);
                            data.removeEntry(e, 0);

                            data.notifyDataChanged();
                            motorPerformanceChart.notifyDataSetChanged();
                            motorPerformanceChart.invalidate();
                        }
                    }
                }
                motorPerformanceChart.animateX(2500);

            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    private LineDataSet createSet() {

        // The set's label and both axis texts come from the spinner's current position, so the set
        // must be built after the selection it plots.
        LineDataSet set1 = new LineDataSet(null, spnMotorPerformance.getSelectedItem().toString());
        tvVerticalUnitText.setText(Html.fromHtml(motorPerformanceDataWithUnitArrayList.get(spnMotorPerformance.getSelectedItemPosition())));
        tvXLegend.setText(getResources().getString(R.string.time));
        set1.setDrawIcons(false);

        // The connecting line has zero width in the transparent1 colour, so the data appears as
        // 2.3-radius dots over the filled area.
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.transparent1));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        set1.setLineWidth(0f);
        set1.setCircleRadius(2.3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(5f);

        // set color of filled area
            set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(8.f);
        // The label given to the constructor is replaced here by an empty one.
        set1.setLabel("");

        // Drawable fills are used only on API 18 and later; older devices get a transparent fill
        // colour.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        }
        else {
            set1.setFillColor(Color.TRANSPARENT);
        }
        return set1;
    }
}
