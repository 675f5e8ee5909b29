package unnamed;

import com.solvito.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Reads and writes one Java-serialized object; the stream is closed afterwards.
 */
public final class SerializationUtil {
    private SerializationUtil() {
    }

    public static Object readObject(InputStream stream) throws IOException, ClassNotFoundException {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(stream);
            return in.readObject();
        } finally {
            StreamUtils.closeQuietly(in != null ? in : stream);
        }
    }

    /**
     * A null stream, which callers get when the file could not be opened, fails with an
     * IOException.
     */
    public static void writeObject(Object object, OutputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no stream to write to");
        }
        ObjectOutputStream out = new ObjectOutputStream(stream);
        try {
            out.writeObject(object);
            out.flush();
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
