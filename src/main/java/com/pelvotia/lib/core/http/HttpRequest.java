package com.pelvotia.lib.core.http;

/**
 * One HTTP request for HttpDataTask: the URL, the method (GET unless set) and an optional body.
 */
public class HttpRequest {

    private final String mURL;
    private String mHttpMethod = "GET";
    private byte[] mHttpBody;
    private String mContentType;

    public HttpRequest(String url) {
        mURL = url;
    }

    public String getURL() {
        return mURL;
    }

    public void setHttpMethod(String method) {
        mHttpMethod = method;
    }

    public String getHttpMethod() {
        return mHttpMethod;
    }

    /**
     * Sets the body and marks it as JSON.
     */
    public void setJsonHttpBody(byte[] body) {
        mHttpBody = body;
        mContentType = "application/json; charset=utf-8";
    }

    public byte[] getHttpBody() {
        return mHttpBody;
    }

    public String getContentType() {
        return mContentType;
    }
}
