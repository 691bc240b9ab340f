/*
 * Shows LocationModel rows in the location_list_item layout. Each row has a status circle whose
 * colour comes from randomList at the same position, and two rows get fixed tints. There is no
 * filter, so the count and the items come straight from locationModelArrayList.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;

public class MotorStatusListAdapter extends BaseAdapter {

    ArrayList<LocationModel> locationModelArrayList;
    Context context;
    Typeface bold;
    Typeface regular;
    Typeface light;
    /**
     * One colour code per row, read by position. It must be at least as long as
     * locationModelArrayList, or getView throws for the later rows.
     */
    ArrayList<Integer> randomList;

    public MotorStatusListAdapter(Context context, ArrayList<LocationModel> locationModelArrayList, ArrayList<Integer> randomList) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.locationModelArrayList = locationModelArrayList;
        this.randomList = randomList;
    }

    @Override
    public int getCount() {
        // The count follows only locationModelArrayList; randomList is never checked against it.
        return locationModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return locationModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in locationModelArrayList.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.location_list_item, null);
        }
        // The Holder is built again on every call, and its constructor also sets the name and
        // description fonts.
        Holder holder = new Holder(view);

        holder.tvLocationName.setText(locationModelArrayList.get(position).getLocationName());
        holder.tvLocationDescription.setText(locationModelArrayList.get(position).getDescription());

        // A value of 1 gives red, 2 gives yellow and 3 gives green. Any other value keeps whatever
        // circle background the view already had.
        int randomNumber = randomList.get(position);

        if (randomNumber == 1) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
        } else if (randomNumber == 2) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));
        } else if (randomNumber == 3) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_fill_circle));
        }
        // Positions 2 and 4 get fixed tints whatever their data. Other positions get the layout's
        // plain background back, so a recycled view drops the tint.
        if (position == 2) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.light_orange));
        } else if (position == 4) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.light_red));
        } else {
            view.setBackground(null);
        }


        return view;
    }

    /////////////////////////Holder class//////////////////////
    class Holder {

        /*Text view id*/
        TextView tvLocationName,
                tvLocationDescription;

        /*View id*/
        View viewCircle;

        Holder(View view) {

            // Finds the name, description and circle views by id, then sets the regular and light
            // fonts on the two texts.
            tvLocationName = (TextView) view.findViewById(R.id.tvLocatonName);
            tvLocationDescription = (TextView) view.findViewById(R.id.tvLocationDescription);
            viewCircle = view.findViewById(R.id.viewCircle);

            Typeface text_light = Constants.set_font_light(context);
            Typeface text_font_regular = Constants.set_font_regular(context);

            tvLocationName.setTypeface(text_font_regular);
            tvLocationDescription.setTypeface(text_light);
        }
    }

}
