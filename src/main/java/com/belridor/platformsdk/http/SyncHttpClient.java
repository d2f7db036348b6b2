/*
 * Performs blocking GET and POST requests and reports to a ResponseHandler on the calling thread.
 * Headers added through addHeader are kept in one map that every later request of this instance
 * sends. request opens the connection, writes the form body for POST, rejects any status outside
 * 200 to 299, reads the whole body, then calls onFailure or onSuccess.
 */
package com.belridor.platformsdk.http;

import com.belridor.platformsdk.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs each request on the calling thread over HttpURLConnection. POST params are sent as a form.
 * A status that is not 2xx and an I/O error go to onFailure.
 */
public class SyncHttpClient {
    /**
     * Shared by all later requests of this instance; a second addHeader with the same key replaces
     * the earlier value.
     */
    private final Map<String, String> headers = new HashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void get(String url, ResponseHandler responseHandler) {
        request(url, Method.GET, null, responseHandler);
    }

    public void post(String url, Map<String, String> params, ResponseHandler responseHandler) {
        request(url, Method.POST, params, responseHandler);
    }

    protected void request(String url, Method method, Map<String, String> params, ResponseHandler responseHandler) {
        byte[] body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // For POST, params must be non-null, because generateGetString iterates over them; a
            // null map throws a NullPointerException that reaches neither callback.
            if (method == Method.POST) {
                conn.setDoOutput(true);
                // Set after the custom headers, so it replaces any Content-Type added through
                // addHeader.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(Util.generateGetString(params).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // For example, 204 passes, while 304 or 404 throws here; the IOException is caught
            // below and goes to onFailure.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " " + url);
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read blocks until at least one byte arrives or returns -1 at end of stream, so
                // the loop stops only when the body is fully read.
                for (int n; (n = is.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
        } catch (IOException e) {
            responseHandler.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown inside onSuccess is never turned into an
        // onFailure call.
        responseHandler.onSuccess(body);
    }
}
