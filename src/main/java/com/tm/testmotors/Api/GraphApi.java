/*
 * Requests chart data for one motor from three server endpoints, using Volley form POSTs. Each
 * method puts its arguments and the device language into a map, sets a 30 s timeout with one
 * retry, queues the request on the shared queue and returns at once. The reply JSON reaches the
 * caller as text through the matching GraphCallback interface. Failures become a localized message
 * chosen by the Volley error class, checked in the same order as in the dashboard requests.
 */
package com.tm.testmotors.Api;

import android.content.Context;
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
import com.tm.testmotors.Callbacks.GraphCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.NetUrls;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls do not affect one another except by sharing
 * the one request queue.
 */
public class GraphApi {
    /**
     * Fetches performance data for one variable of a motor. The limits argument is sent under the
     * form key date, not under its own name.
     */
    public static void graphPerformanceDataApi(String varName,String limits,String motorId,final GraphCallback.graphPerformanceDataCallbacks graphPerformanceDataCallbacks, final Context mContext) {
        String mUrl = NetUrls.graphPerformanceData;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                // The reply object is turned back into text, so the graph screen has to parse the
                // JSON again before plotting.
                graphPerformanceDataCallbacks.graphPerformanceDataCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // NoConnectionError is matched before NetworkError, its superclass, so a missing
                // connection maps to internet_error and not to net_error.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    graphPerformanceDataCallbacks.graphPerformanceDataCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        // A 30 s timeout; the single retry waits 60 s, because 30 × 1.0 is added.
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // All three graph requests send varName, date, motorId and lang; only
        // graphParameterDataApi adds time and os.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("varName", varName);
        params.put("date", limits);
        params.put("motorId", motorId);
        // The device language decides lang; for example, a phone set to German sends lang=de, and
        // the same arguments may bring back text in another language.
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web alert Solved data:", "" + params);
        mJsonRequest.setParams(params);
        // Adding to the queue returns immediately. The callback fires later, so the context passed
        // in must still be usable for the error strings at that point.
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }

    /**
     * Sends the same form as graphPerformanceDataApi and handles replies the same way, but posts
     * to NetUrls.graphHealthData and reports through graphHealthDataCallbacks.
     */
    public static void graphHealthDataApi(String varName,String limits,String motorId,final GraphCallback.graphHealthDataCallbacks graphHealthDataCallbacks, final Context mContext) {
        String mUrl = NetUrls.graphHealthData;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                graphHealthDataCallbacks.graphHealthDataCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    graphHealthDataCallbacks.graphHealthDataCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        // Like the other graph requests, a failed first attempt gets one retry, so an unreachable
        // server is reported only after both attempts time out.
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("varName", varName);
        params.put("date", limits);
        params.put("motorId", motorId);
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web alert Solved data:", "" + params);
        mJsonRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }

    /**
     * Requests plotted parameter values. Besides varName, the date taken from limits and motorId,
     * it also sends the time argument and a fixed os field.
     */
    public static void graphParameterDataApi(String varName,String limits,String time,String motorId,final GraphCallback.graphParameterDataCallbacks graphParameterDataCallbacks, final Context mContext) {
        String mUrl = NetUrls.plotParams;
        Log.i("url", mUrl);
        CustomJsonObjectRequest mJsonRequest = new CustomJsonObjectRequest(Request.Method.POST, mUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                // The reply is passed on unchanged as text, so the structure of the plotted values
                // is known only to the server and to the callback's implementer.
                graphParameterDataCallbacks.graphParameterDataCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.parse_error));
                } else {
                    graphParameterDataCallbacks.graphParameterDataCallbacksError(mContext.getResources().getString(R.string.something_wrong));

                }
            }
        });

        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("varName", varName);
        params.put("date", limits);
        params.put("time", time);
        // os is always the string "1" here, whatever the device; it does not come from any
        // argument.
        params.put("os", "1");
        params.put("motorId", motorId);
        String language = Locale.getDefault().getLanguage();
        params.put("lang", language);
        Log.e("web alert Solved data:", "" + params);
        // setParams runs before the request is queued, so the first attempt already carries every
        // field, including time and os.
        mJsonRequest.setParams(params);
        CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue().add(mJsonRequest);
    }
}
