/*
 * Builds a multipart/form-data POST by hand. The constructors keep only the non-null files under
 * their part names, and getBodyContentType announces the boundary. getBody then writes every text
 * param, then every file, then the closing boundary into one byte array. The reply is decoded with
 * the charset from its headers and handed to the listener as a string.
 */
package com.tm.testmotors.Utility;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs its params and up to two image files as multipart/form-data and hands on the answer's
 * body as text. A null file is left out.
 */
public class MultipartRequestImage extends Request<String> {

    /**
     * Fixed once when the class loads, so every request of this run shares it; the header from
     * getBodyContentType and the separators written in getBody must use this same value.
     */
    private static final String BOUNDARY = "TestMotorsBoundary" + System.currentTimeMillis();

    private final Response.Listener<String> listener;
    private final Map<String, String> params;
    /**
     * Keeps insertion order, so file1's part is written before file2's; two files given the same
     * part name leave only the second in the map.
     */
    private final Map<String, File> files = new LinkedHashMap<>();

    public MultipartRequestImage(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 File file1, File file2, HashMap<String, String> params, String partName1, String partName2) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        if (file1 != null) {
            files.put(partName1, file1);
        }
        if (file2 != null) {
            files.put(partName2, file2);
        }
    }

    public MultipartRequestImage(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 File file, HashMap<String, String> params, String partName) {
        // Single-file form: it delegates with a null second file, which the main constructor
        // leaves out, so the body holds one file part.
        this(url, listener, errorListener, file, null, params, partName, null);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each text field becomes one part: boundary line, a name header, a blank line,
                // the value, then CRLF before the next boundary.
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + param.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Every file part is sent with content type image/jpeg and the file's own name as
                // its filename, followed by the raw file bytes and a CRLF.
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
                out.write(Files.readAllBytes(file.getValue().toPath()));
                write(out, "\r\n");
            }
            // The trailing two dashes close the body; no part may follow this line.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is named; a
            // charset name Java does not know throws and is caught below.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
