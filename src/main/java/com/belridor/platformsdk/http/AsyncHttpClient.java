/*
 * Makes the blocking client's get and post return at once by running each request on a cached
 * thread pool owned by this instance. GET passes null params because any query is already in the
 * url.
 */
package com.belridor.platformsdk.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient extends SyncHttpClient {
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public void get(final String url,final ResponseHandler responseHandler) {

        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                request(url, Method.GET, null, responseHandler);

            }

        });

    }


    @Override
    public void post(final String url, final Map<String,String> params, final ResponseHandler responseHandler) {

        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                request(url, Method.POST, params, responseHandler);

            }

        });


    }

}
