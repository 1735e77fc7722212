/*
 * Application subclass that holds one process-wide Volley request queue and image loader, both
 * created lazily, and exposes them through the static getInstance once onCreate has stored the
 * instance. Callers build requests elsewhere and may apply one of three retry policies. They then
 * pass the requests to addToRequestQueue, which tags them and queues them on the shared queue.
 */
package com.galleno.freerecharge.utils;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;
    private ImageLoader mImageLoader;

    private static AppController mInstance;

    /**
     * Returns null until onCreate has run for the application object.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        VolleyLog.DEBUG = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any of their classes are loaded, so it must run
        // here, before onCreate.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue()
    {

        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader()
    {
        // Makes sure the queue field is set, because the loader below reads the field directly
        // rather than through the getter.
        getRequestQueue();
        if (mImageLoader == null)
        {
            mImageLoader = new ImageLoader(this.requestQueue,
                    new BitmapLruCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag)
    {
        // A null or empty tag falls back to TAG, so every queued request carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }

    public <T> void setShortTimeoutPolicy(Request<T> req)
    {
        // Allows zero retries, so the request gets a single attempt with a 60-second timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public <T> void setMediumTimeoutPolicy(Request<T> req)
    {
        // Uses a 300-second timeout with one retry. Volley grows the timeout by the backoff
        // multiplier, and with the default multiplier of 1 the retry waits 600 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public <T> void setLongTimeoutPolicy(Request<T> req)
    {
        // Works like the medium policy but starts at 400 seconds, so the retry waits 800 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(400000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
