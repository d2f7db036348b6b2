package com.belridor.platformsdk.http;

/**
 * Receives the body of a 2xx response, or the failure of a request.
 */
public abstract class ResponseHandler {
    public abstract void onSuccess(byte[] responseBody);

    public abstract void onFailure(Throwable error);
}
