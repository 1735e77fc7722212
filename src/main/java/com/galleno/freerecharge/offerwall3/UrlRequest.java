/*
 * Supplies HttpTask with a connection to one fixed URL; no method is set, so HttpURLConnection's
 * default GET is used.
 */
package com.galleno.freerecharge.offerwall3;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request for one URL.
 */
public class UrlRequest extends HttpTask {
    /**
     * 30000 ms, applied separately to connecting and to each wait for a read.
     */
    private static final int TIMEOUT = 30000;
    private final String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
