package com.soldelio.utilities;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams, files and channels without throwing.
 */
public class StreamUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        } catch (RuntimeException ignored) {
            // nothing to do
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
