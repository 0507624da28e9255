package com.pelvotia.lib.core.http;

/**
 * The answer to a request: any status the server sent, 2xx or not.
 */
public class HttpResponse {

    private final int mStatusCode;

    public HttpResponse(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
