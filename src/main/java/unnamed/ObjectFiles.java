package unnamed;

import com.solvito.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads a Java-serialized object from a file.
 */
public final class ObjectFiles {
    private ObjectFiles() {
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
