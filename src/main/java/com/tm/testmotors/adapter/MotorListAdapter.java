/*
 * Shows motors held as JSONObject rows in the location_list_item layout, with a text filter over
 * each motor's "tag". filteredData starts as the same list object as motorList, and ItemFilter
 * replaces it after each filter run. The count, the item lookup and the row binding all read that
 * list. Each row shows the tag, a line with manufacturer, power and speed, an alert badge driven
 * by "alertCount" and "alertType", and a coloured circle. Tapping the badge opens LeftMenuActivity
 * for that motor.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MotorListAdapter extends BaseAdapter implements Filterable {

    /**
     * Unfiltered source list. The filter always searches this list, so clearing the constraint
     * brings every motor back.
     */
    ArrayList<JSONObject> motorList;
    Context context;
    Typeface bold;
    Typeface regular;
    Typeface light;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The rows now shown. It is the same object as motorList until the first filter result
     * arrives.
     */
    ArrayList<JSONObject> filteredData;

    public MotorListAdapter(Context context, ArrayList<JSONObject> motorList) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.motorList = motorList;
        filteredData = motorList;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.location_list_item, null);
        }
        final Holder holder = new Holder(view);
        // Declared final so the badge's click listener can read this row's id when it is tapped.
        final JSONObject obj = filteredData.get(position);
        // getString throws JSONException when a key is missing. That skips every later step for
        // this row, including the click listener and the tag, and the row is returned bound only
        // up to that point.
        try {
            holder.tvLocationName.setText(obj.getString("tag"));
            // Example: manufacturer "X", ratedPower "15" and speed "1450" give "X | 15KW |
            // 1450RPM".
            String descriptionTxt = obj.getString("manufacturer") + " | " + obj.getString("ratedPower") + "KW | " + obj.getString("speed") + "RPM";
            holder.tvLocationDescription.setText(descriptionTxt);
            if (obj.getString("alertCount") != null) {
                Log.i("AlertCount", obj.getString("alertCount"));
            }

            if (obj.getString("alertCount") != null) {
                if (obj.getString("alertCount").equals("0") || obj.getString("alertCount").equals("")) {
                    holder.tvAlertCount.setVisibility(View.GONE);
                } else {
                    holder.tvAlertCount.setVisibility(View.VISIBLE);
                    holder.tvAlertCount.setText(obj.getString("alertCount") + " " + context.getResources().getString(R.string.alerts));
                }
            }

            if (obj.getString("alertCount") != null) {
                // alertType must hold a decimal integer. This step runs after the count step and
                // overrides the badge visibility set there. Types 1 and 2 show the badge even for
                // a count of "0", and types 3 and 4 hide it even for a count of "5".
                int alertType = Integer.parseInt(obj.getString("alertType"));
                if (alertType == 1) {
                    holder.tvAlertCount.setVisibility(View.VISIBLE);
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
                    holder.tvAlertCount.setBackground(ContextCompat.getDrawable(context, R.drawable.red_border));
                    holder.tvAlertCount.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (alertType == 2) {
                    holder.tvAlertCount.setVisibility(View.VISIBLE);
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));
                    holder.tvAlertCount.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_border));
                    holder.tvAlertCount.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                } else if (alertType == 3) {
                    holder.tvAlertCount.setVisibility(View.GONE);
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_fill_circle));
                } else if (alertType == 4) {
                    holder.tvAlertCount.setVisibility(View.GONE);
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.learning_circle));
                }
            }

            // A new listener replaces any earlier one on a reused row, so a tap always acts on the
            // motor bound now.
            holder.tvAlertCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LeftMenuActivity.class);
                    try {
                        // If the motor has no "id", the intent is still sent, but without a
                        // "motorsId" extra.
                        intent.putExtra("motorsId", obj.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The llAlerts view id is passed under the key "id" alongside the motor id.
                    intent.putExtra("id", R.id.llAlerts);
                    context.startActivity(intent);
                }
            });

            // Stores the row's position in filteredData on the view.
            view.setTag(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // mFilter is set when the adapter is built, so this returns the same ItemFilter on every
        // call.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                List<JSONObject> matches = new ArrayList<JSONObject>();
                for (JSONObject p : motorList) {
                    try {
                        if (p.getString("tag").toUpperCase()
                                .contains(constraint.toString().toUpperCase()))
                            matches.add(p);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                results.values = matches;
                results.count = matches.size();
            } else {
                results.values = motorList;
                results.count = motorList.size();
            }
            return results;
        }

        @Override

        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList in values. No
            // match leaves filteredData empty.
            filteredData = (ArrayList<JSONObject>) results.values;
            if (results.count == 0) {
                // When nothing matches, the list is told the data is invalid rather than only
                // changed.
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }


    /////////////////////////Holder class//////////////////////
    class Holder {

        /*Text view id*/
        TextView tvLocationName,
                tvLocationDescription,
                tvAlertCount;

        /*View id*/
        View viewCircle;

        Holder(View view) {

            tvLocationName = (TextView) view.findViewById(R.id.tvLocatonName);
            tvLocationDescription = (TextView) view.findViewById(R.id.tvLocationDescription);
            viewCircle = view.findViewById(R.id.viewCircle);
            tvAlertCount = (TextView) view.findViewById(R.id.tvAlertCount);

            Typeface text_light = Constants.set_font_light(context);
            Typeface text_font_regular = Constants.set_font_regular(context);

            tvLocationName.setTypeface(text_font_regular);
            tvLocationDescription.setTypeface(text_light);
        }
    }

}
