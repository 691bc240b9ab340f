/*
 * Shows one motor's measurement curve in a line chart, chosen by measurement type, date and time
 * slot. A change of type or date clears the chart and asks GraphApi for that day's slots. The
 * success callback fills the time spinner with slot times and keeps two parallel URL lists, one
 * for Y values and one for X values. Each slot is drawn by two chained background downloads,
 * ReadFile for Y and then ReadXaxisFile for X. These share the fragment's arrays, the progress
 * dialog and the index counter. Points are then added to the chart in batches, and the add and
 * remove buttons grow or shrink the plotted curve by roughly a hundred points.
 */
package com.tm.testmotors.Activity.motors;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.TimePicker;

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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives GraphApi results through graphParameterDataCallbacks. Views and chart state are kept in
 * fields because the listeners, the API callbacks and the AsyncTasks below all read and write
 * them.
 */
public class ParameterGraphicsFragmentTab1 extends Fragment implements GraphCallback.graphParameterDataCallbacks {
    private static final String TAG = "Parameter_GRAPHICS";
    View view;

    ProgressDialog progressDialog;
    /**
     * Parsed from the "motorData" argument; its "id" goes with every request. It stays null if the
     * argument is not valid JSON.
     */
    JSONObject motorData;
    /*
   * Views
   * */
    LineChart motorPerformanceChart;
    Spinner spnMotorPerformance, spnTimePicker;
    /**
     * Y values from a slot's value file and X values from its xAxis file, held as strings and
     * paired by position. Each download replaces its array in onPreExecute.
     */
    JSONArray lineChartData, lineChartDataXAxis;
    /**
     * The keys list, the display list and the two legend lists are parallel by spinner position:
     * position 4 means key CURRENT, name "Magnetic Field Time Waveform", Y caption in mV and X
     * caption "Time [s]". timePickerValueArray and the two URL lists are rebuilt on every
     * successful response.
     */
    ArrayList<String> motorPerformanceDataArrayList = new ArrayList<>(),
            motorPerformanceKeysArrayList = new ArrayList<>(), timePickerValueArray,
            pointAccordingTimeUrlArrayList, pointAccordingTimeUrlArrayListXAxis,
            motorPerformanceYLegendList = new ArrayList<>(),
            motorPerformanceXLegendList = new ArrayList<>();
    TextView tvDate, tvTime, tvRemove50, tvAdd50, tvVerticalUnitTextXAxis;
    VerticalTextView tvVerticalUnitText;
    /**
     * Position of the next unplotted value in lineChartData, which is also the count of points
     * plotted so far unless some were skipped for want of an X value. It is reset to 0 for every
     * new request and every file download.
     */
    int index = 0;
    Calendar myCalendar;
    /**
     * Set by a tap on tvTime and cleared once the time spinner has handled a selection, so only
     * user-driven slot choices start a download.
     */
    Boolean tvTimeClicked = false;
    /**
     * Slot position into the URL lists. ReadFile uses it after its download to pick the matching X
     * file.
     */
    int spinnerSelectedPosition = 0;
    /**
     * Cleared in ReadFile.onPreExecute. While true, a time selection does not start a download.
     */
    boolean firstTime = true;

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            tvTime.setText(hourOfDay + ":" + minute);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.parameter_graphics_fragment_tab1, container, false);
        // init must run before initSpinnerData, clickEvent and initLineChart, because they use the
        // views it looks up.
        getIntentData();
        init();
        progressDialog = CommonFunction.initProgressDialog(getActivity());
        initSpinnerData();
        // Once the adapter is set, Android reports the initial selection after layout. That
        // callback goes through updateDate and sends the first request.
        setSpinnerData();
        clickEvent();
        initLineChart();
        return view;
    }

    /**
     * Reads the motor JSON passed in the fragment arguments. A parse failure is only logged and
     * leaves motorData null.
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
        spnMotorPerformance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only logged here; updateDate reads the key again from the spinner position.
                String selected_Key = motorPerformanceKeysArrayList.get(i);
                Log.i(TAG, "selected_Key" + selected_Key);
                // Set to an empty LineData rather than null, so a later setLineChartData has an
                // object to add a data set into.
                motorPerformanceChart.setData(new LineData()); //need to be cleared
                updateDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // date picker
        myCalendar = Calendar.getInstance();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on myCalendar's date, which is the current date until the user
                // picks another.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Time picker
        spnTimePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection writes the slot time into tvTime, including the automatic one
                // after a new adapter is installed. That text is then sent with the next request.
                tvTime.setText(timePickerValueArray.get(position));
                // The automatic selection after graphParameterDataCallbacksSuccess installs an
                // adapter leaves this flag false, so it only updates the text.
                if (tvTimeClicked) {
                    String selected_Key = motorPerformanceKeysArrayList.get(spnMotorPerformance.getSelectedItemPosition());
                    Log.i(TAG, "selected_Key" + selected_Key);
                    motorPerformanceChart.setData(new LineData());
                    Log.i(TAG, "Call From Picker");
                    //Find XAxis as per time position
                    spinnerSelectedPosition = position;
                    // The Y file for the chosen slot is loaded; its X file follows from
                    // ReadFile.onPostExecute using spinnerSelectedPosition.
                    if (!firstTime)
                        new ReadFile().execute(pointAccordingTimeUrlArrayList.get(position));
                    tvTimeClicked = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTimeClicked = true;
                // Opens the time spinner's dropdown as if the spinner itself had been tapped.
                spnTimePicker.performClick();
            }
        });

        //Remove and add data
        tvRemove50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeLastEntry always keeps at least one entry, so repeated taps stop at a
                // single plotted point.
                if (index > 0)
                    removeLastEntry(100);
            }
        });
        tvAdd50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing 100 adds up to 99 more points, starting at index. Once index has reached
                // the end of lineChartData, the tap does nothing.
                setLineChartData(100);
            }
        });
    }

    /**
     * Copies the picked year, month and day into myCalendar, leaving its time fields as they were,
     * and reloads through updateDate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }

    };


    /**
     * Shows myCalendar as dd/MM/yyyy and requests data for the currently selected measurement key.
     * The chart is emptied first, so nothing from the old selection stays on screen while the
     * request runs.
     */
    private void updateDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
        String selected_Key = motorPerformanceKeysArrayList.get(spnMotorPerformance.getSelectedItemPosition());
        Log.i(TAG, "selected_Key" + selected_Key);
        motorPerformanceChart.setData(new LineData()); //need to be cleared
        calltoGetPerformancedata(selected_Key);
    }

    /**
     * Sends the key, date, time text and motor id to GraphApi, with this fragment as the callback.
     * Without a connection, only a snackbar is shown and the chart stays empty.
     */
    private void calltoGetPerformancedata(String key) {
        if (CommonFunction.IsInternet(getActivity())) {
            try {
                String motorId = motorData.getString("id");
                progressDialog.show();
                // Reset so the next batch of points starts from the first value of whatever file
                // is downloaded.
                index = 0;
                // tvDate holds dd/MM/yyyy, and the request is passed through
                // CommonFunction.getDate with yyyy-MM-dd as the second pattern.
                String testDate = CommonFunction.getDate("dd/MM/yyyy", "yyyy-MM-dd", tvDate.getText().toString());
                GraphApi.graphParameterDataApi(key, testDate, tvTime.getText().toString(), motorId, this, getActivity());
            } catch (JSONException e) {
                e.printStackTrace();
                CommonFunction.showSnackBar(tvDate, getResources().getString(R.string.some_error), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
            }
        } else {
            CommonFunction.showSnackBar(spnMotorPerformance, getResources().getString(R.string.internet_error), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    /**
     * Shows the display names. Their positions map onto motorPerformanceKeysArrayList when a
     * request is built.
     */
    private void setSpinnerData() {
        // Creating adapter for spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, motorPerformanceDataArrayList); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMotorPerformance.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Fills six entries in each of the four parallel lists. A new measurement must be added at the
     * same position in all four, or the key, caption and legend lookups will fall out of step.
     */
    private void initSpinnerData() {
        motorPerformanceDataArrayList = new ArrayList<>();
        motorPerformanceKeysArrayList = new ArrayList<>();
        motorPerformanceKeysArrayList.add("VX");
        motorPerformanceKeysArrayList.add("VX_FFT");
        motorPerformanceKeysArrayList.add("VZ");
        motorPerformanceKeysArrayList.add("VZ_FFT");
        motorPerformanceKeysArrayList.add("CURRENT");
        motorPerformanceKeysArrayList.add("CURRENT_FFT");

        motorPerformanceDataArrayList.add("Vibration X Time Waveform");
        motorPerformanceDataArrayList.add("Vibration X FFT");
        motorPerformanceDataArrayList.add("Vibration Z Time Waveform");
        motorPerformanceDataArrayList.add("Vibration Z FFT");
        motorPerformanceDataArrayList.add("Magnetic Field Time Waveform");
        motorPerformanceDataArrayList.add("Magnetic Field FFT");

        //Y Axis legends
        motorPerformanceYLegendList.add("Vibration X  [ m/s^2 ]");
        motorPerformanceYLegendList.add("Vibration X [dB]");
        motorPerformanceYLegendList.add("Vibration Z [ m/s^2 ]");
        motorPerformanceYLegendList.add("Vibration Z [dB]");
        motorPerformanceYLegendList.add("Magnetic Field  [mV]");
        motorPerformanceYLegendList.add("Magnetic Field  [dB]");

        //X Axis legends
        motorPerformanceXLegendList.add("Time [s]");
        motorPerformanceXLegendList.add("Frequency [Hz]");
        motorPerformanceXLegendList.add("Time [s]");
        motorPerformanceXLegendList.add("Frequency [Hz]");
        motorPerformanceXLegendList.add("Time [s]");
        motorPerformanceXLegendList.add("Frequency [Hz]");
    }

    /**
     * Looks up the views from the inflated layout and applies the regular font.
     */
    private void init() {
        motorPerformanceChart = (LineChart) view.findViewById(R.id.motorPerformanceChart);
        spnMotorPerformance = (Spinner) view.findViewById(R.id.spnMotorPerformanceData);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        spnTimePicker = (Spinner) view.findViewById(R.id.spnTimePicker);
        tvRemove50 = (TextView) view.findViewById(R.id.tvRemove50);
        tvAdd50 = (TextView) view.findViewById(R.id.tvAdd50);
        tvVerticalUnitText = (VerticalTextView) view.findViewById(R.id.tvVerticalUnitText);
        tvVerticalUnitTextXAxis = (TextView) view.findViewById(R.id.tvVerticalUnitTextXAxis);
        //set font style
        Typeface fontRegular = Constants.set_font_regular(getActivity());
        tvDate.setTypeface(fontRegular);
        tvTime.setTypeface(fontRegular);
        // Placeholder text only; updateDate replaces it on the first automatic spinner selection.
        tvDate.setText("1 JAN 2017");
        tvRemove50.setTypeface(fontRegular);
        tvAdd50.setTypeface(fontRegular);
        tvVerticalUnitText.setTypeface(fontRegular);
        tvVerticalUnitTextXAxis.setTypeface(fontRegular);
    }

    /**
     * Turns the response into one time-spinner entry and two URLs per slot. Each item must carry
     * "text", "value" and "xAxis"; a missing "value" or "xAxis" ends the loop through the
     * JSONException handler below.
     */
    @Override
    public void graphParameterDataCallbacksSuccess(String success) {
        Log.i(TAG, "success" + success);
        progressDialog.dismiss();
        try {
            //Get Success JsonArray
            JSONObject obj = new JSONObject(success);
            JSONArray suc = obj.getJSONArray(Constants.success);
            timePickerValueArray = new ArrayList<>();
            pointAccordingTimeUrlArrayList = new ArrayList<>();
            pointAccordingTimeUrlArrayListXAxis = new ArrayList<>();
            for (int i = 0; i < suc.length(); i++) {
                obj = suc.getJSONObject(i);
                //add text
                try {
                    // The slot text is reformatted from dd/MM/yyyy HH:mm:ss to hh:mm aa, so
                    // 14:30:00 becomes 02:30 PM. An IndexOutOfBoundsException only skips the
                    // label.
                    String time = CommonFunction.getDate("dd/MM/yyyy HH:mm:ss", "hh:mm aa", obj.getString("text"));
                    timePickerValueArray.add(time);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // Added at the same position as the time label, so spinner position i selects the
                // ith pair of files.
                pointAccordingTimeUrlArrayList.add(obj.getString("value"));
                pointAccordingTimeUrlArrayListXAxis.add(obj.getString("xAxis"));
            }

            // Creating adapter for time spinner
            ArrayAdapter<String> spinnerTime = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_dropdown_item, timePickerValueArray); //selected item will look like a spinner set from XML

            spnTimePicker.setAdapter(spinnerTime);
            Log.i(TAG, "Call From success");
            // The first time slot loads automatically, with its own X file. Later slots load from
            // the time spinner. An empty list has nothing to load.
            spinnerSelectedPosition = 0;
            if (pointAccordingTimeUrlArrayList.isEmpty()) {
                CommonFunction.showSnackBar(spnMotorPerformance, getResources().getString(R.string.no_data_available), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                motorPerformanceChart.setData(null);
            } else {
                new ReadFile().execute(pointAccordingTimeUrlArrayList.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that lacks the success array is checked for an "error" key, which is shown.
            // Both outcomes clear the chart.
            try {
                CommonFunction.showSnackBar(spnMotorPerformance, new JSONObject(success).getString(Constants.error), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                motorPerformanceChart.setData(null);
            } catch (JSONException innerException) {
                innerException.printStackTrace();
                motorPerformanceChart.setData(null);
            }
        }
    }

    @Override
    public void graphParameterDataCallbacksError(String error) {
        // Hides the progress dialog and shows the error text as given. The chart keeps whatever it
        // held, which after updateDate is an empty LineData.
        Log.i(TAG, "Error" + error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(spnMotorPerformance, error, ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));

    }

    /**
     * Runs on creation and again after each X file is plotted. The settings are therefore
     * reapplied, and the 2500 ms X animation restarts with every new slot.
     */
    private void initLineChart() {
        motorPerformanceChart.getDescription().setEnabled(false);

        // enable touch gestures
        motorPerformanceChart.setTouchEnabled(true);

        // enable scaling and dragging
        motorPerformanceChart.setDragEnabled(true);
        motorPerformanceChart.setScaleEnabled(true);
        motorPerformanceChart.setScaleXEnabled(true);
        motorPerformanceChart.setScaleYEnabled(true);


        // if disabled, scaling can be done on x- and y-axis separately
        motorPerformanceChart.setPinchZoom(true);

        // Y-Axis style
        YAxis leftAxis = motorPerformanceChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        //Only show one y axis
        motorPerformanceChart.getAxisRight().setEnabled(false);
        motorPerformanceChart.getAxisLeft().setEnabled(true);
        // X-Axis style
        motorPerformanceChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        motorPerformanceChart.animateX(2500);
    }

    /**
     * Appends up to range - 1 points from lineChartData to data set 0, using the X value at the
     * same position. index advances past every position it reads, so the next call continues where
     * this one stopped.
     */
    private void setLineChartData(int range) {
        try {
            // Nothing is added once every value has been read.
            if (index < lineChartData.length()) {
                LineData data = motorPerformanceChart.getData();
                ILineDataSet set = data.getDataSetByIndex(0);
                // After a clear, the LineData has no sets, so the first batch creates the styled
                // set and the axis captions.
                if (set == null) {
                    set = createSet();
                    data.addDataSet(set);
                }
                String y;
                int count = 0;
                int k;
                // add up to range - 1 points, starting at the current index
                for (k = index; k < lineChartData.length(); k++) {
                    // With range 1000 and 2500 values, the first call reads positions 0 to 998 and
                    // leaves index at 999. The next add of 100 reads positions 999 to 1097.
                    if (count == range - 1) {
                        break;
                    }
                    // When lineChartDataXAxis is shorter than lineChartData, getString throws and
                    // the point is skipped. count and index still advance, which is why index can
                    // exceed the entry count.
                    try {
                        y = lineChartData.getString(k);
                        String x = lineChartDataXAxis.getString(k);
                        data.addEntry(new Entry(
                                Float.parseFloat(x), Float.parseFloat(y)), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                    index++;
                }
                setXAxisValues();
                // let the chart know it's data has changed
                data.notifyDataChanged();
                motorPerformanceChart.notifyDataSetChanged();

                motorPerformanceChart.zoomIn();
                motorPerformanceChart.zoomOut();
                motorPerformanceChart.animateX(2500);
                // The entry count minus seven is passed as the x position, so with 999 entries the
                // view is moved to x = 992, with its centre on y = 50.
                motorPerformanceChart.moveViewTo(data.getEntryCount() - 7, 50f,
                        YAxis.AxisDependency.LEFT);

                if (lineChartData.length()<range) {
                    index = lineChartData.length();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes up to count entries from the end of data set 0. index counts points that were
     * skipped for want of an X value too, so it is first brought down to the number of entries.
     */
    private void removeLastEntry(int count) {

        // Each removal notifies and invalidates the chart, so the curve redraws point by point.
        LineData data = motorPerformanceChart.getData();

        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set != null) {
                index = Math.min(index, set.getEntryCount());
                // With 150 entries and count 100, index drops from 150 to 50 and 100 entries go.
                // With 60 entries, 59 go and one remains, since removal stops at index 1. The next
                // add resumes reading lineChartData at the lowered index.
                for (int i = 1; i <= count; i++) {
                    if (index > 1) {
                        Entry e = set.getEntryForIndex(--index);
                        data.removeEntry(e, 0);
                        data.notifyDataChanged();
                        motorPerformanceChart.notifyDataSetChanged();
                        motorPerformanceChart.invalidate();
                    }
                }
            }
            motorPerformanceChart.animateX(2500);
        }
    }

    /**
     * Builds the single data set used by the chart and, as a side effect, sets the Y and X unit
     * captions for the selected measurement position.
     */
    private LineDataSet createSet() {
        LineDataSet set1 = new LineDataSet(null, spnMotorPerformance.getSelectedItem().toString());
        tvVerticalUnitText.setText(motorPerformanceYLegendList.get(spnMotorPerformance.getSelectedItemPosition()));
        tvVerticalUnitTextXAxis.setText(motorPerformanceXLegendList.get(spnMotorPerformance.getSelectedItemPosition()));
        set1.setDrawIcons(false);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        set1.setDrawIcons(false);
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(1f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(8.f);
        set1.setLabel("");

        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.TRANSPARENT);
        }

        return set1;
    }

    /**
     * Tilts the X labels by 30 degrees and prints each X value with two decimals, so 12.3456 shows
     * as 12.35. A new formatter is installed on every call.
     */
    private void setXAxisValues() {

        XAxis xAxis = motorPerformanceChart.getXAxis();
        xAxis.setLabelRotationAngle(30f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = "";
                try {
                    // String.format uses the device's default locale here, so the decimal
                    // separator may be a comma.
                    label = String.format("%.2f", value);
                } catch (Exception e) {
                    e.printStackTrace();
                    label = value + "";
                }
                return label;
            }
        });

    }


    /**
     * Downloads the Y values for one slot as a comma-separated text file. On success, it chains to
     * ReadXaxisFile for the same slot position.
     */
    private class ReadFile extends AsyncTask<String, Void, String> {
        boolean flagoneTimeRun = false;

        @Override
        protected void onPreExecute() {
            // The array is replaced on the UI thread before doInBackground fills it. Any previous
            // slot's values are dropped even if this download fails.
            lineChartData = new JSONArray();
            index = 0;
            progressDialog.show();
            firstTime = false;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            HttpURLConnection conn = null;
            try {
                String GraphPointUrl = params[0];
                Log.i("GraphPointUrl", GraphPointUrl);
                url = new URL(GraphPointUrl);
                conn = (HttpURLConnection) url.openConnection();
                // For HTTP error statuses, getInputStream throws, and the catch below leaves the
                // array empty. Values already read before a failure stay in it.
                InputStream in_stream = conn.getInputStream();
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // read stream here and return a result
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            in_stream));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // Each line is split on commas and every piece is stored as a string, so
                        // "0.1,0.2" followed by "0.3" gives three values.
                        String[] points = inputLine.split(",");
                        for (int i = 0; i < points.length; i++) {
                            lineChartData.put(points[i]);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Error", ex.toString());
            } finally {
                if (null != conn) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment shares one progress dialog, and the follow-up work runs only while it
            // is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Log.i("Done", lineChartData.toString());
                if (lineChartData.length() != 0) {
                    // The X file is taken at spinnerSelectedPosition, which is 0 for the automatic
                    // first load and the tapped slot otherwise.
                    new ReadXaxisFile().execute(pointAccordingTimeUrlArrayListXAxis.get(spinnerSelectedPosition));
                } else {
                    CommonFunction.showSnackBar(spnMotorPerformance, getResources().getString(R.string.no_data_available), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                    motorPerformanceChart.setData(null);
                }
                flagoneTimeRun = true;
            }
        }
    }


    /**
     * Downloads the X values for the same slot in the same comma-split way, then plots the first
     * batch.
     */
    private class ReadXaxisFile extends AsyncTask<String, Void, String> {
        boolean flagoneTimeRun = false;

        @Override
        protected void onPreExecute() {
            lineChartDataXAxis = new JSONArray();
            // Reset again so the first batch pairs Y and X values from position 0.
            index = 0;
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            HttpURLConnection conn = null;
            try {
                String GraphXAxisPointUrl = params[0];
                Log.i("GraphXAxisPointUrl", GraphXAxisPointUrl);
                url = new URL(GraphXAxisPointUrl);
                conn = (HttpURLConnection) url.openConnection();
                InputStream in_stream = conn.getInputStream();
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // read stream here and return a result
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            in_stream));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        String[] points = inputLine.split(",");
                        for (int i = 0; i < points.length; i++) {
                            lineChartDataXAxis.put(points[i]);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("Error", ex.toString());
            } finally {
                if (null != conn) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Log.i("Done", lineChartDataXAxis.toString());
                if (lineChartDataXAxis.length() != 0) {
                    // Plots up to 999 points. The add and remove buttons then work from the index
                    // this leaves.
                    setLineChartData(1000);
                    // Reapplied after plotting so the chart's styling and animation cover the new
                    // data.
                    initLineChart();
                } else {
                    CommonFunction.showSnackBar(spnMotorPerformance, getResources().getString(R.string.no_data_available), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
                    motorPerformanceChart.setData(null);
                }
                flagoneTimeRun = true;
            }
        }
    }

}
