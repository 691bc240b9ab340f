/*
 * Lets the user choose weekdays for a report and save them together with the dashboard's current
 * filter selection. onCreate binds the views, creates the progress dialog, pre-fills the screen
 * from the launching intent and then wires the click handlers, in that order, because the pre-fill
 * writes to the check boxes and message view that init binds. When the "data" extra holds a report
 * JSON, its "filters" drive the summary message, the "items" extra ticks the saved days and the
 * report's "id" is sent on save; otherwise an empty id is sent. The save result comes back through
 * the two callback methods at the end, which close the dialog and either open NewReportActivity or
 * show the error.
 */
package com.tm.testmotors.Activity.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReportSettingActivity extends AppCompatActivity implements DashboardCallbacks.setReportSettingCallbacks{
    TextView tvTitle,tvMessage,tvNote,tvAddReport;
    ProgressDialog progressDialog;
    TextView tvMonday,tvTuesday,tvWednesday,tvThursday,tvFriday,tvSautrday,tvSunday;
    CheckBox chkMonday,chkTuesday,chkWednesday,chktThursday,chkFriday,chkSaturday,chkSuday;
    /**
     * parsed report from the "data" extra; stays null when that extra is an empty string or fails
     * to parse, and a save then sends an empty report id.
     */
    JSONObject reportData;
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_report_setting);
        init();
        progressDialog=CommonFunction.initProgressDialog(this);
        getIntentData();
        clickListener();
    }

    private void getIntentData() {
        String data= getIntent().getStringExtra("data");
        // an empty "data" extra leaves every view at its layout default and reportData null.
        if(!data.equals(""))
        {
            try {
                reportData=new JSONObject(data);
                setMessageEditData();
                // "items" holds day codes as strings; each is parsed to an int and matched against
                // the same Constants day values that calltoAddReportSetting writes, so codes built
                // by that method tick the matching boxes.
                ArrayList<String> daysArray= getIntent().getStringArrayListExtra("items");
                if(daysArray!=null)
                {
                    for(int i=0;i<daysArray.size();i++)
                    {
                        // a code that matches no day constant is ignored; a non-numeric one throws
                        // NumberFormatException, which is caught outside the loop and so stops it,
                        // leaving the later days unticked.
                        switch (Integer.parseInt(daysArray.get(i)))
                        {
                            case Constants.monday:
                                chkMonday.setChecked(true);
                                break;
                            case Constants.tuesday:
                                chkTuesday.setChecked(true);
                                break;
                            case Constants.wednesday:
                                chkWednesday.setChecked(true);
                                break;
                            case Constants.thursday:
                                chktThursday.setChecked(true);
                                break;
                            case Constants.friday:
                                chkFriday.setChecked(true);
                                break;
                            case Constants.saturday:
                                chkSaturday.setChecked(true);
                                break;
                            case Constants.sunday:
                                chkSuday.setChecked(true);
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException n)
            {
                n.printStackTrace();
            }catch (NumberFormatException nu)
            {
                nu.printStackTrace();
            }
        }
    }

    private void setMessageEditData() {
        try {
            // when the report's "filters" string is empty, the message shows what
            // DashboardApi.getAllSelectedFilter returns for the current dashboard selection
            // instead.
            String filtrsString=reportData.getString("filters");
            if(filtrsString.equals("")) {
                tvMessage.setText(DashboardApi.getAllSelectedFilter(AddReportSettingActivity.this));

            }
            else
            {
                // the filters are stored as JSON text nested inside the report, so they are parsed
                // a second time; if any of the six keys is absent this throws and tvMessage is
                // left untouched.
                JSONObject filters=new JSONObject(filtrsString);
                String component=filters.getString("partName");
                String plant=filters.getString("plantName");
                String process=filters.getString("processName");
                String alert=filters.getString("alertType");
                String location=filters.getString("cityName");
                String motor=filters.getString("motorName");
                // alert codes "1", "2" and "3" become the alarm, warning and ok strings; any other
                // value is kept as it is.
                if(alert.equals("1"))
                {
                    alert=getResources().getString(R.string.alarm);
                }
                else if(alert.equals("2"))
                {
                    alert=getResources().getString(R.string.warning);
                }
                else if(alert.equals("3"))
                {
                    alert=getResources().getString(R.string.ok);
                }

                // parts are appended in the order location, plant, process, motor, component,
                // alert, each followed by ", ", and empty ones are skipped.
                String allSelected="";
                if(!location.equals(""))
                {
                    allSelected=allSelected+location+", ";
                }

                if(!plant.equals(""))
                {
                    allSelected=allSelected+plant+", ";
                }

                if(!process.equals(""))
                {
                    allSelected=allSelected+process+", ";
                }

                if(!motor.equals(""))
                {
                    allSelected=allSelected+motor+", ";
                }

                if(!component.equals(""))
                {
                    allSelected=allSelected+component+", ";
                }

                if(!alert.equals(""))
                {
                    allSelected=allSelected+alert+", ";
                }

                // e.g. location "A", plant "B" and motor "C" build "A, B, C, ", which loses its
                // last two characters to become "A, B, C" before replaceLast is asked to swap the
                // final ", " for " and "; with nothing selected the text stays empty.
                if(!allSelected.equals(""))
                {
                    allSelected=allSelected.substring(0,allSelected.length()-2);
                    allSelected=CommonFunction.replaceLast(", "," and ",allSelected);
                }

                tvMessage.setText(allSelected);

                Log.i("Filters",""+filters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvAddReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // a report passed in is saved under its "id"; when there is none, or it has no
               // "id", an empty id is sent instead.
               if(reportData!=null)
               {

                   try {
                       String reportId=reportData.getString("id");
                       calltoAddReportSetting(reportId);
                   } catch (JSONException e) {
                       e.printStackTrace();
                       calltoAddReportSetting("");
                   }
               }
               else
               {
                  calltoAddReportSetting("");
               }
            }
        });
    }

    /**
     * gathers the ticked days and the current dashboard filters and sends them with the user id
     * and report id; with no day ticked it only shows a snackbar and sends nothing.
     */
    private void calltoAddReportSetting(String reportId) {
        Log.i("id",reportId);
        // days are appended in Monday-to-Sunday order as Constants values, each followed by a
        // comma, e.g. Monday and Friday give Constants.monday + "," + Constants.friday + ","; the
        // trailing comma is cut before sending.
        String allSelectedDays="";
        if(chkMonday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.monday+",";
        }

        if(chkTuesday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.tuesday+",";
        }

        if(chkWednesday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.wednesday+",";
        }

        if(chktThursday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.thursday+",";
        }

        if(chkFriday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.friday+",";
        }

        if(chkSaturday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.saturday+",";
        }

        if(chkSuday.isChecked())
        {
            allSelectedDays=allSelectedDays+Constants.sunday+",";
        }

        // filters are read from what DashboardApi holds now, not from reportData, so an existing
        // report is sent with the current selection rather than the filters it was opened with;
        // ids and display names are stored side by side.
        JSONObject filters=new JSONObject();
        try {
            filters.put("cityName", DashboardApi.getFilterLocationId(this));
            filters.put("plantId", DashboardApi.getFiletPlantId(this));
            filters.put("processId", DashboardApi.getFilterProcessId(this));
            filters.put("motorId", DashboardApi.getFilterMotorId(this));
            filters.put("alertType", DashboardApi.getFilterAlertTypeId(this));
            filters.put("partId", DashboardApi.getFilterComponentId(this));

            filters.put("plantName", DashboardApi.getFilterPlantName(this));
            filters.put("processName", DashboardApi.getFilterProcessName(this));
            filters.put("motorName", DashboardApi.getFilterMotorName(this));
            filters.put("partName", DashboardApi.getFilterComponentName(this));
            System.out.println(""+filters);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!allSelectedDays.equals("")) {
            if (allSelectedDays.endsWith(",")) {
                allSelectedDays = allSelectedDays.substring(0, (allSelectedDays.length() - 1));
            }
            // the dialog is closed by either callback below, or right here when building the
            // request throws.
            progressDialog.show();
            try {
                DashboardApi.setReportSetting(UserApi.returnUserId(this),allSelectedDays,reportId,filters, AddReportSettingActivity.this,this);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }

        else
        {
            CommonFunction.showSnackBar(tvTitle,getResources().getString(R.string.please_select_days),ContextCompat.getColor(this,R.color.red),ContextCompat.getColor(this,R.color.white));
        }

    }

    /**
     * binds every view and gives the title and save button the bold font and the rest the regular
     * one; it must run before getIntentData and clickListener, which use these fields.
     */
    private void init() {
        tvTitle=(TextView)findViewById(R.id.tvActivityTitle);
        tvMessage=(TextView)findViewById(R.id.tvMessage);
        tvNote=(TextView)findViewById(R.id.tvNote);
        tvAddReport=(TextView)findViewById(R.id.tvAddReport);
        tvMonday=(TextView)findViewById(R.id.tvMonday);
        tvTuesday=(TextView)findViewById(R.id.tvTuesday);
        tvWednesday=(TextView)findViewById(R.id.tvWednesDay);
        tvThursday=(TextView)findViewById(R.id.tvThursday);
        tvFriday=(TextView)findViewById(R.id.tvFriday);
        tvSautrday=(TextView)findViewById(R.id.tvSaturday);
        tvSunday=(TextView)findViewById(R.id.tvSunday);

        imgBack=(ImageView)findViewById(R.id.imgBack);
        chkMonday=(CheckBox)findViewById(R.id.chkMonday);
        chkTuesday=(CheckBox)findViewById(R.id.chkTuesday);
        chkWednesday=(CheckBox)findViewById(R.id.chkWednesday);
        chktThursday=(CheckBox)findViewById(R.id.chkThursDay);
        chkFriday=(CheckBox)findViewById(R.id.chkFriday);
        chkSaturday=(CheckBox)findViewById(R.id.chkSaturday);
        chkSuday=(CheckBox)findViewById(R.id.chkSunday);

        Typeface typeface_bold=Constants.set_font_bold(this);
        Typeface typeface_reg=Constants.set_font_regular(this);

        tvTitle.setTypeface(typeface_bold);
        tvMessage.setTypeface(typeface_reg);
        tvNote.setTypeface(typeface_reg);
        tvAddReport.setTypeface(typeface_bold);
        tvMonday.setTypeface(typeface_reg);
        tvTuesday.setTypeface(typeface_reg);
        tvWednesday.setTypeface(typeface_reg);
        tvThursday.setTypeface(typeface_reg);
        tvFriday.setTypeface(typeface_reg);
        tvSautrday.setTypeface(typeface_reg);
        tvSunday.setTypeface(typeface_reg);
    }

    @Override
    public void setReportSettingCallbacksSuccess(String success) {
        Log.i("Success",success);
        progressDialog.dismiss();
        try {
            JSONObject object=new JSONObject(success);
            // throws when the response carries no success array
            object.getJSONArray(Constants.success);
            Toast.makeText(this,getResources().getString(R.string.setting_changed),Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(AddReportSettingActivity.this,NewReportActivity.class);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setReportSettinglCallbacksError(String error) {
        Log.i("Error",error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(tvTitle,error,ContextCompat.getColor(this,R.color.red),ContextCompat.getColor(this,R.color.white));
    }
}
