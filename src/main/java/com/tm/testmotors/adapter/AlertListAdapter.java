/*
 * Binds a JSONArray of alert objects into list rows and lets the user act on them through a remote
 * alerts API. getView reads each object's keys and picks a colour scheme from "alertType". When
 * tab is 2 and the part id is empty or "0", it uses the learning-finished look instead. It also
 * wires the close button and the row click. A close click shows the shared progressDialog and
 * calls the close-learning API with this adapter as the callback; each callback dismisses that
 * dialog, and a success broadcasts "refreshView". The dialog is created by the first Holder, so
 * rows must be bound before any click can show it.
 */
package com.tm.testmotors.adapter;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.tm.testmotors.Activity.motors.MotorGraphActivity;
import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertListAdapter extends BaseAdapter implements AlertCallback.closeLearningAlertCallbacks, AlertCallback.solveAlertCallbacks {

    Context context;
    Typeface bold,regular,light;
    /**
     * Source rows, indexed directly by list position; each element must be a JSONObject with the
     * keys getView reads, and getCount reads its length live on every call.
     */
    JSONArray alertModelArrayList;
    /**
     * Selects the solved-alert presentation when equal to 2: the forward arrow is hidden, the
     * solved date is shown and the row click does nothing.
     */
    int tab;
    /**
     * One dialog shared by every row and both API requests; it stays null until the first Holder
     * is constructed.
     */
    ProgressDialog progressDialog;

    public AlertListAdapter(Context context, JSONArray alertModelArrayList, int tab) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.alertModelArrayList = alertModelArrayList;
        this.tab = tab;
    }

    @Override
    public int getCount() {
        return alertModelArrayList.length();
    }

    @Override
    public Object getItem(int i) {
        // Falls back to an empty string rather than null when the index has no element or the
        // element is not an object, so callers must check the type before casting.
        Object object ="";
        try {
            object = alertModelArrayList.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow a given alert when the array changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when there is no view to reuse; because each position is its own view
        // type, a reused view was last bound to this same position.
        if(view==null){
            view = View.inflate(context, R.layout.alert_list_item, null);

        }
        // A new Holder is built on every bind, not stored as a view tag. Each one looks up the
        // child views again and reapplies the typefaces; only the first one creates the shared
        // progressDialog.
        final Holder holder = new Holder(view);
        try {
            // Each getString below throws if its key is missing; that jumps to the outer catch,
            // leaving the row partly bound without the later styling or click listeners.
            final JSONObject alertModel = alertModelArrayList.getJSONObject(i);

            String FSI = alertModel.getString("partId") + ") " + alertModel.getString("partName") + " " + context.getResources().getString(R.string.fault_index) + " " + alertModel.getString("FSI");
            final String motorId = alertModel.getString("motorId");
            final String motorDescription = alertModel.getString("manufacturer") + " | " + alertModel.getString("ratedPower") + "KW | " + alertModel.getString("speed") + "RPM | " + alertModel.getString("type");
            // The tag has its own catch so a row without one still shows its other data; the
            // learning-finished branches below read tag again without this guard.
            try{
                String tag = alertModel.getString("tag");
                holder.tvMotorName.setText(tag);
            }catch (JSONException e){
                e.printStackTrace();
            }
            final String nav = alertModel.getString("nav");
            holder.tvDescription.setText(motorDescription);
            holder.tvNavigation.setText(nav);
            holder.tvFault.setText(alertModel.getString("breakdown"));
            holder.tvAction.setText(alertModel.getString("action"));
            final String alert = alertModel.getString("alertType");
            final String partId = alertModel.getString("partId");
            // Tested before alertType, so a solved-tab row with an empty or "0" part id gets the
            // grey learning-finished style whatever its type, with the solved date shown instead
            // of the close button.
            if (tab == 2 && (partId.equals("") || partId.equals("0") )) {
                holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_filled_circle));
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light));
                holder.tvFault.setTextColor(context.getResources().getColor(R.color.grey));
                holder.tvAction.setTextColor(context.getResources().getColor(R.color.grey));
                holder.tvClose.setVisibility(View.GONE);
                holder.tvSolvedDate.setVisibility(View.VISIBLE);
                holder.tvFault.setText(alertModel.getString("tag") + " " +context.getResources().getString(R.string.ready_to_predict));
                holder.tvAction.setText(context.getResources().getString(R.string.learning_process_finished));
                holder.tvAction.setTextColor(ContextCompat.getColor(context,R.color.text_black));

            }else if (alert.equals("1")) {
                // Type "1" gets the red style and the only visible forward arrow, matching the row
                // click below, which opens the graph only for this type.
                holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_fill_circle));
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.critical_alert));
                holder.tvFault.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvAction.setTextColor(context.getResources().getColor(R.color.dark_red));
                holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.critial_alert_line));
                holder.imgFrontArrow.setVisibility(View.VISIBLE);
                holder.imgFrontArrow.setColorFilter(context.getResources().getColor(R.color.red));

            } else if (alert.equals("2")) {
                // Type "2" gets the yellow style with the forward arrow hidden.
                holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_fill_circle));
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.warning_alert));
                holder.tvFault.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.tvAction.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.warning_alert_line));
                holder.imgFrontArrow.setVisibility(View.GONE);
                holder.imgFrontArrow.setColorFilter(context.getResources().getColor(R.color.yellow));

            } else if (alert.equals("3")) {
                // Type "3" only recolours the divider line and otherwise keeps the layout's
                // default look.
                holder.viewLine.setBackgroundColor(context.getResources().getColor(R.color.line_color));

            }else if (alert.equals("4")) {
                // Type "4", when the first branch did not match, gets the same grey
                // learning-finished style but shows the close button and hides the solved date;
                // any other alertType leaves the inflated defaults.
                holder.viewCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_filled_circle));
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light));
                holder.tvFault.setTextColor(context.getResources().getColor(R.color.grey));
                holder.tvAction.setTextColor(context.getResources().getColor(R.color.grey));
                holder.tvClose.setVisibility(View.VISIBLE);
                holder.tvSolvedDate.setVisibility(View.GONE);
                holder.tvFault.setText(alertModel.getString("tag") + " " +context.getResources().getString(R.string.ready_to_predict));
                holder.tvAction.setText(context.getResources().getString(R.string.learning_process_finished));
                holder.tvAction.setTextColor(ContextCompat.getColor(context,R.color.text_black));
            }

            if(tab==2){
                // In the solved tab the arrow is hidden here even for type "1" rows. solvedDate is
                // then reparsed from the first pattern and shown in the shorter second one.
                holder.imgFrontArrow.setVisibility(View.GONE);
                try{
                    SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat resultdate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    // If solvedDate is missing or does not match the pattern, the exception is
                    // only logged and the date view keeps the text it already had.
                    Date date = currentDate.parse(alertModel.getString("solvedDate"));
                    String solvedDate = resultdate.format(date);
                    holder.tvSolvedDate.setText(solvedDate);
                }catch (JSONException e){
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // The close button (shown only on a learning-finished row) closes the motor's
            // learning alert through the close-learning API.
            holder.tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calltoCloseLearningAlert(motorId);
                }
            });
            // The row click navigates only for type "1" rows outside the solved tab; other rows
            // consume the click and do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(alert.equals("1")) {
                        if (tab != 2) {
                            Intent intent = new Intent(context, MotorGraphActivity.class);
                            // The alert object travels as its JSON text, so the receiving activity
                            // has to parse it back.
                            intent.putExtra("alertData", "" + alertModel);
                            context.startActivity(intent);
                        }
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
        // One view type per row, with at least one because the list needs a positive count even
        // for an empty array; together with getItemViewType returning the position, this means a
        // row view is never reused for another position.
        int count = getCount();
        if(count > 0) return count;
        else return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Caches the row's child views and applies the row fonts. The first one constructed also
     * creates the adapter's progress dialog, so a rebind never loses the one being shown.
     */
    class Holder{
        TextView tvMotorName,tvDescription,tvNavigation,tvFault, tvSolvedDate;
        TextView tvAction, tvClose;
        ImageView imgFrontArrow;
        View viewCircle;
        View viewLine;

        Holder(View v){
            // These lookups assume the alert_list_item layout; if an id were absent, the
            // setTypeface calls below would throw NullPointerException.
            tvMotorName = (TextView)v.findViewById(R.id.tvMotorName);
            tvDescription = (TextView)v.findViewById(R.id.tvMotorDescription);
            viewCircle = (View)v.findViewById(R.id.viewCircle);
            viewLine = (View)v.findViewById(R.id.viewLine);
            tvNavigation = (TextView)v.findViewById(R.id.tvLocatonName);
            imgFrontArrow = (ImageView)v.findViewById(R.id.imgFrontArrow);
            tvSolvedDate = (TextView)v.findViewById(R.id.tvSolvedDate);
            tvFault = (TextView)v.findViewById(R.id.tvFualt);
            tvAction = (TextView)v.findViewById(R.id.tvAction);
            tvClose = (TextView)v.findViewById(R.id.tvClose);

            Typeface textLight = Constants.set_font_light(context);
            Typeface textBold = Constants.set_font_bold(context);
            Typeface textRegular = Constants.set_font_regular(context);

            tvMotorName.setTypeface(textRegular);
            tvDescription.setTypeface(textLight);
            tvNavigation.setTypeface(textLight);
            tvSolvedDate.setTypeface(textLight);
            tvFault.setTypeface(textLight);
            tvAction.setTypeface(textBold);
            tvClose.setTypeface(textBold);
            if (progressDialog == null) {
                progressDialog = CommonFunction.initProgressDialog(context);
            }
        }
    }

    private void calltoCloseLearningAlert(String motorId){
        // The dialog is hidden again only by closeLearningAlertCallbacksSuccess or
        // closeLearningAlertCallbacksError.
        progressDialog.show();
        AlertApi.closeLearningAlertApi(motorId, AlertListAdapter.this,context);
    }

    private void callToSolveAlert(JSONObject motorObject){
        progressDialog.show();
        try{
            String FSI = motorObject.getString("FSI");
            String breakdown = motorObject.getString("breakdown");
            String action = motorObject.getString("action");
            String motorId = motorObject.getString("motorId");
            String partId = motorObject.getString("partId");
            String userId = UserApi.returnUserId(context);
            String solvedMarkedBy = UserApi.returnUserId(context);
            AlertApi.solveAlertApi(userId, FSI, breakdown, action, motorId,solvedMarkedBy,partId,AlertListAdapter.this,context);
        }catch (JSONException e){
            e.printStackTrace();
        }


    }

    @Override
    public void closeLearningAlertCallbacksSuccess(String string) {
        Log.i("Success", string);
        progressDialog.dismiss();
        try{
            JSONObject obj = new JSONObject(string);
            String success = obj.getString(Constants.success);
            // The adapter never changes its own array, so new rows have to come from whoever
            // receives this "refreshView" broadcast.
            Intent intent = new Intent("refreshView");
            context.sendBroadcast(intent);   // refresh alerts list
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void closeLearningAlertCallbacksError(String string) {
        // Hides the dialog and shows the API's error text as given, in a short toast.
        Log.i("Error",string);
        progressDialog.dismiss();
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void solveAlertCallbacksSuccess(String string) {
        Log.i("Success", string);
        progressDialog.dismiss();
        try{
            JSONObject obj = new JSONObject(string);
            String success = obj.getString(Constants.success);
            Intent intent = new Intent("refreshView");
            context.sendBroadcast(intent);   // refresh alerts list
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void solveAlertCallbacksError(String string) {
        // Mirrors closeLearningAlertCallbacksError for the solve-alert request.
        Log.i("Error",string);
        progressDialog.dismiss();
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
