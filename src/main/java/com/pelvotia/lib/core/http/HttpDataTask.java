/*
 * Sends an HttpRequest through HttpURLConnection on a new thread for each start call. The outcome
 * goes to two callbacks on that thread: the task's own, then the shared static log callback. Both
 * see the same response and error, but only the task's callback gets the body bytes. mCallback is
 * read on the worker thread after the request finishes.
 */
package com.pelvotia.lib.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request on a thread of its own. Every completion, answered or failed, goes to the
 * task's Callback and then to the LogCallback that setLogCallback set, both on that thread. A
 * status outside 2xx is a response; only a request that got no answer has an error.
 */
public class HttpDataTask {

    /**
     * Applied to connecting and to each read separately, so a slow response can take longer than
     * 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface Callback {
        void didComlection(HttpDataTask task, byte[] data, HttpResponse response, HttpError error);
    }

    public interface LogCallback {
        void didLogRecv(HttpRequest request, HttpResponse response, HttpError error);
    }

    /**
     * Shared by every task; setting it again replaces it for every request that finishes
     * afterwards.
     */
    private static LogCallback sLogCallback;
    private Callback mCallback;

    public static void setLogCallback(LogCallback callback) {
        sLogCallback = callback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns at once; each call starts a separate thread and sends the request again.
     */
    public void start(final HttpRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        }, "HttpDataTask").start();
    }

    private void send(HttpRequest request) {
        byte[] data = null;
        HttpResponse response = null;
        HttpError error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getURL()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getHttpMethod());
            byte[] body = request.getHttpBody();
            // Without a body, nothing is written and no Content-Type is set, as with the default
            // GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int statusCode = connection.getResponseCode();
            response = new HttpResponse(statusCode);
            // Statuses of 400 and up are read from the error stream, where getInputStream would
            // throw. A 404, for example, gives a response of 404, the error body as data, and no
            // error.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can be null when the server sent no body; the data is then an empty
            // array rather than null.
            data = in == null ? new byte[0] : readAll(in);
        } catch (IOException e) {
            error = new HttpError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (mCallback != null) {
            mCallback.didComlection(this, data, response, error);
        }
        if (sLogCallback != null) {
            sLogCallback.didLogRecv(request, response, error);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
