/*
 * Sends the app's city, plant, process and motor requests to the server and passes each reply or
 * failure back through a MotorCallback interface. Each JSON method follows the same path. It
 * builds a POST request to one NetUrls address, attaches a 30 s retry policy with one retry, and
 * fills a string map of form fields that includes the device language under "lang". It then adds
 * the request to the queue from CustomVolleyRequestQueue. The class keeps no state, so the methods
 * can be called in any order; replies arrive later through the listeners, which pass the response
 * on as text or turn the Volley error class into a localized message. addMotorImages differs by
 * sending two files as a multipart upload and receiving a plain string.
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
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.MultipartRequestImage;
import com.tm.testmotors.Utility.NetUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so there is nothing to construct or share between
 * calls. Callers pass a Context each time because the error listeners read their messages from its
 * resources.
 */
public class MotorApi {
    /**
     * Asks for the city list of one user. The parameters are final because the anonymous listeners
     * below capture callback and context, and Java requires captured locals to be final or
     * effectively final.
     */
    public static void cityListApi(final String userId, final MotorCallback.cityListCallbacks callback, final Context context)
    {

        String url = NetUrls.getCityList;
        Log.i("url",url);

        // The request is built with both listeners first, but nothing is sent until it is added to
        // the queue at the end of the method. The retry policy and params set between here and
        // that add only need to come before it.
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                // The JSONObject is turned back into text, so the callback gets the whole reply
                // and parses it itself. Volley calls only one of this listener and onErrorResponse
                // for a given request.
                callback.cityListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());
                // The checks run from the narrowest class outward. In Volley, NoConnectionError is
                // a subclass of NetworkError, so it must be tested before the NetworkError branch.
                // Otherwise a missing connection would show the general network message instead of
                // the internet message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Messages come from the app's string resources through the passed Context, so
                    // they follow the device language. This listener holds the Context until the
                    // request finishes.
                    callback.cityListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.cityListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.cityListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.cityListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.cityListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    // Any other VolleyError, including a plain one, falls through to the generic
                    // message, so this handler always passes exactly one error string to the
                    // callback.
                    callback.cityListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }


            }
        }
        );
        // Volley gives this 30 s timeout to the connection as both the connect and the read
        // timeout. One retry is allowed. The backoff adds the current timeout times 1.0, so the
        // retry runs with 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A fresh map is built on each call, so two calls in flight never share or overwrite each
        // other's fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The language is read at call time, so a change of device language takes effect on the
        // next request. For a device set to German, getLanguage returns "de", and that is sent as
        // lang.
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        // HashMap.toString prints entries in hash order, not in the order of the put calls, so the
        // logged map need not match the order in the code.
        Log.e("web create plant data:", "" +  params);
        // The params have to be in place before the add below, because once the request is queued
        // a dispatcher thread may send it and read its body at any time.
        request.setParams(params);
        // The app's one queue, started once, so its cache and dispatcher threads are shared by
        // every call.
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Asks for the plants of one user in one city. Its flow and error mapping are the same as in
     * cityListApi, and the city is sent by name rather than by an id.
     */
    public static void plantListApi(final  String userId,final String cityName, final MotorCallback.plantListCallbacks callback, final Context context)
    {

        String url = NetUrls.getPlantList;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.plantListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                // Same order of checks as in cityListApi, with NoConnectionError caught before the
                // broader NetworkError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.plantListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        // Same retry policy as cityListApi. With a 30 s first try and a 60 s retry, a server that
        // never answers makes the user wait about 90 s before the error callback runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // cityName is stored as given. HashMap accepts a null value, so a null city is not
        // rejected at this point.
        params.put("cityName", cityName);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web Plant List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Asks for the processes of one plant and sends the user id along with the plant id.
     */
    public static void processListApi(final  String userId,final String plantId, final MotorCallback.processListCallbacks callback, final Context context)
    {

        String url = NetUrls.getProcessList;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.processListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.processListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.processListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.processListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.processListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.processListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.processListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("plantId", plantId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web process List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }



    /**
     * Creates a process under a plant. It posts to the same manageProcess address as
     * editProcessApi, and the two maps differ only in the id entry that editProcessApi adds.
     */
    public static void addProcessApi(final  String name,final String plantId, final MotorCallback.addProcessCallbacks callback, final Context context)
    {

        String url = NetUrls.manageProcess;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                // The reply is passed on as text without checking any status field inside it, so a
                // refusal reported in the body of a normal reply still reaches the success
                // callback.
                callback.addProcessCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.addProcessCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        // No userId is sent here, unlike the list calls; in this request the process is linked to
        // a plant only through plantId.
        params.put("name", name);
        params.put("plantId", plantId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web add process  data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }


    /**
     * Changes an existing process. It sends the same address and fields as addProcessApi, plus the
     * process id under the key "id".
     */
    public static void editProcessApi(final  String processId,final String name,final String plantId, final MotorCallback.editProcessCallbacks callback, final Context context)
    {

        String url = NetUrls.manageProcess;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.editProcessCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.editProcessCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("plantId", plantId);
        // The key is "id", not "processId" as in motorListApi, and deleteProcessApi uses the same
        // "id" key for the same value.
        params.put("id",processId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        // The log tag is the same as in addProcessApi, so only the id entry in the printed map
        // shows that this was an edit.
        Log.e("web add process  data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Deletes a process through the deleteData address, which deleteMotorApi also uses. The fixed
     * type entry is the field that tells the two requests apart.
     */
    public static void deleteProcessApi(final  String processId, final MotorCallback.deleteProcessCallbacks callback, final Context context)
    {

        String url = NetUrls.deleteData;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.deleteProcessCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.deleteProcessCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        // The type value is a literal, not a parameter, so this method can only ask for a process
        // to be deleted. deleteMotorApi sends "motor" in the same key.
        params.put("type", "process");
        params.put("id",processId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("delete process  data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Asks for the motors of one process for one user, with the same retry policy and error
     * mapping as the other list calls.
     */
    public static void motorListApi(final String userId,final  String processId, final MotorCallback.motorListCallbacks callback, final Context context)
    {

        String url = NetUrls.getMotorList;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.motorListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.motorListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("processId", processId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web process List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }


    /**
     * Creates a motor from the values passed; each argument is a String and goes into the map
     * unchanged, so power, voltage and the like are not checked or converted here. It shares the
     * manageMotor address with addEditMotorApi. With this many String parameters in a row, the
     * compiler cannot catch two swapped arguments, so callers must keep this exact order.
     */
    public static void addMotorApi(final  String userId, final String processId,
                                   final String model, final String tag,
                                        final String reference, final String manufacturingYear,
                                        final String manufacturer, final  String ratedPower,
                                        final String ratedVoltage, final String ratedCurrent,
                                        final String connection, final String speed,
                                        final String drive, final String eff, final String deBearing, final String ndeBearing,
                                        final String bearingMan, final String wifiSetup, final String deviceName, final String wifiNetwork,
                                        final String wifiPassword, final String macAddress, final String type,
                                        final String efficiencyLevel, final String numberOfPoles,
                                        final String frequency,final String deBearing2, final String ndeBearing2,
                                        final String bearingManufacturer2,
                                   final MotorCallback.addMotorCallbacks callback, final Context context)
    {

        String url = NetUrls.manageMotor;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.addMotorCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.addMotorCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        // Same 30 s, one-retry policy as the other calls; the whole motor record travels again on
        // the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("processId", processId);
        params.put("model", model);
        params.put("tag", tag);
        params.put("reference", reference);
        params.put("manufacturingYear", manufacturingYear);
        params.put("manufacturer", manufacturer);
        params.put("ratedPower", ratedPower);
        params.put("ratedVoltage", ratedVoltage);
        params.put("ratedCurrent", ratedCurrent);
        params.put("connection", connection);
        params.put("speed", speed);
        params.put("drive", drive);
        // The eff argument is sent under the key "eff100", so a search for the parameter name will
        // not find the key.
        params.put("eff100", eff);
        // frequency goes in as "frequency_HZ", the same key that getMotorComboListApi and
        // addEditMotorApi use.
        params.put("frequency_HZ",frequency);
        params.put("deBearing", deBearing);
        params.put("ndeBearing", ndeBearing);
        params.put("bearingMan", bearingMan);
        params.put("wifiSetup", wifiSetup);
        // deviceName is sent as "deviceNameCode" and, on the next line, macAddress as "deviceMac".
        params.put("deviceNameCode", deviceName);
        params.put("deviceMac", macAddress);
        // Two puts share this line. wifiNetwork goes in as "wifiName", and wifiPassword is stored
        // unchanged; only the log copy below is masked.
        params.put("wifiName", wifiNetwork); params.put("wifiPassword", wifiPassword);
        params.put("type",type);
        // efficiencyLevel and numberOfPoles go in as "efficiency_level" and "poles", the keys
        // getMotorComboListApi also uses for its filters.
        params.put("efficiency_level",efficiencyLevel);
        params.put("poles",numberOfPoles);
        // The second bearing set uses the first set's keys with a 2 added, and
        // bearingManufacturer2 is sent as "bearingMan2".
        params.put("deBearing2", deBearing2);
        params.put("ndeBearing2", ndeBearing2);
        params.put("bearingMan2", bearingManufacturer2);

        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        // Mask the Wi-Fi password before logging
        HashMap<String, String> logParams = new HashMap<>(params);
        // The mask goes into a copy; putting "***" into params itself would send the mask to the
        // server instead of the password. The copy is shallow, but the values are Strings, so
        // nothing done to it reaches params.
        logParams.put("wifiPassword", "***");
        Log.e("web add process  data:", "" +  logParams);
        // The unmasked map is the one handed to the request.
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Asks for the options that match a set of motor filters. The request carries only the six
     * filter values and the language, with no user or motor id.
     */
    public static void getMotorComboListApi(final String manufacturer, final String efficincyLevel, final String numberOfPoles, final String frequency, final String ratedVoltage, final String ratedPower, final MotorCallback.motorComboListCallbacks callback, final Context context)
    {

        String url = NetUrls.getComboList;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.motorComboListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.motorComboListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("manufacturer",manufacturer);
        // The efficincyLevel argument is stored under "efficiency_level", the same key used when a
        // motor is saved, and numberOfPoles likewise under "poles".
        params.put("efficiency_level",efficincyLevel);
        params.put("poles",numberOfPoles);
        params.put("frequency_HZ", frequency);
        params.put("ratedVoltage", ratedVoltage);
        params.put("ratedPower", ratedPower);

        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web add process  data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }



    /**
     * Updates an existing motor. Its map has the same keys as addMotorApi plus the motor id under
     * "id" and goes to the same manageMotor address, but the reply goes to editMotorCallbacks.
     * motorId is the second parameter, so every later argument sits one place further on than in
     * addMotorApi.
     */
    public static void addEditMotorApi(final  String userId, final String motorId, final String processId,
                                   final String model, final String tag,
                                   final String reference, final String manufacturingYear,
                                   final String manufacturer, final  String ratedPower,
                                   final String ratedVoltage, final String ratedCurrent,
                                   final String connection, final String speed,
                                   final String drive, final String eff, final String deBearing, final String ndeBearing,
                                   final String bearingMan, final String wifiSetup, final String deviceName, final String wifiNetwork,
                                   final String wifiPassword, final String macAddress, final String type,
                                   final String efficiencyLevel, final String numberOfPoles,
                                   final String frequency,final String deBearing2, final String ndeBearing2,
                                   final String bearingManufacturer2,
                                   final MotorCallback.editMotorCallbacks callback, final Context context)
    {

        String url = NetUrls.manageMotor;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.editMotorCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.editMotorCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The motor id goes under "id", the same key deleteMotorApi uses for it.
        params.put("id",motorId);
        params.put("processId", processId);
        params.put("model", model);
        params.put("tag", tag);
        params.put("reference", reference);
        params.put("manufacturingYear", manufacturingYear);
        params.put("manufacturer", manufacturer);
        params.put("ratedPower", ratedPower);
        params.put("ratedVoltage", ratedVoltage);
        params.put("ratedCurrent", ratedCurrent);
        params.put("connection", connection);
        params.put("speed", speed);
        params.put("drive", drive);
        params.put("eff100", eff);
        params.put("deBearing", deBearing);
        params.put("ndeBearing", ndeBearing);
        params.put("bearingMan", bearingMan);
        params.put("wifiSetup", wifiSetup);
        params.put("deviceNameCode", deviceName);
        params.put("deviceMac", macAddress);
        params.put("wifiName", wifiNetwork); params.put("wifiPassword", wifiPassword);
        params.put("type",type);
        params.put("efficiency_level",efficiencyLevel);
        params.put("poles",numberOfPoles);
        // frequency_HZ is added later here than in addMotorApi, but put order does not matter in a
        // HashMap, so the same set of fields is sent.
        params.put("frequency_HZ",frequency);
        params.put("deBearing2", deBearing2);
        params.put("ndeBearing2", ndeBearing2);
        params.put("bearingMan2", bearingManufacturer2);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        // Mask the Wi-Fi password before logging
        HashMap<String, String> logParams = new HashMap<>(params);
        // As in addMotorApi, only the log copy gets the mask and params keeps the real password.
        logParams.put("wifiPassword", "***");
        Log.e("web add process  data:", "" +  logParams);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }


    /**
     * Uploads two photos for one motor in a single multipart request. The id and language go in as
     * text fields, and the files are passed with "imageOne" and "imageTwo" as their part names, in
     * that order. Only callback and context are final, since they are the only parameters read
     * inside the listeners.
     */
    public static void addMotorImages(String motorId, File motorOne, File  motorTwo, final MotorCallback.addMotorImagesCallbacks callback,  final Context context) {
        String url = NetUrls.uploadImageMotor;
        // The map is filled before the request is built because it is passed to the constructor,
        // whereas the JSON calls set their params afterwards.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", motorId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        // A File prints as its path, so these lines log where the two images are; a null File logs
        // as the text "null".
        Log.e("MotorOne:", "" + motorOne);
        Log.e("MotorTwo:", "" + motorTwo);

        // The listener type here is String, not JSONObject, so the upload reply arrives as the raw
        // text of the response.
        MultipartRequestImage mr = new MultipartRequestImage(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Calling toString on a String returns the same String, so the callback gets the
                // reply unchanged.
                callback.addMotorImagesCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // The error mapping is the same as in the JSON calls, but no log line comes first,
                // so a failed upload is logged only if the callback logs the message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.addMotorImagesCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }, motorOne, motorTwo, params, "imageOne", "imageTwo");

        // Same policy as the JSON calls: a 30 s timeout and one retry. The timeout limits the
        // connect and each read, not the time the upload takes to send.
        mr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Only the text fields are logged here; the two files are not in this map.
        Log.e("params_image:", "" + params);
        // The app's one queue, as with the JSON calls.
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(mr);
    }

    /**
     * Fetches a status list for one motor from the getPartList address, keyed by motorId alone
     * with no user id.
     */
    public static void motorStatusListApi(final  String motorId, final MotorCallback.motorStatusListCallbacks callback, final Context context)
    {

        String url = NetUrls.getPartList;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.motorStatusListCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.motorStatusListCallbacksError(context.getResources().getString(R.string.something_wrong));
                }


            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("motorId", motorId);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web process List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Asks for the operating data of one motor between two dates. startDate and endDate are sent
     * as given under "sdate" and "edate", and their format is not checked here, so the caller must
     * supply whatever form the server accepts.
     */
    public static void motorOperationApi(final  String motorId, final String startDate, final String endDate, final MotorCallback.motorOperationCallbacks callback, final Context context)
    {

        String url = NetUrls.motorOpration;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.motorOperationCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.motorOperationCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }
        );
        // The same 90 s worst case as in plantListApi applies here, since every method in this
        // class uses the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("motorId", motorId);
        params.put("sdate", startDate);
        params.put("edate", endDate);
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web process List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Deletes one motor through the deleteData address shared with deleteProcessApi. The motor id
     * goes under "id" and the literal "motor" under "type", the same two keys that carry the
     * process case.
     */
    public static void deleteMotorApi(final  String motorId, final MotorCallback.deleteMotorCallbacks callback, final Context context)
    {

        String url = NetUrls.deleteData;
        Log.i("url",url);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG","Success "+response);
                callback.deleteMotorCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG","ERROR "+error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.parse_error));
                }
                else {
                    callback.deleteMotorCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        HashMap<String, String> params = new HashMap<>();
        params.put("id", motorId);
        params.put("type",  "motor");
        String languageToLoad = Locale.getDefault().getLanguage();
        params.put("lang",languageToLoad);
        Log.e("web process List data:", "" +  params);
        request.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

}
