package com.pelvotia.lib.core.http;

/**
 * A request that got no answer: the connection or the transfer failed with the exception kept here.
 */
public class HttpError {

    private final Exception mException;

    public HttpError(Exception exception) {
        mException = exception;
    }

    public Exception getException() {
        return mException;
    }

    public String getDescription() {
        return mException.toString();
    }

    /**
     * -1: no HTTP status was received.
     */
    public int getCode() {
        return -1;
    }
}
