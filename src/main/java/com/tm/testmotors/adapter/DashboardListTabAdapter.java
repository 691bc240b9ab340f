/*
 * Shows a list of motors from a JSONArray, one row per JSON object. Each row has the motor's tag,
 * a description built from manufacturer, power, speed and type, its navigation path, problem and
 * action, and a status label chosen by alertType. Even positions get an alternate grey background,
 * and tapping any row opens the motor's details screen with that motor's JSON. Each position is
 * its own view type, so a row view is only reused for the same position.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.testmotors.Activity.motors.MotorDetailsActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardListTabAdapter extends BaseAdapter {

    Context context;
    Typeface bold,regular,light;
    /**
     * Motor rows read by position; each element must be a JSONObject with the keys getView reads.
     */
    JSONArray motorListJSonArray;

    public DashboardListTabAdapter(Context context, JSONArray motorListJSonArray) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.motorListJSonArray = motorListJSonArray;
    }

    @Override
    public int getCount() {
        return motorListJSonArray.length();
    }

    @Override
    public Object getItem(int i) {
        // An empty string rather than null is returned when the index has no object.
        Object object ="";
        try {
            object = motorListJSonArray.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view = View.inflate(context, R.layout.dashboard_motor_list_item, null);

        }
        // A new Holder on every bind repeats the view lookups and font setup each time; nothing is
        // cached on the view.
        final Holder holder = new Holder(view);
        try {
            // A missing key throws into the outer catch, which skips the rest of the bind,
            // including the click listener.
            final JSONObject motorData = motorListJSonArray.getJSONObject(i);
            // For manufacturer "X", ratedPower "5", speed "1500" and type "Y" this gives "X | 5KW
            // | 1500RPM | Y"; units are appended here, so the JSON values must come without them.
            String motorDescription = motorData.getString("manufacturer") + " | " + motorData.getString("ratedPower") + "KW | " + motorData.getString("speed") + "RPM | " + motorData.getString("type");
            holder.tvMotorName.setText(motorData.getString("tag"));
            holder.tvMotorDescription.setText(motorDescription);
            holder.tvPath.setText(motorData.getString("nav"));
            holder.tvProblem.setText(motorData.getString("breakdown"));
            holder.tvAction.setText(motorData.getString("action"));
            final String alert = motorData.getString("alertType");
            // Types "1" and "2" colour the label, problem and action; "3" and "4" only colour and
            // name the label, and any other value leaves the label as inflated.
            if(alert.equals("1")){
                holder.tvAlertType.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvProblem.setTextColor(ContextCompat.getColor(context,R.color.red));
                holder.tvAction.setTextColor(ContextCompat.getColor(context,R.color.dark_red));
                holder.tvAlertType.setText(context.getResources().getString(R.string.alarm));
            }else if(alert.equals("2")){
                holder.tvAlertType.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.tvProblem.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                holder.tvAction.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                holder.tvAlertType.setText(context.getResources().getString(R.string.warning));
            } else if(alert.equals("3")){
                holder.tvAlertType.setTextColor(context.getResources().getColor(R.color.green));
                holder.tvAlertType.setText(context.getResources().getString(R.string.good));
            } else if(alert.equals("4")){
                holder.tvAlertType.setTextColor(context.getResources().getColor(R.color.learning_motor_color));
                holder.tvAlertType.setText(context.getResources().getString(R.string.learning));
            }
            // Only even positions set a background and odd rows keep the layout's. This holds on
            // reuse because a view only ever comes back to its own position.
            if(i%2==0){
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.dashboard_list_alternate_gray_color));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Passes the tag as the screen name and the whole object as JSON text;
                        // unlike the alert list, every row navigates regardless of alertType.
                        Intent intent = new Intent(context, MotorDetailsActivity.class);
                        intent.putExtra("name", motorData.getString("tag"));
                        intent.putExtra("motorData", "" + motorData);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // At least one view type even for an empty list; with getItemViewType returning the
        // position, every row has its own type.
        int count = getCount();
        if(count > 0) return count;
        else return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Binds the row's text views and applies the row fonts; it is rebuilt on every getView call.
     */
    class Holder{
        TextView tvMotorName,tvMotorDescription,tvPath,tvAlertType,tvProblem;
        TextView tvAction;
        Holder(View v){
            tvMotorName = (TextView)v.findViewById(R.id.tvMotorName);
            tvMotorDescription = (TextView)v.findViewById(R.id.tvMotorDescription);
            tvPath = (TextView)v.findViewById(R.id.tvPath);
            tvAlertType = (TextView)v.findViewById(R.id.tvAlertType);
            tvProblem = (TextView)v.findViewById(R.id.tvProblem);
            tvAction = (TextView)v.findViewById(R.id.tvAction);


            Typeface textLight = Constants.set_font_light(context);
            Typeface textRegular = Constants.set_font_regular(context);
            Typeface textBold = Constants.set_font_bold(context);

            tvMotorName.setTypeface(textRegular);
            tvMotorDescription.setTypeface(textLight);
            tvPath.setTypeface(textLight);
            tvAlertType.setTypeface(textRegular);
            tvProblem.setTypeface(textRegular);
            tvAction.setTypeface(textBold);
        }
    }
}
