/*
 * Wraps a stream so that, between mark and reset, reads and skips cannot pass the mark's read
 * limit; once that limit is used up, reads report end of stream and skips return 0. bytesRemaining
 * counts down from the limit, and reset lifts the cap again.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After mark() is called, limits reads and skips to the mark's read limit until reset().
 */
public class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no mark is active and no cap applies.
     */
    private int bytesRemaining = Integer.MIN_VALUE;

    public LimitedInputStream(@NonNull InputStream in) {
        super(in);
    }

    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.bytesRemaining = readlimit;
    }

    public int read() throws IOException {
        if (limitRequest(1L) == -1L) {
            return -1;
        } else {
            int result = super.read();
            consumeBytes(1L);
            return result;
        }
    }

    /**
     * Example: after mark(10), a 16-byte request is cut to 10; if 10 arrive the count reaches 0
     * and the next read returns -1. FilterInputStream.read(byte[]) routes through here, so it is
     * capped too.
     */
    public int read(@NonNull byte[] buffer, int offset, int byteCount) throws IOException {
        int limitedRequest = (int)limitRequest(byteCount);
        if (limitedRequest == -1) {
            return -1;
        } else {
            int result = super.read(buffer, offset, limitedRequest);
            // A -1 result is ignored by consumeBytes, so end of stream leaves the count unchanged.
            consumeBytes(result);
            return result;
        }
    }

    public synchronized void reset() throws IOException {
        super.reset();
        this.bytesRemaining = Integer.MIN_VALUE;
    }

    public long skip(long byteCount) throws IOException {
        long limitedRequest = limitRequest(byteCount);
        if (limitedRequest == -1L) {
            return 0L;
        } else {
            long result = super.skip(limitedRequest);
            consumeBytes(result);
            return result;
        }
    }

    public int available() throws IOException {
        return this.bytesRemaining == Integer.MIN_VALUE ?
                super.available() : Math.min(this.bytesRemaining,
                super.available());
    }

    private long limitRequest(long requestedBytes) {
        if (this.bytesRemaining == 0) {
            return -1L;
        } else {
            if (this.bytesRemaining != Integer.MIN_VALUE &&
                    requestedBytes > this.bytesRemaining) {
                requestedBytes = this.bytesRemaining;
            }
            return requestedBytes;
        }
    }

    private void consumeBytes(long bytesConsumed) {
        if (this.bytesRemaining != Integer.MIN_VALUE && bytesConsumed != -1L) {
            this.bytesRemaining = (int)(this.bytesRemaining - bytesConsumed);
        }
    }
}
