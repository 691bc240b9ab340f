/*
 * Lists the alerts of one motor from a JSONArray, one motot_status_alert_list_item row each. A row
 * shows a numbered title with the fault index, the message, the solution, and a part image found
 * by name among the app's drawables. Its colours follow the alert's type, unless the motor's own
 * alert type is "4", which puts every row in the learning style. Tapping a type "1" row opens
 * MotorGraphActivity with the alert and motorId, and the info view shows a snackbar.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.testmotors.Activity.motors.MotorDetailsActivity;
import com.tm.testmotors.Activity.motors.MotorGraphActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotorStatusAdapter extends BaseAdapter {

    /**
     * One JSON object per row, and positions map straight onto array indexes.
     */
    JSONArray alertModelArrayList;
    String motorId;
    Context context;
    Typeface bold;
    Typeface regular;
    Typeface light;

    /**
     * The motor-wide alert type, read once in the constructor. A value of "4" overrides every
     * row's own type.
     */
    String motorAlertType = "";

    public MotorStatusAdapter(Context context, JSONArray alertModelArrayList, String motorId) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.alertModelArrayList = alertModelArrayList;
        this.motorId = motorId;
        try {
            // This cast succeeds only when the context is a MotorDetailsActivity. The value is
            // copied from that class's static field, so later changes to the field are not seen by
            // this adapter.
            MotorDetailsActivity activity = (MotorDetailsActivity) context;
            motorAlertType = MotorDetailsActivity.motorAlertType;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return alertModelArrayList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns "" when the array holds no JSON object at this position.
        Object object = "";
        try {
            object = alertModelArrayList.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.motot_status_alert_list_item, null);
        }
        final Holder holder = new Holder(view);

        try {
            final JSONObject alertModel = alertModelArrayList.getJSONObject(position);
            // Example: id "2", name "Bearing" and faultIndex "0.8" give "2) Bearing ", then the
            // fault_index text, then " 0.8".
            String title = alertModel.getString("id") + ") " + alertModel.getString("name") + " " + context.getResources().getString(R.string.fault_index) + " " + alertModel.getString("faultIndex");
            holder.tvLocationName.setText(title);
            holder.tvLocationDescription.setText(alertModel.getString("message"));
            holder.tvSolution.setText(alertModel.getString("solution"));

            final String alertType = alertModel.getString("alertType");

            // The colours set below are never reset for another type. That holds because each
            // position keeps its own view, through getViewTypeCount and getItemViewType.
            if (motorAlertType.equals("4")) {
                holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.learning_circle));
                holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            } else {
                if (alertType.equals("1")) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.critical_alert));
                    holder.tvLocationDescription.setTextColor(context.getResources().getColor(R.color.red));
                    holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.critial_alert_line));
                    // Only critical rows show the arrow, in line with the click handler below,
                    // which opens the graph only for type "1".
                    holder.imgFrontArrow.setVisibility(View.VISIBLE);
                    holder.imgFrontArrow.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    holder.tvSolution.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (alertType.equals("2")) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.warning_alert));
                    holder.tvLocationDescription.setTextColor(context.getResources().getColor(R.color.yellow));
                    holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.warning_alert_line));
                    holder.imgFrontArrow.setVisibility(View.GONE);
                    holder.imgFrontArrow.setColorFilter(ContextCompat.getColor(context, R.color.yellow));
                    holder.tvSolution.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                } else if (alertType.equals("3")) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_fill_circle));
                    holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                }
            }

            // The drawable name comes from varName, lowercased with spaces turned into
            // underscores. For example, "Drive End" becomes "drive_end", which is then looked up
            // as a drawable in the app's package.
            String partName = alertModel.getString("varName");
            partName = partName.toLowerCase();
            partName = partName.replace(" ", "_");
            Log.i("Part Name", partName);

            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
                // Resources.NotFoundException, so the catch shows error_image instead.
                holder.imgPartImage.setImageDrawable(context.getResources().getDrawable(getResourceId(partName, "drawable", context.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
                holder.imgPartImage.setImageDrawable(context.getResources().getDrawable(R.drawable.error_image));
            }

            holder.viewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonFunction.showSnackBar(holder.viewInfo, context.getResources().getString(R.string.fi_info_text), ContextCompat.getColor(context, R.color.yellow), ContextCompat.getColor(context, R.color.white));
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type "1" rows react to a tap. The whole alert object is sent as JSON
                    // text under "alertData", and "" + motorId turns a null id into the text
                    // "null".
                    if (alertType.equals("1")) {
                        Intent intent = new Intent(context, MotorGraphActivity.class);
                        intent.putExtra("alertData", String.valueOf(alertModel));
                        intent.putExtra("motorId", "" + motorId);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Reads a static int field named resName from class c by reflection, for example from an R
     * inner class. getInt ignores its argument when the field is static. Returns -1 when the field
     * is missing or can't be read.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the id of the named resource for the given type and package, or 0 when no such
     * resource exists. It returns -1 only if the lookup itself throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        int resourceId = -1;
        try {
            resourceId = context.getResources().getIdentifier(pVariableName,
                    pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return resourceId;
        }
        return resourceId;
    }

    /**
     * With one view type per position, a convert view only ever comes back to the position it was
     * built for, so colours set for one row never show on another. For an empty list it returns 1,
     * since the count must be at least one.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    /**
     * Because each position is its own type, the values run from 0 to getCount() - 1. That stays
     * inside the range getViewTypeCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /////////////////////////Holder class//////////////////////
    class Holder {

        /*Text view id*/
        TextView tvLocationName,
                tvLocationDescription,
                tvSolution;

        /*Image view id*/
        ImageView imgFrontArrow,
                imgPartImage;
        /*View id*/
        View viewCircle,
                viewLine,
                viewInfo;

        Holder(View view) {

            // Finds every view the row binds and sets fonts on the three texts. The image and line
            // views keep their layout styling until getView sets them.
            tvLocationName = (TextView) view.findViewById(R.id.tvLocatonName);
            tvLocationDescription = (TextView) view.findViewById(R.id.tvLocationDescription);
            viewCircle = view.findViewById(R.id.viewCircle);
            viewLine = view.findViewById(R.id.viewLine);
            tvSolution = (TextView) view.findViewById(R.id.tvSolution);
            imgFrontArrow = (ImageView) view.findViewById(R.id.imgFrontArrow);
            imgPartImage = (ImageView) view.findViewById(R.id.imgPartImage);
            viewInfo = view.findViewById(R.id.viewInfo);

            Typeface text_light = Constants.set_font_light(context);
            Typeface text_font_regular = Constants.set_font_regular(context);
            Typeface text_font_bold = Constants.set_font_bold(context);

            tvLocationName.setTypeface(text_font_regular);
            tvLocationDescription.setTypeface(text_light);
            tvSolution.setTypeface(text_font_bold);
        }
    }

}
