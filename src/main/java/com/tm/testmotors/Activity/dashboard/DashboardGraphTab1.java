/*
 * Shows motor counts by status with their percentages and a pie chart of those percentages, all
 * read from a JSON string passed in the fragment's "dashboardData" argument. onCreateView inflates
 * the layout, init binds the views and sets the font, and getData fills the text views, picks the
 * title and then builds the chart, so a missing key stops everything after it, including the
 * chart. The title shows the all-motors string only when every dashboard filter id in DashboardApi
 * is empty, and otherwise shows the data's "cityName". Each percentage is shown in brackets with a
 * "%" sign unless it is the text "n/a".
 */
package com.tm.testmotors.Activity.dashboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardGraphTab1 extends Fragment {
    PieChart mPieChart;
    View view;
    TextView mTvLocations,mTvPlant,mTvMotor,mTvLocationValue,mTvPlantValue,mTvMotorValue;
    TextView tvTitle,mTvRedCount,mTvOrangeCount,mTvGreenCount,mTvRedCountValue,mTvOrangeCountValue,mTvGreenCountValue,mTvRedCountPerc,mTvOrangeCountPerc,mTvGreenCountPerc;
    TextView mTvLearningText,mTvLearningTextCount,mTvLearningTextPerc;
    /**
     * parsed argument; setData reads the percentages and counts from it again, so getData must
     * assign it before initializePieCharts runs.
     */
    JSONObject dashboardData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.dashboard_graph_tab1,container,false);
        init();
        getData();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void getData() {

        try {
            // every value is read with getString, so numbers in the JSON arrive as their text
            // form, and any absent key throws JSONException.
            String data= this.getArguments().getString("dashboardData");
             dashboardData=new JSONObject(data);
             mTvLocationValue.setText(dashboardData.getString("locationCount"));
             mTvPlantValue.setText(dashboardData.getString("plantCount"));
             mTvMotorValue.setText(dashboardData.getString("motorCount"));

             mTvRedCountValue.setText(dashboardData.getString("redCount"));
             mTvOrangeCountValue.setText(dashboardData.getString("orangeCount"));
             mTvGreenCountValue.setText(dashboardData.getString("greenCount"));

            mTvLearningTextCount.setText(dashboardData.getString("learningCount"));
            // this raw value is replaced further down by the bracketed form.
            mTvLearningTextPerc.setText(dashboardData.getString("learningCountPer"));

            // "n/a" is shown as "(n/a)" and any other value gets a percent sign, e.g. "25" becomes
            // "(25%)"; the same rule is repeated for orange, green and learning.
            if(dashboardData.getString("redCountPer").equals("n/a"))
            {
                mTvRedCountPerc.setText("("+dashboardData.getString("redCountPer")+")");
            }
            else
            {
                mTvRedCountPerc.setText("("+dashboardData.getString("redCountPer")+"%)");
            }

            if(dashboardData.getString("orangeCountPer").equals("n/a"))
            {
                mTvOrangeCountPerc.setText("("+dashboardData.getString("orangeCountPer")+")");
            }
            else
            {
                mTvOrangeCountPerc.setText("("+dashboardData.getString("orangeCountPer")+"%)");
            }

            if(dashboardData.getString("greenCountPer").equals("n/a"))
            {
                mTvGreenCountPerc.setText("("+dashboardData.getString("greenCountPer")+")");
            }
            else
            {
                mTvGreenCountPerc.setText("("+dashboardData.getString("greenCountPer")+"%)");
            }


            if(dashboardData.getString("learningCountPer").equals("n/a"))
            {
                mTvLearningTextPerc.setText("("+dashboardData.getString("learningCountPer")+")");
            }
            else
            {
                mTvLearningTextPerc.setText("("+dashboardData.getString("learningCountPer")+"%)");
            }


            // the title says all motors only when all six filter ids are empty; a single set
            // filter, e.g. a plant id, switches it to the "cityName" value from the data.
            if(DashboardApi.getFilterLocationId(getActivity()).equals("") && DashboardApi.getFiletPlantId(getActivity()).equals("") &&
                    DashboardApi.getFilterProcessId(getActivity()).equals("") && DashboardApi.getFilterMotorId(getActivity()).equals("") &&
                    DashboardApi.getFilterAlertTypeId(getActivity()).equals("") && DashboardApi.getFilterComponentId(getActivity()).equals(""))
            {
                tvTitle.setText(getResources().getString(R.string.all_motors));
            }
            else
            {
                tvTitle.setText(dashboardData.getString("cityName"));
            }

            initializePieCharts();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),""+e,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * binds the label, value and percentage views for the location, plant and motor counts and for
     * the four status rows, then gives all of them the regular font.
     */
    private void init() {
        mPieChart=(PieChart)view.findViewById(R.id.pie_chart);
        mTvLocations=(TextView)view.findViewById(R.id.tv_location);
        mTvPlant=(TextView)view.findViewById(R.id.tv_plant);
        mTvMotor=(TextView)view.findViewById(R.id.tv_motors);

        mTvLocationValue=(TextView)view.findViewById(R.id.tv_location_value);
        mTvPlantValue=(TextView)view.findViewById(R.id.tv_plant_value);
        mTvMotorValue=(TextView)view.findViewById(R.id.tv_motors_value);

        tvTitle=(TextView)view.findViewById(R.id.tv_all_motor);
        mTvRedCount=(TextView)view.findViewById(R.id.tv_motor_status_critical);
        mTvRedCountValue=(TextView)view.findViewById(R.id.tv_motor_status_critical_value);
        mTvRedCountPerc=(TextView)view.findViewById(R.id.tv_motor_status_critical_value_perc);

        mTvOrangeCount=(TextView)view.findViewById(R.id.tv_motor_status_warning);
        mTvOrangeCountValue=(TextView)view.findViewById(R.id.tv_motor_status_warning_value);
        mTvOrangeCountPerc=(TextView)view.findViewById(R.id.tv_motor_status_warning_value_perc);


        mTvGreenCount=(TextView)view.findViewById(R.id.tv_motor_status_ok);
        mTvGreenCountValue=(TextView)view.findViewById(R.id.tv_motor_status_ok_value);
        mTvGreenCountPerc=(TextView)view.findViewById(R.id.tv_motor_status_ok_value_perc);

        mTvLearningText=(TextView)view.findViewById(R.id.tv_motor_status_learning);
        mTvLearningTextCount=(TextView)view.findViewById(R.id.tv_motor_status_learning_value);
        mTvLearningTextPerc=(TextView)view.findViewById(R.id.tv_motor_status_learning_value_perc);


        Typeface typeface_reg= Constants.set_font_regular(getActivity());
        mTvLocations.setTypeface(typeface_reg);
        mTvPlant.setTypeface(typeface_reg);
        mTvMotor.setTypeface(typeface_reg);


        mTvLocationValue.setTypeface(typeface_reg);
        mTvPlantValue.setTypeface(typeface_reg);
        mTvMotorValue.setTypeface(typeface_reg);

        mTvRedCount.setTypeface(typeface_reg);
        mTvRedCountValue.setTypeface(typeface_reg);
        mTvRedCountPerc.setTypeface(typeface_reg);

        mTvOrangeCount.setTypeface(typeface_reg);
        mTvOrangeCountValue.setTypeface(typeface_reg);
        mTvOrangeCountPerc.setTypeface(typeface_reg);

        mTvGreenCount.setTypeface(typeface_reg);
        mTvGreenCountValue.setTypeface(typeface_reg);
        mTvGreenCountPerc.setTypeface(typeface_reg);

        tvTitle.setTypeface(typeface_reg);
        mTvLearningText.setTypeface(typeface_reg);
        mTvLearningTextCount.setTypeface(typeface_reg);
        mTvLearningTextPerc.setTypeface(typeface_reg);
    }

    // configures the pie chart look and animation, then fills it with data
    private void initializePieCharts() {
        // slices start at angle zero, can be spun and highlighted by tap, and the pie is solid
        // with no hole; the legend and description are hidden, and the slices grow in over 2000 ms
        // on an ease-in-quart curve.
        mPieChart.setRotationAngle(0);
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.animateY(2000, Easing.EasingOption.EaseInQuart);
        setData();
    }

    /**
     * builds one slice per status whose percentage is neither "0" nor "n/a", in the order
     * learning, red, orange, green, each labelled with its percentage and count.
     */
    private void setData()  {

        ArrayList<PieEntry> yValues = new ArrayList<>();

        try {
            // the data set is built over yValues while it is still empty, and the entries are
            // added to that same list afterwards.
            PieDataSet dataSet = new PieDataSet(yValues, "Motors Data");
            dataSet.setDrawIcons(false);
            dataSet.setSelectionShift(5f);
            ArrayList<Integer> colors = new ArrayList<>();
            String redPerc=dashboardData.getString("redCountPer");
            String orangPerc=dashboardData.getString("orangeCountPer");
            String greenPerc=dashboardData.getString("greenCountPer");
            String perLearning=dashboardData.getString("learningCountPer");


            // e.g. learningCountPer "20" and learningCount "4" give a slice of value 20 labelled
            // "20% (4)"; the percentage goes through Integer.parseInt, so it has to be a whole
            // number.
            if(!perLearning.equals("0") && !perLearning.equals("n/a")) {
                String learningTitle = perLearning + "% (" + dashboardData.getString("learningCount") + ")";
                yValues.add(new PieEntry(Integer.parseInt(perLearning), learningTitle));
                // each colour is added in the same branch as its entry, so colour n matches the
                // n-th slice even when some statuses are skipped.
                colors.add(ContextCompat.getColor(getActivity(), R.color.learning_motor_color));
            }


            if(!redPerc.equals("0") && !redPerc.equals("n/a")) {
                String redText = redPerc + "% (" + dashboardData.getString("redCount") + ")";
                yValues.add(new PieEntry(Integer.parseInt(redPerc), redText));
                colors.add(ContextCompat.getColor(getActivity(), R.color.red));
            }

            if(!orangPerc.equals("0") && !orangPerc.equals("n/a")) {
                String orangetext = orangPerc + "% (" + dashboardData.getString("orangeCount") + ")";
                yValues.add(new PieEntry(Integer.parseInt(orangPerc), orangetext));
                colors.add(ContextCompat.getColor(getActivity(), R.color.yellow));
            }

            if(!greenPerc.equals("0")&& !greenPerc.equals("n/a")) {
                String greenText = greenPerc + "% (" + dashboardData.getString("greenCount") + ")";
                yValues.add(new PieEntry(Integer.parseInt(greenPerc), greenText));
                colors.add(ContextCompat.getColor(getActivity(), R.color.green));
            }


            // one more colour follows the status colours, so the list is one longer than the
            // slices.
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            Typeface typeface_reg = Constants.set_font_regular(getActivity());
            PieData data = new PieData(dataSet);
            // values are hidden, so this formatter and the size, colour and typeface below take
            // effect only if value drawing is switched on.
            data.setValueFormatter(new PercentFormatter());
            data.setDrawValues(false);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            data.setValueTypeface(typeface_reg);
            mPieChart.setData(data);
            // clears any highlight left from earlier data before invalidate redraws the chart.
            mPieChart.highlightValues(null);
            mPieChart.invalidate();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
