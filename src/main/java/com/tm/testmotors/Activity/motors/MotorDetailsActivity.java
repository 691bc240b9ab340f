/*
 * Shows one motor's detail screen from a JSON motor record passed as the "motorData" intent extra.
 * It fills the toolbar with the record's tag and an alert-coloured dot, then hosts three tabs that
 * swap fragments in one frame container. onCreate runs getData, init and clickListner in that
 * order, because init reads motorData and the fragment arguments need motorId. Each time a tab is
 * chosen, replaceFragment hands that fragment a fresh bundle with the motor id and the whole
 * record as text, so every tab works from the same JSON the activity received.
 */
package com.tm.testmotors.Activity.motors;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MotorDetailsActivity extends AppCompatActivity {

    private TabLayout mTabLayout;


    /**
     * Static and public, so the value outlives this activity and is shared with any code that
     * reads it; it holds the last "alertType" read by init, or "" before any.
     */
    public static String motorAlertType="";

    //Toolbar Widgets
    public TextView mTvMotorName;
    public TextView mTvEditMotor;
    ImageView mImgBackArrow;

    //Fragments
    private ParamtersMotorFragmentTab1 paramtersMotorFragmentTab1;
    private StatusMotorFragmentTab2 statusMotorFragmentTab2;
    private GraphicsMotorFragmentTab3 graphicsMotorFragmentTab3;
    //Variables
    String motorId;
    JSONObject motorData;
    View viewAlertType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_details);
        getData();
        init();
        clickListner();
    }

    /**
     * A JSONException here is only logged, which leaves motorData or motorId unset for init and
     * replaceFragment.
     */
    private void getData() {
        String data=getIntent().getStringExtra("motorData");

        try{
            motorData=new JSONObject(data);
            motorId= motorData.getString("id");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * The toolbar arrow behaves exactly like the system back key.
     */
    private void clickListner() {
        mImgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        mTabLayout =  findViewById(R.id.tabs);
        mTvMotorName = findViewById(R.id.tvMotorName);
        mTvEditMotor = findViewById(R.id.tvEditMotor);
        mImgBackArrow = findViewById(R.id.imgBackArrow);
        viewAlertType = findViewById(R.id.viewAlertType);

        Typeface typeface= Constants.set_font_regular(MotorDetailsActivity.this);
        mTvEditMotor.setTypeface(typeface);
        mTvMotorName.setTypeface(typeface);


        // "alertType" values "1" to "4" pick the red, yellow, green and learning drawables; any
        // other value leaves the dot as the layout drew it. A missing "tag" or "alertType" skips
        // the rest of this block, but the tabs below are still built.
        try{
            mTvMotorName.setText(motorData.getString("tag"));

            motorAlertType=motorData.getString("alertType");
            if(motorAlertType.equals("1")){
                viewAlertType.setBackground(getResources().getDrawable(R.drawable.red_fill_circle));

            }else if(motorAlertType.equals("2")){
                viewAlertType.setBackground(getResources().getDrawable(R.drawable.yellow_fill_circle));

            }else if(motorAlertType.equals("3")){
                viewAlertType.setBackground(getResources().getDrawable(R.drawable.green_fill_circle));

            }else if(motorAlertType.equals("4")){
                viewAlertType.setBackground(getResources().getDrawable(R.drawable.learning_circle));

            }

        } catch (JSONException e){
            e.printStackTrace();
        }



        // Tabs are added as status, parameters, graphics, with parameters (position 1) selected;
        // the listener is bound only afterwards, so this selection fires no callback and the
        // parameters fragment is shown explicitly below.
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.status_title)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.parameter_title)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.graphics)));

        paramtersMotorFragmentTab1 = new ParamtersMotorFragmentTab1();
        statusMotorFragmentTab2 = new StatusMotorFragmentTab2();
        graphicsMotorFragmentTab3 = new GraphicsMotorFragmentTab3();
        replaceFragment(paramtersMotorFragmentTab1);


        bindWidgetsWithAnEvent();
    }

    private void bindWidgetsWithAnEvent() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Positions follow the order tabs were added: 0 status, 1 parameters, 2 graphics; any other
     * position changes nothing. Reselecting a tab does nothing because onTabReselected is empty.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(statusMotorFragmentTab2);
                break;
            case 1:
                replaceFragment(paramtersMotorFragmentTab1);
                break;
            case 2:
                replaceFragment(graphicsMotorFragmentTab3);
                break;
        }
    }

    /**
     * Arguments are set on every call, so a fragment reused across tab switches always gets the
     * current id and record; motorData+"" gives the JSON text, or "null" if the record failed to
     * parse.
     */
    public void replaceFragment(Fragment destFragment) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("motorsId", motorId);
            bundle.putString("motorData", motorData+"");
            destFragment.setArguments(bundle);
            // First get FragmentManager object.
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Begin Fragment transaction.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Replace the layout holder with the required Fragment object.
            fragmentTransaction.replace(R.id.frame_container, destFragment);

            // The commit is queued by the FragmentManager rather than run at once, and only a
            // NullPointerException from these steps is caught.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // Commit the Fragment replace action.
            fragmentTransaction.commit();


        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();



    }
}
