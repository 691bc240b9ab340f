/*
 * Binds a list of LocationModel rows to the location_list_item layout and lets a text constraint
 * narrow them. filteredData starts as the same list object as locationModelArrayList, and
 * ItemFilter's publishResults replaces it after each filter run. getCount, getItem and getView all
 * index that one list, so they stay in step. Each row shows a name, a description, an alert badge
 * built from the alert count, and a coloured circle chosen by the alert type. Tapping the badge is
 * passed to the ListView as an item click.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter implements Filterable {

    /**
     * Full, unfiltered source list. The filter always matches against this list and never against
     * filteredData, so widening a search brings rows back.
     */
    ArrayList<LocationModel> locationModelArrayList;
    Context context;
    Typeface bold;
    Typeface regular;
    Typeface light;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The rows currently shown. Until the first filter result arrives it is the same object as
     * locationModelArrayList.
     */
    ArrayList<LocationModel> filteredData;
    ArrayList<Integer> randomList;

    public LocationListAdapter(Context context, ArrayList<LocationModel> locationModelArrayList, ArrayList<Integer> randomList) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.locationModelArrayList = locationModelArrayList;
        filteredData = locationModelArrayList;
        this.randomList = randomList;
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
        // The id is the position in filteredData, so the same location can get a different id
        // after the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.location_list_item, null);
        }
        // The views are looked up again on every call because the Holder is not stored on the row.
        // Its constructor also sets the name and description fonts.
        final Holder holder = new Holder(view);

        holder.tvLocationName.setText(filteredData.get(position).getLocationName());
        holder.tvLocationDescription.setText(filteredData.get(position).getDescription());
        if (filteredData.get(position).getAlertCount() != null) {
            Log.i("AlertCount", filteredData.get(position).getAlertCount());
        }

        // A reused row starts from the layout's badge: hidden, plain border and text colour. A
        // count of "0", "" or null keeps it hidden. Any other count is shown with the alerts
        // label, e.g. "3" becomes "3 " followed by R.string.alerts.
        holder.tvAlertCount.setVisibility(View.GONE);
        holder.tvAlertCount.setBackground(null);
        holder.tvAlertCount.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        if (filteredData.get(position).getAlertCount() != null) {
            if (filteredData.get(position).getAlertCount().equals("0") || filteredData.get(position).getAlertCount().equals("")) {
                holder.tvAlertCount.setVisibility(View.GONE);
            } else {
                holder.tvAlertCount.setVisibility(View.VISIBLE);
                holder.tvAlertCount.setText(filteredData.get(position).getAlertCount() + " " + context.getResources().getString(R.string.alerts));
            }
        }

        try {
            if (filteredData.get(position).getAlertType() != null) {
                 // alertType must hold a decimal integer. Any other text throws
                 // NumberFormatException, which the catch below logs, and the badge keeps the
                 // state set by the reset above.
                 int alertType = Integer.parseInt(filteredData.get(position).getAlertType());

                // Types 1 and 2 colour both the circle and the badge. Types 3 and 4 colour only
                // the circle, so the badge keeps the plain border and text colour from the reset.
                // Any other number changes nothing here.
                if (alertType == 1) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
                    holder.tvAlertCount.setBackground(ContextCompat.getDrawable(context, R.drawable.red_border));
                    holder.tvAlertCount.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (alertType == 2) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));
                    holder.tvAlertCount.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_border));
                    holder.tvAlertCount.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                } else if (alertType == 3) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_fill_circle));
                } else if (alertType == 4) {
                    holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.learning_circle));
                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();

        }

        // This cast needs the parent to be a ListView. Passing the row's position with id 0 lets
        // the list's own item click listener handle badge taps the same way as row taps.
        holder.tvAlertCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(view, position, 0);
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        // mFilter is already set when the adapter is built, so this returns the same ItemFilter on
        // every call.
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
                List<LocationModel> matches = new ArrayList<LocationModel>();
                for (LocationModel p : locationModelArrayList) {
                    // getLocationName must not be null for any row, because toUpperCase is called
                    // on it.
                    if (p.getLocationName().toUpperCase()
                            .contains(constraint.toString().toUpperCase()))
                        matches.add(p);
                }
                results.values = matches;
                results.count = matches.size();
            } else {
                results.values = locationModelArrayList;
                results.count = locationModelArrayList.size();
            }
            return results;
        }

        @Override

        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList in values. No
            // match leaves filteredData empty.
            filteredData = (ArrayList<LocationModel>) results.values;
            if (results.count == 0) {
                // When no rows are left, the list is told the data is invalid rather than only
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

        /**
         * Finds the row's views by id and sets the name and description fonts. The badge keeps the
         * font from the layout.
         */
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
