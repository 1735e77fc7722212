/*
 * Output stream whose backing arrays are borrowed from and returned to the pool xe instead of
 * being left to the garbage collector. It grows by requesting a larger array from the pool,
 * copying the data and returning the old array.
 */
package com.google.android.gms.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class aa extends ByteArrayOutputStream {
    private final xe a;

    public aa(xe pool, int size) {
        this.a = pool;
        // The first buffer holds at least 256 bytes, even if a smaller size is asked for.
        this.buf = this.a.a(Math.max(size, 256));
    }

    /**
     * Grows only when the write would overflow. The new size is twice the needed total, e.g. count
     * 200, extra 100, buf 256 gives a new array of 600.
     */
    private void a(int extra) {
        int i = 2;
        if (this.count + extra > this.buf.length) {
            byte[] newBuffer = this.a.a(i * (this.count + extra));
            System.arraycopy(this.buf, 0, newBuffer, 0, this.count);
            // The old array goes back to the pool only after its contents have been copied.
            this.a.a(this.buf);
            this.buf = newBuffer;
        }
    }

    @Override
    public void close()
            throws IOException {
        this.a.a(this.buf);
        // Nulling buf after returning it means finalize hands null to the pool rather than the
        // same array twice.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.a.a(this.buf);
    }

    @Override
    public synchronized void write(int value) {
        // Room is ensured before the superclass writes, so the superclass never needs to grow buf
        // itself.
        a(1);
        super.write(value);
    }

    @Override
    public synchronized void write(byte[] bytes, int offset, int length) {
        a(length);
        super.write(bytes, offset, length);
    }
}
