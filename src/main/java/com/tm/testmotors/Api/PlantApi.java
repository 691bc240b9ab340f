/*
 * Sends plant create, edit and delete requests, and a company-list request, to the backend as POST
 * requests through Volley. Each method builds a CustomJsonObjectRequest with a success listener
 * and an error listener, sets a 30-second retry policy, attaches form parameters that always
 * include the device language, and adds the request to the shared queue from
 * CustomVolleyRequestQueue. Results arrive later through the matching PlantCallback interface: on
 * success, the JSON response as a string; on failure, a localized message chosen by the Volley
 * error type. The class holds no state, and the listeners capture the Context so they can resolve
 * error strings when a failure is reported.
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
import com.tm.testmotors.Callbacks.PlantCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.NetUrls;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class PlantApi {
    /**
     * Creates a plant by posting the given fields to the managePlant endpoint and returns at once.
     * Each field goes under a server key that does not match its parameter name (see the puts
     * below), so check those keys before renaming or reordering parameters.
     */
    public static void createPlantApi(String mangerId, String plantName,String industry,String address,String country
            ,String state,String lattitude,String longitude,String Status,final PlantCallback.createPlantCallbacks callBacks, final Context context) {
        String url = NetUrls.managePlant;
        Log.i("url", url);
        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(Request.Method.POST,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("TAG", "Success " + response);

                        // toString re-serializes the JSONObject that Volley already parsed, so
                        // callers receive compact JSON text and must parse it again to read
                        // fields.
                        callBacks.createPlantCallbacksSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // The order of these checks matters: in Volley, NoConnectionError is a subclass of
                // NetworkError. Testing it first sends a no-connection failure to internet_error;
                // if NetworkError were checked first, it would show net_error instead. Any error
                // type not listed falls through to something_wrong.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    // The string is looked up when the error is delivered, not when the request is
                    // built, so it follows the locale the Context has at that moment.
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.internet_error));

                } else if (error instanceof AuthFailureError) {
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callBacks.createPlantCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        // The first attempt waits 30000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry timeout grows to 30000 + 30000 × 1 = 60000 ms, so a request
        // can take about 90 seconds in total before the error listener runs.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding parameters
        HashMap<String, String> params = new HashMap<String, String>();
        // The manager id is sent as userId, the key the server uses for the owner of the plant.
        params.put("userId", mangerId);
        params.put("name", plantName);
        // The industry argument is sent as companyId, and getCompanyListApi below supplies the
        // company list this value is chosen from.
        params.put("companyId", industry);
        // The address travels in the description field, and state travels in cityName two lines
        // below.
        params.put("description", address);
        params.put("countryName", country);
        params.put("cityName", state);
        // Longitude and latitude go under the short keys lng and lat, in the opposite order to the
        // method parameters. Keep the pairing intact if the argument order changes.
        params.put("lng", longitude);
        params.put("lat", lattitude);
        params.put("status",Status);
        // getLanguage returns a lowercase ISO code such as "en" for an English locale. It is sent
        // with every request, so the server can localize its reply.
        String lang= Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        // The map is attached before the request is queued, because the queue may start sending
        // the request as soon as add returns.
        jsonObjReq.setParams(params);
        // Adding request to request queue
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjReq);
    }






    /**
     * Updates an existing plant. It posts to the same managePlant endpoint as createPlantApi, and
     * the body differs only by the extra id parameter. The callbacks go through the
     * editPlantCallbacks interface instead.
     */
    public static void editPlantApi(String plant_id,String mangerId, String plantName,String industry,String address,String country
            ,String state,String lattitude,String longitude,String Status,final PlantCallback.editPlantCallbacks callBacks, final Context context) {
        String url = NetUrls.managePlant;
        Log.i("url", url);
        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(Request.Method.POST,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("TAG", "Success " + response);

                        // The success path passes the server reply through as text, just as create
                        // does. Any status field inside the JSON is left for the caller to check.
                        callBacks.editPlantCallbacksSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // The same type ordering as in create applies here, so NoConnectionError is caught
                // before the more general NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.internet_error));

                } else if (error instanceof AuthFailureError) {
                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callBacks.editPlantCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        // The retry policy and 30-second timeout match those of the other requests in this class.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding parameters
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", mangerId);
        // plant_id is the only value that separates this body from a create request with the same
        // fields. An empty or null id produces a body with no usable plant id.
        params.put("id", plant_id);
        params.put("name", plantName);
        params.put("companyId", industry);
        params.put("description", address);
        params.put("countryName", country);
        params.put("cityName", state);
        params.put("lng", longitude);
        params.put("lat", lattitude);
        params.put("status",Status);
        String lang= Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        jsonObjReq.setParams(params);
        // Adding request to request queue
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjReq);
    }




    /**
     * Deletes a plant through the generic deleteData endpoint, sending only the id, a fixed type
     * and the language. It has its own deletePlantCallbacks interface for the result.
     */
    public static void deletePlantApi(String plantId,final PlantCallback.deletePlantCallbacks callBacks, final Context context) {
        String url = NetUrls.deleteData;
        Log.i("url", url);
        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(Request.Method.POST,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("TAG", "Success " + response);

                        // A success reply is passed on as a JSON string. Because the server
                        // reports the outcome inside the body, a reachable server always lands
                        // here, even when the delete itself is refused.
                        callBacks.deletePlantCallbacksSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // The classification matches the other methods, so each failure reaches the caller
                // as one of the same six localized messages.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.internet_error));

                } else if (error instanceof AuthFailureError) {
                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callBacks.deletePlantCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        // Delete uses the same 30-second timeout with one retry.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding parameters
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", plantId);
        // The literal "plant" is sent with the id because the deleteData endpoint is not specific
        // to plants and the type selects the kind of record.
        params.put("type", "plant");
        String lang= Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        jsonObjReq.setParams(params);
        // Adding request to request queue
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjReq);
    }





    /**
     * Fetches the list of companies. It takes no filter arguments, and its request body carries
     * only the language code.
     */
    public static void getCompanyListApi(final PlantCallback.companyListCallbacks callBacks, final Context context) {
        String url = NetUrls.getCompanyList;
        Log.i("url", url);
        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(Request.Method.POST,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("TAG", "Success " + response);

                        // The raw list JSON is handed to the caller as a string. Parsing it into
                        // selectable companies happens in the callback implementation.
                        callBacks.companyListCallbacksSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());
                // Connection and timeout failures give the internet_error message, as they do for
                // the plant requests.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.internet_error));

                } else if (error instanceof AuthFailureError) {
                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callBacks.companyListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        // The list request gets the same 30-second timeout and single retry as the write requests.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding parameters
        HashMap<String, String> params = new HashMap<String, String>();
        // lang is the only parameter, so the body is never empty even though the request has no
        // other inputs.
        String lang= Locale.getDefault().getLanguage();
        params.put("lang", lang);
        Log.e("web create plant data:", "" + params);
        jsonObjReq.setParams(params);
        // Adding request to request queue
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjReq);
    }
}
