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
        // The file stream is the only resource, so closing it also covers a header that fails to
        // read.
        FileInputStream fileIn = new FileInputStream(file);
        try {
            return new ObjectInputStream(fileIn).readObject();
        } finally {
            StreamUtils.closeQuietly(fileIn);
        }
    }
}
