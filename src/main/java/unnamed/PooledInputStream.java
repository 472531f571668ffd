/*
 * Reuses InputStream wrappers through a shared queue: obtain takes one or makes a new one and
 * points it at a source, and recycle clears it and offers it back. Reads and skips catch
 * IOException, store it and report end of stream, while available, close, mark and reset still
 * throw.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled wrapper around an InputStream that records IOExceptions from reads and skips
 * instead of throwing them; the last one is available through {@link #getException()}.
 */
public class PooledInputStream extends InputStream {
    private static final Queue<PooledInputStream> sPool = BoundedQueues.createQueue(0);
    private InputStream stream;
    private IOException exception;

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream source) {
        PooledInputStream result;
        // Polling and offering both lock the queue, since callers on different threads share it.
        synchronized (sPool) {
            result = sPool.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.init(source);
        return result;
    }

    PooledInputStream() {
    }

    void init(@NonNull InputStream wrapped) {
        this.stream = wrapped;
    }

    public int available() throws IOException {
        return this.stream.available();
    }

    public void close() throws IOException {
        this.stream.close();
    }

    public void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    public boolean markSupported() {
        return this.stream.markSupported();
    }

    /**
     * A failed read returns -1, which looks like end of stream; callers must check getException to
     * tell the two apart.
     */
    public int read(byte[] buffer) {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public int read(byte[] buffer, int offset, int count) {
        try {
            return this.stream.read(buffer, offset, count);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    public long skip(long byteCount) {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            // Skips report 0 on failure.
            return 0L;
        }
    }

    public int read() {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Nullable
    public IOException getException() {
        // Only recycle clears this, so an error stays visible after later successful reads.
        return this.exception;
    }

    public void recycle() {
        this.exception = null;
        // After this the wrapper must not be used until obtained again, since every call goes to a
        // null stream.
        this.stream = null;
        synchronized (sPool) {
            sPool.offer(this);
        }
    }
}
