package com.galleno.freerecharge.offerwall3;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One HTTP request. execute() runs it on the calling thread, which must not be the main thread:
 * onResponse is called there, while the response stream is open; onError and then onFinished are
 * posted to the main thread, so they may touch views.
 */
public abstract class HttpTask {

    public interface ResponseListener {
        void onResponse(HttpTask task);

        void onError(HttpTask task, String message);

        void onFinished(HttpTask task);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResponseListener listener;
    private InputStream responseStream;

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public InputStream getResponseStream() {
        return responseStream;
    }

    protected abstract HttpURLConnection openConnection() throws IOException;

    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            responseStream = connection.getInputStream();
            if (listener != null) {
                listener.onResponse(this);
            }
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(HttpTask.this, e.getMessage());
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinished(HttpTask.this);
                    }
                }
            });
        }
    }
}
