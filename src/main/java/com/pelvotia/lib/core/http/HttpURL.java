package com.pelvotia.lib.core.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Splits a URL into its host and port; a URL without a port gives its scheme's default port.
 */
public class HttpURL {

    private String mHost = "";
    private int mPort = -1;

    /**
     * A URL that cannot be parsed leaves an empty host and port -1.
     */
    public void parse(String url) {
        try {
            URL parsed = new URL(url);
            mHost = parsed.getHost();
            mPort = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
        } catch (MalformedURLException e) {
            mHost = "";
            mPort = -1;
        }
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
