/*
 * Sends the dashboard's server requests through Volley and keeps the dashboard filter in a private
 * shared-preferences file. Four methods post form parameters built from their arguments plus the
 * device language. They hand the server's JSON back as text through a success callback, or pass a
 * localized message to an error callback chosen by the Volley error class. getPDFReportApi1 posts
 * to a URL its caller supplies, writes the returned bytes to a fixed file on external storage and
 * reports that file's path. The filter methods share one preferences file and one set of keys:
 * aplyFilter and clearFilter write them, and the getters read them back with an empty string as
 * the default.
 */
package com.tm.testmotors.Api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.InputStreamVolleyRequest;
import com.tm.testmotors.Utility.NetUrls;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the dashboard screen. Each network method builds one POST request, fills its
 * form parameters, and returns the result only through the callback passed in. Nothing is returned
 * to the caller directly, and every call goes through the app's one request queue.
 */
public class DashboardApi {
    /**
     * Posts the dashboard filter selection. The reply arrives later through the callback, after
     * this method has already returned, so the caller must not expect data when the call ends.
     */
    public static void getDashbardDataApi(String userId,String cityName,String plantId,String processId,String mootorId,String alertType,String partId,final DashboardCallbacks.dashboardDataCallbacks callbackDashboardData, final Context mContext) {
        String mUrl = NetUrls.dashBoard;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                // The parsed JSONObject is turned back into text here, so the success callback
                // gets a string that the caller has to parse again; for example, a reply object
                // {"a":1} arrives as that text.
                callbackDashboardData.dashboardDataCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The original error is only logged; the caller sees just the mapped message,
                // never the VolleyError itself.
                Log.v("TAG", "ERROR " + error.toString());
                // TimeoutError and NoConnectionError are tested first because, in Volley,
                // NoConnectionError is a subclass of NetworkError; testing NetworkError earlier
                // would show net_error instead of internet_error for a missing connection.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Each message is read from resources through mContext only when the error
                    // arrives, so the context passed in must still be usable at that later time.
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    // Any other VolleyError subtype, or a plain VolleyError, falls through to this
                    // generic message, so every failure reaches the error callback with some text.
                    callbackDashboardData.dashboardDataCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        // The 30 s timeout is passed to the connection. One retry is allowed, and the 1.0
        // multiplier doubles its timeout.
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // HashMap accepts null values, so a null argument is stored in the form map as a null
        // value rather than being skipped.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("cityName", cityName);
        params.put("plantId", plantId);
        params.put("processId", processId);
        // The argument mootorId is sent under the key motorId, which is the same key the graph
        // requests use for a motor.
        params.put("motorId", mootorId);
        params.put("alertType", alertType);
        params.put("partId", partId);
        // getLanguage() returns only the language part of the device locale, for example "en" for
        // English (United States), so the server receives no region code.
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web dashboard data:", "" + params);
        // The parameters are attached before the request is queued, because once it has been added
        // the queue may start sending it on another thread at any time.
        mJsonRequest.setParams(params);
        // The shared queue from CustomVolleyRequestQueue runs the request asynchronously, and
        // nothing in this method waits for the reply.
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }

    /**
     * Fetches the saved PDF report settings for one user, sending only userId and lang, and passes
     * the reply JSON on as text.
     */
    public static void getReportSettingList(String userId,final DashboardCallbacks.getReportSettingListCallbacks callbackSettingList, final Context mContext) {
        String mUrl = NetUrls.getReportSetting;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callbackSettingList.pdfReportSettingListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // Uses the same class-to-message mapping as the dashboard request, with
                // NoConnectionError checked before NetworkError for the same reason; only the
                // callback methods differ.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    callbackSettingList.pdfReportSettingListlCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        // This request has the same 30 s timeout and single retry as the dashboard request, so a
        // slow server can hold the caller for about 90 s before the error callback runs.
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web dashboard data:", "" + params);
        mJsonRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }

    /**
     * Saves one report setting. days and id go as plain form fields, and the filters object is
     * sent as its JSON text, so nested data travels inside a single form value.
     */
    public static void setReportSetting(String userId,String days,String id,JSONObject filters, final DashboardCallbacks.setReportSettingCallbacks callbackSetSetting, final Context mContext) throws JSONException {
        String mUrl = NetUrls.reportSetting;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callbackSetSetting.setReportSettingCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    callbackSetSetting.setReportSettinglCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("days", days);
        params.put("id", id);
        // A null filters object is sent as an empty string rather than left out, so the filters
        // key is present in every request from this method.
        if (filters != null) {
            // String.valueOf on a JSONObject gives its compact JSON text; for example, an object
            // holding plantId 3 is sent as {"plantId":3}.
            params.put("filters", String.valueOf(filters));
        } else {
            params.put("filters", "");
        }
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web dashboard data:", "" + params);
        mJsonRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }


    /**
     * Asks the server for one user's PDF report. Only the reply JSON is passed on as text; no file
     * is downloaded here.
     */
    public static void getPDFReportURLApi(String userId,final DashboardCallbacks.getPDFReportURLCallbacks callbackURL, final Context mContext) {
        String mUrl = NetUrls.generatePdf;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callbackURL.pdfReportUrlCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    callbackURL.pdfReportUrlCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web dashboard data:", "" + params);
        mJsonRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }

    /**
     * Downloads from a URL the caller passes in, not from NetUrls, and saves the bytes to disk.
     * The success callback carries the result either way: the absolute file path when writing
     * works, or an empty string when it fails.
     */
    public static void getPDFReportApi1(String mUrl, final DashboardCallbacks.getPDFReportCallbacks callbackPDFReport, final Context mContext) {
        final InputStreamVolleyRequest urlreq = new InputStreamVolleyRequest(Request.Method.POST, mUrl,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // A null byte array ends the listener without calling either callback, so
                        // the caller gets no answer in that case.
                        if (response != null) {
                            try {
                                // The name is fixed, so each download replaces the previous
                                // report, because FileOutputStream truncates an existing file
                                // before writing.
                                String fileName = "dashboard_pdf.pdf";
                                fileName = fileName.replace(":", ".");
                                Log.d("DEBUG::FILE NAME", fileName);
                                // save it to a local file
                                try {
                                    long total = 0;
                                    int count;
                                    long lenghtOfFile = response.length;
                                    InputStream input = new ByteArrayInputStream(response);
                                    File root = Environment.getExternalStorageDirectory();
                                    // mkdirs returns false if the folders cannot be made, and that
                                    // result is not checked here; the FileOutputStream below then
                                    // throws FileNotFoundException, which is an IOException, and
                                    // the callback gets an empty string.
                                    new File(root + "/Test_motors/report/").mkdirs();
                                    // The report is written to a path on shared external storage,
                                    // not under the app's private files directory.
                                    File output = new File(root + "/Test_motors/report/", fileName);
                                    Log.d("DEBUG::FILE PATH", output.getAbsolutePath());

                                    BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(
                                            new FileOutputStream(output));
                                    // The copy uses 1024-byte chunks. A 2500-byte response is read
                                    // as 1024, 1024 and 452 bytes; then read returns -1 and the
                                    // loop ends.
                                    byte data[] = new byte[1024];
                                    try {
                                        while ((count = input.read(data)) != -1) {
                                            total += count;
                                            mBufferedOutputStream.write(data, 0, count);
                                        }
                                        // Close streams
                                        mBufferedOutputStream.flush();
                                    } finally {
                                        // Closing flushes the buffered bytes, also when a write
                                        // fails. The path is reported only after this, so the
                                        // file is complete when the caller opens it.
                                        mBufferedOutputStream.close();
                                    }
                                    input.close();
                                    // The absolute path is sent only after all bytes are written
                                    // and the output stream is closed, so a caller can open the
                                    // file as soon as this callback runs.
                                    callbackPDFReport.pdfReportCallbacksSuccess(output.getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An IOException still goes to the success callback, with an
                                    // empty path, so callers must check for an empty string rather
                                    // than rely on the error callback for file problems.
                                    callbackPDFReport.pdfReportCallbacksSuccess("");
                                }
                            } catch (Exception e) {
                                // This catch handles any other exception from the steps above,
                                // such as a runtime error, and reports it in the same way as an
                                // IOException: through the success callback with an empty string.
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                                e.printStackTrace();
                                callbackPDFReport.pdfReportCallbacksSuccess("");

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures at the Volley level, unlike file errors, do reach the error callback,
                // with the same class-to-message mapping as the JSON requests.
                Log.v("TAG", "ERROR " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    callbackPDFReport.pdfReportCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        }, null);

        // This request sets no retry policy, so Volley's default timeout and retry apply, unlike
        // the 30 s requests above.
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(urlreq);
    }


    // Store the dashboard filter in shared preferences.
    public static void aplyFilter(Context mContext, String mLocationId,String mPlantId,String mProcessId,String mMotorId,String mAlertType,String component,String allSelected,String plantName,String processName,String motorName,String componentName){
        // Every filter method opens the same preferences file, named by
        // Constants.spDashboardFilter, in private mode. The key strings here must match the
        // getters below exactly; for example, the motor id is stored under filterMotorsId.
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFilter.edit();
        editor.putString("filterLocationId", mLocationId);
        editor.putString("filterPlantId", mPlantId);
        editor.putString("filterProcessId", mProcessId);
        editor.putString("filterMotorsId", mMotorId);
        editor.putString("filterAlertTypeId", mAlertType);
        editor.putString("component", component);
        editor.putString("AllSelected", allSelected);
        editor.putString("filterPlantName",plantName);
        editor.putString("filterProcessName",processName);
        editor.putString("filterMotorName",motorName);
        editor.putString("filterComponentName",componentName);
        // commit() writes to disk synchronously before it returns, so a getter called right after
        // this sees the new values.
        editor.commit();
    }

    // Clear the dashboard filter in shared preferences.
    public static void clearFilter(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFilter.edit();
        // Keys are overwritten with empty strings instead of removed. The getters then return "",
        // which is also their default for a key that was never written.
        editor.putString("filterLocationId", "");
        editor.putString("filterPlantId", "");
        editor.putString("filterProcessId", "");
        editor.putString("filterMotorsId", "");
        editor.putString("filterAlertTypeId", "");
        editor.putString("component", "");
        editor.putString("AllSelected", "");
        editor.putString("filterPlantName","");
        editor.putString("filterProcessName","");
        editor.putString("filterMotorName","");
        editor.putString("filterComponentName","");
        editor.commit();
    }

    // Get the dashboard filter values from shared preferences.
    public static String getFilterLocationId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        // Returns "" both when nothing was stored and after clearFilter, so callers cannot tell a
        // cleared filter from one that was never set.
        return shareFilter.getString("filterLocationId","");
    }public static String getFiletPlantId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterPlantId","");
    } public static String getFilterProcessId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterProcessId","");
    } public static String getFilterMotorId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        // Reads the key filterMotorsId, which aplyFilter fills from its mMotorId argument;
        // renaming either side alone would break the pairing.
        return shareFilter.getString("filterMotorsId","");
    } public static String getFilterAlertTypeId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterAlertTypeId","");
    } public static String getFilterComponentId(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        // The component id is stored under the bare key component, not a key that begins with
        // filter, and aplyFilter and clearFilter use the same key.
        return shareFilter.getString("component","");
    }
    public static String getAllSelectedFilter(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        // Returns whatever string aplyFilter received as allSelected; nothing here limits it to a
        // fixed set of values.
        return shareFilter.getString("AllSelected","");
    }
    public static String getFilterPlantName(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        // The stored name is only what aplyFilter received alongside the plant id; nothing here
        // checks that the name and the id agree.
        return shareFilter.getString("filterPlantName","");
    } public static String getFilterProcessName(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterProcessName","");
    } public static String getFilterMotorName(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterMotorName","");
    } public static String getFilterComponentName(Context mContext){
        SharedPreferences shareFilter = mContext.getSharedPreferences(Constants.spDashboardFilter,mContext.MODE_PRIVATE);
        return shareFilter.getString("filterComponentName","");
    }
}
