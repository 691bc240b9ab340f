/*
 * Sends the user account requests (register, login, logout, profile update, forgotten and changed
 * password, profile picture upload) through Volley, and keeps the logged-in user's record in
 * private SharedPreferences. Each network method follows one path: build a request for a NetUrls
 * address, attach a listener that passes the response to the matching UserCallbacks method as a
 * string, map the VolleyError type to a localized message, set the same retry policy, fill a
 * string map of form fields plus the device language, and add the request to the queue from
 * CustomVolleyRequestQueue. None of these methods returns anything, so the outcome reaches the
 * caller only through its callback. storeLoginData saves a JSON object under the key "data", and
 * each getter parses that string again and pulls out one field, falling back to an empty string,
 * or to 0 for the role id. clearLoginData wipes that record, so the getters return their defaults
 * until storeLoginData runs again.
 */
package com.tm.testmotors.Api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomJsonObjectRequest;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.MultipartRequestImage;
import com.tm.testmotors.Utility.NetUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no fields besides constants. The only state it shares
 * between calls is the SharedPreferences file named by Constants.myprefes, which storeLoginData
 * writes and the getters read.
 */
public class UserApi {

    /**
     * Numeric role ids from 1 to 5. returnRoleId yields an int from the stored record's "roleId",
     * and falls back to 0 when nothing is stored or parsing fails, so 0 matches none of these
     * constants.
     */
    public static final int SUPER_USER_ROLE_ID = 1;
    public static final int PARTNER_ROLE_ID = 2;
    public static final int CUTOMER_MANAGER_ROLE_ID = 3;
    public static final int FACTORY_MANAGER_ROLE_ID = 4;
    public static final int OPERATOR_ROLE_ID = 5;

    //register api call...
    public static void registerApi(String name, String email, String contactNumber, String altContactNumber, String password, String companyName, String companyId, String token, final UserCallbacks.registerCallbacks callback, final Context context) {
        // The address comes from NetUrls at call time. Every request below is a form-style POST
        // whose fields come from the params map set on the request.
        String url = NetUrls.register;

        // The listener gets a parsed JSONObject, and the callback receives it serialized again
        // with toString(), not the raw body. The app's one Volley queue delivers both
        // listeners on the main thread.
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.registerCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                // The order of the checks matters. In Volley, NoConnectionError is a subclass of
                // NetworkError, so it has to be tested before the NetworkError branch, or a
                // missing connection would show the generic network message instead of the
                // internet message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.registerCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.registerCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.registerCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.registerCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.registerCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    // Any other VolleyError subtype ends up here, so the callback always receives
                    // exactly one message string per failed request.
                    callback.registerCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });
        // Initial timeout 30 s, at most one retry and a backoff multiplier of 1.0, so the retry
        // waits 60 s (30 + 30 * 1.0). Volley hands this timeout to the HTTP connection. A retry
        // sends the whole POST again.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        // Every value is a String, including numeric ids and the fixed device type. The server
        // receives them as text fields.
        HashMap<String, String> params = new HashMap<>();

        params.put("name", name);
        params.put("email", email);
        params.put("contactNumber", contactNumber);
        params.put("altNumber", altContactNumber);
        params.put("password", password);
        params.put("company", companyName);
        params.put("companyId", companyId);
        params.put("token", token);
        // "2" is a fixed device type code that is sent the same way in registerApi and loginApi.
        params.put("deviceType", "2");
        // The Android release string of the running device, for example "12", taken from Build at
        // call time.
        params.put("deviceOs", Build.VERSION.RELEASE);
        // Uses the same CommonApi helper as loginApi, so both calls report the same app version.
        params.put("appVersion", CommonApi.getAppVersionName(context));
        // A readable device label built by getDeviceName below, for example "Maker M1".
        params.put("deviceName", getDeviceName());

        // The two-letter language code of the default locale, such as "en". It is read on every
        // call, so a locale change applies to the next request without a restart.
        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        // only the keys are logged, the values hold the password
        Log.e("web register info:", "" + params.keySet());

        // The map is attached only after it is fully built, so every field above goes out with
        // this request.
        req.setParams(params);
        // Adding the request to the queue is what starts it. The method returns straight away and
        // the result arrives later through the callback.
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }

    /**
     * Builds the label from Build.MANUFACTURER and Build.MODEL, leaving out the manufacturer when
     * the model already begins with it. With manufacturer "maker" and model "M1" the result is
     * "Maker M1". With manufacturer "Maker" and model "Maker M1" the result is "Maker M1", with no
     * repeated word.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. A manufacturer "maker" with a model "Maker M1" does not
        // match, so the result would be "Maker Maker M1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            // Only the manufacturer is capitalized. The model is appended exactly as Build reports
            // it.
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and keeps the rest of the string as it is. For example,
     * "maker" becomes "Maker" and "mAKER" becomes "MAKER".
     */
    private static String capitalize(String s) {
        // Null and empty input both give "", so charAt(0) below never sees an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // A string that already starts with a capital is returned unchanged, without building a
        // new string.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // A leading digit or symbol is not upper case, so it takes this branch. toUpperCase
            // leaves it unchanged, and the result equals the input.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    //login api call...
    public static void loginApi(String email, String password, String device_token, final UserCallbacks.loginCallbacks callback, final Context context) {

        // Login follows the same request pattern as registerApi, with the same error mapping and
        // the same retry policy.
        String url = NetUrls.login;
        Log.i("url", url);
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.loginCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                // Same mapping as in registerApi. NoConnectionError is tested before NetworkError
                // because it is a subclass of it.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.loginCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.loginCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.loginCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.loginCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.loginCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.loginCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        });

        // With a 30 s timeout and one retry, a call that keeps timing out needs about 90 s in all
        // (30 s plus the 60 s retry) before the error callback fires.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        // Login sends the same device fields as registerApi (type, name, OS, app version,
        // language), so the server gets the same device details on both calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // The device token goes out under "token", the same key registerApi uses for its token
        // argument.
        params.put("token", device_token);
        params.put("deviceType", "2");
        params.put("deviceName", getDeviceName());
        params.put("deviceOs", Build.VERSION.RELEASE);
        params.put("appVersion", CommonApi.getAppVersionName(context));

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        // only the keys are logged, the values hold the password
        Log.e("web login info:", "" + params.keySet());

        req.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }


    //logout api call...
    public static void logoutApi(String user_id, final UserCallbacks.logoutCallbacks callback, final Context context) {

        // Logout uses the same request pattern and sends only the user id and the language.
        String url = NetUrls.logout;
        Log.i("url", url);
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.logoutCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.logoutCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        HashMap<String, String> params = new HashMap<>();
        // The caller passes the id itself. returnUserId is one source for it, and it gives "" when
        // no login data is stored.
        params.put("userId", user_id);

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        Log.e("web login info:", "" + params);

        req.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }


    //update user api call...
    public static void updateUserApi(String id, String role_id, String name, String email, String contactNumber, String altContactNumber, final UserCallbacks.updateUserCallbacks callback, final Context context) {

        // Updates name, email and phone numbers for the given id and role. The password and
        // profile image are handled by their own calls below.
        String url = NetUrls.updateUser;

        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.updateUserCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.updateUserCallbacksError(context.getResources().getString(R.string.something_wrong));
                }
            }
        });
        // Same retry policy as the other calls: a 30 s timeout and one retry with a multiplier of
        // 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        HashMap<String, String> params = new HashMap<>();

        params.put("id", id);
        // The role id is passed in and sent as a string under "roleId", the same key that
        // returnRoleId reads back from the stored record.
        params.put("roleId", role_id);
        params.put("name", name);
        params.put("email", email);
        params.put("contactNumber", contactNumber);
        // The alternative number uses the key "altNumber", as in registerApi and in the field that
        // getAlternetMobileNumber reads.
        params.put("altNumber", altContactNumber);

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        Log.e("web register info:", "" + params);

        req.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }

    //forgot password api...
    public static void forgotPasswordApi(String email, final UserCallbacks.forgotPasswordCallback callback, final Context context) {

        // Forgot-password sends only the email and the language. Whatever the server replies
        // reaches forgotPasswordCallbacksSuccess as a JSON string.
        String url = NetUrls.forgot;
        Log.i("url", url);
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.forgotPasswordCallbacksSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.forgotPasswordCallbacksError(context.getResources().getString(R.string.something_wrong));
                }

            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        HashMap<String, String> params = new HashMap<>();
        // The email is sent as given. No format check is made here.
        params.put("email", email);

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        Log.e("web forgot pass info:", "" + params);

        req.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }


    //change password api call...
    public static void changePasswordApi(String user_id, String email, String password, String new_password, final UserCallbacks.ChangePasswordCallBack callback, final Context context) {

        // Sends the user id and email with both the current and the new password, so the server
        // can check the old one before changing it.
        String url = NetUrls.change_password;
        Log.i("url", url);
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("TAG", "Success " + response);
                callback.changePasswordSuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("TAG", "ERROR " + error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.changePasswordError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.changePasswordError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.changePasswordError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.changePasswordError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.changePasswordError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.changePasswordError(context.getResources().getString(R.string.something_wrong));
                }

            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));


        //send parameters
        HashMap<String, String> params = new HashMap<>();
        params.put("id", user_id);
        params.put("email", email);
        params.put("password", password);
        // The new password goes under "new_password", with an underscore, unlike the camel-case
        // keys used elsewhere in this class.
        params.put("new_password", new_password);

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        // only the keys are logged, the values hold the passwords
        Log.e("Change Password info:", "" + params.keySet());

        req.setParams(params);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(req);
    }


    //update user profile picture...
    public static void updateUserProfilePicture(String userID, File profile_img, final UserCallbacks.updateUserProfilePictureCallBack callback, final Context context) {

        // The upload uses MultipartRequestImage instead of CustomJsonObjectRequest, and its
        // listener receives the raw response as a String, not a parsed JSONObject.
        String url = NetUrls.uploadProfileImage;

        // The map is filled before the request is built because it is passed to the
        // MultipartRequestImage constructor below.
        HashMap<String, String> params = new HashMap<>();
        //POST Parameter keys
        params.put("id", userID);

        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);

        Log.e("image_path:", "" + profile_img);

        // The file, the params map and the field name "profileImage" are all given to
        // MultipartRequestImage at construction. The request is only sent once it is added to the
        // queue at the end.
        MultipartRequestImage mr = new MultipartRequestImage(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is already a String here, so toString() returns it unchanged.
                callback.updateUserProfilePictureSuccess(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same error mapping as the JSON calls, but this listener does not log the
                // VolleyError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.internet_error));
                } else if (error instanceof AuthFailureError) {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.auth_error));
                } else if (error instanceof NetworkError) {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.net_error));
                } else if (error instanceof ServerError) {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.server_error));
                } else if (error instanceof ParseError) {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.parse_error));
                } else {
                    callback.updateUserProfilePictureError(context.getResources().getString(R.string.something_wrong));
                }
            }
        }, profile_img, params, "profileImage");

        // Same retry policy as the JSON calls: a 30 s timeout, one retry and a multiplier of 1.
        mr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // Logs the map after the request has been built, showing the fields passed to
        // MultipartRequestImage.
        Log.e("params_image:", "" + params);

        // As with the other calls, queueing starts the upload, and the result comes back later
        // through the callback.
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(mr);

    }


    //store login data...
    public static void storeLoginData(Context ct, JSONObject object) {

        // MODE_PRIVATE opens the same private preference file that every getter and clearLoginData
        // use.
        SharedPreferences share = ct.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        // The whole object is saved as one JSON string under "data". Each later read parses it
        // again in full.
        edit.putString("data", object.toString());
        // commit() writes to storage synchronously before returning, so a getter called right
        // after this sees the new data. Its boolean result is not checked.
        edit.commit();
    }


    //return login data...
    public static String returnLoginData(Context ct) {

        // Returns the raw JSON string, or "" when nothing was stored or after clearLoginData.
        SharedPreferences share = ct.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
        String data = share.getString("data", "");

        return data;
    }


    //clear login data...
    public static void clearLoginData(Context context) {

        // Clears the login record and everything else in the private preference file, and also
        // calls the filter helpers of DashboardApi and AlertApi with empty values.
        SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        // These puts go into the same editor that clear() is called on below. On commit the editor
        // applies clear() first and then the puts, so "data" and "profile_image" stay in the file
        // as empty strings.
        edit.putString("data", "");
        edit.putString("profile_image", "");
        // Called with eleven empty strings, and AlertApi.aplyFilter below with six. These run
        // before this editor commits.
        DashboardApi.aplyFilter(context, "","","","","","","","","","","");
        AlertApi.aplyFilter(context, "","","","","","");

        // Removes every other key in this preference file when the editor commits.
        edit.clear();
        // A synchronous write. After it returns, returnUserId and the other getters see "" and
        // give their defaults.
        edit.commit();
    }


    //return user id...
    public static String returnUserId(Context context) {
        // The getter pattern: start with a default, read "data", and parse it only when it is not
        // empty. A JSONException from malformed JSON or a missing "id" key is caught, and the
        // default "" is returned.
        String user_id = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            // Covers both a missing key and the "" left behind by clearLoginData, so no empty
            // string is ever parsed.
            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                // getString throws if "id" is missing, which skips the assignment and keeps
                // user_id as "".
                user_id = object.getString("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user_id;
    }


    //return company id...
    public static String returnCompanyId(Context context) {
        // Same read-parse-fallback pattern as returnUserId, for the "companyId" field.
        String companyId = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                companyId = object.getString("companyId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return companyId;
    }


    //return user name...
    public static String getUserName(Context context) {
        // Gives the stored "name", or "" when there is no record or the key is missing.
        String name = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                name = object.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }


    //return user email...
    public static String getEmail(Context context) {
        // Gives the stored "email", or "" when there is no record or the key is missing.
        String email = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                email = object.getString("email");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return email;
    }


    //return user password...
    public static String getPassword(Context context) {
        // Gives the "password" field if the stored JSON holds one, or "" otherwise.
        String password = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                password = object.getString("password");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return password;
    }


    //return user mobile number...
    public static String getMobileNumber(Context context) {
        // Reads the key "contactNumber", the same key that registerApi and updateUserApi send.
        String mobileNumber = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                mobileNumber = object.getString("contactNumber");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobileNumber;
    }


    //return user alternative mobile number...
    public static String getAlternetMobileNumber(Context context) {
        // Reads "altNumber". A record without that key makes getString throw, and the method
        // returns "".
        String altMobileNumber = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                // If the stored JSON has no "altNumber" key, getString throws here and
                // altMobileNumber stays "".
                altMobileNumber = object.getString("altNumber");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return altMobileNumber;
    }


    //return user role id...
    public static int returnRoleId(Context context) {
        // The int version of the pattern. Its default is 0, which matches none of the role
        // constants at the top of the class.
        int role_master_id = 0;
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                // getInt throws JSONException when "roleId" is missing or cannot be read as a
                // number. The catch then leaves the result at 0.
                role_master_id = object.getInt("roleId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return role_master_id;
    }


    //get user profile imaage...
    public static String getProfileImage(Context context) {
        // Reads "profileImage" from the login JSON, not the separate "profile_image" key that
        // clearLoginData empties.
        String profileImage = "";
        try {
            SharedPreferences share = context.getSharedPreferences(Constants.myprefes, Activity.MODE_PRIVATE);
            String data = share.getString("data", "");

            if (data != null && !data.equals("")) {
                JSONObject object = new JSONObject(data);

                // Returns "" when the stored record has no "profileImage" key, because the
                // exception skips this assignment.
                profileImage = object.getString("profileImage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profileImage;
    }

}
