package com.talribex.swingers.api;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams whose close errors are of no use to the caller.
 */
final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // A null stream is skipped, so callers can pass one that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to do: the data has already been read or the read failed.
        }
    }
}
