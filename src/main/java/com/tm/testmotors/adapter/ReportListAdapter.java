/*
 * Lists the report days of one report setting and lets the user delete a day. The delete icon
 * calls removeItem, which joins the remaining days and hands them to callToRemoveDay. That method
 * sends them to the server with the setting's id and parsed filters while a progress dialog shows.
 * The server answers through this adapter's callbacks. On success, obj and items are replaced from
 * the response, an "updateList" broadcast carries the new days, and the list refreshes. On error,
 * the dialog closes and the message is shown.
 */
package com.tm.testmotors.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the report-setting callbacks so DashboardApi reports the result of each removal back
 * to this adapter.
 */
public class ReportListAdapter extends BaseAdapter implements DashboardCallbacks.setReportSettingCallbacks {


    Context context;
    Typeface regular, light, bold;
    ArrayList<String> items;
    /**
     * The report setting, read for "id" and "filters". It is replaced by the first element of each
     * successful response.
     */
    JSONObject obj;
    ProgressDialog progressDialog;
    JSONArray reportData;
    String[] daysArrays;

    public ReportListAdapter(Context context, JSONObject obj, ArrayList<String> items) {
        this.context = context;
        bold = Constants.set_font_bold(context);
        regular = Constants.set_font_regular(context);
        light = Constants.set_font_light(context);
        this.obj = obj;
        this.items = items;
        // One dialog serves every request. Both callbacks and the parse-error path dismiss it.
        progressDialog = CommonFunction.initProgressDialog(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void removeItem(int position) {
        // texts is a copy of items, so the rows keep the day until the server's answer replaces
        // items. remove deletes the first equal string, not the entry at that index. E.g.
        // ["1","3","5"] with position 1 sends "1,5".
        List<String> texts = new ArrayList<String>(items);
        texts.remove(items.get(position));

        String days = TextUtils.join(",", texts);
        callToRemoveDay(days);
    }

    private void callToRemoveDay(String days) {
        try {
            String id = obj.getString("id");

            progressDialog.show();

            // "filters" holds JSON text that is parsed into an object for the request. A missing
            // "id" or "filters" ends up in the catch, which takes the progress dialog down again.
            String filtrs = obj.getString("filters");
            JSONObject filterObject = new JSONObject(filtrs);
            // Sends the current user's id, the remaining days, the setting id and the filters,
            // with this adapter as the callback.
            DashboardApi.setReportSetting(UserApi.returnUserId(context), days, id, filterObject, this, context);


        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(context, context.getResources().getString(R.string.error_parsing_filter), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.report_list_item, null);
        }
        // convertView may be reused, but a fresh Holder is still built on each call.
        Holder holder = new Holder(convertView);
        try {
            String every = context.getResources().getString(R.string.every);
            // Day codes run from "1" for Monday to "7" for Sunday, so "3" shows the every string
            // plus Wednesday. Codes outside 1 to 7 match no case and leave the text unchanged.
            // Non-numeric codes do the same through the catch below.
            switch (Integer.parseInt(items.get(position))) {
                case 1: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.monday));
                }
                break;

                case 2: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.tuesday));
                }
                break;
                case 3: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.wednesday));
                }
                break;
                case 4: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.thursday));
                }
                break;
                case 5: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.friday));
                }
                break;
                case 6: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.saturday));
                }
                break;
                case 7: {
                    holder.tvDayName.setText(every + " " + context.getResources().getString(R.string.sunday));
                }
                break;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound decides which day is dropped.
                removeItem(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    @Override
    public void setReportSettingCallbacksSuccess(String success) {

        Log.i("Success",success);
        progressDialog.dismiss();
        try {
            // The response is expected to hold an array under Constants.success whose first object
            // carries a "days" string. If any of that is missing, the catch only logs it and the
            // list stays as it was.
            JSONObject jsonObject = new JSONObject(success);
            obj = jsonObject.getJSONArray(Constants.success).getJSONObject(0);

            String days = obj.getString("days");
            // Splits on commas with any surrounding spaces, e.g. "1, 3 ,5" gives ["1","3","5"]. An
            // empty string means no days, so no rows.
            items = new ArrayList<String>(Arrays.asList(days.split("\\s*,\\s*")));
            if (days.isEmpty()) {
                items.clear();
            }


                // The broadcast goes out before the list is redrawn and carries the days just
                // parsed.
                sendBroadCast();


            notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendBroadCast() {

        // Joined with plain commas, so ["1","5"] gives "1,5" and an empty list gives an empty
        // string.
        String days=TextUtils.join(",", items);

        // Sent with the "updateList" action, so only receivers registered for that action get the
        // new days under "data".
        Intent intent = new Intent("updateList");
        intent.putExtra("data", days);
        context.sendBroadcast(intent);


    }

    @Override
    public void setReportSettinglCallbacksError(String error) {
        Log.i("Error",error);
        progressDialog.dismiss();
        // The server's error text is shown as is, and items still holds every day, as the server
        // does.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    class Holder {
        View viewLine;
        TextView tvDayName;
        ImageView imgDelete;

        Holder(View view) {
            tvDayName = (TextView) view.findViewById(R.id.tvReportDay);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            // The day label gets the regular font; the delete icon is only looked up here to
            // receive a click listener.
            final Typeface regular = Constants.set_font_regular(context);
            tvDayName.setTypeface(regular);
        }
    }
}
