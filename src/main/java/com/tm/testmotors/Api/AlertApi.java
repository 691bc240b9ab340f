/*
 * Wraps the alert endpoints and a saved alert filter. Each of the four request methods builds a
 * POST CustomJsonObjectRequest. Its success listener hands the response JSON as a string to the
 * matching AlertCallback method, and its error listener turns the VolleyError class into a
 * localized message for the error method. Each method sets the same 30 s retry policy, adds the
 * device language as "lang" and queues the request on the shared CustomVolleyRequestQueue, so it
 * returns at once and results arrive later through the callback. The filter methods store, reset
 * and read six strings in the Constants.myprefes preferences.
 */
package com.tm.testmotors.Api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.NetUrls;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AlertApi {
    /**
     * Sends the user, the status and six filter values in one POST. Nothing is checked here, so
     * each string goes to the server as given.
     */
    public static void getAlertListApi(String userId, String status, String locationId, String plantId, String processId ,String motorId, String alertType, String componentId, final AlertCallback.getAlertListCallbacks callback, final Context context) {
        String url = NetUrls.getAlertList;
        Log.i("url", url);

        // The listeners capture callback and context. The context stays referenced until the
        // request finishes, so the error branch can load its message strings from it.
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("TAG", "Success " + response);
                // The JSONObject is turned back into text, so the callback receives raw JSON and
                // has to parse it again.
                callback.getAlertListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                // Timeout and no-connection are tested first because in Volley NoConnectionError
                // is a subclass of NetworkError. If the NetworkError test came first, a device
                // with no connection would get net_error instead of internet_error.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    // Any other VolleyError, including a plain one with no subclass, falls through
                    // to the generic something_wrong message.
                    callback.getAlertListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });

        // A 30 s connect and read timeout; the one retry waits twice as long.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // A new map is made on every call, so parameters never carry over from one request to the
        // next.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", userId);
        // The server key for the location is "cityName", not "locationId", so a rename on either
        // side must keep this pairing.
        params.put("cityName", locationId);
        params.put("plantId", plantId);
        params.put("processId", processId);
        params.put("motorId", motorId);
        params.put("alertType", alertType);
        params.put("status", status);
        // componentId is sent as "partId", the same key solveAlertApi uses for the part.
        params.put("partId", componentId);
        // Read from the current default locale on every call, e.g. "en" for an English locale, so
        // a change of system language takes effect on the next request.
        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        // Params are set before the request is added to the queue, because a queued request can be
        // dispatched on a network thread right away and would then go out without them.
        jsonObjectRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Fetches the list of alert types with the same listener and error mapping as getAlertListApi.
     */
    public static void getAlertTypeListApi(final AlertCallback.getAlertTypeListCallbacks callback, final Context context) {
        String url = NetUrls.getAlertTypeList;
        Log.i("url", url);

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("TAG", "Success " + response);
                callback.getAlertTypeListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.getAlertTypeListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });

        // The same 30 s timeout and one retry as the alert list request.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        HashMap<String, String> params = new HashMap<String, String>();

        // "lang" is the only field sent, read from the default locale at call time.
        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        jsonObjectRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Marks an alert as solved for motorId and partId, sending the FSI, breakdown and action text
     * and who marked it. The reply goes to solveAlertCallbacksSuccess as a JSON string, and
     * failures go to solveAlertCallbacksError through the same message mapping.
     */
    public static void solveAlertApi(String userId, String FSI, String breakdown, String action, String motorId, String solvedMarkedBy, String partId, final AlertCallback.solveAlertCallbacks callback, final Context context) {
        String url = NetUrls.markSolved;
        Log.i("url", url);
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("TAG", "Success " + response);
                callback.solveAlertCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.solveAlertCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        HashMap<String, String> params = new HashMap<String, String>();

        // userId and solvedMarkedBy are separate parameters and are sent as given, without being
        // compared.
        params.put("userId", userId);
        params.put("FSI", FSI);
        params.put("breakdown", breakdown);
        params.put("action", action);
        params.put("motorId", motorId);
        params.put("solvedMarkedBy", solvedMarkedBy);
        params.put("partId", partId);
        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web alert Solved data:", "" + params);
        jsonObjectRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Sends only motorId and lang to the close-learning-alert endpoint and reports through the
     * closeLearningAlert callbacks, with the same error mapping as the other requests.
     */
    public static void closeLearningAlertApi(String motorId, final AlertCallback.closeLearningAlertCallbacks callback, final Context context) {
        String url = NetUrls.closeLearningAlert;
        Log.i("url", url);

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("TAG", "Success " + response);
                callback.closeLearningAlertCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.closeLearningAlertCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        HashMap<String, String> params = new HashMap<String, String>();

        String lang = Locale.getDefault().getLanguage();
        params.put("motorId", motorId);
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        jsonObjectRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Saves the current alert filter under fixed preference keys that the getters below read back.
     * componentId is stored under "component" rather than a "filter..." key, and
     * getFilterComponentId reads that same key. commit() writes synchronously, so the calling
     * thread blocks until the file is written.
     */
    public static void aplyFilter(Context context, String locationId, String palntId, String processId, String motorsId, String componentId, String alermtypeId) {
        // MODE_PRIVATE keeps the file to this app. clearFilter and every getter open the same file
        // name, so they all share one store.
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("filterLocationId",locationId);
        ed.putString("filterPlantId",palntId);
        ed.putString("filterProcessId",processId);
        ed.putString("filterMotorsId",motorsId);
        ed.putString("filterAlertTypeId",alermtypeId);
        ed.putString("component",componentId);
        // All six values go through one editor and one commit, so a reader never sees only part of
        // a new filter.
        ed.commit();
    }

    /**
     * Resets the filter by writing "" to each key rather than removing it. The getters also
     * default to "", so a cleared filter reads the same as one that was never saved.
     */
    public static void clearFilter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("filterLocationId","");
        ed.putString("filterPlantId","");
        ed.putString("filterProcessId","");
        ed.putString("filterMotorsId","");
        ed.putString("filterAlertTypeId","");
        ed.putString("component","");
        ed.commit();
    }

    /**
     * Returns "" when no filter was ever saved or after clearFilter.
     */
    public static String getFilterLocationId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("filterLocationId","");
    }

    /**
     * Reads "filterPlantId", the key aplyFilter fills from palntId.
     */
    public static String getFiletPlantId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("filterPlantId","");
    }

    public static String getFilterProcessId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("filterProcessId","");
    }

    /**
     * Reads "filterMotorsId", the plural key name that aplyFilter writes.
     */
    public static String getFilterMotorId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("filterMotorsId","");
    }

    /**
     * The alermtypeId passed to aplyFilter is read back here under "filterAlertTypeId".
     */
    public static String getFilterAlertTypeId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("filterAlertTypeId","");
    }

    public static String getFilterComponentId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.myprefes, Context.MODE_PRIVATE);
        return prefs.getString("component","");
    }
}
