/*
 * Builds request URLs against one base address and forwards GET and POST calls to an asynchronous
 * HTTP client. That client is created lazily on first use and then shared by every call. For GET,
 * the parameters are encoded into the query string. For POST, the parameters go to the client as a
 * map. A GET that carries headers is sent on a fresh client instead of the shared one.
 */
package com.belridor.platformsdk.common;

import com.belridor.platformsdk.http.AsyncHttpClient;
import com.belridor.platformsdk.http.ResponseHandler;
import com.belridor.platformsdk.utils.Util;

import java.util.Iterator;
import java.util.Map;

public class HttpService {
    private static AsyncHttpClient client;
    /**
     * Read once at class load from the platformsdk.base_url system property, with a default when
     * it is unset. Paths are appended with no separator, so the default base already ends in a
     * slash.
     */
    private static final String BASE_URL = System.getProperty("platformsdk.base_url", "https://game-api.example/");


    public static AsyncHttpClient initHttpClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
    public static void get(String url, Map<String,String> params, ResponseHandler responseHandler) {
        initHttpClient();
        try {
            // With non-null params, the url becomes base + path + "?" + the string Util builds
            // from the map. With null params, no "?" is added.
            url = params != null ? getAbsoluteUrl(url) + "?" + Util.generateGetString(params) : getAbsoluteUrl(url);
        } catch (Exception e) {
            // If building the query throws, the request still goes out, to an empty url.
            url = "";
            e.printStackTrace();
        }
        client.get(url,responseHandler);
    }
    public static void get(String url, Map<String,String> params,Map<String,String> header, ResponseHandler responseHandler) {
        initHttpClient();
        try {
            url = params != null ? getAbsoluteUrl(url) + "?" + Util.generateGetString(params) : getAbsoluteUrl(url);
        } catch (Exception e) {
            url = "";
           e.printStackTrace();
        }
        // Headers go on a client of their own, so later requests on the shared client don't send
        // them.
        AsyncHttpClient headerClient = header != null ? new AsyncHttpClient() : client;
        if(header != null){
            for (Iterator<String> it = header.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                String value = header.get(key);
                headerClient.addHeader(key, value);
            }
        }

        headerClient.get(url,responseHandler);
    }

    public static void post(String url, Map<String,String> params, ResponseHandler responseHandler) {
        initHttpClient();
        // POST params stay out of the url and go to the client as a map.
        client.post(getAbsoluteUrl(url),params,responseHandler);
    }

    private static String getAbsoluteUrl(String url){
        return BASE_URL + url;
    }

}
