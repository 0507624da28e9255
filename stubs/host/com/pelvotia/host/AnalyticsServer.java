package com.pelvotia.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the analytics server behind OKDataGA's report URL: a JDK HTTP server on 127.0.0.1
 * and a free port. A POST on /api/report/log gets 200 and its body is kept; anything else gets 404.
 * Point OKDataGA at it with the system property okdataga.url = url().
 */
public class AnalyticsServer {

    public static final String REPORT_PATH = "/api/report/log";

    private final HttpServer mServer;
    private final LinkedBlockingQueue<String> mBodies = new LinkedBlockingQueue<>();

    public AnalyticsServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            boolean report = "POST".equals(exchange.getRequestMethod())
                    && REPORT_PATH.equals(exchange.getRequestURI().getPath());
            if (report) {
                mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(report ? 200 : 404, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The oldest body not taken yet, waiting up to timeoutMs; null when none came. */
    public String takeBody(long timeoutMs) throws InterruptedException {
        return mBodies.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        mServer.stop(0);
    }
}
