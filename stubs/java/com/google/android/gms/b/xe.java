// Stand-in for a Play services internal class (shrunk name com.google.android.gms.b.xe, the ads SDK's copy of Volley's ByteArrayPool): not the real library, written for this project.
package com.google.android.gms.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps byte buffers that were given back, up to a total size, and hands them out again.
 */
public class xe {
    private final List<byte[]> free = new ArrayList<>();
    private final int sizeLimit;
    private int size;

    public xe(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** A buffer of at least len bytes: a kept one if one is large enough, else a new one. */
    public synchronized byte[] a(int len) {
        for (int i = 0; i < free.size(); i++) {
            byte[] buf = free.get(i);
            if (buf.length >= len) {
                free.remove(i);
                size -= buf.length;
                return buf;
            }
        }
        return new byte[len];
    }

    /** Gives a buffer back; the smallest are dropped while the pool is over its limit. */
    public synchronized void a(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        int at = 0;
        while (at < free.size() && free.get(at).length < buf.length) {
            at++;
        }
        free.add(at, buf);
        size += buf.length;
        while (size > sizeLimit) {
            size -= free.remove(0).length;
        }
    }
}
