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
        FileInputStream fileIn = new FileInputStream(file);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } finally {
            if (in != null) {
                StreamUtils.closeQuietly(in);
            } else {
                StreamUtils.closeQuietly(fileIn);
            }
        }
    }
}
