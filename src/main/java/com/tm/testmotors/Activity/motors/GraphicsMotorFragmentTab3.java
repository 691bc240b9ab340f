/*
 * Hosts three graph tabs for one motor, whose JSON arrives in the arguments under "motorData".
 * getData parses it, and init creates the three tab fragments once and shows Performance first.
 * Each tab click restyles the three labels, then replaces frame_container1 with the chosen
 * fragment through the child fragment manager. Every swap hands that fragment the motor data as a
 * string in a new Bundle. getData has to run before init, since the first replaceFragment call
 * already reads motorData.
 */
package com.tm.testmotors.Activity.motors;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphicsMotorFragmentTab3 extends Fragment{
    View view;
    TextView tvPerfomance,tvParameters,tvHealth;
    PerformanceGraphicsFragmentTab2 mPerformanceGraphicsFragmentTab2;
    ParameterGraphicsFragmentTab1 mParameterGraphicsFragmentTab1;
    HealthGraphicsFragmentTab3 mHealthGraphicsFragmentTab3;
    /**
     * Parsed once in getData; it stays null if the "motorData" argument is not valid JSON.
     */
    JSONObject motorData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.history_plot_motor_fragment, container, false);
        getData();
        init();
        clickListner();
        return view;
    }

    private void init() {
        tvPerfomance = (TextView)view.findViewById(R.id.tvPerfomance);
        tvParameters = (TextView)view.findViewById(R.id.tvParameters);
        tvHealth = (TextView)view.findViewById(R.id.tvHealth);

        Typeface fontLight = Constants.set_font_light(getActivity());
        tvPerfomance.setTypeface(fontLight);
        tvParameters.setTypeface(fontLight);
        tvHealth.setTypeface(fontLight);

        // Performance is the tab shown first, so its label is styled as selected to match.
        setSelectedTabPerformanace();
        // Each tab fragment is created once here and reused on every later tab click.
        mPerformanceGraphicsFragmentTab2 = new PerformanceGraphicsFragmentTab2();
        mParameterGraphicsFragmentTab1 = new ParameterGraphicsFragmentTab1();
        mHealthGraphicsFragmentTab3 = new HealthGraphicsFragmentTab3();
        replaceFragment(mPerformanceGraphicsFragmentTab2);
    }

    private void getData() {
        String data = getArguments().getString("motorData");
        try {
            motorData = new JSONObject(data);
            // motorData is assigned before this lookup, so a missing "tag" only logs the exception
            // and keeps the parsed object.
            Log.i("Model",motorData.getString("tag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        // String concatenation turns a null motorData into the text "null", so the child then
        // receives that string. Each call sets a fresh Bundle on the fragment.
        bundle.putString("motorData",""+motorData);
        fragment.setArguments(bundle);

        // The tab's container is in this fragment's view, so the tab fragment belongs to this
        // fragment's child manager and goes, is saved and comes back with this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container1, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }


    private void clickListner() {
        tvPerfomance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTabPerformanace();
                replaceFragment(mPerformanceGraphicsFragmentTab2);
            }
        });
        tvParameters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTabParameters();
                replaceFragment(mParameterGraphicsFragmentTab1);
            }
        });
        tvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTabHealth();
                replaceFragment(mHealthGraphicsFragmentTab3);
            }
        });
    }

    /**
     * Each of these setters fills the chosen label and resets the other two to outlined black
     * text. Parameters uses the left-corner drawables, Health the right-corner ones, and the
     * middle Performance label the plain border.
     */
    private void setSelectedTabHealth() {
        tvHealth.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_selected_filled_right));
        tvHealth.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

        tvPerfomance.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border));
        tvPerfomance.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

        tvParameters.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border_with_left_corners));
        tvParameters.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
    }

    private void setSelectedTabParameters() {
        tvParameters.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_selected_filled_left));
        tvParameters.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

        tvPerfomance.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border));
        tvPerfomance.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

        tvHealth.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border_with_right_corner));
        tvHealth.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
    }

    private void setSelectedTabPerformanace() {
        // When selected, Performance gets a solid color instead of a drawable.
        tvPerfomance.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.selected_tab_color));
        tvPerfomance.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

        tvParameters.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border_with_left_corners));
        tvParameters.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

        tvHealth.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.grey_border_with_right_corner));
        tvHealth.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
    }
}
