package com.solvito.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Quiet close helpers: null is allowed and a failure to close is dropped.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more can be done with a stream that will not close
            }
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }

    public static void closeStream(Closeable stream) {
        closeQuietly(stream);
    }

    public static void closeReader(Reader reader) {
        closeQuietly(reader);
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }
}
