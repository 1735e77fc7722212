/*
 * Memory cache for Volley's ImageLoader that stores decoded bitmaps by URL and measures its
 * capacity in kilobytes rather than entries. By default it allows one eighth of the VM's maximum
 * heap.
 */
package com.galleno.freerecharge.utils;

import android.graphics.Bitmap;

public class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {
    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override protected int sizeOf(String key, Bitmap value) {
        // Entry weight in KB, which matches the KB capacity, e.g. 400 row bytes × 100 rows / 1024
        // = 39. Bitmaps under 1 KB weigh 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    public static int defaultCacheSize() {
        // maxMemory() is in bytes, so dividing by 1024 gives KB before the int cast, e.g. 256 MB →
        // 262144 → default size 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        return  maxMemory / 8;
    }
}
