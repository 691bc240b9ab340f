/*
 * A Volley request whose form fields come from setParams. Its answer body is decoded and parsed
 * into a JSONObject, which is then handed to the listener. Bad encodings or bad JSON go to the
 * error listener instead.
 */
package com.tm.testmotors.Utility;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs its params as a form and parses the answer as a JSON object.
 */
public class CustomJsonObjectRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    /**
     * Starts empty, so a request sent without setParams carries no fields; setParams keeps the map
     * it is given.
     */
    private Map<String, String> params = new HashMap<>();

    public CustomJsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Wrapped as a ParseError so the failure reaches the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
