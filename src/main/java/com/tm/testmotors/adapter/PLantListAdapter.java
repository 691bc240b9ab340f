/*
 * Backs a swipeable, filterable list of location records. Rows are built in generateView from
 * filteredData, which starts as the very list passed in and is replaced whenever ItemFilter
 * publishes results. The full list stays the source for filtering and for finding each item's
 * colour code in randomList. Each row shows name, description, an alert-count badge and a coloured
 * circle, and swiping reveals delete and edit actions. Edit opens CreatePlantActivity for the
 * record's id.
 */
package com.tm.testmotors.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.tm.testmotors.Activity.motors.CreatePlantActivity;
import com.tm.testmotors.Model.LocationModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class PLantListAdapter extends BaseSwipeAdapter implements Filterable {

    Context context;
    /**
     * filteredData and locationModelArrayList point to the same list object until a filter
     * publishes, and an empty constraint makes them the same list again.
     */
    ArrayList<LocationModel> locationModelArrayList, filteredData;
    Typeface regular, light, bold;
    /**
     * Created when the adapter is built, so getFilter hands out this one instance and every filter
     * request runs through it.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Expected to hold one colour code per entry of locationModelArrayList, matched by index; the
     * constructor does not check the sizes.
     */
    ArrayList<Integer> randomList;

    public PLantListAdapter(Context context, ArrayList<LocationModel> locationModelArrayList, ArrayList<Integer> randomList) {

        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);

        this.locationModelArrayList = locationModelArrayList;
        this.filteredData = locationModelArrayList;
        this.randomList = randomList;

    }

    @Override
    public int getCount() {
        // Count follows the filtered list, so every position the list view passes in is a position
        // in filteredData, not in the full list.
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the filtered position, so the same record gets a different id once the filter
        // changes.
        return position;
    }


    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Used both by the swipe library and by generateView to find the SwipeLayout inside each
        // row.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, final ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.motor_list_item, null);
        Holder holder = new Holder(v);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

        holder.tvLocationName.setText(filteredData.get(position).getLocationName());
        holder.tvLocationDescription.setText(filteredData.get(position).getDescription());

        // getAlertCount is a String, so the badge logic compares text rather than numbers.
        if (filteredData.get(position).getAlertCount() != null) {
            Log.i("AlertCount", filteredData.get(position).getAlertCount());
        }

        // When the count is null, the badge keeps whatever visibility the layout gives it.
        if (filteredData.get(position).getAlertCount() != null) {
            // "0" and the empty string hide the badge; "3" shows "3 " followed by the alerts
            // string resource.
            if (!filteredData.get(position).getAlertCount().equals("0") && !filteredData.get(position).getAlertCount().equals("")) {
                holder.tvAlertCount.setVisibility(View.VISIBLE);
                holder.tvAlertCount.setText(filteredData.get(position).getAlertCount() + " " + context.getResources().getString(R.string.alerts));
            } else {
                holder.tvAlertCount.setVisibility(View.GONE);
            }
        }

        // randomList is indexed like locationModelArrayList, so after filtering a row still takes
        // the colour stored for its item. Values other than 1, 2 and 3 keep the layout's
        // background.
        int randomNumber = randomList.get(locationModelArrayList.indexOf(filteredData.get(position)));
        if (randomNumber == 1) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
        } else if (randomNumber == 2) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));

        } else if (randomNumber == 3) {
            holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_fill_circle));
        }

        // Taps on the badge are passed on as a click on the whole row at this filtered position,
        // with id 0. This assumes the parent is a ListView.
        holder.tvAlertCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);

            }
        });

        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        v.findViewById(R.id.rlDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete only shows a toast with the record id; nothing is removed from either
                // list.
                Toast.makeText(context, "Delete This Record" + filteredData.get(position).getId(), Toast.LENGTH_SHORT).show();
            }
        });
        v.findViewById(R.id.rlEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Edit This Record" + filteredData.get(position).getId(), Toast.LENGTH_SHORT).show();

                // CreatePlantActivity receives Constants.motorHome under "jump" and the record id
                // under "id".
                Intent intentCreateMotor = new Intent(context, CreatePlantActivity.class);
                intentCreateMotor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCreateMotor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentCreateMotor.putExtra("jump", Constants.motorHome);
                intentCreateMotor.putExtra("id", filteredData.get(position).getId());
                context.startActivity(intentCreateMotor);


            }
        });

        return v;
    }

    @Override
    public void fillValues(int i, View view) {
    }

    @Override
    public Filter getFilter() {
        // The null check can only matter if mFilter is cleared, because the field is filled when
        // the adapter is built.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    /**
     * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
     * thread, so filteredData is only swapped on the UI thread.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // We implement here the filter logic
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                results.values = locationModelArrayList;
                results.count = locationModelArrayList.size();
            } else {
                // We perform filtering operation
                List<LocationModel> matches = new ArrayList<>();
                for (LocationModel p : locationModelArrayList) {
                    // Matching is a case-insensitive substring test on the location name. For
                    // example, "pla" matches "Main Plant".
                    if (p.getLocationName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        matches.add(p);
                }
                results.values = matches;
                results.count = matches.size();
            }
            return results;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering produce an ArrayList, so this cast holds. With no
            // matches, filteredData becomes empty and invalidation is signalled.
            filteredData = (ArrayList<LocationModel>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }

        }

    }

    /**
     * A new Holder is built for every generated row and is not stored on the view.
     */
    class Holder {
        TextView tvLocationName, tvLocationDescription, tvAlertCount;
        View viewCircle;

        Holder(View view) {
            tvLocationName = (TextView) view.findViewById(R.id.tvLocatonName);
            tvLocationDescription = (TextView) view.findViewById(R.id.tvLocationDescription);
            viewCircle = view.findViewById(R.id.viewCircle);
            tvAlertCount = (TextView) view.findViewById(R.id.tvAlertCount);

            // The name gets the regular font and the description the light one; the alert badge
            // keeps the font set in the layout.
            Typeface light = Constants.set_font_light(context);
            Typeface regular = Constants.set_font_regular(context);
            tvLocationName.setTypeface(regular);
            tvLocationDescription.setTypeface(light);

        }
    }

}
