package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns a Java-serializable object into a Base64 string and back, so it can be kept in text
 * stores such as JSON or shared preferences.
 */
public final class SerializationHelper {
    private SerializationHelper() {
    }

    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            SerializationUtil.writeObject(object, bytes);
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot serialize " + object.getClass().getName(), e);
        }
    }

    public static Object deserialize(String serialized) {
        try {
            return SerializationUtil.readObject(new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP)));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot deserialize value", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("cannot deserialize value", e);
        }
    }
}
